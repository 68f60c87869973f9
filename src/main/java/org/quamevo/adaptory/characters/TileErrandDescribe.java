/*
 * Turns a tile errand into a short player-facing phrase chosen by its action, filling a translated
 * template through i18n.tf with the lowercased English label of whatever the action refers to.
 * Digging uses the element at the errand's position, building uses the requested building type,
 * and deconstructing, toggling, locking and unlocking use the target building's type. Actions
 * without a case fall back to text built from the enum constant's own name, which is not passed
 * through translation.
 */
package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.i18n.I18n;

@NonNullByDefault
public class TileErrandDescribe {

	public static String describe(I18n i18n, PathfindableWorld world, BaseTileErrandDocs errand) {
		switch (errand.requireAction()) {

		case DIG: {
			String elementType = StringUtil.lowercase(world
					.getElementAt(errand.getPosition())
					.requireLabel()
					.getEnglish());
			return i18n.tf("dig out %s", elementType);
		}

		case BUILD: {
			String buildingType = StringUtil.lowercase(errand
					.requireBuildingType()
					.requireLabel()
					.getEnglish()); 
			return i18n.tf("build a %s", buildingType);
		}

		case CANCEL_ALL:
			return i18n.tf("cancel an errand");

		case DECONSTRUCT: {
			String buildingType = StringUtil.lowercase(errand
					.requireTargetBuilding()
					.requireBuildingType()
					.requireLabel()
					.getEnglish());
			return i18n.tf("deconstruct a %s", buildingType);
		}

		// All three toggle variants share one phrase, so the description does not say whether the
		// building is switched on or off.
		case TOGGLE:
		case TOGGLE_BUILDING_ON:
		case TOGGLE_BUILDING_OFF:
			String buildingType = StringUtil.lowercase(errand
					.requireTargetBuilding()
					.requireBuildingType()
					.requireLabel()
					.getEnglish());
			return i18n.tf("toggle a %s", buildingType);

		case LOCK_BUILDING: {
			String buildingTypeToLock = StringUtil.lowercase(errand
					.requireTargetBuilding()
					.requireBuildingType()
					.requireLabel()
					.getEnglish());
			return i18n.tf("lock a %s", buildingTypeToLock);
		}
		
		case UNLOCK_BUILDING: {
			String buildingTypeToLock = StringUtil.lowercase(errand
					.requireTargetBuilding()
					.requireBuildingType()
					.requireLabel()
					.getEnglish());
			return i18n.tf("unlock a %s", buildingTypeToLock);
		}
		
		default:
			return StringUtil.toSpaceCaseFromSnakeCase(StringUtil.lowercase(
					NullUtils.requireNonNull(errand.requireAction().name())));
		}
	}

}
