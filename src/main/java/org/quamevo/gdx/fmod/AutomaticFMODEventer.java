/*
 * Derives FMOD event paths for the sounds of runtime states and wraps each in an
 * OptionalFMODEvent, which settles on the first path the player holds. createFor turns the object
 * and state ids into path segments and lists candidates from most to least specific. applyTo walks
 * a state collection and fills only the enter, exit and loop slots that are still empty.
 * humanizeLoadedTypeId repeats the object-id conversion, so callers can predict the object segment
 * of these paths.
 */
package org.quamevo.gdx.fmod;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.fmod.FMODPlayer;

@NonNullByDefault
public class AutomaticFMODEventer {

	/**
	 * Object segment of the last-resort candidate, shared by every object of a database type.
	 */
	public static final String FALLBACK_COMMON_OBJECT_TYPE = "(Common)";

	public static OptionalFMODEvent createFor(FMODPlayer fmod, String databaseType,
			String objectId, List<String> folders, String runtimeStateId, String suffix) {
		// Hyphenated ids pass through camel and snake case before humanising; humanizeLoadedTypeId
		// uses the same chain, so keep both in step.
		objectId = StringUtil.toHumanFromSnakeCase(StringUtil.toSnakeCase(
				StringUtil.toCamelCaseFromHyphenCase(objectId)));
		runtimeStateId = StringUtil.toHumanFromSnakeCase(StringUtil.lowercase(runtimeStateId));
		objectId = StringUtil.capitalize(objectId);
		runtimeStateId = StringUtil.capitalize(runtimeStateId);
		
		String path = SafeStringFormatter.sf("event:/%s/%s/%s%s",
				databaseType, objectId, runtimeStateId, suffix);
		RequiringList<String> fallbackPaths = new RequiringArrayList<String>();
		// Example: databaseType Pawns, folders [Expressions] and suffix " (exit)" give the primary
		// event:/Pawns/<object>/<state> (exit), then the candidates
		// event:/Pawns/<object>/Expressions/<state> (exit) and event:/Pawns/(Common)/<state>
		// (exit), tried in that order.
		for (String folder : folders) {
			fallbackPaths.add(SafeStringFormatter.sf("event:/%s/%s/%s/%s%s",
					databaseType, objectId, folder, runtimeStateId, suffix));
		}
		// Without folders the primary path is repeated as a candidate, and the common path still
		// comes last.
		if (folders.isEmpty()) {
			fallbackPaths.add(SafeStringFormatter.sf("event:/%s/%s/%s%s",
					databaseType, objectId, runtimeStateId, suffix));
		}
		fallbackPaths.add(SafeStringFormatter.sf("event:/%s/%s/%s%s",
				databaseType, FALLBACK_COMMON_OBJECT_TYPE, runtimeStateId, suffix));
		
		return new OptionalFMODEvent(path, fallbackPaths, fmod);
	}
	
	private static final List<String> NO_CATEGORIES = RequiringArrayList.<String>emptyList();
	
	public static OptionalFMODEvent createFor(FMODPlayer fmod, String databaseType,
			String objectId, String runtimeStateId, String suffix) {
		return createFor(fmod, databaseType, objectId, NO_CATEGORIES, runtimeStateId, suffix);
	}

	public static void applyTo(RequiringCollectionLoaders.RuntimeStateCollection collection,
			FMODPlayer fmod, String databaseType, String objectId) {
		for (RuntimeState state : collection.values()) {
			List<String> folders;
			// Only the Pawns type looks in subfolders; every other type tries the plain path and
			// then the common one.
			if (databaseType.equals("Pawns")) {
				folders = RequiringArrayList.of("Expressions", "World effects");
			} else {
				folders = RequiringArrayList.<String>emptyList();
			}
			// Each slot is filled only when empty, so earlier assignments and repeated calls are
			// kept.
			if (!state.hasEnterSound()) {
				OptionalFMODEvent e = createFor(fmod, databaseType, objectId, folders, state.getId(), "");
				state.initEnterSound(e);
			}
			if (!state.hasExitSound()) {
				OptionalFMODEvent e = createFor(fmod, databaseType, objectId, folders, state.getId(), " (exit)");
				state.initExitSound(e);
			}
			if (!state.hasEnterMusic()) {
				OptionalFMODEvent e = createFor(fmod, databaseType, objectId, folders, state.getId(), " (loop)");
				state.initEnterMusic(e);
			}
		}
	}
	
	public static String humanizeLoadedTypeId(final String objectTypeId) {
		String result = objectTypeId;
		result = StringUtil.toCamelCaseFromHyphenCase(result);
		result = StringUtil.toSnakeCase(result);
		result = StringUtil.toHumanFromSnakeCase(result);
		result = StringUtil.capitalize(result);
		return result;
	}

}
