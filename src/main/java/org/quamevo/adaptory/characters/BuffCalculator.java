/*
 * Computes pawn stat values from buff effects, decides whether conditional pawn buffs currently
 * hold, and formats buff amounts and expiry times for display. Effects are gated per pawn by
 * required and excluded trait ids, flattened across sources, then folded onto a base value per
 * speed in the declaration order of their functions. buffShouldApply checks trait and buff-id
 * lists first, then compares one or two numeric queries against configured values. getValue turns
 * each query name into a number read from the world, the pawn's cell or the pawn, with booleans
 * encoded as TRUE_VALUE and FALSE_VALUE.
 */
package org.quamevo.adaptory.characters;

import java.util.Collection;
import java.util.Comparator;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.BuildingTypeTag;
import org.quamevo.adaptory.game.PawnPresenceMap;
import org.quamevo.adaptory.game.RestrictedByTraits;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.PawnBuff;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.PawnTraitWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.simulation.ElementTask;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.DefinedComparator;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.HasImmutableWorldData;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class BuffCalculator {

    private static final GdxLog log = GdxLog.newLog(BuffCalculator.class);

    /**
     * Boolean queries in getValue return these numbers so that comparators can test them like any
     * other value; the deprecated "isTrue" comparator checks for exactly 1.
     */
    public static final double TRUE_VALUE = 1D;
    public static final double FALSE_VALUE = 0D;

    /**
     * Separates alternative labels in the argument of the "pawn.stateLabelEquals" query, so
     * "idle|eating" matches either label.
     */
    public static final String STATE_LABEL_ONE_OF_SEPARATOR = "|";

    public static float applyMultiply(float value, float buff) {
        return value * buff;
    }

    /**
     * A factor of 1 changes nothing, so it shows as "-". Otherwise the factor is shown as a whole
     * percent; for example, 1.25 gives "x 125%".
     */
    public static String describeMultiply(float buff) {
        if (buff == 1f) return "-";
        return SafeStringFormatter.stringFormat("x %.0f%%", buff * 100f);
    }

    public static float applyIncrease(float value, float buff) {
        return value + buff;
    }

    /**
     * The buff is a fraction, scaled by 100 for display. The sign is written out and the magnitude
     * is formatted, so -0.1 with dp 0 gives "-10%" and 0.05 with dp 1 gives "+5.0%". Zero shows as
     * "-".
     */
    public static String describeIncrease(float buff, int dp) {
        if (buff == 0f) return "-";
        if (buff < 0f) {
            return SafeStringFormatter.stringFormat("-" + getPercentStringFormat(dp), -(buff * 100f));
        }
        return SafeStringFormatter.stringFormat("+" + getPercentStringFormat(dp), buff * 100f);
    }

    /**
     * Only 0 to 3 decimal places are supported; any other dp throws UnsupportedOperationException.
     */
    private static String getPercentStringFormat(int dp) {
        switch (dp) {
            case 0: return "%.0f%%";
            case 1: return "%.1f%%";
            case 2: return "%.2f%%";
            case 3: return "%.3f%%";
            default: throw new UnsupportedOperationException(SafeStringFormatter.sf("not implemented for %s", dp));
        }
    }

    /**
     * Unlike describeIncrease, the value is taken as already in percent units and is not scaled;
     * for example, 12.5 with dp 1 gives "12.5%". There is no sign or "-" handling.
     */
    public static String describePercent(float percent, int dp) {
        return SafeStringFormatter.stringFormat(getPercentStringFormat(dp), percent);
    }

    /**
     * @return all the buff effects of the source that currently apply to the Pawn
     */
    public static RequiringList<PawnBuffEffect> getActiveEffectsFromSource(CustomPawnImmutable pawn, PawnEffectSource source) {
        RequiringList<PawnBuffEffect> result = new RequiringArrayList<>();
        // Individual effects are kept only if the pawn passes their trait requirements.
        result.addAll(source.getEffects().filter(new Predicate<PawnBuffEffect>() {
            @Override
            public boolean test(PawnBuffEffect t) {
                return effectShouldApply(t, pawn);
            }
        }));
        // A category is gated by traits as a whole. If it passes, it expands into one effect for
        // each speed in the category, all sharing the category's function and amount. For example,
        // a category with three speeds adds three effects.
        for (PawnBuffEffectCategory category : source.getEffectCategories()) {
            if (effectShouldApply(category, pawn)) {
                for (PawnSpeed speed : category.getCategory().getSpeeds()) {
                    result.add(new PawnBuffEffect(speed, category.getFunction(), category.getEffectiveAmount()));
                }
            }
        }
        return result;
    }

    /**
     * @return all the buff effects that currently apply to the Pawn, flattened from all active sources
     */
    public static RequiringList<PawnBuffEffect> getActiveEffectsFor(CustomPawnImmutable pawn, Collection<? extends PawnEffectSource> active) {
        // Results keep source order and are not deduplicated, so the same effect from two sources
        // counts twice when applied.
        RequiringList<PawnBuffEffect> result = new RequiringArrayList<>();
        for (PawnEffectSource source : active) {
            result.addAll(getActiveEffectsFromSource(pawn, source));
        }
        return result;
    }

    /**
     * @param base a base value for the Pawn stat
     * @param activeEffects active buffs and traits that have already been filtered for applicability to the Pawn via getActiveEffectsFor
     *
     * @return the base value after applying all the active effects for the speed
     */
    public static float apply(final float base, final PawnSpeed speed, RequiringList<PawnBuffEffect> activeEffects) {
        // Selects every function kind for this speed, so clamps, additions and multipliers all act
        // on the base.
        return apply(base, speed, activeEffects, new Predicate<PawnBuffEffect>() {

            @Override
            public boolean test(PawnBuffEffect t) {
                return t.getSpeed().equals(speed);
            }
        });
    }

    private static float apply(final float base, final PawnSpeed speed, RequiringList<PawnBuffEffect> activeEffects, Predicate<PawnBuffEffect> filter) {
        RequiringList<PawnBuffEffect> effectsForSpeed = activeEffects.filter(filter).copy();
        // Effects are sorted by the declaration order of their function enum constants. Clamping,
        // adding and multiplying don't commute, so this fixes the result regardless of source
        // order. For example, with base 10, ADD 5 and MULTIPLY_FACTOR 2 give 30 if ADD is declared
        // first and 25 otherwise.
        effectsForSpeed.sort(new Comparator<PawnBuffEffect>() {

            @Override
            public int compare(PawnBuffEffect o1, PawnBuffEffect o2) {
                return o1.getFunction().compareTo(o2.getFunction());
            }
        });

        float value = base;
        for (PawnBuffEffect effect : effectsForSpeed) {
            switch(effect.getFunction()) {
                // AT_LEAST acts as a floor: a value of 3 with an AT_LEAST amount of 5 becomes 5.
                // AT_MOST below is the matching ceiling.
                case AT_LEAST:
                    value = Math.max(value, effect.getEffectiveAmount());
                    break;
                case AT_MOST:
                    value = Math.min(value, effect.getEffectiveAmount());
                    break;
                case ADD:
                    value += effect.getEffectiveAmount();
                    break;
                // Both multiply variants are applied the same way here; the effective amount is
                // used as the factor.
                case MULTIPLY_DELTA:
                case MULTIPLY_FACTOR:
                    value *= effect.getEffectiveAmount();
                    break;
                // Any function constant not handled above fails loudly instead of being skipped.
                default:
                    throw new IllegalArgumentException(SafeStringFormatter.sf("unknown function '%s' for %s", effect.getFunction(), effect));
            }
        }

        return value;
    }

    /**
     * @param activeEffects active buffs and traits that have already been filtered for applicability to the Pawn via getActiveEffectsFor
     *
     * @return the combined multiplier of the multiplying effects for the speed, starting from 1
     */
    public static float getMultiplier(final PawnSpeed speed, RequiringList<PawnBuffEffect> activeEffects) {
        // Starts at 1 so that no matching effects yields a neutral multiplier; factors 1.5 and 0.5
        // combine to 0.75.
        float base = 1f;
        return apply(base, speed, activeEffects, new Predicate<PawnBuffEffect>() {

            @Override
            public boolean test(PawnBuffEffect t) {
                return t.getFunction().isMultiplier() && t.getSpeed().equals(speed);
            }
        });
    }

    /**
     * @param activeEffects active buffs and traits that have already been filtered for applicability to the Pawn via getActiveEffectsFor
     *
     * @return the combined increase (positive or negative) of the non-multiplying effects for the speed, starting from 0
     */
    public static float getIncrease(final PawnSpeed speed, RequiringList<PawnBuffEffect> activeEffects) {
        // Starts at 0 so the result is a net change; ADD 0.1 and ADD -0.3 give -0.2. Any
        // non-multiplier clamp in the list acts against this running total, not against a stat
        // value.
        float base = 0f;
        return apply(base, speed, activeEffects, new Predicate<PawnBuffEffect>() {

            @Override
            public boolean test(PawnBuffEffect t) {
                return !t.getFunction().isMultiplier() && t.getSpeed().equals(speed);
            }
        });
    }

    /**
     * Expiry is inclusive: a buff expiring at tick 100 counts as expired when the world tick is
     * 100.
     */
    public static boolean hasBuffExpired(int expiresAtTick, int worldTick) {
        return worldTick >= expiresAtTick;
    }

    public static boolean buffShouldApply(PawnBuff buff, BuffCalculatorContext context) {
        PawnWrite pawn = context.getPawn();
        World world = context.getWorld();

        // All four id lists must pass before any world query runs. Any failure returns false at
        // once.
        for (String traitId : buff.getRequiresTraitIds()) {
            if (!pawn.hasTraitWithId(traitId)) return false;
        }
        for (String traitId : buff.getUnlessTraitIds()) {
            if (pawn.hasTraitWithId(traitId)) return false;
        }
        for (String buffId : buff.getRequiresPawnBuffIds()) {
            if (!pawn.hasActiveBuffWithId(buffId, world)) return false;
        }
        for (String buffId : buff.getUnlessPawnBuffIds()) {
            if (pawn.hasActiveBuffWithId(buffId, world)) return false;
        }

        // The configured value is both the comparison target and the argument of getValue; the
        // "nearby...Within" queries truncate it to a search radius.
        double expected = buff.getValue();
        double actual = getValue(buff.requireSelect(), context, buff.getSelectArgument(), expected);
        DefinedComparator test = buff.requireTest();
        boolean result;
        // Comparators flagged as taking no numbers test only the measured value, so expected is
        // ignored for them.
        if (test.isNoNumbers()) {
            result = test.doComparison(actual);
        } else {
            result = test.doComparison(actual, expected);
        }

        // The second condition is checked only when the first passed and a second query is
        // configured, so both must hold.
        if (result && buff.hasSelect2()) {
            expected = buff.getValue2();
            actual = getValue(buff.requireSelect2(), context, buff.getSelectArgument2(), expected);
            test = buff.requireTest2();
            if (test.isNoNumbers()) {
                result = result && test.doComparison(actual);
            } else {
                result = result && test.doComparison(actual, expected);
            }
        }

        return result;
    }

    /**
     * Returns true only if every required trait is present and no excluded trait is. Empty lists
     * impose nothing, so an unrestricted effect always applies.
     */
    public static boolean effectShouldApply(RestrictedByTraits effect, BasePawnDocs pawn) {
        for (String traitId : effect.getRequiresTraitIds()) {
            if (!pawn.hasTraitWithId(traitId)) return false;
        }
        for (String traitId : effect.getUnlessTraitIds()) {
            if (pawn.hasTraitWithId(traitId)) return false;
        }

        return true;
    }

    /**
     * @deprecated Use {@link DefinedComparator} instead.
     */
    @Deprecated
    public static boolean evaluateComparator(double expectedValue, double actualValue, String comparator) {
        // Argument order is expected first, then actual, and each operator compares actual against
        // expected. "isTrue" ignores expected and checks for 1. A null comparator makes the string
        // switch throw NullPointerException, and an unknown operator throws
        // IllegalArgumentException.
        switch (comparator) {
            case "<": case "lt":
                return actualValue < expectedValue;
            case ">": case "gt":
                return actualValue > expectedValue;
            case "<=": case "lte":
                return actualValue <= expectedValue;
            case ">=": case "gte":
                return actualValue >= expectedValue;
            case "=": case "==": case "eq":
                return actualValue == expectedValue;
            case "!=": case "<>": case "ne":
                return actualValue != expectedValue;
            case "isTrue":
                return actualValue == 1D;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.sf("unknown comparison operator %s", comparator));
        }
    }

    /**
     * Bundles the world, simulation config and pawn needed for one buff evaluation. All three are
     * fixed at construction.
     */
    public static class BuffCalculatorContext {
        private final World world;
        private final SimulationConfig simulationConfig;
        private final PawnWrite pawn;

        public BuffCalculatorContext(World world, SimulationConfig simulationConfig, PawnWrite pawn) {
            super();
            this.world = world;
            this.simulationConfig = simulationConfig;
            this.pawn = pawn;
        }

        public World getWorld() {
            return world;
        }

        public SimulationConfig getSimulationConfig() {
            return simulationConfig;
        }

        public PawnWrite getPawn() {
            return pawn;
        }
    }

    /**
     * Maps a query name to a number. Booleans come back as TRUE_VALUE or FALSE_VALUE. The
     * "nearby...Within" queries return the distance to the nearest match, or Float.MAX_VALUE when
     * nothing matches, so a "<" test against the radius passes only when something was found.
     * Queries that read optionalArgument require it to be present.
     */
    private static double getValue(String select, BuffCalculatorContext context, @Nullable String optionalArgument, double expected) {
        World world = context.getWorld();
        PawnWrite pawn = context.getPawn();

        switch (select) {
            case "always":
                return 1D;
            case "world.averageMassAroundPawn":
                return averageMassAroundPawn(world, pawn);
            case "world.minimumMassAroundPawn":
                return minimumMassAroundPawn(world, pawn);
            case "world.maximumMassAroundPawn":
                return maximumMassAroundPawn(world, pawn);
            case "world.isMorning":
                return world.isMorningForTrait(context.getSimulationConfig()) ? TRUE_VALUE : FALSE_VALUE;
            case "world.isAfternoon":
                return world.isAfternoonForTrait(context.getSimulationConfig()) ? TRUE_VALUE : FALSE_VALUE;
            case "world.isEvening":
                return world.isEveningForTrait(context.getSimulationConfig()) ? TRUE_VALUE : FALSE_VALUE;
            case "world.isNight":
                return world.isNightForTrait(context.getSimulationConfig()) ? TRUE_VALUE : FALSE_VALUE;
            case "world.nearbyAlienRuinsWithin":
                // The double is truncated to an int radius, so 5.9 searches within 5.
                return nearbyAlienRuinsWithin(world, pawn.getPosition(), (int) expected);
            case "world.nearbyBreatheable":
            	// Returns a count of oxygen tiles, not a distance, and ignores the configured
            	// value.
            	return nearbyBreatheableTiles(world, pawn.getPosition());
            case "world.nearbyPlantWithin":
                return nearbyPlantWithin(world, pawn.getPosition(), (int) expected);
            case "world.nearbyPlantOrAgriculturalBuildingWithin":
            	// Both searches use the same radius, and the nearer of the two distances wins. The
            	// result is Float.MAX_VALUE only when neither a plant nor an agricultural building
            	// is found.
            	float nearbyPlant = nearbyPlantWithin(world, pawn.getPosition(), (int) expected);
            	BuildingTypeTag tag = BuildingTypeTag.AGRICULTURAL;
                float nearbyAgricultural = nearbyAliveBuildingWithBuildingTypeTagWithin(world, pawn.getPosition(),
                		tag, (int) expected);
                return Math.min(nearbyPlant, nearbyAgricultural);
            case "world.nearbyAliveAndAwakePawnWithTraitWithin":
                return nearbyAliveAndAwakePawnWithTraitWithin(world, NullUtils.requireNonNull("traitId", optionalArgument), pawn.getPosition(), (int) expected);
            case "world.nearbyAliveAndAwakePawnWithPawnBuffWithin":
                return nearbyAliveAndAwakePawnWithPawnBuffWithin(world, NullUtils.requireNonNull("pawnBuffId", optionalArgument), pawn.getPosition(), (int) expected);
            case "world.nearbyAliveBuildingTypeWithin":
                return nearbyAliveBuildingTypeWithin(world, NullUtils.requireNonNull("buildingTypeId", optionalArgument), pawn.getPosition(), (int) expected);
            case "world.nearbyAliveBuildingWithBuildingTypeTagWithin":
                String buildingTagId = NullUtils.requireNonNull("buildingTagId", optionalArgument);
                // Enum valueOf throws IllegalArgumentException for a tag name that is not a
                // constant. It reuses the tag local declared in an earlier case.
                tag = BuildingTypeTag.valueOf(buildingTagId);
                return nearbyAliveBuildingWithBuildingTypeTagWithin(world, pawn.getPosition(), tag, (int) expected);
            case "world.nearbyItemNotStoredInsideBuildingWithin":
                return nearbyItemNotStoredInsideBuildingWithin(world, pawn.getPosition(), (int) expected);
            case "world.nearbyUnburiedRelicWithin":
                return nearbyUnburiedRelicWithin(world, pawn.getPosition(), (int) expected);
            case "world.pendingNonAutomaticErrands":
                return pendingNonAutomaticErrands(world);
            case "cell.lightLevel":
                return world.getCell(pawn.getPosition()).getLightLevel();
            case "cell.inAurora":
                return world.getCell(pawn.getPosition()).isInAurora() ? TRUE_VALUE : FALSE_VALUE;
            case "pawn.oxygenLevel":
                return pawn.getOxygenLevel();
            case "pawn.happiness":
                return pawn.getHappiness();
            case "pawn.highestNearbyPresenceWithTrait":
            	return getHighestNearbyPresenceWithTrait(world, pawn, NullUtils.requireNonNull("traitId", optionalArgument));
            case "pawn.presenceWithBestFriend":
                return getPresenceWithBestFriend(world, pawn);
            case "pawn.presenceWithWorstFriend":
                return getPresenceWithWorstFriend(world, pawn);
            case "pawn.sleepingOnFloor":
            	// Floor sleeping means the pawn has the "sleeping" buff active without "in-bed".
            	PawnBuff sleeping = world.requirePawnBuff("sleeping");
            	PawnBuff inBed = world.requirePawnBuff("in-bed");
            	if (!pawn.getBuffs().hasActiveBuff(sleeping)) return FALSE_VALUE;
            	if (pawn.getBuffs().hasActiveBuff(inBed)) return FALSE_VALUE;
            	return TRUE_VALUE;
            case "pawn.stamina":
                return pawn.getStamina();
            case "pawn.hunger":
                return pawn.getHunger();
            case "pawn.social":
                return pawn.getSocial();
            case "pawn.hasPawnBuffId":
            	String buffId = NullUtils.requireNonNull("pawnBuffId", optionalArgument);
            	return (pawn.hasActiveBuffWithId(buffId, world)) ? TRUE_VALUE : FALSE_VALUE;
            case "pawn.stateLabelEquals":
            	String currentLabel = pawn.getStateLabel();
            	// A pawn with no state label fails before the argument is checked.
            	if (currentLabel == null) return FALSE_VALUE;
            	String expectedLabel = NullUtils.requireNonNull("stateLabel", optionalArgument);
            	// String.split takes a regex, where "|" means alternation, so the separator is
            	// quoted; "idle|eating" splits into "idle" and "eating".
            	String[] expectedLabels = expectedLabel.split(Pattern.quote(STATE_LABEL_ONE_OF_SEPARATOR));
            	for (String label : expectedLabels) {
            		if (currentLabel.equals(label)) return TRUE_VALUE;
            	}
            	return FALSE_VALUE;
            case "pawn.yesterdayDigging":
            	// Reads yesterday's tracked activity for the DIGGING runtime state, or 0 when no
            	// entry exists.
            	RuntimeState state = pawn.getRuntimeState("DIGGING");
            	PawnActivityTracker track = world.getPawnActivityTracker();
            	return track.getYesterdayActivity(pawn).getOrDefault(state, 0f);
            case "pawn.hasActiveSupplyGoal":
            	return pawn.hasAnyCurrentSupplyGoals() ? TRUE_VALUE : FALSE_VALUE;
            case "pawn.targetBuildingTypeHasBuildingTypeTag":
            	// With no target building the query is false, and the tag argument is only
            	// required when a target exists.
            	@Nullable BuildingType buildingType = PawnDoing.getTargetBuildingType(pawn, world);
            	if (buildingType == null) {
            		return FALSE_VALUE;
            	}
            	String tagId = NullUtils.requireNonNull("tagId", optionalArgument);
            	tag = BuildingTypeTag.valueOf(tagId);
            	return (buildingType.getWikiTags().contains(tag)) ? TRUE_VALUE : FALSE_VALUE;
            // Unknown query names throw rather than evaluate to a default.
            default:
                throw new IllegalArgumentException(SafeStringFormatter.sf("unknown query %s", select));
        }
    }

    /**
     * Averages mass over the valid points the pawn affects, skipping points outside the parent
     * world. Masses 2, 4 and 6 give 4, and no valid points give 0.
     */
    private static double averageMassAroundPawn(World world, PawnWrite pawn) {
        double mass = 0;
        int count = 0;
        for (WorldPoint point : pawn.getWorldPointsAffectedByThis()) {
            if (!world.isValidWithinParentWorld(point)) continue;
            WorldCellWritePermissions cell = world.getCell(point);
            mass += cell.getMass();
            count++;
        }
        if (count == 0) {
            return 0;
        }
        return mass / count;
    }

    /**
     * With no valid points this returns Double.MAX_VALUE, which fails any "<" test.
     */
    private static double minimumMassAroundPawn(World world, PawnWrite pawn) {
        double mass = Double.MAX_VALUE;
        for (WorldPoint point : pawn.getWorldPointsAffectedByThis()) {
            if (!world.isValidWithinParentWorld(point)) continue;
            WorldCellWritePermissions cell = world.getCell(point);
            double m = cell.getMass();
            if (m < mass) mass = m;
        }
        return mass;
    }

    /**
     * Starts at the most negative finite double, which is returned unchanged when no point is
     * valid.
     */
    private static double maximumMassAroundPawn(World world, PawnWrite pawn) {
        double mass = -Double.MAX_VALUE;
        for (WorldPoint point : pawn.getWorldPointsAffectedByThis()) {
            if (!world.isValidWithinParentWorld(point)) continue;
            WorldCellWritePermissions cell = world.getCell(point);
            double m = cell.getMass();
            if (m > mass) mass = m;
        }
        return mass;
    }

    /**
     * A pawn without a best friend scores 0 presence.
     */
    private static double getPresenceWithBestFriend(World world, PawnWrite pawn) {
        BasePawnDocs friend = pawn.getRelationshipBestFriend();
        if (friend == null) return 0;
        return getPresenceWithPawn(world, pawn, friend);
    }

    private static double getPresenceWithWorstFriend(World world, PawnWrite pawn) {
        BasePawnDocs friend = pawn.getRelationshipWorstFriend();
        if (friend == null) return 0;
        return getPresenceWithPawn(world, pawn, friend);
    }

	/**
	 * Reads the weighted presence from the pawn's own presence map, keyed by the other pawn's id.
	 */
	private static double getPresenceWithPawn(World world, PawnWrite pawn,
			BasePawnDocs friend) {
		return pawn.getPawnPresenceMap().getWeightedPresenceFor(friend.getId());
	}

	/**
	 * Returns -1 when no pawn in the presence map has the trait, which sets that case apart from
	 * zero presence. Each id in the map must resolve to a pawn in the world.
	 */
	private static double getHighestNearbyPresenceWithTrait(World world,
			PawnWrite pawn, String traitId) {
		float highestValue = -1f;
		PawnPresenceMap presenceMap = pawn.getPawnPresenceMap();
    	for (long pawnId : presenceMap.getPresence().keySet()) {
    		PawnWrite other = world.getPawns().requireById(pawnId);
    		if (other.hasTraitWithId(traitId)) {
    			float pct = presenceMap.getWeightedPresenceFor(pawnId);
    			if (pct > highestValue) {
    				highestValue = pct;
    			}
    		}
    	}
		return highestValue;
	}

	private static int pendingNonAutomaticErrands(World world) {
		return world.getPendingNonAutomaticErrandsCount();
	}

    /**
     * Searches a square from (x-r, y-r) with sides of 2r; at (10, 10) with r 3 that covers 7 to 13
     * on each axis. Only unburied relics count, and the smallest distance is returned, or
     * Float.MAX_VALUE if none is found.
     */
    private static float nearbyUnburiedRelicWithin(World world, WorldPoint position,
			int expected) {
    	float minimumDistance = Float.MAX_VALUE;
    	WorldArea area = new WorldArea(position.getX() - expected, position.getY() - expected, expected * 2, expected * 2);
    	for (ItemWrite item : world.getItems(area, candidate -> !candidate.isBuried() && candidate.requireItemType().isRelic())) {
    		float dist = PathfindingNetwork.distance(position, item.getPosition());
    		if (dist < minimumDistance) minimumDistance = dist;
    	}
    	return minimumDistance;
	}
	
    /**
     * Counts loose items only: items that are not buried and not stored inside a building.
     */
    private static float nearbyItemNotStoredInsideBuildingWithin(World world, WorldPoint position,
			int expected) {
    	float minimumDistance = Float.MAX_VALUE;
    	WorldArea area = new WorldArea(position.getX() - expected, position.getY() - expected, expected * 2, expected * 2);
    	for (ItemWrite item : world.getItems(area, candidate -> !candidate.isBuried() && !candidate.isStoredInsideBuilding())) {
    		float dist = PathfindingNetwork.distance(position, item.getPosition());
    		if (dist < minimumDistance) minimumDistance = dist;
    	}
    	return minimumDistance;
	}
	
	/**
	 * Any building whose type is an alien ruin qualifies; whether it is dead is not checked.
	 */
	private static float nearbyAlienRuinsWithin(World world, WorldPoint position, int expected) {
    	float minimumDistance = Float.MAX_VALUE;
    	WorldArea area = new WorldArea(position.getX() - expected, position.getY() - expected, expected * 2, expected * 2);
    	for (BuildingWrite building : world.getBuildings(area, candidate -> candidate.requireBuildingType().isAlienRuin())) {
    		float dist = PathfindingNetwork.distance(position, building.getPosition());
    		if (dist < minimumDistance) minimumDistance = dist;
    	}
    	return minimumDistance;
	}

	/**
	 * Only buildings that are not dead and whose type carries the tag are considered.
	 */
	private static float nearbyAliveBuildingWithBuildingTypeTagWithin(World world, WorldPoint position, BuildingTypeTag tag, int expected) {
    	float minimumDistance = Float.MAX_VALUE;
    	WorldArea area = new WorldArea(position.getX() - expected, position.getY() - expected, expected * 2, expected * 2);
    	for (BuildingWrite building : world.getBuildings(area, candidate -> !candidate.isDead() && candidate.requireBuildingType().getWikiTags().contains(tag))) {
    		float dist = PathfindingNetwork.distance(position, building.getPosition());
    		if (dist < minimumDistance) minimumDistance = dist;
    	}
    	return minimumDistance;
	}

	/**
	 * Every plant in the square counts, with no further filtering.
	 */
	private static float nearbyPlantWithin(World world, WorldPoint position, int expected) {
        float minimumDistance = Float.MAX_VALUE;
        WorldArea area = new WorldArea(position.getX() - expected, position.getY() - expected, expected * 2, expected * 2);
        for (PlantWrite plant : world.getPlants(area)) {
            float dist = PathfindingNetwork.distance(position, plant.getPosition());
            if (dist < minimumDistance) minimumDistance = dist;
        }
        return minimumDistance;
    }

	/**
	 * Candidates come from every pawn in the world rather than an area around the position. Dead
	 * and sleeping pawns are skipped. The trait list is scanned only for pawns nearer than the
	 * current best, so farther pawns cost just a distance check.
	 */
	private static float nearbyAliveAndAwakePawnWithTraitWithin(World world, String traitId, WorldPoint position, int expected) {
        float minimumDistance = Float.MAX_VALUE;
        for (PawnWrite pawn : world.getPawns()) {
            if (!pawn.isAlive()) continue;
            if (pawn.isSleeping()) continue;
            float dist = PathfindingNetwork.distance(position, pawn.getPosition());
            if (dist < minimumDistance) {
                boolean matches = false;
                for (PawnTraitWrite trait : pawn.getAllPawnTraits()) {
                	if (trait.requireTrait().getId().equals(traitId)) {
                		matches = true;
                		break;
                	}
                }
                if (matches) minimumDistance = dist;
            }
        }
        return minimumDistance;
    }

	/**
	 * Same scan as the trait query, but matches a buff id among each pawn's buffs as of the
	 * current world state.
	 */
	private static float nearbyAliveAndAwakePawnWithPawnBuffWithin(World world, String pawnBuffId, WorldPoint position, int expected) {
        float minimumDistance = Float.MAX_VALUE;
        for (PawnWrite pawn : world.getPawns()) {
            if (!pawn.isAlive()) continue;
            if (pawn.isSleeping()) continue;
            float dist = PathfindingNetwork.distance(position, pawn.getPosition());
            if (dist < minimumDistance) {
                boolean matches = false;
                for (PawnBuff buff : pawn.getBuffs().asAt(world)) {
                	if (buff.getId().equals(pawnBuffId)) {
                		matches = true;
                		break;
                	}
                }
                if (matches) minimumDistance = dist;
            }
        }
        return minimumDistance;
    }

	/**
	 * Matches buildings that are not dead and whose type id equals the argument exactly.
	 */
	private static float nearbyAliveBuildingTypeWithin(World world, String buildingTypeId, WorldPoint position, int expected) {
        float minimumDistance = Float.MAX_VALUE;
        WorldArea area = new WorldArea(position.getX() - expected, position.getY() - expected, expected * 2, expected * 2);
        for (BuildingWrite building : world.getBuildings(area, candidate -> !candidate.isDead() && candidate.requireBuildingType().getId().equals(buildingTypeId))) {
            float dist = PathfindingNetwork.distance(position, building.getPosition());
            if (dist < minimumDistance) minimumDistance = dist;
        }
        return minimumDistance;
    }
	
	/**
	 * Checks each offset in the pawn absorption pattern around the point and counts in-bounds
	 * cells whose element is oxygen. The result ranges from 0 to the number of offsets.
	 */
	private static int nearbyBreatheableTiles(World world, WorldPoint point) {
		Element breathable = world.requireElementOxygen();
		int count = 0;
		for (IntPair p : ElementTask.PAWN_ABSORPTION_LOCATIONS) {
			final WorldPoint test = point.add(p);
			if (world.isValid(test)) {
				Element e = world.getElementAt(test);
				if (e.equals(breathable)) {
					count++;
				}
			}
		}
		return count;
	}

    /**
     * Converts the remaining ticks to game seconds and floors them. Anything at or below zero
     * seconds shows as "-", so 0.9 seconds left displays "-" while 5.7 displays "5 sec".
     */
    public static String describeExpiry(int expiresAt, HasImmutableWorldData world) {
        int ticksLeft = expiresAt - world.getWorldTick();
        double seconds = Math.floor(world.getTimeManager().getExpectedGameSecondsForTicks(ticksLeft));
        if (seconds <= 0D) {
            return "-";
        }
        return SafeStringFormatter.stringFormat("%.0f sec", seconds);
    }
}
