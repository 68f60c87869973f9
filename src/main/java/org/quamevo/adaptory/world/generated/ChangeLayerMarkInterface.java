/*
 * Declares one mark method per per-tile value attribute, each taking only a CommonWorldChunk, with
 * no tick or reason argument. The names follow the same attributes as the markXChanged calls in
 * ChangeLayerManager. The list stops at NegativeLightLevel, so the entity attributes from
 * buildings through item mass have no method here.
 */
package org.quamevo.adaptory.world.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.world.CommonWorldChunk;

public interface ChangeLayerMarkInterface
{

	/**
	 * The NonNull annotation on chunk applies to every method below; JDT null analysis flags a
	 * caller that may pass null.
	 */
	void markElementAsChanged(@NonNull CommonWorldChunk chunk);

	void markMassAsChanged(@NonNull CommonWorldChunk chunk);

	void markTotalTemperatureAsChanged(@NonNull CommonWorldChunk chunk);

	void markLightLevelAsChanged(@NonNull CommonWorldChunk chunk);

	void markLightHueAsChanged(@NonNull CommonWorldChunk chunk);

	void markMovementXAsChanged(@NonNull CommonWorldChunk chunk);

	void markMovementYAsChanged(@NonNull CommonWorldChunk chunk);

	void markIgnoreSimulationAsChanged(@NonNull CommonWorldChunk chunk);

	void markLocallyChangedAsChanged(@NonNull CommonWorldChunk chunk);

	void markSpaceExposureAsChanged(@NonNull CommonWorldChunk chunk);

	void markHiddenByFogOfWarAsChanged(@NonNull CommonWorldChunk chunk);

	void markInAuroraAsChanged(@NonNull CommonWorldChunk chunk);

	void markAnywhereAccessibilityNetworkIdAsChanged(@NonNull CommonWorldChunk chunk);

	void markAutomationNetworkAccessibilityNetworkIdAsChanged(@NonNull CommonWorldChunk chunk);

	void markElectricityNetworkAccessibilityNetworkIdAsChanged(@NonNull CommonWorldChunk chunk);

	void markPawnAccessibilityNetworkIdAsChanged(@NonNull CommonWorldChunk chunk);

	void markPawnThroughDoorsAccessibilityNetworkIdAsChanged(@NonNull CommonWorldChunk chunk);

	void markPawnThroughLockedDoorsAccessibilityNetworkIdAsChanged(@NonNull CommonWorldChunk chunk);

	void markElementSolidAsChanged(@NonNull CommonWorldChunk chunk);

	void markElementSolidOrNullAsChanged(@NonNull CommonWorldChunk chunk);

	void markElementLiquidOrNullAsChanged(@NonNull CommonWorldChunk chunk);

	void markElementGasOrNullAsChanged(@NonNull CommonWorldChunk chunk);

	void markNegativeLightLevelAsChanged(@NonNull CommonWorldChunk chunk);

}
