/*
 * A selected-object panel whose content is split into tabs, each tab being an enum constant that
 * supplies an id, a tab object with its own page file, and the modification-count choice. The
 * constructor builds a map from constant to tab object and a map from id to constant, then loads
 * the initial tab at once. Later selections, such as those from the page's "selectTab" event, only
 * record a pending tab. A callback registered with the game applies that tab just before the
 * buffered component is drawn, and dispose unregisters it. On each property refresh every tab, not
 * only the visible one, writes its values.
 */
package org.quamevo.adaptory.ui.selected;

import com.badlogic.gdx.utils.Disposable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public abstract class SelectedPanelWithTabs<T, TabList extends Enum<?> & SelectedPanelWithTabs.TabListEnum<T>>
		extends SelectedPanel<T> implements Disposable {

	private final OniTestGame game;

	/**
	 * The tab whose file is loaded; set in the constructor and afterwards only by
	 * immediatelySelectTab.
	 */
	private TabList currentlySelectedTab;
	private final RequiringMap<TabList, SelectedPanelTab<T>> allTabs;

	/**
	 * Resolves the id string sent with a "selectTab" event to its constant, and is published to
	 * the page as "allTabs".
	 */
	private final RequiringMap<String, TabList> tabLookup;

	/**
	 * Pending selection written by selectTab and cleared by immediatelySelectTab; null when
	 * nothing is pending.
	 */
	private @Nullable TabList nextTab = null;

	private UserInterfaceApplication.@Nullable BeforeBufferedComponentCallback beforeBufferedCallback = null;

	public SelectedPanelWithTabs(OniTestGame game, OniTestGameScene<?> scene, DialogOrderEnum order) {
		super(game, scene, order);
		this.game = game;

		// Both maps must exist before resetProperties and immediatelySelectTab run, since those
		// read tabLookup and allTabs. Because getAllTabs and getInitialTab run inside this
		// superclass constructor, overrides cannot rely on the subclass's own instance fields.
		allTabs = createAllTabs();

		tabLookup = createTabLookup();

		currentlySelectedTab = getInitialTab();

		// resetProperties queues the initial tab through selectTab, and the next line loads it at
		// once, clearing that queued request.
		resetProperties();
		immediatelySelectTab(getInitialTab());

		// apply a pending tab change before the buffered component is drawn
		UserInterfaceApplication.BeforeBufferedComponentCallback beforeBufferedCallback = new UserInterfaceApplication.BeforeBufferedComponentCallback() {

			@Override
			public void call() {
				@Nullable TabList tab = nextTab;
				// Selecting the tab already shown leaves nextTab set but does no reload, so
				// repeated clicks on the current tab are cheap. A panel that is fading out keeps
				// its tab until it is hidden, as the reload would show it again.
				if (tab != null && !tab.equals(currentlySelectedTab) && !isFadingOut()) {
					immediatelySelectTab(tab);
				}
			}
		};
		// Kept in a field so dispose can unregister the same instance.
		game.registerBeforeBufferedComponentCallback(beforeBufferedCallback);
		this.beforeBufferedCallback = beforeBufferedCallback;
	}

	@Override
	public void dispose() {
		super.dispose();
		UserInterfaceApplication.BeforeBufferedComponentCallback c = beforeBufferedCallback;
		if (c != null) {
			game.unregisterBeforeBufferedComponentCallback(c);
		}
		// Clearing the field means a second dispose does not unregister again.
		beforeBufferedCallback = null;
	}

	@Override
	protected void resetProperties() {
		super.resetProperties();
		properties.put("allTabs", tabLookup);
		// A reset only queues the initial tab, so the panel returns to it on the next buffered
		// draw unless it is already current or the panel is fading out.
		selectTab(getInitialTab());
	}

	public TabList getCurrentlySelectedTab() {
		return currentlySelectedTab;
	}

	public void selectTab(TabList tab) {
		nextTab = tab;
	}

	public void immediatelySelectTab(TabList tab) {
		currentlySelectedTab = tab;
		boolean resetPosition = false;
		boolean skipAnimation = true;
		// Loads the tab's own file, keeps the current position and skips the animation; the tab
		// must be one returned by getAllTabs, or allTabs has no entry for it.
		updateFilename(allTabs.require(tab).getFilename(), resetPosition, skipAnimation);
		// Consumes any pending request, so the callback does not load this tab again.
		nextTab = null;
	}

	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication game) {
		super.addEventHandlers(css, game);

		css.addEventHandler("selectTab", new Callback() {

			@Override
			public boolean call(String id) {
				// The id must be one of the ids given by the constants in getAllTabs.
				TabList tab = tabLookup.require(id);
				selectTab(tab);
				return true;
			}
		});
	}

	@Override
	protected void populateProperties(T object, WorldSnapshot world, DirtyProperties properties) {
		// Written before the tabs update, so a tab writing the same key would replace it.
		properties.put("selectedObject", object);

		for (SelectedPanelTab<T> tab : allTabs.values()) {
			tab.update(object, world, properties, game);
		}
	}

	/**
	 * Called twice during construction, so it should return the same constants both times.
	 */
	public abstract RequiringList<TabList> getAllTabs();

	/**
	 * Creates one tab object per constant, once, and keeps it for the panel's lifetime.
	 */
	private RequiringMap<TabList, SelectedPanelTab<T>> createAllTabs() {
		RequiringMap<TabList, SelectedPanelTab<T>> result = new RequiringHashMap<>();
		for (TabList tab : getAllTabs()) {
			result.putUnique(tab, tab.createTab());
		}
		return result;
	}

	private RequiringMap<String, TabList> createTabLookup() {
		RequiringMap<String, TabList> result = new RequiringHashMap<>();
		for (TabList tab : getAllTabs()) {
			result.putUnique(tab.getId(), tab);
		}
		return result;
	}

	public abstract TabList getInitialTab();

	public interface TabListEnum<T> {

		String getId();

		SelectedPanelTab<T> createTab();

		boolean isUsesLowerFrequentlyModificationCount();

	}

	public interface SelectedPanelTab<T> {

		OniFilename getFilename();

		void update(T object, WorldSnapshot world, DirtyProperties properties, OniTestGame game);

	}

	@Override
	protected boolean isUsesLowerFrequentlyModificationCount() {
		// Follows the current tab, so the answer changes when the tab is switched.
		return currentlySelectedTab.isUsesLowerFrequentlyModificationCount();
	}

}
