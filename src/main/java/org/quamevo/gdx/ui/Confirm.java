/*
 * A hidden-at-creation modal yes/no dialog whose page is ui/confirm.html. Its text, titles and
 * callback names are stored in the properties map. A "triggerConfirmCallback" event reads the
 * element's "callback" attribute. For "doNothing" or "true" it returns true; for any other name it
 * runs the matching handler from the fallback map. In both cases it then hides the dialog. The
 * constructor guarantees a no-callback value and placeholder text from the start.
 */
package org.quamevo.gdx.ui;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;
import org.w3c.dom.Element;

@NonNullByDefault
public class Confirm extends ModalDialog {

	public Confirm(UserInterfaceApplication game, OniTestGameScene<?> scene) {
		super(game, scene, DEFAULT_CONFIRM_CSSBOX_ZINDEX);
		// Passing null stores "doNothing", so getNoCallback has a value even if no caller sets
		// one.
		setNoCallback(null);
		setText("loading...");
	}

	@Override
	protected boolean isVisibleAtCreation() {
		return false;
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/confirm.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Confirm";
	}

	/**
	 * Empty until setFallbackEventHandlers is called, so any callback name other than the two
	 * built-in ones fails in require.
	 */
	private RequiringHashMap<String, Callback> fallbackEventHandlers = RequiringHashMap.emptyMap();

	@Override
	protected void addEventHandlers(AnimatedCssBox cssBox, UserInterfaceApplication game) {
		super.addEventHandlers(cssBox, game);

		cssBox.addEventHandler("triggerConfirmCallback", new Callback() {
			@Override
			public boolean call(@NonNull SafeInteractiveElementReference element) {
				String callbackName = element.getAttribute("callback");

				// A missing or empty callback attribute is rejected outright rather than treated
				// as a no-op.
				if (callbackName.isEmpty()) {
					throw new IllegalArgumentException(
							SafeStringFormatter.stringFormat("need a data-callback for a confirm: %s had '%s'", element, callbackName));
				}

				boolean result;
				// For example, "doNothing" returns true without a lookup, while a name such as
				// "save" must be a key in fallbackEventHandlers.
				if (callbackName.equals(EMPTY_CALLBACK) || callbackName.equals("true")) {
					result = true;
				} else {
					Callback eventHandler = fallbackEventHandlers.require(
							"no such fallback event handler '%s' registered in %s'", callbackName, callbackName,
							fallbackEventHandlers.keySet());

					result = eventHandler.executeCallback(element);
				}
				// Hides the dialog only after the chosen branch returns; if the handler throws,
				// the dialog stays visible.
				setVisible(false);
				return result;
			}
		});
	}

	public void setText(String text) {
		properties.put("textOrElement", text);
	}

	public void setElement(Element element) {
		properties.put("textOrElement", element);
	}

	public @Nullable Object getTextOrElementValue() {
		return properties.get("textOrElement");
	}

	public void setTitle(@Nullable String title) {
		if (title == null) {
			properties.remove("title");
		} else {
			properties.put("title", title);
		}
	}

	public @Nullable String getTitle() {
		if (properties.containsKey("title")) {
			return properties.get("title").toString();
		} else {
			return null;
		}
	}

	public void setYesTitle(@Nullable String title) {
		if (title == null) {
			properties.remove("yesTitle");
		} else {
			properties.put("yesTitle", title);
		}
	}

	public @Nullable String getYesTitle() {
		if (properties.containsKey("yesTitle")) {
			return properties.get("yesTitle").toString();
		} else {
			return null;
		}
	}

	/**
	 * Unlike the no callback, this has no default, so getYesCallback relies on a prior call to
	 * this setter.
	 */
	public void setYesCallback(String callbackString) {
		properties.put("yesCallback", callbackString);
	}

	public String getYesCallback() {
		return NullUtils.requireNonNull(properties.get("yesCallback").toString());
	}

	public void setNoTitle(@Nullable String title) {
		if (title == null) {
			properties.remove("noTitle");
		} else {
			properties.put("noTitle", title);
		}
	}

	public @Nullable String getNoTitle() {
		if (properties.containsKey("noTitle")) {
			return properties.get("noTitle").toString();
		} else {
			return null;
		}
	}

	private static final String EMPTY_CALLBACK = "doNothing";

	/**
	 * Null maps to "doNothing", which the event handler treats as an immediate true result.
	 */
	public void setNoCallback(@Nullable String callbackString) {
		if (callbackString == null) {
			properties.put("noCallback", EMPTY_CALLBACK);
		} else {
			properties.put("noCallback", callbackString);
		}
	}

	public String getNoCallback() {
		return NullUtils.requireNonNull(properties.get("noCallback").toString());
	}

	/**
	 * Replaces the whole map; entries from an earlier map are not kept.
	 */
	public void setFallbackEventHandlers(RequiringHashMap<String, Callback> eventHandlers) {
		this.fallbackEventHandlers = eventHandlers;
	}

}
