package org.quamevo.adaptory.model.types.generated;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.BuildingEvent;
import org.quamevo.adaptory.game.BuildingExecState;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.HasLocaleSortableWithCategoryThenLabel;
import org.quamevo.adaptory.game.HasSpineConfig;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.HasTilesetType;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.game.HasUntranslatedTooltip;
import org.quamevo.adaptory.game.HasWorldTileSize;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.RuntimeTagType;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.StringCommand;
import org.quamevo.adaptory.game.types.MayHaveWikiPage;
import org.quamevo.adaptory.game.types.MayRequireResearchNodes;
import org.quamevo.adaptory.game.types.TypeRuntimeTags;
import org.quamevo.adaptory.game.types.generated.AmbientParticleDefinition;
import org.quamevo.adaptory.model.types.BuildingTypeMethods;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.states.StateMachineConfig;
import org.quamevo.states.StateMachineLoader;

public abstract class BaseBuildingType extends CommonLoadedType implements BuildingTypeMethods, RuntimeTagType, StateMachineType, HasLocaleSortableWithCategoryThenLabel, HasSelectionBoundsId, HasSpineConfig, HasStoredMassDefinitions, HasTilesetType, HasUntranslatedLabel, HasUntranslatedTooltip, HasWorldTileSize, HasZIndex, MayHaveWikiPage, MayRequireResearchNodes, TypeRuntimeTags, SpineRenderedType, LoadedType, Immutable {
private double mass;
private boolean impassable, climbable, requiresFoundation, requiresCeiling, requiresFoundationOrCeilingIfRotated, requiresFoundationAcrossWidth, requiresCeilingAcrossWidth, providesInternalPawnEdgeNorth, providesInternalPawnEdgeSouth, blocksSpaceExposure, buildable, tilesetConnective;
private int neighbouringShipTileConnectiveIndex;
private boolean deconstructable, essential, canBeTurnedOff, canBeLocked, doorLike, assignable, rotatable, rotationIsLimitedToFlip, urgentable, spring, worldFeature, alienRuin, agricultural, oxygenGeneratorBuilding;
private float buildingSpeedMultiplier;
private @Nullable AmbientParticleDefinition ambientParticle;
private @Nullable String buildCompletedParticleTypeId, deconstructCompletedParticleTypeId;
private int fmodBuildingSize;
private RequiringList<@NonNull String> appliesPawnBuffIds;
	@NonNullByDefault
	private StateMachineConfig<BuildingExecState> loadStateMachineConfig(final RequiringProperties prop, final String key) {
		try {
			return new StateMachineLoader<BuildingExecState, BuildingEvent, StringCommand>() {

				@Override
				protected BuildingEvent createNewEvent(final String string) {
					return BuildingEvent.valueOf(string);
				}

				@Override
				protected StringCommand createNewCommand(final String string) {
					return new StringCommand(string);
				}

				@Override
				protected BuildingExecState createNewState(final String key) {
					return new BuildingExecState(key);
				}

				@Override
				protected StateMachineConfig<BuildingExecState> createNewStateMachineConfig(final BuildingExecState init) {
					return new StateMachineConfig<>(init);
				}
			}.load(prop.requireFileHandle(key));
		} catch (final IOException e) {
			throw new IllegalArgumentException(e);
		} catch (final RuntimeException e) {
			throw new RuntimeException(SafeStringFormatter.sf("could not load %s: %s", prop.getLoadedFileHandle(), e.getMessage()), e);
		}
	}

	public double getMass() {
		return mass;
	}

	@Deprecated
	public void setMass(double mass) {
		this.mass = mass;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initMass(double mass) {
		this.mass = mass;
	}
	public boolean isImpassable() {
		return impassable;
	}

	@Deprecated
	public void setImpassable(boolean impassable) {
		this.impassable = impassable;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initImpassable(boolean impassable) {
		this.impassable = impassable;
	}
	public boolean isClimbable() {
		return climbable;
	}

	@Deprecated
	public void setClimbable(boolean climbable) {
		this.climbable = climbable;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initClimbable(boolean climbable) {
		this.climbable = climbable;
	}
	public boolean isRequiresFoundation() {
		return requiresFoundation;
	}

	@Deprecated
	public void setRequiresFoundation(boolean requiresFoundation) {
		this.requiresFoundation = requiresFoundation;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initRequiresFoundation(boolean requiresFoundation) {
		this.requiresFoundation = requiresFoundation;
	}
	public boolean isRequiresCeiling() {
		return requiresCeiling;
	}

	@Deprecated
	public void setRequiresCeiling(boolean requiresCeiling) {
		this.requiresCeiling = requiresCeiling;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initRequiresCeiling(boolean requiresCeiling) {
		this.requiresCeiling = requiresCeiling;
	}
	public boolean isRequiresFoundationOrCeilingIfRotated() {
		return requiresFoundationOrCeilingIfRotated;
	}

	@Deprecated
	public void setRequiresFoundationOrCeilingIfRotated(boolean requiresFoundationOrCeilingIfRotated) {
		this.requiresFoundationOrCeilingIfRotated = requiresFoundationOrCeilingIfRotated;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initRequiresFoundationOrCeilingIfRotated(boolean requiresFoundationOrCeilingIfRotated) {
		this.requiresFoundationOrCeilingIfRotated = requiresFoundationOrCeilingIfRotated;
	}
	public boolean isRequiresFoundationAcrossWidth() {
		return requiresFoundationAcrossWidth;
	}

	@Deprecated
	public void setRequiresFoundationAcrossWidth(boolean requiresFoundationAcrossWidth) {
		this.requiresFoundationAcrossWidth = requiresFoundationAcrossWidth;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initRequiresFoundationAcrossWidth(boolean requiresFoundationAcrossWidth) {
		this.requiresFoundationAcrossWidth = requiresFoundationAcrossWidth;
	}
	public boolean isRequiresCeilingAcrossWidth() {
		return requiresCeilingAcrossWidth;
	}

	@Deprecated
	public void setRequiresCeilingAcrossWidth(boolean requiresCeilingAcrossWidth) {
		this.requiresCeilingAcrossWidth = requiresCeilingAcrossWidth;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initRequiresCeilingAcrossWidth(boolean requiresCeilingAcrossWidth) {
		this.requiresCeilingAcrossWidth = requiresCeilingAcrossWidth;
	}
	public boolean isProvidesInternalPawnEdgeNorth() {
		return providesInternalPawnEdgeNorth;
	}

	@Deprecated
	public void setProvidesInternalPawnEdgeNorth(boolean providesInternalPawnEdgeNorth) {
		this.providesInternalPawnEdgeNorth = providesInternalPawnEdgeNorth;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initProvidesInternalPawnEdgeNorth(boolean providesInternalPawnEdgeNorth) {
		this.providesInternalPawnEdgeNorth = providesInternalPawnEdgeNorth;
	}
	public boolean isProvidesInternalPawnEdgeSouth() {
		return providesInternalPawnEdgeSouth;
	}

	@Deprecated
	public void setProvidesInternalPawnEdgeSouth(boolean providesInternalPawnEdgeSouth) {
		this.providesInternalPawnEdgeSouth = providesInternalPawnEdgeSouth;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initProvidesInternalPawnEdgeSouth(boolean providesInternalPawnEdgeSouth) {
		this.providesInternalPawnEdgeSouth = providesInternalPawnEdgeSouth;
	}
	public boolean isBlocksSpaceExposure() {
		return blocksSpaceExposure;
	}

	@Deprecated
	public void setBlocksSpaceExposure(boolean blocksSpaceExposure) {
		this.blocksSpaceExposure = blocksSpaceExposure;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initBlocksSpaceExposure(boolean blocksSpaceExposure) {
		this.blocksSpaceExposure = blocksSpaceExposure;
	}
	public boolean isBuildable() {
		return buildable;
	}

	@Deprecated
	public void setBuildable(boolean buildable) {
		this.buildable = buildable;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initBuildable(boolean buildable) {
		this.buildable = buildable;
	}
	public boolean isTilesetConnective() {
		return tilesetConnective;
	}

	@Deprecated
	public void setTilesetConnective(boolean tilesetConnective) {
		this.tilesetConnective = tilesetConnective;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initTilesetConnective(boolean tilesetConnective) {
		this.tilesetConnective = tilesetConnective;
	}
	public int getNeighbouringShipTileConnectiveIndex() {
		return neighbouringShipTileConnectiveIndex;
	}

	@Deprecated
	public void setNeighbouringShipTileConnectiveIndex(int neighbouringShipTileConnectiveIndex) {
		this.neighbouringShipTileConnectiveIndex = neighbouringShipTileConnectiveIndex;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initNeighbouringShipTileConnectiveIndex(int neighbouringShipTileConnectiveIndex) {
		this.neighbouringShipTileConnectiveIndex = neighbouringShipTileConnectiveIndex;
	}
	public boolean isDeconstructable() {
		return deconstructable;
	}

	@Deprecated
	public void setDeconstructable(boolean deconstructable) {
		this.deconstructable = deconstructable;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initDeconstructable(boolean deconstructable) {
		this.deconstructable = deconstructable;
	}
	public boolean isEssential() {
		return essential;
	}

	@Deprecated
	public void setEssential(boolean essential) {
		this.essential = essential;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initEssential(boolean essential) {
		this.essential = essential;
	}
	public boolean isCanBeTurnedOff() {
		return canBeTurnedOff;
	}

	@Deprecated
	public void setCanBeTurnedOff(boolean canBeTurnedOff) {
		this.canBeTurnedOff = canBeTurnedOff;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initCanBeTurnedOff(boolean canBeTurnedOff) {
		this.canBeTurnedOff = canBeTurnedOff;
	}
	public boolean isCanBeLocked() {
		return canBeLocked;
	}

	@Deprecated
	public void setCanBeLocked(boolean canBeLocked) {
		this.canBeLocked = canBeLocked;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initCanBeLocked(boolean canBeLocked) {
		this.canBeLocked = canBeLocked;
	}
	public boolean isDoorLike() {
		return doorLike;
	}

	@Deprecated
	public void setDoorLike(boolean doorLike) {
		this.doorLike = doorLike;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initDoorLike(boolean doorLike) {
		this.doorLike = doorLike;
	}
	public boolean isAssignable() {
		return assignable;
	}

	@Deprecated
	public void setAssignable(boolean assignable) {
		this.assignable = assignable;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initAssignable(boolean assignable) {
		this.assignable = assignable;
	}
	public boolean isRotatable() {
		return rotatable;
	}

	@Deprecated
	public void setRotatable(boolean rotatable) {
		this.rotatable = rotatable;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initRotatable(boolean rotatable) {
		this.rotatable = rotatable;
	}
	public boolean isRotationIsLimitedToFlip() {
		return rotationIsLimitedToFlip;
	}

	@Deprecated
	public void setRotationIsLimitedToFlip(boolean rotationIsLimitedToFlip) {
		this.rotationIsLimitedToFlip = rotationIsLimitedToFlip;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initRotationIsLimitedToFlip(boolean rotationIsLimitedToFlip) {
		this.rotationIsLimitedToFlip = rotationIsLimitedToFlip;
	}
	public boolean isUrgentable() {
		return urgentable;
	}

	@Deprecated
	public void setUrgentable(boolean urgentable) {
		this.urgentable = urgentable;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initUrgentable(boolean urgentable) {
		this.urgentable = urgentable;
	}
	public boolean isSpring() {
		return spring;
	}

	@Deprecated
	public void setSpring(boolean spring) {
		this.spring = spring;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initSpring(boolean spring) {
		this.spring = spring;
	}
	public boolean isWorldFeature() {
		return worldFeature;
	}

	@Deprecated
	public void setWorldFeature(boolean worldFeature) {
		this.worldFeature = worldFeature;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initWorldFeature(boolean worldFeature) {
		this.worldFeature = worldFeature;
	}
	public boolean isAlienRuin() {
		return alienRuin;
	}

	@Deprecated
	public void setAlienRuin(boolean alienRuin) {
		this.alienRuin = alienRuin;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initAlienRuin(boolean alienRuin) {
		this.alienRuin = alienRuin;
	}
	public boolean isAgricultural() {
		return agricultural;
	}

	@Deprecated
	public void setAgricultural(boolean agricultural) {
		this.agricultural = agricultural;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initAgricultural(boolean agricultural) {
		this.agricultural = agricultural;
	}
	public boolean isOxygenGeneratorBuilding() {
		return oxygenGeneratorBuilding;
	}

	@Deprecated
	public void setOxygenGeneratorBuilding(boolean oxygenGeneratorBuilding) {
		this.oxygenGeneratorBuilding = oxygenGeneratorBuilding;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initOxygenGeneratorBuilding(boolean oxygenGeneratorBuilding) {
		this.oxygenGeneratorBuilding = oxygenGeneratorBuilding;
	}
	public float getBuildingSpeedMultiplier() {
		return buildingSpeedMultiplier;
	}

	@Deprecated
	public void setBuildingSpeedMultiplier(float buildingSpeedMultiplier) {
		this.buildingSpeedMultiplier = buildingSpeedMultiplier;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initBuildingSpeedMultiplier(float buildingSpeedMultiplier) {
		this.buildingSpeedMultiplier = buildingSpeedMultiplier;
	}
	@Nullable
	public AmbientParticleDefinition getAmbientParticle() {
		return ambientParticle;
	}

	@Deprecated
	public void setAmbientParticle(@Nullable final AmbientParticleDefinition ambientParticle) {
		this.ambientParticle = ambientParticle;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initAmbientParticle(@Nullable final AmbientParticleDefinition ambientParticle) {
		this.ambientParticle = ambientParticle;
	}
	@NonNull
	public AmbientParticleDefinition requireAmbientParticle() {
		@Nullable
		final AmbientParticleDefinition ambientParticle = getAmbientParticle();

		if (ambientParticle == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "ambientParticle", this));
		}
		return ambientParticle;
	}
	public boolean hasAmbientParticle() {
		final AmbientParticleDefinition ambientParticle = getAmbientParticle();

		return ambientParticle != null;
	}
	@Nullable
	public String getBuildCompletedParticleTypeId() {
		return buildCompletedParticleTypeId;
	}

	@Deprecated
	public void setBuildCompletedParticleTypeId(@Nullable final String buildCompletedParticleTypeId) {
		this.buildCompletedParticleTypeId = buildCompletedParticleTypeId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initBuildCompletedParticleTypeId(@Nullable final String buildCompletedParticleTypeId) {
		this.buildCompletedParticleTypeId = buildCompletedParticleTypeId;
	}
	@NonNull
	public String requireBuildCompletedParticleTypeId() {
		@Nullable
		final String buildCompletedParticleTypeId = getBuildCompletedParticleTypeId();

		if (buildCompletedParticleTypeId == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "buildCompletedParticleTypeId", this));
		}
		return buildCompletedParticleTypeId;
	}
	public boolean hasBuildCompletedParticleTypeId() {
		final String buildCompletedParticleTypeId = getBuildCompletedParticleTypeId();

		return buildCompletedParticleTypeId != null;
	}
	@Nullable
	public String getDeconstructCompletedParticleTypeId() {
		return deconstructCompletedParticleTypeId;
	}

	@Deprecated
	public void setDeconstructCompletedParticleTypeId(@Nullable final String deconstructCompletedParticleTypeId) {
		this.deconstructCompletedParticleTypeId = deconstructCompletedParticleTypeId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initDeconstructCompletedParticleTypeId(@Nullable final String deconstructCompletedParticleTypeId) {
		this.deconstructCompletedParticleTypeId = deconstructCompletedParticleTypeId;
	}
	@NonNull
	public String requireDeconstructCompletedParticleTypeId() {
		@Nullable
		final String deconstructCompletedParticleTypeId = getDeconstructCompletedParticleTypeId();

		if (deconstructCompletedParticleTypeId == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "deconstructCompletedParticleTypeId", this));
		}
		return deconstructCompletedParticleTypeId;
	}
	public boolean hasDeconstructCompletedParticleTypeId() {
		final String deconstructCompletedParticleTypeId = getDeconstructCompletedParticleTypeId();

		return deconstructCompletedParticleTypeId != null;
	}
	public int getFmodBuildingSize() {
		return fmodBuildingSize;
	}

	@Deprecated
	public void setFmodBuildingSize(int fmodBuildingSize) {
		this.fmodBuildingSize = fmodBuildingSize;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initFmodBuildingSize(int fmodBuildingSize) {
		this.fmodBuildingSize = fmodBuildingSize;
	}
	@Override
	@NonNull
	public RequiringList<@NonNull String> getAppliesPawnBuffIds() {
		final RequiringList<@NonNull String> appliesPawnBuffIds = this.appliesPawnBuffIds;

		return appliesPawnBuffIds;
	}

	@Deprecated
	public void setAppliesPawnBuffIds(@NonNull final RequiringList<@NonNull String> appliesPawnBuffIds) {
		this.appliesPawnBuffIds = appliesPawnBuffIds;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initAppliesPawnBuffIds(@NonNull final RequiringList<@NonNull String> appliesPawnBuffIds) {
		this.appliesPawnBuffIds = appliesPawnBuffIds;
	}

	@Deprecated
	public void clearAppliesPawnBuffIds() {
		requireAppliesPawnBuffIds().clear();
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

}
