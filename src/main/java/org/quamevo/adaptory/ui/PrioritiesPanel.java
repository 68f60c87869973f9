/*
 * Shows each pawn's priority level for every priority category and lets the player cycle those
 * levels by clicking. The HTML template gets "sortedCategoryList" once in resetProperties, since
 * it depends only on the type database and translations. It gets "pawns" and "calculatedData" from
 * update(), which runs on each frame only while the dialog is visible. Clicks routed to
 * "changePriority" read the category-id and pawn-id attributes, compute a wrapped new level and
 * queue it as a pending world action instead of changing the pawn directly.
 */
package org.quamevo.adaptory.ui;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.HasAscendingOrder;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.PriorityCategory;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.RequiresWorldUpdateOnEveryFrame;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.types.generated.PriorityCategoriesDatabase;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.MovableDialog;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.TriggeredEvent;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class PrioritiesPanel extends MovableDialog implements RequiresWorldUpdateOnEveryFrame
{
	private static final GdxLog log = GdxLog.newLog(PrioritiesPanel.class);

	/**
	 * Used for the types database, translations, the latest world snapshot and queuing world
	 * actions.
	 */
	private final OniTestGame game;
	
	public PrioritiesPanel(final OniTestGame game, final OniTestGameScene<?> scene, final DialogOrderEnum order)
	{
		super(game, scene, order);
		this.game = game;
		// Registration makes the game call update() on frames for which requiresUpdateOnFrame()
		// returns true.
		game.registerRequiresWorldUpdateOnEveryFrame(this);
	}

	@Override
	public OniFilename getFilename() { return new OniFilename("ui/priorities.html"); }

	@Override
	public String getFMODPanelName() { return "Priorities"; }

	/**
	 * Starting hidden means no per-frame updates run until the dialog is shown.
	 */
	@Override
	protected boolean isVisibleAtCreation() { return false; }
	
	@Override
	protected void addEventHandlers(final AnimatedCssBox css, final UserInterfaceApplication app)
	{
		super.addEventHandlers(css, app);
		
		css.addEventHandler("changePriority", new Callback() {
			@Override public boolean call(final TriggeredEvent event)
			{
				// Left click lowers the level and right click raises it; any other button returns
				// false so the event is not reported as handled.
				int delta;
				switch (event.requireButton())
				{
					case LEFT:
						delta = -1;
						break;
					case RIGHT:
						delta = 1;
						break;
					default:
						return false;
				}
				
				// Both attributes must be on the clicked element; pawn-id is parsed with
				// Long.valueOf, which throws NumberFormatException on non-numeric text.
				final String categoryId = event.getElement().getAttribute("category-id");
				final PriorityCategory category = game.getGameTypesDatabase().requirePriorityCategory(categoryId);
				
				final String pawnId = event.getElement().getAttribute("pawn-id");
				final WorldSnapshot snapshot = game.requireLatestWorld();
				final PawnRead pawn = snapshot.getPawns().requireById(Long.valueOf(pawnId));
				
				final int currentValue = pawn.getPriorityForCategory(category);
				// Levels wrap within 0..4: a left click on 0 gives -1, which becomes 4, and a
				// right click on 4 gives 5, which becomes 0.
				int newValue = currentValue + delta;
				if (newValue < 0)
					newValue = 4;
				else if (newValue > 4)
					newValue = 0;
				
				// The pawn is only a read view, so the change takes effect through the queued
				// command and shows once a later snapshot reflects it.
				final WorldActionCommand command = WorldActionCommand.newPawnSetCategoryPriority(pawn, category, newValue);
				game.addPendingWorldAction(command);
				
				return true;
			}
		});
	}

	/**
	 * One template row per category: the category, the world actions in it, and the finished
	 * tooltip HTML.
	 */
	protected static class SortedCategoryData implements Immutable
	{
		private final PriorityCategory category;
		private final RequiringList<WorldAction> worldActions;
		private final String translatedTooltip;
		
		public SortedCategoryData(final PriorityCategory category, final RequiringList<WorldAction> worldActions, final String translatedTooltip)
		{
			this.category = category;
			this.worldActions = worldActions;
			this.translatedTooltip = translatedTooltip;
		}

		public PriorityCategory getCategory()
		{
			return category;
		}

		public RequiringList<WorldAction> getWorldActions()
		{
			return worldActions;
		}

		public String getTranslatedTooltip()
		{
			return translatedTooltip;
		}
	}

	private static RequiringList<PriorityCategory> getSortedCategoryList(final OniTestGame game)
	{
		return getSortedCategoryList(game.getGameTypesDatabase().requirePriorityCategoriesDatabase());
	}

	
	/**
	 * Orders categories by the shared ascending-order comparator so the header and per-pawn data
	 * use the same column order.
	 */
	public static RequiringList<PriorityCategory> getSortedCategoryList(final PriorityCategoriesDatabase db)
	{
		return db.sortBy(HasAscendingOrder.ASCENDING_ORDER_COMPARATOR);
	}
	
	@Override
	protected void resetProperties(final DirtyProperties properties)
	{
		super.resetProperties(properties);
		
		properties.put("sortedCategoryList", createSortedCategoryData(game));
	}
	
	/**
	 * Builds one entry per category in sorted order, pairing its actions with a tooltip of the
	 * translated prefix followed by each distinct translated action description.
	 */
	protected static RequiringList<SortedCategoryData> createSortedCategoryData(final OniTestGame game)
	{
		final RequiringList<SortedCategoryData> result = new RequiringArrayList<>();
		
		final I18n i18n = game.getI18n();
		final PriorityCategoriesDatabase db = game.getGameTypesDatabase().requirePriorityCategoriesDatabase();
		for (final PriorityCategory category : getSortedCategoryList(game))
		{
			final RequiringList<WorldAction> actions = getWorldActionsFor(db, category);
			// A set because several actions, or both passes, can yield the same translated text,
			// and each label should appear once.
			final Set<String> actionSetTranslated = new HashSet<String>();
			
			// pass 1 -- may have multiple entries from same action, so exclude any duplicate descriptions
			for (final WorldAction action : actions)
			{
				// Direct tile errands contribute their main description and suppliable actions
				// their supply description; an action that is both contributes two labels.
				if (action.isADirectTileErrand())
					actionSetTranslated.add(i18n.tr(action.getPriorityDescription()));
			}
			
			// pass 2 -- supply descriptions, with duplicate descriptions likewise excluded
			for (final WorldAction action : actions)
			{
				if (action.isSuppliable())
					actionSetTranslated.add(i18n.tr(action.getPrioritySupplyDescription()));
			}

			final RequiringList<String> sortedActionSetTranslated = new RequiringArrayList<>(actionSetTranslated);
			// HashSet iteration order is unspecified, so sorting keeps the tooltip order stable
			// across rebuilds.
			sortedActionSetTranslated.sort(String.CASE_INSENSITIVE_ORDER);
			
			final StringBuffer buf = new StringBuffer();
			// With prefix "P" and labels "b" and "A", the result is "P<br><br>\n- A<br>\n- b", a
			// blank line and then one dash line per label.
			buf.append(i18n.tr(category.getTooltipPrefix())).append("<br>");
			for (final String label : sortedActionSetTranslated)
				buf.append("<br>\n- ").append(label);
			
			final String translatedTooltip = NullUtils.expectNonNull(buf.toString());
			
			result.add(new SortedCategoryData(category, actions, translatedTooltip));
		}
		
		return result;
	}

	/**
	 * Scans every WorldAction value and keeps those whose category, resolved through db, equals
	 * the given one; Objects.equals lets an action with a null category be compared without
	 * throwing.
	 */
	private static RequiringList<WorldAction> getWorldActionsFor(final PriorityCategoriesDatabase db, final PriorityCategory category)
	{
		return RequiringArrayList.fromArray(WorldAction.values())
			.filter(new Predicate<WorldAction>() {
				@Override
				public boolean test(final WorldAction action)
				{
					return Objects.equals(category, action.getPriorityCategory(db));
				}
			})
			.copy();
	}

	@Override
	protected ScreenArea getOriginalPosition(final Component component, final ScreenArea fullScreen)
	{
		return getTopLeftAreaBelowTopLeftPanel(component, fullScreen);
	}
	
	/**
	 * Equality and hashing cover both category and value, so two pairs match only when both agree.
	 */
	protected static class PawnPriorityPair implements Immutable
	{
		private final PriorityCategory category;
		private final int value;

		public PawnPriorityPair(final PriorityCategory category, final int value)
		{
			this.category = category;
			this.value = value;
		}

		public PriorityCategory getCategory()
		{
			return category;
		}

		public int getValue()
		{
			return value;
		}

		@Override
		public int hashCode()
		{
			return Objects.hash(category, value);
		}

		@Override
		public boolean equals(final @Nullable Object obj)
		{
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			final PawnPriorityPair other = (PawnPriorityPair)obj;
			return Objects.equals(category, other.category) && value == other.value;
		}
	}
	
	/**
	 * Maps each pawn to its category-to-level map; the serialVersionUID is there because the map
	 * type is serializable.
	 */
	private static class PawnPriorityDataList extends RequiringHashMap<PawnRead, RequiringMap<PriorityCategory, Integer>>
	{
		private static final long serialVersionUID = 1L;
		
		public PawnPriorityDataList(final int size)
		{
			super(size);
		}
	}
	
	@Override
	public void update(final GameControls controls, final WorldSnapshot world)
	{
		// Sorted with SelectPawnPanel's order so rows here appear in the same order as in that
		// panel.
		properties.put("pawns", world.getPawns().sortBy(SelectPawnPanel.PAWN_ORDER));
		properties.put("calculatedData", createPawnPriorityDataList(world));
	}

	/**
	 * For each pawn, reads its level for every sorted category into a map sized to the category
	 * count, giving the template a per-pawn lookup.
	 */
	private PawnPriorityDataList createPawnPriorityDataList(final WorldSnapshot world)
	{
		final PawnPriorityDataList result = new PawnPriorityDataList(world.getPawns().size());
		
		final RequiringList<PriorityCategory> sortedCategories = getSortedCategoryList(game);
		for (final PawnRead pawn : world.getPawns().sortBy(SelectPawnPanel.PAWN_ORDER))
		{
			final RequiringMap<PriorityCategory, Integer> values = new RequiringHashMap<>(sortedCategories.size());
			for (final PriorityCategory category : sortedCategories)
				values.putUnique(category, pawn.getPriorityForCategory(category));
			
			result.putUnique(pawn, values);
		}
		
		return result;
	}

	public static final boolean IGNORE_DUPLICATE_ACTION_DESCRIPTIONS = true;

	/**
	 * Ties per-frame work to visibility, so a hidden dialog skips rebuilding its pawn data.
	 */
	@Override
	public boolean requiresUpdateOnFrame() { return isVisible(); }
}
