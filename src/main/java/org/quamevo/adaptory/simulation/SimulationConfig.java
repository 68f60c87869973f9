/*
 * Holds tunable settings for the simulation in one mutable object: toggles, rates, chances,
 * distances, durations and tick intervals for element physics, pawns, diaries, plants, lighting,
 * fog of war and world setup. Every default comes from a field initializer, and these run in
 * declaration order when the no-argument constructor is called, so one default can be derived from
 * an earlier one. Values are read or changed either directly through public fields or through
 * getters and setters, which store what they are given with no checks and no side effects. A small
 * string lookup returns two naming settings by key, boxed as Boolean.
 */
package org.quamevo.adaptory.simulation;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.types.BuildingTypeMethods;
import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * Under Eclipse JDT null analysis this makes parameters, return values and fields non-null by
 * default, so query and setInitialShipSurroundedByElementId expect non-null strings and
 * getInitialShipSurroundedByElementId is declared never to return null.
 */
@NonNullByDefault
public class SimulationConfig {
	
	/**
	 * Public and also written by setElementPhaseChanges, so both paths change the same field;
	 * neither notifies any other object, and a reader sees a change only the next time it reads
	 * the value.
	 */
	public boolean elementPhaseChanges = true;
	
	// Gas and liquid are enabled by default
	public boolean gas = true;
	/**
	 * Gas and liquid are independent flags, and setGas and setLiquid each change only their own,
	 * so both, either or neither may be on.
	 */
	public boolean liquid = true;
	
	// Heat conduction simulation between cells
	public boolean heatConduction = true;
	
	// Heat conduction simulation within cells and deep stored masses
	public boolean internalHeatConduction = true;

	// Heat conduction with deep stored masses
	public boolean internalStoredMassesHeatConduction = true;
	
	// If an item is dropped on top of a tile containing an element,
	// whether it will dissolve into that element
	public boolean dissolvingItemsDissolveInElementSimulation = true;
	
	// Gas expansion simulation
	public boolean gasExpansion = true;
	
	// Absorption, if {@code true}, cells will absorb heat radiation from nearby cells
	public boolean absorption = true;
	
	// Emission, if {@code true}, cells will emit heat into space
	public boolean emission = true;
	
	// Pressure, if {@code true}, cells that are full will attract extra mass
	public boolean pressure = true;
	
	// Column gas pressure, if {@code true}, cells that are full and have no movement
	// will attract extra mass ignoring boundary layers
	public boolean columnGasPressure = true;
	
	// Gas entering a tile that is mostly full can't move upwards
	// in both the normal liquid simulation and gas expansion (gas)
	public boolean preventInstantGasExpansionAcrossBlock = true;
	/**
	 * Unlike most flags near it this has no setter, so it changes only through a direct write to
	 * the public field; the same holds for the liquid contraction flag below.
	 */
	public boolean preventInstantGasContractionAcrossBlock = true;
	
	// Liquid entering a tile that is mostly full can't move upwards
	public boolean preventInstantLiquidExpansionAcrossBlock = true;
	public boolean preventInstantLiquidContractionAcrossBlock = true;
	
	// Fluids moving down into already full tiles can be pushed back up
	// instead of smashing into the tile, this only applies if there's already stuff above
	public boolean gravityAssistedTransfer = true;
	
	/**
	 * Public only: neither this flag nor the dampening value after it has a getter or setter in
	 * this class.
	 */
	public boolean movement = true;
	
	/**
	 * Defaults to 1f; it is a plain float with no range kept, so zero or negative values can be
	 * stored.
	 */
	public float movementDampening = 1f;

	// If the mass of one cell is almost equalised with one of its neighbours
	// cancel that movement
	public float movementEqualisationFactor = 0.999f;
	
	// When fluid is squished against a wall and there's not enough room to equalise
	// with any neighbours, push it sideways into TEMPORARY storage, then on the NEXT
	// tick allow it to spread into the tile at the same height
	public boolean horizontalSpreadThroughSquish = true;
	
	/**
	 * Separate multipliers for the two axes, both 1.0 by default; they have no accessors, so only
	 * direct field writes change them.
	 */
	public float movementMultiplierX = 1.0f;
	public float movementMultiplierY = 1.0f;
	// After in-cell movement calculations, calculate how much mass enters or leaves the cell
	public boolean calculateNeighbourMovement = true;
	
	// The minimum area that needs to be exposed on each side that might transfer heat
	// (top, bottom, left, right) for there to be heat transfer
	public double heatTransferMinimumSurfaceArea = 1d / 100d;
	
	// If there is this much or more surface area exposed to direct sunlight (so, the surface area hit),
	// that there will be maximum heating
	public double heatTransferMaximumSurfaceArea = 10d;
	
	// Allows simulation to be temporarily turned off for specific Forms
	public boolean allowIgnoreSimulation = true;

	// Tiles at the edge of space
	public boolean spaceExposureTilesGraduallyDeleteGasAndLiquid = true;
	/**
	 * Defaults to 0.005f; setSpaceExposureMassLossPerSecond stores any float without checking its
	 * sign or range.
	 */
	public float spaceExposureMassLossPerSecond = 0.005f;
	
	
	// Tiles at the edge of the initial generated map
	// TODO - move into mapgen config
	private boolean deleteMassAtEdgesOfWorld = true;
	/**
	 * Private like the flag above it; both are reached only through their getter and setter pairs
	 * near the end of the class, and the 0.5f default is stored as written with no conversion
	 * here.
	 */
	private float massAtEdgeOfWorldDeletedPercentPerSecond = 0.5f;
	
	
	/**
	 * These four item and dissolving flags are public with no accessors in this class, so only
	 * direct field writes toggle them.
	 */
	public boolean rawItemsDissolveIntoSimulation = true;
	public boolean idleDropItemsDissolveIntoSimulations = true;
	public boolean dissolvingItemsCreateDissolveParticle = true;
	public boolean dissolvingItemsDoNotCreateASecondParticleOfTheSameTypeHere = true;
	// If true, liquid masses will do their best to try and render themselves above the location
	// using a draw offset, which will cause liquids to "sink" from the top as their height decreases
	// but not all images or engines will be able to handle this, some may cause liquids to appear behind
	// their location
	public final boolean liquidMassIsRenderedWithVariableHeight = false;
	/**
	 * Both step counts default to 2 and each has its own getter and setter; they are ints, so
	 * fractional counts cannot be stored.
	 */
	public int createDropsEveryElementSimulationSteps = 2;
	public int createEmissionsEveryElementSimulationSteps = 2;
	
	/**
	 * Private; read through isItemMerging and changed through setItemMerging.
	 */
	private boolean itemMerging = true;
	
	// Pawn Diary Entries & Conversations
	public boolean diaryGeneration = true;
	public boolean pawnsTriggerDiaryEntries = true;
	/**
	 * Off by default, unlike most diary flags around it; setPawnsWantToWriteADiaryEntryAtStart
	 * changes it.
	 */
	public boolean pawnsWantToWriteADiaryEntryAtStart = false;
	public boolean pawnsChangeNames = true;
	/**
	 * Private, yet readable two ways: isPawnsCanHaveDuplicateNames and
	 * query("pawnsCanHaveDuplicateNames") both return it, the latter boxed as a Boolean.
	 */
	private boolean pawnsCanHaveDuplicateNames = true;
	public boolean pawnBuffsCanBePossibleDiaryEntryTopics = true;
	public boolean gameEventsTriggeredFromEventBudgets = true;
	public boolean diaryEntriesInEarliestToLatestOrder = false;
	/**
	 * Stored as the float nearest to 1.9 rather than exactly 1.9, which matters if it is ever
	 * compared for equality.
	 */
	public float possibleDiaryEntriesLastForDays = 1.9f;
	public boolean pawnsWantToTalkWithLowSocialLevels = true;
	/**
	 * A double written as the int literal 5 and widened, while pawnNearbyDistanceInTiles further
	 * down is a float.
	 */
	public double maximumPawnTalkingDistance = 5;
	/**
	 * At the default ticksInDay of 8640, 0.025 of a day is 216 ticks;
	 * setPawnTalkingConversationLengthDays stores any float.
	 */
	public float pawnTalkingConversationLengthDays = 0.025f;
	/**
	 * Public with no accessor in this class; nothing here relates its 0.01f default to the
	 * conversation length above it.
	 */
	public float lastConversationFinishedAt = 0.01f;
	
	
	/**
	 * Written as the int literal 3 and widened to 3.0f; like the ordering flag on the next line,
	 * it has no accessor here.
	 */
	public float conversationDelayBetweenAskAndReply = 3;
	public boolean pawnsPreferTalkingAboutDiaryEntriesAndBuffsInOrder = false;
	/**
	 * A per-tick chance of 0.01f; setChancePawnStartsConversationPerTick stores any float,
	 * including values outside 0 to 1.
	 */
	public float chancePawnStartsConversationPerTick = 0.01f;
	
	
	
	public boolean pawnIdleGetAwayFromOthers = true;
	public float pawnPersonalErrandMinimumBreathableMass = 0.1f;
	
	/**
	 * Private, defaulting to 5 seconds, and exposed by
	 * getPreventIdleMovementAfterMoveCommandSeconds and its setter.
	 */
	private float preventIdleMovementAfterMoveCommandSeconds = 5f;
	
	public float chancePawnStartsIdleGetAwayFromOthersPerTick = 0.025f;
	
	public boolean pawnIdleRandomMovement = true;
	/**
	 * The getter and setter pass this float through unchanged, with no clamping to a probability
	 * range.
	 */
	public float chancePawnStartsIdleWanderPerTick = 0.0009999999f;
	
	/**
	 * Private; exposed through isRandomisePawnFacingDirectionAtWorldGeneration and its setter.
	 */
	private boolean randomisePawnFacingDirectionAtWorldGeneration = true;
	
	public boolean pawnsMoveOutOfDoorwaysWhenIdle = true;
	
	
	/**
	 * The minimum (0.001f) and maximum (0.01f) test frequencies are separate private fields, and
	 * nothing in this class keeps the minimum at or below the maximum when either is set.
	 */
	private float pawnTantrumTestMinimumFrequencyDays = 0.001f;
	private float pawnTantrumTestMaximumFrequencyDays = 0.01f;
	private float pawnTantrumChancePerTest = 0.1f;
	private float preventPawnTantrumAfterCatharsisDays = 1f;
	/**
	 * An int of 2880; at the default ticksInDay of 8640 that is one third of a day, though nothing
	 * here links the two values.
	 */
	private int forgetfulPawnForgetsTaskPerTicks = 2880;
	private boolean pawnApplyBuildCreatesParticle = true;
	private boolean pawnApplyDeconstructCreatesParticle = true;
	/**
	 * Declared float but written with the int literal 5, which widens to 5.0f.
	 */
	private float pawnNearbyDistanceInTiles = 5;
	
	
	// Time is defined here so that these values can be easily altered for debug
	private int maximumPawnPresenceTicksWindow = 50;
	/**
	 * The tick window (an int, 50) and the game-second target (10f) are independent private fields
	 * with their own accessor pairs; neither is derived from the other here.
	 */
	private float targetWindowForPawnPresenceInGameSeconds = 10f;
	
	/**
	 * The interval of 25 and the enabling flag on the next line are separate fields, so turning
	 * the flag off leaves the stored interval unchanged.
	 */
	private int resetReservedMassForSupplyErrandsEveryTicks = 25;
	private boolean occasionallyResetReservedMassForSupplyErrands = true;
	
	
	/**
	 * A chance of 0.03f, private, exposed through getPawnGenerationUsesSeedPawnChance and its
	 * setter.
	 */
	private float pawnGenerationUsesSeedPawnChance = 0.03f;
	
	private float pawnsChangeIdleThoughtsEveryWorldDays = 0.1f;
	/**
	 * An int, 2 by default, so fractional amounts cannot be stored.
	 */
	private int pawnMaximumUnitsOfFoodToPickUp = 2;
	
	
	public int plantGrowthTestEveryTicks = 100; // TODO make dependent on amount of special plants
	/**
	 * Only the test interval and this chance feed getAveragePlantGrowthInTicks; the success and
	 * failure amounts below play no part in it.
	 */
	public float plantGrowthTestChance = 0.2f;
	public float plantGrowthSuccessfulGrowthAmount = 0.1f;
	/**
	 * Negative by default: equal in size and opposite in sign to the success amount on the line
	 * above.
	 */
	public float plantGrowthFailedGrowthAmount = -0.1f;
	
	/**
	 * Maximum 20000f and minimum 0f both have setters but no getters here, and nothing keeps the
	 * minimum at or below the maximum.
	 */
	public float lightLevelAtTopOfWorldMaximum = 20000f;// top of world
	public float lightLevelAtTopOfWorldMinimum = 0f;// top of world
	/**
	 * Private, 200f by default, with a getter and setter pair.
	 */
	private float lightLevelMinimumDuringAurora = 200f;
	/**
	 * Filled by a static call each time a SimulationConfig is constructed, so each instance copies
	 * the hue returned at that moment; later setDefaultLightHue calls replace only this instance's
	 * float.
	 */
	private float defaultLightHue = BuildingTypeMethods.getDefaultLightHue();
	
	
	public int springAppearedMinimumDistanceFromBase = 3;
	/**
	 * At their defaults the amplified (2f) and reduced (0.5f) multipliers are reciprocals, since 2
	 * * 0.5 = 1; their setters do not keep that relation.
	 */
	public float springAmplifiedMassMultiplier = 2f;
	
	public float springReducedMassMultiplier = 0.5f;
	
	/**
	 * The flag, element id and total mass (1000f) are three private fields with separate
	 * accessors; the id is a plain string and is not checked against anything in this class.
	 */
	private boolean initialShipSurroundedByElement = true;
	private String initialShipSurroundedByElementId = "carbon-dioxide";
	private float initialShipSurroundedByElementTotalMass = 1000f;
	
	
	/**
	 * Minimum 3 and maximum 6 are independent public fields, and neither setter checks that the
	 * minimum stays at or below the maximum.
	 */
	public int crashingShipMinimumDistanceFromBase = 3;
	public int crashingShipMaximumDistanceFromBase = 6;
	
	public boolean dayNightCycle = true;
	/**
	 * A quarter of a day by default; stored unchecked, so values above 1 or below 0 are accepted.
	 */
	public float nightLengthInDays = 0.25f;
	/**
	 * Evaluated in float as 24f * 60 * 6 = 8640.0f; public and also written by setTicksInDay, with
	 * no getter in this class.
	 */
	public float ticksInDay = 24f * 60 * 6;
	public int secondsOfSilenceBetweenMusicTracks = 120;// 2 minutes
	
	
	/**
	 * Public and also wrapped by isFogOfWar and setFogOfWar, so both ways read and write one
	 * field.
	 */
	public boolean fogOfWar = true;
	private int fogOfWarRevealSquareSize = 5;// 5 x 5 tiles revealed
	/**
	 * Ellipse size 6 sits beside the square size of 5; fogOfWarEllipse on the next line records
	 * which shape is meant, but this class only stores the three values.
	 */
	private int fogOfWarRevealEllipseSize = 6;
	private boolean fogOfWarEllipse = true;
	
	/**
	 * A float, so fractional amounts per completed action can be stored; its setter names the
	 * parameter r.
	 */
	private float researchDataChipsConsumedPerCompletedResearchAction = 0.1f;
	
	// TODO detect if these settings would cause Components to be created or written to too often for what's actually on screen
	// TODO have the simulation manage this
	public int cleanupOldConversationsFrom = 5;
	public int cleanupOldConversationsTo = 5;
	
	// Only run a simulation step every X ticks for various simulation components
	public int onlyRunCharacterSimulationEveryTicks = 1;
	public int onlyRunItemSimulationEveryTicks = 1;
	/**
	 * The mass-packet interval's initializer below reads this field by simple name, which Java
	 * allows only because this declaration comes first.
	 */
	public int onlyRunElementSimulationEveryTicks = 4;
	public int onlyRunCleanupSimulationEveryTicks = 20;
	public int onlyRunGameEventSimulationEveryTicks = 4;
	/**
	 * Derived once at construction: 4 * 6 = 24 ticks with the defaults.
	 * setOnlyRunElementSimulationEveryTicks does not recompute it, so after setting the element
	 * interval to 2 this stays 24 until setOnlyRunMassPacketSimulationEveryTicks is called.
	 */
	public int onlyRunMassPacketSimulationEveryTicks = onlyRunElementSimulationEveryTicks * 6;
	
	/**
	 * Private, 24 by default, the same number as the mass-packet default but not derived from any
	 * other field.
	 */
	private int onlyRunDiscoverySimulationEveryTicks = 24;
	
	
	/**
	 * Half by default; public and also written by setDigMassMultiplier.
	 */
	public float digMassMultiplier = 0.5f;
	
	/**
	 * Defaults run from 0.5f for toggling and locking up to 4f for harvesting, and each of these
	 * six completion times has both a getter and a setter.
	 */
	public float defaultDigCompletionSeconds = 1f;
	public float defaultBuildCompletionSeconds = 1.5f;
	public float defaultDeconstructCompletionSeconds = 0.75f;
	public float defaultToggleCompletionSeconds = 0.5f;
	public float defaultLockOrUnlockCompletionSeconds = 0.5f;
	public float defaultHarvestCompletionSeconds = 4f;
	
	/**
	 * Written as the int literals 10 and 1 and widened to float; both have getter and setter
	 * pairs.
	 */
	public float defaultPersonalWriteDiaryCompletionSeconds = 10;
	public float defaultPersonalEnterBedCompletionSeconds = 1;
	
	
	/**
	 * Static compile-time constants, shared by every instance; the Java compiler copies their
	 * values into code that reads them, so changing either means recompiling those callers.
	 */
	public static final boolean ROUNDED_CELL_MOVEMENT = true;
	/**
	 * As a binary float, 0.01f is only close to one hundredth, not exactly equal to it.
	 */
	public static final float ROUND_CELL_MOVEMENT_TO = 0.01f;
	
	/**
	 * Does nothing itself; every default comes from the field initializers, which run in textual
	 * order before this body.
	 */
	public SimulationConfig() {}
	
	/**
	 * Looks up a setting by its exact field name; only the two naming keys below are known, and
	 * each result is a Boolean boxed from the primitive field.
	 */
	public Object query(final String query) {
		// Switching on a null string throws NullPointerException before any case is tried, and
		// matching is exact and case-sensitive, so "PawnsChangeNames" falls to the default branch.
		switch (query) {
			
			case "pawnsChangeNames": {
				return this.pawnsChangeNames;
			}
			case "pawnsCanHaveDuplicateNames": {
				return this.pawnsCanHaveDuplicateNames;
			}
			default: {
				// Any other key, including names of real fields such as "gas", ends here with an
				// IllegalArgumentException whose message quotes the key.
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown property '%s'", query));
			}
			
			
		}
	}
	
	
	
	/**
	 * Like every setter in this class, assigns the argument with no validation and no side effect;
	 * the public field can also be written directly.
	 */
	public void setLiquid(final boolean liquid) {
		this.liquid = liquid;
	}
	
	
	public void setHeatConduction(final boolean heatConduction) {
		this.heatConduction = heatConduction;
	}
	
	
	public void setGasExpansion(final boolean gasExpansion) {
		this.gasExpansion = gasExpansion;
	}
	
	
	public void setPressure(final boolean pressure) {
		this.pressure = pressure;
	}
	
	
	public void setColumnGasPressure(final boolean columnGasPressure) {
		this.columnGasPressure = columnGasPressure;
	}
	
	
	public void setGravityAssistedTransfer(final boolean gravityAssistedTransfer) {
		this.gravityAssistedTransfer = gravityAssistedTransfer;
	}
	
	
	/**
	 * Accepts any float; the default of 0.999f sits just below 1.
	 */
	public void setMovementEqualisationFactor(final float movementEqualisationFactor) {
		this.movementEqualisationFactor = movementEqualisationFactor;
	}
	
	
	/**
	 * Prevents glitches where liquid will never spread across the map
	 * due to the inevitable temporary storage of mass in neighbouring tiles when
	 * there's nowhere to equalise with
	 */
	public void setHorizontalSpreadThroughSquish(final boolean horizontalSpreadThroughSquish) {
		this.horizontalSpreadThroughSquish = horizontalSpreadThroughSquish;
	}
	
	
	public void setHeatTransferMinimumSurfaceArea(final double heatTransferMinimumSurfaceArea) {
		this.heatTransferMinimumSurfaceArea = heatTransferMinimumSurfaceArea;
	}
	
	
	public void setHeatTransferMaximumSurfaceArea(final double heatTransferMaximumSurfaceArea) {
		this.heatTransferMaximumSurfaceArea = heatTransferMaximumSurfaceArea;
	}
	
	
	public void setAbsorption(final boolean absorption) {
		this.absorption = absorption;
	}
	
	
	public void setInternalHeatConduction(final boolean internalHeatConduction) {
		this.internalHeatConduction = internalHeatConduction;
	}

	
	public void setInternalStoredMassesHeatConduction(final boolean internalStoredMassesHeatConduction) {
		this.internalStoredMassesHeatConduction = internalStoredMassesHeatConduction;
	}
	
	
	public void setEmission(final boolean emission) {
		this.emission = emission;
	}
	
	
	public void setDiaryGeneration(final boolean diaryGeneration) {
		this.diaryGeneration = diaryGeneration;
	}
	
	
	/**
	 * Changes only the element interval; onlyRunMassPacketSimulationEveryTicks keeps the value
	 * derived at construction (24 by default) and is set separately through its own setter.
	 */
	public void setOnlyRunElementSimulationEveryTicks(final int onlyRunElementSimulationEveryTicks) {
		this.onlyRunElementSimulationEveryTicks = onlyRunElementSimulationEveryTicks;
	}
	
	
	public void setDigMassMultiplier(final float digMassMultiplier) {
		this.digMassMultiplier = digMassMultiplier;
	}
	
	
	public void setDefaultDigCompletionSeconds(final float defaultDigCompletionSeconds) {
		this.defaultDigCompletionSeconds = defaultDigCompletionSeconds;
	}
	
	
	public void setDefaultBuildCompletionSeconds(final float defaultBuildCompletionSeconds) {
		this.defaultBuildCompletionSeconds = defaultBuildCompletionSeconds;
	}
	
	
	/**
	 * The parameter named b is the new value for spaceExposureTilesGraduallyDeleteGasAndLiquid.
	 */
	public void setSpaceExposureTilesGraduallyDeleteGasAndLiquid(final boolean b) {
		this.spaceExposureTilesGraduallyDeleteGasAndLiquid = b;
	}
	
	
	public void setDayNightCycle(final boolean dayNightCycle) {
		this.dayNightCycle = dayNightCycle;
	}
	
	
	/**
	 * Takes a float, so fractional tick counts can be stored; the default is 8640.
	 */
	public void setTicksInDay(final float ticksInDay) {
		this.ticksInDay = ticksInDay;
	}
	
	
	public void setLightLevelAtTopOfWorldMaximum(final float lightLevelAtTopOfWorldMaximum) {
		this.lightLevelAtTopOfWorldMaximum = lightLevelAtTopOfWorldMaximum;
	}
	
	
	public void setLightLevelAtTopOfWorldMinimum(final float lightLevelAtTopOfWorldMinimum) {
		this.lightLevelAtTopOfWorldMinimum = lightLevelAtTopOfWorldMinimum;
	}
	
	
	public void setGas(final boolean gas) {
		this.gas = gas;
	}
	
	
	public void setPawnsTriggerDiaryEntries(final boolean pawnsTriggerDiaryEntries) {
		this.pawnsTriggerDiaryEntries = pawnsTriggerDiaryEntries;
	}
	
	
	public void setDefaultPersonalWriteDiaryCompletionSeconds(final float defaultPersonalWriteDiaryCompletionSeconds) {
		this.defaultPersonalWriteDiaryCompletionSeconds = defaultPersonalWriteDiaryCompletionSeconds;
	}
	
	
	public void setDefaultPersonalEnterBedCompletionSeconds(final float defaultPersonalEnterBedCompletionSeconds) {
		this.defaultPersonalEnterBedCompletionSeconds = defaultPersonalEnterBedCompletionSeconds;
	}
	
	
	/**
	 * Changes what query("pawnsChangeNames") returns, since query reads the same field.
	 */
	public void setPawnsChangeNames(final boolean pawnsChangeNames) {
		this.pawnsChangeNames = pawnsChangeNames;
	}
	
	
	public void setOnlyRunCleanupSimulationEveryTicks(final int onlyRunCleanupSimulationEveryTicks) {
		this.onlyRunCleanupSimulationEveryTicks = onlyRunCleanupSimulationEveryTicks;
	}
	
	
	public void setPawnsWantToWriteADiaryEntryAtStart(final boolean pawnsWantToWriteADiaryEntryAtStart) {
		this.pawnsWantToWriteADiaryEntryAtStart = pawnsWantToWriteADiaryEntryAtStart;
	}
	
	
	public void setElementPhaseChanges(final boolean elementPhaseChanges) {
		this.elementPhaseChanges = elementPhaseChanges;
	}
	
	
	/**
	 * Overwrites the value derived at construction; a later setOnlyRunElementSimulationEveryTicks
	 * call does not change what is stored here.
	 */
	public void setOnlyRunMassPacketSimulationEveryTicks(final int onlyRunMassPacketSimulationEveryTicks) {
		this.onlyRunMassPacketSimulationEveryTicks = onlyRunMassPacketSimulationEveryTicks;
	}
	
	
	public void setGameEventsTriggeredFromEventBudgets(final boolean gameEventsTriggeredFromEventBudgets) {
		this.gameEventsTriggeredFromEventBudgets = gameEventsTriggeredFromEventBudgets;
	}
	
	
	public void setPawnBuffsCanBePossibleDiaryEntryTopics(final boolean pawnBuffsCanBePossibleDiaryEntryTopics) {
		this.pawnBuffsCanBePossibleDiaryEntryTopics = pawnBuffsCanBePossibleDiaryEntryTopics;
	}
	
	
	public void setDiaryEntriesInEarliestToLatestOrder(final boolean diaryEntriesInEarliestToLatestOrder) {
		this.diaryEntriesInEarliestToLatestOrder = diaryEntriesInEarliestToLatestOrder;
	}
	
	
	public void setPawnTalkingConversationLengthDays(final float pawnTalkingConversationLengthDays) {
		this.pawnTalkingConversationLengthDays = pawnTalkingConversationLengthDays;
	}
	
	
	/**
	 * One of the private flags with its own is/set pair; query does not cover it.
	 */
	public boolean isRandomisePawnFacingDirectionAtWorldGeneration() {
		return this.randomisePawnFacingDirectionAtWorldGeneration;
	}
	
	
	public void setRandomisePawnFacingDirectionAtWorldGeneration(final boolean randomisePawnFacingDirectionAtWorldGeneration) {
		this.randomisePawnFacingDirectionAtWorldGeneration = randomisePawnFacingDirectionAtWorldGeneration;
	}
	
	
	public void setPawnsWantToTalkWithLowSocialLevels(final boolean pawnsWantToTalkWithLowSocialLevels) {
		this.pawnsWantToTalkWithLowSocialLevels = pawnsWantToTalkWithLowSocialLevels;
	}
	
	
	public void setChancePawnStartsConversationPerTick(final float chancePawnStartsConversationPerTick) {
		this.chancePawnStartsConversationPerTick = chancePawnStartsConversationPerTick;
	}
	
	
	public void setSpaceExposureMassLossPerSecond(final float spaceExposureMassLossPerSecond) {
		this.spaceExposureMassLossPerSecond = spaceExposureMassLossPerSecond;
	}
	
	
	public void setPawnsMoveOutOfDoorwaysWhenIdle(final boolean pawnsMoveOutOfDoorwaysWhenIdle) {
		this.pawnsMoveOutOfDoorwaysWhenIdle = pawnsMoveOutOfDoorwaysWhenIdle;
	}
	
	
	public boolean isFogOfWar() {
		return this.fogOfWar;
	}
	
	
	public void setFogOfWar(final boolean fogOfWar) {
		this.fogOfWar = fogOfWar;
	}
	
	
	public int getFogOfWarRevealSquareSize() {
		return this.fogOfWarRevealSquareSize;
	}
	
	
	/**
	 * An int with default 5; no minimum is kept, so zero or negative sizes are stored as given.
	 */
	public void setFogOfWarRevealSquareSize(final int fogOfWarRevealSquareSize) {
		this.fogOfWarRevealSquareSize = fogOfWarRevealSquareSize;
	}
	
	
	public void setPlantGrowthTestEveryTicks(final int plantGrowthTestEveryTicks) {
		this.plantGrowthTestEveryTicks = plantGrowthTestEveryTicks;
	}
	
	
	public void setPlantGrowthTestChance(final float plantGrowthTestChance) {
		this.plantGrowthTestChance = plantGrowthTestChance;
	}
	
	
	public void setPlantGrowthSuccessfulGrowthAmount(final float plantGrowthSuccessfulGrowthAmount) {
		this.plantGrowthSuccessfulGrowthAmount = plantGrowthSuccessfulGrowthAmount;
	}
	
	
	/**
	 * Computes 1 / chance times the test interval in float: with the defaults, 1f / 0.2f * 100 =
	 * 500. A chance of 0 makes the float division give positive infinity, and with an interval of
	 * 0 as well the product is NaN.
	 */
	public float getAveragePlantGrowthInTicks() {
		return (1f / this.plantGrowthTestChance * this.plantGrowthTestEveryTicks);
	}
	
	
	public void setPlantGrowthFailedGrowthAmount(final float plantGrowthFailedGrowthAmount) {
		this.plantGrowthFailedGrowthAmount = plantGrowthFailedGrowthAmount;
	}
	
	
	public boolean isPawnsCanHaveDuplicateNames() {
		return this.pawnsCanHaveDuplicateNames;
	}
	
	
	/**
	 * Also changes what query("pawnsCanHaveDuplicateNames") returns.
	 */
	public void setPawnsCanHaveDuplicateNames(final boolean pawnsCanHaveDuplicateNames) {
		this.pawnsCanHaveDuplicateNames = pawnsCanHaveDuplicateNames;
	}
	
	
	public float getPossibleDiaryEntriesLastForDays() {
		return this.possibleDiaryEntriesLastForDays;
	}
	
	
	public void setPossibleDiaryEntriesLastForDays(final float possibleDiaryEntriesLastForDays) {
		this.possibleDiaryEntriesLastForDays = possibleDiaryEntriesLastForDays;
	}
	
	
	public float getNightLengthInDays() {
		return this.nightLengthInDays;
	}
	
	
	public void setNightLengthInDays(final float nightLengthInDays) {
		this.nightLengthInDays = nightLengthInDays;
	}
	
	
	public float getDefaultDeconstructCompletionSeconds() {
		return this.defaultDeconstructCompletionSeconds;
	}
	
	
	public void setDefaultDeconstructCompletionSeconds(final float defaultDeconstructCompletionSeconds) {
		this.defaultDeconstructCompletionSeconds = defaultDeconstructCompletionSeconds;
	}
	
	
	public boolean isPawnIdleRandomMovement() {
		return this.pawnIdleRandomMovement;
	}
	
	
	public void setPawnIdleRandomMovement(final boolean pawnIdleRandomMovement) {
		this.pawnIdleRandomMovement = pawnIdleRandomMovement;
	}
	
	
	public float getChancePawnStartsIdleWanderPerTick() {
		return this.chancePawnStartsIdleWanderPerTick;
	}
	
	
	public void setChancePawnStartsIdleWanderPerTick(final float chancePawnStartsIdleWanderPerTick) {
		this.chancePawnStartsIdleWanderPerTick = chancePawnStartsIdleWanderPerTick;
	}
	
	
	public boolean isPawnIdleGetAwayFromOthers() {
		return this.pawnIdleGetAwayFromOthers;
	}
	
	
	public void setPawnIdleGetAwayFromOthers(final boolean pawnIdleGetAwayFromOthers) {
		this.pawnIdleGetAwayFromOthers = pawnIdleGetAwayFromOthers;
	}
	
	
	public float getChancePawnStartsIdleGetAwayFromOthersPerTick() {
		return this.chancePawnStartsIdleGetAwayFromOthersPerTick;
	}
	
	
	public void setChancePawnStartsIdleGetAwayFromOthersPerTick(final float chancePawnStartsIdleGetAwayFromOthersPerTick) {
		this.chancePawnStartsIdleGetAwayFromOthersPerTick = chancePawnStartsIdleGetAwayFromOthersPerTick;
	}
	
	
	public float getDefaultToggleCompletionSeconds() {
		return this.defaultToggleCompletionSeconds;
	}
	
	
	public void setDefaultToggleCompletionSeconds(final float defaultToggleCompletionSeconds) {
		this.defaultToggleCompletionSeconds = defaultToggleCompletionSeconds;
	}
	
	
	public float getDefaultLockOrUnlockCompletionSeconds() {
		return this.defaultLockOrUnlockCompletionSeconds;
	}
	
	
	public void setDefaultLockOrUnlockCompletionSeconds(final float defaultLockOrUnlockCompletionSeconds) {
		this.defaultLockOrUnlockCompletionSeconds = defaultLockOrUnlockCompletionSeconds;
	}
	
	
	public float getDefaultHarvestCompletionSeconds() {
		return this.defaultHarvestCompletionSeconds;
	}
	
	
	public void setDefaultHarvestCompletionSeconds(final float defaultHarvestCompletionSeconds) {
		this.defaultHarvestCompletionSeconds = defaultHarvestCompletionSeconds;
	}
	
	
	public float getDefaultDigCompletionSeconds() {
		return this.defaultDigCompletionSeconds;
	}
	
	
	public float getDefaultBuildCompletionSeconds() {
		return this.defaultBuildCompletionSeconds;
	}
	
	
	public float getDefaultPersonalWriteDiaryCompletionSeconds() {
		return this.defaultPersonalWriteDiaryCompletionSeconds;
	}
	
	
	public float getDefaultPersonalEnterBedCompletionSeconds() {
		return this.defaultPersonalEnterBedCompletionSeconds;
	}
	
	
	public int getCreateDropsEveryElementSimulationSteps() {
		return this.createDropsEveryElementSimulationSteps;
	}
	
	
	public void setCreateDropsEveryElementSimulationSteps(final int createDropsEveryElementSimulationSteps) {
		this.createDropsEveryElementSimulationSteps = createDropsEveryElementSimulationSteps;
	}
	
	
	public float getPawnPersonalErrandMinimumBreathableMass() {
		return this.pawnPersonalErrandMinimumBreathableMass;
	}
	
	
	public void setPawnPersonalErrandMinimumBreathableMass(final float pawnPersonalErrandMinimumBreathableMass) {
		this.pawnPersonalErrandMinimumBreathableMass = pawnPersonalErrandMinimumBreathableMass;
	}
	
	
	public float getResearchDataChipsConsumedPerCompletedResearchAction() {
		return this.researchDataChipsConsumedPerCompletedResearchAction;
	}
	
	
	/**
	 * The parameter r is the new amount per completed research action.
	 */
	public void setResearchDataChipsConsumedPerCompletedResearchAction(final float r) {
		this.researchDataChipsConsumedPerCompletedResearchAction = r;
	}
	
	
	/**
	 * Defaults to 4, the same as the element interval, but it is a separate field and is not tied
	 * to it.
	 */
	public int getOnlyRunGameEventSimulationEveryTicks() {
		return this.onlyRunGameEventSimulationEveryTicks;
	}
	
	
	public void setOnlyRunGameEventSimulationEveryTicks(final int onlyRunGameEventSimulationEveryTicks) {
		this.onlyRunGameEventSimulationEveryTicks = onlyRunGameEventSimulationEveryTicks;
	}
	
	
	public int getCreateEmissionsEveryElementSimulationSteps() {
		return this.createEmissionsEveryElementSimulationSteps;
	}
	
	
	public void setCreateEmissionsEveryElementSimulationSteps(final int createEmissionsEveryElementSimulationSteps) {
		this.createEmissionsEveryElementSimulationSteps = createEmissionsEveryElementSimulationSteps;
	}
	
	
	public int getSpringAppearedMinimumDistanceFromBase() {
		return this.springAppearedMinimumDistanceFromBase;
	}
	
	
	public void setSpringAppearedMinimumDistanceFromBase(final int springAppearedMinimumDistanceFromBase) {
		this.springAppearedMinimumDistanceFromBase = springAppearedMinimumDistanceFromBase;
	}
	
	
	public float getSpringAmplifiedMassMultiplier() {
		return this.springAmplifiedMassMultiplier;
	}
	
	
	public void setSpringAmplifiedMassMultiplier(final float springAmplifiedMassMultiplier) {
		this.springAmplifiedMassMultiplier = springAmplifiedMassMultiplier;
	}
	
	
	public float getSpringReducedMassMultiplier() {
		return this.springReducedMassMultiplier;
	}
	
	
	public void setSpringReducedMassMultiplier(final float springReducedMassMultiplier) {
		this.springReducedMassMultiplier = springReducedMassMultiplier;
	}
	
	
	public int getCrashingShipMinimumDistanceFromBase() {
		return this.crashingShipMinimumDistanceFromBase;
	}
	
	
	public void setCrashingShipMinimumDistanceFromBase(final int crashingShipMinimumDistanceFromBase) {
		this.crashingShipMinimumDistanceFromBase = crashingShipMinimumDistanceFromBase;
	}
	
	
	public int getCrashingShipMaximumDistanceFromBase() {
		return this.crashingShipMaximumDistanceFromBase;
	}
	
	
	public void setCrashingShipMaximumDistanceFromBase(final int crashingShipMaximumDistanceFromBase) {
		this.crashingShipMaximumDistanceFromBase = crashingShipMaximumDistanceFromBase;
	}
	
	
	public boolean isDissolvingItemsDissolveInElementSimulation() {
		return this.dissolvingItemsDissolveInElementSimulation;
	}
	
	
	public void setDissolvingItemsDissolveInElementSimulation(final boolean dissolvingItemsDissolveInElementSimulation) {
		this.dissolvingItemsDissolveInElementSimulation = dissolvingItemsDissolveInElementSimulation;
	}
	
	
	public boolean isFogOfWarEllipse() {
		return this.fogOfWarEllipse;
	}
	
	
	public void setFogOfWarEllipse(final boolean fogOfWarEllipse) {
		this.fogOfWarEllipse = fogOfWarEllipse;
	}
	
	
	public int getFogOfWarRevealEllipseSize() {
		return this.fogOfWarRevealEllipseSize;
	}
	
	
	public void setFogOfWarRevealEllipseSize(final int fogOfWarRevealEllipseSize) {
		this.fogOfWarRevealEllipseSize = fogOfWarRevealEllipseSize;
	}
	
	
	public float getPreventIdleMovementAfterMoveCommandSeconds() {
		return this.preventIdleMovementAfterMoveCommandSeconds;
	}
	
	
	public void setPreventIdleMovementAfterMoveCommandSeconds(final float preventIdleMovementAfterMoveCommandSeconds) {
		this.preventIdleMovementAfterMoveCommandSeconds = preventIdleMovementAfterMoveCommandSeconds;
	}
	
	
	public boolean isItemMerging() {
		return this.itemMerging;
	}
	
	
	public void setItemMerging(final boolean itemMerging) {
		this.itemMerging = itemMerging;
	}
	
	
	public float getLightLevelMinimumDuringAurora() {
		return this.lightLevelMinimumDuringAurora;
	}
	
	
	public void setLightLevelMinimumDuringAurora(final float lightLevelMinimumDuringAurora) {
		this.lightLevelMinimumDuringAurora = lightLevelMinimumDuringAurora;
	}
	
	
	public float getPawnTantrumTestMinimumFrequencyDays() {
		return this.pawnTantrumTestMinimumFrequencyDays;
	}
	
	
	public void setPawnTantrumTestMinimumFrequencyDays(final float pawnTantrumTestMinimumFrequencyDays) {
		this.pawnTantrumTestMinimumFrequencyDays = pawnTantrumTestMinimumFrequencyDays;
	}
	
	
	public float getPawnTantrumTestMaximumFrequencyDays() {
		return this.pawnTantrumTestMaximumFrequencyDays;
	}
	
	
	public void setPawnTantrumTestMaximumFrequencyDays(final float pawnTantrumTestMaximumFrequencyDays) {
		this.pawnTantrumTestMaximumFrequencyDays = pawnTantrumTestMaximumFrequencyDays;
	}
	
	
	public float getPawnTantrumChancePerTest() {
		return this.pawnTantrumChancePerTest;
	}
	
	
	public void setPawnTantrumChancePerTest(final float pawnTantrumChancePerTest) {
		this.pawnTantrumChancePerTest = pawnTantrumChancePerTest;
	}
	
	
	public float getPreventPawnTantrumAfterCatharsisDays() {
		return this.preventPawnTantrumAfterCatharsisDays;
	}
	
	
	public void setPreventPawnTantrumAfterCatharsisDays(final float preventPawnTantrumAfterCatharsisDays) {
		this.preventPawnTantrumAfterCatharsisDays = preventPawnTantrumAfterCatharsisDays;
	}
	
	
	public float getDefaultLightHue() {
		return this.defaultLightHue;
	}
	
	
	public void setDefaultLightHue(final float defaultLightHue) {
		this.defaultLightHue = defaultLightHue;
	}
	
	
	/**
	 * Returns the final field, which its initializer fixes at false and which no setter can
	 * change; it is an instance field, so it is read per object.
	 */
	public boolean isLiquidMassIsRenderedWithVariableHeight() {
		return liquidMassIsRenderedWithVariableHeight;
	}
	
	
	public boolean isPawnApplyBuildCreatesParticle() {
		return this.pawnApplyBuildCreatesParticle;
	}
	
	
	public void setPawnApplyBuildCreatesParticle(final boolean pawnApplyBuildCreatesParticle) {
		this.pawnApplyBuildCreatesParticle = pawnApplyBuildCreatesParticle;
	}
	
	
	public boolean isInitialShipSurroundedByElement() {
		return this.initialShipSurroundedByElement;
	}
	
	
	public void setInitialShipSurroundedByElement(final boolean initialShipSurroundedByElement) {
		this.initialShipSurroundedByElement = initialShipSurroundedByElement;
	}
	
	
	public String getInitialShipSurroundedByElementId() {
		return this.initialShipSurroundedByElementId;
	}
	
	
	/**
	 * Under NonNullByDefault the id must not be null; the string is stored as given, without any
	 * lookup.
	 */
	public void setInitialShipSurroundedByElementId(final String initialShipSurroundedByElementId) {
		this.initialShipSurroundedByElementId = initialShipSurroundedByElementId;
	}
	
	
	public float getInitialShipSurroundedByElementTotalMass() {
		return this.initialShipSurroundedByElementTotalMass;
	}
	
	
	public void setInitialShipSurroundedByElementTotalMass(final float initialShipSurroundedByElementTotalMass) {
		this.initialShipSurroundedByElementTotalMass = initialShipSurroundedByElementTotalMass;
	}
	
	
	public boolean isPawnApplyDeconstructCreatesParticle() {
		return this.pawnApplyDeconstructCreatesParticle;
	}
	
	
	public void setPawnApplyDeconstructCreatesParticle(final boolean pawnApplyDeconstructCreatesParticle) {
		this.pawnApplyDeconstructCreatesParticle = pawnApplyDeconstructCreatesParticle;
	}
	
	
	public int getForgetfulPawnForgetsTaskPerTicks() {
		return this.forgetfulPawnForgetsTaskPerTicks;
	}
	
	
	public void setForgetfulPawnForgetsTaskPerTicks(final int forgetfulPawnForgetsTaskPerTicks) {
		this.forgetfulPawnForgetsTaskPerTicks = forgetfulPawnForgetsTaskPerTicks;
	}
	
	
	public float getPawnNearbyDistanceInTiles() {
		return this.pawnNearbyDistanceInTiles;
	}
	
	
	public void setPawnNearbyDistanceInTiles(final float pawnNearbyDistanceInTiles) {
		this.pawnNearbyDistanceInTiles = pawnNearbyDistanceInTiles;
	}
	
	
	public int getMaximumPawnPresenceTicksWindow() {
		return this.maximumPawnPresenceTicksWindow;
	}
	
	
	public void setMaximumPawnPresenceTicksWindow(final int maximumPawnPresenceTicksWindow) {
		this.maximumPawnPresenceTicksWindow = maximumPawnPresenceTicksWindow;
	}
	
	
	public float getTargetWindowForPawnPresenceInGameSeconds() {
		return this.targetWindowForPawnPresenceInGameSeconds;
	}
	
	
	public void setTargetWindowForPawnPresenceInGameSeconds(final float targetWindowForPawnPresenceInGameSeconds) {
		this.targetWindowForPawnPresenceInGameSeconds = targetWindowForPawnPresenceInGameSeconds;
	}
	
	
	public int getResetReservedMassForSupplyErrandsEveryTicks() {
		return this.resetReservedMassForSupplyErrandsEveryTicks;
	}
	
	
	public void setResetReservedMassForSupplyErrandsEveryTicks(final int resetReservedMassForSupplyErrandsEveryTicks) {
		this.resetReservedMassForSupplyErrandsEveryTicks = resetReservedMassForSupplyErrandsEveryTicks;
	}
	
	
	public boolean isOccasionallyResetReservedMassForSupplyErrands() {
		return this.occasionallyResetReservedMassForSupplyErrands;
	}
	
	
	public void setOccasionallyResetReservedMassForSupplyErrands(final boolean occasionallyResetReservedMassForSupplyErrands) {
		this.occasionallyResetReservedMassForSupplyErrands = occasionallyResetReservedMassForSupplyErrands;
	}
	
	
	public int getOnlyRunDiscoverySimulationEveryTicks() {
		return this.onlyRunDiscoverySimulationEveryTicks;
	}
	
	
	public void setOnlyRunDiscoverySimulationEveryTicks(final int onlyRunDiscoverySimulationEveryTicks) {
		this.onlyRunDiscoverySimulationEveryTicks = onlyRunDiscoverySimulationEveryTicks;
	}
	
	
	public float getPawnGenerationUsesSeedPawnChance() {
		return this.pawnGenerationUsesSeedPawnChance;
	}
	
	
	public void setPawnGenerationUsesSeedPawnChance(final float pawnGenerationUsesSeedPawnChance) {
		this.pawnGenerationUsesSeedPawnChance = pawnGenerationUsesSeedPawnChance;
	}
	
	
	public float getPawnsChangeIdleThoughtsEveryWorldDays() {
		return this.pawnsChangeIdleThoughtsEveryWorldDays;
	}
	
	
	public void setPawnsChangeIdleThoughtsEveryWorldDays(final float pawnsChangeIdleThoughtsEveryWorldDays) {
		this.pawnsChangeIdleThoughtsEveryWorldDays = pawnsChangeIdleThoughtsEveryWorldDays;
	}
	
	
	public int getPawnMaximumUnitsOfFoodToPickUp() {
		return this.pawnMaximumUnitsOfFoodToPickUp;
	}
	
	
	public void setPawnMaximumUnitsOfFoodToPickUp(final int pawnMaximumUnitsOfFoodToPickUp) {
		this.pawnMaximumUnitsOfFoodToPickUp = pawnMaximumUnitsOfFoodToPickUp;
	}
	
	
	/**
	 * Turning this flag off leaves massAtEdgeOfWorldDeletedPercentPerSecond unchanged, since the
	 * two are separate private fields.
	 */
	public boolean isDeleteMassAtEdgesOfWorld() {
		return this.deleteMassAtEdgesOfWorld;
	}
	
	
	public void setDeleteMassAtEdgesOfWorld(final boolean deleteMassAtEdgesOfWorld) {
		this.deleteMassAtEdgesOfWorld = deleteMassAtEdgesOfWorld;
	}
	
	
	public float getMassAtEdgeOfWorldDeletedPercentPerSecond() {
		return this.massAtEdgeOfWorldDeletedPercentPerSecond;
	}
	
	
	public void setMassAtEdgeOfWorldDeletedPercentPerSecond(final float massAtEdgeOfWorldDeletedPercentPerSecond) {
		this.massAtEdgeOfWorldDeletedPercentPerSecond = massAtEdgeOfWorldDeletedPercentPerSecond;
	}
	
	
	/**
	 * How often character states will be updated
	 * <p/>
	 * This will affect how quickly characters move between tiles, etc
	 */
	public int getOnlyRunCharacterSimulationEveryTicks() {
		return this.onlyRunCharacterSimulationEveryTicks;
	}
	
	
	public void setOnlyRunCharacterSimulationEveryTicks(final int onlyRunCharacterSimulationEveryTicks) {
		this.onlyRunCharacterSimulationEveryTicks = onlyRunCharacterSimulationEveryTicks;
	}
	
	
	/**
	 * How often item states will be updated
	 * <p/>
	 * This will affect how quickly items dissolve into element simulations
	 */
	public int getOnlyRunItemSimulationEveryTicks() {
		return this.onlyRunItemSimulationEveryTicks;
	}
	
	
	public void setOnlyRunItemSimulationEveryTicks(final int onlyRunItemSimulationEveryTicks) {
		this.onlyRunItemSimulationEveryTicks = onlyRunItemSimulationEveryTicks;
	}
	
	
	/**
	 * Returns the current element interval, which may differ from the one used to derive
	 * onlyRunMassPacketSimulationEveryTicks if it was changed after construction.
	 */
	public int getOnlyRunElementSimulationEveryTicks() {
		return this.onlyRunElementSimulationEveryTicks;
	}
	
	
	/**
	 * Cleanup interval, 20 by default, readable through this getter and the public field alike.
	 */
	public int getOnlyRunCleanupSimulationEveryTicks() {
		return this.onlyRunCleanupSimulationEveryTicks;
	}
	
	
	
	/**
	 * Returns the stored mass-packet interval, 24 with the defaults (4 * 6) or whatever
	 * setOnlyRunMassPacketSimulationEveryTicks last stored; it is not recomputed from the element
	 * interval on each call.
	 */
	public int getOnlyRunMassPacketSimulationEveryTicks() {
		return this.onlyRunMassPacketSimulationEveryTicks;
	}

}
