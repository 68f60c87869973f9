package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.ProgressableObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.Destinationable;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
import org.quamevo.adaptory.model.CustomMassPacketSnapshot;
import org.quamevo.adaptory.model.generated.docs.BaseMassPacketDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Read-only view of a mass packet.
 * @generated
 */
@NonNullByDefault
public interface MassPacketRead
extends WorldValidatable<WorldSnapshot>, HasModificationCount, HasLowerFrequencyModificationCount, Immutable, CustomMassPacketSnapshot, BaseMassPacketDocs, MassPacketBuffsImplementation, UniqueId, HasModelName, NamedAttributes, WorldSerializable, ProgressableObjectReadOnlyMethods, Positionable, Destinationable, HasLoadedType<@NonNull MassPacketType> {

	@Override
	MassPacketType getMassPacketType();
	
	@Override
	@NonNull MassPacketType requireMassPacketType();
	
	@Override
	int getDepthFromSink();
	
	@Override
	@Nullable WorldPoint getDestination();
	
	@Override
	@NonNull WorldPoint requireDestination();
	
	@Override
	default boolean hasDestination() {
		return getDestination() != null;
	}
	
	
	@Override
	double getMass();
	
	@Override
	float getMovementTilesPerGameSecond();
	
	@Override
	float getProgressDone();
	
	@Override
	float getProgressLength();
}
