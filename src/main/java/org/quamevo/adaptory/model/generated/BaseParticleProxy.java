/*
 * Wraps another particle and answers most ParticleWrite calls by passing them, with unchanged
 * arguments, to that wrapped instance and returning its result. The exceptions are the spine
 * animation type and the single state. These two are worked out here from the particle type, which
 * is fetched through this object's own requireParticleType, so an override of that method changes
 * them too. The class is abstract, so a subclass can override any one method to change that
 * behaviour while the rest still reach the wrapped particle.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public abstract class BaseParticleProxy implements ParticleWrite {

    /**
     * The wrapped particle that receives the forwarded calls; it is final, so a proxy stays bound
     * to the same instance for its whole life.
     */
    protected final @NonNull ParticleWrite proxy;

    public BaseParticleProxy(@NonNull final ParticleWrite proxy) {
        this.proxy = proxy;
    }

    /**
     * Gives callers the wrapped particle itself, which lets them step past this proxy and any
     * override a subclass adds.
     */
    public @NonNull ParticleWrite getProxy() {
        return proxy;
    }

    @Override
    public long getId() {
        return proxy.getId();
    }

    @Override
    public @NonNull ParticleWrite delete(@NonNull final World world,
            @NonNull final String reason) {
        // Deletion is done by the wrapped particle, and what it returns is handed back unchanged
        // rather than this proxy.
        return proxy.delete(world, reason);
    }

    @Override
    public @NonNull ParticleWrite deleteRecursively(@NonNull final World world,
            @NonNull final String reason) {
        return proxy.deleteRecursively(world, reason);
    }

    @Override
    public boolean hasBeenDeleted() {
        return proxy.hasBeenDeleted();
    }

    @Override
    public @NonNull ParticleWrite getSelfInstance() {
        // Returns the wrapped particle's own self instance, not this proxy, so calls made through
        // that reference skip any subclass override.
        return proxy.getSelfInstance();
    }

    @Override
    public @NonNull WorldPoint getPosition() {
        return proxy.getPosition();
    }

    @Override
    public int getX() {
        // Read from the wrapped particle directly, not through getPosition, so a subclass that
        // overrides getPosition must also override getX and getY to keep the three in agreement.
        return proxy.getX();
    }

    @Override
    public int getY() {
        return proxy.getY();
    }

    @Override
    public void setPosition(@NonNull final WorldPoint destination) {
        proxy.setPosition(destination);
    }

    @Override
    public @NonNull ParticleType getLoadedType() {
        return proxy.getLoadedType();
    }

    @Override
    public ParticleType getParticleType() {
        return proxy.getParticleType();
    }

    @Override
    public void setParticleType(final ParticleType particleType) {
        proxy.setParticleType(particleType);
    }

    @Override
    public @NonNull ParticleType requireParticleType() {
        return proxy.requireParticleType();
    }

    @Override
    public @Nullable StringFloatMap getAdditionalFmodParameters() {
        return proxy.getAdditionalFmodParameters();
    }

    @Override
    public void setAdditionalFmodParameters(
            @Nullable final StringFloatMap additionalFmodParameters) {
        // Null is accepted, as the parameter is @Nullable, and is passed on as is.
        proxy.setAdditionalFmodParameters(additionalFmodParameters);
    }

    @Override
    public @NonNull StringFloatMap requireAdditionalFmodParameters() {
        return proxy.requireAdditionalFmodParameters();
    }

    @Override
    public boolean hasAdditionalFmodParameters() {
        return proxy.hasAdditionalFmodParameters();
    }

    @Override
    public @Nullable WorldPoint getDestination() {
        return proxy.getDestination();
    }

    @Override
    public void setDestination(@Nullable final WorldPoint destination) {
        proxy.setDestination(destination);
    }

    @Override
    public @NonNull WorldPoint requireDestination() {
        return proxy.requireDestination();
    }

    @Override
    public boolean hasDestination() {
        return proxy.hasDestination();
    }

    @Override
    public int getExpiresAt() {
        return proxy.getExpiresAt();
    }

    @Override
    public void setExpiresAt(final int expiresAt) {
        proxy.setExpiresAt(expiresAt);
    }

    @Override
    public float getMovementTilesPerGameSecond() {
        return proxy.getMovementTilesPerGameSecond();
    }

    @Override
    public void setMovementTilesPerGameSecond(
            final float movementTilesPerGameSecond) {
        proxy.setMovementTilesPerGameSecond(movementTilesPerGameSecond);
    }

    @Override
    public float getProgressDone() {
        return proxy.getProgressDone();
    }

    @Override
    public void setProgressDone(final float progressDone) {
        proxy.setProgressDone(progressDone);
    }

    @Override
    public float getProgressLength() {
        return proxy.getProgressLength();
    }

    @Override
    public void setProgressLength(final float progressLength) {
        proxy.setProgressLength(progressLength);
    }

    @Override
    public float getWorldTileOffsetDx() {
        return proxy.getWorldTileOffsetDx();
    }

    @Override
    public void setWorldTileOffsetDx(final float worldTileOffsetDx) {
        proxy.setWorldTileOffsetDx(worldTileOffsetDx);
    }

    @Override
    public float getWorldTileOffsetDy() {
        return proxy.getWorldTileOffsetDy();
    }

    @Override
    public void setWorldTileOffsetDy(final float worldTileOffsetDy) {
        proxy.setWorldTileOffsetDy(worldTileOffsetDy);
    }

    @Override
    public SpineRenderedType getSpineAnimationType() {
        // Not forwarded: the particle type itself serves as the spine rendered type. It comes from
        // this.requireParticleType, so an override of that method is used here; without one, the
        // call still ends at the wrapped particle.
        return requireParticleType();
    }

    @Override
    public @NonNull SpineRenderedType requireSpineAnimationType() {
        final SpineRenderedType result = getSpineAnimationType();
        // Calls getSpineAnimationType rather than reading the type directly, so an override of it
        // is checked too; a null result raises a NullPointerException whose message names
        // spineAnimationType and this proxy.
        if (result == null) {
            throw new NullPointerException(
                    SafeStringFormatter.sf(
                            "Did not expect null %s for %s",
                            "spineAnimationType", this));
        }
        return result;
    }

    @Override
    public StateWithSound getState0() {
        // Built from the particle type's requireOnlyState rather than forwarded, so it follows
        // whatever requireParticleType returns on this object.
        return requireParticleType().requireOnlyState();
    }

    @Override
    public @NonNull StateWithSound requireState0() {
        final StateWithSound result = getState0();
        // Same guard as in requireSpineAnimationType: a null from getState0, including one from an
        // override, ends in a NullPointerException naming state0 and this proxy.
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf(
                    "Did not expect null %s for %s", "state0", this));
        }
        return result;
    }

    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // Named attribute access goes straight to the wrapped particle, so a subclass that
        // overrides typed getters such as getSpineAnimationType does not change what these report.
        return proxy.toNamedAttributesMap();
    }

    @Override
    public boolean hasNamedAttribute(@NonNull final String attributeName) {
        return proxy.hasNamedAttribute(attributeName);
    }

    @Override
    public @Nullable Object getNamedAttributeValue(
            @NonNull final String attributeName) {
        return proxy.getNamedAttributeValue(attributeName);
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(
            @NonNull final String attributeName) {
        return proxy.getNamedAttributeType(attributeName);
    }

    @Override
    public void setNamedAttribute(@NonNull final String name,
            @Nullable final Object value) {
        proxy.setNamedAttribute(name, value);
    }

    @Override
    public int internalGetModificationCount() {
        // Both counts are the wrapped particle's own, since the proxy holds nothing but the
        // reference.
        return proxy.internalGetModificationCount();
    }

    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return proxy.internalGetLowerFrequencyModificationCount();
    }

    @Override
    public @Nullable ParticleRead getFrom(@NonNull final WorldSnapshot world) {
        // The snapshot lookup is done by the wrapped instance, and its result is returned as
        // found, not wrapped in a proxy; it may be null, while requireFrom is the non-null form.
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull ParticleRead requireFrom(
            @NonNull final WorldSnapshot world) {
        return proxy.requireFrom(world);
    }

    @Override
    public @Nullable ParticleWrite getFrom(@NonNull final World world) {
        // The World overload works the same way but yields a writable particle.
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull ParticleWrite requireFrom(@NonNull final World world) {
        return proxy.requireFrom(world);
    }

}
