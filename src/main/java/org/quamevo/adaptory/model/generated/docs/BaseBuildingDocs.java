package org.quamevo.adaptory.model.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.AutomationComparator;
import org.quamevo.adaptory.game.BuildingStateMachine;
import org.quamevo.adaptory.game.ConfigurableColour;
import org.quamevo.adaptory.game.LockRequest;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.SpringConfiguration;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.TargetSuppliedMassList;
import org.quamevo.adaptory.game.TurnOnRequest;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.StorageAgnosticWorldCellIterator;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Read-only view of a building shared by read and write models. Nullable getters pair with require
 * variants that assume presence and has checks; call has first when absence is possible.
 */
@NonNullByDefault
public interface BaseBuildingDocs extends UniqueId, HasModelName, Positionable {
	/**
	 * No nullness annotation, so the interface default of non-null applies here, unlike the
	 * Nullable getters below.
	 */
	BuildingType getBuildingType();
	
	@NonNull BuildingType requireBuildingType();
	
	@Nullable AutomationComparator getAutomationComparator();
	
	@NonNull AutomationComparator requireAutomationComparator();
	
	boolean hasAutomationComparator();
	
	@Nullable RuntimeState getAutomationState();
	
	@NonNull RuntimeState requireAutomationState();
	
	boolean hasAutomationState();
	
	/**
	* Can also be used for text colouring
	*/
	@Nullable ConfigurableColour getConfigurableColour();
	
	/**
	* Can also be used for text colouring
	*/
	@NonNull ConfigurableColour requireConfigurableColour();
	
	/**
	* Can also be used for text colouring
	*/
	boolean hasConfigurableColour();
	
	/**
	* Used for conveyor belts and springs
	*/
	boolean isConnectedEast();
	
	/**
	* Used for conveyor belts and springs
	*/
	boolean isConnectedNorth();
	
	/**
	* Used for conveyor belts and springs
	*/
	boolean isConnectedSouth();
	
	/**
	* Used for conveyor belts and springs
	*/
	boolean isConnectedWest();
	
	/**
	* Can be because the output tiles are full etc. ONLY FOR IMPASSABLE BUILDINGS.
	*/
	boolean isCouldNotEmitLastTick();
	
	int getCreatedAt();
	
	boolean isDead();
	
	/**
	* This is where this building is intending to travel to.
	*/
	@Nullable WorldPoint getDestination();
	
	/**
	* This is where this building is intending to travel to.
	*/
	@NonNull WorldPoint requireDestination();
	
	/**
	* This is where this building is intending to travel to.
	*/
	boolean hasDestination();
	
	/**
	* Used for bundle conversion etc
	*/
	boolean isDidConversionLastTick();
	
	/**
	* Used on fluid pipes
	*/
	@Nullable Element getFilterElement();
	
	/**
	* Used on fluid pipes
	*/
	@NonNull Element requireFilterElement();
	
	/**
	* Used on fluid pipes
	*/
	boolean hasFilterElement();
	
	/**
	* Is there at least one pawn that has an open request for this?
	*/
	boolean hasOpenRequest();
	
	/**
	* Is there at least one pawn that has claimed this for an operation?
	*/
	boolean hasOperationRequest();
	
	/**
	* True when you can't walk through; cached for convenience
	*/
	boolean isImpassableState();
	
	@Nullable RuntimeState getInUseState();
	
	@NonNull RuntimeState requireInUseState();
	
	boolean hasInUseState();
	
	@NonNull StoredMassList getInputMasses();
	
	@NonNull StoredMassList requireInputMasses();
	
	/**
	* These requests must be respected!
	*/
	LockRequest getLockRequest();
	
	/**
	* These requests must be respected!
	*/
	@NonNull LockRequest requireLockRequest();
	
	/**
	* A building in a locked state cannot be changed; it is immutable. It cannot be opened/closed, it cannot respond to state changes etc.
	*/
	boolean isLockedState();
	
	/**
	* This is user-configurable and purely for cosmetic purposes.
	*/
	@NonNull LogList getLogs();
	
	/**
	* This is user-configurable and purely for cosmetic purposes.
	*/
	@NonNull LogList requireLogs();
	
	/**
	* The mass can be changed; for example, the ice harvester has mass of 0g but slowly gains mass as it covers tiles.
	*/
	double getMass();
	
	/**
	* The maximum speed of this building when moving. Most buildings are incapable of moving except bucket wheels and dumper trucks.
	*/
	float getMovementTilesPerGameSecond();
	
	@NonNull StoredMassList getOutputMasses();
	
	@NonNull StoredMassList requireOutputMasses();
	
	/**
	* Used only on buildings like the bender.
	*/
	boolean isPowerCharging();
	
	/**
	* Per second
	*/
	double getPowerConsumable();
	
	/**
	* <p>0.0 to 1.0 (NOT percentage value - 0.23 = 23%)</p>
	<p>This number is computed as part of the power network tick step; if you are able to directly supply power within a single tick, then you should also update this number</p>
	*/
	double getPowerConsumedPercent();
	
	/**
	* Used only on buildings like the battery bank. Note that this is the storable power in 'state1'.
	*/
	double getPowerStorable();
	
	/**
	* Used only on buildings like the battery bank. Note that this is the stored power in 'state1'.
	*/
	double getPowerStored();
	
	/**
	* Per second
	*/
	double getPowerSuppliable();
	
	/**
	* <p>0.0 to 1.0 (NOT percentage value - 0.23 = 23%)</p>
	<p>This number is computed as part of the power network tick step; if you are able to directly supply power within a single tick, then you should also update this number</p>
	*/
	double getPowerSuppliedPercent();
	
	Element getPrimaryElement();
	
	@NonNull Element requirePrimaryElement();
	
	/**
	* <p>This needs to have two separately-managed instances in order for calculations done during drawing to remain consistent.</p>
	<p>One is the real value; the other is pending - it will be transferred to the source value in a separate job.</p>
	*/
	float getProgressDone();
	
	/**
	* Also known as the 'complexity'; this is a number that affects how long it takes to complete.
	*/
	float getProgressLength();
	
	@NonNull Rotation getRotation();
	
	@NonNull Rotation requireRotation();
	
	boolean isSendingAutomationSignal();
	
	/**
	* Used only for buildings with a monochrome or optionally-tintable sprite (e.g. shaders, light wall switches, doors, storage bins, speaker, info screen)
	* A typical transition might be from RGBA(1f, 1f, 1f, 1f) to RGBA(0.6f, 0.6f, 0.6f, 1f) for shading.
	*/
	@NonNull Color getSingleTintColor();
	
	/**
	* Used only for buildings with a monochrome or optionally-tintable sprite (e.g. shaders, light wall switches, doors, storage bins, speaker, info screen)
	* A typical transition might be from RGBA(1f, 1f, 1f, 1f) to RGBA(0.6f, 0.6f, 0.6f, 1f) for shading.
	*/
	@NonNull Color requireSingleTintColor();
	
	@Nullable SpringConfiguration getSpringConfiguration();
	
	@NonNull SpringConfiguration requireSpringConfiguration();
	
	boolean hasSpringConfiguration();
	
	@Nullable RuntimeState getState();
	
	@NonNull RuntimeState requireState();
	
	boolean hasState();
	
	@Nullable BuildingStateMachine getStateMachine();
	
	@NonNull BuildingStateMachine requireStateMachine();
	
	boolean hasStateMachine();
	
	@Nullable RuntimeState getSuppliedState();
	
	@NonNull RuntimeState requireSuppliedState();
	
	boolean hasSuppliedState();
	
	@Nullable TargetSuppliedMassList getTargetInputSuppliedMasses();
	
	@NonNull TargetSuppliedMassList requireTargetInputSuppliedMasses();
	
	boolean hasTargetInputSuppliedMasses();
	
	/**
	* Used only for 'tileset' buildings, which need to pick their tile variant at runtime.
	*/
	@Nullable String getTilesetVariant();
	
	/**
	* Used only for 'tileset' buildings, which need to pick their tile variant at runtime.
	*/
	@NonNull String requireTilesetVariant();
	
	/**
	* Used only for 'tileset' buildings, which need to pick their tile variant at runtime.
	*/
	boolean hasTilesetVariant();
	
	/**
	* Note that this is NOT shared between 'states' (impassable/passable) or any other kind of thing.
	*/
	double getTotalTemperature();
	
	/**
	 * Like the lock request, there is no has variant; treat it as always present.
	 */
	TurnOnRequest getTurnOnRequest();
	
	@NonNull TurnOnRequest requireTurnOnRequest();
	
	/**
	* Off, like the power switch pulled, and machine does NOTHING
	*/
	boolean isTurnedOff();
	
	/**
	* When urgent, will be less able to lock the building, hold mutexes, etc
	*/
	boolean isUrgent();
	
	/**
	* Who actually built this?
	*/
	boolean hasBuiltByPawn();
	
	/**
	* Who actually built this?
	*/
	long getBuiltByPawnId();
	
	/**
	* Who actually built this?
	*/
	@Nullable BasePawnDocs getBuiltByPawn();
	
	/**
	* Who actually built this?
	*/
	@NonNull BasePawnDocs requireBuiltByPawn();
	
	/**
	* Who has volunteered to operate this?
	*/
	boolean hasAssignedPawn();
	
	/**
	* Who has volunteered to operate this?
	*/
	long getAssignedPawnId();
	
	/**
	* Who has volunteered to operate this?
	*/
	@Nullable BasePawnDocs getAssignedPawn();
	
	/**
	* Who has volunteered to operate this?
	*/
	@NonNull BasePawnDocs requireAssignedPawn();
	
	/**
	* Only makes sense for certain buildings like humanoid turrets. Does NOT store items in formal storage.
	*/
	boolean hasStoredPawn();
	
	/**
	* Only makes sense for certain buildings like humanoid turrets. Does NOT store items in formal storage.
	*/
	@Nullable BasePawnDocs getStoredPawn();
	
	/**
	* Only makes sense for certain buildings like humanoid turrets. Does NOT store items in formal storage.
	*/
	@NonNull BasePawnDocs requireStoredPawn();
	
	boolean hasAnyStoredItems();
	
	@NonNull FilteredIterableResults<@NonNull ? extends BaseItemDocs> getAllStoredItems();
	
	boolean hasAnyCurrentTileErrands();
	
	@NonNull StorageAgnosticWorldCellIterator<? extends BaseTileErrandDocs> getAllCurrentTileErrands();
	
	boolean isCurrentlyImpassable();
	
	/**
	 * Resolves this building in the given world; null means it is not present there, and
	 * requireFrom throws instead.
	 */
	@Nullable BuildingRead getFrom(@NonNull WorldSnapshot world);
	
	@NonNull BuildingRead requireFrom(@NonNull WorldSnapshot world);
	
	/**
	 * Overload on World returns the writable form; pick the snapshot overload for read-only
	 * access.
	 */
	@Nullable BuildingWrite getFrom(@NonNull World world);
	
	@NonNull BuildingWrite requireFrom(@NonNull World world);
	
}
