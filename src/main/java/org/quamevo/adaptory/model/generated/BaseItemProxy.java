/*
 * Wraps another ItemWrite and answers each interface call by calling the same method on it, so
 * reads and writes reach the wrapped item and a subclass needs to override only the calls it wants
 * to change. The four state-machine config and type methods are the exception: they compute their
 * result from this object's own requireItemType(), so an override of that method changes them too.
 * Named-attribute access, snapshot lookups and deletion still go straight to the wrapped item,
 * bypassing any overridden getters. The class holds no state beyond the wrapped reference, so
 * every value read through it is the wrapped item's current value.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.ContainedItemContents;
import org.quamevo.adaptory.game.ItemExecState;
import org.quamevo.adaptory.game.ItemStateMachine;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.MeteorContents;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.states.StateMachineConfig;

@NonNullByDefault
public abstract class BaseItemProxy implements ItemWrite 
{
    /**
     * The wrapped item that receives every forwarded call; it is final, so one wrapper always
     * stands for the same underlying item.
     */
    protected final @NonNull ItemWrite proxy;

    public BaseItemProxy(final @NonNull ItemWrite proxy) 
    {
        this.proxy = proxy;
    }

    /**
     * Exposes the wrapped item so callers can reach the object underneath, for example to bypass a
     * subclass's overrides.
     */
    public @NonNull ItemWrite getProxy() 
    {
        return proxy;
    }

    @Override
    public long getId()
    {
        return proxy.getId();
    }

    /**
     * Returns whatever the wrapped item's delete returns, so callers get that result rather than
     * this wrapper.
     */
    @Override
    public @NonNull ItemWrite delete(@NonNull final World world, @NonNull final String reason)
    {
        return proxy.delete(world, reason);
    }

    @Override
    public @NonNull ItemWrite deleteRecursively(@NonNull final World world, @NonNull final String reason)
    {
        return proxy.deleteRecursively(world, reason);
    }

    @Override
    public boolean hasBeenDeleted()
    {
        return proxy.hasBeenDeleted();
    }

    /**
     * Delegates, so the result is whatever the wrapped item reports as its self instance, not
     * necessarily this wrapper.
     */
    @Override
    public @NonNull ItemWrite getSelfInstance()
    {
        return proxy.getSelfInstance();
    }

    @Override
    public @NonNull WorldPoint getPosition()
    {
        return proxy.getPosition();
    }

    @Override
    public int getX()
    {
        return proxy.getX();
    }

    @Override
    public int getY()
    {
        return proxy.getY();
    }

    @Override
    public void setPosition(@NonNull final WorldPoint destination)
    {
        proxy.setPosition(destination);
    }

    @Override
    public @NonNull ItemType getLoadedType()
    {
        return proxy.getLoadedType();
    }

    @Override
    public ItemType getItemType()
    {
        return proxy.getItemType();
    }

    @Override
    public void setItemType(ItemType itemType)
    {
        proxy.setItemType(itemType);
    }

    @Override
    public @NonNull ItemType requireItemType()
    {
        return proxy.requireItemType();
    }

    @Override
    public boolean isBuried()
    {
        return proxy.isBuried();
    }

    @Override
    public void setBuried(boolean buried)
    {
        proxy.setBuried(buried);
    }

    @Override
    public @Nullable ContainedItemContents getContainedItemContents()
    {
        return proxy.getContainedItemContents();
    }

    @Override
    public void setContainedItemContents(@Nullable final ContainedItemContents containedItemContents)
    {
        proxy.setContainedItemContents(containedItemContents);
    }

    @Override
    public @NonNull ContainedItemContents requireContainedItemContents()
    {
        return proxy.requireContainedItemContents();
    }

    @Override
    public boolean hasContainedItemContents()
    {
        return proxy.hasContainedItemContents();
    }

    @Override
    public @Nullable WorldPoint getDestination()
    {
        return proxy.getDestination();
    }

    @Override
    public void setDestination(@Nullable final WorldPoint destination)
    {
        proxy.setDestination(destination);
    }

    @Override
    public @NonNull WorldPoint requireDestination()
    {
        return proxy.requireDestination();
    }

    @Override
    public boolean hasDestination()
    {
        return proxy.hasDestination();
    }

    @Override
    public @NonNull LogList getLogs()
    {
        return proxy.getLogs();
    }

    @Override
    public void setLogs(@NonNull final LogList logs)
    {
        proxy.setLogs(logs);
    }

    @Override
    public @NonNull LogList requireLogs()
    {
        return proxy.requireLogs();
    }

    @Override
    public double getMass()
    {
        return proxy.getMass();
    }

    @Override
    public void setMass(final double mass)
    {
        proxy.setMass(mass);
    }

    @Override
    public @Nullable MeteorContents getMeteorContents()
    {
        return proxy.getMeteorContents();
    }

    @Override
    public void setMeteorContents(@Nullable final MeteorContents meteorContents)
    {
        proxy.setMeteorContents(meteorContents);
    }

    @Override
    public @NonNull MeteorContents requireMeteorContents()
    {
        return proxy.requireMeteorContents();
    }

    @Override
    public boolean hasMeteorContents()
    {
        return proxy.hasMeteorContents();
    }

    @Override
    public float getMovementTilesPerGameSecond()
    {
        return proxy.getMovementTilesPerGameSecond();
    }

    @Override
    public void setMovementTilesPerGameSecond(final float movementTilesPerGameSecond)
    {
        proxy.setMovementTilesPerGameSecond(movementTilesPerGameSecond);
    }

    @Override
    public boolean isPawnAccessible()
    {
        return proxy.isPawnAccessible();
    }

    @Override
    public void setPawnAccessible(boolean pawnAccessible)
    {
        proxy.setPawnAccessible(pawnAccessible);
    }

    @Override
    public Element getPrimaryElement()
    {
        return proxy.getPrimaryElement();
    }

    @Override
    public void setPrimaryElement(Element primaryElement)
    {
        proxy.setPrimaryElement(primaryElement);
    }

    @Override
    public @NonNull Element requirePrimaryElement()
    {
        return proxy.requirePrimaryElement();
    }

    @Override
    public float getProgressDone()
    {
        return proxy.getProgressDone();
    }

    @Override
    public void setProgressDone(final float progressDone)
    {
        proxy.setProgressDone(progressDone);
    }

    @Override
    public float getProgressLength()
    {
        return proxy.getProgressLength();
    }

    @Override
    public void setProgressLength(final float progressLength)
    {
        proxy.setProgressLength(progressLength);
    }

    @Override
    public double getReservedMass()
    {
        return proxy.getReservedMass();
    }

    @Override
    public void setReservedMass(final double reservedMass)
    {
        proxy.setReservedMass(reservedMass);
    }

    @Override
    public @Nullable RuntimeState getState()
    {
        return proxy.getState();
    }

    @Override
    public @NonNull RuntimeState requireState()
    {
        return proxy.requireState();
    }

    @Override
    public boolean hasState()
    {
        return proxy.hasState();
    }

    @Override
    public @Nullable ItemStateMachine getStateMachine()
    {
        return proxy.getStateMachine();
    }

    @Override
    public void setStateMachine(@Nullable final ItemStateMachine stateMachine)
    {
        proxy.setStateMachine(stateMachine);
    }

    @Override
    public @NonNull ItemStateMachine requireStateMachine()
    {
        return proxy.requireStateMachine();
    }

    @Override
    public boolean hasStateMachine()
    {
        return proxy.hasStateMachine();
    }

    @Override
    public double getTotalTemperature()
    {
        return proxy.getTotalTemperature();
    }

    @Override
    public void setTotalTemperature(final double totalTemperature)
    {
        proxy.setTotalTemperature(totalTemperature);
    }

    @Override
    public int getUnburyCount()
    {
        return proxy.getUnburyCount();
    }

    @Override
    public void setUnburyCount(final int unburyCount)
    {
        proxy.setUnburyCount(unburyCount);
    }

    @Override
    public boolean hasStoredInsideBuilding()
    {
        return proxy.hasStoredInsideBuilding();
    }

    /**
     * Passes the caller's iterator through unchanged; the wrapped item decides how the iterator
     * bounds limit the building lookup.
     */
    @Override
    public boolean hasStoredInsideBuildingWithinIteratorBounds(@NonNull final BuildingsWriteIterator iterator)
    {
        return proxy.hasStoredInsideBuildingWithinIteratorBounds(iterator);
    }

    @Override
    public long getStoredInsideBuildingId()
    {
        return proxy.getStoredInsideBuildingId();
    }

    @Override
    public @Nullable BuildingWrite getStoredInsideBuilding(@NonNull final BuildingsWriteIterator iterator)
    {
        return proxy.getStoredInsideBuilding(iterator);
    }

    /**
     * The overloads without an iterator leave the choice of building lookup entirely to the
     * wrapped item.
     */
    @Override
    public @Nullable BuildingWrite getStoredInsideBuilding()
    {
        return proxy.getStoredInsideBuilding();
    }

    @Override
    public @NonNull BuildingWrite requireStoredInsideBuilding(@NonNull final BuildingsWriteIterator iterator)
    {
        return proxy.requireStoredInsideBuilding(iterator);
    }

    @Override
    public @NonNull BuildingWrite requireStoredInsideBuilding()
    {
        return proxy.requireStoredInsideBuilding();
    }

    @Override
    public void setStoredInsideBuilding(@Nullable final BuildingWrite storedInsideBuilding)
    {
        proxy.setStoredInsideBuilding(storedInsideBuilding);
    }

    @Override
    public boolean hasAnyTargetSupplyErrands()
    {
        return proxy.hasAnyTargetSupplyErrands();
    }

    @Override
    public boolean hasAnyTargetSupplyErrandsWithinIteratorBounds(@NonNull final SupplyErrandsWriteIterator iterator)
    {
        return proxy.hasAnyTargetSupplyErrandsWithinIteratorBounds(iterator);
    }

    @Override
    public @NonNull SupplyErrandsWriteIterator getAllTargetSupplyErrands(@NonNull final SupplyErrandsWriteIterator iterator)
    {
        return proxy.getAllTargetSupplyErrands(iterator);
    }

    @Override
    public @NonNull SupplyErrandsWriteIterator getAllTargetSupplyErrands()
    {
        return proxy.getAllTargetSupplyErrands();
    }

    /**
     * Not forwarded: the config comes from the item type returned by this object's
     * requireItemType(), so a subclass that overrides that method also changes the config seen
     * here. If no type is set, whatever requireItemType raises propagates to the caller.
     */
    @Override
    public @Nullable StateMachineConfig<@NonNull ItemExecState> getStateMachineConfig()
    {
        return requireItemType().getStateMachineConfig();
    }

    @Override
    public @NonNull StateMachineConfig<@NonNull ItemExecState> requireStateMachineConfig()
    {
        // Goes through getStateMachineConfig() on this object, so a subclass override of either
        // that method or requireItemType is respected.
        @Nullable StateMachineConfig<@NonNull ItemExecState> result = getStateMachineConfig();
        if (result == null)
        {
            // Turns a missing config into an exception whose message names the attribute and this
            // wrapper's toString, e.g. "Did not expect null stateMachineConfig for " followed by
            // that string.
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "stateMachineConfig", this));
        }
        return result;
    }

    @Override
    public @NonNull StateMachineType getStateMachineType()
    {
        // The item type itself serves as the state machine type, which compiles only because
        // ItemType is assignable to StateMachineType.
        return requireItemType();
    }

    @Override
    public @NonNull StateMachineType requireStateMachineType()
    {
        // Same null-to-exception conversion as requireStateMachineConfig, applied to
        // getStateMachineType(), which a subclass may override.
        @NonNull StateMachineType result = getStateMachineType();
        if (result == null)
        {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "stateMachineType", this));
        }
        return result;
    }

    /**
     * Forwards the new state together with the sound manager (which may be null), the pathfinding
     * world and the reason.
     */
    @Override
    public void changeState(@NonNull final RuntimeState state, @Nullable final ProgressableSoundManager progressableSoundManager, @NonNull final PathfindableWorld pathfindableWorld, @NonNull final StateChangeReason reason)
    {
        proxy.changeState(state, progressableSoundManager, pathfindableWorld, reason);
    }

    /**
     * Forwards only the new state, without the sound manager, pathfinding world or reason that
     * changeState passes along.
     */
    @Deprecated
    @Override
    public void setState(@NonNull final RuntimeState state)
    {
        proxy.setState(state);
    }

    @Override
    public void updateStatePosition(@Nullable final ProgressableSoundManager progressableSoundManager, @NonNull final PathfindableWorld pathfindableWorld)
    {
        proxy.updateStatePosition(progressableSoundManager, pathfindableWorld);
    }

    /**
     * Named attributes are read from the wrapped item directly, so values a subclass overrides
     * through getters such as getMass do not appear in this map or in getNamedAttributeValue.
     */
    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap()
    {
        return proxy.toNamedAttributesMap();
    }

    @Override
    public boolean hasNamedAttribute(@NonNull final String attributeName)
    {
        return proxy.hasNamedAttribute(attributeName);
    }

    @Override
    public @Nullable Object getNamedAttributeValue(@NonNull final String attributeName)
    {
        return proxy.getNamedAttributeValue(attributeName);
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull final String attributeName)
    {
        return proxy.getNamedAttributeType(attributeName);
    }

    /**
     * Writes by name go straight to the wrapped item and do not pass through this class's setters
     * or any subclass override of them.
     */
    @Override
    public void setNamedAttribute(@NonNull final String name, @Nullable final Object value)
    {
        proxy.setNamedAttribute(name, value);
    }

    /**
     * Reports the wrapped item's counter; the wrapper keeps no count of its own, so changes
     * forwarded through it are visible only in the wrapped item's counts.
     */
    @Override
    public int internalGetModificationCount()
    {
        return proxy.internalGetModificationCount();
    }

    @Override
    public int internalGetLowerFrequencyModificationCount()
    {
        return proxy.internalGetLowerFrequencyModificationCount();
    }

    /**
     * The snapshot overload yields a read-only ItemRead and the World overload yields an
     * ItemWrite; both lookups are done by the wrapped item, so the result is whatever it returns
     * rather than this wrapper.
     */
    @Override
    public @Nullable ItemRead getFrom(@NonNull final WorldSnapshot world)
    {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull ItemRead requireFrom(@NonNull final WorldSnapshot world)
    {
        return proxy.requireFrom(world);
    }

    @Override
    public @Nullable ItemWrite getFrom(@NonNull final World world)
    {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull ItemWrite requireFrom(@NonNull final World world)
    {
        return proxy.requireFrom(world);
    }
}
