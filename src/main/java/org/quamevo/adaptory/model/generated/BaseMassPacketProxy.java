/*
 * Wraps another MassPacketWrite and answers every interface call by calling the same method on it,
 * with no logic of its own. A subclass overrides only the calls it wants to change, and every
 * other read or write reaches the wrapped packet. Named-attribute access, deletion and world
 * lookups are forwarded too, so they do not go through any getter or setter a subclass overrides.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public abstract class BaseMassPacketProxy implements MassPacketWrite 
{
    /**
     * The wrapped packet that receives every forwarded call; final, so the wrapper always stands
     * for the same packet.
     */
    protected final @NonNull MassPacketWrite proxy;

    public BaseMassPacketProxy(final @NonNull MassPacketWrite proxy) 
    {
        this.proxy = proxy;
    }

    /**
     * Gives callers the underlying packet, for example to bypass a subclass's overrides.
     */
    public @NonNull MassPacketWrite getProxy() 
    {
        return proxy;
    }

    @Override
    public long getId()
    {
        return proxy.getId();
    }

    @Override
    public @NonNull MassPacketWrite delete(@NonNull final World world, @NonNull final String reason)
    {
        return proxy.delete(world, reason);
    }

    @Override
    public @NonNull MassPacketWrite deleteRecursively(@NonNull final World world, @NonNull final String reason)
    {
        return proxy.deleteRecursively(world, reason);
    }

    @Override
    public boolean hasBeenDeleted()
    {
        return proxy.hasBeenDeleted();
    }

    /**
     * Delegates, so this returns whatever the wrapped packet reports, not necessarily this
     * wrapper; delete and deleteRecursively likewise return the wrapped packet's result.
     */
    @Override
    public @NonNull MassPacketWrite getSelfInstance()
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
    public @NonNull MassPacketType getLoadedType()
    {
        return proxy.getLoadedType();
    }

    @Override
    public MassPacketType getMassPacketType()
    {
        return proxy.getMassPacketType();
    }

    @Override
    public void setMassPacketType(MassPacketType massPacketType)
    {
        proxy.setMassPacketType(massPacketType);
    }

    @Override
    public @NonNull MassPacketType requireMassPacketType()
    {
        return proxy.requireMassPacketType();
    }

    @Override
    public int getDepthFromSink()
    {
        return proxy.getDepthFromSink();
    }

    @Override
    public void setDepthFromSink(final int depthFromSink)
    {
        proxy.setDepthFromSink(depthFromSink);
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

    /**
     * Built from the wrapped packet's own values, so subclass overrides of getters such as getMass
     * are not reflected here or in getNamedAttributeValue.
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

    @Override
    public void setNamedAttribute(@NonNull final String name, @Nullable final Object value)
    {
        proxy.setNamedAttribute(name, value);
    }

    /**
     * Reads the wrapped packet's counter; the wrapper keeps no count of its own.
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
     * Both lookup overloads are resolved by the wrapped packet, so the result is whatever it
     * returns rather than this wrapper.
     */
    @Override
    public @Nullable MassPacketRead getFrom(@NonNull final WorldSnapshot world)
    {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull MassPacketRead requireFrom(@NonNull final WorldSnapshot world)
    {
        return proxy.requireFrom(world);
    }

    @Override
    public @Nullable MassPacketWrite getFrom(@NonNull final World world)
    {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull MassPacketWrite requireFrom(@NonNull final World world)
    {
        return proxy.requireFrom(world);
    }
}
