/*
 * A hidden-at-creation modal dialog whose page is ui/alert.html and whose shown content and
 * optional title are kept in the inherited properties map under the keys "textOrElement" and
 * "title". The constructor seeds placeholder text so the content key has a value until a caller
 * replaces it. A "hideAlert" event raised from the CSS box hides the dialog.
 */
package org.quamevo.gdx.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;
import org.w3c.dom.Element;

@NonNullByDefault
public class Alert extends ModalDialog {

	public Alert(UserInterfaceApplication game, OniTestGameScene<?> scene) {
		super(game, scene, DEFAULT_ALERT_CSSBOX_ZINDEX);
		setText("loading...");
	}

	@Override
	protected boolean isVisibleAtCreation() {
		return false;
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/alert.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Alert";
	}

	@Override
	protected void addEventHandlers(AnimatedCssBox cssBox, UserInterfaceApplication game) {
		super.addEventHandlers(cssBox, game);

		// Registered after the inherited handlers, so the base dialog's handlers stay in place
		// alongside this one.
		cssBox.addEventHandler("hideAlert", new Callback() {
			@Override
			public boolean call() {
				setVisible(false);
				return true;
			}
		});
	}

	public void setText(String text) {
		// Text and element share one key, so whichever setter ran last wins.
		properties.put("textOrElement", text);
	}

	public void setElement(Element element) {
		properties.put("textOrElement", element);
	}

	public @Nullable Object getTextOrElementValue() {
		return properties.get("textOrElement");
	}

	public void setTitle(@Nullable String title) {
		// Removing the key, rather than storing null, is what makes getTitle report null.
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

}
