/*
 * Resolves game objects stored by string id in a key/value map. Each lookup reads the id at a key
 * with requireString and passes it to the matching require method of a CommonWorldDatabases that
 * the caller supplies. Every type has two methods: a require form that always reads the key, and a
 * get form that checks containsKey first and falls back to the caller's default. The get form
 * delegates to the require form when the key exists. Every method first checks the database
 * argument and throws IllegalStateException when it is null, so databases must be available before
 * any typed value is read, even one that would fall back to a default.
 */
package org.quamevo.adaptory.world.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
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
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * Implementers supply the RequiringMap<String, Object> operations used here (requireString,
 * containsKey). The interface keeps no state of its own, so the database is passed in on every
 * call rather than stored.
 */
@NonNullByDefault
public interface WorldRequiringPropertiesLoader extends RequiringMap<String, Object> {

	/**
	 * Trace: if the map holds key "floor" with the string "sand", this reads "sand" through
	 * requireString and returns currentDatabase.requireElement("sand"). The null check runs first,
	 * so a missing database is reported with the key and this map's string form in the message.
	 */
	default Element requireElement(String key, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an Element %s: databases have not been set in %s", key, this));
		}
		String id = requireString(key);
		return currentDatabase.requireElement(id);
	}

	/**
	 * The null database check comes before containsKey, so getElement("roof", def, null) throws
	 * even when "roof" is absent and def would otherwise be returned. With a database and no
	 * "roof" key, it returns def, which may itself be null.
	 */
	default @Nullable Element getElement(String key, @Nullable Element def, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an Element %s: databases have not been set in %s", key, this));
		}
		if (containsKey(key)) {
			// Delegating keeps the id-to-object resolution in one method. The require form repeats
			// the null check, which always passes here because the database was checked above.
			return requireElement(key, currentDatabase);
		} else {
			return def;
		}
	}

	/**
	 * The value stored at key must be readable by requireString as an id. Resolving that id is
	 * left entirely to currentDatabase.requireItemType.
	 */
	default ItemType requireItemType(String key, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an ItemType %s: databases have not been set in %s", key, this));
		}
		String id = requireString(key);
		return currentDatabase.requireItemType(id);
	}

	/**
	 * Returns def only when the key is absent. A present key always goes through requireItemType,
	 * so it never yields def.
	 */
	default @Nullable ItemType getItemType(String key, @Nullable ItemType def, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an ItemType %s: databases have not been set in %s", key, this));
		}
		if (containsKey(key)) {
			return requireItemType(key, currentDatabase);
		} else {
			return def;
		}
	}

	/**
	 * Adds no handling of its own for an unknown id. Whatever currentDatabase.requireBuildingType
	 * does with such an id is what the caller sees.
	 */
	default BuildingType requireBuildingType(String key, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an BuildingType %s: databases have not been set in %s", key, this));
		}
		String id = requireString(key);
		return currentDatabase.requireBuildingType(id);
	}

	default @Nullable BuildingType getBuildingType(String key, @Nullable BuildingType def, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an BuildingType %s: databases have not been set in %s", key, this));
		}
		if (containsKey(key)) {
			return requireBuildingType(key, currentDatabase);
		} else {
			return def;
		}
	}

	/**
	 * The key names the map entry, not the category. For example, key "category" holding "power"
	 * resolves the category whose id is "power".
	 */
	default BuildingCategory requireBuildingCategory(String key, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an BuildingCategory %s: databases have not been set in %s", key, this));
		}
		String id = requireString(key);
		return currentDatabase.requireBuildingCategory(id);
	}

	/**
	 * Lets callers read an optional entry with a fallback. Only the database null check can throw
	 * before the key is examined.
	 */
	default @Nullable BuildingCategory getBuildingCategory(String key, @Nullable BuildingCategory def, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an BuildingCategory %s: databases have not been set in %s", key, this));
		}
		if (containsKey(key)) {
			return requireBuildingCategory(key, currentDatabase);
		} else {
			return def;
		}
	}

	/**
	 * The message built by SafeStringFormatter.sf names both the key and this map, so a failure
	 * shows which entry of which map needed databases.
	 */
	default BuildingPreviewType requireBuildingPreviewType(String key, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an BuildingPreviewType %s: databases have not been set in %s", key, this));
		}
		String id = requireString(key);
		return currentDatabase.requireBuildingPreviewType(id);
	}

	/**
	 * Absent key: returns def unchanged, without reading any id. Present key: the id is resolved
	 * through requireBuildingPreviewType.
	 */
	default @Nullable BuildingPreviewType getBuildingPreviewType(String key, @Nullable BuildingPreviewType def, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an BuildingPreviewType %s: databases have not been set in %s", key, this));
		}
		if (containsKey(key)) {
			return requireBuildingPreviewType(key, currentDatabase);
		} else {
			return def;
		}
	}

	/**
	 * The type named in the exception message matches the returned type, so the failing lookup can
	 * be told apart from the other types' lookups.
	 */
	default CharliEventType requireCharliEventType(String key, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an CharliEventType %s: databases have not been set in %s", key, this));
		}
		String id = requireString(key);
		return currentDatabase.requireCharliEventType(id);
	}

	/**
	 * Same ordering as the other get forms: database check, then presence test, then either
	 * delegation to requireCharliEventType or return of def.
	 */
	default @Nullable CharliEventType getCharliEventType(String key, @Nullable CharliEventType def, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an CharliEventType %s: databases have not been set in %s", key, this));
		}
		if (containsKey(key)) {
			return requireCharliEventType(key, currentDatabase);
		} else {
			return def;
		}
	}

	/**
	 * The id read at key is looked up in the difficulty level table of the supplied database, not
	 * in this map.
	 */
	default DifficultyLevel requireDifficultyLevel(String key, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an DifficultyLevel %s: databases have not been set in %s", key, this));
		}
		String id = requireString(key);
		return currentDatabase.requireDifficultyLevel(id);
	}

	/**
	 * Passing null as def makes this return null for an absent key. Callers that pass null must
	 * therefore handle a null result.
	 */
	default @Nullable DifficultyLevel getDifficultyLevel(String key, @Nullable DifficultyLevel def, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an DifficultyLevel %s: databases have not been set in %s", key, this));
		}
		if (containsKey(key)) {
			return requireDifficultyLevel(key, currentDatabase);
		} else {
			return def;
		}
	}

	/**
	 * Resolves a game event type from the id at key. Both the string read and the database lookup
	 * happen on every call, and no result is cached.
	 */
	default GameEventType requireGameEventType(String key, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an GameEventType %s: databases have not been set in %s", key, this));
		}
		String id = requireString(key);
		return currentDatabase.requireGameEventType(id);
	}

	/**
	 * Because nothing is cached, two calls with the same key and database each repeat the presence
	 * test and the lookup.
	 */
	default @Nullable GameEventType getGameEventType(String key, @Nullable GameEventType def, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an GameEventType %s: databases have not been set in %s", key, this));
		}
		if (containsKey(key)) {
			return requireGameEventType(key, currentDatabase);
		} else {
			return def;
		}
	}

	/**
	 * Requires the id at key to name a mass packet type known to the supplied database.
	 */
	default MassPacketType requireMassPacketType(String key, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an MassPacketType %s: databases have not been set in %s", key, this));
		}
		String id = requireString(key);
		return currentDatabase.requireMassPacketType(id);
	}

	/**
	 * A present key is never replaced by def, even if def is non-null; only absence selects def.
	 */
	default @Nullable MassPacketType getMassPacketType(String key, @Nullable MassPacketType def, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an MassPacketType %s: databases have not been set in %s", key, this));
		}
		if (containsKey(key)) {
			return requireMassPacketType(key, currentDatabase);
		} else {
			return def;
		}
	}

	/**
	 * Reads the particle type id at key and returns the database's object for it.
	 */
	default ParticleType requireParticleType(String key, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an ParticleType %s: databases have not been set in %s", key, this));
		}
		String id = requireString(key);
		return currentDatabase.requireParticleType(id);
	}

	/**
	 * The database argument is checked here and again inside requireParticleType when the key is
	 * present.
	 */
	default @Nullable ParticleType getParticleType(String key, @Nullable ParticleType def, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an ParticleType %s: databases have not been set in %s", key, this));
		}
		if (containsKey(key)) {
			return requireParticleType(key, currentDatabase);
		} else {
			return def;
		}
	}

	/**
	 * Resolves a pawn buff from the id at key. Which database is used is decided per call by the
	 * caller.
	 */
	default PawnBuff requirePawnBuff(String key, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an PawnBuff %s: databases have not been set in %s", key, this));
		}
		String id = requireString(key);
		return currentDatabase.requirePawnBuff(id);
	}

	/**
	 * Different calls can pass different databases, so the same key may resolve to different
	 * objects depending on the argument.
	 */
	default @Nullable PawnBuff getPawnBuff(String key, @Nullable PawnBuff def, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an PawnBuff %s: databases have not been set in %s", key, this));
		}
		if (containsKey(key)) {
			return requirePawnBuff(key, currentDatabase);
		} else {
			return def;
		}
	}

	/**
	 * Reads the pawn tantrum type id at key and resolves it in the supplied database.
	 */
	default PawnTantrumType requirePawnTantrumType(String key, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an PawnTantrumType %s: databases have not been set in %s", key, this));
		}
		String id = requireString(key);
		return currentDatabase.requirePawnTantrumType(id);
	}

	/**
	 * The database check comes before the key test, so an absent key with a null database still
	 * throws.
	 */
	default @Nullable PawnTantrumType getPawnTantrumType(String key, @Nullable PawnTantrumType def, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an PawnTantrumType %s: databases have not been set in %s", key, this));
		}
		if (containsKey(key)) {
			return requirePawnTantrumType(key, currentDatabase);
		} else {
			return def;
		}
	}

	/**
	 * Reads the pawn type id at key. The exception text names PawnType, the key, and this map.
	 */
	default PawnType requirePawnType(String key, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an PawnType %s: databases have not been set in %s", key, this));
		}
		String id = requireString(key);
		return currentDatabase.requirePawnType(id);
	}

	/**
	 * Absent key returns def. Present key delegates to requirePawnType with the same database.
	 */
	default @Nullable PawnType getPawnType(String key, @Nullable PawnType def, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an PawnType %s: databases have not been set in %s", key, this));
		}
		if (containsKey(key)) {
			return requirePawnType(key, currentDatabase);
		} else {
			return def;
		}
	}

	/**
	 * Resolves a personality type by the id stored at key.
	 */
	default PersonalityType requirePersonalityType(String key, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an PersonalityType %s: databases have not been set in %s", key, this));
		}
		String id = requireString(key);
		return currentDatabase.requirePersonalityType(id);
	}

	/**
	 * The fallback def is returned as given, with no lookup in the database.
	 */
	default @Nullable PersonalityType getPersonalityType(String key, @Nullable PersonalityType def, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an PersonalityType %s: databases have not been set in %s", key, this));
		}
		if (containsKey(key)) {
			return requirePersonalityType(key, currentDatabase);
		} else {
			return def;
		}
	}

	/**
	 * Reads the plant type id at key and resolves it in the supplied database.
	 */
	default PlantType requirePlantType(String key, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an PlantType %s: databases have not been set in %s", key, this));
		}
		String id = requireString(key);
		return currentDatabase.requirePlantType(id);
	}

	/**
	 * Presence is decided by containsKey alone, before any value is read.
	 */
	default @Nullable PlantType getPlantType(String key, @Nullable PlantType def, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an PlantType %s: databases have not been set in %s", key, this));
		}
		if (containsKey(key)) {
			return requirePlantType(key, currentDatabase);
		} else {
			return def;
		}
	}

	/**
	 * Resolves a research node by the id stored at key.
	 */
	default ResearchNode requireResearchNode(String key, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an ResearchNode %s: databases have not been set in %s", key, this));
		}
		String id = requireString(key);
		return currentDatabase.requireResearchNode(id);
	}

	/**
	 * Returns def for an absent key; otherwise resolves the node through requireResearchNode.
	 */
	default @Nullable ResearchNode getResearchNode(String key, @Nullable ResearchNode def, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an ResearchNode %s: databases have not been set in %s", key, this));
		}
		if (containsKey(key)) {
			return requireResearchNode(key, currentDatabase);
		} else {
			return def;
		}
	}

	/**
	 * Reads the trait id at key and resolves it in the supplied database.
	 */
	default Trait requireTrait(String key, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an Trait %s: databases have not been set in %s", key, this));
		}
		String id = requireString(key);
		return currentDatabase.requireTrait(id);
	}

	/**
	 * Null database throws; absent key returns def; present key resolves through requireTrait.
	 */
	default @Nullable Trait getTrait(String key, @Nullable Trait def, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an Trait %s: databases have not been set in %s", key, this));
		}
		if (containsKey(key)) {
			return requireTrait(key, currentDatabase);
		} else {
			return def;
		}
	}

	/**
	 * Resolves a world buff type from the id at key. Like every other require form, it throws
	 * IllegalStateException when the database is null.
	 */
	default WorldBuffType requireWorldBuffType(String key, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an WorldBuffType %s: databases have not been set in %s", key, this));
		}
		String id = requireString(key);
		return currentDatabase.requireWorldBuffType(id);
	}

	/**
	 * Follows the same steps as the other get forms. When the key exists, it resolves the id
	 * through requireWorldBuffType.
	 */
	default @Nullable WorldBuffType getWorldBuffType(String key, @Nullable WorldBuffType def, @Nullable CommonWorldDatabases currentDatabase) {
		if (currentDatabase == null) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot load an WorldBuffType %s: databases have not been set in %s", key, this));
		}
		if (containsKey(key)) {
			return requireWorldBuffType(key, currentDatabase);
		} else {
			return def;
		}
	}

}
