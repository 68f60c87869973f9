/*
 * Holds a read-only snapshot of one supply errand, built from a SupplyErrandWrite and placed in a
 * WorldCellSnapshot. Its links to pawns, items and tile errands are stored as ids, where 0 means
 * unset. The has/get/require accessors turn those ids into objects through the iterators of the
 * cell's world. assertValid checks the rules that tie the fields together and checks that every
 * set id resolves, turning failures into WorldValidationException. The rest presents the same
 * state as text, a named-attribute map and JSON, and gives identity, ordering and hashing by id
 * alone.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.model.CustomSupplyErrandSnapshot;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseSupplyErrandDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldCellSnapshot;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedMovableObject;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * Every field is final and set once in the constructor, so a snapshot never changes after it is
 * built. equals, compareTo and hashCode all look only at getId(), which makes two snapshots of the
 * same errand taken at different times interchangeable in sets and sorted collections.
 */
@NonNullByDefault
public class SupplyErrandReadImpl
    extends
      SharedMovableObject<@NonNull WorldCellSnapshot>
  implements
      CustomSupplyErrandSnapshot,
      BaseSupplyErrandDocs,
      SupplyErrandRead,
      Comparable<SupplyErrandReadImpl> {
    /**
     * Null means no item type was requested; hasItemTypeRequested reports this, and
     * requireItemTypeRequested throws NullPointerException in that case.
     */
    private final @Nullable ItemType itemTypeRequested;

    /**
     * Null means no element was requested; requireElementRequested throws NullPointerException in
     * that case.
     */
    private final @Nullable Element elementRequested;

    /** Must be positive unless the errand targets a supply pawn, in which case it must be 0. */
    private final double massRequested;

    private final boolean pawnAccessible;

    /**If this is 0, then it is not set */
    private final long currentPawnId;

    /**If this is 0, then it is not set */
    private final long targetItemId;

    /**If this is 0, then it is not set */
    private final long targetErrandId;

    /**If this is 0, then it is not set */
    private final long targetPawnId;

    /**If this is 0, then it is not set */
    private final long targetSupplyPawnId;

    /**
     * The has* methods and the broken-link checks in assertValid compare against the literal 0,
     * not this constant, so they agree with it only while it stays 0.
     */
    public static final long NULL_ID = 0L;
    /**
     * These counts are taken from the write object at construction and returned unchanged by
     * internalGetModificationCount and internalGetLowerFrequencyModificationCount.
     */
    public final int modificationCount;
    public final int lowerFrequencyModificationCount;
    /**
     * Each value is read once from copy through its getter. Later setter calls on copy therefore
     * do not change this snapshot's fields; the superclass gets the cell and the id.
     */
    public SupplyErrandReadImpl(@NonNull WorldCellSnapshot cell, @NonNull SupplyErrandWrite copy) {
        super(cell, copy.getId());
        modificationCount = copy.internalGetModificationCount();
        lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();

        this.itemTypeRequested = copy.getItemTypeRequested();

        this.elementRequested = copy.getElementRequested();

        this.massRequested = copy.getMassRequested();

        this.pawnAccessible = copy.isPawnAccessible();

        this.currentPawnId = copy.getCurrentPawnId();

        this.targetItemId = copy.getTargetItemId();

        this.targetErrandId = copy.getTargetErrandId();

        this.targetPawnId = copy.getTargetPawnId();

        this.targetSupplyPawnId = copy.getTargetSupplyPawnId();

    }

    @Override
    public @Nullable ItemType getItemTypeRequested() {
        return itemTypeRequested;
    }

    /**
     * The field is read into a local before the null test, so the checked value is the same one
     * that is returned. The exception message includes toString() of this errand to identify it.
     */
    @Override
    public @NonNull ItemType requireItemTypeRequested() {
        @Nullable ItemType itemTypeRequestedTemp = this.itemTypeRequested;
        if (itemTypeRequestedTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","itemTypeRequested", this));
        }
        return itemTypeRequestedTemp;
    }

    @Override
    public boolean hasItemTypeRequested() {
        return (itemTypeRequested != null);

    }

    @Override
    public @Nullable Element getElementRequested() {
        return elementRequested;
    }

    @Override
    public @NonNull Element requireElementRequested() {
        @Nullable Element elementRequestedTemp = this.elementRequested;
        if (elementRequestedTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","elementRequested", this));
        }
        return elementRequestedTemp;
    }

    @Override
    public boolean hasElementRequested() {
        return (elementRequested != null);

    }

    @Override
    public double getMassRequested() {
        return massRequested;
    }

    @Override
    public boolean isPawnAccessible() {
        return pawnAccessible;
    }

    /**
     * An id of 0 means no current pawn, so a pawn whose id really is 0 cannot be referenced.
     */
    @Override
    public boolean hasCurrentPawn() {
        return (currentPawnId != 0);

    }

    /**
     * The && short-circuits, so the iterator is only asked about bounds when an id is set; an
     * unset id gives false.
     */
    @Override
    public boolean hasCurrentPawnWithinIteratorBounds(@NonNull PawnsReadIterator iterator) {
        return hasCurrentPawn() && iterator.hasIdWithinBounds(getCurrentPawnId());
    }

    @Override
    public long getCurrentPawnId() {
        return this.currentPawnId;
    }

    /**
     * An unset id returns null without touching the iterator. A set id is passed to requireById
     * with a label naming the field, so a lookup failure points to this reference.
     */
    @Override
    public @Nullable PawnRead getCurrentPawn(@NonNull PawnsReadIterator iterator) {
        if (!hasCurrentPawn()) { return null; }
        return iterator.requireById("SupplyErrand.currentPawn", getCurrentPawnId());
    }

    /**
     * Each call to this overload fetches a fresh pawns iterator from the cell's world. Use the
     * iterator overload to reuse one iterator across many lookups.
     */
    @Override
    public @Nullable PawnRead getCurrentPawn() {
        PawnsReadIterator newIterator = getWorld().getPawns();
        return getCurrentPawn(newIterator);
    }

    /**
     * An unset id throws IndexOutOfBoundsException rather than returning null. The broken-link
     * checks in assertValid catch this exception type.
     */
    @Override
    public @NonNull PawnRead requireCurrentPawn(@NonNull PawnsReadIterator iterator) {
        if (!hasCurrentPawn()) { throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such currentPawn assigned to %s", this)); }
        return iterator.requireById("SupplyErrand.currentPawn", getCurrentPawnId());
    }

    @Override
    public @NonNull PawnRead requireCurrentPawn() {
        PawnsReadIterator newIterator = getWorld().getPawns();
        return requireCurrentPawn(newIterator);
    }

    /**
     * Same 0-as-unset rule as the pawn references, here applied to the item id.
     */
    @Override
    public boolean hasTargetItem() {
        return (targetItemId != 0);

    }

    @Override
    public boolean hasTargetItemWithinIteratorBounds(@NonNull ItemsReadIterator iterator) {
        return hasTargetItem() && iterator.hasIdWithinBounds(getTargetItemId());
    }

    @Override
    public long getTargetItemId() {
        return this.targetItemId;
    }

    /**
     * The item lookup follows the same pattern as getCurrentPawn, but resolves through the items
     * iterator.
     */
    @Override
    public @Nullable ItemRead getTargetItem(@NonNull ItemsReadIterator iterator) {
        if (!hasTargetItem()) { return null; }
        return iterator.requireById("SupplyErrand.targetItem", getTargetItemId());
    }

    @Override
    public @Nullable ItemRead getTargetItem() {
        ItemsReadIterator newIterator = getWorld().getItems();
        return getTargetItem(newIterator);
    }

    @Override
    public @NonNull ItemRead requireTargetItem(@NonNull ItemsReadIterator iterator) {
        if (!hasTargetItem()) { throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such targetItem assigned to %s", this)); }
        return iterator.requireById("SupplyErrand.targetItem", getTargetItemId());
    }

    @Override
    public @NonNull ItemRead requireTargetItem() {
        ItemsReadIterator newIterator = getWorld().getItems();
        return requireTargetItem(newIterator);
    }

    /**
     * A tile errand is linked here; isUrgent and the element-match rule in assertValid depend on
     * this link being set.
     */
    @Override
    public boolean hasTargetErrand() {
        return (targetErrandId != 0);

    }

    @Override
    public boolean hasTargetErrandWithinIteratorBounds(@NonNull TileErrandsReadIterator iterator) {
        return hasTargetErrand() && iterator.hasIdWithinBounds(getTargetErrandId());
    }

    @Override
    public long getTargetErrandId() {
        return this.targetErrandId;
    }

    /**
     * The link resolves through the tile-errands iterator, not the supply-errands one.
     */
    @Override
    public @Nullable TileErrandRead getTargetErrand(@NonNull TileErrandsReadIterator iterator) {
        if (!hasTargetErrand()) { return null; }
        return iterator.requireById("SupplyErrand.targetErrand", getTargetErrandId());
    }

    @Override
    public @Nullable TileErrandRead getTargetErrand() {
        TileErrandsReadIterator newIterator = getWorld().getTileErrands();
        return getTargetErrand(newIterator);
    }

    @Override
    public @NonNull TileErrandRead requireTargetErrand(@NonNull TileErrandsReadIterator iterator) {
        if (!hasTargetErrand()) { throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such targetErrand assigned to %s", this)); }
        return iterator.requireById("SupplyErrand.targetErrand", getTargetErrandId());
    }

    @Override
    public @NonNull TileErrandRead requireTargetErrand() {
        TileErrandsReadIterator newIterator = getWorld().getTileErrands();
        return requireTargetErrand(newIterator);
    }

    /**
     * targetPawn and targetSupplyPawn are separate ids, and both resolve through the pawns
     * iterator. assertValid gives them different roles: targetPawn stands in for a missing target
     * errand, while targetSupplyPawn stands in for a missing target item.
     */
    @Override
    public boolean hasTargetPawn() {
        return (targetPawnId != 0);

    }

    @Override
    public boolean hasTargetPawnWithinIteratorBounds(@NonNull PawnsReadIterator iterator) {
        return hasTargetPawn() && iterator.hasIdWithinBounds(getTargetPawnId());
    }

    @Override
    public long getTargetPawnId() {
        return this.targetPawnId;
    }

    @Override
    public @Nullable PawnRead getTargetPawn(@NonNull PawnsReadIterator iterator) {
        if (!hasTargetPawn()) { return null; }
        return iterator.requireById("SupplyErrand.targetPawn", getTargetPawnId());
    }

    @Override
    public @Nullable PawnRead getTargetPawn() {
        PawnsReadIterator newIterator = getWorld().getPawns();
        return getTargetPawn(newIterator);
    }

    @Override
    public @NonNull PawnRead requireTargetPawn(@NonNull PawnsReadIterator iterator) {
        if (!hasTargetPawn()) { throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such targetPawn assigned to %s", this)); }
        return iterator.requireById("SupplyErrand.targetPawn", getTargetPawnId());
    }

    @Override
    public @NonNull PawnRead requireTargetPawn() {
        PawnsReadIterator newIterator = getWorld().getPawns();
        return requireTargetPawn(newIterator);
    }

    /**
     * When this is true, assertValid requires massRequested to be exactly 0.0 and targetItemId to
     * be unset.
     */
    @Override
    public boolean hasTargetSupplyPawn() {
        return (targetSupplyPawnId != 0);

    }

    @Override
    public boolean hasTargetSupplyPawnWithinIteratorBounds(@NonNull PawnsReadIterator iterator) {
        return hasTargetSupplyPawn() && iterator.hasIdWithinBounds(getTargetSupplyPawnId());
    }

    @Override
    public long getTargetSupplyPawnId() {
        return this.targetSupplyPawnId;
    }

    @Override
    public @Nullable PawnRead getTargetSupplyPawn(@NonNull PawnsReadIterator iterator) {
        if (!hasTargetSupplyPawn()) { return null; }
        return iterator.requireById("SupplyErrand.targetSupplyPawn", getTargetSupplyPawnId());
    }

    @Override
    public @Nullable PawnRead getTargetSupplyPawn() {
        PawnsReadIterator newIterator = getWorld().getPawns();
        return getTargetSupplyPawn(newIterator);
    }

    @Override
    public @NonNull PawnRead requireTargetSupplyPawn(@NonNull PawnsReadIterator iterator) {
        if (!hasTargetSupplyPawn()) { throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such targetSupplyPawn assigned to %s", this)); }
        return iterator.requireById("SupplyErrand.targetSupplyPawn", getTargetSupplyPawnId());
    }

    @Override
    public @NonNull PawnRead requireTargetSupplyPawn() {
        PawnsReadIterator newIterator = getWorld().getPawns();
        return requireTargetSupplyPawn(newIterator);
    }

    /**
     * This delegates to the target tile errand. An errand with targetErrandId 0, such as one bound
     * only to a targetPawn, throws IndexOutOfBoundsException here instead of returning false.
     */
    @Override
    public boolean isUrgent() {
        return requireTargetErrand().isUrgent();
    }

    /**
     * Any IllegalStateException raised in the try block, including the ones built by the
     * broken-link checks below, is rethrown wrapped in a WorldValidationException. Other exception
     * types pass through unwrapped.
     */
    @Override
    public void assertValid(@NonNull WorldSnapshot write) {
        try {
            assertValidForWorld(write);
            
            if (hasItemTypeRequested()) {
                requireItemTypeRequested().assertValid(write);
            }
            // Double.MIN_VALUE is the reserved init marker per the message, so a mass left at that
            // marker fails validation even though it is positive.
            SharedModelAssertions.assertNotNaN(this, getMassRequested(), "massRequested should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getMassRequested(), "massRequested value cannot be the reserved SET_AT_INIT value");
            // Without a supply pawn, the mass must be above 0 and not near zero; with one, it must
            // equal 0.0. For example, a mass of 2.5 with targetSupplyPawnId 7 fails the equality
            // check, and a mass of 0.0 with no supply pawn fails the greater-than check.
            if (!hasTargetSupplyPawn()) {
                SharedModelAssertions.assertGreaterThan(this, getMassRequested(), 0.0d, "massRequested: non-pawn supply errands must have a mass requested");
            }
            if (!hasTargetSupplyPawn()) {
                SharedModelAssertions.assertIsNotBasicallyZero(this, getMassRequested(), "massRequested: non-pawn supply errands must have a mass requested");
            }
            if (hasTargetSupplyPawn()) {
                SharedModelAssertions.assertEquals(this, getMassRequested(), 0.0d, "massRequested: pawn supply errands must not have a mass requested");
            }
            // Taken together, these two checks require at least one of targetErrand and
            // targetPawn. With both ids at 0, the first check fails on a null target errand.
            if (!hasTargetPawn()) {
                SharedModelAssertions.assertNotNull(this, getTargetErrand(), "getTargetErrand(): if the supply is not personal to a pawn, it needs to be assigned to a world errand");
            }
            if (!hasTargetErrand()) {
                SharedModelAssertions.assertNotNull(this, getTargetPawn(), "getTargetPawn(): if the supply is not assigned to an errand, it needs to be asigned to a pawn");
            }
            // The && chain calls requireTargetErrand only after hasTargetErrand is true, so the
            // element match is tested only for an item sourced for a suppliable tile errand.
            if (hasTargetItem() && hasTargetErrand() && requireTargetErrand().getAction().isSuppliable()) {
                assertTargetItemElementMatchesSuppliableElement(this, requireTargetItem(), write, "requireTargetItem(): a supply errand for a suppliable tile errand with a source item needs to have the same element as the target suppliable element");
            }
            // A personal errand bound to a pawn must still have its source item. Per the message,
            // once the item is picked up the errand is expected to be gone.
            if (hasTargetPawn()) {
                SharedModelAssertions.assertNotNull(this, getTargetItem(), "getTargetItem(): personal supply errands, once picked up, need to be deleted");
            }
            // The four checks down to the mass-free ones state one rule from both sides: item and
            // supply pawn are mutually exclusive. While no pawn carries the errand, exactly one of
            // them must be set; for example, no current pawn, no item and no supply pawn fails the
            // first of the two "must target" checks.
            if (hasTargetItem()) {
                SharedModelAssertions.assertIsFalse(this, hasTargetSupplyPawn(), "hasTargetSupplyPawn(): supply errands can only target one of (item or pawn)");
            }
            if (!hasTargetItem() && !hasCurrentPawn()) {
                SharedModelAssertions.assertIsTrue(this, hasTargetSupplyPawn(), "hasTargetSupplyPawn(): supply errands that have not been picked up yet must target an item or pawn");
            }
            if (hasTargetSupplyPawn()) {
                SharedModelAssertions.assertIsFalse(this, hasTargetItem(), "hasTargetItem(): supply errands can only target one of (item or pawn)");
            }
            if (!hasTargetSupplyPawn() && !hasCurrentPawn()) {
                SharedModelAssertions.assertIsTrue(this, hasTargetItem(), "hasTargetItem(): supply errands that have not been picked up yet must target an item or pawn");
            }
            // This validates the requested item type again; it is the same check as the one at the
            // top of the try block.
            @Nullable ItemType itemType = getItemTypeRequested();
            if(itemType != null) {
             itemType.assertValid(write);
            }
            
            // check for broken object links: object references are set but refrenced objects don't exist.
            if(currentPawnId != 0L) {
                // A nonzero id reaches the lookup. An IndexOutOfBoundsException from that lookup
                // becomes an IllegalStateException naming the field and the id, which the outer
                // catch then wraps as WorldValidationException.
                try { 
                    SharedModelAssertions.assertNotNull(this, requireCurrentPawn(), "currentPawn reference must exist");
                } catch(IndexOutOfBoundsException e) {
	                throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "SupplyErrand","currentPawn", currentPawnId, this), e);
	            }
            }
            // This is the same broken-link pattern as currentPawn, resolved through the items
            // iterator of this errand's world, not the write argument.
            if(targetItemId != 0L) {
                try { 
                    SharedModelAssertions.assertNotNull(this, requireTargetItem(), "targetItem reference must exist");
                } catch(IndexOutOfBoundsException e) {
	                throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "SupplyErrand","targetItem", targetItemId, this), e);
	            }
            }
            // The target tile errand is checked with the same pattern.
            if(targetErrandId != 0L) {
                try { 
                    SharedModelAssertions.assertNotNull(this, requireTargetErrand(), "targetErrand reference must exist");
                } catch(IndexOutOfBoundsException e) {
	                throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "SupplyErrand","targetErrand", targetErrandId, this), e);
	            }
            }
            // The target pawn is checked with the same pattern.
            if(targetPawnId != 0L) {
                try { 
                    SharedModelAssertions.assertNotNull(this, requireTargetPawn(), "targetPawn reference must exist");
                } catch(IndexOutOfBoundsException e) {
	                throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "SupplyErrand","targetPawn", targetPawnId, this), e);
	            }
            }
            // The target supply pawn is checked with the same pattern.
            if(targetSupplyPawnId != 0L) {
                try { 
                    SharedModelAssertions.assertNotNull(this, requireTargetSupplyPawn(), "targetSupplyPawn reference must exist");
                } catch(IndexOutOfBoundsException e) {
	                throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "SupplyErrand","targetSupplyPawn", targetSupplyPawnId, this), e);
	            }
            }
            
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }

    /**
     * Ordering is by ascending id, which matches equals: compareTo returns 0 exactly when the ids
     * are equal.
     */
    @Override
    public int compareTo(SupplyErrandReadImpl o) {
        return Long.compare(this.getId(), o.getId());
    }

    /**
     * The require* exception messages and the broken-link messages embed this text, so it must not
     * resolve references itself. It prints raw ids, with 0 for unset links.
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("SupplyErrand[id=").append(this.getId());
        buf.append(",x=").append(this.getX()).append(",y=").append(this.getY());
        buf.append(",itemTypeRequested=").append(this.getItemTypeRequested());
        buf.append(",elementRequested=").append(this.getElementRequested());
        buf.append(",massRequested=").append(this.getMassRequested());
        buf.append(",pawnAccessible=").append(this.isPawnAccessible());
        buf.append(",currentPawn=").append(this.getCurrentPawnId());
        buf.append(",targetItem=").append(this.getTargetItemId());
        buf.append(",targetErrand=").append(this.getTargetErrandId());
        buf.append(",targetPawn=").append(this.getTargetPawnId());
        buf.append(",targetSupplyPawn=").append(this.getTargetSupplyPawnId());
        buf.append("]");
        return buf.toString();
    }
    
    /**
     * Unlike hasNamedAttribute, this map also carries the five reference ids under keys ending in
     * "Id". putUnique is given twelve distinct keys.
     */
    @Override
    @NonNullByDefault
    public @NonNull RequiringMap<@NonNull String,@Nullable Object> toNamedAttributesMap() {
        RequiringMap<@NonNull String,@Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", getId());
        buf.putUnique("x", getX());
        buf.putUnique("y", getY());
        buf.putUnique("itemTypeRequested", getItemTypeRequested());
        buf.putUnique("elementRequested", getElementRequested());
        buf.putUnique("massRequested", getMassRequested());
        buf.putUnique("pawnAccessible", isPawnAccessible());
        buf.putUnique("currentPawnId", getCurrentPawnId());
        buf.putUnique("targetItemId", getTargetItemId());
        buf.putUnique("targetErrandId", getTargetErrandId());
        buf.putUnique("targetPawnId", getTargetPawnId());
        buf.putUnique("targetSupplyPawnId", getTargetSupplyPawnId());
        return buf;
    }
    
    /**
     * Only id, position and the four scalar fields count as named attributes. For example,
     * "currentPawnId" returns false here even though toNamedAttributesMap contains that key.
     */
    @Override
    @NonNullByDefault
    public boolean hasNamedAttribute(@NonNull String attributeName) {
        switch(attributeName) {
            case "id": return true;
            case "x":
            case "y": return true;
            case "itemTypeRequested": return true;
            case "elementRequested": return true;
            case "massRequested": return true;
            case "pawnAccessible": return true;
            default: return false;
        }
    }
    
    /**
     * This accepts the same seven names as hasNamedAttribute; any other name throws
     * IllegalArgumentException that names the model.
     */
    @Override
    @NonNullByDefault
    public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
        switch(attributeName) {
            case "id": return getId();
            case "x": return getX();
            case "y": return getY();
            case "itemTypeRequested": return getItemTypeRequested();
            case "elementRequested": return getElementRequested();
            case "massRequested": return getMassRequested();
            case "pawnAccessible": return isPawnAccessible();
            default:throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
        }
    }
    
    /**
     * This returns the primitive class for numeric and boolean attributes, while
     * getNamedAttributeValue returns them boxed, for example a Double for massRequested.
     */
    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        switch(attributeName) {
            case "id": return long.class;
            case "x": return int.class;
            case "y": return int.class;
            case "itemTypeRequested": return ItemType.class;
            case "elementRequested": return Element.class;
            case "massRequested": return double.class;
            case "pawnAccessible": return boolean.class;
            default:throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
        }
    }    

    @Override
    public @NonNull String getModelName() {
        return "SupplyErrand";
    }

    private @NonNull WorldCellReadPermissions getModelObjectContainer() {
        return getCell();
    }

    /**
     * Every no-argument resolver above reaches its iterator through this, so references resolve
     * against the world that owns this snapshot's cell.
     */
    public @NonNull WorldSnapshot getWorld() {
        return this.getCell().getWorld();
    }


    /**
     * This looks up the errand with the same id in another snapshot. It may be null if the errand
     * no longer exists there, while requireFrom leaves absence to requireById.
     */
    @Override
    public @Nullable SupplyErrandRead getFrom(@NonNull WorldSnapshot world) {
        return world.getSupplyErrands().getById(getId());
    }

    @Override
    public @NonNull SupplyErrandRead requireFrom(@NonNull WorldSnapshot world) {
        return world.getSupplyErrands().requireById(getId());
    }


    /**
     * These overloads return the mutable write object for this id from a live World, not a
     * snapshot.
     */
    @Override
    public @Nullable SupplyErrandWrite getFrom(@NonNull World world) {
        return world.getSupplyErrands().getById(getId());
    }

    @Override
    public @NonNull SupplyErrandWrite requireFrom(@NonNull World world) {
        return world.getSupplyErrands().requireById(getId());
    }

    /**
     * itemTypeRequested and elementRequested are written only when non-null, so readers must treat
     * their absence as null. Reference ids are always written, including 0 for unset.
     */
    @Override
    @NonNullByDefault
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("id").value(getId());
        writer.name("x").value(getX());
        writer.name("y").value(getY());
        if (getItemTypeRequested() != null) {
            @Nullable ItemType value = NullUtils.expectNonNull(getItemTypeRequested());
            writer.name("itemTypeRequested");
            value.serializeToJson(writer);
        }
        if (getElementRequested() != null) {
            @Nullable Element value = NullUtils.expectNonNull(getElementRequested());
            writer.name("elementRequested");
            value.serializeToJson(writer);
        }
        // massRequested and pawnAccessible are primitives and are always emitted.
        double value = NullUtils.expectNonNull(getMassRequested());
        writer.name("massRequested");
        writer.value(value);
        boolean pawnAccessibleValue = NullUtils.expectNonNull(isPawnAccessible());
        writer.name("pawnAccessible");
        writer.value(pawnAccessibleValue);
        writer.name("currentPawnId").value(getCurrentPawnId());
        writer.name("targetItemId").value(getTargetItemId());
        writer.name("targetErrandId").value(getTargetErrandId());
        writer.name("targetPawnId").value(getTargetPawnId());
        writer.name("targetSupplyPawnId").value(getTargetSupplyPawnId());
        writer.endObject();
    }

    /**
     * This returns the count fixed at construction; it does not track later edits to the source
     * write object.
     */
    @Override
    public int internalGetModificationCount() {
        return modificationCount;
    }


    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return lowerFrequencyModificationCount;
    }



    /**
     * The hash uses only the id's remainder mod 23, so ids 5 and 28 hash alike. This stays
     * consistent with equals, since equal ids always give equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.getId() % 23L);
    }

    /**
     * getClass() is compared exactly, so a subclass instance is never equal to a plain
     * SupplyErrandReadImpl. No field other than the id is compared.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        SupplyErrandReadImpl other = (SupplyErrandReadImpl)obj;
        return (this.getId() == other.getId());
    }
}
