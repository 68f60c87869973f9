/*
 * Movable wiki dialog that shows one page at a time and keeps browser-style back and forward
 * histories. navigateTo pushes the current page onto the back history and clears the forward
 * history, and navigateBack and navigateForward move pages between the two lists. Every navigation
 * ends in setPage, which renders the page body and breadcrumbs into the template properties
 * together with the hasBack and hasForward flags. A page body is built from an optional generated
 * prefix, an optional image, each translated content paragraph and an optional generated suffix,
 * all passed through InGameDatabaseHyperlinker. Template handlers drive navigation, and one hands
 * control to the research panel using the world snapshot given at construction.
 */
package org.quamevo.adaptory.ui;

import com.google.common.base.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WikiContentGenerator;
import org.quamevo.adaptory.game.types.WikiPageHelper;
import org.quamevo.adaptory.game.types.generated.ResearchNode;
import org.quamevo.adaptory.game.types.generated.WikiPage;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogOrder;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.MovableDialog;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;
import org.quamevo.gdx.ui.cssbox.templating.CssBoxTemplateContext;

@NonNullByDefault
public class InGameDatabasePanel extends MovableDialog {
	
	private final OniTestGame game;
	/**
	 * Snapshot fixed at construction and used for page content and research node lookups; this
	 * class never replaces it.
	 */
	private final WorldSnapshot initialWorld;
	private @Nullable WikiPage currentPage;
	/**
	 * The end of backHistory is the most recently left page, and the start of forwardHistory is
	 * the page that navigateForward opens next.
	 */
	private final RequiringList<WikiPage> backHistory = new RequiringArrayList<WikiPage>();
	private final RequiringList<WikiPage> forwardHistory = new RequiringArrayList<WikiPage>();
	
	public InGameDatabasePanel(final OniTestGame game, final OniTestGameScene<?> scene, final WorldSnapshot initialWorld, final MainSceneDialogOrder order) {
		super(game, scene, order);
		this.game = game;
		this.initialWorld = initialWorld;
		// Opens on the page with id "root"; currentPage is still null here, so nothing is pushed
		// onto the back history.
		navigateTo(game.getGameTypesDatabase().requireWikiPagesDatabase().requireForId("root"));
		resetHistory();
	}
	
	@Override
	protected boolean isVisibleAtCreation() {
		return false;
	}
	
	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/wiki.html");
	}
	
	@Override
	public String getFMODPanelName() {
		return "Wiki";
	}
	
	@Override
	protected void addEventHandlers(final AnimatedCssBox css, final UserInterfaceApplication game1) {
		super.addEventHandlers(css, game);
		css.addEventHandler("navigateTo", new Callback() {
			@Override
			public boolean call(final String pageId) {
				final WikiPage page = InGameDatabasePanel.this.game.getGameTypesDatabase().requireWikiPage(pageId);
				InGameDatabasePanel.this.navigateTo(page);
				return true;
			}
		});
		css.addEventHandler("navigateBack", new Callback() {
			@Override
			public boolean call() {
				return InGameDatabasePanel.this.navigateBack();
			}
		});
		css.addEventHandler("navigateForward", new Callback() {
			@Override
			public boolean call() {
				return InGameDatabasePanel.this.navigateForward();
			}
		});
		// Hides the wiki, refreshes the research panel against the initial world if needed,
		// selects the node named by the element's value and then shows the research panel.
		css.addEventHandler("navigateToResearchNode", new Callback() {
			@Override
			public boolean call(final SafeInteractiveElementReference element) {
				final String id = element.requireValue();
				InGameDatabasePanel.this.setVisible(false);
				final ResearchPanel researchPanel = InGameDatabasePanel.this.game.getMainScene().requireDialogManager().getResearch();
				final ResearchNode node = InGameDatabasePanel.this.initialWorld.requireResearchNode(id);
				researchPanel.updateIfNotAlreadyUpdated(InGameDatabasePanel.this.game.getControls(), InGameDatabasePanel.this.initialWorld);
				researchPanel.setSelectedResearchNode(node);
				researchPanel.setVisible(true);
				return true;
			}
		});
	}
	
	public @Nullable WikiPage getCurrentPage() {
		return currentPage;
	}
	
	public WikiPage requireCurrentPage() {
		return NullUtils.requireNonNull("currentPage", getCurrentPage());
	}
	
	/**
	 * Navigating to the page already shown does nothing, so the forward history survives and the
	 * back history gets no duplicate. Example: at A with empty histories, going to B gives back
	 * [A] and forward [].
	 */
	public void navigateTo(final WikiPage page) {
		if (Objects.equal(page, currentPage)) {
			return;
		}
		final WikiPage previousPage = currentPage;
		currentPage = page;
		forwardHistory.clear();
		if (previousPage != null) {
			backHistory.add(previousPage);
		}
			
		setPage(page);
	}
	
	
	public void navigateTo(final String pageId) {
		final WikiPage page = game.getGameTypesDatabase().requireWikiPage(pageId);
		navigateTo(page);
	}
	
	@Deprecated
	public void setPage(final WikiPage page) {
		final DirtyProperties properties = getProperties();
		properties.put("page", page);
		properties.put("pageContent", constructPageContent(page, game, initialWorld));
		properties.put("isRootPage", page.isRootPage());
		properties.put("breadcrumbContent", constructBreadcrumbContent(page, game.getI18n()));
		properties.put("hasBack", !backHistory.isEmpty());
		properties.put("hasForward", !forwardHistory.isEmpty());
	}
	
	/**
	 * Example: back [A,B], current C, forward [D] becomes current B, back [A], forward [C,D]. With
	 * an empty back history it returns false and changes nothing.
	 */
	public boolean navigateBack() {
		if (backHistory.isEmpty()) {
			return false;
		}
		final WikiPage currentPage = this.currentPage;
		final WikiPage lastPage = backHistory.last();
		if (currentPage == null) {
			throw new IllegalStateException("tried to go back with no current page");
		} else {
			this.currentPage = lastPage;
			backHistory.remove(backHistory.size() - 1);
			forwardHistory.addToStart(currentPage);
		}
		setPage(lastPage);
		return true;
	}
	/**
	 * Mirror of navigateBack: current C, forward [D,E], back [A] becomes current D, forward [E],
	 * back [A,C].
	 */
	public boolean navigateForward() {
		if (forwardHistory.isEmpty()) {
			return false;
		}
		final WikiPage currentPage = this.currentPage;
		final WikiPage nextPage = forwardHistory.first();
		if (currentPage == null) {
			throw new IllegalStateException("tried to go back with no current page");
		} else {
			this.currentPage = nextPage;
			forwardHistory.remove(0);
			backHistory.add(currentPage);
		}
		setPage(nextPage);
		return true;
	}
	
	private void resetHistory() {
		forwardHistory.clear();
		backHistory.clear();
	}
	
	
	/**
	 * Generated prefix and suffix text is already translated, so it is only hyperlinked. Content
	 * paragraphs are translated here and checked for lost links, so a translation that drops an
	 * anchor throws while the page is built.
	 */
	public static String constructPageContent(final WikiPage page, final OniTestGame game, final WorldSnapshot initialWorld) {
		final CssBoxTemplateContext context = new CssBoxTemplateContext(game, initialWorld);
		final I18n i18n = context.getI18n();
		final StringBuffer buf = new StringBuffer();
		if (page.hasPrefix()) {
			final WikiContentGenerator sel = page.requirePrefix();
			final @Nullable String value = page.getPrefixValue();
			final String translatedNotYetHyperlinked = sel.generateTranslatedContent(value, context);
			final String translated = InGameDatabaseHyperlinker.hyperlink(translatedNotYetHyperlinked, i18n, game.getGameTypesDatabase());
			buf.append("<p>").append(translated).append("</p>");
		}
		// The image size value becomes the CSS class of the img element.
		if (page.hasImage()) {
			final String path = page.requireImage().getInternalPath();
			buf.append("<p class=\"image\"><img class=\"")
				.append(page.requireImageSize())
				.append("\" src=\"")
				.append(path)
				.append("\"></p>\n");
		}
		for (final UntranslatedString content : page.getContent()) {
			final String english = content.getEnglish();
			final String translated = InGameDatabaseHyperlinker.translateAndHyperlink(english, i18n, game.getGameTypesDatabase());
			buf.append("<p>").append(translated).append("</p>\n");
		}
		if (page.hasSuffix()) {
			final WikiContentGenerator sel = page.requireSuffix();
			final @Nullable String value = page.getSuffixValue();
			final String translatedNotYetHyperlinked = sel.generateTranslatedContent(value, context);
			final String translated = InGameDatabaseHyperlinker.hyperlink(translatedNotYetHyperlinked, i18n, game.getGameTypesDatabase());
			buf.append("<p>").append(translated).append("</p>");
		}
		return NullUtils.expectNonNull(buf.toString());
	}
	
	/**
	 * Each breadcrumb ancestor becomes a clickable navigateTo link, followed by the current page
	 * in bold with no link; all labels are translated and capitalized.
	 */
	private String constructBreadcrumbContent(final WikiPage page, final I18n i18n) {
		final StringBuffer buf = new StringBuffer();
		for (final WikiPage sub : WikiPageHelper.getBreadcrumbsFrom(page, game)) {
			buf.append("<a onclick=\"groovy:return navigateTo('").append(sub.getId()).append("');\"><span>")
				.append(StringUtil.capitalize(i18n.tr(sub.getLabel())))
				.append("</span></a>");
		}
		buf.append("<b class=\"current-page\"><span>").append(StringUtil.capitalize(i18n.tr(page.getLabel()))).append("</span></b>");
		return NullUtils.expectNonNull(buf.toString());
	}
	
	@Override
	protected ScreenArea getOriginalPosition(final Component component, final ScreenArea fullScreen) {
		return getCenterCenterArea(component, fullScreen);
	}
	
	/**
	 * Returns the live list, so changes made through it affect later navigation.
	 */
	protected RequiringList<WikiPage> getForwardHistory() {
		return forwardHistory;
	}
	
	protected RequiringList<WikiPage> getBackHistory() {
		return backHistory;
	}
}
