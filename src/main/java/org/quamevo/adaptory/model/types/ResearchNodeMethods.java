package org.quamevo.adaptory.model.types;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.HasStringId;
import org.quamevo.adaptory.game.types.MayHaveWikiPage;
import org.quamevo.adaptory.game.types.MayRequireResearchNodes;
import org.quamevo.adaptory.game.types.ResearchUnlockListOrder;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.world.ImmutableResearchNodeFloatMap;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.i18n.I18n;

@NonNullByDefault
public interface ResearchNodeMethods extends HasStringId, MayRequireResearchNodes, MayHaveWikiPage {
	
	/**
	 * Only the demo flag is read in isResearchStartable; buildings are still checked there.
	 */
	public static final boolean CAN_START_RESEARCH_WITHOUT_REQUIRED_BUILDINGS = true;
	public static final boolean RESEARCH_NOT_AVAILABLE_IN_DEMO = true;

	
	
	/**
	 * Additional research unlocks not via being a required research ID in another research node's 
	 * {@link MayRequireResearchNodes#getRequiredResearchNodeIds()} list.
	 * 
	 * @return the list of additional research unlocks
	 */
	RequiringCollectionLoaders.AdditionalResearchUnlockCollectionList getAdditionalUnlocks();
	
	
	/**
	 * Returns the things unlocked upon completion of this research node,
	 * sorted by unlock list order and then by translated label.
	 * @return the sorted unlocks
	 */
	default RequiringList<MayRequireResearchNodes> getUnlocks(PathfindableWorld world, I18n i18n) {
		final Set<MayRequireResearchNodes> unlockable = new HashSet<>();
		// Candidates are all building types and research nodes; preview building types join only
		// in the demo build.
		unlockable.addAll(world.getBuildingTypesDatabase());
		unlockable.addAll(world.getResearchNodesDatabase());
		if (OniAssetManager.isDemo()) {
			unlockable.addAll(world.getBuildingPreviewTypesDatabase());
		}
		final Set<MayRequireResearchNodes> found = new HashSet<>();
		final String id = getId();
		for (final MayRequireResearchNodes target : unlockable) {
			if (target.getRequiredResearchNodeIds().contains(id)) {
				found.add(target); 
			}
		}
		// Additional unlocks are merged after the search, and the set removes any that also list
		// this node.
		found.addAll(getAdditionalUnlocks());
		final RequiringList<MayRequireResearchNodes> sorted = new RequiringArrayList<>(found);
		// Sorts first by unlock list order, then by translated label, so the order depends on the
		// current language.
		sorted.sort(new Comparator<MayRequireResearchNodes>() {
			@Override
			public int compare(final MayRequireResearchNodes o1, final MayRequireResearchNodes o2) {
				final ResearchUnlockListOrder c1 = o1.getResearchUnlockListOrder();
				final ResearchUnlockListOrder c2 = o2.getResearchUnlockListOrder();
				int cmp = c1.compareTo(c2);
				if (cmp == 0) {
					final String t1 = i18n.tr(o1.getLabel());
					final String t2 = i18n.tr(o2.getLabel());
					 cmp = t1.compareTo(t2);
				}
				return cmp;
			}	
		});
		return sorted;
	}
	
	
	/**
	 * The unlock list order of research nodes.
	 */
	@Override
	default ResearchUnlockListOrder getResearchUnlockListOrder() {
		return ResearchUnlockListOrder.RESEARCH_NODE;
	}
	
	
	/**
	 * Gets the progress towards researching this node, from 0 -> 1.
	 * 
	 * For example, if {@link #getNumberOfResearchSteps()} is 3,
	 * then at 1/3rd completion, this returns 1/3rd.
	 * 
	 * @param world the world containing the research progress
	 * @return 0 for not started to 1 for completed
	 */
	default float getResearchProgress(final PathfindableWorld world) {
		final ImmutableResearchNodeFloatMap progressDb = world.getResearchNodeProgress();
		// A node with no entry in the progress map counts as not started.
		return progressDb.getOrDefault(this, 0f);
	}
	
	
	default boolean isResearchCompleted(final PathfindableWorld world) {
		// Completion uses >= so progress at or slightly above 1 both count as done.
		return getResearchProgress(world) >= 1f;
	}
	
	
	/**
	 * Does researching this research node require a research desk?
	 * @return true if research desk required
	 */
	boolean isRequiresResearchDesk();
	
	/**
	 * Does researching this research node require a research mainframe?
	 * @return true if research mainframe required
	 */
	boolean isRequiresResearchMainframe();
	
	/**
	 * Does researching this research node require a research analyser?
	 * @return true if research analyser required
	 */
	boolean isRequiresResearchAnalyser();
	
	
	/**
	 * Does the world have all the required buildings for this research node?
	 * @param world the world to check
	 * @return true if has required buildings
	 */
	default boolean hasRequiredBuildingsInWorld(PathfindableWorld world) {
		return getUnsatisfiedBuildingTypeRequirements(world).isEmpty();
	}
	
	
	
	/**
	 * Gets a list of all building types that this research node requires
	 * that the world has none of.
	 * 
	 * @param world the world to check
	 * @return a list of building type objects
	 */
	default RequiringList<BuildingType> getUnsatisfiedBuildingTypeRequirements(PathfindableWorld world) {
		RequiringList<BuildingType> result = new RequiringArrayList<>(2);
		// Only the research desk is checked. When the world has no "research-desk" building type
		// at all, the requirement is treated as satisfied.
		if (isRequiresResearchDesk() && world.hasBuildingType("research-desk")) {
			BuildingType type = world.requireBuildingType("research-desk");
			if (!world.hasAtLeastOneBuildingType(type)) {
				result.add(type);
			}
		}
		return result;
	}
	
	/**
	 * Can this research node now be started?
	 * @param world the world containing the config and data
	 * @return false in the demo; otherwise whether the research is unlocked,
	 * the required buildings exist and the research is not yet completed
	 */
	default boolean isResearchStartable(final PathfindableWorld world) {
		// In the demo nothing is startable, before unlock, building or completion checks run.
		if (RESEARCH_NOT_AVAILABLE_IN_DEMO && OniAssetManager.isDemo()) {
			return false;
		} else {
			return isUnlocked(world) && hasRequiredBuildingsInWorld(world) && !isResearchCompleted(world);
		}
	}
	
	
	/**
	 * How many data chips are required to research this node over its entire duration?
	 * @return a static constant, 0 for no data chips
	 */
	int getDataChipsRequired();
	
	
	/**
	 * How many research steps are required/consumed to complete this research?
	 * The number of steps is always the number of data chips required.
	 * @return the number of data chips required
	 */
	default int getNumberOfResearchSteps() {
		final int dataChips = getDataChipsRequired();
		// A node requiring zero or negative data chips has no defined step count and throws.
		if (dataChips > 0) {
			return dataChips;
		} else {
			throw new UnsupportedOperationException(SafeStringFormatter.sf("unknown research requirements for %s", this));
		}
	}
	
	
	/**
	 * When completing research steps, how many data chips are consumed
	 * per completed research action?
	 * @param config the simulation configuration
	 * @return the configured data chips consumed per completed research action
	 */
	default float getDataChipsConsumedPerCompletedResearchAction(SimulationConfig config)  {
		return config.getResearchDataChipsConsumedPerCompletedResearchAction();
	}
	
	
	/**
	 * How many artefacts are required to research this node over its entire duration?
	 * @return the artefacts required
	 */
	int getArtefactsRequired();
	
	
	default boolean hasArtefactsRequired() {
		return getArtefactsRequired() > 0;
	}
	
	
	/**
	 * When completing research steps, how many artefacts are consumed?
	 * 
	 * Artefacts are consumed in proportion to the ratio of artefacts to data chips required.
	 * 
	 * @return artefacts consumed per completed research action
	 * @throws IllegalStateException if research artefacts required is 0
	 */
	default float getArtefactsConsumedPerCompletedResearchAction(SimulationConfig config) {
		if (!hasArtefactsRequired()) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s does not require artefacts", this));
		}
		// With 4 artefacts, 8 chips and 1 chip per action, 0.5 artefacts are consumed per action.
		final float dataChipsPerCompletedResearchAction = config.getResearchDataChipsConsumedPerCompletedResearchAction();
		// If the data chip count is 0, this division gives an infinite ratio rather than an
		// exception.
		final float ratio = (float)getArtefactsRequired() / (float)getDataChipsRequired();
		return dataChipsPerCompletedResearchAction * ratio;
	}
	
	
	@Override
	default boolean hasWikiPage() {
		return false;
	}
	
	
	@Deprecated
	@Override
	default String getWikiPageId() {
		// Research nodes never have wiki pages, so asking for a page ID is an error.
		throw new UnsupportedOperationException(SafeStringFormatter.sf(
				"research node %s does not have a wiki page", this
				));
	}
	
}
