package org.quamevo.adaptory.model.types.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.BuildingExecState;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.ElementPattern;
import org.quamevo.adaptory.game.HasLocaleSortableWithCategoryThenLabel;
import org.quamevo.adaptory.game.HasSpineConfig;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.HasTilesetType;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.game.HasUntranslatedTooltip;
import org.quamevo.adaptory.game.HasWorldTileSize;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.PawnPattern;
import org.quamevo.adaptory.game.RuntimeTagType;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.types.MayHaveWikiPage;
import org.quamevo.adaptory.game.types.MayRequireResearchNodes;
import org.quamevo.adaptory.game.types.TypeRuntimeTags;
import org.quamevo.adaptory.model.types.BuildingTypeMethods;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.RequiringMapLoaders;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.states.StateMachineConfig;

public abstract class BaseBuildingType extends CommonLoadedType implements BuildingTypeMethods,
  RuntimeTagType,
  StateMachineType,
  HasLocaleSortableWithCategoryThenLabel,
  HasSelectionBoundsId,
  HasSpineConfig,
  HasStoredMassDefinitions,
  HasTilesetType,
  HasUntranslatedLabel,
  HasUntranslatedTooltip,
  HasWorldTileSize,
  HasZIndex,
  MayHaveWikiPage,
  MayRequireResearchNodes,
  TypeRuntimeTags,
  SpineRenderedType,
  LoadedType,
  Immutable
{

  /** This offset will be used as the second source point */
  private int liquidNetworkSource2PointDx;

  /** This offset will be used as the second source point */
  private int liquidNetworkSource2PointDy;

  /** If true, this building may act as a liquid bridge. Materials and pressure will flow directly through regardless of type.*/
  private boolean liquidNetworkBridge;

  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
  private int liquidNetworkBridgeInputDx;

  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
  private int liquidNetworkBridgeInputDy;

  /** If true, this building will act as a gas sink and remove gas from the network at the liquid network sink point. */
  private boolean gasNetworkSink;

  /** If true, this building will act as a gas source and supply gas to the network at the liquid network source point. */
  private boolean gasNetworkSource;

  /** If true, this building will act supply a second gas to the network at the source2 point. */
  private boolean gasNetworkSource2;

  /** If true, this building should be treated as a one way path and it will only link up with outputs. For example use to have combustion require actively draining gases. */
  private boolean gasNetworkOneWay;

  /** This offset will be used as the sink point */
  private int gasNetworkSinkPointDx;

  /** This offset will be used as the sink point */
  private int gasNetworkSinkPointDy;

  /** This offset will be used as the source point */
  private int gasNetworkSourcePointDx;

  /** This offset will be used as the source point */
  private int gasNetworkSourcePointDy;

  /** This offset will be used as the second source point */
  private int gasNetworkSource2PointDx;

  /** This offset will be used as the second source point */
  private int gasNetworkSource2PointDy;

  /** If true, this building may act as a gas bridge. Materials and pressure will flow directly through regardless of type.*/
  private boolean gasNetworkBridge;

  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
  private int gasNetworkBridgeInputDx;

  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
  private int gasNetworkBridgeInputDy;

  /** If this is true, then this building can have an element pattern that can incoming material will be checked against in order to determine if it should be stored or not inside an inventory. */
  private boolean filterable;

  /** At runtime, upon changing the pattern instances will automatically update the runtime values as well. */
  private ElementPattern filterElementPattern;

  private double filterMassPerSecond;

  /** If true, this building can store items. */
  private boolean canStoreItems;

  /** If true, this building can store pawns. */
  private boolean canStorePawns;

  /** On system load, a pawn pattern is parsed and used. */
  private @Nullable PawnPattern pawnStoragePattern;

  /** If true, this building can supply items as part of the automation system. */
  private boolean canSupplyStoredItems;

  /** If true, this can be displayed by the inspector.  */
  private boolean canInspectStoredItems;

  private boolean storedItemsAreDisplayed;

  /** If not null, there's a state machine. */
  private StateMachineConfig<BuildingExecState> stateMachineConfig;

  private boolean hasSuppliedState;

  /** If not null, there's a supplied state map. */
  private RequiringMapLoaders.SteppedLabelMap suppliedStateMap;

  private boolean hasInUseState;

  private boolean hasAutomationState;

  /** An optional icon that will tell something about the state of the building. */
  private String buildIcon;

  /** This offset will be used as the second source point */
  @Deprecated
  public void setLiquidNetworkSource2PointDx(int liquidNetworkSource2PointDx) {
    this.liquidNetworkSource2PointDx = liquidNetworkSource2PointDx;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initLiquidNetworkSource2PointDx(int liquidNetworkSource2PointDx) {
    this.liquidNetworkSource2PointDx = liquidNetworkSource2PointDx;
  }

  /** This offset will be used as the second source point */
  public int getLiquidNetworkSource2PointDy() {
    return this.liquidNetworkSource2PointDy;
  }

  /** This offset will be used as the second source point */
  @Deprecated
  public void setLiquidNetworkSource2PointDy(int liquidNetworkSource2PointDy) {
    this.liquidNetworkSource2PointDy = liquidNetworkSource2PointDy;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initLiquidNetworkSource2PointDy(int liquidNetworkSource2PointDy) {
    this.liquidNetworkSource2PointDy = liquidNetworkSource2PointDy;
  }

  /** If true, this building may act as a liquid bridge. Materials and pressure will flow directly through regardless of type.*/
  public boolean isLiquidNetworkBridge() {
    return this.liquidNetworkBridge;
  }

  /** If true, this building may act as a liquid bridge. Materials and pressure will flow directly through regardless of type.*/
  @Deprecated
  public void setLiquidNetworkBridge(boolean liquidNetworkBridge) {
    this.liquidNetworkBridge = liquidNetworkBridge;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initLiquidNetworkBridge(boolean liquidNetworkBridge) {
    this.liquidNetworkBridge = liquidNetworkBridge;
  }

  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
  public int getLiquidNetworkBridgeInputDx() {
    return this.liquidNetworkBridgeInputDx;
  }

  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
  @Deprecated
  public void setLiquidNetworkBridgeInputDx(int liquidNetworkBridgeInputDx) {
    this.liquidNetworkBridgeInputDx = liquidNetworkBridgeInputDx;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initLiquidNetworkBridgeInputDx(int liquidNetworkBridgeInputDx) {
    this.liquidNetworkBridgeInputDx = liquidNetworkBridgeInputDx;
  }

  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
  public int getLiquidNetworkBridgeInputDy() {
    return this.liquidNetworkBridgeInputDy;
  }

  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
  @Deprecated
  public void setLiquidNetworkBridgeInputDy(int liquidNetworkBridgeInputDy) {
    this.liquidNetworkBridgeInputDy = liquidNetworkBridgeInputDy;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initLiquidNetworkBridgeInputDy(int liquidNetworkBridgeInputDy) {
    this.liquidNetworkBridgeInputDy = liquidNetworkBridgeInputDy;
  }

  /** If true, this building will act as a gas sink and remove gas from the network at the liquid network sink point. */
  public boolean isGasNetworkSink() {
    return this.gasNetworkSink;
  }

  /** If true, this building will act as a gas sink and remove gas from the network at the liquid network sink point. */
  @Deprecated
  public void setGasNetworkSink(boolean gasNetworkSink) {
    this.gasNetworkSink = gasNetworkSink;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkSink(boolean gasNetworkSink) {
    this.gasNetworkSink = gasNetworkSink;
  }

  /** If true, this building will act as a gas source and supply gas to the network at the liquid network source point. */
  public boolean isGasNetworkSource() {
    return this.gasNetworkSource;
  }

  /** If true, this building will act as a gas source and supply gas to the network at the liquid network source point. */
  @Deprecated
  public void setGasNetworkSource(boolean gasNetworkSource) {
    this.gasNetworkSource = gasNetworkSource;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkSource(boolean gasNetworkSource) {
    this.gasNetworkSource = gasNetworkSource;
  }

  /** If true, this building will act supply a second gas to the network at the source2 point. */
  public boolean isGasNetworkSource2() {
    return this.gasNetworkSource2;
  }

  /** If true, this building will act supply a second gas to the network at the source2 point. */
  @Deprecated
  public void setGasNetworkSource2(boolean gasNetworkSource2) {
    this.gasNetworkSource2 = gasNetworkSource2;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkSource2(boolean gasNetworkSource2) {
    this.gasNetworkSource2 = gasNetworkSource2;
  }

  /** If true, this building should be treated as a one way path and it will only link up with outputs. For example use to have combustion require actively draining gases. */
  public boolean isGasNetworkOneWay() {
    return this.gasNetworkOneWay;
  }

  /** If true, this building should be treated as a one way path and it will only link up with outputs. For example use to have combustion require actively draining gases. */
  @Deprecated
  public void setGasNetworkOneWay(boolean gasNetworkOneWay) {
    this.gasNetworkOneWay = gasNetworkOneWay;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkOneWay(boolean gasNetworkOneWay) {
    this.gasNetworkOneWay = gasNetworkOneWay;
  }

  /** This offset will be used as the sink point */
  public int getGasNetworkSinkPointDx() {
    return this.gasNetworkSinkPointDx;
  }

  /** This offset will be used as the sink point */
  @Deprecated
  public void setGasNetworkSinkPointDx(int gasNetworkSinkPointDx) {
    this.gasNetworkSinkPointDx = gasNetworkSinkPointDx;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkSinkPointDx(int gasNetworkSinkPointDx) {
    this.gasNetworkSinkPointDx = gasNetworkSinkPointDx;
  }

  /** This offset will be used as the sink point */
  public int getGasNetworkSinkPointDy() {
    return this.gasNetworkSinkPointDy;
  }

  /** This offset will be used as the sink point */
  @Deprecated
  public void setGasNetworkSinkPointDy(int gasNetworkSinkPointDy) {
    this.gasNetworkSinkPointDy = gasNetworkSinkPointDy;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkSinkPointDy(int gasNetworkSinkPointDy) {
    this.gasNetworkSinkPointDy = gasNetworkSinkPointDy;
  }

  /** This offset will be used as the source point */
  public int getGasNetworkSourcePointDx() {
    return this.gasNetworkSourcePointDx;
  }

  /** This offset will be used as the source point */
  @Deprecated
  public void setGasNetworkSourcePointDx(int gasNetworkSourcePointDx) {
    this.gasNetworkSourcePointDx = gasNetworkSourcePointDx;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkSourcePointDx(int gasNetworkSourcePointDx) {
    this.gasNetworkSourcePointDx = gasNetworkSourcePointDx;
  }

  /** This offset will be used as the source point */
  public int getGasNetworkSourcePointDy() {
    return this.gasNetworkSourcePointDy;
  }

  /** This offset will be used as the source point */
  @Deprecated
  public void setGasNetworkSourcePointDy(int gasNetworkSourcePointDy) {
    this.gasNetworkSourcePointDy = gasNetworkSourcePointDy;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkSourcePointDy(int gasNetworkSourcePointDy) {
    this.gasNetworkSourcePointDy = gasNetworkSourcePointDy;
  }

  /** This offset will be used as the second source point */
  public int getGasNetworkSource2PointDx() {
    return this.gasNetworkSource2PointDx;
  }

  /** This offset will be used as the second source point */
  @Deprecated
  public void setGasNetworkSource2PointDx(int gasNetworkSource2PointDx) {
    this.gasNetworkSource2PointDx = gasNetworkSource2PointDx;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkSource2PointDx(int gasNetworkSource2PointDx) {
    this.gasNetworkSource2PointDx = gasNetworkSource2PointDx;
  }

  /** This offset will be used as the second source point */
  public int getGasNetworkSource2PointDy() {
    return this.gasNetworkSource2PointDy;
  }

  /** This offset will be used as the second source point */
  @Deprecated
  public void setGasNetworkSource2PointDy(int gasNetworkSource2PointDy) {
    this.gasNetworkSource2PointDy = gasNetworkSource2PointDy;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkSource2PointDy(int gasNetworkSource2PointDy) {
    this.gasNetworkSource2PointDy = gasNetworkSource2PointDy;
  }

  /** If true, this building may act as a gas bridge. Materials and pressure will flow directly through regardless of type.*/
  public boolean isGasNetworkBridge() {
    return this.gasNetworkBridge;
  }

  /** If true, this building may act as a gas bridge. Materials and pressure will flow directly through regardless of type.*/
  @Deprecated
  public void setGasNetworkBridge(boolean gasNetworkBridge) {
    this.gasNetworkBridge = gasNetworkBridge;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkBridge(boolean gasNetworkBridge) {
    this.gasNetworkBridge = gasNetworkBridge;
  }

  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
  public int getGasNetworkBridgeInputDx() {
    return this.gasNetworkBridgeInputDx;
  }

  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
  @Deprecated
  public void setGasNetworkBridgeInputDx(int gasNetworkBridgeInputDx) {
    this.gasNetworkBridgeInputDx = gasNetworkBridgeInputDx;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkBridgeInputDx(int gasNetworkBridgeInputDx) {
    this.gasNetworkBridgeInputDx = gasNetworkBridgeInputDx;
  }

  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
  public int getGasNetworkBridgeInputDy() {
    return this.gasNetworkBridgeInputDy;
  }

  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
  @Deprecated
  public void setGasNetworkBridgeInputDy(int gasNetworkBridgeInputDy) {
    this.gasNetworkBridgeInputDy = gasNetworkBridgeInputDy;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkBridgeInputDy(int gasNetworkBridgeInputDy) {
    this.gasNetworkBridgeInputDy = gasNetworkBridgeInputDy;
  }

  /** If this is true, then this building can have an element pattern that can incoming material will be checked against in order to determine if it should be stored or not inside an inventory. */
  public boolean isFilterable() {
    return this.filterable;
  }

  /** If this is true, then this building can have an element pattern that can incoming material will be checked against in order to determine if it should be stored or not inside an inventory. */
  @Deprecated
  public void setFilterable(boolean filterable) {
    this.filterable = filterable;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initFilterable(boolean filterable) {
    this.filterable = filterable;
  }

  /** At runtime, upon changing the pattern instances will automatically update the runtime values as well. */
  public @NonNull ElementPattern getFilterElementPattern() {
    return this.filterElementPattern;
  }

  /** At runtime, upon changing the pattern instances will automatically update the runtime values as well. */
  @Deprecated
  public void setFilterElementPattern(@NonNull ElementPattern filterElementPattern) {
    this.filterElementPattern = filterElementPattern;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initFilterElementPattern(@NonNull ElementPattern filterElementPattern) {
    this.filterElementPattern = filterElementPattern;
  }

  /** At runtime, upon changing the pattern instances will automatically update the runtime values as well. */
  public @NonNull ElementPattern requireFilterElementPattern() {
    @NonNull ElementPattern filterElementPattern = getFilterElementPattern();
    if (filterElementPattern == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "filterElementPattern", this));
    }

    return filterElementPattern;
  }

  /** At runtime, upon changing the pattern instances will automatically update the runtime values as well. */
  public boolean hasFilterElementPattern() {
    return getFilterElementPattern() != null;
  }

  public double getFilterMassPerSecond() {
    return this.filterMassPerSecond;
  }

  @Deprecated
  public void setFilterMassPerSecond(double filterMassPerSecond) {
    this.filterMassPerSecond = filterMassPerSecond;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initFilterMassPerSecond(double filterMassPerSecond) {
    this.filterMassPerSecond = filterMassPerSecond;
  }

  public boolean hasFilterMassPerSecond() {
    return getFilterMassPerSecond() > 0.0;
  }

  /** If true, this building can store items. */
  public boolean isCanStoreItems() {
    return this.canStoreItems;
  }

  /** If true, this building can store items. */
  @Deprecated
  public void setCanStoreItems(boolean canStoreItems) {
    this.canStoreItems = canStoreItems;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initCanStoreItems(boolean canStoreItems) {
    this.canStoreItems = canStoreItems;
  }

  /** If true, this building can store pawns. */
  public boolean isCanStorePawns() {
    return this.canStorePawns;
  }

  /** If true, this building can store pawns. */
  @Deprecated
  public void setCanStorePawns(boolean canStorePawns) {
    this.canStorePawns = canStorePawns;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initCanStorePawns(boolean canStorePawns) {
    this.canStorePawns = canStorePawns;
  }

  /** On system load, a pawn pattern is parsed and used. */
  public @Nullable PawnPattern getPawnStoragePattern() {
    return this.pawnStoragePattern;
  }

  /** On system load, a pawn pattern is parsed and used. */
  @Deprecated
  public void setPawnStoragePattern(@Nullable PawnPattern pawnStoragePattern) {
    this.pawnStoragePattern = pawnStoragePattern;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initPawnStoragePattern(@Nullable PawnPattern pawnStoragePattern) {
    this.pawnStoragePattern = pawnStoragePattern;
  }

  /** On system load, a pawn pattern is parsed and used. */
  public @NonNull PawnPattern requirePawnStoragePattern() {
    PawnPattern pawnStoragePattern = getPawnStoragePattern();
    if (pawnStoragePattern == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "pawnStoragePattern", this));
    }

    return pawnStoragePattern;
  }

  /** On system load, a pawn pattern is parsed and used. */
  public boolean hasPawnStoragePattern() {
    return getPawnStoragePattern() != null;
  }

  /** If true, this building can supply items as part of the automation system. */
  public boolean isCanSupplyStoredItems() {
    return this.canSupplyStoredItems;
  }

  /** If true, this building can supply items as part of the automation system. */
  @Deprecated
  public void setCanSupplyStoredItems(boolean canSupplyStoredItems) {
    this.canSupplyStoredItems = canSupplyStoredItems;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initCanSupplyStoredItems(boolean canSupplyStoredItems) {
    this.canSupplyStoredItems = canSupplyStoredItems;
  }

  /** If true, this can be displayed by the inspector.  */
  public boolean isCanInspectStoredItems() {
    return this.canInspectStoredItems;
  }

  /** If true, this can be displayed by the inspector.  */
  @Deprecated
  public void setCanInspectStoredItems(boolean canInspectStoredItems) {
    this.canInspectStoredItems = canInspectStoredItems;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initCanInspectStoredItems(boolean canInspectStoredItems) {
    this.canInspectStoredItems = canInspectStoredItems;
  }

  public boolean isStoredItemsAreDisplayed() {
    return this.storedItemsAreDisplayed;
  }

  @Deprecated
  public void setStoredItemsAreDisplayed(boolean storedItemsAreDisplayed) {
    this.storedItemsAreDisplayed = storedItemsAreDisplayed;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initStoredItemsAreDisplayed(boolean storedItemsAreDisplayed) {
    this.storedItemsAreDisplayed = storedItemsAreDisplayed;
  }

  /** If not null, there's a state machine. */
  @Override
  public StateMachineConfig<BuildingExecState> getStateMachineConfig() {
    return this.stateMachineConfig;
  }

  /** If not null, there's a state machine. */
  @Deprecated
  public void setStateMachineConfig(StateMachineConfig<BuildingExecState> stateMachineConfig) {
    this.stateMachineConfig = stateMachineConfig;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initStateMachineConfig(StateMachineConfig<BuildingExecState> stateMachineConfig) {
    this.stateMachineConfig = stateMachineConfig;
  }

  /** If not null, there's a state machine. */
  public @NonNull StateMachineConfig<BuildingExecState> requireStateMachineConfig() {
    StateMachineConfig<BuildingExecState> stateMachineConfig = getStateMachineConfig();
    if (stateMachineConfig == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "stateMachineConfig", this));
    }

    return stateMachineConfig;
  }

  /** If not null, there's a state machine. */
  @Override
  public boolean hasStateMachineConfig() {
    return getStateMachineConfig() != null;
  }

  public boolean hasSuppliedState() {
    return this.hasSuppliedState;
  }

  @Deprecated
  public void setHasSuppliedState(boolean hasSuppliedState) {
    this.hasSuppliedState = hasSuppliedState;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initHasSuppliedState(boolean hasSuppliedState) {
    this.hasSuppliedState = hasSuppliedState;
  }

  /** If not null, there's a supplied state map. */
  public RequiringMapLoaders.@NonNull SteppedLabelMap getSuppliedStateMap() {
    return this.suppliedStateMap;
  }

  /** If not null, there's a supplied state map. */
  @Deprecated
  public void setSuppliedStateMap(RequiringMapLoaders.@NonNull SteppedLabelMap suppliedStateMap) {
    this.suppliedStateMap = suppliedStateMap;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initSuppliedStateMap(RequiringMapLoaders.@NonNull SteppedLabelMap suppliedStateMap) {
    this.suppliedStateMap = suppliedStateMap;
  }

  /** If not null, there's a supplied state map. */
  public RequiringMapLoaders.@NonNull SteppedLabelMap requireSuppliedStateMap() {
    RequiringMapLoaders.@NonNull SteppedLabelMap suppliedStateMap = getSuppliedStateMap();
    if (suppliedStateMap == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "suppliedStateMap", this));
    }

    return suppliedStateMap;
  }

  /** If not null, there's a supplied state map. */
  public boolean hasSuppliedStateMap() {
    return getSuppliedStateMap() != null;
  }

  public boolean hasInUseState() {
    return this.hasInUseState;
  }

  @Deprecated
  public void setHasInUseState(boolean hasInUseState) {
    this.hasInUseState = hasInUseState;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initHasInUseState(boolean hasInUseState) {
    this.hasInUseState = hasInUseState;
  }

  public boolean hasAutomationState() {
    return this.hasAutomationState;
  }

  @Deprecated
  public void setHasAutomationState(boolean hasAutomationState) {
    this.hasAutomationState = hasAutomationState;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initHasAutomationState(boolean hasAutomationState) {
    this.hasAutomationState = hasAutomationState;
  }

  /** An optional icon that will tell something about the state of the building. */
  public String getBuildIcon() {
    return this.buildIcon;
  }

  /** An optional icon that will tell something about the state of the building. */
  @Deprecated
  public void setBuildIcon(String buildIcon) {
    this.buildIcon = buildIcon;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initBuildIcon(String buildIcon) {
    this.buildIcon = buildIcon;
  }

}
