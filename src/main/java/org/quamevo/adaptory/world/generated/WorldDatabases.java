/*
 * Defines how a world exposes its loaded type databases, both by name and through one typed
 * accessor for each kind of game type. Name-based access pairs hasWorldDatabase with a nullable
 * getWorldDatabase, and requireWorldDatabase sits on top for callers that treat absence as an
 * error. For each type kind, implementations supply a has check and a require lookup by string
 * key. The default get method combines them: it calls the has check first, calls require only when
 * that returns true, and otherwise returns null. Implementations must therefore keep each
 * has/require pair in agreement.
 */
package org.quamevo.adaptory.world.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.types.generated.BuildingCategory;
import org.quamevo.adaptory.game.types.generated.BuildingPreviewType;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.game.types.generated.DifficultyLevel;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.game.types.generated.PawnBuff;
import org.quamevo.adaptory.game.types.generated.PawnTantrumType;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.game.types.generated.PersonalityType;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.ResearchNode;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.game.types.generated.WorldBuffType;
import org.quamevo.adaptory.model.types.generated.BuildingCategoriesDatabase;
import org.quamevo.adaptory.model.types.generated.BuildingPreviewTypesDatabase;
import org.quamevo.adaptory.model.types.generated.BuildingTypesDatabase;
import org.quamevo.adaptory.model.types.generated.CharliEventTypesDatabase;
import org.quamevo.adaptory.model.types.generated.DifficultyLevelsDatabase;
import org.quamevo.adaptory.model.types.generated.ElementsDatabase;
import org.quamevo.adaptory.model.types.generated.GameEventTypesDatabase;
import org.quamevo.adaptory.model.types.generated.ItemTypesDatabase;
import org.quamevo.adaptory.model.types.generated.MassPacketTypesDatabase;
import org.quamevo.adaptory.model.types.generated.ParticleTypesDatabase;
import org.quamevo.adaptory.model.types.generated.PawnBuffsDatabase;
import org.quamevo.adaptory.model.types.generated.PawnTantrumTypesDatabase;
import org.quamevo.adaptory.model.types.generated.PawnTypesDatabase;
import org.quamevo.adaptory.model.types.generated.PersonalityTypesDatabase;
import org.quamevo.adaptory.model.types.generated.PlantTypesDatabase;
import org.quamevo.adaptory.model.types.generated.ResearchNodesDatabase;
import org.quamevo.adaptory.model.types.generated.TraitsDatabase;
import org.quamevo.adaptory.model.types.generated.WorldBuffTypesDatabase;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.ResourceListWithReverseCache;

@NonNullByDefault
public interface WorldDatabases {

    /**
     * Answers for the same names that getWorldDatabase resolves. requireWorldDatabase does not
     * consult it and relies on the lookup result alone.
     */
    boolean hasWorldDatabase(@NonNull String databaseName);

    /**
     * Returns null for an unknown name instead of failing. The element type is a wildcard bounded
     * by LoadedType, so callers must narrow it to a concrete type themselves, unlike with the
     * typed accessors below.
     */
    @Nullable
    ResourceListWithReverseCache<? extends LoadedType> getWorldDatabase(String databaseName);

    /**
     * Passes the nullable lookup to NullUtils.requireNonNull with the template "database %s" and
     * the name as its argument, so an absent database is reported through NullUtils with the
     * requested name filled into that template.
     */
    default ResourceListWithReverseCache<? extends LoadedType> requireWorldDatabase(String databaseName) {
        return NullUtils.requireNonNull("database %s", getWorldDatabase(databaseName), databaseName);
    }

    /**
     * One accessor per database kind. Unlike getWorldDatabase, these take no name and are non-null
     * under the interface-wide non-null default.
     */
    ElementsDatabase getElementsDatabase();

    ItemTypesDatabase getItemTypesDatabase();

    BuildingTypesDatabase getBuildingTypesDatabase();

    BuildingCategoriesDatabase getBuildingCategoriesDatabase();

    BuildingPreviewTypesDatabase getBuildingPreviewTypesDatabase();

    CharliEventTypesDatabase getCharliEventTypesDatabase();

    DifficultyLevelsDatabase getDifficultyLevelsDatabase();

    GameEventTypesDatabase getGameEventTypesDatabase();

    MassPacketTypesDatabase getMassPacketTypesDatabase();

    ParticleTypesDatabase getParticleTypesDatabase();

    PawnBuffsDatabase getPawnBuffsDatabase();

    PawnTantrumTypesDatabase getPawnTantrumTypesDatabase();

    PawnTypesDatabase getPawnTypesDatabase();

    PersonalityTypesDatabase getPersonalityTypesDatabase();

    PlantTypesDatabase getPlantTypesDatabase();

    ResearchNodesDatabase getResearchNodesDatabase();

    TraitsDatabase getTraitsDatabase();

    WorldBuffTypesDatabase getWorldBuffTypesDatabase();

    /**
     * Key check behind getElement; a true result commits the implementation to requireElement
     * succeeding for the same key.
     */
    boolean hasElement(String key);

    default @Nullable
    Element getElement(String key) {
        // On a hit the key is looked up twice, once here and once in requireElement, so the two
        // must agree. If requireElement fails after hasElement returned true, the failure
        // propagates, because nothing here catches it.
        if (hasElement(key)) {
            return requireElement(key);
        } else {
            return null;
        }
    }

    /**
     * Must return a non-null Element for a known key. getElement never calls it for a key that
     * hasElement rejects, so only direct callers can reach its unknown-key behaviour.
     */
    Element requireElement(String key);

    boolean hasItemType(String key);

    /**
     * Same has-then-require pattern as getElement: null for an unknown key, otherwise the
     * requireItemType result.
     */
    default @Nullable
    ItemType getItemType(String key) {
        if (hasItemType(key)) {
            return requireItemType(key);
        } else {
            return null;
        }
    }

    ItemType requireItemType(String key);

    boolean hasBuildingType(String key);

    /**
     * The building type, category and preview getters each query their own has method, so a key
     * known to one building database does not make it resolvable in another.
     */
    default @Nullable
    BuildingType getBuildingType(String key) {
        if (hasBuildingType(key)) {
            return requireBuildingType(key);
        } else {
            return null;
        }
    }

    BuildingType requireBuildingType(String key);

    boolean hasBuildingCategory(String key);

    default @Nullable
    BuildingCategory getBuildingCategory(String key) {
        if (hasBuildingCategory(key)) {
            return requireBuildingCategory(key);
        } else {
            return null;
        }
    }

    BuildingCategory requireBuildingCategory(String key);

    boolean hasBuildingPreviewType(String key);

    default @Nullable
    BuildingPreviewType getBuildingPreviewType(String key) {
        if (hasBuildingPreviewType(key)) {
            return requireBuildingPreviewType(key);
        } else {
            return null;
        }
    }

    BuildingPreviewType requireBuildingPreviewType(String key);

    boolean hasCharliEventType(String key);

    default @Nullable
    CharliEventType getCharliEventType(String key) {
        if (hasCharliEventType(key)) {
            return requireCharliEventType(key);
        } else {
            return null;
        }
    }

    CharliEventType requireCharliEventType(String key);

    boolean hasDifficultyLevel(String key);

    default @Nullable
    DifficultyLevel getDifficultyLevel(String key) {
        if (hasDifficultyLevel(key)) {
            return requireDifficultyLevel(key);
        } else {
            return null;
        }
    }

    DifficultyLevel requireDifficultyLevel(String key);

    boolean hasGameEventType(String key);

    default @Nullable
    GameEventType getGameEventType(String key) {
        if (hasGameEventType(key)) {
            return requireGameEventType(key);
        } else {
            return null;
        }
    }

    GameEventType requireGameEventType(String key);

    boolean hasMassPacketType(String key);

    default @Nullable
    MassPacketType getMassPacketType(String key) {
        if (hasMassPacketType(key)) {
            return requireMassPacketType(key);
        } else {
            return null;
        }
    }

    MassPacketType requireMassPacketType(String key);

    boolean hasParticleType(String key);

    default @Nullable
    ParticleType getParticleType(String key) {
        if (hasParticleType(key)) {
            return requireParticleType(key);
        } else {
            return null;
        }
    }

    ParticleType requireParticleType(String key);

    boolean hasPawnBuff(String key);

    /**
     * As with the other getters, an empty or otherwise unmatched key yields null here as long as
     * hasPawnBuff returns false for it.
     */
    default @Nullable
    PawnBuff getPawnBuff(String key) {
        if (hasPawnBuff(key)) {
            return requirePawnBuff(key);
        } else {
            return null;
        }
    }

    PawnBuff requirePawnBuff(String key);

    boolean hasPawnTantrumType(String key);

    default @Nullable
    PawnTantrumType getPawnTantrumType(String key) {
        if (hasPawnTantrumType(key)) {
            return requirePawnTantrumType(key);
        } else {
            return null;
        }
    }

    PawnTantrumType requirePawnTantrumType(String key);

    boolean hasPawnType(String key);

    default @Nullable
    PawnType getPawnType(String key) {
        if (hasPawnType(key)) {
            return requirePawnType(key);
        } else {
            return null;
        }
    }

    PawnType requirePawnType(String key);

    boolean hasPersonalityType(String key);

    default @Nullable
    PersonalityType getPersonalityType(String key) {
        if (hasPersonalityType(key)) {
            return requirePersonalityType(key);
        } else {
            return null;
        }
    }

    PersonalityType requirePersonalityType(String key);

    boolean hasPlantType(String key);

    default @Nullable
    PlantType getPlantType(String key) {
        if (hasPlantType(key)) {
            return requirePlantType(key);
        } else {
            return null;
        }
    }

    PlantType requirePlantType(String key);

    boolean hasResearchNode(String key);

    default @Nullable
    ResearchNode getResearchNode(String key) {
        if (hasResearchNode(key)) {
            return requireResearchNode(key);
        } else {
            return null;
        }
    }

    ResearchNode requireResearchNode(String key);

    boolean hasTrait(String key);

    default @Nullable
    Trait getTrait(String key) {
        if (hasTrait(key)) {
            return requireTrait(key);
        } else {
            return null;
        }
    }

    Trait requireTrait(String key);

    boolean hasWorldBuffType(String key);

    /**
     * Last of the typed lookups, using the same two-call pattern. A new type kind therefore needs
     * both a has and a require method before a default getter like this one can work.
     */
    default @Nullable
    WorldBuffType getWorldBuffType(String key) {
        if (hasWorldBuffType(key)) {
            return requireWorldBuffType(key);
        } else {
            return null;
        }
    }

    WorldBuffType requireWorldBuffType(String key);

    /**
     * Gives the databases as a map from name to database. The wildcard element type lets databases
     * of different kinds share one map, and lookups go through RequiringMap rather than a plain
     * Map.
     */
    RequiringMap<String, ResourceListWithReverseCache<?>> getTypeDatabasesAsNamedMap();

    /**
     * Takes no arguments and returns nothing, so any problem it finds can only be reported by
     * throwing or through side effects of the implementation.
     */
    void assertDatabasesAreValid();

}
