/*
 * Writable contract for a world buff tied to a live World, adding setters, deletion and factory
 * methods to the values also exposed by WorldBuffRead. Every newInstance overload funnels into a
 * WorldBuffWriteImpl constructor, which registers the new buff with the world. Overloads without
 * an id draw one from IdGenerator. WorldBuffReadImpl takes its snapshot copy from an object of
 * this type.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.WorldObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.WorldBuffType;
import org.quamevo.adaptory.model.generated.docs.BaseWorldBuffDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public interface WorldBuffWrite extends
        WorldValidatable<World>,
        BaseWorldBuffDocs, WorldBuffBuffsImplementation, HasModificationCount, HasLowerFrequencyModificationCount, UniqueId, HasModelName, WriteableNamedAttributes, WorldDeletable2<WorldBuffWrite, World>, WorldObjectReadWriteMethods {
    
    /**
     * {@value}
     */
    public static final long DEFAULT_ALERT_ID = -1L;
    /**
     * {@value}
     */
    public static final boolean IGNORED_FIRST_ATTRIBUTE = false;
    
    

    
    
    
    
    @Override
    public @NonNull WorldBuffType getWorldBuffType();
    
    /**
     * The WorldBuffWriteImpl setters raise both modification counters only when the new value
     * differs from the old one.
     */
    public void setWorldBuffType(@NonNull WorldBuffType worldBuffType);
    
    @Override
    public @NonNull WorldBuffType requireWorldBuffType();
    
    
    

    
    
    @Override
    public long getAlertId();
    
    public void setAlertId(long alertId);
    
    
    
    
    
    
    

    
    
    @Override
    public int getStartedAt();
    
    public void setStartedAt(int startedAt);
    

    
    
    
    
    /**
     * Builds the attribute holder and delegates to the two-argument overload, so the id comes from
     * IdGenerator.
     */
    static @NonNull WorldBuffWrite newInstance (@NonNull World world, @NonNull WorldBuffType worldBuffType, long alertId, int startedAt) {
        WorldBuffSingleAttributes attributes = new WorldBuffSingleAttributes(IGNORED_FIRST_ATTRIBUTE, worldBuffType, alertId, startedAt);
        return WorldBuffWrite.newInstance(world, attributes);
    }
    
    public static @NonNull WorldBuffWrite newInstance (@NonNull World world, WorldBuffSingleAttributes attributes) {
        return new WorldBuffWriteImpl(world, attributes);
    }
    
    /**
     * Keeps a caller-supplied id instead of drawing a fresh one.
     */
    public static @NonNull WorldBuffWrite newInstance (@NonNull World world, long id, WorldBuffSingleAttributes attributes) {
        return new WorldBuffWriteImpl(world, id, attributes);
    }

    

    
    /**
     * Leaves alertId at -1, the DEFAULT_ALERT_ID value.
     */
    public static @NonNull WorldBuffWrite newInstance (@NonNull World world, @NonNull WorldBuffType worldBuffType, int startedAt) {
        WorldBuffSingleAttributes attributes = new WorldBuffSingleAttributes(IGNORED_FIRST_ATTRIBUTE, worldBuffType, -1, startedAt);
        return WorldBuffWrite.newInstance(world, attributes);
    }
    
}
