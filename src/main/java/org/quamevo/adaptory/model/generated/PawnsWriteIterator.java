/*
 * Runs bounded, filtered queries over the writable pawn records of a World. The base iterator
 * walks them through the three hooks overridden here: the per-cell sparse map of pawn lists, a
 * flat lookup cache for order-free iteration, and a unique-id lookup. Each constructor fixes an
 * x/y rectangle (or the whole world) and an optional predicate, and no method here changes those
 * values afterwards; every narrowing call builds a fresh iterator over the same rectangle instead.
 * Property queries are layered: a private factory turns one value into a Predicate, getAllWith
 * ANDs it onto any existing filter through filterIntoNewIterator, and the getFirstWith,
 * requireFirstWith, requireOnlyWith and hasAnyWith forms read that new iterator. Chained calls
 * therefore narrow cumulatively, while each receiver keeps matching exactly what it matched
 * before.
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
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractSparseMapContentsIterator;
import org.quamevo.adaptory.world.DeleteAllRecursivelyIterator;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
@SuppressWarnings("nls")
public class PawnsWriteIterator extends AbstractSparseMapContentsIterator<@NonNull PawnWrite, World> implements DeleteAllRecursivelyIterator<@NonNull PawnWrite, @NonNull World>  {

	/**
	 * Iterates over the entire world.
	 */
	public PawnsWriteIterator(World world) {
		super(world);
	}

	/**
	 * Iterates over a column, defined by the two x coordinates; all y coordinates
	 * are covered.
	 */
	public PawnsWriteIterator(World world, int fromX, int toX) {
		super(world, fromX, toX);
	}

	/**
	 * Iterates over an area within the world.
	 */
	public PawnsWriteIterator(World world, int fromX, int toX, int fromY, int toY) {
		super(world, fromX, toX, fromY, toY);
	}

	/**
	 * The rectangle becomes x and y ranges by adding width and height to the origin. An area at x
	 * 10 with width 4 passes fromX 10 and toX 14. That is the same upper-bound convention getAt
	 * uses when it passes x and x+1 for a single cell.
	 */
	public PawnsWriteIterator(World world, WorldArea area) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height);
	}
	
	/**
	 * Covers the same column as the three-argument constructor, but every pawn must also satisfy
	 * filter. The filter is stored as given, so later getAllWith calls chain onto it rather than
	 * replace it.
	 */
	public PawnsWriteIterator(World world, int fromX, int toX, Predicate<@NonNull PawnWrite> filter) {
		super(world, fromX, toX, filter);
	}
	
	/**
	 * Takes area bounds plus a predicate. filterIntoNewIterator and the filtered branch of getAt
	 * build through this form, because they carry over all four bounds together with a filter.
	 */
	public PawnsWriteIterator(World world, int fromX, int toX, int fromY, int toY, Predicate<@NonNull PawnWrite> filter) {
		super(world, fromX, toX, fromY, toY, filter);
	}
	
	/**
	 * Area form of the filtered constructor, using the same x+width and y+height conversion as the
	 * unfiltered area constructor, so both read an area identically.
	 */
	public PawnsWriteIterator(World world, WorldArea area, Predicate<@NonNull PawnWrite> filter) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}
	
	/**
	 * Whole-world range with a predicate. No coordinates are given, so the base constructor alone
	 * decides the extent.
	 */
	public PawnsWriteIterator(World world, Predicate<@NonNull PawnWrite> filter) {
		super(world, filter);
	}

	/**
	 * Narrows to the single cell at position while keeping this iterator's filter, so a filtered
	 * query asked at one point still applies its predicate there.
	 */
	public PawnsWriteIterator getAt(WorldPoint position) {
		// Rejects points outside this iterator's own rectangle, not merely outside the world, so a
		// sub-area iterator cannot be used to reach a cell beyond its bounds. The message prints
		// the bounds in the order fromX,fromY-toX,toY.
		if (!isWithinBounds(position)) {
			throw new IllegalArgumentException(SafeStringFormatter.sf(
					"%s is out of bounds of %s,%s-%s,%s",
					position,
					fromX, fromY, toX, toY));
		}
		
		// The field is copied into a local so the null check below counts for the null analysis; a
		// nullable field read a second time would not be treated as checked.
		Predicate<@NonNull PawnWrite> filter = this.filter;
		if (filter == null) {
			// A point (5, 7) yields the x range 5 to 6 and the y range 7 to 8, one cell in each
			// direction. The unfiltered constructor is chosen here because the filtered ones take
			// a non-null predicate.
			return new PawnsWriteIterator(world, position.getX(), position.getX() + 1, position.getY(), position.getY() + 1);
		}
		return new PawnsWriteIterator(world, position.getX(), position.getX() + 1, position.getY(), position.getY() + 1, filter);
	}

	@Override
	protected RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull PawnWrite>> getUnfilteredSparseMapFromWorld(World world) {
		// The cast goes through the raw RequiringMap so the world's map can be viewed with
		// PawnWrite lists whatever its declared type arguments. Because of erasure no element
		// check happens at this cast, so an entry that is not a PawnWrite would fail only when
		// later read as one.
		return (RequiringMap<WorldPoint, RequiringList<PawnWrite>>) (RequiringMap) world.internalGetPawn();
	}
	
	@Override
	protected Iterable<@NonNull PawnWrite> getQuickIterableInAnyOrder(World world) {
		// Iteration order is whatever the lookup cache's values() yields, not spatial order, so
		// nothing that uses this hook may depend on cell order. expectNonNull adapts the result to
		// the non-null return type required under @NonNullByDefault.
		return NullUtils.expectNonNull(world.internalGetPawnLookupCache().values());
	}
	
	@Override
	protected QueryByUniqueId<@NonNull PawnWrite> getLookupByUniqueIdInterface(World world) {
		// Hands the base class the world's PawnWrite-typed id lookup, so lookups by unique id come
		// back with this iterator's element type.
		return world.getPawnWriteLookupInterface();
	}

	/**
	 * Callers going through the interface get the same chaining as direct callers: the result is a
	 * new PawnsWriteIterator whose filter is the existing one ANDed with the argument.
	 */
	@Override
	public FilteredIterableResults<@NonNull PawnWrite> filter(Predicate<@NonNull PawnWrite> filter) {
		return filterIntoNewIterator(filter);
	}
	
	/**
	 * Builds the narrower iterator over this one's exact rectangle. The receiver is left
	 * untouched, so iterating it afterwards still uses only its own filter.
	 */
	public PawnsWriteIterator filterIntoNewIterator(Predicate<@NonNull PawnWrite> filter) {
		// With no existing filter, the new predicate is used alone and no wrapper is needed; this
		// is the path taken by the first call in a chain.
		if (this.filter == null) {
			return new PawnsWriteIterator(world,
					fromX,
					toX,
					fromY,
					toY,
					filter);
		}

		// Predicate.and evaluates the existing filter first and skips the new one when that fails.
		// With a region filter r and a later dead filter d, a pawn that fails r never has isDead
		// called. requireNonNull re-asserts the field for the null analysis, which does not carry
		// the earlier check across a second field read.
		Predicate<@NonNull PawnWrite> chained = NullUtils
				.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
		
		return new PawnsWriteIterator(world,
				fromX,
				toX,
				fromY,
				toY,
				chained);
	}


	/**
	 * Calls equals on the argument, which is non-null here, so a pawn whose getPawnType returns
	 * null simply fails under the equals contract instead of throwing.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForPawnType( final PawnType pawnType) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return pawnType.equals(t.getPawnType());
					}
			
				};
		}

	/**
	 * A null argument matches only pawns with no personality type; a non-null one uses its equals,
	 * so a pawn with a null value never matches it.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForPersonalityType( final @Nullable PersonalityType personalityType) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (personalityType == null) {
							return t.getPersonalityType() == null;
						}
						
						return personalityType.equals(t.getPersonalityType());
					}
			
				};
		}

	/**
	 * Same null rule as the personality factory: null asks for pawns without a tantrum type, not
	 * for every pawn regardless of tantrum type.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForTantrumType( final @Nullable PawnTantrumType tantrumType) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (tantrumType == null) {
							return t.getTantrumType() == null;
						}
						
						return tantrumType.equals(t.getTantrumType());
					}
			
				};
		}

	/**
	 * Passing null selects pawns whose errand action is null; otherwise equality is decided by the
	 * WorldAction's own equals.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForPersonalErrandAction( final @Nullable WorldAction personalErrandAction) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (personalErrandAction == null) {
							return t.getPersonalErrandAction() == null;
						}
						
						return personalErrandAction.equals(t.getPersonalErrandAction());
					}
			
				};
		}

	/**
	 * Null matches pawns with no active step. Any other step is compared with equals, so two
	 * distinct steps that are equal under that method both match.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForActivePawnStep( final @Nullable PawnStep activePawnStep) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (activePawnStep == null) {
							return t.getActivePawnStep() == null;
						}
						
						return activePawnStep.equals(t.getActivePawnStep());
					}
			
				};
		}

	/**
	 * Null-aware comparison of the aiming state: null selects pawns without one, and a given state
	 * uses RuntimeState.equals.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForAimingState( final @Nullable RuntimeState aimingState) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (aimingState == null) {
							return t.getAimingState() == null;
						}
						
						return aimingState.equals(t.getAimingState());
					}
			
				};
		}

	/**
	 * The arms state follows the same rule: null matches only a null state, and a non-null state
	 * is compared with equals.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForArmsState( final @Nullable RuntimeState armsState) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (armsState == null) {
							return t.getArmsState() == null;
						}
						
						return armsState.equals(t.getArmsState());
					}
			
				};
		}

	/**
	 * Exact int comparison; an argument of 3 matches only pawns whose getArtefactsUncovered
	 * returns exactly 3, not 3 or more.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForArtefactsUncovered( final int artefactsUncovered) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getArtefactsUncovered() == artefactsUncovered;
					}
			
				};
		}

	/**
	 * A null breathing state matches pawns reporting none; otherwise RuntimeState.equals decides.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForBreathingState( final @Nullable RuntimeState breathingState) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (breathingState == null) {
							return t.getBreathingState() == null;
						}
						
						return breathingState.equals(t.getBreathingState());
					}
			
				};
		}

	/**
	 * The collection is non-null here, so equals runs on it. Whether two buff collections match
	 * therefore depends on PawnBuffCollection's equals, not on whether they are the same object.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForBuffs( final PawnBuffCollection buffs) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return buffs.equals(t.getBuffs());
					}
			
				};
		}

	/**
	 * Compares the flag with the argument, so passing false selects pawns not connected east
	 * rather than removing the condition.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForConnectedEast( final boolean connectedEast) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.isConnectedEast() == connectedEast;
					}
			
				};
		}

	/**
	 * Boolean match on the north connection, with the same meaning for false as the east factory.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForConnectedNorth( final boolean connectedNorth) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.isConnectedNorth() == connectedNorth;
					}
			
				};
		}

	/**
	 * Boolean match on the south connection; true and false each select a disjoint subset of
	 * pawns.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForConnectedSouth( final boolean connectedSouth) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.isConnectedSouth() == connectedSouth;
					}
			
				};
		}

	/**
	 * Boolean match on the west connection. Combining all four direction filters through chaining
	 * requires every flag to match together.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForConnectedWest( final boolean connectedWest) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.isConnectedWest() == connectedWest;
					}
			
				};
		}

	/**
	 * Matches pawns whose last-tick emit flag equals the argument exactly.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForCouldNotEmitLastTick( final boolean couldNotEmitLastTick) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.isCouldNotEmitLastTick() == couldNotEmitLastTick;
					}
			
				};
		}

	/**
	 * Exact int match on createdAt; 120 matches a pawn created at 120 and no other value.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForCreatedAt( final int createdAt) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getCreatedAt() == createdAt;
					}
			
				};
		}

	/**
	 * Exact float ==, so NaN never matches, not even a pawn holding NaN, while 0.0f and -0.0f
	 * match each other. A multiplier that has been computed may differ from a literal in its last
	 * bit and fail.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForCurrentProgressSpeedMultiplier( final float currentProgressSpeedMultiplier) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getCurrentProgressSpeedMultiplier() == currentProgressSpeedMultiplier;
					}
			
				};
		}

	/**
	 * Boolean match on the talking flag.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForCurrentlyTalking( final boolean currentlyTalking) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.isCurrentlyTalking() == currentlyTalking;
					}
			
				};
		}

	/**
	 * Boolean match on the dead flag, read through isDead, which is separate from the died flag
	 * tested further down.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForDead( final boolean dead) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.isDead() == dead;
					}
			
				};
		}

	/**
	 * Exact int match on deadAt.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForDeadAt( final int deadAt) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getDeadAt() == deadAt;
					}
			
				};
		}

	/**
	 * A null destination selects pawns without one; otherwise WorldPoint.equals compares the
	 * points, so any equal point matches, not only the same instance.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForDestination( final @Nullable WorldPoint destination) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (destination == null) {
							return t.getDestination() == null;
						}
						
						return destination.equals(t.getDestination());
					}
			
				};
		}

	/**
	 * Boolean match on the last-tick conversion flag.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForDidConversionLastTick( final boolean didConversionLastTick) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.isDidConversionLastTick() == didConversionLastTick;
					}
			
				};
		}

	/**
	 * Boolean match read through isDied, a getter distinct from isDead.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForDied( final boolean died) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.isDied() == died;
					}
			
				};
		}

	/**
	 * Null-aware RuntimeState match on the emote state.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForEmoteState( final @Nullable RuntimeState emoteState) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (emoteState == null) {
							return t.getEmoteState() == null;
						}
						
						return emoteState.equals(t.getEmoteState());
					}
			
				};
		}

	/**
	 * Null-aware RuntimeState match on the eyes state.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForEyesState( final @Nullable RuntimeState eyesState) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (eyesState == null) {
							return t.getEyesState() == null;
						}
						
						return eyesState.equals(t.getEyesState());
					}
			
				};
		}

	/**
	 * Exact int match on the y value stored when falling started.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForFallingStartedAtY( final int fallingStartedAtY) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getFallingStartedAtY() == fallingStartedAtY;
					}
			
				};
		}

	/**
	 * Exact int match on fmodVoiceIndex.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForFmodVoiceIndex( final int fmodVoiceIndex) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getFmodVoiceIndex() == fmodVoiceIndex;
					}
			
				};
		}

	/**
	 * String.equals is case-sensitive, so the stored state must match character for character;
	 * null matches only a null value.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForForceChangeState( final @Nullable String forceChangeState) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (forceChangeState == null) {
							return t.getForceChangeState() == null;
						}
						
						return forceChangeState.equals(t.getForceChangeState());
					}
			
				};
		}

	/**
	 * Boolean match on the forceDeath flag.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForForceDeath( final boolean forceDeath) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.isForceDeath() == forceDeath;
					}
			
				};
		}

	/**
	 * Boolean match on the forceTantrum flag.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForForceTantrum( final boolean forceTantrum) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.isForceTantrum() == forceTantrum;
					}
			
				};
		}

	/**
	 * Exact float ==; a happiness of 0.5f matches only pawns holding exactly 0.5f, and NaN matches
	 * nothing.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForHappiness( final float happiness) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getHappiness() == happiness;
					}
			
				};
		}

	/**
	 * Exact float match on hunger, with the same NaN and signed-zero behaviour as happiness.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForHunger( final float hunger) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getHunger() == hunger;
					}
			
				};
		}

	/**
	 * Boolean match on inBreathable.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForInBreathable( final boolean inBreathable) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.isInBreathable() == inBreathable;
					}
			
				};
		}

	/**
	 * Non-null StoredMassList compared with its own equals, so the result depends on how that
	 * class defines equality of its entries.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForInputMasses( final StoredMassList inputMasses) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return inputMasses.equals(t.getInputMasses());
					}
			
				};
		}

	/**
	 * Null selects pawns without internal runtime properties; otherwise RuntimeProperties.equals
	 * decides.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForInternalRuntimeProperties( final @Nullable RuntimeProperties internalRuntimeProperties) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (internalRuntimeProperties == null) {
							return t.getInternalRuntimeProperties() == null;
						}
						
						return internalRuntimeProperties.equals(t.getInternalRuntimeProperties());
					}
			
				};
		}

	/**
	 * Boolean match on the interrupted flag.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForInterrupted( final boolean interrupted) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.isInterrupted() == interrupted;
					}
			
				};
		}

	/**
	 * Boolean match on investigatedCrashedShip.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForInvestigatedCrashedShip( final boolean investigatedCrashedShip) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.isInvestigatedCrashedShip() == investigatedCrashedShip;
					}
			
				};
		}

	/**
	 * Null-aware RuntimeState match on the laser state.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForLaserState( final @Nullable RuntimeState laserState) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (laserState == null) {
							return t.getLaserState() == null;
						}
						
						return laserState.equals(t.getLaserState());
					}
			
				};
		}

	/**
	 * Exact int match on lastConversationFinishedAt.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForLastConversationFinishedAt( final int lastConversationFinishedAt) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getLastConversationFinishedAt() == lastConversationFinishedAt;
					}
			
				};
		}

	/**
	 * Exact int match on lastDiaryEntryWrittenAt.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForLastDiaryEntryWrittenAt( final int lastDiaryEntryWrittenAt) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getLastDiaryEntryWrittenAt() == lastDiaryEntryWrittenAt;
					}
			
				};
		}

	/**
	 * Exact int match on lastLookedForBedAt.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForLastLookedForBedAt( final int lastLookedForBedAt) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getLastLookedForBedAt() == lastLookedForBedAt;
					}
			
				};
		}

	/**
	 * Exact int match on lastMoveCommandIssuedAt.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForLastMoveCommandIssuedAt( final int lastMoveCommandIssuedAt) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getLastMoveCommandIssuedAt() == lastMoveCommandIssuedAt;
					}
			
				};
		}

	/**
	 * Case-sensitive String.equals on the latest talking text; null matches only pawns whose text
	 * is null.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForLatestTalkingText( final @Nullable String latestTalkingText) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (latestTalkingText == null) {
							return t.getLatestTalkingText() == null;
						}
						
						return latestTalkingText.equals(t.getLatestTalkingText());
					}
			
				};
		}

	/**
	 * Non-null LogList compared through its equals, which is run on the argument.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForLogs( final LogList logs) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return logs.equals(t.getLogs());
					}
			
				};
		}

	/**
	 * Exact double ==, so a mass computed as 0.1 + 0.2 is 0.30000000000000004 and does not match
	 * an argument of 0.3.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForMass( final double mass) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getMass() == mass;
					}
			
				};
		}

	/**
	 * Boolean match on the mirrored flag.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForMirrored( final boolean mirrored) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.isMirrored() == mirrored;
					}
			
				};
		}

	/**
	 * Null-aware RuntimeState match on the mood state.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForMoodState( final @Nullable RuntimeState moodState) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (moodState == null) {
							return t.getMoodState() == null;
						}
						
						return moodState.equals(t.getMoodState());
					}
			
				};
		}

	/**
	 * Null-aware RuntimeState match on the mouth state.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForMouthState( final @Nullable RuntimeState mouthState) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (mouthState == null) {
							return t.getMouthState() == null;
						}
						
						return mouthState.equals(t.getMouthState());
					}
			
				};
		}

	/**
	 * Exact float match on movement speed; NaN never matches, and 0.0f matches -0.0f.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForMovementTilesPerGameSecond( final float movementTilesPerGameSecond) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getMovementTilesPerGameSecond() == movementTilesPerGameSecond;
					}
			
				};
		}

	/**
	 * The name is non-null here, so equals runs on it, and a pawn with a null name fails rather
	 * than throwing; the comparison is case-sensitive.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForName( final String name) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return name.equals(t.getName());
					}
			
				};
		}

	/**
	 * Boolean match on needsToBeForgetful.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForNeedsToBeForgetful( final boolean needsToBeForgetful) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.isNeedsToBeForgetful() == needsToBeForgetful;
					}
			
				};
		}

	/**
	 * Null selects pawns with no next movement style; otherwise PawnMovementStyle.equals decides.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForNextMovementStyle( final @Nullable PawnMovementStyle nextMovementStyle) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (nextMovementStyle == null) {
							return t.getNextMovementStyle() == null;
						}
						
						return nextMovementStyle.equals(t.getNextMovementStyle());
					}
			
				};
		}

	/**
	 * Exact int match on nextTantrumTestAt.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForNextTantrumTestAt( final int nextTantrumTestAt) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getNextTantrumTestAt() == nextTantrumTestAt;
					}
			
				};
		}

	/**
	 * Non-null StoredMassList equality, mirroring the input-masses factory but reading
	 * getOutputMasses.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForOutputMasses( final StoredMassList outputMasses) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return outputMasses.equals(t.getOutputMasses());
					}
			
				};
		}

	/**
	 * Non-null PawnPresenceMap compared with its own equals.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForPawnPresenceMap( final PawnPresenceMap pawnPresenceMap) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return pawnPresenceMap.equals(t.getPawnPresenceMap());
					}
			
				};
		}

	/**
	 * Boolean match on personalErrandActive.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForPersonalErrandActive( final boolean personalErrandActive) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.isPersonalErrandActive() == personalErrandActive;
					}
			
				};
		}

	/**
	 * Exact float match on errand completion; a value reached by repeated addition may miss a
	 * literal such as 1.0f.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForPersonalErrandCompletion( final float personalErrandCompletion) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getPersonalErrandCompletion() == personalErrandCompletion;
					}
			
				};
		}

	/**
	 * Boolean match on powerCharging.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForPowerCharging( final boolean powerCharging) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.isPowerCharging() == powerCharging;
					}
			
				};
		}

	/**
	 * Exact double match on powerConsumable.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForPowerConsumable( final double powerConsumable) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getPowerConsumable() == powerConsumable;
					}
			
				};
		}

	/**
	 * Exact double match on powerConsumedPercent; the code applies no tolerance, so 49.999999 does
	 * not match 50.0.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForPowerConsumedPercent( final double powerConsumedPercent) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getPowerConsumedPercent() == powerConsumedPercent;
					}
			
				};
		}

	/**
	 * Exact double match on powerStorable.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForPowerStorable( final double powerStorable) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getPowerStorable() == powerStorable;
					}
			
				};
		}

	/**
	 * Exact double match on powerStored.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForPowerStored( final double powerStored) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getPowerStored() == powerStored;
					}
			
				};
		}

	/**
	 * Exact double match on powerSuppliable.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForPowerSuppliable( final double powerSuppliable) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getPowerSuppliable() == powerSuppliable;
					}
			
				};
		}

	/**
	 * Exact double match on powerSuppliedPercent, with the same lack of tolerance as the consumed
	 * percentage.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForPowerSuppliedPercent( final double powerSuppliedPercent) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getPowerSuppliedPercent() == powerSuppliedPercent;
					}
			
				};
		}

	/**
	 * Non-null PawnPriorityCollection compared with its equals.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForPriorities( final PawnPriorityCollection priorities) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return priorities.equals(t.getPriorities());
					}
			
				};
		}

	/**
	 * Exact float match on progressDone.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForProgressDone( final float progressDone) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getProgressDone() == progressDone;
					}
			
				};
		}

	/**
	 * Exact float match on progressLength.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForProgressLength( final float progressLength) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getProgressLength() == progressLength;
					}
			
				};
		}

	/**
	 * Boolean match on the resurrected flag.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForResurrected( final boolean resurrected) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.isResurrected() == resurrected;
					}
			
				};
		}

	/**
	 * Case-sensitive, null-aware String match on the bottom skin label.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForSkinBottomLabel( final @Nullable String skinBottomLabel) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (skinBottomLabel == null) {
							return t.getSkinBottomLabel() == null;
						}
						
						return skinBottomLabel.equals(t.getSkinBottomLabel());
					}
			
				};
		}

	/**
	 * Case-sensitive, null-aware String match on the carrying skin label.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForSkinCarryingLabel( final @Nullable String skinCarryingLabel) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (skinCarryingLabel == null) {
							return t.getSkinCarryingLabel() == null;
						}
						
						return skinCarryingLabel.equals(t.getSkinCarryingLabel());
					}
			
				};
		}

	/**
	 * Case-sensitive, null-aware String match on the hair skin label.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForSkinHairLabel( final @Nullable String skinHairLabel) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (skinHairLabel == null) {
							return t.getSkinHairLabel() == null;
						}
						
						return skinHairLabel.equals(t.getSkinHairLabel());
					}
			
				};
		}

	/**
	 * Case-sensitive, null-aware String match on skinSkinLabel.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForSkinSkinLabel( final @Nullable String skinSkinLabel) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (skinSkinLabel == null) {
							return t.getSkinSkinLabel() == null;
						}
						
						return skinSkinLabel.equals(t.getSkinSkinLabel());
					}
			
				};
		}

	/**
	 * Case-sensitive, null-aware String match on the top skin label.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForSkinTopLabel( final @Nullable String skinTopLabel) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (skinTopLabel == null) {
							return t.getSkinTopLabel() == null;
						}
						
						return skinTopLabel.equals(t.getSkinTopLabel());
					}
			
				};
		}

	/**
	 * Exact float match on social.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForSocial( final float social) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getSocial() == social;
					}
			
				};
		}

	/**
	 * Exact float match on stamina.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForStamina( final float stamina) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getStamina() == stamina;
					}
			
				};
		}

	/**
	 * Null-aware RuntimeState match on the main state, read through getState rather than any of
	 * the part-specific state getters.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForState( final @Nullable RuntimeState state) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (state == null) {
							return t.getState() == null;
						}
						
						return state.equals(t.getState());
					}
			
				};
		}

	/**
	 * Null selects pawns without a state machine; otherwise PawnStateMachine.equals decides.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForStateMachine( final @Nullable PawnStateMachine stateMachine) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (stateMachine == null) {
							return t.getStateMachine() == null;
						}
						
						return stateMachine.equals(t.getStateMachine());
					}
			
				};
		}

	/**
	 * Boolean match on talkingStarter.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForTalkingStarter( final boolean talkingStarter) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.isTalkingStarter() == talkingStarter;
					}
			
				};
		}

	/**
	 * Exact int match on talkingUntil.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForTalkingUntil( final int talkingUntil) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getTalkingUntil() == talkingUntil;
					}
			
				};
		}

	/**
	 * Exact int match on tantrumUntil.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForTantrumUntil( final int tantrumUntil) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getTantrumUntil() == tantrumUntil;
					}
			
				};
		}

	/**
	 * Null-aware RuntimeState match on the thought state.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForThoughtState( final @Nullable RuntimeState thoughtState) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						if (thoughtState == null) {
							return t.getThoughtState() == null;
						}
						
						return thoughtState.equals(t.getThoughtState());
					}
			
				};
		}

	/**
	 * Exact double match on totalTemperature.
	 */
	@NonNullByDefault
private static Predicate<PawnWrite> createPredicateForTotalTemperature( final double totalTemperature) {
			return new Predicate<PawnWrite>() {
					@Override
					public boolean test(PawnWrite t) {
						return t.getTotalTemperature() == totalTemperature;
					}
			
				};
		}

	/**
	 * Returns a new iterator, so after narrowed = it.getAllWithPawnType(p), it still matches
	 * everything it matched before and only narrowed applies the type test.
	 */
	public PawnsWriteIterator getAllWithPawnType(PawnType pawnType) {
		return filterIntoNewIterator(createPredicateForPawnType(pawnType));
	}

	/**
	 * Passing null narrows to pawns with no personality type; it does not lift the condition.
	 */
	public PawnsWriteIterator getAllWithPersonalityType(final @Nullable PersonalityType personalityType) {
		return filterIntoNewIterator(createPredicateForPersonalityType(personalityType));
	}

	public PawnsWriteIterator getAllWithTantrumType(final @Nullable PawnTantrumType tantrumType) {
		return filterIntoNewIterator(createPredicateForTantrumType(tantrumType));
	}

	public PawnsWriteIterator getAllWithPersonalErrandAction(final @Nullable WorldAction personalErrandAction) {
		return filterIntoNewIterator(createPredicateForPersonalErrandAction(personalErrandAction));
	}

	public PawnsWriteIterator getAllWithActivePawnStep(final @Nullable PawnStep activePawnStep) {
		return filterIntoNewIterator(createPredicateForActivePawnStep(activePawnStep));
	}

	public PawnsWriteIterator getAllWithAimingState(final @Nullable RuntimeState aimingState) {
		return filterIntoNewIterator(createPredicateForAimingState(aimingState));
	}

	public PawnsWriteIterator getAllWithArmsState(final @Nullable RuntimeState armsState) {
		return filterIntoNewIterator(createPredicateForArmsState(armsState));
	}

	public PawnsWriteIterator getAllWithArtefactsUncovered(final int artefactsUncovered) {
		return filterIntoNewIterator(createPredicateForArtefactsUncovered(artefactsUncovered));
	}

	public PawnsWriteIterator getAllWithBreathingState(final @Nullable RuntimeState breathingState) {
		return filterIntoNewIterator(createPredicateForBreathingState(breathingState));
	}

	/**
	 * The collection argument is captured by reference, so if it is mutated before iteration,
	 * pawns are compared with its state at test time.
	 */
	public PawnsWriteIterator getAllWithBuffs(final PawnBuffCollection buffs) {
		return filterIntoNewIterator(createPredicateForBuffs(buffs));
	}

	public PawnsWriteIterator getAllWithConnectedEast(final boolean connectedEast) {
		return filterIntoNewIterator(createPredicateForConnectedEast(connectedEast));
	}

	public PawnsWriteIterator getAllWithConnectedNorth(final boolean connectedNorth) {
		return filterIntoNewIterator(createPredicateForConnectedNorth(connectedNorth));
	}

	public PawnsWriteIterator getAllWithConnectedSouth(final boolean connectedSouth) {
		return filterIntoNewIterator(createPredicateForConnectedSouth(connectedSouth));
	}

	public PawnsWriteIterator getAllWithConnectedWest(final boolean connectedWest) {
		return filterIntoNewIterator(createPredicateForConnectedWest(connectedWest));
	}

	public PawnsWriteIterator getAllWithCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
		return filterIntoNewIterator(createPredicateForCouldNotEmitLastTick(couldNotEmitLastTick));
	}

	public PawnsWriteIterator getAllWithCreatedAt(final int createdAt) {
		return filterIntoNewIterator(createPredicateForCreatedAt(createdAt));
	}

	public PawnsWriteIterator getAllWithCurrentProgressSpeedMultiplier(final float currentProgressSpeedMultiplier) {
		return filterIntoNewIterator(createPredicateForCurrentProgressSpeedMultiplier(currentProgressSpeedMultiplier));
	}

	public PawnsWriteIterator getAllWithCurrentlyTalking(final boolean currentlyTalking) {
		return filterIntoNewIterator(createPredicateForCurrentlyTalking(currentlyTalking));
	}

	/**
	 * getAllWithDead(true).getAllWithDied(false) keeps the pawns for which both tests hold, since
	 * each call ANDs onto the filter before it.
	 */
	public PawnsWriteIterator getAllWithDead(final boolean dead) {
		return filterIntoNewIterator(createPredicateForDead(dead));
	}

	public PawnsWriteIterator getAllWithDeadAt(final int deadAt) {
		return filterIntoNewIterator(createPredicateForDeadAt(deadAt));
	}

	/**
	 * null narrows to pawns without a destination; to match any destination, leave this filter off
	 * instead.
	 */
	public PawnsWriteIterator getAllWithDestination(final @Nullable WorldPoint destination) {
		return filterIntoNewIterator(createPredicateForDestination(destination));
	}

	public PawnsWriteIterator getAllWithDidConversionLastTick(final boolean didConversionLastTick) {
		return filterIntoNewIterator(createPredicateForDidConversionLastTick(didConversionLastTick));
	}

	public PawnsWriteIterator getAllWithDied(final boolean died) {
		return filterIntoNewIterator(createPredicateForDied(died));
	}

	public PawnsWriteIterator getAllWithEmoteState(final @Nullable RuntimeState emoteState) {
		return filterIntoNewIterator(createPredicateForEmoteState(emoteState));
	}

	public PawnsWriteIterator getAllWithEyesState(final @Nullable RuntimeState eyesState) {
		return filterIntoNewIterator(createPredicateForEyesState(eyesState));
	}

	public PawnsWriteIterator getAllWithFallingStartedAtY(final int fallingStartedAtY) {
		return filterIntoNewIterator(createPredicateForFallingStartedAtY(fallingStartedAtY));
	}

	public PawnsWriteIterator getAllWithFmodVoiceIndex(final int fmodVoiceIndex) {
		return filterIntoNewIterator(createPredicateForFmodVoiceIndex(fmodVoiceIndex));
	}

	public PawnsWriteIterator getAllWithForceChangeState(final @Nullable String forceChangeState) {
		return filterIntoNewIterator(createPredicateForForceChangeState(forceChangeState));
	}

	public PawnsWriteIterator getAllWithForceDeath(final boolean forceDeath) {
		return filterIntoNewIterator(createPredicateForForceDeath(forceDeath));
	}

	public PawnsWriteIterator getAllWithForceTantrum(final boolean forceTantrum) {
		return filterIntoNewIterator(createPredicateForForceTantrum(forceTantrum));
	}

	/**
	 * The float is captured once and compared exactly; see the happiness factory for the NaN and
	 * signed-zero behaviour.
	 */
	public PawnsWriteIterator getAllWithHappiness(final float happiness) {
		return filterIntoNewIterator(createPredicateForHappiness(happiness));
	}

	public PawnsWriteIterator getAllWithHunger(final float hunger) {
		return filterIntoNewIterator(createPredicateForHunger(hunger));
	}

	public PawnsWriteIterator getAllWithInBreathable(final boolean inBreathable) {
		return filterIntoNewIterator(createPredicateForInBreathable(inBreathable));
	}

	public PawnsWriteIterator getAllWithInputMasses(final StoredMassList inputMasses) {
		return filterIntoNewIterator(createPredicateForInputMasses(inputMasses));
	}

	public PawnsWriteIterator getAllWithInternalRuntimeProperties(final @Nullable RuntimeProperties internalRuntimeProperties) {
		return filterIntoNewIterator(createPredicateForInternalRuntimeProperties(internalRuntimeProperties));
	}

	public PawnsWriteIterator getAllWithInterrupted(final boolean interrupted) {
		return filterIntoNewIterator(createPredicateForInterrupted(interrupted));
	}

	public PawnsWriteIterator getAllWithInvestigatedCrashedShip(final boolean investigatedCrashedShip) {
		return filterIntoNewIterator(createPredicateForInvestigatedCrashedShip(investigatedCrashedShip));
	}

	public PawnsWriteIterator getAllWithLaserState(final @Nullable RuntimeState laserState) {
		return filterIntoNewIterator(createPredicateForLaserState(laserState));
	}

	public PawnsWriteIterator getAllWithLastConversationFinishedAt(final int lastConversationFinishedAt) {
		return filterIntoNewIterator(createPredicateForLastConversationFinishedAt(lastConversationFinishedAt));
	}

	public PawnsWriteIterator getAllWithLastDiaryEntryWrittenAt(final int lastDiaryEntryWrittenAt) {
		return filterIntoNewIterator(createPredicateForLastDiaryEntryWrittenAt(lastDiaryEntryWrittenAt));
	}

	public PawnsWriteIterator getAllWithLastLookedForBedAt(final int lastLookedForBedAt) {
		return filterIntoNewIterator(createPredicateForLastLookedForBedAt(lastLookedForBedAt));
	}

	public PawnsWriteIterator getAllWithLastMoveCommandIssuedAt(final int lastMoveCommandIssuedAt) {
		return filterIntoNewIterator(createPredicateForLastMoveCommandIssuedAt(lastMoveCommandIssuedAt));
	}

	public PawnsWriteIterator getAllWithLatestTalkingText(final @Nullable String latestTalkingText) {
		return filterIntoNewIterator(createPredicateForLatestTalkingText(latestTalkingText));
	}

	public PawnsWriteIterator getAllWithLogs(final LogList logs) {
		return filterIntoNewIterator(createPredicateForLogs(logs));
	}

	public PawnsWriteIterator getAllWithMass(final double mass) {
		return filterIntoNewIterator(createPredicateForMass(mass));
	}

	public PawnsWriteIterator getAllWithMirrored(final boolean mirrored) {
		return filterIntoNewIterator(createPredicateForMirrored(mirrored));
	}

	public PawnsWriteIterator getAllWithMoodState(final @Nullable RuntimeState moodState) {
		return filterIntoNewIterator(createPredicateForMoodState(moodState));
	}

	public PawnsWriteIterator getAllWithMouthState(final @Nullable RuntimeState mouthState) {
		return filterIntoNewIterator(createPredicateForMouthState(mouthState));
	}

	public PawnsWriteIterator getAllWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
		return filterIntoNewIterator(createPredicateForMovementTilesPerGameSecond(movementTilesPerGameSecond));
	}

	/**
	 * The name is non-null under the class default, and matching is case-sensitive.
	 */
	public PawnsWriteIterator getAllWithName(final String name) {
		return filterIntoNewIterator(createPredicateForName(name));
	}

	public PawnsWriteIterator getAllWithNeedsToBeForgetful(final boolean needsToBeForgetful) {
		return filterIntoNewIterator(createPredicateForNeedsToBeForgetful(needsToBeForgetful));
	}

	public PawnsWriteIterator getAllWithNextMovementStyle(final @Nullable PawnMovementStyle nextMovementStyle) {
		return filterIntoNewIterator(createPredicateForNextMovementStyle(nextMovementStyle));
	}

	public PawnsWriteIterator getAllWithNextTantrumTestAt(final int nextTantrumTestAt) {
		return filterIntoNewIterator(createPredicateForNextTantrumTestAt(nextTantrumTestAt));
	}

	public PawnsWriteIterator getAllWithOutputMasses(final StoredMassList outputMasses) {
		return filterIntoNewIterator(createPredicateForOutputMasses(outputMasses));
	}

	public PawnsWriteIterator getAllWithPawnPresenceMap(final PawnPresenceMap pawnPresenceMap) {
		return filterIntoNewIterator(createPredicateForPawnPresenceMap(pawnPresenceMap));
	}

	public PawnsWriteIterator getAllWithPersonalErrandActive(final boolean personalErrandActive) {
		return filterIntoNewIterator(createPredicateForPersonalErrandActive(personalErrandActive));
	}

	public PawnsWriteIterator getAllWithPersonalErrandCompletion(final float personalErrandCompletion) {
		return filterIntoNewIterator(createPredicateForPersonalErrandCompletion(personalErrandCompletion));
	}

	public PawnsWriteIterator getAllWithPowerCharging(final boolean powerCharging) {
		return filterIntoNewIterator(createPredicateForPowerCharging(powerCharging));
	}

	public PawnsWriteIterator getAllWithPowerConsumable(final double powerConsumable) {
		return filterIntoNewIterator(createPredicateForPowerConsumable(powerConsumable));
	}

	public PawnsWriteIterator getAllWithPowerConsumedPercent(final double powerConsumedPercent) {
		return filterIntoNewIterator(createPredicateForPowerConsumedPercent(powerConsumedPercent));
	}

	public PawnsWriteIterator getAllWithPowerStorable(final double powerStorable) {
		return filterIntoNewIterator(createPredicateForPowerStorable(powerStorable));
	}

	/**
	 * Exact double comparison, so values obtained by arithmetic often fail to match a typed-in
	 * constant.
	 */
	public PawnsWriteIterator getAllWithPowerStored(final double powerStored) {
		return filterIntoNewIterator(createPredicateForPowerStored(powerStored));
	}

	public PawnsWriteIterator getAllWithPowerSuppliable(final double powerSuppliable) {
		return filterIntoNewIterator(createPredicateForPowerSuppliable(powerSuppliable));
	}

	public PawnsWriteIterator getAllWithPowerSuppliedPercent(final double powerSuppliedPercent) {
		return filterIntoNewIterator(createPredicateForPowerSuppliedPercent(powerSuppliedPercent));
	}

	public PawnsWriteIterator getAllWithPriorities(final PawnPriorityCollection priorities) {
		return filterIntoNewIterator(createPredicateForPriorities(priorities));
	}

	public PawnsWriteIterator getAllWithProgressDone(final float progressDone) {
		return filterIntoNewIterator(createPredicateForProgressDone(progressDone));
	}

	public PawnsWriteIterator getAllWithProgressLength(final float progressLength) {
		return filterIntoNewIterator(createPredicateForProgressLength(progressLength));
	}

	public PawnsWriteIterator getAllWithResurrected(final boolean resurrected) {
		return filterIntoNewIterator(createPredicateForResurrected(resurrected));
	}

	public PawnsWriteIterator getAllWithSkinBottomLabel(final @Nullable String skinBottomLabel) {
		return filterIntoNewIterator(createPredicateForSkinBottomLabel(skinBottomLabel));
	}

	public PawnsWriteIterator getAllWithSkinCarryingLabel(final @Nullable String skinCarryingLabel) {
		return filterIntoNewIterator(createPredicateForSkinCarryingLabel(skinCarryingLabel));
	}

	public PawnsWriteIterator getAllWithSkinHairLabel(final @Nullable String skinHairLabel) {
		return filterIntoNewIterator(createPredicateForSkinHairLabel(skinHairLabel));
	}

	public PawnsWriteIterator getAllWithSkinSkinLabel(final @Nullable String skinSkinLabel) {
		return filterIntoNewIterator(createPredicateForSkinSkinLabel(skinSkinLabel));
	}

	public PawnsWriteIterator getAllWithSkinTopLabel(final @Nullable String skinTopLabel) {
		return filterIntoNewIterator(createPredicateForSkinTopLabel(skinTopLabel));
	}

	public PawnsWriteIterator getAllWithSocial(final float social) {
		return filterIntoNewIterator(createPredicateForSocial(social));
	}

	public PawnsWriteIterator getAllWithStamina(final float stamina) {
		return filterIntoNewIterator(createPredicateForStamina(stamina));
	}

	public PawnsWriteIterator getAllWithState(final @Nullable RuntimeState state) {
		return filterIntoNewIterator(createPredicateForState(state));
	}

	public PawnsWriteIterator getAllWithStateMachine(final @Nullable PawnStateMachine stateMachine) {
		return filterIntoNewIterator(createPredicateForStateMachine(stateMachine));
	}

	public PawnsWriteIterator getAllWithTalkingStarter(final boolean talkingStarter) {
		return filterIntoNewIterator(createPredicateForTalkingStarter(talkingStarter));
	}

	public PawnsWriteIterator getAllWithTalkingUntil(final int talkingUntil) {
		return filterIntoNewIterator(createPredicateForTalkingUntil(talkingUntil));
	}

	public PawnsWriteIterator getAllWithTantrumUntil(final int tantrumUntil) {
		return filterIntoNewIterator(createPredicateForTantrumUntil(tantrumUntil));
	}

	public PawnsWriteIterator getAllWithThoughtState(final @Nullable RuntimeState thoughtState) {
		return filterIntoNewIterator(createPredicateForThoughtState(thoughtState));
	}

	/**
	 * The last property filter; like every getAllWith method, it only composes through
	 * filterIntoNewIterator and reads no pawn until the result is iterated.
	 */
	public PawnsWriteIterator getAllWithTotalTemperature(final double totalTemperature) {
		return filterIntoNewIterator(createPredicateForTotalTemperature(totalTemperature));
	}

	/**
	 * Returns null when nothing in range matches. isEmpty is checked first, so first() is called
	 * only on a non-empty result.
	 */
	public @Nullable PawnWrite getFirstWithPawnType(PawnType pawnType) {
		PawnsWriteIterator filtered = getAllWithPawnType(pawnType);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	/**
	 * No isEmpty check is made here; the empty case is left to the labelled first, and the label
	 * names the property in use.
	 */
	public PawnWrite requireFirstWithPawnType(PawnType pawnType) {
		return getAllWithPawnType(pawnType).first("pawnType");
	}

	/**
	 * Delegates to the labelled only, so what happens with zero or several matching pawns is
	 * decided there; the label names the property.
	 */
	public PawnWrite requireOnlyWithPawnType(PawnType pawnType) {
		return getAllWithPawnType(pawnType).only("pawnType");
	}

	/**
	 * False whenever the filtered iterator is empty, since getFirstWithPawnType returns null in
	 * exactly that case.
	 */
	public boolean hasAnyWithPawnType(PawnType pawnType) {
		return getFirstWithPawnType(pawnType) != null;
	}

	/**
	 * Null selects the first pawn without a personality type; no match gives null.
	 */
	public @Nullable PawnWrite getFirstWithPersonalityType(final @Nullable PersonalityType personalityType) {
		PawnsWriteIterator filtered = getAllWithPersonalityType(personalityType);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	/**
	 * With a null argument this requires at least one pawn lacking a personality type, labelled
	 * personalityType.
	 */
	public PawnWrite requireFirstWithPersonalityType(final @Nullable PersonalityType personalityType) {
		return getAllWithPersonalityType(personalityType).first("personalityType");
	}

	public PawnWrite requireOnlyWithPersonalityType(final @Nullable PersonalityType personalityType) {
		return getAllWithPersonalityType(personalityType).only("personalityType");
	}

	/**
	 * hasAnyWithPersonalityType(null) asks whether some pawn in range has no personality type.
	 */
	public boolean hasAnyWithPersonalityType(final @Nullable PersonalityType personalityType) {
		return getFirstWithPersonalityType(personalityType) != null;
	}

	/**
	 * The first pawn in range with the given tantrum type, or null when isEmpty reports none.
	 */
	public @Nullable PawnWrite getFirstWithTantrumType(final @Nullable PawnTantrumType tantrumType) {
		PawnsWriteIterator filtered = getAllWithTantrumType(tantrumType);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithTantrumType(final @Nullable PawnTantrumType tantrumType) {
		return getAllWithTantrumType(tantrumType).first("tantrumType");
	}

	public PawnWrite requireOnlyWithTantrumType(final @Nullable PawnTantrumType tantrumType) {
		return getAllWithTantrumType(tantrumType).only("tantrumType");
	}

	public boolean hasAnyWithTantrumType(final @Nullable PawnTantrumType tantrumType) {
		return getFirstWithTantrumType(tantrumType) != null;
	}

	/**
	 * The first pawn whose errand action equals the argument; a null argument looks for pawns
	 * without one.
	 */
	public @Nullable PawnWrite getFirstWithPersonalErrandAction(final @Nullable WorldAction personalErrandAction) {
		PawnsWriteIterator filtered = getAllWithPersonalErrandAction(personalErrandAction);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithPersonalErrandAction(final @Nullable WorldAction personalErrandAction) {
		return getAllWithPersonalErrandAction(personalErrandAction).first("personalErrandAction");
	}

	public PawnWrite requireOnlyWithPersonalErrandAction(final @Nullable WorldAction personalErrandAction) {
		return getAllWithPersonalErrandAction(personalErrandAction).only("personalErrandAction");
	}

	public boolean hasAnyWithPersonalErrandAction(final @Nullable WorldAction personalErrandAction) {
		return getFirstWithPersonalErrandAction(personalErrandAction) != null;
	}

	/**
	 * The first pawn holding an equal active step, or null.
	 */
	public @Nullable PawnWrite getFirstWithActivePawnStep(final @Nullable PawnStep activePawnStep) {
		PawnsWriteIterator filtered = getAllWithActivePawnStep(activePawnStep);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithActivePawnStep(final @Nullable PawnStep activePawnStep) {
		return getAllWithActivePawnStep(activePawnStep).first("activePawnStep");
	}

	public PawnWrite requireOnlyWithActivePawnStep(final @Nullable PawnStep activePawnStep) {
		return getAllWithActivePawnStep(activePawnStep).only("activePawnStep");
	}

	public boolean hasAnyWithActivePawnStep(final @Nullable PawnStep activePawnStep) {
		return getFirstWithActivePawnStep(activePawnStep) != null;
	}

	/**
	 * The first pawn with a matching aiming state, or null when none is in range.
	 */
	public @Nullable PawnWrite getFirstWithAimingState(final @Nullable RuntimeState aimingState) {
		PawnsWriteIterator filtered = getAllWithAimingState(aimingState);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithAimingState(final @Nullable RuntimeState aimingState) {
		return getAllWithAimingState(aimingState).first("aimingState");
	}

	public PawnWrite requireOnlyWithAimingState(final @Nullable RuntimeState aimingState) {
		return getAllWithAimingState(aimingState).only("aimingState");
	}

	public boolean hasAnyWithAimingState(final @Nullable RuntimeState aimingState) {
		return getFirstWithAimingState(aimingState) != null;
	}

	/**
	 * The first pawn with a matching arms state, or null.
	 */
	public @Nullable PawnWrite getFirstWithArmsState(final @Nullable RuntimeState armsState) {
		PawnsWriteIterator filtered = getAllWithArmsState(armsState);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithArmsState(final @Nullable RuntimeState armsState) {
		return getAllWithArmsState(armsState).first("armsState");
	}

	public PawnWrite requireOnlyWithArmsState(final @Nullable RuntimeState armsState) {
		return getAllWithArmsState(armsState).only("armsState");
	}

	public boolean hasAnyWithArmsState(final @Nullable RuntimeState armsState) {
		return getFirstWithArmsState(armsState) != null;
	}

	/**
	 * The first pawn with exactly that artefact count, or null.
	 */
	public @Nullable PawnWrite getFirstWithArtefactsUncovered(final int artefactsUncovered) {
		PawnsWriteIterator filtered = getAllWithArtefactsUncovered(artefactsUncovered);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithArtefactsUncovered(final int artefactsUncovered) {
		return getAllWithArtefactsUncovered(artefactsUncovered).first("artefactsUncovered");
	}

	public PawnWrite requireOnlyWithArtefactsUncovered(final int artefactsUncovered) {
		return getAllWithArtefactsUncovered(artefactsUncovered).only("artefactsUncovered");
	}

	public boolean hasAnyWithArtefactsUncovered(final int artefactsUncovered) {
		return getFirstWithArtefactsUncovered(artefactsUncovered) != null;
	}

	/**
	 * The first pawn with a matching breathing state, or null.
	 */
	public @Nullable PawnWrite getFirstWithBreathingState(final @Nullable RuntimeState breathingState) {
		PawnsWriteIterator filtered = getAllWithBreathingState(breathingState);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithBreathingState(final @Nullable RuntimeState breathingState) {
		return getAllWithBreathingState(breathingState).first("breathingState");
	}

	public PawnWrite requireOnlyWithBreathingState(final @Nullable RuntimeState breathingState) {
		return getAllWithBreathingState(breathingState).only("breathingState");
	}

	public boolean hasAnyWithBreathingState(final @Nullable RuntimeState breathingState) {
		return getFirstWithBreathingState(breathingState) != null;
	}

	/**
	 * The first pawn whose buff collection is equal to the argument, or null.
	 */
	public @Nullable PawnWrite getFirstWithBuffs(final PawnBuffCollection buffs) {
		PawnsWriteIterator filtered = getAllWithBuffs(buffs);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithBuffs(final PawnBuffCollection buffs) {
		return getAllWithBuffs(buffs).first("buffs");
	}

	public PawnWrite requireOnlyWithBuffs(final PawnBuffCollection buffs) {
		return getAllWithBuffs(buffs).only("buffs");
	}

	public boolean hasAnyWithBuffs(final PawnBuffCollection buffs) {
		return getFirstWithBuffs(buffs) != null;
	}

	/**
	 * The first pawn whose east flag equals the argument, or null.
	 */
	public @Nullable PawnWrite getFirstWithConnectedEast(final boolean connectedEast) {
		PawnsWriteIterator filtered = getAllWithConnectedEast(connectedEast);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithConnectedEast(final boolean connectedEast) {
		return getAllWithConnectedEast(connectedEast).first("connectedEast");
	}

	public PawnWrite requireOnlyWithConnectedEast(final boolean connectedEast) {
		return getAllWithConnectedEast(connectedEast).only("connectedEast");
	}

	public boolean hasAnyWithConnectedEast(final boolean connectedEast) {
		return getFirstWithConnectedEast(connectedEast) != null;
	}

	/**
	 * The first pawn whose north flag equals the argument, or null.
	 */
	public @Nullable PawnWrite getFirstWithConnectedNorth(final boolean connectedNorth) {
		PawnsWriteIterator filtered = getAllWithConnectedNorth(connectedNorth);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithConnectedNorth(final boolean connectedNorth) {
		return getAllWithConnectedNorth(connectedNorth).first("connectedNorth");
	}

	public PawnWrite requireOnlyWithConnectedNorth(final boolean connectedNorth) {
		return getAllWithConnectedNorth(connectedNorth).only("connectedNorth");
	}

	public boolean hasAnyWithConnectedNorth(final boolean connectedNorth) {
		return getFirstWithConnectedNorth(connectedNorth) != null;
	}

	/**
	 * The first pawn whose south flag equals the argument, or null.
	 */
	public @Nullable PawnWrite getFirstWithConnectedSouth(final boolean connectedSouth) {
		PawnsWriteIterator filtered = getAllWithConnectedSouth(connectedSouth);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithConnectedSouth(final boolean connectedSouth) {
		return getAllWithConnectedSouth(connectedSouth).first("connectedSouth");
	}

	public PawnWrite requireOnlyWithConnectedSouth(final boolean connectedSouth) {
		return getAllWithConnectedSouth(connectedSouth).only("connectedSouth");
	}

	public boolean hasAnyWithConnectedSouth(final boolean connectedSouth) {
		return getFirstWithConnectedSouth(connectedSouth) != null;
	}

	/**
	 * The first pawn whose west flag equals the argument, or null.
	 */
	public @Nullable PawnWrite getFirstWithConnectedWest(final boolean connectedWest) {
		PawnsWriteIterator filtered = getAllWithConnectedWest(connectedWest);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithConnectedWest(final boolean connectedWest) {
		return getAllWithConnectedWest(connectedWest).first("connectedWest");
	}

	public PawnWrite requireOnlyWithConnectedWest(final boolean connectedWest) {
		return getAllWithConnectedWest(connectedWest).only("connectedWest");
	}

	public boolean hasAnyWithConnectedWest(final boolean connectedWest) {
		return getFirstWithConnectedWest(connectedWest) != null;
	}

	/**
	 * The first pawn whose last-tick emit flag matches, or null.
	 */
	public @Nullable PawnWrite getFirstWithCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
		PawnsWriteIterator filtered = getAllWithCouldNotEmitLastTick(couldNotEmitLastTick);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
		return getAllWithCouldNotEmitLastTick(couldNotEmitLastTick).first("couldNotEmitLastTick");
	}

	public PawnWrite requireOnlyWithCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
		return getAllWithCouldNotEmitLastTick(couldNotEmitLastTick).only("couldNotEmitLastTick");
	}

	public boolean hasAnyWithCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
		return getFirstWithCouldNotEmitLastTick(couldNotEmitLastTick) != null;
	}

	/**
	 * The first pawn created at exactly that value, or null.
	 */
	public @Nullable PawnWrite getFirstWithCreatedAt(final int createdAt) {
		PawnsWriteIterator filtered = getAllWithCreatedAt(createdAt);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithCreatedAt(final int createdAt) {
		return getAllWithCreatedAt(createdAt).first("createdAt");
	}

	public PawnWrite requireOnlyWithCreatedAt(final int createdAt) {
		return getAllWithCreatedAt(createdAt).only("createdAt");
	}

	public boolean hasAnyWithCreatedAt(final int createdAt) {
		return getFirstWithCreatedAt(createdAt) != null;
	}

	/**
	 * The first pawn with exactly that multiplier; a NaN argument always gives null.
	 */
	public @Nullable PawnWrite getFirstWithCurrentProgressSpeedMultiplier(final float currentProgressSpeedMultiplier) {
		PawnsWriteIterator filtered = getAllWithCurrentProgressSpeedMultiplier(currentProgressSpeedMultiplier);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithCurrentProgressSpeedMultiplier(final float currentProgressSpeedMultiplier) {
		return getAllWithCurrentProgressSpeedMultiplier(currentProgressSpeedMultiplier).first("currentProgressSpeedMultiplier");
	}

	public PawnWrite requireOnlyWithCurrentProgressSpeedMultiplier(final float currentProgressSpeedMultiplier) {
		return getAllWithCurrentProgressSpeedMultiplier(currentProgressSpeedMultiplier).only("currentProgressSpeedMultiplier");
	}

	public boolean hasAnyWithCurrentProgressSpeedMultiplier(final float currentProgressSpeedMultiplier) {
		return getFirstWithCurrentProgressSpeedMultiplier(currentProgressSpeedMultiplier) != null;
	}

	/**
	 * The first pawn whose talking flag matches, or null.
	 */
	public @Nullable PawnWrite getFirstWithCurrentlyTalking(final boolean currentlyTalking) {
		PawnsWriteIterator filtered = getAllWithCurrentlyTalking(currentlyTalking);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithCurrentlyTalking(final boolean currentlyTalking) {
		return getAllWithCurrentlyTalking(currentlyTalking).first("currentlyTalking");
	}

	public PawnWrite requireOnlyWithCurrentlyTalking(final boolean currentlyTalking) {
		return getAllWithCurrentlyTalking(currentlyTalking).only("currentlyTalking");
	}

	public boolean hasAnyWithCurrentlyTalking(final boolean currentlyTalking) {
		return getFirstWithCurrentlyTalking(currentlyTalking) != null;
	}

	/**
	 * getFirstWithDead(true) gives a dead pawn in range, or null when none is dead.
	 */
	public @Nullable PawnWrite getFirstWithDead(final boolean dead) {
		PawnsWriteIterator filtered = getAllWithDead(dead);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithDead(final boolean dead) {
		return getAllWithDead(dead).first("dead");
	}

	public PawnWrite requireOnlyWithDead(final boolean dead) {
		return getAllWithDead(dead).only("dead");
	}

	public boolean hasAnyWithDead(final boolean dead) {
		return getFirstWithDead(dead) != null;
	}

	/**
	 * The first pawn whose deadAt equals the argument, or null.
	 */
	public @Nullable PawnWrite getFirstWithDeadAt(final int deadAt) {
		PawnsWriteIterator filtered = getAllWithDeadAt(deadAt);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithDeadAt(final int deadAt) {
		return getAllWithDeadAt(deadAt).first("deadAt");
	}

	public PawnWrite requireOnlyWithDeadAt(final int deadAt) {
		return getAllWithDeadAt(deadAt).only("deadAt");
	}

	public boolean hasAnyWithDeadAt(final int deadAt) {
		return getFirstWithDeadAt(deadAt) != null;
	}

	/**
	 * The first pawn with an equal destination, or, for null, the first pawn without one.
	 */
	public @Nullable PawnWrite getFirstWithDestination(final @Nullable WorldPoint destination) {
		PawnsWriteIterator filtered = getAllWithDestination(destination);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithDestination(final @Nullable WorldPoint destination) {
		return getAllWithDestination(destination).first("destination");
	}

	public PawnWrite requireOnlyWithDestination(final @Nullable WorldPoint destination) {
		return getAllWithDestination(destination).only("destination");
	}

	public boolean hasAnyWithDestination(final @Nullable WorldPoint destination) {
		return getFirstWithDestination(destination) != null;
	}

	/**
	 * The first pawn whose conversion flag matches, or null.
	 */
	public @Nullable PawnWrite getFirstWithDidConversionLastTick(final boolean didConversionLastTick) {
		PawnsWriteIterator filtered = getAllWithDidConversionLastTick(didConversionLastTick);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithDidConversionLastTick(final boolean didConversionLastTick) {
		return getAllWithDidConversionLastTick(didConversionLastTick).first("didConversionLastTick");
	}

	public PawnWrite requireOnlyWithDidConversionLastTick(final boolean didConversionLastTick) {
		return getAllWithDidConversionLastTick(didConversionLastTick).only("didConversionLastTick");
	}

	public boolean hasAnyWithDidConversionLastTick(final boolean didConversionLastTick) {
		return getFirstWithDidConversionLastTick(didConversionLastTick) != null;
	}

	/**
	 * The first pawn whose isDied value matches, or null.
	 */
	public @Nullable PawnWrite getFirstWithDied(final boolean died) {
		PawnsWriteIterator filtered = getAllWithDied(died);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithDied(final boolean died) {
		return getAllWithDied(died).first("died");
	}

	public PawnWrite requireOnlyWithDied(final boolean died) {
		return getAllWithDied(died).only("died");
	}

	public boolean hasAnyWithDied(final boolean died) {
		return getFirstWithDied(died) != null;
	}

	/**
	 * The first pawn with a matching emote state, or null.
	 */
	public @Nullable PawnWrite getFirstWithEmoteState(final @Nullable RuntimeState emoteState) {
		PawnsWriteIterator filtered = getAllWithEmoteState(emoteState);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithEmoteState(final @Nullable RuntimeState emoteState) {
		return getAllWithEmoteState(emoteState).first("emoteState");
	}

	public PawnWrite requireOnlyWithEmoteState(final @Nullable RuntimeState emoteState) {
		return getAllWithEmoteState(emoteState).only("emoteState");
	}

	public boolean hasAnyWithEmoteState(final @Nullable RuntimeState emoteState) {
		return getFirstWithEmoteState(emoteState) != null;
	}

	/**
	 * The first pawn with a matching eyes state, or null.
	 */
	public @Nullable PawnWrite getFirstWithEyesState(final @Nullable RuntimeState eyesState) {
		PawnsWriteIterator filtered = getAllWithEyesState(eyesState);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithEyesState(final @Nullable RuntimeState eyesState) {
		return getAllWithEyesState(eyesState).first("eyesState");
	}

	public PawnWrite requireOnlyWithEyesState(final @Nullable RuntimeState eyesState) {
		return getAllWithEyesState(eyesState).only("eyesState");
	}

	public boolean hasAnyWithEyesState(final @Nullable RuntimeState eyesState) {
		return getFirstWithEyesState(eyesState) != null;
	}

	/**
	 * The first pawn with that falling start y, or null.
	 */
	public @Nullable PawnWrite getFirstWithFallingStartedAtY(final int fallingStartedAtY) {
		PawnsWriteIterator filtered = getAllWithFallingStartedAtY(fallingStartedAtY);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithFallingStartedAtY(final int fallingStartedAtY) {
		return getAllWithFallingStartedAtY(fallingStartedAtY).first("fallingStartedAtY");
	}

	public PawnWrite requireOnlyWithFallingStartedAtY(final int fallingStartedAtY) {
		return getAllWithFallingStartedAtY(fallingStartedAtY).only("fallingStartedAtY");
	}

	public boolean hasAnyWithFallingStartedAtY(final int fallingStartedAtY) {
		return getFirstWithFallingStartedAtY(fallingStartedAtY) != null;
	}

	/**
	 * The first pawn with that fmodVoiceIndex, or null.
	 */
	public @Nullable PawnWrite getFirstWithFmodVoiceIndex(final int fmodVoiceIndex) {
		PawnsWriteIterator filtered = getAllWithFmodVoiceIndex(fmodVoiceIndex);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithFmodVoiceIndex(final int fmodVoiceIndex) {
		return getAllWithFmodVoiceIndex(fmodVoiceIndex).first("fmodVoiceIndex");
	}

	public PawnWrite requireOnlyWithFmodVoiceIndex(final int fmodVoiceIndex) {
		return getAllWithFmodVoiceIndex(fmodVoiceIndex).only("fmodVoiceIndex");
	}

	public boolean hasAnyWithFmodVoiceIndex(final int fmodVoiceIndex) {
		return getFirstWithFmodVoiceIndex(fmodVoiceIndex) != null;
	}

	/**
	 * The first pawn with an equal forceChangeState string, or null.
	 */
	public @Nullable PawnWrite getFirstWithForceChangeState(final @Nullable String forceChangeState) {
		PawnsWriteIterator filtered = getAllWithForceChangeState(forceChangeState);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithForceChangeState(final @Nullable String forceChangeState) {
		return getAllWithForceChangeState(forceChangeState).first("forceChangeState");
	}

	public PawnWrite requireOnlyWithForceChangeState(final @Nullable String forceChangeState) {
		return getAllWithForceChangeState(forceChangeState).only("forceChangeState");
	}

	public boolean hasAnyWithForceChangeState(final @Nullable String forceChangeState) {
		return getFirstWithForceChangeState(forceChangeState) != null;
	}

	/**
	 * The first pawn whose forceDeath flag matches, or null.
	 */
	public @Nullable PawnWrite getFirstWithForceDeath(final boolean forceDeath) {
		PawnsWriteIterator filtered = getAllWithForceDeath(forceDeath);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithForceDeath(final boolean forceDeath) {
		return getAllWithForceDeath(forceDeath).first("forceDeath");
	}

	public PawnWrite requireOnlyWithForceDeath(final boolean forceDeath) {
		return getAllWithForceDeath(forceDeath).only("forceDeath");
	}

	public boolean hasAnyWithForceDeath(final boolean forceDeath) {
		return getFirstWithForceDeath(forceDeath) != null;
	}

	/**
	 * The first pawn whose forceTantrum flag matches, or null.
	 */
	public @Nullable PawnWrite getFirstWithForceTantrum(final boolean forceTantrum) {
		PawnsWriteIterator filtered = getAllWithForceTantrum(forceTantrum);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithForceTantrum(final boolean forceTantrum) {
		return getAllWithForceTantrum(forceTantrum).first("forceTantrum");
	}

	public PawnWrite requireOnlyWithForceTantrum(final boolean forceTantrum) {
		return getAllWithForceTantrum(forceTantrum).only("forceTantrum");
	}

	public boolean hasAnyWithForceTantrum(final boolean forceTantrum) {
		return getFirstWithForceTantrum(forceTantrum) != null;
	}

	/**
	 * The first pawn with exactly that happiness; a NaN argument always gives null.
	 */
	public @Nullable PawnWrite getFirstWithHappiness(final float happiness) {
		PawnsWriteIterator filtered = getAllWithHappiness(happiness);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithHappiness(final float happiness) {
		return getAllWithHappiness(happiness).first("happiness");
	}

	public PawnWrite requireOnlyWithHappiness(final float happiness) {
		return getAllWithHappiness(happiness).only("happiness");
	}

	public boolean hasAnyWithHappiness(final float happiness) {
		return getFirstWithHappiness(happiness) != null;
	}

	/**
	 * The first pawn with exactly that hunger, or null.
	 */
	public @Nullable PawnWrite getFirstWithHunger(final float hunger) {
		PawnsWriteIterator filtered = getAllWithHunger(hunger);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithHunger(final float hunger) {
		return getAllWithHunger(hunger).first("hunger");
	}

	public PawnWrite requireOnlyWithHunger(final float hunger) {
		return getAllWithHunger(hunger).only("hunger");
	}

	public boolean hasAnyWithHunger(final float hunger) {
		return getFirstWithHunger(hunger) != null;
	}

	/**
	 * The first pawn whose inBreathable flag matches, or null.
	 */
	public @Nullable PawnWrite getFirstWithInBreathable(final boolean inBreathable) {
		PawnsWriteIterator filtered = getAllWithInBreathable(inBreathable);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithInBreathable(final boolean inBreathable) {
		return getAllWithInBreathable(inBreathable).first("inBreathable");
	}

	public PawnWrite requireOnlyWithInBreathable(final boolean inBreathable) {
		return getAllWithInBreathable(inBreathable).only("inBreathable");
	}

	public boolean hasAnyWithInBreathable(final boolean inBreathable) {
		return getFirstWithInBreathable(inBreathable) != null;
	}

	/**
	 * The first pawn whose input masses are equal to the argument, or null.
	 */
	public @Nullable PawnWrite getFirstWithInputMasses(final StoredMassList inputMasses) {
		PawnsWriteIterator filtered = getAllWithInputMasses(inputMasses);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithInputMasses(final StoredMassList inputMasses) {
		return getAllWithInputMasses(inputMasses).first("inputMasses");
	}

	public PawnWrite requireOnlyWithInputMasses(final StoredMassList inputMasses) {
		return getAllWithInputMasses(inputMasses).only("inputMasses");
	}

	public boolean hasAnyWithInputMasses(final StoredMassList inputMasses) {
		return getFirstWithInputMasses(inputMasses) != null;
	}

	/**
	 * The first pawn with equal internal runtime properties, or, for null, one without them.
	 */
	public @Nullable PawnWrite getFirstWithInternalRuntimeProperties(final @Nullable RuntimeProperties internalRuntimeProperties) {
		PawnsWriteIterator filtered = getAllWithInternalRuntimeProperties(internalRuntimeProperties);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithInternalRuntimeProperties(final @Nullable RuntimeProperties internalRuntimeProperties) {
		return getAllWithInternalRuntimeProperties(internalRuntimeProperties).first("internalRuntimeProperties");
	}

	public PawnWrite requireOnlyWithInternalRuntimeProperties(final @Nullable RuntimeProperties internalRuntimeProperties) {
		return getAllWithInternalRuntimeProperties(internalRuntimeProperties).only("internalRuntimeProperties");
	}

	public boolean hasAnyWithInternalRuntimeProperties(final @Nullable RuntimeProperties internalRuntimeProperties) {
		return getFirstWithInternalRuntimeProperties(internalRuntimeProperties) != null;
	}

	/**
	 * The first pawn whose interrupted flag matches, or null.
	 */
	public @Nullable PawnWrite getFirstWithInterrupted(final boolean interrupted) {
		PawnsWriteIterator filtered = getAllWithInterrupted(interrupted);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithInterrupted(final boolean interrupted) {
		return getAllWithInterrupted(interrupted).first("interrupted");
	}

	public PawnWrite requireOnlyWithInterrupted(final boolean interrupted) {
		return getAllWithInterrupted(interrupted).only("interrupted");
	}

	public boolean hasAnyWithInterrupted(final boolean interrupted) {
		return getFirstWithInterrupted(interrupted) != null;
	}

	/**
	 * The first pawn whose investigatedCrashedShip flag matches, or null.
	 */
	public @Nullable PawnWrite getFirstWithInvestigatedCrashedShip(final boolean investigatedCrashedShip) {
		PawnsWriteIterator filtered = getAllWithInvestigatedCrashedShip(investigatedCrashedShip);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithInvestigatedCrashedShip(final boolean investigatedCrashedShip) {
		return getAllWithInvestigatedCrashedShip(investigatedCrashedShip).first("investigatedCrashedShip");
	}

	public PawnWrite requireOnlyWithInvestigatedCrashedShip(final boolean investigatedCrashedShip) {
		return getAllWithInvestigatedCrashedShip(investigatedCrashedShip).only("investigatedCrashedShip");
	}

	public boolean hasAnyWithInvestigatedCrashedShip(final boolean investigatedCrashedShip) {
		return getFirstWithInvestigatedCrashedShip(investigatedCrashedShip) != null;
	}

	/**
	 * The first pawn with a matching laser state, or null.
	 */
	public @Nullable PawnWrite getFirstWithLaserState(final @Nullable RuntimeState laserState) {
		PawnsWriteIterator filtered = getAllWithLaserState(laserState);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithLaserState(final @Nullable RuntimeState laserState) {
		return getAllWithLaserState(laserState).first("laserState");
	}

	public PawnWrite requireOnlyWithLaserState(final @Nullable RuntimeState laserState) {
		return getAllWithLaserState(laserState).only("laserState");
	}

	public boolean hasAnyWithLaserState(final @Nullable RuntimeState laserState) {
		return getFirstWithLaserState(laserState) != null;
	}

	/**
	 * The first pawn with that lastConversationFinishedAt, or null.
	 */
	public @Nullable PawnWrite getFirstWithLastConversationFinishedAt(final int lastConversationFinishedAt) {
		PawnsWriteIterator filtered = getAllWithLastConversationFinishedAt(lastConversationFinishedAt);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithLastConversationFinishedAt(final int lastConversationFinishedAt) {
		return getAllWithLastConversationFinishedAt(lastConversationFinishedAt).first("lastConversationFinishedAt");
	}

	public PawnWrite requireOnlyWithLastConversationFinishedAt(final int lastConversationFinishedAt) {
		return getAllWithLastConversationFinishedAt(lastConversationFinishedAt).only("lastConversationFinishedAt");
	}

	public boolean hasAnyWithLastConversationFinishedAt(final int lastConversationFinishedAt) {
		return getFirstWithLastConversationFinishedAt(lastConversationFinishedAt) != null;
	}

	/**
	 * The first pawn with that lastDiaryEntryWrittenAt, or null.
	 */
	public @Nullable PawnWrite getFirstWithLastDiaryEntryWrittenAt(final int lastDiaryEntryWrittenAt) {
		PawnsWriteIterator filtered = getAllWithLastDiaryEntryWrittenAt(lastDiaryEntryWrittenAt);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithLastDiaryEntryWrittenAt(final int lastDiaryEntryWrittenAt) {
		return getAllWithLastDiaryEntryWrittenAt(lastDiaryEntryWrittenAt).first("lastDiaryEntryWrittenAt");
	}

	public PawnWrite requireOnlyWithLastDiaryEntryWrittenAt(final int lastDiaryEntryWrittenAt) {
		return getAllWithLastDiaryEntryWrittenAt(lastDiaryEntryWrittenAt).only("lastDiaryEntryWrittenAt");
	}

	public boolean hasAnyWithLastDiaryEntryWrittenAt(final int lastDiaryEntryWrittenAt) {
		return getFirstWithLastDiaryEntryWrittenAt(lastDiaryEntryWrittenAt) != null;
	}

	/**
	 * The first pawn with that lastLookedForBedAt, or null.
	 */
	public @Nullable PawnWrite getFirstWithLastLookedForBedAt(final int lastLookedForBedAt) {
		PawnsWriteIterator filtered = getAllWithLastLookedForBedAt(lastLookedForBedAt);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithLastLookedForBedAt(final int lastLookedForBedAt) {
		return getAllWithLastLookedForBedAt(lastLookedForBedAt).first("lastLookedForBedAt");
	}

	public PawnWrite requireOnlyWithLastLookedForBedAt(final int lastLookedForBedAt) {
		return getAllWithLastLookedForBedAt(lastLookedForBedAt).only("lastLookedForBedAt");
	}

	public boolean hasAnyWithLastLookedForBedAt(final int lastLookedForBedAt) {
		return getFirstWithLastLookedForBedAt(lastLookedForBedAt) != null;
	}

	/**
	 * The first pawn with that lastMoveCommandIssuedAt, or null.
	 */
	public @Nullable PawnWrite getFirstWithLastMoveCommandIssuedAt(final int lastMoveCommandIssuedAt) {
		PawnsWriteIterator filtered = getAllWithLastMoveCommandIssuedAt(lastMoveCommandIssuedAt);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithLastMoveCommandIssuedAt(final int lastMoveCommandIssuedAt) {
		return getAllWithLastMoveCommandIssuedAt(lastMoveCommandIssuedAt).first("lastMoveCommandIssuedAt");
	}

	public PawnWrite requireOnlyWithLastMoveCommandIssuedAt(final int lastMoveCommandIssuedAt) {
		return getAllWithLastMoveCommandIssuedAt(lastMoveCommandIssuedAt).only("lastMoveCommandIssuedAt");
	}

	public boolean hasAnyWithLastMoveCommandIssuedAt(final int lastMoveCommandIssuedAt) {
		return getFirstWithLastMoveCommandIssuedAt(lastMoveCommandIssuedAt) != null;
	}

	/**
	 * The first pawn whose latest talking text is equal, case included, or null.
	 */
	public @Nullable PawnWrite getFirstWithLatestTalkingText(final @Nullable String latestTalkingText) {
		PawnsWriteIterator filtered = getAllWithLatestTalkingText(latestTalkingText);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithLatestTalkingText(final @Nullable String latestTalkingText) {
		return getAllWithLatestTalkingText(latestTalkingText).first("latestTalkingText");
	}

	public PawnWrite requireOnlyWithLatestTalkingText(final @Nullable String latestTalkingText) {
		return getAllWithLatestTalkingText(latestTalkingText).only("latestTalkingText");
	}

	public boolean hasAnyWithLatestTalkingText(final @Nullable String latestTalkingText) {
		return getFirstWithLatestTalkingText(latestTalkingText) != null;
	}

	/**
	 * The first pawn whose log list is equal to the argument, or null.
	 */
	public @Nullable PawnWrite getFirstWithLogs(final LogList logs) {
		PawnsWriteIterator filtered = getAllWithLogs(logs);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithLogs(final LogList logs) {
		return getAllWithLogs(logs).first("logs");
	}

	public PawnWrite requireOnlyWithLogs(final LogList logs) {
		return getAllWithLogs(logs).only("logs");
	}

	public boolean hasAnyWithLogs(final LogList logs) {
		return getFirstWithLogs(logs) != null;
	}

	/**
	 * The first pawn with exactly that mass; there is no tolerance, so near values give null.
	 */
	public @Nullable PawnWrite getFirstWithMass(final double mass) {
		PawnsWriteIterator filtered = getAllWithMass(mass);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	/**
	 * Requires an exact mass match, so a computed value such as 0.1 + 0.2 will not find a pawn
	 * stored at 0.3.
	 */
	public PawnWrite requireFirstWithMass(final double mass) {
		return getAllWithMass(mass).first("mass");
	}

	public PawnWrite requireOnlyWithMass(final double mass) {
		return getAllWithMass(mass).only("mass");
	}

	public boolean hasAnyWithMass(final double mass) {
		return getFirstWithMass(mass) != null;
	}

	/**
	 * The first pawn whose mirrored flag matches, or null.
	 */
	public @Nullable PawnWrite getFirstWithMirrored(final boolean mirrored) {
		PawnsWriteIterator filtered = getAllWithMirrored(mirrored);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithMirrored(final boolean mirrored) {
		return getAllWithMirrored(mirrored).first("mirrored");
	}

	public PawnWrite requireOnlyWithMirrored(final boolean mirrored) {
		return getAllWithMirrored(mirrored).only("mirrored");
	}

	public boolean hasAnyWithMirrored(final boolean mirrored) {
		return getFirstWithMirrored(mirrored) != null;
	}

	/**
	 * The first pawn with a matching mood state, or null.
	 */
	public @Nullable PawnWrite getFirstWithMoodState(final @Nullable RuntimeState moodState) {
		PawnsWriteIterator filtered = getAllWithMoodState(moodState);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithMoodState(final @Nullable RuntimeState moodState) {
		return getAllWithMoodState(moodState).first("moodState");
	}

	public PawnWrite requireOnlyWithMoodState(final @Nullable RuntimeState moodState) {
		return getAllWithMoodState(moodState).only("moodState");
	}

	public boolean hasAnyWithMoodState(final @Nullable RuntimeState moodState) {
		return getFirstWithMoodState(moodState) != null;
	}

	/**
	 * The first pawn with a matching mouth state, or null.
	 */
	public @Nullable PawnWrite getFirstWithMouthState(final @Nullable RuntimeState mouthState) {
		PawnsWriteIterator filtered = getAllWithMouthState(mouthState);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithMouthState(final @Nullable RuntimeState mouthState) {
		return getAllWithMouthState(mouthState).first("mouthState");
	}

	public PawnWrite requireOnlyWithMouthState(final @Nullable RuntimeState mouthState) {
		return getAllWithMouthState(mouthState).only("mouthState");
	}

	public boolean hasAnyWithMouthState(final @Nullable RuntimeState mouthState) {
		return getFirstWithMouthState(mouthState) != null;
	}

	/**
	 * The first pawn with exactly that movement speed, or null.
	 */
	public @Nullable PawnWrite getFirstWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
		PawnsWriteIterator filtered = getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
		return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).first("movementTilesPerGameSecond");
	}

	public PawnWrite requireOnlyWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
		return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).only("movementTilesPerGameSecond");
	}

	public boolean hasAnyWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
		return getFirstWithMovementTilesPerGameSecond(movementTilesPerGameSecond) != null;
	}

	/**
	 * The first pawn whose name equals the argument exactly, or null; "Ann" and "ann" are
	 * different names here.
	 */
	public @Nullable PawnWrite getFirstWithName(final String name) {
		PawnsWriteIterator filtered = getAllWithName(name);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	/**
	 * Requires a pawn with exactly this name within this iterator's bounds and filter, not
	 * anywhere in the world.
	 */
	public PawnWrite requireFirstWithName(final String name) {
		return getAllWithName(name).first("name");
	}

	/**
	 * Delegates the zero-or-many decision to the labelled only, which is the check to use when a
	 * name is expected to be unique within the range.
	 */
	public PawnWrite requireOnlyWithName(final String name) {
		return getAllWithName(name).only("name");
	}

	public boolean hasAnyWithName(final String name) {
		return getFirstWithName(name) != null;
	}

	/**
	 * The first pawn whose needsToBeForgetful flag matches, or null.
	 */
	public @Nullable PawnWrite getFirstWithNeedsToBeForgetful(final boolean needsToBeForgetful) {
		PawnsWriteIterator filtered = getAllWithNeedsToBeForgetful(needsToBeForgetful);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithNeedsToBeForgetful(final boolean needsToBeForgetful) {
		return getAllWithNeedsToBeForgetful(needsToBeForgetful).first("needsToBeForgetful");
	}

	public PawnWrite requireOnlyWithNeedsToBeForgetful(final boolean needsToBeForgetful) {
		return getAllWithNeedsToBeForgetful(needsToBeForgetful).only("needsToBeForgetful");
	}

	public boolean hasAnyWithNeedsToBeForgetful(final boolean needsToBeForgetful) {
		return getFirstWithNeedsToBeForgetful(needsToBeForgetful) != null;
	}

	/**
	 * The first pawn with an equal next movement style, or, for null, one without it.
	 */
	public @Nullable PawnWrite getFirstWithNextMovementStyle(final @Nullable PawnMovementStyle nextMovementStyle) {
		PawnsWriteIterator filtered = getAllWithNextMovementStyle(nextMovementStyle);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithNextMovementStyle(final @Nullable PawnMovementStyle nextMovementStyle) {
		return getAllWithNextMovementStyle(nextMovementStyle).first("nextMovementStyle");
	}

	public PawnWrite requireOnlyWithNextMovementStyle(final @Nullable PawnMovementStyle nextMovementStyle) {
		return getAllWithNextMovementStyle(nextMovementStyle).only("nextMovementStyle");
	}

	public boolean hasAnyWithNextMovementStyle(final @Nullable PawnMovementStyle nextMovementStyle) {
		return getFirstWithNextMovementStyle(nextMovementStyle) != null;
	}

	/**
	 * The first pawn with that nextTantrumTestAt, or null.
	 */
	public @Nullable PawnWrite getFirstWithNextTantrumTestAt(final int nextTantrumTestAt) {
		PawnsWriteIterator filtered = getAllWithNextTantrumTestAt(nextTantrumTestAt);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithNextTantrumTestAt(final int nextTantrumTestAt) {
		return getAllWithNextTantrumTestAt(nextTantrumTestAt).first("nextTantrumTestAt");
	}

	public PawnWrite requireOnlyWithNextTantrumTestAt(final int nextTantrumTestAt) {
		return getAllWithNextTantrumTestAt(nextTantrumTestAt).only("nextTantrumTestAt");
	}

	public boolean hasAnyWithNextTantrumTestAt(final int nextTantrumTestAt) {
		return getFirstWithNextTantrumTestAt(nextTantrumTestAt) != null;
	}

	/**
	 * The first pawn whose output masses are equal to the argument, or null.
	 */
	public @Nullable PawnWrite getFirstWithOutputMasses(final StoredMassList outputMasses) {
		PawnsWriteIterator filtered = getAllWithOutputMasses(outputMasses);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithOutputMasses(final StoredMassList outputMasses) {
		return getAllWithOutputMasses(outputMasses).first("outputMasses");
	}

	public PawnWrite requireOnlyWithOutputMasses(final StoredMassList outputMasses) {
		return getAllWithOutputMasses(outputMasses).only("outputMasses");
	}

	public boolean hasAnyWithOutputMasses(final StoredMassList outputMasses) {
		return getFirstWithOutputMasses(outputMasses) != null;
	}

	/**
	 * The first pawn whose presence map is equal to the argument, or null.
	 */
	public @Nullable PawnWrite getFirstWithPawnPresenceMap(final PawnPresenceMap pawnPresenceMap) {
		PawnsWriteIterator filtered = getAllWithPawnPresenceMap(pawnPresenceMap);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithPawnPresenceMap(final PawnPresenceMap pawnPresenceMap) {
		return getAllWithPawnPresenceMap(pawnPresenceMap).first("pawnPresenceMap");
	}

	public PawnWrite requireOnlyWithPawnPresenceMap(final PawnPresenceMap pawnPresenceMap) {
		return getAllWithPawnPresenceMap(pawnPresenceMap).only("pawnPresenceMap");
	}

	public boolean hasAnyWithPawnPresenceMap(final PawnPresenceMap pawnPresenceMap) {
		return getFirstWithPawnPresenceMap(pawnPresenceMap) != null;
	}

	/**
	 * The first pawn whose errand-active flag matches, or null.
	 */
	public @Nullable PawnWrite getFirstWithPersonalErrandActive(final boolean personalErrandActive) {
		PawnsWriteIterator filtered = getAllWithPersonalErrandActive(personalErrandActive);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithPersonalErrandActive(final boolean personalErrandActive) {
		return getAllWithPersonalErrandActive(personalErrandActive).first("personalErrandActive");
	}

	public PawnWrite requireOnlyWithPersonalErrandActive(final boolean personalErrandActive) {
		return getAllWithPersonalErrandActive(personalErrandActive).only("personalErrandActive");
	}

	public boolean hasAnyWithPersonalErrandActive(final boolean personalErrandActive) {
		return getFirstWithPersonalErrandActive(personalErrandActive) != null;
	}

	/**
	 * The first pawn with exactly that errand completion, or null.
	 */
	public @Nullable PawnWrite getFirstWithPersonalErrandCompletion(final float personalErrandCompletion) {
		PawnsWriteIterator filtered = getAllWithPersonalErrandCompletion(personalErrandCompletion);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithPersonalErrandCompletion(final float personalErrandCompletion) {
		return getAllWithPersonalErrandCompletion(personalErrandCompletion).first("personalErrandCompletion");
	}

	public PawnWrite requireOnlyWithPersonalErrandCompletion(final float personalErrandCompletion) {
		return getAllWithPersonalErrandCompletion(personalErrandCompletion).only("personalErrandCompletion");
	}

	public boolean hasAnyWithPersonalErrandCompletion(final float personalErrandCompletion) {
		return getFirstWithPersonalErrandCompletion(personalErrandCompletion) != null;
	}

	/**
	 * The first pawn whose charging flag matches, or null.
	 */
	public @Nullable PawnWrite getFirstWithPowerCharging(final boolean powerCharging) {
		PawnsWriteIterator filtered = getAllWithPowerCharging(powerCharging);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithPowerCharging(final boolean powerCharging) {
		return getAllWithPowerCharging(powerCharging).first("powerCharging");
	}

	public PawnWrite requireOnlyWithPowerCharging(final boolean powerCharging) {
		return getAllWithPowerCharging(powerCharging).only("powerCharging");
	}

	public boolean hasAnyWithPowerCharging(final boolean powerCharging) {
		return getFirstWithPowerCharging(powerCharging) != null;
	}

	/**
	 * The first pawn with exactly that powerConsumable, or null.
	 */
	public @Nullable PawnWrite getFirstWithPowerConsumable(final double powerConsumable) {
		PawnsWriteIterator filtered = getAllWithPowerConsumable(powerConsumable);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithPowerConsumable(final double powerConsumable) {
		return getAllWithPowerConsumable(powerConsumable).first("powerConsumable");
	}

	public PawnWrite requireOnlyWithPowerConsumable(final double powerConsumable) {
		return getAllWithPowerConsumable(powerConsumable).only("powerConsumable");
	}

	public boolean hasAnyWithPowerConsumable(final double powerConsumable) {
		return getFirstWithPowerConsumable(powerConsumable) != null;
	}

	/**
	 * The first pawn with exactly that consumed percentage, or null.
	 */
	public @Nullable PawnWrite getFirstWithPowerConsumedPercent(final double powerConsumedPercent) {
		PawnsWriteIterator filtered = getAllWithPowerConsumedPercent(powerConsumedPercent);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithPowerConsumedPercent(final double powerConsumedPercent) {
		return getAllWithPowerConsumedPercent(powerConsumedPercent).first("powerConsumedPercent");
	}

	public PawnWrite requireOnlyWithPowerConsumedPercent(final double powerConsumedPercent) {
		return getAllWithPowerConsumedPercent(powerConsumedPercent).only("powerConsumedPercent");
	}

	public boolean hasAnyWithPowerConsumedPercent(final double powerConsumedPercent) {
		return getFirstWithPowerConsumedPercent(powerConsumedPercent) != null;
	}

	/**
	 * The first pawn with exactly that powerStorable, or null.
	 */
	public @Nullable PawnWrite getFirstWithPowerStorable(final double powerStorable) {
		PawnsWriteIterator filtered = getAllWithPowerStorable(powerStorable);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithPowerStorable(final double powerStorable) {
		return getAllWithPowerStorable(powerStorable).first("powerStorable");
	}

	public PawnWrite requireOnlyWithPowerStorable(final double powerStorable) {
		return getAllWithPowerStorable(powerStorable).only("powerStorable");
	}

	public boolean hasAnyWithPowerStorable(final double powerStorable) {
		return getFirstWithPowerStorable(powerStorable) != null;
	}

	/**
	 * The first pawn with exactly that powerStored, or null.
	 */
	public @Nullable PawnWrite getFirstWithPowerStored(final double powerStored) {
		PawnsWriteIterator filtered = getAllWithPowerStored(powerStored);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithPowerStored(final double powerStored) {
		return getAllWithPowerStored(powerStored).first("powerStored");
	}

	public PawnWrite requireOnlyWithPowerStored(final double powerStored) {
		return getAllWithPowerStored(powerStored).only("powerStored");
	}

	public boolean hasAnyWithPowerStored(final double powerStored) {
		return getFirstWithPowerStored(powerStored) != null;
	}

	/**
	 * The first pawn with exactly that powerSuppliable, or null.
	 */
	public @Nullable PawnWrite getFirstWithPowerSuppliable(final double powerSuppliable) {
		PawnsWriteIterator filtered = getAllWithPowerSuppliable(powerSuppliable);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithPowerSuppliable(final double powerSuppliable) {
		return getAllWithPowerSuppliable(powerSuppliable).first("powerSuppliable");
	}

	public PawnWrite requireOnlyWithPowerSuppliable(final double powerSuppliable) {
		return getAllWithPowerSuppliable(powerSuppliable).only("powerSuppliable");
	}

	public boolean hasAnyWithPowerSuppliable(final double powerSuppliable) {
		return getFirstWithPowerSuppliable(powerSuppliable) != null;
	}

	/**
	 * The first pawn with exactly that supplied percentage, or null.
	 */
	public @Nullable PawnWrite getFirstWithPowerSuppliedPercent(final double powerSuppliedPercent) {
		PawnsWriteIterator filtered = getAllWithPowerSuppliedPercent(powerSuppliedPercent);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithPowerSuppliedPercent(final double powerSuppliedPercent) {
		return getAllWithPowerSuppliedPercent(powerSuppliedPercent).first("powerSuppliedPercent");
	}

	public PawnWrite requireOnlyWithPowerSuppliedPercent(final double powerSuppliedPercent) {
		return getAllWithPowerSuppliedPercent(powerSuppliedPercent).only("powerSuppliedPercent");
	}

	public boolean hasAnyWithPowerSuppliedPercent(final double powerSuppliedPercent) {
		return getFirstWithPowerSuppliedPercent(powerSuppliedPercent) != null;
	}

	/**
	 * The first pawn whose priority collection is equal to the argument, or null.
	 */
	public @Nullable PawnWrite getFirstWithPriorities(final PawnPriorityCollection priorities) {
		PawnsWriteIterator filtered = getAllWithPriorities(priorities);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithPriorities(final PawnPriorityCollection priorities) {
		return getAllWithPriorities(priorities).first("priorities");
	}

	public PawnWrite requireOnlyWithPriorities(final PawnPriorityCollection priorities) {
		return getAllWithPriorities(priorities).only("priorities");
	}

	public boolean hasAnyWithPriorities(final PawnPriorityCollection priorities) {
		return getFirstWithPriorities(priorities) != null;
	}

	/**
	 * The first pawn with exactly that progressDone, or null.
	 */
	public @Nullable PawnWrite getFirstWithProgressDone(final float progressDone) {
		PawnsWriteIterator filtered = getAllWithProgressDone(progressDone);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithProgressDone(final float progressDone) {
		return getAllWithProgressDone(progressDone).first("progressDone");
	}

	public PawnWrite requireOnlyWithProgressDone(final float progressDone) {
		return getAllWithProgressDone(progressDone).only("progressDone");
	}

	public boolean hasAnyWithProgressDone(final float progressDone) {
		return getFirstWithProgressDone(progressDone) != null;
	}

	/**
	 * The first pawn with exactly that progressLength, or null.
	 */
	public @Nullable PawnWrite getFirstWithProgressLength(final float progressLength) {
		PawnsWriteIterator filtered = getAllWithProgressLength(progressLength);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithProgressLength(final float progressLength) {
		return getAllWithProgressLength(progressLength).first("progressLength");
	}

	public PawnWrite requireOnlyWithProgressLength(final float progressLength) {
		return getAllWithProgressLength(progressLength).only("progressLength");
	}

	public boolean hasAnyWithProgressLength(final float progressLength) {
		return getFirstWithProgressLength(progressLength) != null;
	}

	/**
	 * The first pawn whose resurrected flag matches, or null.
	 */
	public @Nullable PawnWrite getFirstWithResurrected(final boolean resurrected) {
		PawnsWriteIterator filtered = getAllWithResurrected(resurrected);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithResurrected(final boolean resurrected) {
		return getAllWithResurrected(resurrected).first("resurrected");
	}

	public PawnWrite requireOnlyWithResurrected(final boolean resurrected) {
		return getAllWithResurrected(resurrected).only("resurrected");
	}

	public boolean hasAnyWithResurrected(final boolean resurrected) {
		return getFirstWithResurrected(resurrected) != null;
	}

	/**
	 * The first pawn with an equal bottom skin label, or null.
	 */
	public @Nullable PawnWrite getFirstWithSkinBottomLabel(final @Nullable String skinBottomLabel) {
		PawnsWriteIterator filtered = getAllWithSkinBottomLabel(skinBottomLabel);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithSkinBottomLabel(final @Nullable String skinBottomLabel) {
		return getAllWithSkinBottomLabel(skinBottomLabel).first("skinBottomLabel");
	}

	public PawnWrite requireOnlyWithSkinBottomLabel(final @Nullable String skinBottomLabel) {
		return getAllWithSkinBottomLabel(skinBottomLabel).only("skinBottomLabel");
	}

	public boolean hasAnyWithSkinBottomLabel(final @Nullable String skinBottomLabel) {
		return getFirstWithSkinBottomLabel(skinBottomLabel) != null;
	}

	/**
	 * The first pawn with an equal carrying skin label, or null.
	 */
	public @Nullable PawnWrite getFirstWithSkinCarryingLabel(final @Nullable String skinCarryingLabel) {
		PawnsWriteIterator filtered = getAllWithSkinCarryingLabel(skinCarryingLabel);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithSkinCarryingLabel(final @Nullable String skinCarryingLabel) {
		return getAllWithSkinCarryingLabel(skinCarryingLabel).first("skinCarryingLabel");
	}

	public PawnWrite requireOnlyWithSkinCarryingLabel(final @Nullable String skinCarryingLabel) {
		return getAllWithSkinCarryingLabel(skinCarryingLabel).only("skinCarryingLabel");
	}

	public boolean hasAnyWithSkinCarryingLabel(final @Nullable String skinCarryingLabel) {
		return getFirstWithSkinCarryingLabel(skinCarryingLabel) != null;
	}

	/**
	 * The first pawn with an equal hair skin label, or null.
	 */
	public @Nullable PawnWrite getFirstWithSkinHairLabel(final @Nullable String skinHairLabel) {
		PawnsWriteIterator filtered = getAllWithSkinHairLabel(skinHairLabel);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithSkinHairLabel(final @Nullable String skinHairLabel) {
		return getAllWithSkinHairLabel(skinHairLabel).first("skinHairLabel");
	}

	public PawnWrite requireOnlyWithSkinHairLabel(final @Nullable String skinHairLabel) {
		return getAllWithSkinHairLabel(skinHairLabel).only("skinHairLabel");
	}

	public boolean hasAnyWithSkinHairLabel(final @Nullable String skinHairLabel) {
		return getFirstWithSkinHairLabel(skinHairLabel) != null;
	}

	/**
	 * The first pawn with an equal skinSkinLabel, or null.
	 */
	public @Nullable PawnWrite getFirstWithSkinSkinLabel(final @Nullable String skinSkinLabel) {
		PawnsWriteIterator filtered = getAllWithSkinSkinLabel(skinSkinLabel);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithSkinSkinLabel(final @Nullable String skinSkinLabel) {
		return getAllWithSkinSkinLabel(skinSkinLabel).first("skinSkinLabel");
	}

	public PawnWrite requireOnlyWithSkinSkinLabel(final @Nullable String skinSkinLabel) {
		return getAllWithSkinSkinLabel(skinSkinLabel).only("skinSkinLabel");
	}

	public boolean hasAnyWithSkinSkinLabel(final @Nullable String skinSkinLabel) {
		return getFirstWithSkinSkinLabel(skinSkinLabel) != null;
	}

	/**
	 * The first pawn with an equal top skin label, or null.
	 */
	public @Nullable PawnWrite getFirstWithSkinTopLabel(final @Nullable String skinTopLabel) {
		PawnsWriteIterator filtered = getAllWithSkinTopLabel(skinTopLabel);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithSkinTopLabel(final @Nullable String skinTopLabel) {
		return getAllWithSkinTopLabel(skinTopLabel).first("skinTopLabel");
	}

	public PawnWrite requireOnlyWithSkinTopLabel(final @Nullable String skinTopLabel) {
		return getAllWithSkinTopLabel(skinTopLabel).only("skinTopLabel");
	}

	public boolean hasAnyWithSkinTopLabel(final @Nullable String skinTopLabel) {
		return getFirstWithSkinTopLabel(skinTopLabel) != null;
	}

	/**
	 * The first pawn with exactly that social value, or null.
	 */
	public @Nullable PawnWrite getFirstWithSocial(final float social) {
		PawnsWriteIterator filtered = getAllWithSocial(social);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithSocial(final float social) {
		return getAllWithSocial(social).first("social");
	}

	public PawnWrite requireOnlyWithSocial(final float social) {
		return getAllWithSocial(social).only("social");
	}

	public boolean hasAnyWithSocial(final float social) {
		return getFirstWithSocial(social) != null;
	}

	/**
	 * The first pawn with exactly that stamina, or null.
	 */
	public @Nullable PawnWrite getFirstWithStamina(final float stamina) {
		PawnsWriteIterator filtered = getAllWithStamina(stamina);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithStamina(final float stamina) {
		return getAllWithStamina(stamina).first("stamina");
	}

	public PawnWrite requireOnlyWithStamina(final float stamina) {
		return getAllWithStamina(stamina).only("stamina");
	}

	public boolean hasAnyWithStamina(final float stamina) {
		return getFirstWithStamina(stamina) != null;
	}

	/**
	 * The first pawn whose main state matches, or null; null looks for a pawn with no state.
	 */
	public @Nullable PawnWrite getFirstWithState(final @Nullable RuntimeState state) {
		PawnsWriteIterator filtered = getAllWithState(state);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithState(final @Nullable RuntimeState state) {
		return getAllWithState(state).first("state");
	}

	public PawnWrite requireOnlyWithState(final @Nullable RuntimeState state) {
		return getAllWithState(state).only("state");
	}

	public boolean hasAnyWithState(final @Nullable RuntimeState state) {
		return getFirstWithState(state) != null;
	}

	/**
	 * The first pawn with an equal state machine, or, for null, one without it.
	 */
	public @Nullable PawnWrite getFirstWithStateMachine(final @Nullable PawnStateMachine stateMachine) {
		PawnsWriteIterator filtered = getAllWithStateMachine(stateMachine);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithStateMachine(final @Nullable PawnStateMachine stateMachine) {
		return getAllWithStateMachine(stateMachine).first("stateMachine");
	}

	public PawnWrite requireOnlyWithStateMachine(final @Nullable PawnStateMachine stateMachine) {
		return getAllWithStateMachine(stateMachine).only("stateMachine");
	}

	public boolean hasAnyWithStateMachine(final @Nullable PawnStateMachine stateMachine) {
		return getFirstWithStateMachine(stateMachine) != null;
	}

	/**
	 * The first pawn whose talkingStarter flag matches, or null.
	 */
	public @Nullable PawnWrite getFirstWithTalkingStarter(final boolean talkingStarter) {
		PawnsWriteIterator filtered = getAllWithTalkingStarter(talkingStarter);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithTalkingStarter(final boolean talkingStarter) {
		return getAllWithTalkingStarter(talkingStarter).first("talkingStarter");
	}

	public PawnWrite requireOnlyWithTalkingStarter(final boolean talkingStarter) {
		return getAllWithTalkingStarter(talkingStarter).only("talkingStarter");
	}

	public boolean hasAnyWithTalkingStarter(final boolean talkingStarter) {
		return getFirstWithTalkingStarter(talkingStarter) != null;
	}

	/**
	 * The first pawn with that talkingUntil, or null.
	 */
	public @Nullable PawnWrite getFirstWithTalkingUntil(final int talkingUntil) {
		PawnsWriteIterator filtered = getAllWithTalkingUntil(talkingUntil);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithTalkingUntil(final int talkingUntil) {
		return getAllWithTalkingUntil(talkingUntil).first("talkingUntil");
	}

	public PawnWrite requireOnlyWithTalkingUntil(final int talkingUntil) {
		return getAllWithTalkingUntil(talkingUntil).only("talkingUntil");
	}

	public boolean hasAnyWithTalkingUntil(final int talkingUntil) {
		return getFirstWithTalkingUntil(talkingUntil) != null;
	}

	/**
	 * The first pawn with that tantrumUntil, or null.
	 */
	public @Nullable PawnWrite getFirstWithTantrumUntil(final int tantrumUntil) {
		PawnsWriteIterator filtered = getAllWithTantrumUntil(tantrumUntil);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithTantrumUntil(final int tantrumUntil) {
		return getAllWithTantrumUntil(tantrumUntil).first("tantrumUntil");
	}

	public PawnWrite requireOnlyWithTantrumUntil(final int tantrumUntil) {
		return getAllWithTantrumUntil(tantrumUntil).only("tantrumUntil");
	}

	public boolean hasAnyWithTantrumUntil(final int tantrumUntil) {
		return getFirstWithTantrumUntil(tantrumUntil) != null;
	}

	/**
	 * The first pawn with a matching thought state, or null.
	 */
	public @Nullable PawnWrite getFirstWithThoughtState(final @Nullable RuntimeState thoughtState) {
		PawnsWriteIterator filtered = getAllWithThoughtState(thoughtState);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	public PawnWrite requireFirstWithThoughtState(final @Nullable RuntimeState thoughtState) {
		return getAllWithThoughtState(thoughtState).first("thoughtState");
	}

	public PawnWrite requireOnlyWithThoughtState(final @Nullable RuntimeState thoughtState) {
		return getAllWithThoughtState(thoughtState).only("thoughtState");
	}

	public boolean hasAnyWithThoughtState(final @Nullable RuntimeState thoughtState) {
		return getFirstWithThoughtState(thoughtState) != null;
	}

	/**
	 * The first pawn with exactly that totalTemperature, or null.
	 */
	public @Nullable PawnWrite getFirstWithTotalTemperature(final double totalTemperature) {
		PawnsWriteIterator filtered = getAllWithTotalTemperature(totalTemperature);
		if (filtered.isEmpty()) {
			return null;
		}
		
		return filtered.first();
	}

	/**
	 * Like every requireFirstWith method, this skips the isEmpty check and leaves the empty case
	 * to the labelled first.
	 */
	public PawnWrite requireFirstWithTotalTemperature(final double totalTemperature) {
		return getAllWithTotalTemperature(totalTemperature).first("totalTemperature");
	}

	/**
	 * Hands the uniqueness decision to the labelled only, with totalTemperature as the label.
	 */
	public PawnWrite requireOnlyWithTotalTemperature(final double totalTemperature) {
		return getAllWithTotalTemperature(totalTemperature).only("totalTemperature");
	}

	/**
	 * False whenever the filtered iterator is empty, because getFirstWithTotalTemperature returns
	 * null in that case.
	 */
	public boolean hasAnyWithTotalTemperature(final double totalTemperature) {
		return getFirstWithTotalTemperature(totalTemperature) != null;
	}
}
