/*
 * Holds an immutable map from each pawn buff to a recorded tick, and uses
 * BuffCalculator.hasBuffExpired on that tick to tell which buffs still apply at a given world
 * tick. The queries build new lists, while removeBuffsNotAsAt returns this same collection when
 * nothing has expired and a new one with the rest otherwise. getInstances combines the unexpired
 * buffs with the pawn's traits; traits have no tick and are included whenever they pass the
 * filter. In JSON, the map is stored as buff id to tick, and entries whose id PawnBuffMethods
 * reports as deleted are dropped on load.
 */
package org.quamevo.adaptory.characters;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.Ticked;
import org.quamevo.adaptory.game.types.generated.PawnBuff;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.docs.BasePawnTraitDocs;
import org.quamevo.adaptory.model.types.PawnBuffMethods;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.TypedValidatableImmutableRequiringHashMap;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@Immutable
@NonNullByDefault
public class PawnBuffCollection extends TypedValidatableImmutableRequiringHashMap<PawnBuff, Integer, PawnBuffCollection> implements WorldSerializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each call returns a new instance rather than a shared one.
     */
    public static PawnBuffCollection emptyMap() {
        return new PawnBuffCollection();
    }
    
    public PawnBuffCollection() {
        super();
    }
    
    public PawnBuffCollection(Map<PawnBuff, Integer> wrap) {
        super(wrap);
    }

    @Override
    public PawnBuffCollection createNew(RequiringHashMap<PawnBuff, Integer> newMap) {
        return new PawnBuffCollection(newMap);
    }
    
    /**
     * Narrows the inherited key set to non-null for the null-analysis annotations.
     */
    @Override
    public Set<PawnBuff> keySet() {
        return NullUtils.expectNonNull(super.keySet());
    }

    /**
     * Lists the buffs whose tick hasn't expired at worldTick, in key-set order; traits are not
     * included, unlike getInstances. An empty collection returns RequiringArrayList.emptyList()
     * instead of a new list.
     */
    @Deprecated
    public RequiringList<PawnBuff> asAt(int worldTick) {
        if (isEmpty()) {
            return RequiringArrayList.emptyList();
        }
        RequiringList<PawnBuff> active = new RequiringArrayList<>();
        for (PawnBuff buff : keySet()) {
            int buffTick = require(buff);
            if (BuffCalculator.hasBuffExpired(buffTick, worldTick)) {
                // expired, ignore
            } else {
                active.add(buff);
            }
        }
        return active;
    }

    @Deprecated
    public RequiringList<PawnBuff> asAt(Ticked ticked) {
        return asAt(ticked.getTick());
    }

    /**
     * Accepts every source, so the two-argument getInstances applies no filter.
     */
    private static final Predicate<PawnEffectSource> ALL_EFFECT_SOURCES = new Predicate<PawnEffectSource>() {
        @Override
        public boolean test(PawnEffectSource t) {
            return true;
        }
    };

    public RequiringList<PawnEffectInstance> getInstances(CustomPawnImmutable pawn, int worldTick) {
        return getInstances(pawn, worldTick, ALL_EFFECT_SOURCES);
    }

    public RequiringList<PawnEffectInstance> getInstances(CustomPawnImmutable pawn, Ticked ticked) {
        return getInstances(pawn, ticked.getTick());
    }
    
    /**
     * Both buffs and traits are tested as PawnEffectSource. Unexpired buffs come first, each
     * carrying its recorded tick, followed by the pawn's traits as permanent instances; the traits
     * are never checked for expiry.
     */
    public RequiringList<PawnEffectInstance> getInstances(CustomPawnImmutable pawn, int worldTick, Predicate<PawnEffectSource> filter) {
        RequiringList<PawnEffectInstance> active = new RequiringArrayList<>();
        for (PawnBuff buff : keySet()) {
            int buffTick = require(buff);
            if (filter.test(buff)
                    && !BuffCalculator.hasBuffExpired(buffTick, worldTick)) {
                active.add(new PawnEffectInstance(buff, buffTick));
            }
        }
        for (BasePawnTraitDocs trait : pawn.getAllPawnTraits()) {
            Trait t = trait.getTrait();
            if (filter.test(t)) {
                active.add(PawnEffectInstance.newPermanentInstance(t));
            }
        }
        return active;
    }

    /**
     * Example: with {A 100, B 200} and only A expired at worldTick, a new collection {B 200} is
     * returned; if neither has expired, this collection itself is returned. An empty collection
     * gives a new empty one.
     */
    public PawnBuffCollection removeBuffsNotAsAt(int worldTick) {
        if (isEmpty()) {
            return new PawnBuffCollection();
        }
        boolean hasRemovedABuff = false;
        RequiringHashMap<PawnBuff, Integer> active = new RequiringHashMap<>();
        for (PawnBuff buff : keySet()) {
            int buffTick = require(buff);
            if (BuffCalculator.hasBuffExpired(buffTick, worldTick)) {
                // expired, ignore
                hasRemovedABuff = true;
            } else {
                active.putUnique(buff, buffTick);
            }
        }
        if (hasRemovedABuff == false) {
            return this;
        }
        return new PawnBuffCollection(active);
    }
    
    /**
     * Checks presence only, not expiry: an expired buff still counts until removeBuffsNotAsAt
     * drops it.
     */
    public boolean hasActiveBuff(PawnBuff buff) {
        return containsKey(buff);
    }

    @Override
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        writer.beginObject();
        for (PawnBuff buff : keySet()) {
            writer.name(buff.getId()).value(require(buff));
        }
        writer.endObject();
    }
        
    public static PawnBuffCollection serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
        RequiringMap<PawnBuff,Integer> result = new RequiringHashMap<>();
        json.beginObject();
        while (json.hasNext()) {
            String key = json.nextName();
            // The value is read before the deleted check so that the reader moves past it even
            // when the entry is skipped.
            int value = json.nextInt();
            if (PawnBuffMethods.isPawnBuffDeleted(key)) {
                // ignore 
            } else {
                // Any id that is not reported as deleted must resolve through the world, or
                // loading fails here.
                result.putUnique(world.requirePawnBuff(key), value);
            }
        }
        json.endObject();
        return new PawnBuffCollection(result);
    }

}
