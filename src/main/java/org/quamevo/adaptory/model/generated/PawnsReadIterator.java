/*
 * Queries the pawns held in a WorldSnapshot, limited by optional x/y bounds and an optional
 * Predicate, and offers one exact-match filter per pawn property. The inherited sparse-map
 * iteration gets its data through three overridden hooks: the position-keyed pawn map, the values
 * of the pawn lookup cache, and the snapshot's lookup by unique id. Each getAllWith method builds
 * a predicate with a private factory and hands it to filterIntoNewIterator. That method copies
 * this iterator's world and bounds into a new instance and ANDs the new predicate after any filter
 * already set, so calls can be chained and the receiver keeps its own filter. The getFirstWith,
 * requireFirstWith, requireOnlyWith and hasAnyWith methods sit on top of the matching getAllWith
 * method and differ only in how they answer.
 */
package org.quamevo.adaptory.model.generated;

import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnBuffCollection;
import org.quamevo.adaptory.characters.PawnMovementStyle;
import org.quamevo.adaptory.characters.PawnPriorityCollection;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.PawnPresenceMap;
import org.quamevo.adaptory.game.PawnStateMachine;
import org.quamevo.adaptory.game.RuntimeProperties;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.goals.PawnStep;
import org.quamevo.adaptory.game.types.generated.PawnTantrumType;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.game.types.generated.PersonalityType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.AbstractSparseMapContentsIterator;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Provides filtered iteration over elements in a {@link Iterable} stored in a {@link WorldSnapshot}. <br />
 * Additionally, it provides a number of filtering options.
 */
public class PawnsReadIterator extends AbstractSparseMapContentsIterator<@NonNull PawnRead, @NonNull WorldSnapshot> {
	/**
	 * Passes only the world, so no bounds and no filter reach the superclass from this
	 * constructor.
	 */
	public PawnsReadIterator(@NonNull final WorldSnapshot world) {
		super(world);
	}

	/**
	 * Bounds only the x range and leaves y to the superclass's two-bound constructor. Filtered
	 * copies made later by filterIntoNewIterator pass on all four stored bounds, whatever values
	 * the superclass gave the y pair.
	 */
	public PawnsReadIterator(
			@NonNull final WorldSnapshot world,
			final int fromX,
			final int toX
	) {
		super(world, fromX, toX);
	}

	/**
	 * Both ranges go straight through to the superclass. Nothing here checks that fromX <= toX or
	 * fromY <= toY, so reversed bounds arrive unchanged.
	 */
	public PawnsReadIterator(
			@NonNull final WorldSnapshot world,
			final int fromX,
			final int toX,
			final int fromY,
			final int toY
	) {
		super(world, fromX, toX, fromY, toY);
	}
	
	/**
	 * Turns the area into end coordinates by adding each size to its origin. For example, an area
	 * at x=10, y=4 with width 5 and height 3 becomes fromX 10, toX 15, fromY 4, toY 7. Whether an
	 * end coordinate is inclusive is up to the superclass.
	 */
	public PawnsReadIterator(
			@NonNull final WorldSnapshot world, 
			@NonNull WorldArea area
	) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height);
	}

	/**
	 * Same x-only bounds as the three-argument form, with the filter handed on as well.
	 */
	public PawnsReadIterator(
			@NonNull final WorldSnapshot world,
			final int fromX,
			final int toX,
			@NonNull final Predicate<@NonNull PawnRead> filter
	) {
		super(world, fromX, toX, filter);
	}

	/**
	 * The full form. filterIntoNewIterator always calls this one and copies the current world and
	 * all four bounds, so a derived iterator covers the same region as its source.
	 */
	public PawnsReadIterator(
			@NonNull final WorldSnapshot world,
			final int fromX,
			final int toX,
			final int fromY,
			final int toY,
			@NonNull final Predicate<@NonNull PawnRead> filter
	) {
		super(world, fromX, toX, fromY, toY, filter);
	}
	
	/**
	 * Area form of the filtered constructor, with the same end-coordinate arithmetic as the
	 * unfiltered area form; for example, x=0 with width 8 gives the x range 0 to 8.
	 */
	public PawnsReadIterator(
			@NonNull final WorldSnapshot world, 
			@NonNull WorldArea area,
			@NonNull final Predicate<@NonNull PawnRead> filter
	) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	/**
	 * Whole-snapshot form that passes a filter but no bounds.
	 */
	public PawnsReadIterator(
			@NonNull final WorldSnapshot world,
			@NonNull final Predicate<@NonNull PawnRead> filter
	) {
		super(world, filter);
	}

	/**
	 * Gives the superclass the snapshot's position-keyed pawn map, in which each WorldPoint maps
	 * to a list of pawns.
	 */
	@Override
	protected @NonNull RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull PawnRead>> getUnfilteredSparseMapFromWorld(
			final WorldSnapshot world
	) {
		// The cast goes through Object because Java rejects a direct cast between generic types
		// whose type arguments differ. No element check happens at run time, so the lists are
		// taken on trust to hold PawnRead values.
		return (RequiringMap<WorldPoint, RequiringList<@NonNull PawnRead>>) (Object) world
				.internalGetPawn();
	}

	@Override
	protected @NonNull Iterable<@NonNull PawnRead> getQuickIterableInAnyOrder(
			@NonNull final WorldSnapshot world
	) {
		return NullUtils
				.expectNonNull(world.internalGetPawnLookupCache().values());
	}

	/**
	 * Returns the lookup by unique id for the snapshot passed in as the parameter, which may
	 * differ from this iterator's world field.
	 */
	@Override
	protected @NonNull QueryByUniqueId<@NonNull PawnRead> getLookupByUniqueIdInterface(
			final WorldSnapshot world) {
		return world.getPawnReadLookupInterface();
	}

	/**
	 * Filtering through the FilteredIterableResults type still yields a PawnsReadIterator with
	 * this iterator's world and bounds, so a caller can cast the result back to reach the
	 * getAllWith methods.
	 */
	@Override
	public @NonNull FilteredIterableResults<@NonNull PawnRead> filter(
			@NonNull final Predicate<@NonNull PawnRead> filter) {
		return filterIntoNewIterator(filter);
	}

	/**
	 * Leaves this iterator unchanged and returns a new one over the same world and bounds.
	 * Repeated calls stack their conditions: for example,
	 * getAllWithDead(false).getAllWithPawnType(t) keeps only pawns that pass both tests.
	 */
	public @NonNull PawnsReadIterator filterIntoNewIterator(
			@NonNull final Predicate<@NonNull PawnRead> filter) {
		/* get the old filter and check if we need to add it to this one */
		if (this.filter == null) {
			// With no earlier filter, the new predicate alone decides.
			return new PawnsReadIterator(world, fromX, toX, fromY, toY, filter);
		} else {
			// Predicate.and runs the earlier filter first and skips the new one when the earlier
			// one fails. So if dead==false is already set, a dead pawn is rejected before its pawn
			// type is read. requireNonNull restates for the null analysis that this.filter was
			// checked above.
			final Predicate<@NonNull PawnRead> chained = NullUtils
					.expectNonNull(
							NullUtils.requireNonNull(this.filter).and(filter));
			return new PawnsReadIterator(world, fromX, toX, fromY, toY, chained);
		}
	}
	
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForPawnType(
			final PawnType pawnType) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return pawnType.equals(t.getPawnType());
			}
		};
	}

	/**
	 * A null argument is not a wildcard here; it keeps only pawns whose personality type is null.
	 * A non-null argument keeps pawns for which argument.equals(value) holds, so a pawn whose
	 * personality type is null never matches a non-null argument.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForPersonalityType(
			final @Nullable PersonalityType personalityType) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				// The null case comes first because calling equals on a null argument would throw
				// a NullPointerException.
				if (personalityType == null) {
					return t.getPersonalityType() == null;
				} else {
					return personalityType.equals(t.getPersonalityType());
				}
			}
		};
	}

	/**
	 * Uses the same null rule as the personality factory, so getAllWithTantrumType(null) selects
	 * pawns whose getTantrumType() returns null, not every pawn.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForTantrumType(
			final @Nullable PawnTantrumType tantrumType) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (tantrumType == null) {
					return t.getTantrumType() == null;
				} else {
					return tantrumType.equals(t.getTantrumType());
				}
			}
		};
	}

	/**
	 * Compares the pawn's personal errand action using the argument's equals, or by == null when
	 * the argument is null. The captured argument is kept by reference, not copied.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForPersonalErrandAction(
			final @Nullable WorldAction personalErrandAction) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (personalErrandAction == null) {
					return t.getPersonalErrandAction() == null;
				} else {
					return personalErrandAction
							.equals(t.getPersonalErrandAction());
				}
			}
		};
	}

	/**
	 * Matches on the active PawnStep; a null argument keeps pawns whose getActivePawnStep()
	 * returns null. The anonymous class can capture the parameter only because it is final or
	 * effectively final, as every factory parameter here is.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForActivePawnStep(
			final @Nullable PawnStep activePawnStep) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (activePawnStep == null) {
					return t.getActivePawnStep() == null;
				} else {
					return activePawnStep.equals(t.getActivePawnStep());
				}
			}
		};
	}

	/**
	 * The same nullable RuntimeState comparison is repeated for the arms, breathing, emote, eyes,
	 * laser, mood, mouth, state and thought fields. Each copy reads a different getter, and all
	 * take the same parameter type, so calling the wrong factory silently filters on a different
	 * field.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForAimingState(
			final @Nullable RuntimeState aimingState) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (aimingState == null) {
					return t.getAimingState() == null;
				} else {
					return aimingState.equals(t.getAimingState());
				}
			}
		};
	}

	/**
	 * Reads getArmsState() and otherwise handles null exactly as the aiming-state factory does.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForArmsState(
			final @Nullable RuntimeState armsState) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (armsState == null) {
					return t.getArmsState() == null;
				} else {
					return armsState.equals(t.getArmsState());
				}
			}
		};
	}

	/**
	 * Exact int comparison: an argument of 3 keeps pawns reporting 3 and drops those reporting 2
	 * or 4. There is no range form; a minimum count needs a custom predicate passed to filter.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForArtefactsUncovered(
			final int artefactsUncovered) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getArtefactsUncovered() == artefactsUncovered;
			}
		};
	}

	/**
	 * A null argument selects pawns whose getBreathingState() is null; otherwise
	 * RuntimeState.equals decides, which is reference identity unless RuntimeState overrides
	 * equals.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForBreathingState(
			final @Nullable RuntimeState breathingState) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (breathingState == null) {
					return t.getBreathingState() == null;
				} else {
					return breathingState.equals(t.getBreathingState());
				}
			}
		};
	}

	/**
	 * Compares whole collections: a pawn matches only if buffs.equals(getBuffs()) holds, so a pawn
	 * with one extra buff fails. The annotation default makes the parameter non-null, and there is
	 * no null branch.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForBuffs(
			final PawnBuffCollection buffs) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return buffs.equals(t.getBuffs());
			}
		};
	}

	/**
	 * Boolean match: getAllWithConnectedEast(true) keeps pawns whose isConnectedEast() is true,
	 * and false keeps all the others. The two calls therefore split any set of pawns with no
	 * overlap.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForConnectedEast(
			final boolean connectedEast) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.isConnectedEast() == connectedEast;
			}
		};
	}

	/**
	 * Applies the same boolean rule to the north flag. The four direction factories are
	 * independent, so requiring two directions means chaining two getAllWith calls.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForConnectedNorth(
			final boolean connectedNorth) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.isConnectedNorth() == connectedNorth;
			}
		};
	}

	/**
	 * Reads isConnectedSouth(). Passing false is a real condition, not a way to switch the filter
	 * off.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForConnectedSouth(
			final boolean connectedSouth) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.isConnectedSouth() == connectedSouth;
			}
		};
	}

	/**
	 * Reads isConnectedWest(). A chain such as
	 * getAllWithConnectedWest(true).getAllWithConnectedEast(true) ANDs both flags through
	 * filterIntoNewIterator.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForConnectedWest(
			final boolean connectedWest) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.isConnectedWest() == connectedWest;
			}
		};
	}

	/**
	 * Boolean match on isCouldNotEmitLastTick(). The getter is called each time test runs, not
	 * when the predicate is built.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForCouldNotEmitLastTick(
			final boolean couldNotEmitLastTick) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.isCouldNotEmitLastTick() == couldNotEmitLastTick;
			}
		};
	}

	/**
	 * Exact int match on getCreatedAt(): 500 keeps a pawn reporting 500 and rejects one reporting
	 * 499. Earlier-than or later-than queries need a custom predicate passed to filter.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForCreatedAt(
			final int createdAt) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getCreatedAt() == createdAt;
			}
		};
	}

	/**
	 * Uses == on floats, so only an exact value matches. NaN matches nothing, not even a pawn
	 * whose multiplier is NaN, while 0.0f and -0.0f match each other.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForCurrentProgressSpeedMultiplier(
			final float currentProgressSpeedMultiplier) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getCurrentProgressSpeedMultiplier() == currentProgressSpeedMultiplier;
			}
		};
	}

	/**
	 * Boolean match on isCurrentlyTalking(); chain it with the talking-starter filter when both
	 * flags matter.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForCurrentlyTalking(
			final boolean currentlyTalking) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.isCurrentlyTalking() == currentlyTalking;
			}
		};
	}

	/**
	 * getAllWithDead(false) leaves out every pawn whose isDead() is true. isDied() has its own
	 * factory below; the two read different getters and are not interchangeable.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForDead(
			final boolean dead) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.isDead() == dead;
			}
		};
	}

	/**
	 * Exact int match on getDeadAt(), with no tolerance: 1200 does not match 1201.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForDeadAt(
			final int deadAt) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getDeadAt() == deadAt;
			}
		};
	}

	/**
	 * WorldPoint.equals decides a match, so a newly built point with the same coordinates matches
	 * only if WorldPoint compares by value. A null argument selects pawns whose getDestination()
	 * is null.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForDestination(
			final @Nullable WorldPoint destination) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (destination == null) {
					return t.getDestination() == null;
				} else {
					return destination.equals(t.getDestination());
				}
			}
		};
	}

	/**
	 * Boolean match on isDidConversionLastTick(), read when test runs.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForDidConversionLastTick(
			final boolean didConversionLastTick) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.isDidConversionLastTick() == didConversionLastTick;
			}
		};
	}

	/**
	 * Boolean match on isDied(), kept separate from the isDead() factory above.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForDied(
			final boolean died) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.isDied() == died;
			}
		};
	}

	/**
	 * Nullable RuntimeState match on getEmoteState(); a null argument selects pawns with a null
	 * emote state.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForEmoteState(
			final @Nullable RuntimeState emoteState) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (emoteState == null) {
					return t.getEmoteState() == null;
				} else {
					return emoteState.equals(t.getEmoteState());
				}
			}
		};
	}

	/**
	 * Nullable RuntimeState match on getEyesState(), with the same null rule as the other state
	 * factories.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForEyesState(
			final @Nullable RuntimeState eyesState) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (eyesState == null) {
					return t.getEyesState() == null;
				} else {
					return eyesState.equals(t.getEyesState());
				}
			}
		};
	}

	/**
	 * Exact int match on getFallingStartedAtY(). Negative values compare the same way: -3 matches
	 * only -3.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForFallingStartedAtY(
			final int fallingStartedAtY) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getFallingStartedAtY() == fallingStartedAtY;
			}
		};
	}

	/**
	 * Exact int match on getFmodVoiceIndex(); index 0 is compared like any other value.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForFmodVoiceIndex(
			final int fmodVoiceIndex) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getFmodVoiceIndex() == fmodVoiceIndex;
			}
		};
	}

	/**
	 * Uses String.equals, so case and whitespace count: "Abc" does not match "abc". A null
	 * argument selects pawns whose getForceChangeState() returns null.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForForceChangeState(
			final @Nullable String forceChangeState) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (forceChangeState == null) {
					return t.getForceChangeState() == null;
				} else {
					return forceChangeState.equals(t.getForceChangeState());
				}
			}
		};
	}

	/**
	 * Boolean match on isForceDeath().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForForceDeath(
			final boolean forceDeath) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.isForceDeath() == forceDeath;
			}
		};
	}

	/**
	 * Boolean match on isForceTantrum(); false selects every pawn without the flag.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForForceTantrum(
			final boolean forceTantrum) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.isForceTantrum() == forceTantrum;
			}
		};
	}

	/**
	 * Exact float equality on getHappiness(): a pawn at 0.5f matches 0.5f but not 0.50001f, so a
	 * value produced by arithmetic must equal the argument to the last bit.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForHappiness(
			final float happiness) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getHappiness() == happiness;
			}
		};
	}

	/**
	 * Exact float equality on getHunger(); NaN never matches, not even against a NaN argument.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForHunger(
			final float hunger) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getHunger() == hunger;
			}
		};
	}

	/**
	 * Boolean match on isInBreathable().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForInBreathable(
			final boolean inBreathable) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.isInBreathable() == inBreathable;
			}
		};
	}

	/**
	 * StoredMassList.equals decides the match. The predicate holds the caller's list by reference,
	 * so changing that list after the call changes what later tests match.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForInputMasses(
			final @NonNull StoredMassList inputMasses) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return inputMasses.equals(t.getInputMasses());
			}
		};
	}

	/**
	 * A null argument selects pawns whose getInternalRuntimeProperties() is null; otherwise
	 * RuntimeProperties.equals compares the argument with the pawn's value.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForInternalRuntimeProperties(
			final @Nullable RuntimeProperties internalRuntimeProperties) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (internalRuntimeProperties == null) {
					return t.getInternalRuntimeProperties() == null;
				} else {
					return internalRuntimeProperties
							.equals(t.getInternalRuntimeProperties());
				}
			}
		};
	}

	/**
	 * Boolean match on isInterrupted().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForInterrupted(
			final boolean interrupted) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.isInterrupted() == interrupted;
			}
		};
	}

	/**
	 * Boolean match on isInvestigatedCrashedShip().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForInvestigatedCrashedShip(
			final boolean investigatedCrashedShip) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.isInvestigatedCrashedShip() == investigatedCrashedShip;
			}
		};
	}

	/**
	 * Nullable RuntimeState match on getLaserState().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForLaserState(
			final @Nullable RuntimeState laserState) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (laserState == null) {
					return t.getLaserState() == null;
				} else {
					return laserState.equals(t.getLaserState());
				}
			}
		};
	}

	/**
	 * Exact int match on getLastConversationFinishedAt().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForLastConversationFinishedAt(
			final int lastConversationFinishedAt) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getLastConversationFinishedAt() == lastConversationFinishedAt;
			}
		};
	}

	/**
	 * Exact int match on getLastDiaryEntryWrittenAt(); 10 matches 10 only.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForLastDiaryEntryWrittenAt(
			final int lastDiaryEntryWrittenAt) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getLastDiaryEntryWrittenAt() == lastDiaryEntryWrittenAt;
			}
		};
	}

	/**
	 * Exact int match on getLastLookedForBedAt().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForLastLookedForBedAt(
			final int lastLookedForBedAt) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getLastLookedForBedAt() == lastLookedForBedAt;
			}
		};
	}

	/**
	 * Exact int match on getLastMoveCommandIssuedAt().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForLastMoveCommandIssuedAt(
			final int lastMoveCommandIssuedAt) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getLastMoveCommandIssuedAt() == lastMoveCommandIssuedAt;
			}
		};
	}

	/**
	 * Uses String.equals when the argument is non-null, so the whole text must match; a null
	 * argument selects pawns whose getLatestTalkingText() is null.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForLatestTalkingText(
			final @Nullable String latestTalkingText) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (latestTalkingText == null) {
					return t.getLatestTalkingText() == null;
				} else {
					return latestTalkingText.equals(t.getLatestTalkingText());
				}
			}
		};
	}

	/**
	 * LogList.equals decides the match, and the non-null list is held by reference rather than
	 * copied.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForLogs(
			final @NonNull LogList logs) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return logs.equals(t.getLogs());
			}
		};
	}

	/**
	 * Compares doubles with ==. Because 0.1 + 0.2 is not == 0.3, a mass computed that way would
	 * not match the literal 0.3.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForMass(
			final double mass) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getMass() == mass;
			}
		};
	}

	/**
	 * Boolean match on isMirrored().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForMirrored(
			final boolean mirrored) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.isMirrored() == mirrored;
			}
		};
	}

	/**
	 * Nullable RuntimeState match on getMoodState().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForMoodState(
			final @Nullable RuntimeState moodState) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (moodState == null) {
					return t.getMoodState() == null;
				} else {
					return moodState.equals(t.getMoodState());
				}
			}
		};
	}

	/**
	 * Nullable RuntimeState match on getMouthState().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForMouthState(
			final @Nullable RuntimeState mouthState) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (mouthState == null) {
					return t.getMouthState() == null;
				} else {
					return mouthState.equals(t.getMouthState());
				}
			}
		};
	}

	/**
	 * Exact float match on getMovementTilesPerGameSecond(); -0.0f and 0.0f count as equal, and NaN
	 * matches nothing.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForMovementTilesPerGameSecond(
			final float movementTilesPerGameSecond) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t
						.getMovementTilesPerGameSecond() == movementTilesPerGameSecond;
			}
		};
	}

	/**
	 * name.equals runs on the argument, which the annotation default makes non-null, so there is
	 * no null branch. The match is exact and case-sensitive, and a pawn whose getName() returns
	 * null simply fails.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForName(
			final String name) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return name.equals(t.getName());
			}
		};
	}

	/**
	 * Boolean match on isNeedsToBeForgetful().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForNeedsToBeForgetful(
			final boolean needsToBeForgetful) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.isNeedsToBeForgetful() == needsToBeForgetful;
			}
		};
	}

	/**
	 * A null argument selects pawns whose getNextMovementStyle() is null; otherwise
	 * PawnMovementStyle.equals decides.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForNextMovementStyle(
			final @Nullable PawnMovementStyle nextMovementStyle) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (nextMovementStyle == null) {
					return t.getNextMovementStyle() == null;
				} else {
					return nextMovementStyle
							.equals(t.getNextMovementStyle());
				}
			}
		};
	}

	/**
	 * Exact int match on getNextTantrumTestAt().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForNextTantrumTestAt(
			final int nextTantrumTestAt) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getNextTantrumTestAt() == nextTantrumTestAt;
			}
		};
	}

	/**
	 * StoredMassList.equals against getOutputMasses(). This is a separate getter from the
	 * input-masses factory, although both take the same parameter type.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForOutputMasses(
			final @NonNull StoredMassList outputMasses) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return outputMasses.equals(t.getOutputMasses());
			}
		};
	}

	/**
	 * PawnPresenceMap.equals against getPawnPresenceMap(); the argument is held by reference.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForPawnPresenceMap(
			final @NonNull PawnPresenceMap pawnPresenceMap) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return pawnPresenceMap.equals(t.getPawnPresenceMap());
			}
		};
	}

	/**
	 * Boolean match on isPersonalErrandActive().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForPersonalErrandActive(
			final boolean personalErrandActive) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.isPersonalErrandActive() == personalErrandActive;
			}
		};
	}

	/**
	 * Exact float match on getPersonalErrandCompletion(); a pawn at 0.75f matches only an argument
	 * of exactly 0.75f.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForPersonalErrandCompletion(
			final float personalErrandCompletion) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getPersonalErrandCompletion() == personalErrandCompletion;
			}
		};
	}

	/**
	 * Boolean match on isPowerCharging().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForPowerCharging(
			final boolean powerCharging) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.isPowerCharging() == powerCharging;
			}
		};
	}

	/**
	 * Exact double match on getPowerConsumable().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForPowerConsumable(
			final double powerConsumable) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getPowerConsumable() == powerConsumable;
			}
		};
	}

	/**
	 * Exact double match. Whatever scale getPowerConsumedPercent() uses, the argument must use the
	 * same one, because 50.0 and 0.5 are different values here.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForPowerConsumedPercent(
			final double powerConsumedPercent) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getPowerConsumedPercent() == powerConsumedPercent;
			}
		};
	}

	/**
	 * Exact double match on getPowerStorable().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForPowerStorable(
			final double powerStorable) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getPowerStorable() == powerStorable;
			}
		};
	}

	/**
	 * Exact double match on getPowerStored(); a pawn at 99.999 does not match 100.0.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForPowerStored(
			final double powerStored) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getPowerStored() == powerStored;
			}
		};
	}

	/**
	 * Exact double match on getPowerSuppliable().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForPowerSuppliable(
			final double powerSuppliable) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getPowerSuppliable() == powerSuppliable;
			}
		};
	}

	/**
	 * Exact double match on getPowerSuppliedPercent(), on the same terms as the consumed-percent
	 * factory.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForPowerSuppliedPercent(
			final double powerSuppliedPercent) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getPowerSuppliedPercent() == powerSuppliedPercent;
			}
		};
	}

	/**
	 * PawnPriorityCollection.equals against getPriorities(); the parameter is non-null, and there
	 * is no null branch.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForPriorities(
			final @NonNull PawnPriorityCollection priorities) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return priorities.equals(t.getPriorities());
			}
		};
	}

	/**
	 * Exact float match on getProgressDone().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForProgressDone(
			final float progressDone) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getProgressDone() == progressDone;
			}
		};
	}

	/**
	 * Exact float match on getProgressLength(); it does not compare against progressDone.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForProgressLength(
			final float progressLength) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getProgressLength() == progressLength;
			}
		};
	}

	/**
	 * Boolean match on isResurrected().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForResurrected(
			final boolean resurrected) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.isResurrected() == resurrected;
			}
		};
	}

	/**
	 * A null argument selects pawns whose getSkinBottomLabel() is null; otherwise String.equals
	 * needs an exact, case-sensitive match.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForSkinBottomLabel(
			final @Nullable String skinBottomLabel) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (skinBottomLabel == null) {
					return t.getSkinBottomLabel() == null;
				} else {
					return skinBottomLabel.equals(t.getSkinBottomLabel());
				}
			}
		};
	}

	/**
	 * Same string rule as the other skin-label factories, applied to getSkinCarryingLabel().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForSkinCarryingLabel(
			final @Nullable String skinCarryingLabel) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (skinCarryingLabel == null) {
					return t.getSkinCarryingLabel() == null;
				} else {
					return skinCarryingLabel.equals(t.getSkinCarryingLabel());
				}
			}
		};
	}

	/**
	 * Same string rule, applied to getSkinHairLabel().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForSkinHairLabel(
			final @Nullable String skinHairLabel) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (skinHairLabel == null) {
					return t.getSkinHairLabel() == null;
				} else {
					return skinHairLabel.equals(t.getSkinHairLabel());
				}
			}
		};
	}

	/**
	 * Same string rule, applied to getSkinSkinLabel().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForSkinSkinLabel(
			final @Nullable String skinSkinLabel) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (skinSkinLabel == null) {
					return t.getSkinSkinLabel() == null;
				} else {
					return skinSkinLabel.equals(t.getSkinSkinLabel());
				}
			}
		};
	}

	/**
	 * Same string rule, applied to getSkinTopLabel().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForSkinTopLabel(
			final @Nullable String skinTopLabel) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (skinTopLabel == null) {
					return t.getSkinTopLabel() == null;
				} else {
					return skinTopLabel.equals(t.getSkinTopLabel());
				}
			}
		};
	}

	/**
	 * Exact float match on getSocial().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForSocial(
			final float social) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getSocial() == social;
			}
		};
	}

	/**
	 * Exact float match on getStamina(); NaN never matches.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForStamina(
			final float stamina) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getStamina() == stamina;
			}
		};
	}

	/**
	 * Nullable RuntimeState match on getState(), which is a different getter from the named part
	 * states above.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForState(
			final @Nullable RuntimeState state) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (state == null) {
					return t.getState() == null;
				} else {
					return state.equals(t.getState());
				}
			}
		};
	}

	/**
	 * A null argument selects pawns whose getStateMachine() is null; otherwise
	 * PawnStateMachine.equals decides, which is reference identity unless that class overrides it.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForStateMachine(
			final @Nullable PawnStateMachine stateMachine) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (stateMachine == null) {
					return t.getStateMachine() == null;
				} else {
					return stateMachine.equals(t.getStateMachine());
				}
			}
		};
	}

	/**
	 * Boolean match on isTalkingStarter().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForTalkingStarter(
			final boolean talkingStarter) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.isTalkingStarter() == talkingStarter;
			}
		};
	}

	/**
	 * Exact int match on getTalkingUntil().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForTalkingUntil(
			final int talkingUntil) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getTalkingUntil() == talkingUntil;
			}
		};
	}

	/**
	 * Exact int match on getTantrumUntil().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForTantrumUntil(
			final int tantrumUntil) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getTantrumUntil() == tantrumUntil;
			}
		};
	}

	/**
	 * Nullable RuntimeState match on getThoughtState().
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForThoughtState(
			final @Nullable RuntimeState thoughtState) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				if (thoughtState == null) {
					return t.getThoughtState() == null;
				} else {
					return thoughtState.equals(t.getThoughtState());
				}
			}
		};
	}

	/**
	 * Exact double match on getTotalTemperature(); for a band of values, pass a custom predicate
	 * to filter.
	 */
	@NonNullByDefault
	private static Predicate<@NonNull PawnRead> createPredicateForTotalTemperature(
			final double totalTemperature) {
		return new Predicate<PawnRead>() {
			@Override
			public boolean test(final @NonNull PawnRead t) {
				return t.getTotalTemperature() == totalTemperature;
			}
		};
	}

	/**
	 * Returns a new iterator with the pawn-type condition ANDed after any existing filter; this
	 * iterator keeps its own filter.
	 */
	public @NonNull PawnsReadIterator getAllWithPawnType(
			final PawnType pawnType) {
		return filterIntoNewIterator(createPredicateForPawnType(pawnType));
	}

	/**
	 * Passing null narrows to pawns with a null personality type; it does not remove the
	 * condition.
	 */
	public @NonNull PawnsReadIterator getAllWithPersonalityType(
			final @Nullable PersonalityType personalityType) {
		return filterIntoNewIterator(
				createPredicateForPersonalityType(personalityType));
	}

	/**
	 * Produces a fresh iterator, so the same base iterator can be narrowed by several tantrum
	 * types in turn.
	 */
	public @NonNull PawnsReadIterator getAllWithTantrumType(
			final @Nullable PawnTantrumType tantrumType) {
		return filterIntoNewIterator(createPredicateForTantrumType(tantrumType));
	}

	public @NonNull PawnsReadIterator getAllWithPersonalErrandAction(
			final @Nullable WorldAction personalErrandAction) {
		return filterIntoNewIterator(
				createPredicateForPersonalErrandAction(personalErrandAction));
	}

	/**
	 * A null step selects pawns with no active step, per the factory's null branch.
	 */
	public @NonNull PawnsReadIterator getAllWithActivePawnStep(
			final @Nullable PawnStep activePawnStep) {
		return filterIntoNewIterator(
				createPredicateForActivePawnStep(activePawnStep));
	}

	public @NonNull PawnsReadIterator getAllWithAimingState(
			final @Nullable RuntimeState aimingState) {
		return filterIntoNewIterator(createPredicateForAimingState(aimingState));
	}

	public @NonNull PawnsReadIterator getAllWithArmsState(
			final @Nullable RuntimeState armsState) {
		return filterIntoNewIterator(createPredicateForArmsState(armsState));
	}

	/**
	 * For example, getAllWithArtefactsUncovered(0) keeps only pawns reporting exactly zero.
	 */
	public @NonNull PawnsReadIterator getAllWithArtefactsUncovered(
			final int artefactsUncovered) {
		return filterIntoNewIterator(
				createPredicateForArtefactsUncovered(artefactsUncovered));
	}

	public @NonNull PawnsReadIterator getAllWithBreathingState(
			final @Nullable RuntimeState breathingState) {
		return filterIntoNewIterator(
				createPredicateForBreathingState(breathingState));
	}

	/**
	 * Matches the whole buff collection by equals, not the presence of one buff.
	 */
	public @NonNull PawnsReadIterator getAllWithBuffs(
			final PawnBuffCollection buffs) {
		return filterIntoNewIterator(createPredicateForBuffs(buffs));
	}

	/**
	 * Each direction call adds one condition; chaining two of them requires both.
	 */
	public @NonNull PawnsReadIterator getAllWithConnectedEast(
			final boolean connectedEast) {
		return filterIntoNewIterator(
				createPredicateForConnectedEast(connectedEast));
	}

	public @NonNull PawnsReadIterator getAllWithConnectedNorth(
			final boolean connectedNorth) {
		return filterIntoNewIterator(
				createPredicateForConnectedNorth(connectedNorth));
	}

	public @NonNull PawnsReadIterator getAllWithConnectedSouth(
			final boolean connectedSouth) {
		return filterIntoNewIterator(
				createPredicateForConnectedSouth(connectedSouth));
	}

	public @NonNull PawnsReadIterator getAllWithConnectedWest(
			final boolean connectedWest) {
		return filterIntoNewIterator(
				createPredicateForConnectedWest(connectedWest));
	}

	public @NonNull PawnsReadIterator getAllWithCouldNotEmitLastTick(
			final boolean couldNotEmitLastTick) {
		return filterIntoNewIterator(
				createPredicateForCouldNotEmitLastTick(couldNotEmitLastTick));
	}

	/**
	 * Exact value only; chain or filter with a custom predicate for ranges.
	 */
	public @NonNull PawnsReadIterator getAllWithCreatedAt(
			final int createdAt) {
		return filterIntoNewIterator(createPredicateForCreatedAt(createdAt));
	}

	/**
	 * Exact float equality; see the factory for NaN and signed-zero behaviour.
	 */
	public @NonNull PawnsReadIterator getAllWithCurrentProgressSpeedMultiplier(
			final float currentProgressSpeedMultiplier) {
		return filterIntoNewIterator(
				createPredicateForCurrentProgressSpeedMultiplier(
						currentProgressSpeedMultiplier));
	}

	public @NonNull PawnsReadIterator getAllWithCurrentlyTalking(
			final boolean currentlyTalking) {
		return filterIntoNewIterator(
				createPredicateForCurrentlyTalking(currentlyTalking));
	}

	/**
	 * Commonly chained first, so that later conditions run only on pawns that pass it, because
	 * Predicate.and short-circuits.
	 */
	public @NonNull PawnsReadIterator getAllWithDead(final boolean dead) {
		return filterIntoNewIterator(createPredicateForDead(dead));
	}

	public @NonNull PawnsReadIterator getAllWithDeadAt(final int deadAt) {
		return filterIntoNewIterator(createPredicateForDeadAt(deadAt));
	}

	/**
	 * A null destination selects pawns whose destination is null.
	 */
	public @NonNull PawnsReadIterator getAllWithDestination(
			final @Nullable WorldPoint destination) {
		return filterIntoNewIterator(createPredicateForDestination(destination));
	}

	public @NonNull PawnsReadIterator getAllWithDidConversionLastTick(
			final boolean didConversionLastTick) {
		return filterIntoNewIterator(
				createPredicateForDidConversionLastTick(didConversionLastTick));
	}

	public @NonNull PawnsReadIterator getAllWithDied(final boolean died) {
		return filterIntoNewIterator(createPredicateForDied(died));
	}

	public @NonNull PawnsReadIterator getAllWithEmoteState(
			final @Nullable RuntimeState emoteState) {
		return filterIntoNewIterator(createPredicateForEmoteState(emoteState));
	}

	public @NonNull PawnsReadIterator getAllWithEyesState(
			final @Nullable RuntimeState eyesState) {
		return filterIntoNewIterator(createPredicateForEyesState(eyesState));
	}

	public @NonNull PawnsReadIterator getAllWithFallingStartedAtY(
			final int fallingStartedAtY) {
		return filterIntoNewIterator(
				createPredicateForFallingStartedAtY(fallingStartedAtY));
	}

	public @NonNull PawnsReadIterator getAllWithFmodVoiceIndex(
			final int fmodVoiceIndex) {
		return filterIntoNewIterator(
				createPredicateForFmodVoiceIndex(fmodVoiceIndex));
	}

	/**
	 * Case-sensitive text match; null selects pawns with a null value.
	 */
	public @NonNull PawnsReadIterator getAllWithForceChangeState(
			final @Nullable String forceChangeState) {
		return filterIntoNewIterator(
				createPredicateForForceChangeState(forceChangeState));
	}

	public @NonNull PawnsReadIterator getAllWithForceDeath(
			final boolean forceDeath) {
		return filterIntoNewIterator(createPredicateForForceDeath(forceDeath));
	}

	public @NonNull PawnsReadIterator getAllWithForceTantrum(
			final boolean forceTantrum) {
		return filterIntoNewIterator(
				createPredicateForForceTantrum(forceTantrum));
	}

	/**
	 * Exact float match; a computed happiness value must equal the argument to the last bit.
	 */
	public @NonNull PawnsReadIterator getAllWithHappiness(
			final float happiness) {
		return filterIntoNewIterator(createPredicateForHappiness(happiness));
	}

	public @NonNull PawnsReadIterator getAllWithHunger(final float hunger) {
		return filterIntoNewIterator(createPredicateForHunger(hunger));
	}

	public @NonNull PawnsReadIterator getAllWithInBreathable(
			final boolean inBreathable) {
		return filterIntoNewIterator(
				createPredicateForInBreathable(inBreathable));
	}

	/**
	 * The list is held by reference inside the predicate, so later changes to it affect matching.
	 */
	public @NonNull PawnsReadIterator getAllWithInputMasses(
			final @NonNull StoredMassList inputMasses) {
		return filterIntoNewIterator(
				createPredicateForInputMasses(inputMasses));
	}

	public @NonNull PawnsReadIterator getAllWithInternalRuntimeProperties(
			final @Nullable RuntimeProperties internalRuntimeProperties) {
		return filterIntoNewIterator(
				createPredicateForInternalRuntimeProperties(
						internalRuntimeProperties));
	}

	public @NonNull PawnsReadIterator getAllWithInterrupted(
			final boolean interrupted) {
		return filterIntoNewIterator(createPredicateForInterrupted(interrupted));
	}

	public @NonNull PawnsReadIterator getAllWithInvestigatedCrashedShip(
			final boolean investigatedCrashedShip) {
		return filterIntoNewIterator(
				createPredicateForInvestigatedCrashedShip(
						investigatedCrashedShip));
	}

	public @NonNull PawnsReadIterator getAllWithLaserState(
			final @Nullable RuntimeState laserState) {
		return filterIntoNewIterator(createPredicateForLaserState(laserState));
	}

	public @NonNull PawnsReadIterator getAllWithLastConversationFinishedAt(
			final int lastConversationFinishedAt) {
		return filterIntoNewIterator(
				createPredicateForLastConversationFinishedAt(
						lastConversationFinishedAt));
	}

	public @NonNull PawnsReadIterator getAllWithLastDiaryEntryWrittenAt(
			final int lastDiaryEntryWrittenAt) {
		return filterIntoNewIterator(
				createPredicateForLastDiaryEntryWrittenAt(
						lastDiaryEntryWrittenAt));
	}

	public @NonNull PawnsReadIterator getAllWithLastLookedForBedAt(
			final int lastLookedForBedAt) {
		return filterIntoNewIterator(
				createPredicateForLastLookedForBedAt(lastLookedForBedAt));
	}

	public @NonNull PawnsReadIterator getAllWithLastMoveCommandIssuedAt(
			final int lastMoveCommandIssuedAt) {
		return filterIntoNewIterator(
				createPredicateForLastMoveCommandIssuedAt(
						lastMoveCommandIssuedAt));
	}

	public @NonNull PawnsReadIterator getAllWithLatestTalkingText(
			final @Nullable String latestTalkingText) {
		return filterIntoNewIterator(
				createPredicateForLatestTalkingText(latestTalkingText));
	}

	public @NonNull PawnsReadIterator getAllWithLogs(
			final @NonNull LogList logs) {
		return filterIntoNewIterator(createPredicateForLogs(logs));
	}

	/**
	 * Exact double equality, so arithmetic rounding can leave no matches.
	 */
	public @NonNull PawnsReadIterator getAllWithMass(final double mass) {
		return filterIntoNewIterator(createPredicateForMass(mass));
	}

	public @NonNull PawnsReadIterator getAllWithMirrored(
			final boolean mirrored) {
		return filterIntoNewIterator(createPredicateForMirrored(mirrored));
	}

	public @NonNull PawnsReadIterator getAllWithMoodState(
			final @Nullable RuntimeState moodState) {
		return filterIntoNewIterator(createPredicateForMoodState(moodState));
	}

	public @NonNull PawnsReadIterator getAllWithMouthState(
			final @Nullable RuntimeState mouthState) {
		return filterIntoNewIterator(createPredicateForMouthState(mouthState));
	}

	public @NonNull PawnsReadIterator getAllWithMovementTilesPerGameSecond(
			final float movementTilesPerGameSecond) {
		return filterIntoNewIterator(
				createPredicateForMovementTilesPerGameSecond(
						movementTilesPerGameSecond));
	}

	/**
	 * Exact, case-sensitive name match on a non-null argument.
	 */
	public @NonNull PawnsReadIterator getAllWithName(final String name) {
		return filterIntoNewIterator(createPredicateForName(name));
	}

	public @NonNull PawnsReadIterator getAllWithNeedsToBeForgetful(
			final boolean needsToBeForgetful) {
		return filterIntoNewIterator(
				createPredicateForNeedsToBeForgetful(needsToBeForgetful));
	}

	public @NonNull PawnsReadIterator getAllWithNextMovementStyle(
			final @Nullable PawnMovementStyle nextMovementStyle) {
		return filterIntoNewIterator(
				createPredicateForNextMovementStyle(nextMovementStyle));
	}

	public @NonNull PawnsReadIterator getAllWithNextTantrumTestAt(
			final int nextTantrumTestAt) {
		return filterIntoNewIterator(
				createPredicateForNextTantrumTestAt(nextTantrumTestAt));
	}

	public @NonNull PawnsReadIterator getAllWithOutputMasses(
			final @NonNull StoredMassList outputMasses) {
		return filterIntoNewIterator(
				createPredicateForOutputMasses(outputMasses));
	}

	public @NonNull PawnsReadIterator getAllWithPawnPresenceMap(
			final @NonNull PawnPresenceMap pawnPresenceMap) {
		return filterIntoNewIterator(
				createPredicateForPawnPresenceMap(pawnPresenceMap));
	}

	public @NonNull PawnsReadIterator getAllWithPersonalErrandActive(
			final boolean personalErrandActive) {
		return filterIntoNewIterator(
				createPredicateForPersonalErrandActive(personalErrandActive));
	}

	public @NonNull PawnsReadIterator getAllWithPersonalErrandCompletion(
			final float personalErrandCompletion) {
		return filterIntoNewIterator(
				createPredicateForPersonalErrandCompletion(
						personalErrandCompletion));
	}

	public @NonNull PawnsReadIterator getAllWithPowerCharging(
			final boolean powerCharging) {
		return filterIntoNewIterator(
				createPredicateForPowerCharging(powerCharging));
	}

	/**
	 * Each power getter has its own method; they are not compared against one another.
	 */
	public @NonNull PawnsReadIterator getAllWithPowerConsumable(
			final double powerConsumable) {
		return filterIntoNewIterator(
				createPredicateForPowerConsumable(powerConsumable));
	}

	public @NonNull PawnsReadIterator getAllWithPowerConsumedPercent(
			final double powerConsumedPercent) {
		return filterIntoNewIterator(
				createPredicateForPowerConsumedPercent(powerConsumedPercent));
	}

	public @NonNull PawnsReadIterator getAllWithPowerStorable(
			final double powerStorable) {
		return filterIntoNewIterator(
				createPredicateForPowerStorable(powerStorable));
	}

	public @NonNull PawnsReadIterator getAllWithPowerStored(
			final double powerStored) {
		return filterIntoNewIterator(
				createPredicateForPowerStored(powerStored));
	}

	public @NonNull PawnsReadIterator getAllWithPowerSuppliable(
			final double powerSuppliable) {
		return filterIntoNewIterator(
				createPredicateForPowerSuppliable(powerSuppliable));
	}

	public @NonNull PawnsReadIterator getAllWithPowerSuppliedPercent(
			final double powerSuppliedPercent) {
		return filterIntoNewIterator(
				createPredicateForPowerSuppliedPercent(powerSuppliedPercent));
	}

	public @NonNull PawnsReadIterator getAllWithPriorities(
			final @NonNull PawnPriorityCollection priorities) {
		return filterIntoNewIterator(createPredicateForPriorities(priorities));
	}

	public @NonNull PawnsReadIterator getAllWithProgressDone(
			final float progressDone) {
		return filterIntoNewIterator(
				createPredicateForProgressDone(progressDone));
	}

	public @NonNull PawnsReadIterator getAllWithProgressLength(
			final float progressLength) {
		return filterIntoNewIterator(
				createPredicateForProgressLength(progressLength));
	}

	public @NonNull PawnsReadIterator getAllWithResurrected(
			final boolean resurrected) {
		return filterIntoNewIterator(createPredicateForResurrected(resurrected));
	}

	/**
	 * Null selects pawns whose label is null; any other value needs an exact string match.
	 */
	public @NonNull PawnsReadIterator getAllWithSkinBottomLabel(
			final @Nullable String skinBottomLabel) {
		return filterIntoNewIterator(
				createPredicateForSkinBottomLabel(skinBottomLabel));
	}

	public @NonNull PawnsReadIterator getAllWithSkinCarryingLabel(
			final @Nullable String skinCarryingLabel) {
		return filterIntoNewIterator(
				createPredicateForSkinCarryingLabel(skinCarryingLabel));
	}

	public @NonNull PawnsReadIterator getAllWithSkinHairLabel(
			final @Nullable String skinHairLabel) {
		return filterIntoNewIterator(
				createPredicateForSkinHairLabel(skinHairLabel));
	}

	public @NonNull PawnsReadIterator getAllWithSkinSkinLabel(
			final @Nullable String skinSkinLabel) {
		return filterIntoNewIterator(
				createPredicateForSkinSkinLabel(skinSkinLabel));
	}

	public @NonNull PawnsReadIterator getAllWithSkinTopLabel(
			final @Nullable String skinTopLabel) {
		return filterIntoNewIterator(
				createPredicateForSkinTopLabel(skinTopLabel));
	}

	public @NonNull PawnsReadIterator getAllWithSocial(final float social) {
		return filterIntoNewIterator(createPredicateForSocial(social));
	}

	public @NonNull PawnsReadIterator getAllWithStamina(final float stamina) {
		return filterIntoNewIterator(createPredicateForStamina(stamina));
	}

	/**
	 * Filters on getState(), not on any of the named part states.
	 */
	public @NonNull PawnsReadIterator getAllWithState(
			final @Nullable RuntimeState state) {
		return filterIntoNewIterator(createPredicateForState(state));
	}

	public @NonNull PawnsReadIterator getAllWithStateMachine(
			final @Nullable PawnStateMachine stateMachine) {
		return filterIntoNewIterator(
				createPredicateForStateMachine(stateMachine));
	}

	public @NonNull PawnsReadIterator getAllWithTalkingStarter(
			final boolean talkingStarter) {
		return filterIntoNewIterator(
				createPredicateForTalkingStarter(talkingStarter));
	}

	public @NonNull PawnsReadIterator getAllWithTalkingUntil(
			final int talkingUntil) {
		return filterIntoNewIterator(
				createPredicateForTalkingUntil(talkingUntil));
	}

	public @NonNull PawnsReadIterator getAllWithTantrumUntil(
			final int tantrumUntil) {
		return filterIntoNewIterator(
				createPredicateForTantrumUntil(tantrumUntil));
	}

	public @NonNull PawnsReadIterator getAllWithThoughtState(
			final @Nullable RuntimeState thoughtState) {
		return filterIntoNewIterator(
				createPredicateForThoughtState(thoughtState));
	}

	/**
	 * Exact double match on the total temperature.
	 */
	public @NonNull PawnsReadIterator getAllWithTotalTemperature(
			final double totalTemperature) {
		return filterIntoNewIterator(
				createPredicateForTotalTemperature(totalTemperature));
	}

	/**
	 * Returns null when no pawn in the bounds passes the combined filter; otherwise returns the
	 * pawn that first() yields. The isEmpty check comes first so that first() is reached only when
	 * a match exists.
	 */
	public @Nullable PawnRead getFirstWithPawnType(
			final PawnType pawnType) {
		final PawnsReadIterator filtered = getAllWithPawnType(pawnType);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	/**
	 * Declared non-null. The field name "pawnType" is handed to first(String) as the label for the
	 * no-match case instead of a null being returned.
	 */
	public @NonNull PawnRead requireFirstWithPawnType(
			final PawnType pawnType) {
		return getAllWithPawnType(pawnType).first("pawnType");
	}

	/**
	 * Passes the label to only(String), which is declared to return one non-null pawn; how zero or
	 * several matches are reported is decided there.
	 */
	public @NonNull PawnRead requireOnlyWithPawnType(
			final PawnType pawnType) {
		return getAllWithPawnType(pawnType).only("pawnType");
	}

	/**
	 * True exactly when getFirstWithPawnType returns a pawn. Because pawns are non-null, that
	 * means the filtered iterator is not empty.
	 */
	public boolean hasAnyWithPawnType(
			final PawnType pawnType) {
		return getFirstWithPawnType(pawnType) != null;
	}

	/**
	 * getFirstWithPersonalityType(null) returns a pawn whose personality type is null, or null
	 * when there is none; the result is always the pawn, never its personality type.
	 */
	public @Nullable PawnRead getFirstWithPersonalityType(
			final @Nullable PersonalityType personalityType) {
		final PawnsReadIterator filtered = getAllWithPersonalityType(personalityType);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithPersonalityType(
			final @Nullable PersonalityType personalityType) {
		return getAllWithPersonalityType(personalityType).first("personalityType");
	}

	public @NonNull PawnRead requireOnlyWithPersonalityType(
			final @Nullable PersonalityType personalityType) {
		// Demands exactly one pawn with this personality type in the current bounds and filter,
		// with "personalityType" as the label.
		return getAllWithPersonalityType(personalityType).only("personalityType");
	}

	public boolean hasAnyWithPersonalityType(
			final @Nullable PersonalityType personalityType) {
		return getFirstWithPersonalityType(personalityType) != null;
	}

	/**
	 * Returns null when nothing matches, the same as for every getFirstWith method; the tantrum
	 * type's own null rule is applied inside the predicate.
	 */
	public @Nullable PawnRead getFirstWithTantrumType(
			final @Nullable PawnTantrumType tantrumType) {
		final PawnsReadIterator filtered = getAllWithTantrumType(tantrumType);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithTantrumType(
			final @Nullable PawnTantrumType tantrumType) {
		return getAllWithTantrumType(tantrumType).first("tantrumType");
	}

	public @NonNull PawnRead requireOnlyWithTantrumType(
			final @Nullable PawnTantrumType tantrumType) {
		return getAllWithTantrumType(tantrumType).only("tantrumType");
	}

	public boolean hasAnyWithTantrumType(
			final @Nullable PawnTantrumType tantrumType) {
		// Checks for a match by looking up the first one, so it builds the same filtered iterator
		// as getFirstWithTantrumType.
		return getFirstWithTantrumType(tantrumType) != null;
	}

	/**
	 * A null argument looks for pawns with no personal errand action, not for any pawn.
	 */
	public @Nullable PawnRead getFirstWithPersonalErrandAction(
			final @Nullable WorldAction personalErrandAction) {
		final PawnsReadIterator filtered = getAllWithPersonalErrandAction(personalErrandAction);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithPersonalErrandAction(
			final @Nullable WorldAction personalErrandAction) {
		return getAllWithPersonalErrandAction(personalErrandAction).first("personalErrandAction");
	}

	public @NonNull PawnRead requireOnlyWithPersonalErrandAction(
			final @Nullable WorldAction personalErrandAction) {
		// "personalErrandAction" is the label that only(String) receives.
		return getAllWithPersonalErrandAction(personalErrandAction).only("personalErrandAction");
	}

	public boolean hasAnyWithPersonalErrandAction(
			final @Nullable WorldAction personalErrandAction) {
		return getFirstWithPersonalErrandAction(personalErrandAction) != null;
	}

	/**
	 * Nullable lookup of the first pawn whose active step equals the argument.
	 */
	public @Nullable PawnRead getFirstWithActivePawnStep(
			final @Nullable PawnStep activePawnStep) {
		final PawnsReadIterator filtered = getAllWithActivePawnStep(activePawnStep);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithActivePawnStep(
			final @Nullable PawnStep activePawnStep) {
		return getAllWithActivePawnStep(activePawnStep).first("activePawnStep");
	}

	public @NonNull PawnRead requireOnlyWithActivePawnStep(
			final @Nullable PawnStep activePawnStep) {
		// Exactly one pawn in range must share the given step for this to yield a pawn.
		return getAllWithActivePawnStep(activePawnStep).only("activePawnStep");
	}

	public boolean hasAnyWithActivePawnStep(
			final @Nullable PawnStep activePawnStep) {
		return getFirstWithActivePawnStep(activePawnStep) != null;
	}

	/**
	 * First pawn whose aiming state equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithAimingState(
			final @Nullable RuntimeState aimingState) {
		final PawnsReadIterator filtered = getAllWithAimingState(aimingState);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithAimingState(
			final @Nullable RuntimeState aimingState) {
		return getAllWithAimingState(aimingState).first("aimingState");
	}

	public @NonNull PawnRead requireOnlyWithAimingState(
			final @Nullable RuntimeState aimingState) {
		return getAllWithAimingState(aimingState).only("aimingState");
	}

	public boolean hasAnyWithAimingState(
			final @Nullable RuntimeState aimingState) {
		// hasAnyWithAimingState(null) answers whether any pawn in range has a null aiming state.
		return getFirstWithAimingState(aimingState) != null;
	}

	/**
	 * First pawn whose arms state equals the argument, or null when none does.
	 */
	public @Nullable PawnRead getFirstWithArmsState(
			final @Nullable RuntimeState armsState) {
		final PawnsReadIterator filtered = getAllWithArmsState(armsState);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithArmsState(
			final @Nullable RuntimeState armsState) {
		return getAllWithArmsState(armsState).first("armsState");
	}

	public @NonNull PawnRead requireOnlyWithArmsState(
			final @Nullable RuntimeState armsState) {
		// Labelled "armsState" for only(String).
		return getAllWithArmsState(armsState).only("armsState");
	}

	public boolean hasAnyWithArmsState(
			final @Nullable RuntimeState armsState) {
		return getFirstWithArmsState(armsState) != null;
	}

	/**
	 * For example, getFirstWithArtefactsUncovered(2) returns a pawn reporting exactly 2, or null.
	 */
	public @Nullable PawnRead getFirstWithArtefactsUncovered(
			final int artefactsUncovered) {
		final PawnsReadIterator filtered = getAllWithArtefactsUncovered(artefactsUncovered);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithArtefactsUncovered(
			final int artefactsUncovered) {
		return getAllWithArtefactsUncovered(artefactsUncovered).first("artefactsUncovered");
	}

	public @NonNull PawnRead requireOnlyWithArtefactsUncovered(
			final int artefactsUncovered) {
		return getAllWithArtefactsUncovered(artefactsUncovered).only("artefactsUncovered");
	}

	public boolean hasAnyWithArtefactsUncovered(
			final int artefactsUncovered) {
		// Any pawn reporting exactly this count makes this true.
		return getFirstWithArtefactsUncovered(artefactsUncovered) != null;
	}

	/**
	 * First pawn with an equal breathing state, or null.
	 */
	public @Nullable PawnRead getFirstWithBreathingState(
			final @Nullable RuntimeState breathingState) {
		final PawnsReadIterator filtered = getAllWithBreathingState(breathingState);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithBreathingState(
			final @Nullable RuntimeState breathingState) {
		return getAllWithBreathingState(breathingState).first("breathingState");
	}

	public @NonNull PawnRead requireOnlyWithBreathingState(
			final @Nullable RuntimeState breathingState) {
		return getAllWithBreathingState(breathingState).only("breathingState");
	}

	public boolean hasAnyWithBreathingState(
			final @Nullable RuntimeState breathingState) {
		return getFirstWithBreathingState(breathingState) != null;
	}

	/**
	 * First pawn whose whole buff collection equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithBuffs(
			final PawnBuffCollection buffs) {
		final PawnsReadIterator filtered = getAllWithBuffs(buffs);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithBuffs(
			final PawnBuffCollection buffs) {
		return getAllWithBuffs(buffs).first("buffs");
	}

	public @NonNull PawnRead requireOnlyWithBuffs(
			final PawnBuffCollection buffs) {
		// Needs exactly one pawn whose buff collection equals the argument.
		return getAllWithBuffs(buffs).only("buffs");
	}

	public boolean hasAnyWithBuffs(
			final PawnBuffCollection buffs) {
		return getFirstWithBuffs(buffs) != null;
	}

	/**
	 * getFirstWithConnectedEast(false) returns a pawn whose east flag is clear, or null when every
	 * pawn in range has it set.
	 */
	public @Nullable PawnRead getFirstWithConnectedEast(
			final boolean connectedEast) {
		final PawnsReadIterator filtered = getAllWithConnectedEast(connectedEast);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithConnectedEast(
			final boolean connectedEast) {
		return getAllWithConnectedEast(connectedEast).first("connectedEast");
	}

	public @NonNull PawnRead requireOnlyWithConnectedEast(
			final boolean connectedEast) {
		return getAllWithConnectedEast(connectedEast).only("connectedEast");
	}

	public boolean hasAnyWithConnectedEast(
			final boolean connectedEast) {
		// True when at least one pawn's east flag equals the argument.
		return getFirstWithConnectedEast(connectedEast) != null;
	}

	/**
	 * First pawn whose north flag equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithConnectedNorth(
			final boolean connectedNorth) {
		final PawnsReadIterator filtered = getAllWithConnectedNorth(connectedNorth);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithConnectedNorth(
			final boolean connectedNorth) {
		return getAllWithConnectedNorth(connectedNorth).first("connectedNorth");
	}

	public @NonNull PawnRead requireOnlyWithConnectedNorth(
			final boolean connectedNorth) {
		return getAllWithConnectedNorth(connectedNorth).only("connectedNorth");
	}

	public boolean hasAnyWithConnectedNorth(
			final boolean connectedNorth) {
		// hasAnyWithConnectedNorth(true) is false for an empty region as well as for a region
		// where no pawn has the flag.
		return getFirstWithConnectedNorth(connectedNorth) != null;
	}

	/**
	 * First pawn whose south flag equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithConnectedSouth(
			final boolean connectedSouth) {
		final PawnsReadIterator filtered = getAllWithConnectedSouth(connectedSouth);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithConnectedSouth(
			final boolean connectedSouth) {
		return getAllWithConnectedSouth(connectedSouth).first("connectedSouth");
	}

	public @NonNull PawnRead requireOnlyWithConnectedSouth(
			final boolean connectedSouth) {
		// Labelled "connectedSouth" for only(String).
		return getAllWithConnectedSouth(connectedSouth).only("connectedSouth");
	}

	public boolean hasAnyWithConnectedSouth(
			final boolean connectedSouth) {
		return getFirstWithConnectedSouth(connectedSouth) != null;
	}

	/**
	 * First pawn whose west flag equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithConnectedWest(
			final boolean connectedWest) {
		final PawnsReadIterator filtered = getAllWithConnectedWest(connectedWest);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithConnectedWest(
			final boolean connectedWest) {
		return getAllWithConnectedWest(connectedWest).first("connectedWest");
	}

	public @NonNull PawnRead requireOnlyWithConnectedWest(
			final boolean connectedWest) {
		return getAllWithConnectedWest(connectedWest).only("connectedWest");
	}

	public boolean hasAnyWithConnectedWest(
			final boolean connectedWest) {
		// True when any pawn in range matches the west flag.
		return getFirstWithConnectedWest(connectedWest) != null;
	}

	/**
	 * First pawn whose flag equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithCouldNotEmitLastTick(
			final boolean couldNotEmitLastTick) {
		final PawnsReadIterator filtered = getAllWithCouldNotEmitLastTick(couldNotEmitLastTick);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithCouldNotEmitLastTick(
			final boolean couldNotEmitLastTick) {
		return getAllWithCouldNotEmitLastTick(couldNotEmitLastTick).first("couldNotEmitLastTick");
	}

	public @NonNull PawnRead requireOnlyWithCouldNotEmitLastTick(
			final boolean couldNotEmitLastTick) {
		return getAllWithCouldNotEmitLastTick(couldNotEmitLastTick).only("couldNotEmitLastTick");
	}

	public boolean hasAnyWithCouldNotEmitLastTick(
			final boolean couldNotEmitLastTick) {
		return getFirstWithCouldNotEmitLastTick(couldNotEmitLastTick) != null;
	}

	/**
	 * First pawn whose creation value is exactly the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithCreatedAt(
			final int createdAt) {
		final PawnsReadIterator filtered = getAllWithCreatedAt(createdAt);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithCreatedAt(
			final int createdAt) {
		return getAllWithCreatedAt(createdAt).first("createdAt");
	}

	public @NonNull PawnRead requireOnlyWithCreatedAt(
			final int createdAt) {
		// Yields a pawn only when exactly one pawn in range has this exact value.
		return getAllWithCreatedAt(createdAt).only("createdAt");
	}

	public boolean hasAnyWithCreatedAt(
			final int createdAt) {
		return getFirstWithCreatedAt(createdAt) != null;
	}

	/**
	 * Exact float match, so getFirstWithCurrentProgressSpeedMultiplier(Float.NaN) always returns
	 * null.
	 */
	public @Nullable PawnRead getFirstWithCurrentProgressSpeedMultiplier(
			final float currentProgressSpeedMultiplier) {
		final PawnsReadIterator filtered = getAllWithCurrentProgressSpeedMultiplier(currentProgressSpeedMultiplier);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithCurrentProgressSpeedMultiplier(
			final float currentProgressSpeedMultiplier) {
		return getAllWithCurrentProgressSpeedMultiplier(currentProgressSpeedMultiplier).first("currentProgressSpeedMultiplier");
	}

	public @NonNull PawnRead requireOnlyWithCurrentProgressSpeedMultiplier(
			final float currentProgressSpeedMultiplier) {
		return getAllWithCurrentProgressSpeedMultiplier(currentProgressSpeedMultiplier).only("currentProgressSpeedMultiplier");
	}

	public boolean hasAnyWithCurrentProgressSpeedMultiplier(
			final float currentProgressSpeedMultiplier) {
		// With a NaN argument this is always false, because NaN never compares equal.
		return getFirstWithCurrentProgressSpeedMultiplier(currentProgressSpeedMultiplier) != null;
	}

	/**
	 * First pawn whose talking flag equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithCurrentlyTalking(
			final boolean currentlyTalking) {
		final PawnsReadIterator filtered = getAllWithCurrentlyTalking(currentlyTalking);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithCurrentlyTalking(
			final boolean currentlyTalking) {
		return getAllWithCurrentlyTalking(currentlyTalking).first("currentlyTalking");
	}

	public @NonNull PawnRead requireOnlyWithCurrentlyTalking(
			final boolean currentlyTalking) {
		return getAllWithCurrentlyTalking(currentlyTalking).only("currentlyTalking");
	}

	public boolean hasAnyWithCurrentlyTalking(
			final boolean currentlyTalking) {
		// True when any pawn in range has the given talking flag.
		return getFirstWithCurrentlyTalking(currentlyTalking) != null;
	}

	/**
	 * getFirstWithDead(true) returns a dead pawn, or null when none in range is dead.
	 */
	public @Nullable PawnRead getFirstWithDead(
			final boolean dead) {
		final PawnsReadIterator filtered = getAllWithDead(dead);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithDead(
			final boolean dead) {
		return getAllWithDead(dead).first("dead");
	}

	public @NonNull PawnRead requireOnlyWithDead(
			final boolean dead) {
		// Labelled "dead"; yields a pawn only when exactly one pawn in range has this flag value.
		return getAllWithDead(dead).only("dead");
	}

	public boolean hasAnyWithDead(
			final boolean dead) {
		// hasAnyWithDead(true) answers whether any pawn in range is dead.
		return getFirstWithDead(dead) != null;
	}

	/**
	 * First pawn whose getDeadAt() is exactly the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithDeadAt(
			final int deadAt) {
		final PawnsReadIterator filtered = getAllWithDeadAt(deadAt);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithDeadAt(
			final int deadAt) {
		return getAllWithDeadAt(deadAt).first("deadAt");
	}

	public @NonNull PawnRead requireOnlyWithDeadAt(
			final int deadAt) {
		return getAllWithDeadAt(deadAt).only("deadAt");
	}

	public boolean hasAnyWithDeadAt(
			final int deadAt) {
		return getFirstWithDeadAt(deadAt) != null;
	}

	/**
	 * A null argument finds a pawn with no destination; a non-null one needs WorldPoint equality.
	 */
	public @Nullable PawnRead getFirstWithDestination(
			final @Nullable WorldPoint destination) {
		final PawnsReadIterator filtered = getAllWithDestination(destination);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithDestination(
			final @Nullable WorldPoint destination) {
		return getAllWithDestination(destination).first("destination");
	}

	public @NonNull PawnRead requireOnlyWithDestination(
			final @Nullable WorldPoint destination) {
		// Exactly one pawn in range must head to this destination for this to yield a pawn.
		return getAllWithDestination(destination).only("destination");
	}

	public boolean hasAnyWithDestination(
			final @Nullable WorldPoint destination) {
		return getFirstWithDestination(destination) != null;
	}

	/**
	 * First pawn whose flag equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithDidConversionLastTick(
			final boolean didConversionLastTick) {
		final PawnsReadIterator filtered = getAllWithDidConversionLastTick(didConversionLastTick);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithDidConversionLastTick(
			final boolean didConversionLastTick) {
		return getAllWithDidConversionLastTick(didConversionLastTick).first("didConversionLastTick");
	}

	public @NonNull PawnRead requireOnlyWithDidConversionLastTick(
			final boolean didConversionLastTick) {
		return getAllWithDidConversionLastTick(didConversionLastTick).only("didConversionLastTick");
	}

	public boolean hasAnyWithDidConversionLastTick(
			final boolean didConversionLastTick) {
		return getFirstWithDidConversionLastTick(didConversionLastTick) != null;
	}

	/**
	 * First pawn whose isDied() equals the argument, or null; this is separate from
	 * getFirstWithDead.
	 */
	public @Nullable PawnRead getFirstWithDied(
			final boolean died) {
		final PawnsReadIterator filtered = getAllWithDied(died);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithDied(
			final boolean died) {
		return getAllWithDied(died).first("died");
	}

	public @NonNull PawnRead requireOnlyWithDied(
			final boolean died) {
		return getAllWithDied(died).only("died");
	}

	public boolean hasAnyWithDied(
			final boolean died) {
		// Reads isDied(), so it can differ from hasAnyWithDead for the same argument.
		return getFirstWithDied(died) != null;
	}

	/**
	 * First pawn with an equal emote state, or null.
	 */
	public @Nullable PawnRead getFirstWithEmoteState(
			final @Nullable RuntimeState emoteState) {
		final PawnsReadIterator filtered = getAllWithEmoteState(emoteState);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithEmoteState(
			final @Nullable RuntimeState emoteState) {
		return getAllWithEmoteState(emoteState).first("emoteState");
	}

	public @NonNull PawnRead requireOnlyWithEmoteState(
			final @Nullable RuntimeState emoteState) {
		return getAllWithEmoteState(emoteState).only("emoteState");
	}

	public boolean hasAnyWithEmoteState(
			final @Nullable RuntimeState emoteState) {
		return getFirstWithEmoteState(emoteState) != null;
	}

	/**
	 * First pawn with an equal eyes state, or null.
	 */
	public @Nullable PawnRead getFirstWithEyesState(
			final @Nullable RuntimeState eyesState) {
		final PawnsReadIterator filtered = getAllWithEyesState(eyesState);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithEyesState(
			final @Nullable RuntimeState eyesState) {
		return getAllWithEyesState(eyesState).first("eyesState");
	}

	public @NonNull PawnRead requireOnlyWithEyesState(
			final @Nullable RuntimeState eyesState) {
		return getAllWithEyesState(eyesState).only("eyesState");
	}

	public boolean hasAnyWithEyesState(
			final @Nullable RuntimeState eyesState) {
		return getFirstWithEyesState(eyesState) != null;
	}

	/**
	 * First pawn whose falling start equals the argument, or null; negative values are compared
	 * like any others.
	 */
	public @Nullable PawnRead getFirstWithFallingStartedAtY(
			final int fallingStartedAtY) {
		final PawnsReadIterator filtered = getAllWithFallingStartedAtY(fallingStartedAtY);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithFallingStartedAtY(
			final int fallingStartedAtY) {
		return getAllWithFallingStartedAtY(fallingStartedAtY).first("fallingStartedAtY");
	}

	public @NonNull PawnRead requireOnlyWithFallingStartedAtY(
			final int fallingStartedAtY) {
		return getAllWithFallingStartedAtY(fallingStartedAtY).only("fallingStartedAtY");
	}

	public boolean hasAnyWithFallingStartedAtY(
			final int fallingStartedAtY) {
		return getFirstWithFallingStartedAtY(fallingStartedAtY) != null;
	}

	/**
	 * First pawn with exactly this voice index, or null.
	 */
	public @Nullable PawnRead getFirstWithFmodVoiceIndex(
			final int fmodVoiceIndex) {
		final PawnsReadIterator filtered = getAllWithFmodVoiceIndex(fmodVoiceIndex);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithFmodVoiceIndex(
			final int fmodVoiceIndex) {
		return getAllWithFmodVoiceIndex(fmodVoiceIndex).first("fmodVoiceIndex");
	}

	public @NonNull PawnRead requireOnlyWithFmodVoiceIndex(
			final int fmodVoiceIndex) {
		return getAllWithFmodVoiceIndex(fmodVoiceIndex).only("fmodVoiceIndex");
	}

	public boolean hasAnyWithFmodVoiceIndex(
			final int fmodVoiceIndex) {
		return getFirstWithFmodVoiceIndex(fmodVoiceIndex) != null;
	}

	/**
	 * Case-sensitive text match; a null argument finds a pawn whose value is null.
	 */
	public @Nullable PawnRead getFirstWithForceChangeState(
			final @Nullable String forceChangeState) {
		final PawnsReadIterator filtered = getAllWithForceChangeState(forceChangeState);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithForceChangeState(
			final @Nullable String forceChangeState) {
		return getAllWithForceChangeState(forceChangeState).first("forceChangeState");
	}

	public @NonNull PawnRead requireOnlyWithForceChangeState(
			final @Nullable String forceChangeState) {
		// Labelled "forceChangeState" for only(String).
		return getAllWithForceChangeState(forceChangeState).only("forceChangeState");
	}

	public boolean hasAnyWithForceChangeState(
			final @Nullable String forceChangeState) {
		return getFirstWithForceChangeState(forceChangeState) != null;
	}

	/**
	 * First pawn whose force-death flag equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithForceDeath(
			final boolean forceDeath) {
		final PawnsReadIterator filtered = getAllWithForceDeath(forceDeath);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithForceDeath(
			final boolean forceDeath) {
		return getAllWithForceDeath(forceDeath).first("forceDeath");
	}

	public @NonNull PawnRead requireOnlyWithForceDeath(
			final boolean forceDeath) {
		return getAllWithForceDeath(forceDeath).only("forceDeath");
	}

	public boolean hasAnyWithForceDeath(
			final boolean forceDeath) {
		return getFirstWithForceDeath(forceDeath) != null;
	}

	/**
	 * First pawn whose force-tantrum flag equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithForceTantrum(
			final boolean forceTantrum) {
		final PawnsReadIterator filtered = getAllWithForceTantrum(forceTantrum);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithForceTantrum(
			final boolean forceTantrum) {
		return getAllWithForceTantrum(forceTantrum).first("forceTantrum");
	}

	public @NonNull PawnRead requireOnlyWithForceTantrum(
			final boolean forceTantrum) {
		return getAllWithForceTantrum(forceTantrum).only("forceTantrum");
	}

	public boolean hasAnyWithForceTantrum(
			final boolean forceTantrum) {
		return getFirstWithForceTantrum(forceTantrum) != null;
	}

	/**
	 * Exact float lookup; a pawn at 0.49999997f is not found by 0.5f.
	 */
	public @Nullable PawnRead getFirstWithHappiness(
			final float happiness) {
		final PawnsReadIterator filtered = getAllWithHappiness(happiness);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithHappiness(
			final float happiness) {
		return getAllWithHappiness(happiness).first("happiness");
	}

	public @NonNull PawnRead requireOnlyWithHappiness(
			final float happiness) {
		return getAllWithHappiness(happiness).only("happiness");
	}

	public boolean hasAnyWithHappiness(
			final float happiness) {
		// True only for an exact float match.
		return getFirstWithHappiness(happiness) != null;
	}

	/**
	 * First pawn whose hunger is exactly the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithHunger(
			final float hunger) {
		final PawnsReadIterator filtered = getAllWithHunger(hunger);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithHunger(
			final float hunger) {
		return getAllWithHunger(hunger).first("hunger");
	}

	public @NonNull PawnRead requireOnlyWithHunger(
			final float hunger) {
		return getAllWithHunger(hunger).only("hunger");
	}

	public boolean hasAnyWithHunger(
			final float hunger) {
		return getFirstWithHunger(hunger) != null;
	}

	/**
	 * First pawn whose breathable flag equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithInBreathable(
			final boolean inBreathable) {
		final PawnsReadIterator filtered = getAllWithInBreathable(inBreathable);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithInBreathable(
			final boolean inBreathable) {
		return getAllWithInBreathable(inBreathable).first("inBreathable");
	}

	public @NonNull PawnRead requireOnlyWithInBreathable(
			final boolean inBreathable) {
		return getAllWithInBreathable(inBreathable).only("inBreathable");
	}

	public boolean hasAnyWithInBreathable(
			final boolean inBreathable) {
		return getFirstWithInBreathable(inBreathable) != null;
	}

	/**
	 * First pawn whose input masses equal the argument by StoredMassList.equals, or null.
	 */
	public @Nullable PawnRead getFirstWithInputMasses(
			final @NonNull StoredMassList inputMasses) {
		final PawnsReadIterator filtered = getAllWithInputMasses(inputMasses);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithInputMasses(
			final @NonNull StoredMassList inputMasses) {
		return getAllWithInputMasses(inputMasses).first("inputMasses");
	}

	public @NonNull PawnRead requireOnlyWithInputMasses(
			final @NonNull StoredMassList inputMasses) {
		return getAllWithInputMasses(inputMasses).only("inputMasses");
	}

	public boolean hasAnyWithInputMasses(
			final @NonNull StoredMassList inputMasses) {
		return getFirstWithInputMasses(inputMasses) != null;
	}

	/**
	 * A null argument finds a pawn whose internal runtime properties are null.
	 */
	public @Nullable PawnRead getFirstWithInternalRuntimeProperties(
			final @Nullable RuntimeProperties internalRuntimeProperties) {
		final PawnsReadIterator filtered = getAllWithInternalRuntimeProperties(internalRuntimeProperties);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithInternalRuntimeProperties(
			final @Nullable RuntimeProperties internalRuntimeProperties) {
		return getAllWithInternalRuntimeProperties(internalRuntimeProperties).first("internalRuntimeProperties");
	}

	public @NonNull PawnRead requireOnlyWithInternalRuntimeProperties(
			final @Nullable RuntimeProperties internalRuntimeProperties) {
		return getAllWithInternalRuntimeProperties(internalRuntimeProperties).only("internalRuntimeProperties");
	}

	public boolean hasAnyWithInternalRuntimeProperties(
			final @Nullable RuntimeProperties internalRuntimeProperties) {
		return getFirstWithInternalRuntimeProperties(internalRuntimeProperties) != null;
	}

	/**
	 * First pawn whose interrupted flag equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithInterrupted(
			final boolean interrupted) {
		final PawnsReadIterator filtered = getAllWithInterrupted(interrupted);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithInterrupted(
			final boolean interrupted) {
		return getAllWithInterrupted(interrupted).first("interrupted");
	}

	public @NonNull PawnRead requireOnlyWithInterrupted(
			final boolean interrupted) {
		return getAllWithInterrupted(interrupted).only("interrupted");
	}

	public boolean hasAnyWithInterrupted(
			final boolean interrupted) {
		return getFirstWithInterrupted(interrupted) != null;
	}

	/**
	 * First pawn whose flag equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithInvestigatedCrashedShip(
			final boolean investigatedCrashedShip) {
		final PawnsReadIterator filtered = getAllWithInvestigatedCrashedShip(investigatedCrashedShip);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithInvestigatedCrashedShip(
			final boolean investigatedCrashedShip) {
		return getAllWithInvestigatedCrashedShip(investigatedCrashedShip).first("investigatedCrashedShip");
	}

	public @NonNull PawnRead requireOnlyWithInvestigatedCrashedShip(
			final boolean investigatedCrashedShip) {
		return getAllWithInvestigatedCrashedShip(investigatedCrashedShip).only("investigatedCrashedShip");
	}

	public boolean hasAnyWithInvestigatedCrashedShip(
			final boolean investigatedCrashedShip) {
		return getFirstWithInvestigatedCrashedShip(investigatedCrashedShip) != null;
	}

	/**
	 * First pawn with an equal laser state, or null.
	 */
	public @Nullable PawnRead getFirstWithLaserState(
			final @Nullable RuntimeState laserState) {
		final PawnsReadIterator filtered = getAllWithLaserState(laserState);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithLaserState(
			final @Nullable RuntimeState laserState) {
		return getAllWithLaserState(laserState).first("laserState");
	}

	public @NonNull PawnRead requireOnlyWithLaserState(
			final @Nullable RuntimeState laserState) {
		return getAllWithLaserState(laserState).only("laserState");
	}

	public boolean hasAnyWithLaserState(
			final @Nullable RuntimeState laserState) {
		return getFirstWithLaserState(laserState) != null;
	}

	/**
	 * First pawn whose value is exactly the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithLastConversationFinishedAt(
			final int lastConversationFinishedAt) {
		final PawnsReadIterator filtered = getAllWithLastConversationFinishedAt(lastConversationFinishedAt);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithLastConversationFinishedAt(
			final int lastConversationFinishedAt) {
		return getAllWithLastConversationFinishedAt(lastConversationFinishedAt).first("lastConversationFinishedAt");
	}

	public @NonNull PawnRead requireOnlyWithLastConversationFinishedAt(
			final int lastConversationFinishedAt) {
		return getAllWithLastConversationFinishedAt(lastConversationFinishedAt).only("lastConversationFinishedAt");
	}

	public boolean hasAnyWithLastConversationFinishedAt(
			final int lastConversationFinishedAt) {
		return getFirstWithLastConversationFinishedAt(lastConversationFinishedAt) != null;
	}

	/**
	 * First pawn with exactly this diary value, or null.
	 */
	public @Nullable PawnRead getFirstWithLastDiaryEntryWrittenAt(
			final int lastDiaryEntryWrittenAt) {
		final PawnsReadIterator filtered = getAllWithLastDiaryEntryWrittenAt(lastDiaryEntryWrittenAt);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithLastDiaryEntryWrittenAt(
			final int lastDiaryEntryWrittenAt) {
		return getAllWithLastDiaryEntryWrittenAt(lastDiaryEntryWrittenAt).first("lastDiaryEntryWrittenAt");
	}

	public @NonNull PawnRead requireOnlyWithLastDiaryEntryWrittenAt(
			final int lastDiaryEntryWrittenAt) {
		return getAllWithLastDiaryEntryWrittenAt(lastDiaryEntryWrittenAt).only("lastDiaryEntryWrittenAt");
	}

	public boolean hasAnyWithLastDiaryEntryWrittenAt(
			final int lastDiaryEntryWrittenAt) {
		return getFirstWithLastDiaryEntryWrittenAt(lastDiaryEntryWrittenAt) != null;
	}

	/**
	 * First pawn with exactly this value, or null.
	 */
	public @Nullable PawnRead getFirstWithLastLookedForBedAt(
			final int lastLookedForBedAt) {
		final PawnsReadIterator filtered = getAllWithLastLookedForBedAt(lastLookedForBedAt);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithLastLookedForBedAt(
			final int lastLookedForBedAt) {
		return getAllWithLastLookedForBedAt(lastLookedForBedAt).first("lastLookedForBedAt");
	}

	public @NonNull PawnRead requireOnlyWithLastLookedForBedAt(
			final int lastLookedForBedAt) {
		return getAllWithLastLookedForBedAt(lastLookedForBedAt).only("lastLookedForBedAt");
	}

	public boolean hasAnyWithLastLookedForBedAt(
			final int lastLookedForBedAt) {
		return getFirstWithLastLookedForBedAt(lastLookedForBedAt) != null;
	}

	/**
	 * First pawn with exactly this value, or null.
	 */
	public @Nullable PawnRead getFirstWithLastMoveCommandIssuedAt(
			final int lastMoveCommandIssuedAt) {
		final PawnsReadIterator filtered = getAllWithLastMoveCommandIssuedAt(lastMoveCommandIssuedAt);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithLastMoveCommandIssuedAt(
			final int lastMoveCommandIssuedAt) {
		return getAllWithLastMoveCommandIssuedAt(lastMoveCommandIssuedAt).first("lastMoveCommandIssuedAt");
	}

	public @NonNull PawnRead requireOnlyWithLastMoveCommandIssuedAt(
			final int lastMoveCommandIssuedAt) {
		return getAllWithLastMoveCommandIssuedAt(lastMoveCommandIssuedAt).only("lastMoveCommandIssuedAt");
	}

	public boolean hasAnyWithLastMoveCommandIssuedAt(
			final int lastMoveCommandIssuedAt) {
		return getFirstWithLastMoveCommandIssuedAt(lastMoveCommandIssuedAt) != null;
	}

	/**
	 * First pawn whose latest talking text equals the argument exactly, or whose text is null when
	 * the argument is null.
	 */
	public @Nullable PawnRead getFirstWithLatestTalkingText(
			final @Nullable String latestTalkingText) {
		final PawnsReadIterator filtered = getAllWithLatestTalkingText(latestTalkingText);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithLatestTalkingText(
			final @Nullable String latestTalkingText) {
		return getAllWithLatestTalkingText(latestTalkingText).first("latestTalkingText");
	}

	public @NonNull PawnRead requireOnlyWithLatestTalkingText(
			final @Nullable String latestTalkingText) {
		return getAllWithLatestTalkingText(latestTalkingText).only("latestTalkingText");
	}

	public boolean hasAnyWithLatestTalkingText(
			final @Nullable String latestTalkingText) {
		return getFirstWithLatestTalkingText(latestTalkingText) != null;
	}

	/**
	 * First pawn whose LogList equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithLogs(
			final @NonNull LogList logs) {
		final PawnsReadIterator filtered = getAllWithLogs(logs);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithLogs(
			final @NonNull LogList logs) {
		return getAllWithLogs(logs).first("logs");
	}

	public @NonNull PawnRead requireOnlyWithLogs(
			final @NonNull LogList logs) {
		return getAllWithLogs(logs).only("logs");
	}

	public boolean hasAnyWithLogs(
			final @NonNull LogList logs) {
		return getFirstWithLogs(logs) != null;
	}

	/**
	 * Exact double lookup on mass; rounding differences leave the result null.
	 */
	public @Nullable PawnRead getFirstWithMass(
			final double mass) {
		final PawnsReadIterator filtered = getAllWithMass(mass);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithMass(
			final double mass) {
		return getAllWithMass(mass).first("mass");
	}

	public @NonNull PawnRead requireOnlyWithMass(
			final double mass) {
		return getAllWithMass(mass).only("mass");
	}

	public boolean hasAnyWithMass(
			final double mass) {
		return getFirstWithMass(mass) != null;
	}

	/**
	 * First pawn whose mirrored flag equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithMirrored(
			final boolean mirrored) {
		final PawnsReadIterator filtered = getAllWithMirrored(mirrored);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithMirrored(
			final boolean mirrored) {
		return getAllWithMirrored(mirrored).first("mirrored");
	}

	public @NonNull PawnRead requireOnlyWithMirrored(
			final boolean mirrored) {
		return getAllWithMirrored(mirrored).only("mirrored");
	}

	public boolean hasAnyWithMirrored(
			final boolean mirrored) {
		return getFirstWithMirrored(mirrored) != null;
	}

	/**
	 * First pawn with an equal mood state, or null.
	 */
	public @Nullable PawnRead getFirstWithMoodState(
			final @Nullable RuntimeState moodState) {
		final PawnsReadIterator filtered = getAllWithMoodState(moodState);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithMoodState(
			final @Nullable RuntimeState moodState) {
		return getAllWithMoodState(moodState).first("moodState");
	}

	public @NonNull PawnRead requireOnlyWithMoodState(
			final @Nullable RuntimeState moodState) {
		return getAllWithMoodState(moodState).only("moodState");
	}

	public boolean hasAnyWithMoodState(
			final @Nullable RuntimeState moodState) {
		return getFirstWithMoodState(moodState) != null;
	}

	/**
	 * First pawn with an equal mouth state, or null.
	 */
	public @Nullable PawnRead getFirstWithMouthState(
			final @Nullable RuntimeState mouthState) {
		final PawnsReadIterator filtered = getAllWithMouthState(mouthState);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithMouthState(
			final @Nullable RuntimeState mouthState) {
		return getAllWithMouthState(mouthState).first("mouthState");
	}

	public @NonNull PawnRead requireOnlyWithMouthState(
			final @Nullable RuntimeState mouthState) {
		return getAllWithMouthState(mouthState).only("mouthState");
	}

	public boolean hasAnyWithMouthState(
			final @Nullable RuntimeState mouthState) {
		return getFirstWithMouthState(mouthState) != null;
	}

	/**
	 * Exact float lookup on movement speed, or null.
	 */
	public @Nullable PawnRead getFirstWithMovementTilesPerGameSecond(
			final float movementTilesPerGameSecond) {
		final PawnsReadIterator filtered = getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithMovementTilesPerGameSecond(
			final float movementTilesPerGameSecond) {
		return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).first("movementTilesPerGameSecond");
	}

	public @NonNull PawnRead requireOnlyWithMovementTilesPerGameSecond(
			final float movementTilesPerGameSecond) {
		return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).only("movementTilesPerGameSecond");
	}

	public boolean hasAnyWithMovementTilesPerGameSecond(
			final float movementTilesPerGameSecond) {
		return getFirstWithMovementTilesPerGameSecond(movementTilesPerGameSecond) != null;
	}

	/**
	 * First pawn whose name equals the argument exactly, or null; "Ann" does not find "ann".
	 */
	public @Nullable PawnRead getFirstWithName(
			final String name) {
		final PawnsReadIterator filtered = getAllWithName(name);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithName(
			final String name) {
		return getAllWithName(name).first("name");
	}

	public @NonNull PawnRead requireOnlyWithName(
			final String name) {
		// Fails through only(String) when two pawns in range share the name.
		return getAllWithName(name).only("name");
	}

	public boolean hasAnyWithName(
			final String name) {
		return getFirstWithName(name) != null;
	}

	/**
	 * First pawn whose flag equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithNeedsToBeForgetful(
			final boolean needsToBeForgetful) {
		final PawnsReadIterator filtered = getAllWithNeedsToBeForgetful(needsToBeForgetful);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithNeedsToBeForgetful(
			final boolean needsToBeForgetful) {
		return getAllWithNeedsToBeForgetful(needsToBeForgetful).first("needsToBeForgetful");
	}

	public @NonNull PawnRead requireOnlyWithNeedsToBeForgetful(
			final boolean needsToBeForgetful) {
		return getAllWithNeedsToBeForgetful(needsToBeForgetful).only("needsToBeForgetful");
	}

	public boolean hasAnyWithNeedsToBeForgetful(
			final boolean needsToBeForgetful) {
		return getFirstWithNeedsToBeForgetful(needsToBeForgetful) != null;
	}

	/**
	 * A null argument finds a pawn whose next movement style is null.
	 */
	public @Nullable PawnRead getFirstWithNextMovementStyle(
			final @Nullable PawnMovementStyle nextMovementStyle) {
		final PawnsReadIterator filtered = getAllWithNextMovementStyle(nextMovementStyle);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithNextMovementStyle(
			final @Nullable PawnMovementStyle nextMovementStyle) {
		return getAllWithNextMovementStyle(nextMovementStyle).first("nextMovementStyle");
	}

	public @NonNull PawnRead requireOnlyWithNextMovementStyle(
			final @Nullable PawnMovementStyle nextMovementStyle) {
		return getAllWithNextMovementStyle(nextMovementStyle).only("nextMovementStyle");
	}

	public boolean hasAnyWithNextMovementStyle(
			final @Nullable PawnMovementStyle nextMovementStyle) {
		return getFirstWithNextMovementStyle(nextMovementStyle) != null;
	}

	/**
	 * First pawn with exactly this value, or null.
	 */
	public @Nullable PawnRead getFirstWithNextTantrumTestAt(
			final int nextTantrumTestAt) {
		final PawnsReadIterator filtered = getAllWithNextTantrumTestAt(nextTantrumTestAt);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithNextTantrumTestAt(
			final int nextTantrumTestAt) {
		return getAllWithNextTantrumTestAt(nextTantrumTestAt).first("nextTantrumTestAt");
	}

	public @NonNull PawnRead requireOnlyWithNextTantrumTestAt(
			final int nextTantrumTestAt) {
		return getAllWithNextTantrumTestAt(nextTantrumTestAt).only("nextTantrumTestAt");
	}

	public boolean hasAnyWithNextTantrumTestAt(
			final int nextTantrumTestAt) {
		return getFirstWithNextTantrumTestAt(nextTantrumTestAt) != null;
	}

	/**
	 * First pawn whose output masses equal the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithOutputMasses(
			final @NonNull StoredMassList outputMasses) {
		final PawnsReadIterator filtered = getAllWithOutputMasses(outputMasses);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithOutputMasses(
			final @NonNull StoredMassList outputMasses) {
		return getAllWithOutputMasses(outputMasses).first("outputMasses");
	}

	public @NonNull PawnRead requireOnlyWithOutputMasses(
			final @NonNull StoredMassList outputMasses) {
		return getAllWithOutputMasses(outputMasses).only("outputMasses");
	}

	public boolean hasAnyWithOutputMasses(
			final @NonNull StoredMassList outputMasses) {
		return getFirstWithOutputMasses(outputMasses) != null;
	}

	/**
	 * First pawn whose presence map equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithPawnPresenceMap(
			final @NonNull PawnPresenceMap pawnPresenceMap) {
		final PawnsReadIterator filtered = getAllWithPawnPresenceMap(pawnPresenceMap);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithPawnPresenceMap(
			final @NonNull PawnPresenceMap pawnPresenceMap) {
		return getAllWithPawnPresenceMap(pawnPresenceMap).first("pawnPresenceMap");
	}

	public @NonNull PawnRead requireOnlyWithPawnPresenceMap(
			final @NonNull PawnPresenceMap pawnPresenceMap) {
		return getAllWithPawnPresenceMap(pawnPresenceMap).only("pawnPresenceMap");
	}

	public boolean hasAnyWithPawnPresenceMap(
			final @NonNull PawnPresenceMap pawnPresenceMap) {
		return getFirstWithPawnPresenceMap(pawnPresenceMap) != null;
	}

	/**
	 * First pawn whose errand-active flag equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithPersonalErrandActive(
			final boolean personalErrandActive) {
		final PawnsReadIterator filtered = getAllWithPersonalErrandActive(personalErrandActive);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithPersonalErrandActive(
			final boolean personalErrandActive) {
		return getAllWithPersonalErrandActive(personalErrandActive).first("personalErrandActive");
	}

	public @NonNull PawnRead requireOnlyWithPersonalErrandActive(
			final boolean personalErrandActive) {
		return getAllWithPersonalErrandActive(personalErrandActive).only("personalErrandActive");
	}

	public boolean hasAnyWithPersonalErrandActive(
			final boolean personalErrandActive) {
		return getFirstWithPersonalErrandActive(personalErrandActive) != null;
	}

	/**
	 * Exact float lookup on errand completion, or null.
	 */
	public @Nullable PawnRead getFirstWithPersonalErrandCompletion(
			final float personalErrandCompletion) {
		final PawnsReadIterator filtered = getAllWithPersonalErrandCompletion(personalErrandCompletion);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithPersonalErrandCompletion(
			final float personalErrandCompletion) {
		return getAllWithPersonalErrandCompletion(personalErrandCompletion).first("personalErrandCompletion");
	}

	public @NonNull PawnRead requireOnlyWithPersonalErrandCompletion(
			final float personalErrandCompletion) {
		return getAllWithPersonalErrandCompletion(personalErrandCompletion).only("personalErrandCompletion");
	}

	public boolean hasAnyWithPersonalErrandCompletion(
			final float personalErrandCompletion) {
		return getFirstWithPersonalErrandCompletion(personalErrandCompletion) != null;
	}

	/**
	 * First pawn whose charging flag equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithPowerCharging(
			final boolean powerCharging) {
		final PawnsReadIterator filtered = getAllWithPowerCharging(powerCharging);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithPowerCharging(
			final boolean powerCharging) {
		return getAllWithPowerCharging(powerCharging).first("powerCharging");
	}

	public @NonNull PawnRead requireOnlyWithPowerCharging(
			final boolean powerCharging) {
		return getAllWithPowerCharging(powerCharging).only("powerCharging");
	}

	public boolean hasAnyWithPowerCharging(
			final boolean powerCharging) {
		return getFirstWithPowerCharging(powerCharging) != null;
	}

	/**
	 * Exact double lookup, or null.
	 */
	public @Nullable PawnRead getFirstWithPowerConsumable(
			final double powerConsumable) {
		final PawnsReadIterator filtered = getAllWithPowerConsumable(powerConsumable);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithPowerConsumable(
			final double powerConsumable) {
		return getAllWithPowerConsumable(powerConsumable).first("powerConsumable");
	}

	public @NonNull PawnRead requireOnlyWithPowerConsumable(
			final double powerConsumable) {
		return getAllWithPowerConsumable(powerConsumable).only("powerConsumable");
	}

	public boolean hasAnyWithPowerConsumable(
			final double powerConsumable) {
		return getFirstWithPowerConsumable(powerConsumable) != null;
	}

	/**
	 * Exact double lookup; the argument must use the same scale as the getter.
	 */
	public @Nullable PawnRead getFirstWithPowerConsumedPercent(
			final double powerConsumedPercent) {
		final PawnsReadIterator filtered = getAllWithPowerConsumedPercent(powerConsumedPercent);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithPowerConsumedPercent(
			final double powerConsumedPercent) {
		return getAllWithPowerConsumedPercent(powerConsumedPercent).first("powerConsumedPercent");
	}

	public @NonNull PawnRead requireOnlyWithPowerConsumedPercent(
			final double powerConsumedPercent) {
		return getAllWithPowerConsumedPercent(powerConsumedPercent).only("powerConsumedPercent");
	}

	public boolean hasAnyWithPowerConsumedPercent(
			final double powerConsumedPercent) {
		return getFirstWithPowerConsumedPercent(powerConsumedPercent) != null;
	}

	/**
	 * Exact double lookup, or null.
	 */
	public @Nullable PawnRead getFirstWithPowerStorable(
			final double powerStorable) {
		final PawnsReadIterator filtered = getAllWithPowerStorable(powerStorable);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithPowerStorable(
			final double powerStorable) {
		return getAllWithPowerStorable(powerStorable).first("powerStorable");
	}

	public @NonNull PawnRead requireOnlyWithPowerStorable(
			final double powerStorable) {
		return getAllWithPowerStorable(powerStorable).only("powerStorable");
	}

	public boolean hasAnyWithPowerStorable(
			final double powerStorable) {
		return getFirstWithPowerStorable(powerStorable) != null;
	}

	/**
	 * Exact double lookup on stored power, or null.
	 */
	public @Nullable PawnRead getFirstWithPowerStored(
			final double powerStored) {
		final PawnsReadIterator filtered = getAllWithPowerStored(powerStored);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithPowerStored(
			final double powerStored) {
		return getAllWithPowerStored(powerStored).first("powerStored");
	}

	public @NonNull PawnRead requireOnlyWithPowerStored(
			final double powerStored) {
		return getAllWithPowerStored(powerStored).only("powerStored");
	}

	public boolean hasAnyWithPowerStored(
			final double powerStored) {
		return getFirstWithPowerStored(powerStored) != null;
	}

	/**
	 * Exact double lookup, or null.
	 */
	public @Nullable PawnRead getFirstWithPowerSuppliable(
			final double powerSuppliable) {
		final PawnsReadIterator filtered = getAllWithPowerSuppliable(powerSuppliable);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithPowerSuppliable(
			final double powerSuppliable) {
		return getAllWithPowerSuppliable(powerSuppliable).first("powerSuppliable");
	}

	public @NonNull PawnRead requireOnlyWithPowerSuppliable(
			final double powerSuppliable) {
		return getAllWithPowerSuppliable(powerSuppliable).only("powerSuppliable");
	}

	public boolean hasAnyWithPowerSuppliable(
			final double powerSuppliable) {
		return getFirstWithPowerSuppliable(powerSuppliable) != null;
	}

	/**
	 * Exact double lookup, on the same terms as the consumed-percent method.
	 */
	public @Nullable PawnRead getFirstWithPowerSuppliedPercent(
			final double powerSuppliedPercent) {
		final PawnsReadIterator filtered = getAllWithPowerSuppliedPercent(powerSuppliedPercent);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithPowerSuppliedPercent(
			final double powerSuppliedPercent) {
		return getAllWithPowerSuppliedPercent(powerSuppliedPercent).first("powerSuppliedPercent");
	}

	public @NonNull PawnRead requireOnlyWithPowerSuppliedPercent(
			final double powerSuppliedPercent) {
		return getAllWithPowerSuppliedPercent(powerSuppliedPercent).only("powerSuppliedPercent");
	}

	public boolean hasAnyWithPowerSuppliedPercent(
			final double powerSuppliedPercent) {
		return getFirstWithPowerSuppliedPercent(powerSuppliedPercent) != null;
	}

	/**
	 * First pawn whose priority collection equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithPriorities(
			final @NonNull PawnPriorityCollection priorities) {
		final PawnsReadIterator filtered = getAllWithPriorities(priorities);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithPriorities(
			final @NonNull PawnPriorityCollection priorities) {
		return getAllWithPriorities(priorities).first("priorities");
	}

	public @NonNull PawnRead requireOnlyWithPriorities(
			final @NonNull PawnPriorityCollection priorities) {
		return getAllWithPriorities(priorities).only("priorities");
	}

	public boolean hasAnyWithPriorities(
			final @NonNull PawnPriorityCollection priorities) {
		return getFirstWithPriorities(priorities) != null;
	}

	/**
	 * Exact float lookup on progressDone, or null.
	 */
	public @Nullable PawnRead getFirstWithProgressDone(
			final float progressDone) {
		final PawnsReadIterator filtered = getAllWithProgressDone(progressDone);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithProgressDone(
			final float progressDone) {
		return getAllWithProgressDone(progressDone).first("progressDone");
	}

	public @NonNull PawnRead requireOnlyWithProgressDone(
			final float progressDone) {
		return getAllWithProgressDone(progressDone).only("progressDone");
	}

	public boolean hasAnyWithProgressDone(
			final float progressDone) {
		return getFirstWithProgressDone(progressDone) != null;
	}

	/**
	 * Exact float lookup on progressLength, or null.
	 */
	public @Nullable PawnRead getFirstWithProgressLength(
			final float progressLength) {
		final PawnsReadIterator filtered = getAllWithProgressLength(progressLength);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithProgressLength(
			final float progressLength) {
		return getAllWithProgressLength(progressLength).first("progressLength");
	}

	public @NonNull PawnRead requireOnlyWithProgressLength(
			final float progressLength) {
		return getAllWithProgressLength(progressLength).only("progressLength");
	}

	public boolean hasAnyWithProgressLength(
			final float progressLength) {
		return getFirstWithProgressLength(progressLength) != null;
	}

	/**
	 * First pawn whose resurrected flag equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithResurrected(
			final boolean resurrected) {
		final PawnsReadIterator filtered = getAllWithResurrected(resurrected);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithResurrected(
			final boolean resurrected) {
		return getAllWithResurrected(resurrected).first("resurrected");
	}

	public @NonNull PawnRead requireOnlyWithResurrected(
			final boolean resurrected) {
		return getAllWithResurrected(resurrected).only("resurrected");
	}

	public boolean hasAnyWithResurrected(
			final boolean resurrected) {
		return getFirstWithResurrected(resurrected) != null;
	}

	/**
	 * Exact text match; a null argument finds a pawn whose label is null.
	 */
	public @Nullable PawnRead getFirstWithSkinBottomLabel(
			final @Nullable String skinBottomLabel) {
		final PawnsReadIterator filtered = getAllWithSkinBottomLabel(skinBottomLabel);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithSkinBottomLabel(
			final @Nullable String skinBottomLabel) {
		return getAllWithSkinBottomLabel(skinBottomLabel).first("skinBottomLabel");
	}

	public @NonNull PawnRead requireOnlyWithSkinBottomLabel(
			final @Nullable String skinBottomLabel) {
		return getAllWithSkinBottomLabel(skinBottomLabel).only("skinBottomLabel");
	}

	public boolean hasAnyWithSkinBottomLabel(
			final @Nullable String skinBottomLabel) {
		return getFirstWithSkinBottomLabel(skinBottomLabel) != null;
	}

	/**
	 * Exact text match on the carrying label, with the same null rule.
	 */
	public @Nullable PawnRead getFirstWithSkinCarryingLabel(
			final @Nullable String skinCarryingLabel) {
		final PawnsReadIterator filtered = getAllWithSkinCarryingLabel(skinCarryingLabel);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithSkinCarryingLabel(
			final @Nullable String skinCarryingLabel) {
		return getAllWithSkinCarryingLabel(skinCarryingLabel).first("skinCarryingLabel");
	}

	public @NonNull PawnRead requireOnlyWithSkinCarryingLabel(
			final @Nullable String skinCarryingLabel) {
		return getAllWithSkinCarryingLabel(skinCarryingLabel).only("skinCarryingLabel");
	}

	public boolean hasAnyWithSkinCarryingLabel(
			final @Nullable String skinCarryingLabel) {
		return getFirstWithSkinCarryingLabel(skinCarryingLabel) != null;
	}

	/**
	 * Exact text match on the hair label, with the same null rule.
	 */
	public @Nullable PawnRead getFirstWithSkinHairLabel(
			final @Nullable String skinHairLabel) {
		final PawnsReadIterator filtered = getAllWithSkinHairLabel(skinHairLabel);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithSkinHairLabel(
			final @Nullable String skinHairLabel) {
		return getAllWithSkinHairLabel(skinHairLabel).first("skinHairLabel");
	}

	public @NonNull PawnRead requireOnlyWithSkinHairLabel(
			final @Nullable String skinHairLabel) {
		return getAllWithSkinHairLabel(skinHairLabel).only("skinHairLabel");
	}

	public boolean hasAnyWithSkinHairLabel(
			final @Nullable String skinHairLabel) {
		return getFirstWithSkinHairLabel(skinHairLabel) != null;
	}

	/**
	 * Exact text match on the skin label, with the same null rule.
	 */
	public @Nullable PawnRead getFirstWithSkinSkinLabel(
			final @Nullable String skinSkinLabel) {
		final PawnsReadIterator filtered = getAllWithSkinSkinLabel(skinSkinLabel);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithSkinSkinLabel(
			final @Nullable String skinSkinLabel) {
		return getAllWithSkinSkinLabel(skinSkinLabel).first("skinSkinLabel");
	}

	public @NonNull PawnRead requireOnlyWithSkinSkinLabel(
			final @Nullable String skinSkinLabel) {
		return getAllWithSkinSkinLabel(skinSkinLabel).only("skinSkinLabel");
	}

	public boolean hasAnyWithSkinSkinLabel(
			final @Nullable String skinSkinLabel) {
		return getFirstWithSkinSkinLabel(skinSkinLabel) != null;
	}

	/**
	 * Exact text match on the top label, with the same null rule.
	 */
	public @Nullable PawnRead getFirstWithSkinTopLabel(
			final @Nullable String skinTopLabel) {
		final PawnsReadIterator filtered = getAllWithSkinTopLabel(skinTopLabel);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithSkinTopLabel(
			final @Nullable String skinTopLabel) {
		return getAllWithSkinTopLabel(skinTopLabel).first("skinTopLabel");
	}

	public @NonNull PawnRead requireOnlyWithSkinTopLabel(
			final @Nullable String skinTopLabel) {
		return getAllWithSkinTopLabel(skinTopLabel).only("skinTopLabel");
	}

	public boolean hasAnyWithSkinTopLabel(
			final @Nullable String skinTopLabel) {
		return getFirstWithSkinTopLabel(skinTopLabel) != null;
	}

	/**
	 * Exact float lookup, or null.
	 */
	public @Nullable PawnRead getFirstWithSocial(
			final float social) {
		final PawnsReadIterator filtered = getAllWithSocial(social);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithSocial(
			final float social) {
		return getAllWithSocial(social).first("social");
	}

	public @NonNull PawnRead requireOnlyWithSocial(
			final float social) {
		return getAllWithSocial(social).only("social");
	}

	public boolean hasAnyWithSocial(
			final float social) {
		return getFirstWithSocial(social) != null;
	}

	/**
	 * Exact float lookup, or null.
	 */
	public @Nullable PawnRead getFirstWithStamina(
			final float stamina) {
		final PawnsReadIterator filtered = getAllWithStamina(stamina);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithStamina(
			final float stamina) {
		return getAllWithStamina(stamina).first("stamina");
	}

	public @NonNull PawnRead requireOnlyWithStamina(
			final float stamina) {
		return getAllWithStamina(stamina).only("stamina");
	}

	public boolean hasAnyWithStamina(
			final float stamina) {
		return getFirstWithStamina(stamina) != null;
	}

	/**
	 * First pawn whose getState() equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithState(
			final @Nullable RuntimeState state) {
		final PawnsReadIterator filtered = getAllWithState(state);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithState(
			final @Nullable RuntimeState state) {
		return getAllWithState(state).first("state");
	}

	public @NonNull PawnRead requireOnlyWithState(
			final @Nullable RuntimeState state) {
		return getAllWithState(state).only("state");
	}

	public boolean hasAnyWithState(
			final @Nullable RuntimeState state) {
		return getFirstWithState(state) != null;
	}

	/**
	 * First pawn whose state machine equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithStateMachine(
			final @Nullable PawnStateMachine stateMachine) {
		final PawnsReadIterator filtered = getAllWithStateMachine(stateMachine);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithStateMachine(
			final @Nullable PawnStateMachine stateMachine) {
		return getAllWithStateMachine(stateMachine).first("stateMachine");
	}

	public @NonNull PawnRead requireOnlyWithStateMachine(
			final @Nullable PawnStateMachine stateMachine) {
		return getAllWithStateMachine(stateMachine).only("stateMachine");
	}

	public boolean hasAnyWithStateMachine(
			final @Nullable PawnStateMachine stateMachine) {
		return getFirstWithStateMachine(stateMachine) != null;
	}

	/**
	 * First pawn whose starter flag equals the argument, or null.
	 */
	public @Nullable PawnRead getFirstWithTalkingStarter(
			final boolean talkingStarter) {
		final PawnsReadIterator filtered = getAllWithTalkingStarter(talkingStarter);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithTalkingStarter(
			final boolean talkingStarter) {
		return getAllWithTalkingStarter(talkingStarter).first("talkingStarter");
	}

	public @NonNull PawnRead requireOnlyWithTalkingStarter(
			final boolean talkingStarter) {
		return getAllWithTalkingStarter(talkingStarter).only("talkingStarter");
	}

	public boolean hasAnyWithTalkingStarter(
			final boolean talkingStarter) {
		return getFirstWithTalkingStarter(talkingStarter) != null;
	}

	/**
	 * First pawn with exactly this value, or null.
	 */
	public @Nullable PawnRead getFirstWithTalkingUntil(
			final int talkingUntil) {
		final PawnsReadIterator filtered = getAllWithTalkingUntil(talkingUntil);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithTalkingUntil(
			final int talkingUntil) {
		return getAllWithTalkingUntil(talkingUntil).first("talkingUntil");
	}

	public @NonNull PawnRead requireOnlyWithTalkingUntil(
			final int talkingUntil) {
		return getAllWithTalkingUntil(talkingUntil).only("talkingUntil");
	}

	public boolean hasAnyWithTalkingUntil(
			final int talkingUntil) {
		return getFirstWithTalkingUntil(talkingUntil) != null;
	}

	/**
	 * First pawn with exactly this value, or null.
	 */
	public @Nullable PawnRead getFirstWithTantrumUntil(
			final int tantrumUntil) {
		final PawnsReadIterator filtered = getAllWithTantrumUntil(tantrumUntil);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithTantrumUntil(
			final int tantrumUntil) {
		return getAllWithTantrumUntil(tantrumUntil).first("tantrumUntil");
	}

	public @NonNull PawnRead requireOnlyWithTantrumUntil(
			final int tantrumUntil) {
		return getAllWithTantrumUntil(tantrumUntil).only("tantrumUntil");
	}

	public boolean hasAnyWithTantrumUntil(
			final int tantrumUntil) {
		return getFirstWithTantrumUntil(tantrumUntil) != null;
	}

	/**
	 * First pawn with an equal thought state, or null.
	 */
	public @Nullable PawnRead getFirstWithThoughtState(
			final @Nullable RuntimeState thoughtState) {
		final PawnsReadIterator filtered = getAllWithThoughtState(thoughtState);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithThoughtState(
			final @Nullable RuntimeState thoughtState) {
		return getAllWithThoughtState(thoughtState).first("thoughtState");
	}

	public @NonNull PawnRead requireOnlyWithThoughtState(
			final @Nullable RuntimeState thoughtState) {
		return getAllWithThoughtState(thoughtState).only("thoughtState");
	}

	public boolean hasAnyWithThoughtState(
			final @Nullable RuntimeState thoughtState) {
		return getFirstWithThoughtState(thoughtState) != null;
	}

	/**
	 * Exact double lookup on temperature, or null.
	 */
	public @Nullable PawnRead getFirstWithTotalTemperature(
			final double totalTemperature) {
		final PawnsReadIterator filtered = getAllWithTotalTemperature(totalTemperature);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull PawnRead requireFirstWithTotalTemperature(
			final double totalTemperature) {
		return getAllWithTotalTemperature(totalTemperature).first("totalTemperature");
	}

	public @NonNull PawnRead requireOnlyWithTotalTemperature(
			final double totalTemperature) {
		// Labelled "totalTemperature"; exactly one pawn in range must have this exact value.
		return getAllWithTotalTemperature(totalTemperature).only("totalTemperature");
	}

	public boolean hasAnyWithTotalTemperature(
			final double totalTemperature) {
		// True only when some pawn's total temperature is == the argument.
		return getFirstWithTotalTemperature(totalTemperature) != null;
	}
}
