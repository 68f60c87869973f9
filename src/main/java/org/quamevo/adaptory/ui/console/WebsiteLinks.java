package org.quamevo.adaptory.ui.console;

import com.badlogic.gdx.Gdx;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.script.NoDuplicateBindings;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.CssBox;

/** Open various useful pages in a default web browser. */
@NonNullByDefault
public enum WebsiteLinks {
	ADAPTORY("https://game.example/"),
	DISCORD("https://discord.gg/exampleinvite"),
	FEEDBACK("https://game.example/feedback"),
	/** Mailing list signup. */
	MAILING_LIST("https://studio.example/updates"),
	PATREON("https://patreon.com/examplecreator"),
	PRIVACY_POLICY("https://studio.example/privacy"),
	ROADMAP("https://store.steampowered.com/app/000000/ExampleGame/"),
	STEAM("https://store.steampowered.com/app/000000/ExampleGame/"),
	WIKI("https://wiki.game.example")
	;

	private final String href;

	WebsiteLinks(String href) {
		this.href = href;
	}

	public String getVisitCommandName() {
		return SafeStringFormatter.sf("visit%s", StringUtil.upcaseFirst(
				StringUtil.toCamelCase(StringUtil.lowercase(NullUtils.expectNonNull(this.name())))));
	}

	private static final GdxLog log = GdxLog.newLog(WebsiteLinks.class);

	public static boolean openUriWithGdx(String uri) {
		log.info("opening '%s'...", uri);
		return Gdx.net.openURI(uri);
	}

	public boolean openWithGdx() {
		String uri = href;
		if (uri.contains("?")) {
			uri = uri + "&";
		} else {
			uri = uri + "?";
		}
		uri = uri + SafeStringFormatter.sf("utm_source=game&utm_medium=game&utm_campaign=adaptory_%s", OniTestGame.getVersion());
		return openUriWithGdx(uri);
	}

	public static void addBindings(NoDuplicateBindings bindings) {
		for (var link : values()) {
			bindings.putUnique(link.getVisitCommandName(), new ConsoleCommandExecutor.ConsoleCommandCallback() {
				@Override public Object call() {
					return link.openWithGdx();
				}
			});
		}
	}

	public static void addClickHandlers(CssBox css) {
		for (var link : values()) {
			css.addEventHandler(link.getVisitCommandName(), new Callback() {

				@Override
				public boolean call() {
					return link.openWithGdx();
				}
			});
		}
	}
}
