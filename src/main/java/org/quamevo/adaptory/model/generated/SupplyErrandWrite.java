/*
 * Declares the writable view of a supply errand, covering its requested item type, element, mass,
 * pawn-accessible flag and five references. Each reference can be read as an id, as an object, or
 * as an object looked up through an iterator the caller passes in. The static factories build a
 * SupplyErrandSingleAttributes snapshot and create the errand from it and a world cell. Factories
 * that take referenced objects create the errand first with every id at 0, then record each
 * reference through its setter on the new errand. The presence checks for type and element are
 * derived from their getters.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.MovableObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.Aimable;
import org.quamevo.adaptory.game.Errand;
import org.quamevo.adaptory.game.PawnAccessible;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.model.CustomSupplyErrandWrite;
import org.quamevo.adaptory.model.generated.docs.BaseSupplyErrandDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;

@NonNullByDefault
public interface SupplyErrandWrite extends WorldValidatable<World>, CustomSupplyErrandWrite, BaseSupplyErrandDocs,
		SupplyErrandBuffsImplementation, HasModificationCount, HasLowerFrequencyModificationCount, UniqueId, HasModelName,
		WriteableNamedAttributes, WorldDeletable2<SupplyErrandWrite, World>, MovableObjectReadWriteMethods, Errand,
		Positionable, Aimable, PawnAccessible {
	
	/**
	 * Defaults used by the JSON loader and the mass-only factories; with a null type and element,
	 * hasItemTypeRequested and hasElementRequested return false.
	 */
	public static final boolean DEFAULT_PAWN_ACCESSIBLE = false;
	public static final @Nullable Element DEFAULT_ELEMENT_REQUESTED = null;
	public static final @Nullable ItemType DEFAULT_ITEM_TYPE_REQUESTED = null;
	
	/**
	 * Value passed as the attributes constructor's leading flag, which that constructor does not
	 * store.
	 */
	public static final boolean IGNORED_FIRST_ATTRIBUTE = false;
	
	@Override
	public abstract @Nullable ItemType getItemTypeRequested();
	
	public abstract void setItemTypeRequested (@Nullable ItemType itemTypeRequested);
	
	@Override
	public abstract @NonNull ItemType requireItemTypeRequested();
	
	/**
	 * True exactly when the getter returns non-null, so implementations only need to keep the
	 * getter accurate; hasElementRequested works the same way.
	 */
	@Override
	public default boolean hasItemTypeRequested() {
		return (getItemTypeRequested() != null);
	}
	
	@Override
	public abstract @Nullable Element getElementRequested();
	
	public abstract void setElementRequested (@Nullable Element elementRequested);
	
	@Override
	public abstract @NonNull Element requireElementRequested();
	
	@Override
	public default boolean hasElementRequested() {
		return (getElementRequested() != null);
	}
	
	@Override
	public abstract double getMassRequested();
	
	public abstract void setMassRequested (double massRequested);
	
	@Override
	public abstract boolean isPawnAccessible();
	
	public abstract void setPawnAccessible (boolean pawnAccessible);
	
	/**
	 * Unlike the type and element checks, reference presence has no default here and each
	 * implementation must supply it.
	 */
	@Override
	public abstract boolean hasCurrentPawn();
	
	public abstract boolean hasCurrentPawnWithinIteratorBounds(@NonNull PawnsWriteIterator pawnsIterator);
	
	@Override
	public abstract long getCurrentPawnId();
	
	public abstract @Nullable PawnWrite getCurrentPawn (@NonNull PawnsWriteIterator pawnsIterator);
	
	@Override
	public abstract @Nullable PawnWrite getCurrentPawn();
	
	public abstract @NonNull PawnWrite requireCurrentPawn (@NonNull PawnsWriteIterator pawnsIterator);
	
	@Override
	public abstract @NonNull PawnWrite requireCurrentPawn();
	
	public abstract void setCurrentPawn (@Nullable PawnWrite currentPawn);
	
	@Override
	public abstract boolean hasTargetItem();
	
	public abstract boolean hasTargetItemWithinIteratorBounds(@NonNull ItemsWriteIterator itemsIterator);
	
	@Override
	public abstract long getTargetItemId();
	
	public abstract @Nullable ItemWrite getTargetItem (@NonNull ItemsWriteIterator itemsIterator);
	
	@Override
	public abstract @Nullable ItemWrite getTargetItem();
	
	public abstract @NonNull ItemWrite requireTargetItem (@NonNull ItemsWriteIterator itemsIterator);
	
	@Override
	public abstract @NonNull ItemWrite requireTargetItem();
	
	@Override
	public abstract void setTargetItem (@Nullable ItemWrite targetItem);
	
	@Override
	public abstract boolean hasTargetErrand();
	
	public abstract boolean hasTargetErrandWithinIteratorBounds(@NonNull TileErrandsWriteIterator tileErrandsIterator);
	
	@Override
	public abstract long getTargetErrandId();
	
	public abstract @Nullable TileErrandWrite getTargetErrand (@NonNull TileErrandsWriteIterator tileErrandsIterator);
	
	@Override
	public abstract @Nullable TileErrandWrite getTargetErrand();
	
	public abstract @NonNull TileErrandWrite requireTargetErrand (@NonNull TileErrandsWriteIterator tileErrandsIterator);
	
	@Override
	public abstract @NonNull TileErrandWrite requireTargetErrand();
	
	public abstract void setTargetErrand (@Nullable TileErrandWrite targetErrand);
	
	@Override
	public abstract boolean hasTargetPawn();
	
	public abstract boolean hasTargetPawnWithinIteratorBounds(@NonNull PawnsWriteIterator pawnsIterator);
	
	@Override
	public abstract long getTargetPawnId();
	
	public abstract @Nullable PawnWrite getTargetPawn (@NonNull PawnsWriteIterator pawnsIterator);
	
	@Override
	public abstract @Nullable PawnWrite getTargetPawn();
	
	public abstract @NonNull PawnWrite requireTargetPawn (@NonNull PawnsWriteIterator pawnsIterator);
	
	@Override
	public abstract @NonNull PawnWrite requireTargetPawn();
	
	public abstract void setTargetPawn (@Nullable PawnWrite targetPawn);
	
	@Override
	public abstract boolean hasTargetSupplyPawn();
	
	public abstract boolean hasTargetSupplyPawnWithinIteratorBounds(@NonNull PawnsWriteIterator pawnsIterator);
	
	@Override
	public abstract long getTargetSupplyPawnId();
	
	public abstract @Nullable PawnWrite getTargetSupplyPawn (@NonNull PawnsWriteIterator pawnsIterator);
	
	@Override
	public abstract @Nullable PawnWrite getTargetSupplyPawn();
	
	public abstract @NonNull PawnWrite requireTargetSupplyPawn (@NonNull PawnsWriteIterator pawnsIterator);
	
	@Override
	public abstract @NonNull PawnWrite requireTargetSupplyPawn();
	
	public abstract void setTargetSupplyPawn (@Nullable PawnWrite targetSupplyPawn);
	
	@Override
	public abstract boolean isUrgent();
	
	/**
	 * Uses the short attributes constructor, so every id is NULL_ID, then delegates to the
	 * two-argument overload.
	 */
	public static @NonNull SupplyErrandWrite
		newInstance (@NonNull WorldCellWritePermissions cell,
			@Nullable ItemType itemTypeRequested,
			@Nullable Element elementRequested,
			double massRequested,
			boolean pawnAccessible)
	{
		SupplyErrandSingleAttributes attributes = new SupplyErrandSingleAttributes (IGNORED_FIRST_ATTRIBUTE,
				itemTypeRequested,
				elementRequested,
				massRequested,
				pawnAccessible);
		return newInstance (cell, attributes);
	}
	
	/**
	 * Every factory here except the id-taking overload ends in this call, which builds the
	 * implementation from the cell and the attributes.
	 */
	public static @NonNull SupplyErrandWrite
		newInstance (@NonNull WorldCellWritePermissions cell,
			SupplyErrandSingleAttributes attributes)
	{
		return new SupplyErrandWriteImpl (cell, attributes);
	}
	
	/**
	 * Passes the given id through to the implementation together with the attributes.
	 */
	public static @NonNull SupplyErrandWrite
		newInstance (@NonNull WorldCellWritePermissions cell,
			long id,
			SupplyErrandSingleAttributes attributes)
	{
		return new SupplyErrandWriteImpl (cell, id, attributes);
	}
	
	/**
	 * The attributes can carry only ids, so they start at 0. The errand is created first so the
	 * setters below can record each referenced object. A null argument is passed straight to its
	 * setter.
	 */
	public static @NonNull SupplyErrandWrite
		newInstance (@NonNull WorldCellWritePermissions cell,
			@Nullable ItemType itemTypeRequested,
			@Nullable Element elementRequested,
			double massRequested,
			boolean pawnAccessible,
			@Nullable PawnWrite currentPawn,
			@Nullable ItemWrite targetItem,
			@Nullable TileErrandWrite targetErrand,
			@Nullable PawnWrite targetPawn,
			@Nullable PawnWrite targetSupplyPawn)
	{
		SupplyErrandSingleAttributes attributes = new SupplyErrandSingleAttributes (IGNORED_FIRST_ATTRIBUTE,
				itemTypeRequested,
				elementRequested,
				massRequested,
				pawnAccessible,
				0,
				0,
				0,
				0,
				0);
		// The setters run on the created errand, not on the attributes, so this call has to come
		// first.
		SupplyErrandWrite withoutReferences = newInstance (cell, attributes);
		withoutReferences.setCurrentPawn (currentPawn);
				withoutReferences.setTargetItem (targetItem);
						withoutReferences.setTargetErrand (targetErrand);
								withoutReferences.setTargetPawn (targetPawn);
										withoutReferences.setTargetSupplyPawn (targetSupplyPawn);
												return withoutReferences;
	}
	
	/**
	 * Mass-only form: type and element take their null defaults, the flag is false (the same as
	 * DEFAULT_PAWN_ACCESSIBLE), and every id is NULL_ID.
	 */
	public static @NonNull SupplyErrandWrite
		newInstance (@NonNull WorldCellWritePermissions cell,
			double massRequested)
	{
		WorldCellWritePermissions world = cell;
		SupplyErrandSingleAttributes attributes = new SupplyErrandSingleAttributes (IGNORED_FIRST_ATTRIBUTE,
				DEFAULT_ITEM_TYPE_REQUESTED,
				DEFAULT_ELEMENT_REQUESTED,
				massRequested,
				false);
		return newInstance (cell, attributes);
	}
	
	/**
	 * Mass-only form with references: ids start at 0, and the five references are then set in the
	 * same order as in the full overload.
	 */
	public static @NonNull SupplyErrandWrite
		newInstance (@NonNull WorldCellWritePermissions cell,
			double massRequested,
			@Nullable PawnWrite currentPawn,
			@Nullable ItemWrite targetItem,
			@Nullable TileErrandWrite targetErrand,
			@Nullable PawnWrite targetPawn,
			@Nullable PawnWrite targetSupplyPawn)
	{
		WorldCellWritePermissions world = cell;
		SupplyErrandSingleAttributes attributes = new SupplyErrandSingleAttributes (IGNORED_FIRST_ATTRIBUTE,
				DEFAULT_ITEM_TYPE_REQUESTED,
				DEFAULT_ELEMENT_REQUESTED,
				massRequested,
				false,
				0,
				0,
				0,
				0,
				0);
		SupplyErrandWrite withoutReferences = newInstance (cell, attributes);
		withoutReferences.setCurrentPawn (currentPawn);
				withoutReferences.setTargetItem (targetItem);
						withoutReferences.setTargetErrand (targetErrand);
								withoutReferences.setTargetPawn (targetPawn);
										withoutReferences.setTargetSupplyPawn (targetSupplyPawn);
												return withoutReferences;
	}
	
	
	
	/**
	 * Request to bring a specific item to a tile errand. Type and primary element come from the
	 * item, the item and errand become targets, and the target pawn is set to null. The current
	 * pawn and supply pawn are not set, so they stay at the NULL_ID the short constructor gave.
	 */
	public static @NonNull SupplyErrandWrite
		newItemForTileErrandInstance (@NonNull WorldCellWritePermissions cell,
			ItemWrite item,
			TileErrandWrite tileErrand,
			double massRequested)
	{
		WorldCellWritePermissions world = cell;
		SupplyErrandSingleAttributes attributes = new SupplyErrandSingleAttributes (IGNORED_FIRST_ATTRIBUTE,
				item.requireItemType (),
				item.requirePrimaryElement (),
				massRequested,
				false);
		SupplyErrandWrite write = newInstance (cell, attributes);
		write.setTargetItem (item);
				write.setTargetErrand (tileErrand);
						write.setTargetPawn (null);
								return write;
	}
	
										
	/**
	 * Personal counterpart of the tile-errand form: the item is the target, the target errand is
	 * set to null, and the target pawn is the pawn passed in. The current pawn and supply pawn are
	 * left at NULL_ID.
	 */
	public static @NonNull SupplyErrandWrite
		newItemForPersonalErrandInstance (@NonNull WorldCellWritePermissions cell,
			ItemWrite item,
			PawnWrite personalToPawn,
			double massRequested)
	{
		WorldCellWritePermissions world = cell;
		SupplyErrandSingleAttributes attributes = new SupplyErrandSingleAttributes (IGNORED_FIRST_ATTRIBUTE,
				item.requireItemType (),
				item.requirePrimaryElement (),
				massRequested,
				false);
		SupplyErrandWrite write = newInstance (cell, attributes);
		write.setTargetItem (item);
				write.setTargetErrand (null);
						write.setTargetPawn (personalToPawn);
								return write;
	}
	
	/**
	 * Asks for a pawn rather than an item, so there is no type, no element and zero mass. The
	 * target item is set to null, and the tile errand and supply pawn become targets. The current
	 * pawn and target pawn are not set, so they stay at NULL_ID.
	 */
	public static @NonNull SupplyErrandWrite
		newSupplyPawnForTileErrandInstance (@NonNull WorldCellWritePermissions cell,
			PawnWrite targetSupplyPawn,
			TileErrandWrite tileErrand)
	{
		WorldCellWritePermissions world = cell;
		SupplyErrandSingleAttributes attributes = new SupplyErrandSingleAttributes (IGNORED_FIRST_ATTRIBUTE,
				null,
				null,
				0,
				false);
		SupplyErrandWrite write = newInstance (cell, attributes);
		write.setTargetItem (null);
				write.setTargetErrand (tileErrand);
						write.setTargetSupplyPawn (targetSupplyPawn);
								return write;
	}
}
