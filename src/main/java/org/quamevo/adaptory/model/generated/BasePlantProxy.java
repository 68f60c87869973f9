/*
 * Wraps a PlantWrite and forwards nearly every call to it, letting subclasses change selected
 * behaviour while inheriting delegation for the rest. Position, type, growth, masses, skins, state
 * machine, temperature, named attributes and world lookups pass straight to the wrapped plant. A
 * group of derived accessors is computed here instead. The state machine config, state machine
 * type and spine animation type come from the plant type returned by this wrapper's own
 * requirePlantType. state0, state1 and the default growth state are built from requireState,
 * requireGrowthState and getRuntimeState. Each matching require method throws NullPointerException
 * with a formatted message when its getter yields null.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.PlantExecState;
import org.quamevo.adaptory.game.PlantStateMachine;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.states.StateMachineConfig;

@NonNullByDefault
public abstract class BasePlantProxy implements PlantWrite {
	/**
	 * The single delegate, final and assigned once in the constructor; every forwarding method
	 * below reads it without a null check.
	 */
	protected final @NonNull PlantWrite proxy;

	public BasePlantProxy(final @NonNull PlantWrite proxy) {
		this.proxy = proxy;
	}

	/**
	 * Gives access to the wrapped plant itself, bypassing any overrides a subclass adds.
	 */
	public @NonNull PlantWrite getProxy() {
		return proxy;
	}

	@Override
	public long getId() {
		return proxy.getId();
	}

	@Override
	public @NonNull PlantWrite delete(final @NonNull World world, final @NonNull String reason) {
		return proxy.delete(world, reason);
	}

	@Override
	public @NonNull PlantWrite deleteRecursively(final @NonNull World world, final @NonNull String reason) {
		return proxy.deleteRecursively(world, reason);
	}

	@Override
	public boolean hasBeenDeleted() {
		return proxy.hasBeenDeleted();
	}

	/**
	 * The self instance comes from the delegate, so it need not be this wrapper.
	 */
	@Override
	public @NonNull PlantWrite getSelfInstance() {
		return proxy.getSelfInstance();
	}

	/**
	 * getPosition, getX and getY are three separate forwards, so a subclass overriding one of them
	 * must override the others to keep the coordinates consistent.
	 */
	@Override
	public @NonNull WorldPoint getPosition() {
		return proxy.getPosition();
	}

	@Override
	public int getX() {
		return proxy.getX();
	}

	@Override
	public int getY() {
		return proxy.getY();
	}

	@Override
	public void setPosition(final @NonNull WorldPoint destination) {
		proxy.setPosition(destination);
	}

	/**
	 * getLoadedType, getPlantType and requirePlantType each forward on their own; the derived
	 * accessors further down use only requirePlantType, so overriding that one method changes all
	 * of them.
	 */
	@Override
	public @NonNull PlantType getLoadedType() {
		return proxy.getLoadedType();
	}

	@Override
	public @NonNull PlantType getPlantType() {
		return proxy.getPlantType();
	}

	@Override
	public void setPlantType(final @NonNull PlantType plantType) {
		proxy.setPlantType(plantType);
	}

	@Override
	public @NonNull PlantType requirePlantType() {
		return proxy.requirePlantType();
	}

	@Override
	public boolean isCouldNotEmitLastTick() {
		return proxy.isCouldNotEmitLastTick();
	}

	@Override
	public void setCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
		proxy.setCouldNotEmitLastTick(couldNotEmitLastTick);
	}

	@Override
	public @Nullable WorldPoint getDestination() {
		return proxy.getDestination();
	}

	@Override
	public void setDestination(final @Nullable WorldPoint destination) {
		proxy.setDestination(destination);
	}

	@Override
	public @NonNull WorldPoint requireDestination() {
		return proxy.requireDestination();
	}

	@Override
	public boolean hasDestination() {
		return proxy.hasDestination();
	}

	@Override
	public boolean isDidConversionLastTick() {
		return proxy.isDidConversionLastTick();
	}

	@Override
	public void setDidConversionLastTick(final boolean didConversionLastTick) {
		proxy.setDidConversionLastTick(didConversionLastTick);
	}

	@Override
	public boolean isDugUp() {
		return proxy.isDugUp();
	}

	@Override
	public void setDugUp(final boolean dugUp) {
		proxy.setDugUp(dugUp);
	}

	@Override
	public boolean isGrowing() {
		return proxy.isGrowing();
	}

	@Override
	public void setGrowing(final boolean growing) {
		proxy.setGrowing(growing);
	}

	@Override
	public float getGrowth() {
		return proxy.getGrowth();
	}

	@Override
	public void setGrowth(final float growth) {
		proxy.setGrowth(growth);
	}

	/**
	 * The growth state has no plain setter here; it changes through changeGrowthState or the
	 * deprecated setGrowthState further down.
	 */
	@Override
	public @Nullable RuntimeState getGrowthState() {
		return proxy.getGrowthState();
	}

	@Override
	public @NonNull RuntimeState requireGrowthState() {
		return proxy.requireGrowthState();
	}

	@Override
	public boolean hasGrowthState() {
		return proxy.hasGrowthState();
	}

	@Override
	public boolean isInBuilding() {
		return proxy.isInBuilding();
	}

	@Override
	public void setInBuilding(final boolean inBuilding) {
		proxy.setInBuilding(inBuilding);
	}

	@Override
	public @NonNull StoredMassList getInputMasses() {
		return proxy.getInputMasses();
	}

	@Override
	public void setInputMasses(final @NonNull StoredMassList inputMasses) {
		proxy.setInputMasses(inputMasses);
	}

	@Override
	public @NonNull StoredMassList requireInputMasses() {
		return proxy.requireInputMasses();
	}

	@Override
	public int getLastGrowthTick() {
		return proxy.getLastGrowthTick();
	}

	@Override
	public void setLastGrowthTick(final int lastGrowthTick) {
		proxy.setLastGrowthTick(lastGrowthTick);
	}

	@Override
	public @NonNull LogList getLogs() {
		return proxy.getLogs();
	}

	@Override
	public void setLogs(final @NonNull LogList logs) {
		proxy.setLogs(logs);
	}

	@Override
	public @NonNull LogList requireLogs() {
		return proxy.requireLogs();
	}

	@Override
	public double getMass() {
		return proxy.getMass();
	}

	@Override
	public void setMass(final double mass) {
		proxy.setMass(mass);
	}

	@Override
	public float getMovementTilesPerGameSecond() {
		return proxy.getMovementTilesPerGameSecond();
	}

	@Override
	public void setMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
		proxy.setMovementTilesPerGameSecond(movementTilesPerGameSecond);
	}

	@Override
	public @NonNull StoredMassList getOutputMasses() {
		return proxy.getOutputMasses();
	}

	@Override
	public void setOutputMasses(final @NonNull StoredMassList outputMasses) {
		proxy.setOutputMasses(outputMasses);
	}

	@Override
	public @NonNull StoredMassList requireOutputMasses() {
		return proxy.requireOutputMasses();
	}

	@Override
	public Element getPrimaryElement() {
		return proxy.getPrimaryElement();
	}

	@Override
	public void setPrimaryElement(final Element primaryElement) {
		proxy.setPrimaryElement(primaryElement);
	}

	@Override
	public @NonNull Element requirePrimaryElement() {
		return proxy.requirePrimaryElement();
	}

	@Override
	public float getProgressDone() {
		return proxy.getProgressDone();
	}

	@Override
	public void setProgressDone(final float progressDone) {
		proxy.setProgressDone(progressDone);
	}

	@Override
	public float getProgressLength() {
		return proxy.getProgressLength();
	}

	@Override
	public void setProgressLength(final float progressLength) {
		proxy.setProgressLength(progressLength);
	}

	@Override
	public @NonNull Rotation getRotation() {
		return proxy.getRotation();
	}

	@Override
	public void setRotation(final @NonNull Rotation rotation) {
		proxy.setRotation(rotation);
	}

	@Override
	public @NonNull Rotation requireRotation() {
		return proxy.requireRotation();
	}

	@Override
	public @Nullable String getSkinBaseLabel() {
		return proxy.getSkinBaseLabel();
	}

	@Override
	public void setSkinBaseLabel(final @Nullable String skinBaseLabel) {
		proxy.setSkinBaseLabel(skinBaseLabel);
	}

	@Override
	public @NonNull String requireSkinBaseLabel() {
		return proxy.requireSkinBaseLabel();
	}

	@Override
	public boolean hasSkinBaseLabel() {
		return proxy.hasSkinBaseLabel();
	}

	@Override
	public @Nullable String getSkinFruitLabel() {
		return proxy.getSkinFruitLabel();
	}

	@Override
	public void setSkinFruitLabel(final @Nullable String skinFruitLabel) {
		proxy.setSkinFruitLabel(skinFruitLabel);
	}

	@Override
	public @NonNull String requireSkinFruitLabel() {
		return proxy.requireSkinFruitLabel();
	}

	@Override
	public boolean hasSkinFruitLabel() {
		return proxy.hasSkinFruitLabel();
	}

	@Override
	public @Nullable String getSkinTreeLabel() {
		return proxy.getSkinTreeLabel();
	}

	@Override
	public void setSkinTreeLabel(final @Nullable String skinTreeLabel) {
		proxy.setSkinTreeLabel(skinTreeLabel);
	}

	@Override
	public @NonNull String requireSkinTreeLabel() {
		return proxy.requireSkinTreeLabel();
	}

	@Override
	public boolean hasSkinTreeLabel() {
		return proxy.hasSkinTreeLabel();
	}

	/**
	 * Like the growth state, the main state is changed through changeState or the deprecated
	 * setState rather than a plain setter.
	 */
	@Override
	public @Nullable RuntimeState getState() {
		return proxy.getState();
	}

	@Override
	public @NonNull RuntimeState requireState() {
		return proxy.requireState();
	}

	@Override
	public boolean hasState() {
		return proxy.hasState();
	}

	@Override
	public @Nullable PlantStateMachine getStateMachine() {
		return proxy.getStateMachine();
	}

	@Override
	public void setStateMachine(final @Nullable PlantStateMachine stateMachine) {
		proxy.setStateMachine(stateMachine);
	}

	@Override
	public @NonNull PlantStateMachine requireStateMachine() {
		return proxy.requireStateMachine();
	}

	@Override
	public boolean hasStateMachine() {
		return proxy.hasStateMachine();
	}

	@Override
	public double getTotalTemperature() {
		return proxy.getTotalTemperature();
	}

	@Override
	public void setTotalTemperature(final double totalTemperature) {
		proxy.setTotalTemperature(totalTemperature);
	}

	/**
	 * Read from the plant type rather than from the delegate, through this wrapper's
	 * requirePlantType, so a subclass overriding that method also changes the config; the result
	 * is null when the type has no config.
	 */
	@Override
	public @Nullable StateMachineConfig<@NonNull PlantExecState> getStateMachineConfig() {
		return requirePlantType().getStateMachineConfig();
	}

	/**
	 * Every require method from here down follows one pattern: call the matching getter, and on
	 * null throw NullPointerException whose message names the attribute and includes this wrapper
	 * via SafeStringFormatter.sf.
	 */
	@Override
	public @NonNull StateMachineConfig<@NonNull PlantExecState> requireStateMachineConfig() {
		final @Nullable StateMachineConfig<@NonNull PlantExecState> result = getStateMachineConfig();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "stateMachineConfig", this));
		}
		return result;
	}

	/**
	 * The plant type itself serves as the state machine type. Because requirePlantType is
	 * non-null, the check in requireStateMachineType only fires if a subclass overrides this
	 * getter to return null.
	 */
	@Override
	public StateMachineType getStateMachineType() {
		return requirePlantType();
	}

	@Override
	public @NonNull StateMachineType requireStateMachineType() {
		final StateMachineType result = getStateMachineType();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "stateMachineType", this));
		}
		return result;
	}

	/**
	 * The plant type likewise doubles as the spine animation type, with the same null guard in
	 * requireSpineAnimationType.
	 */
	@Override
	public SpineRenderedType getSpineAnimationType() {
		return requirePlantType();
	}

	@Override
	public @NonNull SpineRenderedType requireSpineAnimationType() {
		final SpineRenderedType result = getSpineAnimationType();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "spineAnimationType", this));
		}
		return result;
	}

	/**
	 * state0 is the plant's main runtime state, taken through requireState rather than getState.
	 */
	@Override
	public StateWithSound getState0() {
		return requireState();
	}

	@Override
	public @NonNull StateWithSound requireState0() {
		final StateWithSound result = getState0();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state0", this));
		}
		return result;
	}

	/**
	 * The plant type's hasGrowthState flag decides this, not the plant's own hasGrowthState. For a
	 * type with a growth state, the plant's growth state is required; for any other type the
	 * result is null. In that case requireState1 throws NullPointerException with "state1" in the
	 * message.
	 */
	@Override
	public @Nullable StateWithSound getState1() {
		return requirePlantType().hasGrowthState() ? requireGrowthState() : null;
	}

	@Override
	public @NonNull StateWithSound requireState1() {
		final @Nullable StateWithSound result = getState1();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state1", this));
		}
		return result;
	}

	/**
	 * Only for types with a growth state, the runtime state named "GROWTH_EMPTY" is resolved
	 * through getRuntimeState. Other types get null, so requireDefaultGrowthState throws for them.
	 */
	@Override
	public @Nullable RuntimeState getDefaultGrowthState() {
		return requirePlantType().hasGrowthState() ? getRuntimeState("GROWTH_EMPTY") : null;
	}

	@Override
	public @NonNull RuntimeState requireDefaultGrowthState() {
		final @Nullable RuntimeState result = getDefaultGrowthState();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultGrowthState", this));
		}
		return result;
	}

	/**
	 * Both the state change and its sound manager, world and reason go to the delegate. The
	 * manager is the only parameter allowed to be null here.
	 */
	@Override
	@NonNullByDefault
	public void changeState(final RuntimeState state, final @Nullable ProgressableSoundManager manager,
			final PathfindableWorld world, final StateChangeReason reason) {
		proxy.changeState(state, manager, world, reason);
	}

	/**
	 * Deprecated path that forwards only the new state, without the manager, world or reason that
	 * changeState carries.
	 */
	@Override
	@Deprecated
	public void setState(final @NonNull RuntimeState state) {
		proxy.setState(state);
	}

	/**
	 * Forwards the repositioning of the current state, again with an optional sound manager.
	 */
	@Override
	@NonNullByDefault
	public void updateStatePosition(final @Nullable ProgressableSoundManager manager, final PathfindableWorld world) {
		proxy.updateStatePosition(manager, world);
	}

	/**
	 * Mirrors changeState for the growth state, with the same nullability: only the manager may be
	 * null.
	 */
	@Override
	@NonNullByDefault
	public void changeGrowthState(final RuntimeState state, final @Nullable ProgressableSoundManager manager,
			final PathfindableWorld world, final StateChangeReason reason) {
		proxy.changeGrowthState(state, manager, world, reason);
	}

	@Override
	@Deprecated
	public void setGrowthState(final @NonNull RuntimeState state) {
		proxy.setGrowthState(state);
	}

	@Override
	@NonNullByDefault
	public void updateGrowthStatePosition(final @Nullable ProgressableSoundManager manager, final PathfindableWorld world) {
		proxy.updateGrowthStatePosition(manager, world);
	}

	/**
	 * Named-attribute access is entirely the delegate's. Values derived in this wrapper, such as
	 * state1, are therefore not added to the map by this class.
	 */
	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		return proxy.toNamedAttributesMap();
	}

	@Override
	public boolean hasNamedAttribute(final @NonNull String attributeName) {
		return proxy.hasNamedAttribute(attributeName);
	}

	@Override
	public @Nullable Object getNamedAttributeValue(final @NonNull String attributeName) {
		return proxy.getNamedAttributeValue(attributeName);
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(final @NonNull String attributeName) {
		return proxy.getNamedAttributeType(attributeName);
	}

	@Override
	public void setNamedAttribute(final @NonNull String name, final @Nullable Object value) {
		proxy.setNamedAttribute(name, value);
	}

	@Override
	public int internalGetModificationCount() {
		return proxy.internalGetModificationCount();
	}

	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return proxy.internalGetLowerFrequencyModificationCount();
	}

	/**
	 * The getFrom and requireFrom pairs overload on the argument type: a WorldSnapshot yields a
	 * read-only PlantRead, a World yields a PlantWrite. The delegate decides what is returned in
	 * both cases.
	 */
	@Override
	public @Nullable PlantRead getFrom(final @NonNull WorldSnapshot world) {
		return proxy.getFrom(world);
	}

	@Override
	public @NonNull PlantRead requireFrom(final @NonNull WorldSnapshot world) {
		return proxy.requireFrom(world);
	}

	@Override
	public @Nullable PlantWrite getFrom(final @NonNull World world) {
		return proxy.getFrom(world);
	}

	@Override
	public @NonNull PlantWrite requireFrom(final @NonNull World world) {
		return proxy.requireFrom(world);
	}


}
