/*
 * Puts a top-right panel that announces the next update, drawn from an HTML layout through a
 * single CssBox. The constructor fills every property first: a progress step index, date values,
 * the countdown text and three callbacks for an email field. Only then does it create the CssBox
 * with those properties. The callbacks call getCssBox() when invoked, not when created, so they
 * see the box assigned at the end of the constructor.
 */
package org.quamevo.adaptory.ui;

import java.time.OffsetDateTime;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.ui.console.WebsiteLinks;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.ui.Alignment;
import org.quamevo.gdx.ui.Stacking;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.CssBox;
import org.quamevo.gdx.ui.cssbox.HasCssBox;
import org.quamevo.gdx.ui.cssbox.InteractiveElement;

@NonNullByDefault
public class NextUpdatePanel extends UserInterfaceBelongingToScene implements HasCssBox {
	private final CssBox			cssBox;
	private final DirtyProperties	properties					= new DirtyProperties();
	private final OniTestGame		game;

	public static final OffsetDateTime	START_DATE					= NullUtils.expectNonNull(OffsetDateTime.parse("2025-06-04T00:00:00+12:00"));

	/**
	 * "1st August 2025"
	 */
	public static final OffsetDateTime	END_DATE					= NullUtils.expectNonNull(OffsetDateTime.parse("2025-08-01T23:59:59+12:00"));

	/**
	 * Whether the date of the next update is shown as not yet announced.
	 */
	public static final boolean			TO_BE_ANNOUNCED				= true;

	/**
	 * "To be announced"
	 */
	private static final UntranslatedString	TO_BE_ANNOUNCED_TEXT		= UntranslatedString.valueOf("to be announced!");

	/**
	 * getProgress returns this constant, so the progress index is always computed from 1.0.
	 */
	private static final float				TO_BE_ANNOUNCED_PROGRESS	= 1.0f;

	/**
	 * Number of steps shown by the progress indicator.
	 */
	public static final int					PROGRESS_STEPS				= 6;

	public static float getProgress() {
		return TO_BE_ANNOUNCED_PROGRESS;
	}

	/**
	 * Placeholder in the subscribe template that is replaced by the encoded email address.
	 */
	public static final String	SUBSCRIBE_TEMPLATE_KEY	= "<<email>>";
	public static final String	SUBSCRIBE_TEMPLATE_URL	= "https://hook.us1.make.com/YOUR_WEBHOOK_ID?email=<<email>>";

	public NextUpdatePanel(final OniTestGame game, final OniTestGameScene<?> scene) {
		super(Alignment.TOP_RIGHT, Stacking.VERTICAL, game, scene);

		setPadding(0);
		this.game = game;

		final float progress = getProgress();
		final int index;
		// Maps progress to a step from 1 to 6 using thresholds k/6; 1.0 passes 5/6 and gives 6,
		// 0.5 passes 3/6 and gives 4, and anything below 1/6 gives 1.
		if (progress >= 5f / PROGRESS_STEPS) {
			index = 6;
		} else if (progress >= 4f / PROGRESS_STEPS) {
			index = 5;
		} else if (progress >= 3f / PROGRESS_STEPS) {
			index = 4;
		} else if (progress >= 2f / PROGRESS_STEPS) {
			index = 3;
		} else if (progress >= 1f / PROGRESS_STEPS) {
			index = 2;
		} else {
			index = 1;
		}
		// The index is stored as a string, for example "6".
		properties.put("progressIndex", SafeStringFormatter.sf("%s", index));

		properties.put("today", OffsetDateTime.now());
		properties.put("endDate", END_DATE);

		final String translatedCountdownText;
		// The countdown text is always the translated to-be-announced string.
		translatedCountdownText = game.getI18n().tr(TO_BE_ANNOUNCED_TEXT);
		properties.put("translatedCountdownText", translatedCountdownText);

		// Returns false without opening anything if the input is blank, lacks '@' or '.', or
		// equals the field's defaultvalue after trimming both.
		properties.put("subscribeToUpdates", new Callback() {
			@Override
			public boolean call() {
				final InteractiveElement input = getCssBox().getInteractiveElements().requireById("email");
				final String email = input.getValue();
				if (email.isBlank()) {
					return false;
				}
				if (!email.contains("@") || !email.contains(".")) {
					return false;
				}

				final String defaultValue = input.getAttribute("defaultvalue");
				if (email.trim().equals(defaultValue.trim())) {
					return false;
				}

				// The email is percent-encoded before it replaces the key, so its characters
				// cannot alter the rest of the URI.
				final String uri = NullUtils.expectNonNull(SUBSCRIBE_TEMPLATE_URL.replace(SUBSCRIBE_TEMPLATE_KEY, StringUtil.percentEncode(email)));
				return WebsiteLinks.openUriWithGdx(uri);
			}
		});

		properties.put("reselectEmail", new Callback() {
			@Override
			public boolean call() {
				final InteractiveElement input = getCssBox().getInteractiveElements().requireById("email");
				// Focus is removed and then set again, so a field that already has focus goes
				// through focusing a second time.
				getCssBox().removeFocus(input, false);
				getCssBox().possiblySetFocus(game.getScreenInputProcessor(), input);
				return true;
			}
		});

		properties.put("resetEmailToDefaultValue", new Callback() {
			@Override
			public boolean call() {
				final InteractiveElement input = getCssBox().getInteractiveElements().requireById("email");
				// Restores the placeholder text held in the field's defaultvalue attribute.
				input.setValue(input.getAttribute("defaultvalue"));
				return true;
			}
		});

		cssBox = new CssBox(game, "ui/next-update.html", properties);
		addChild(cssBox, game);
	}

	@Override
	public CssBox getCssBox() {
		return cssBox;
	}
}
