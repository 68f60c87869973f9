/*
 * Moves piped mass (liquid or gas, per subclass) through networks of connected pipe buildings once
 * every configured number of ticks. Each run first settles the moving packets from the previous
 * run into their destination pipes or cells. It then rebuilds a weight map giving each pipe's
 * distance from the nearest sink and turns it into a directed flow network. Next, sources push
 * into pipes, each pipe's input merges into its output, and sinks pull from pipes. Finally, each
 * pipe's remaining output is split among downstream neighbours as new packets. Packets only
 * reserve mass: it leaves the source pipe when the packet is applied at the start of a later run.
 */
package org.quamevo.adaptory.simulation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.InputMassStrategy;
import org.quamevo.adaptory.game.OutputMassStrategy;
import org.quamevo.adaptory.game.PipeNetworkType;
import org.quamevo.adaptory.game.StoredMass;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.MassPacketWrite;
import org.quamevo.adaptory.paths.CardinalDirection;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.math.MoreMathUtils;

 /**
  * Base class for one piped network type; subclasses decide which building types are networked,
  * sinks, sources, bridges or one-way, and where each of them connects. Subclasses also supply the
  * slot strategies and the packet type. All per-run planning lives in local collections, so the
  * only state kept between runs is in the World itself.
  */
 @NonNullByDefault
 public abstract class AbstractMassPacketSimulation extends WorldSimulationWithCallback implements OrderAwareSimulation<OniSimulations> {
 	
    /**
     * Used to warn when the sink-distance weights cannot be resolved outside a test environment.
     */
    private static final GdxLog log = GdxLog.newLog(AbstractMassPacketSimulation.class);
    
     /**
      * Supplies the simulation config, which sets the run interval, and the world time, which
      * converts ticks into packet travel time.
      */
     private final OniTestGame game;
     
     private static final boolean DEBUG_VALIDATE = false;
     /**
      * When true, calculateDirectionWeights prints the resolved weight grid to stderr.
      */
     private static final boolean DEBUG_PRINT_WEIGHTS_TO_STDERR = false;
     /**
      * Caps the number of layers in the sink-distance search; a network that needs more layers is
      * reported as unresolved.
      */
     private static final int MAXIMUM_NETWORK_LENGTH = 1000;
     private static final boolean PRINT_CALCULATED_WEIGHTS_TO_LOG = false;
 
     public AbstractMassPacketSimulation(final OniTestGame game) {
         this.game = game;
     }
 
     /**
      * The same interval also rotates the tie-break order in createNewMassPackets and sets how
      * long a new packet takes to travel.
      */
     @Override
     protected int getOnlyRunSimulationEveryTicks() {
         return game.getSimulationConfig().onlyRunMassPacketSimulationEveryTicks;
     }
     
     /**
      * The steps must run in this order. Packets from the previous run are settled before anything
      * reads pipe contents. Mass pushed in by sources is merged into outputs before sinks pull and
      * before new packets are planned. Packets are created last, so they carry only what sinks did
      * not take.
      */
     @Override
     protected void doComputeBeforeCallback(
             final World world, 
             final float gameTimeSecondsPerExecutedSimulationFrame,
             final float realWorldSeconds,
             final LatencyCounter latency,
             final List<WithWorldCallback> atEndOfSimulation) {
         
         // Applying first deducts the mass that older packets reserved, so the later steps see the
         // real remaining contents of each pipe.
         applyAllMassPackets(world, latency);
         latency.mark("apply");
         
         // The flow network depends only on which buildings stand where, not on the masses they
         // hold.
         final MassPacketDirectionNetwork network = createNetwork(world, latency);
         latency.mark("network");
 
         transferInToEachPipe(world, network, latency);
         latency.mark("transfer-in");
         
         // Without this merge, mass that sources pushed into a pipe's input slot this run could
         // not leave the pipe until a later run.
         mergeAllPipeInsToOuts(world, latency);
         latency.mark("pipe-in-to-out");
         
         transferOutOfEachPipe(world, network, latency);
         latency.mark("transfer-out");
 
         // Plans the next hop of every pipe's remaining output mass; the actual deduction happens
         // in applyAllMassPackets on a later run.
         createNewMassPackets(world, network, latency);
         latency.mark("create");
         
         
     }
 
     /**
      * Selects the input slot definitions that count as "piped in", both on pipes and on receiving
      * buildings.
      */
     protected abstract InputMassStrategy getPipedInStrategy();
     
     /**
      * Selects the output slot definitions that count as "piped out", both on pipes and on
      * supplying buildings.
      */
     protected abstract OutputMassStrategy getPipedOutStrategy();
     
     /**
      * applies all existing mass packets (ordered by depth from sink) before anything else in the step.
      */
     private void applyAllMassPackets(final World world, LatencyCounter latency) {
     	final HashSet<WorldPoint> pointsSourcesThisRound = new HashSet<>();
     	
     	// Only packets of this simulation's own packet type are handled, so packets of other
     	// network types are left alone.
     	final RequiringList<MassPacketWrite> sortedList = world.getMassPackets()
     			.filter(p -> p.requireMassPacketType().equals(requireMassPacketType(world)))
     			.copy();
     	// Sorts ascending by depth from sink, which is the destination pipe's weight set when the
     	// packet was created. Packets moving into pipes closest to a sink are applied first; for
     	// example depths 2, 0, 1 are applied in the order 0, 1, 2.
     	sortedList.sort(new Comparator<MassPacketWrite>() {
 			@Override
			public int compare(MassPacketWrite o1, MassPacketWrite o2) {
     			return Integer.compare(o1.getDepthFromSink(), o2.getDepthFromSink());
			}
     		
     	});
     	
         for (final MassPacketWrite packet : sortedList) {
             // At most one pipe is expected per point; with no pipe at a point the result is null.
             final @Nullable BuildingWrite sourcePipe = world.getBuildingsAt(packet.getPosition()).filter(getPredicateForSelectingPipes(world)).onlyOrNull();
             final @Nullable BuildingWrite targetPipe = world.getBuildingsAt(packet.requireDestination()).filter(getPredicateForSelectingPipes(world)).onlyOrNull();
             
             // With no pipe at the packet's position there is no reserved mass left to move, so
             // the packet is removed and nothing else changes.
             if (sourcePipe == null) {
             	// well, we'll just delete this packet.
             	packet.deleteRecursively(world, "source pipe deleted");
             	continue;
             }
             
             // A pipe must have exactly one piped-out output definition; this is the slot that
             // createNewMassPackets planned the packet against.
             final OutputMassDefinition sourceSlot = sourcePipe.requireStoredMassDefinitionType().requireOnlyOutputMassDefinitionFor(getPipedOutStrategy());
             final StoredMass sourceMass;
             try {
                 sourceMass = sourcePipe.requireOutputMass(sourceSlot);
             } catch (final RuntimeException e) {
                 throw new RuntimeException(SafeStringFormatter.sf("could not find output slot %s on source pipe %s: %s (target pipe = %s, mass packet = %s)", sourceSlot, sourcePipe, e.getMessage(), targetPipe, packet), e);
             }
             
             final double massToTransfer = packet.getMass();
             // Temperatures are passed around as mass times temperature, the total that the add,
             // subtract and replace calls expect; for example 2 units at 300 give 600.
             final double tempToTransfer = massToTransfer * sourceMass.getTemperature();
             final Element element = sourceMass.getPrimaryElement();
             
             final double remainingMass = sourceMass.getMass() - massToTransfer;
             final StoredMass newSourceMass;
             // When the packet takes essentially all the mass left in the slot, the slot is
             // cleared instead of keeping a near-zero remainder.
             if (MoreMathUtils.isBasicallyZero(remainingMass)) {
                 newSourceMass = null;
             } else {
                 newSourceMass = sourceMass.subtract(massToTransfer, tempToTransfer);
             }
             sourcePipe.setOutputMass(sourceSlot, newSourceMass);
             
             // With no pipe at the destination, the mass is dropped in that cell as an item pile
             // of the element's deconstructed item type, at the carried temperature.
             if (targetPipe == null) {
                 // add a pile of item.
                 final WorldCellWritePermissions cell = world.getCell(packet.requireDestination());
                 final ItemType itemType = world.requireItemTypeForDeconstructedElement(element);
                 ItemWrite.newInstance(cell, itemType, massToTransfer, element, tempToTransfer);
             } else {
                 final InputMassDefinition targetSlot = targetPipe.requireStoredMassDefinitionType().requireOnlyInputMassDefinitionFor(getPipedInStrategy());
                 final StoredMass targetPipeExistingMass = targetPipe.getInputMass(targetSlot);
                 final StoredMass targetPipeNewMass;
                 // An empty target slot takes on the source mass's element and properties at the
                 // transferred amount; a filled one is added to.
                 if (targetPipeExistingMass == null) {
                     targetPipeNewMass = sourceMass.replace(massToTransfer, tempToTransfer);
                 } else {
                     targetPipeNewMass = targetPipeExistingMass.add(massToTransfer, tempToTransfer);
                 }
                 targetPipe.setInputMass(targetSlot, targetPipeNewMass);
             }
             
             // Each packet is applied once and then removed, whether its mass ended up in a pipe
             // or on the ground.
             packet.deleteRecursively(world, "applied");
         }
     }
 
     /**
      * A building type must be networked before any of the other role checks below are considered
      * for it.
      */
     protected abstract boolean isNetworked(BuildingType t);
     
     protected abstract boolean isNetworkSink(BuildingType t);
     
     protected abstract boolean isNetworkBridge(BuildingType t);
     
     protected abstract boolean isNetworkSource(BuildingType t);
 
     protected abstract boolean isNetworkSource2(BuildingType t);
 
     protected abstract boolean isNetworkOneWay(BuildingType t);
     
     /**
      * The tile at which a sink building draws from pipes.
      */
     protected abstract WorldPoint getSinkPoint(final BuildingWrite building);
     
     /**
      * The two tiles where a bridge meets the network; which one takes and which one gives is
      * chosen each run from their weights.
      */
     protected abstract WorldPoint getBridgeInputPoint(final BuildingWrite building);
     
     protected abstract WorldPoint getBridgeOutputPoint(final BuildingWrite building);
     
     /**
      * Source buildings have two possible connection tiles; each output slot uses the second one
      * when isSource2Slot is true.
      */
     protected abstract WorldPoint getSourcePoint(final BuildingWrite building);
     
     protected abstract WorldPoint getSource2Point(final BuildingWrite building);
 
 
     /**
      * Sinks draw from every pipe at their sink point. A bridge draws at whichever of its two
      * points has the larger weight, which is the end farther from a sink; on a tie it draws at
      * the input point. For example, an input weight of 3 and an output weight of 5 make it draw
      * at the output point.
      */
     private void transferOutOfEachPipe(final World world, final MassPacketDirectionNetwork network, final LatencyCounter latency) {
     	// for each sink and bridge:
     	//   - sinks: possiblyInstantlyTransferMass for each meeting pipe into each sink
     	//   - bridges: same as sinks but only for the sink-ward bridge wing.
     	
     	final MassPacketNetworkWeights weights = network.getWeights();
     	
     	// Only building types that have an input slot for the piped-in strategy can receive mass
     	// here.
     	final Set<BuildingType> pipedInBuildingTypes = world.getAllBuildingTypesWithInputStrategy(getPipedInStrategy());
     	
     	final RequiringList<BuildingWrite> sinks = world.getBuildings()
     			.filter(new Predicate<BuildingWrite>() {
     	    		@Override
    	    		public boolean test(BuildingWrite building) {
     	    			final BuildingType buildingType = building.requireBuildingType();
     	    			
     	    			if (isNetworked(buildingType) && isNetworkSink(buildingType) && pipedInBuildingTypes.contains(buildingType)) {
     	    				return true;
     	    			} else {
     	    				return false;
     	    			}
    	    		}
     			}).copy();
     	
         for (final BuildingWrite building : sinks) {
         	final WorldPoint connectPoint = getSinkPoint(building);
         	possiblyInstantlyTransferMassFromAllPipesConnectedTo(world, building, connectPoint);
         }
         
         final RequiringList<BuildingWrite> bridges = world.getBuildings()
     			.filter(new Predicate<BuildingWrite>() {
     	    		@Override
    	    		public boolean test(BuildingWrite building) {
     	    			final BuildingType buildingType = building.requireBuildingType();
     	    			if (isNetworked(buildingType) && isNetworkBridge(buildingType) && pipedInBuildingTypes.contains(buildingType)) {
     	    				return true;
     	    			} else {
     	    				return false;
     	    			}
    	    		}
     			}).copy();
     	
     	for (BuildingWrite building : bridges) {
     		final WorldPoint bridgeInput = getBridgeInputPoint(building);
     		final WorldPoint bridgeOutput = getBridgeOutputPoint(building);
     		
     		// Weights are never negative because the search starts at depth 0, so this value
     		// cannot be mistaken for a real weight. A bridge with either end outside the network
     		// is skipped.
     		final int notInNetwork = Integer.MIN_VALUE;
     		final int bridgeInputHeight = weights.getOrDefault(bridgeInput, notInNetwork);
     		final int bridgeOutputHeight = weights.getOrDefault(bridgeOutput, notInNetwork);
     		
     		if (bridgeInputHeight == notInNetwork || bridgeOutputHeight == notInNetwork) {
     			continue;
     		}
     		
     		if (bridgeOutputHeight > bridgeInputHeight) {
     			possiblyInstantlyTransferMassFromAllPipesConnectedTo(world, building, bridgeOutput);
     		} else {
     			possiblyInstantlyTransferMassFromAllPipesConnectedTo(world, building, bridgeInput);
     		}
     		
     	}
     }
 
 
     /**
      * Sources push every output slot into the pipes at that slot's connection point. Bridges push
      * at whichever point has the smaller weight, which is the end nearer a sink; on a tie they
      * push at the input point. For example, an input weight of 4 and an output weight of 2 make
      * the bridge push at its output point.
      */
     private void transferInToEachPipe(final World world, final MassPacketDirectionNetwork network, final LatencyCounter latency) {
         final MassPacketNetworkWeights weights = network.getWeights();
         
         // Only building types with an output slot for the piped-out strategy can supply mass
         // here.
         final Set<BuildingType> pipedOutgoingBuildingTypes = world.getAllBuildingTypesWithOutputStrategy(getPipedOutStrategy());
 
     	final RequiringList<BuildingWrite> sources = world.getBuildings()
    			.filter(new Predicate<BuildingWrite>() {
    	    		@Override
	    		public boolean test(BuildingWrite building) {
   	    			final BuildingType buildingType = building.requireBuildingType();
   	    			
   	    			if (
   	    					isNetworked(buildingType) && (isNetworkSource(buildingType) || isNetworkSource2(buildingType)) && pipedOutgoingBuildingTypes.contains(buildingType)) {
   	    				return true;
   	    			} else {
   	    				return false;
   	    			}
    	    		}
    			}).copy();
     	
        for (final BuildingWrite building : sources) {
        	// Every output definition of the building type is offered, and each slot picks its
        	// connection point separately.
        	for (final OutputMassDefinition outputSlot : building.requireBuildingType().getOutputMassDefinitions()) {
        		WorldPoint connectPoint;
        		if (outputSlot.isSource2Slot()) {
        			connectPoint = getSource2Point(building);
        		} else {
        			connectPoint = getSourcePoint(building);
        		}
	        	possiblyInstantlyTransferMassToAllPipesConnectedTo(world, building, outputSlot, connectPoint);
				
			}
        }
        
        	final RequiringList<BuildingWrite> bridges = world.getBuildings()
			.filter(new Predicate<BuildingWrite>() {
	    		@Override
	    		public boolean test(BuildingWrite building) {
  	    			final BuildingType buildingType = building.requireBuildingType();
  	    			if (isNetworked(buildingType) && isNetworkBridge(buildingType) && pipedOutgoingBuildingTypes.contains(buildingType)) {
  	    				return true;
  	    			} else {
  	    				return false;
  	    			}
    	    		}
			}).copy();
        for (final BuildingWrite building : bridges) {
        	final WorldPoint bridgeInput = AbstractMassPacketSimulation.this.getBridgeInputPoint(building);
        	final WorldPoint bridgeOutput = AbstractMassPacketSimulation.this.getBridgeOutputPoint(building);
        	
        	// Weights never reach this value, so it marks a point with no weight, and any bridge
        	// with such an end is skipped.
        	final int notInNetwork = Integer.MAX_VALUE;
        	final int bridgeInputHeight = weights.getOrDefault(bridgeInput, notInNetwork);
        	final int bridgeOutputHeight = weights.getOrDefault(bridgeOutput, notInNetwork);
        	if (bridgeInputHeight == notInNetwork || bridgeOutputHeight == notInNetwork) {
        		continue;
        	}
        	
        	if (bridgeOutputHeight < bridgeInputHeight) {
        		for (final OutputMassDefinition outputSlot : building.requireBuildingType().getOutputMassDefinitions()) {
        			possiblyInstantlyTransferMassToAllPipesConnectedTo(world, building, outputSlot, bridgeOutput);
        		}
        	} else {
        		for (final OutputMassDefinition outputSlot : building.requireBuildingType().getOutputMassDefinitions()) {
        			possiblyInstantlyTransferMassToAllPipesConnectedTo(world, building, outputSlot, bridgeInput);
        		}
        	}
        }
     }
     
     /**
      * Pipes at the point are served in turn. Each call writes the unsent remainder back into the
      * source slot, so later pipes only get what earlier ones left.
      */
     private void possiblyInstantlyTransferMassToAllPipesConnectedTo(World world, BuildingWrite source, OutputMassDefinition outputSlot, WorldPoint connectPoint) {
     	for (BuildingWrite pipe : getAllPipesAt(world, connectPoint)) {
 			possiblyInstantlyTransferMass(world, source, outputSlot, pipe);
 		}
     }
     
     /**
      * The target pulls from every output slot of every pipe at the connection point.
      */
     private void possiblyInstantlyTransferMassFromAllPipesConnectedTo(World world, BuildingWrite target, WorldPoint connectPoint) {
     	for (BuildingWrite pipe : getAllPipesAt(world, connectPoint)) {
     		for (OutputMassDefinition outputSlot : pipe.requireBuildingType().getOutputMassDefinitions()) {
     			possiblyInstantlyTransferMass(world, pipe, outputSlot, target);
     		}
 		}
     }
     
     /**
      * Pipes are buildings that are both networked and connective, as defined by
      * getPredicateForSelectingPipes.
      */
     private RequiringList<BuildingWrite> getAllPipesAt(World world, WorldPoint point) {
     	return world.getBuildingsAt(point)
     			.filter(getPredicateForSelectingPipes(world))
     			.copy();
     }
 
 	/**
 	 * Moves as much of one output slot as the target's matching piped-in slots will take, filling
 	 * the slots in definition order, and then writes the remainder back to the source. For
 	 * example, with 10 units in the source, a slot needing 4 and a second slot needing 10, the
 	 * slots get 4 and 6 and the source slot is cleared.
 	 */
 	private void possiblyInstantlyTransferMass(World world, BuildingWrite source,
 			OutputMassDefinition outputSlot, BuildingWrite target) {
 		@Nullable StoredMass currentMass = source.getOutputMass(outputSlot);
 		if (currentMass == null) {
 			return;
 		}
 		
 		double remainingMass = currentMass.getMass();
 		
 		HasStoredMassDefinitions targetType = target.getStoredMassDefinitionType();
 		for (InputMassDefinition inputSlot : targetType.getInputMassDefinitionsFor(getPipedInStrategy())) {
 			// Slots that do not accept this mass are skipped.
 			if (!inputSlot.matchesStoredMass(currentMass, world)) {
 				continue;
 			}
 			
 			final boolean includeSharedSlots = true;
 			// The amount still needed, counting capacity shared with other slots. The negated
 			// comparison also skips a NaN result.
 			double availableMass = target.getInputMassNeeded(inputSlot, includeSharedSlots);
 			if (!(availableMass > 0)) {
 				continue;
 			}
 			
 			boolean cannotInsertMassDueToMismatchedOutputSlotElements = false;
 			// A slot whose capacity is shared with output slots refuses mass whose primary element
 			// differs from any non-empty shared output. This keeps one shared capacity from
 			// holding two elements.
 			if (inputSlot.hasMaximumStoredSharedWithOutputSlots()) {
 				for (String outputSlotId : inputSlot.getMaximumStoredSharedWithOutputSlots()) {
 					OutputMassDefinition outputSlotOnTargetBuilding = target.requireOutputMassDefinition(outputSlotId);
 					@Nullable StoredMass outputMassOnTargetBuilding = target.getOutputMass(outputSlotOnTargetBuilding);
 					if (outputMassOnTargetBuilding == null) {
 						continue;
 					}
 					
 					if (!currentMass.requirePrimaryElement().equals(outputMassOnTargetBuilding.requirePrimaryElement())) {
 						cannotInsertMassDueToMismatchedOutputSlotElements = true;
 					}
 				}
 			}
 			
 			if (cannotInsertMassDueToMismatchedOutputSlotElements) {
 				continue;
 			}
 			
 			final double transferredMass = Math.min(remainingMass, availableMass);
 			// Heat moves in proportion to mass, at the source's temperature.
 			final double transferredTemperature = transferredMass * currentMass.getTemperature();
 			
 			StoredMass newMass;
 			@Nullable StoredMass previousMass = target.getInputMass(inputSlot);
 			if (previousMass == null) {
 				newMass = currentMass.replace(transferredMass, transferredTemperature);
 			} else {
 				newMass = previousMass.add(transferredMass, transferredTemperature);
 			}
 			target.setInputMass(inputSlot, newMass);
 			
 			source.addLog("instant-source");
 			target.addLog("instant-target");
 			
 			remainingMass -= transferredMass;
 			// Stops once the source is emptied, so later slots are not visited for a zero
 			// transfer.
 			if (MoreMathUtils.isBasicallyZero(remainingMass)) {
 				break;
 			}
 		}
 		
 		// An essentially empty source is cleared. Otherwise it is rebuilt at the remaining mass
 		// and its original temperature, which also covers the case where no slot took anything.
 		if (MoreMathUtils.isBasicallyZero(remainingMass)) {
 			source.setOutputMass(outputSlot, null);
 		} else {
 			final double remainingTemp = remainingMass * currentMass.getTemperature();
 			source.setOutputMass(outputSlot, currentMass.replace(remainingMass, remainingTemp));
 		}
 	}
 
     /**
      * For each pipe, a filled input moves wholesale into an empty output. If the output holds the
      * same element, the input is added to it, but only when the input slot shares its maximum
      * with output slots; otherwise an exception is thrown. A different element stays in the input
      * until the output empties.
      */
     private void mergeAllPipeInsToOuts(final World world, final LatencyCounter latency) {
         for (BuildingWrite pipe : world.getBuildings().filter(getPredicateForSelectingPipes(world))) {
             final HasStoredMassDefinitions type = pipe.getStoredMassDefinitionType();
             final InputMassDefinition inputSlot = type.requireOnlyInputMassDefinitionFor(getPipedInStrategy());
             final OutputMassDefinition outputSlot = type.requireOnlyOutputMassDefinitionFor(getPipedOutStrategy());
             
             final @Nullable StoredMass currentInput = pipe.getInputMass(inputSlot);
             final @Nullable StoredMass currentOutput = pipe.getOutputMass(outputSlot);
             
             if (currentInput == null) {
                 continue;
             }
             
             if (currentOutput == null) {
                 pipe.setOutputMass(outputSlot, currentInput);
                 pipe.setInputMass(inputSlot, null);
                 
         		pipe.addLog("ins-to-outs");
                 continue;
             }
             
             if (currentOutput.requirePrimaryElement().equals(currentInput.requirePrimaryElement())) {
                 // for now, we're just going to assume total overlap of input and output.
                 if (inputSlot.getMaximumStoredSharedWithOutputSlots().isEmpty()) {
                     throw new UnsupportedOperationException(SafeStringFormatter.sf("TODO assumes slots are shared for %s", type));
                 } else {
                     // Adding the input's total temperature keeps the merged temperature weighted
                     // by mass.
                     pipe.setOutputMass(outputSlot, currentOutput.add(currentInput.getMass(), currentInput.getTotalTemperature()));
                     pipe.setInputMass(inputSlot, null);
                     
                     pipe.addLog("merge-ins-to-outs");
                 }
             }
         }
     }
 
     /**
      * Planning copy of one pipe's output during createNewMassPackets; changing it never touches
      * the world. Its current mass must not exceed its maximum, which is checked here and after
      * every planned transfer.
      */
     private static class NetworkState {
         public final double maximumMass;
         public double currentMass;
         /**
          * Null means the pipe is planned as empty, so it can accept any element.
          */
         public @Nullable Element currentElement;
         
         public NetworkState(final double currentMass, final double maximumMass, @Nullable final Element currentElement) {
             if (currentMass > maximumMass) {
                 throw new IllegalArgumentException(SafeStringFormatter.sf("cannot have currentMass > maxMass: %s > %s", currentMass, maximumMass));
             }
             this.maximumMass = maximumMass;
             this.currentMass = currentMass;
             this.currentElement = currentElement;
         }
         
     }
 
     /**
      * Debugging is reported as off in every case.
      */
     public static boolean isDebugEnabled() {
     	return false;
     }
 
     /**
      * The network is built fresh each run from the world's current buildings.
      */
     private MassPacketDirectionNetwork createNetwork(
             final World world, 
             final LatencyCounter latency) {
         
         final MassPacketDirectionNetwork network = calculateDirectionNetwork(world);
         
         return network;
     }
     
     /**
      * collects the current state of every pipe in the network, then pushes
      * mass along the flow directions, creating a new mass packet for each transfer.
      */
     private void createNewMassPackets(
             final World world,
             final MassPacketDirectionNetwork network,
             final LatencyCounter latency) {
         
         // Maps each weighted pipe's position to its building; a second pipe at the same position
         // fails with the given message.
         final RequiringMap<WorldPoint, BuildingWrite> allPipes = new RequiringHashMap<>(network.size());
         final RequiringMap<WorldPoint, NetworkState> states = new RequiringHashMap<>();
         final MassPacketNetworkWeights weights = network.getWeights();
         
         for (final BuildingWrite targetPipe : world.getBuildings().filter(getPredicateForSelectingPipes(world))) {
             final WorldPoint target = targetPipe.getPosition();
             
             // Pipes that received no weight, because they cannot reach a sink or the search gave
             // up, take no part in planning.
             if (!weights.containsKey(target)) {
                 continue;
             }
             
             allPipes.putUnique("expected a single pipe per point", target, targetPipe);
             
             // ok, let's collect the current mass in EVERY pipe (even if 0.)
             final HasStoredMassDefinitions targetType = targetPipe.requireStoredMassDefinitionType();
             final OutputMassDefinition outputSlot = targetType.requireOnlyOutputMassDefinitionFor(getPipedOutStrategy());
             // The pipe's capacity is the supplied-mass target for its output slot, including
             // input slots that share that maximum.
             double maximumStoredMass = targetPipe.getTargetSuppliedMassForSlotIncludingSharedInputSlots(outputSlot);
             
             final @Nullable StoredMass currentMass = targetPipe.getOutputMass(outputSlot);
             final double currentlyStoredMass = currentMass == null ? 0 : currentMass.getMass();
             final @Nullable Element currentElement = currentMass == null ? null : currentMass.getPrimaryElement();
             
             // if the maximum is basically the current mass, clamp it to exactly the current mass.
             if (MoreMathUtils.isBasicallyZero(maximumStoredMass - currentlyStoredMass)) {
                 maximumStoredMass = currentlyStoredMass;
             }
             
             
             // The NetworkState constructor rejects a stored mass that is still above the clamped
             // maximum.
             states.putUnique(target, new NetworkState(currentlyStoredMass, maximumStoredMass, currentElement));
         }
 
         // order by number of edges; pipes with the same number of edges are ordered
         // by their weight offset by the current simulation tick, so that the order
         // alternates between runs.
         List<WorldPoint> pipesFromSourceToSinks = new ArrayList<>(states.keySet());
         // Pipes with fewer edges in the flow network come first. Ties are ordered by (weight +
         // run index) mod (edges + 1), where the run index is the tick divided by the run
         // interval. For example, two 1-edge pipes with weights 3 and 4 compare as 1 vs 0 on run
         // 0, so the weight-4 pipe goes first; on run 1 they compare as 0 vs 1 and the weight-3
         // pipe goes first.
         pipesFromSourceToSinks.sort(new Comparator<WorldPoint>() {
             @Override
             public int compare(WorldPoint o1, WorldPoint o2) {
                 final int edges1 = network.getNumberOfEdges(o1);
                 final int edges2 = network.getNumberOfEdges(o2);
                 if (edges1 == edges2) {
                     final int edgeDiv = edges1 + 1;
                     
                     int framesPerSimulation = getOnlyRunSimulationEveryTicks();
                     int t1 = weights.require(o1);
                     int t2 = weights.require(o2);
                     
                     int tickDivisor = world.getTick() / framesPerSimulation;
                     t1 += tickDivisor;
                     t2 += tickDivisor;
                     
                     t1 = t1 % edgeDiv;
                     t2 = t2 % edgeDiv;
                     
                     final int cmp = Integer.compare(t1, t2);
                     return cmp;
                 } else {
                     return Integer.compare(edges1, edges2);
                 }
             }
         });
         
         // ok now we need to walk from the source to the sinks by weight value,
         // calculating the capacity of each pipe, and then going into the sinks.
         final Set<WorldPoint> sourcesCompleted = new HashSet<>();
         // Shared by every push, so each pipe is planned only once even when it is first reached
         // by recursion from an upstream pipe.
         for (final WorldPoint source : pipesFromSourceToSinks) {
             pushMassOutFrom(world, source, network, weights, states, sourcesCompleted);
         }
         
     }
 
     /**
      * Before splitting its mass, a pipe recursively plans each downstream neighbour, so that the
      * neighbour's free space already reflects its own outflow. The mass is then shared among
      * accepting targets, smallest space first. Each target gets an equal share of what is left,
      * capped by its space. For example, 9 units with spaces 1, 5 and 10 send 1, then min(4, 5) =
      * 4, then min(4, 10) = 4.
      */
     private void pushMassOutFrom(
             final World world,
             final WorldPoint source, 
             final MassPacketDirectionNetwork network, 
             final MassPacketNetworkWeights weights, 
             final RequiringMap<WorldPoint, NetworkState> states, 
             final Set<WorldPoint> sourcesCompleted) {
         
         if (sourcesCompleted.contains(source)) {
             return;
         }
         
         final NetworkState sourceState = states.require(source);
         double massLeftToTransfer = sourceState.currentMass;
         
         // Empty pipes send nothing but are still marked complete below.
         if (massLeftToTransfer > 0) {
             final List<WorldPoint> validTargets = new ArrayList<>();
             int minimumTargetWeight = Integer.MAX_VALUE;
             final RequiringMap<WorldPoint, Double> spacePerTarget = new RequiringHashMap<>();
             
             for (final CardinalDirection dir : CardinalDirection.values()) {
                 final WorldPoint target = source.direction(dir);
                 
                 if (network.hasFlowDirection(source, target)) {
                     // ensure we've done the output maths for this target (if needed).
                     pushMassOutFrom(world, target, network, weights, states, sourcesCompleted);
     
                     if (canTransfer(target, source, states)) {
                         final NetworkState targetState = states.require(target);
                         
                         // Space is recorded once, before any transfer from this pipe, and the
                         // sort uses this snapshot.
                         final double spaceInTarget = targetState.maximumMass - targetState.currentMass;
 
                         validTargets.add(target);
                         spacePerTarget.putUnique(target, spaceInTarget);
                     }
                 }
             }
             
             if (!validTargets.isEmpty()) {
                 // targets with the least space remaining come first.
                 validTargets.sort(new Comparator<WorldPoint>() {
                     @Override
                     public int compare(final WorldPoint o1, final WorldPoint o2) {
                         final double m1 = spacePerTarget.require(o1);
                         final double m2 = spacePerTarget.require(o2);
                         return Double.compare(m1, m2);
                     }
                 });
                 
                 int targetsLeft = validTargets.size();
                 for (final WorldPoint target : validTargets) {
                     
                     // Dividing by the targets still left lets mass that a full target could not
                     // take roll over to the roomier targets after it.
                     final double massToTryTransfer = massLeftToTransfer / targetsLeft;
                     final NetworkState targetState = states.require(target);
                     final double massToTransfer = Math.min(massToTryTransfer, targetState.maximumMass - targetState.currentMass);
                     targetsLeft--;
                     
                     // A target with essentially no room gets no packet, and its share rolls over.
                     if (MoreMathUtils.isBasicallyZero(massToTransfer)) {
                         continue;
                     }
                     
                     massLeftToTransfer -= massToTransfer;
                     
                     // canTransfer allowed only an empty target or one with the same element, so
                     // taking the source element keeps the planning state consistent.
                     targetState.currentElement = sourceState.currentElement;
                     targetState.currentMass += massToTransfer;
                     sourceState.currentMass -= massToTransfer;
                     // Snapping a near-empty source to zero with no element stops a sliver of mass
                     // from blocking other elements through canTransfer.
                     if (MoreMathUtils.isBasicallyZero(sourceState.currentMass)) {
                         sourceState.currentMass = 0;
                         sourceState.currentElement = null;
                     }
                     
                     if (targetState.currentMass > targetState.maximumMass) {
                         throw new IllegalStateException(SafeStringFormatter.sf("did not expect to get currentMass > targetMass in %s", targetState));
                     }
                     
                     // The packet starts at the source pipe, takes the target's weight as its
                     // depth, and is settled by applyAllMassPackets on a later run.
                     if (massToTransfer > 0) {
                         int depthFromSink = network.getWeights().require(target);
                         createNewMassPacket(world, source, target, massToTransfer, getPipeNetworkType(), depthFromSink);
                     }
                 }
             }
         }
         
         sourcesCompleted.add(source);
     }
 
     protected abstract PipeNetworkType getPipeNetworkType();
 
     /**
      * True only when the target is a planned pipe, the source still has mass, and the target is
      * planned empty or holds the same element. A target filled with another element earlier in
      * the same run therefore refuses.
      */
     private boolean canTransfer(
             final WorldPoint target, 
             final WorldPoint source, 
             final RequiringMap<WorldPoint, NetworkState> states) {
         if (!states.containsKey(target)) {
             return false;
         }
         
         final NetworkState targetState = states.require(target);
         final NetworkState sourceState = states.require(source);
         
         if (sourceState.currentMass > 0) {
             final Element sourceElement = sourceState.currentElement;
             // Positive mass of vacuum in a planned pipe breaks the state rules and ends the run
             // with an exception.
             if (sourceElement != null && sourceElement.isVacuum()) {
                 throw new IllegalStateException(SafeStringFormatter.stringFormat("pipe state had a non-zero mass of vacuum: %s", sourceState));
             }
             
             final Element targetElement = targetState.currentElement;
             if (targetElement == null || targetElement.equals(sourceElement)) {
                 return true;
             }
         }
         
         return false;
     }
 
     /**
      * Used both to pick which existing packets this simulation applies and to type the packets it
      * creates.
      */
     protected abstract MassPacketType requireMassPacketType(World world);
 
     private void createNewMassPacket(final World world,
             final WorldPoint source, final WorldPoint target, 
             final double mass, 
             final PipeNetworkType packetType,
             final int depthFromSink) {
         
         // Negative or essentially zero masses are rejected; pushMassOutFrom skips such transfers
         // before calling this.
         if (mass < 0) {
             throw new IllegalArgumentException(SafeStringFormatter.sf("cannot create a mass packet with negative mass: %s from %s to %s", mass, source, target));
         } else if (MoreMathUtils.isBasicallyZero(mass)) {
             throw new IllegalStateException(SafeStringFormatter.sf("cannot transfer basically zero mass %s: from %s to %s", mass, source, target));
         }
         
         final WorldCellWritePermissions cell = world.getCell(source);
         final MassPacketType massPacketType = requireMassPacketType(world);
         final MassPacketWrite packet = MassPacketWrite.newInstance(cell, massPacketType, depthFromSink, mass);
         
         // The packet lives in the source cell and moves toward the target over the interval from
         // getPacketMovementSpeed.
         packet.startMoveProgress(target, getPacketMovementSpeed());
         
     }
 
     /**
      * Game seconds spanned by one run interval, so a packet's movement takes as long as the gap
      * until the next run.
      */
     private float getPacketMovementSpeed() {
         return game.requireWorldTime().getExpectedGameSecondsForTicks(getOnlyRunSimulationEveryTicks());
     }
 
 
 	/**
 	 * Both pipe tests are needed: connective alone would also match building types from other
 	 * networks.
 	 */
 	protected Predicate<BuildingWrite> getPredicateForSelectingPipes(final World world) {
 		return new Predicate<BuildingWrite>() {
 			@Override
 			public boolean test(BuildingWrite t) {
 				BuildingType buildingType = t.requireBuildingType();
 				return isNetworked(buildingType) && buildingType.isConnective();
 			}
 		};
 	}
 
 	protected Predicate<BuildingWrite> getPredicateForSelectingSinks(final World world) {
 		return new Predicate<BuildingWrite>() {
 			@Override
 			public boolean test(BuildingWrite t) {
 				BuildingType buildingType = t.requireBuildingType();
 				return isNetworked(buildingType) && isNetworkSink(buildingType);
 			}
 		};
 	}
 	
 	protected Predicate<BuildingWrite> getPredicateForSelectingBridges(final World world) {
 		return new Predicate<BuildingWrite>() {
 			@Override
 			public boolean test(BuildingWrite t) {
 				BuildingType buildingType = t.requireBuildingType();
 				return isNetworked(buildingType) && isNetworkBridge(buildingType);
 			}
 		};
 	}
 	
 
     /**
      * Unlike the other selectors, this one does not also require the building type to be
      * networked.
      */
     protected Predicate<BuildingWrite> getPredicateForSelectingValves(final World world) {
         return new Predicate<BuildingWrite>() {
             @Override
             public boolean test(BuildingWrite t) {
                 BuildingType buildingType = t.requireBuildingType();
                 return isNetworkOneWay(buildingType);
             }
         };
     }
 
     /**
      * the weight (distance from the nearest sink) of each pipe point, together
      * with the graph it was calculated from.
      * <p>
      * TODO: this should probably be a Graph with Vertices.
      */
     public static class MassPacketNetworkWeights extends RequiringHashMap<WorldPoint, Integer> {
         private static final long serialVersionUID = 1L;
 
         /**
          * The simplified graph the weights were computed on; calculateDirectionNetwork reads its
          * edges from here.
          */
         private final PipeGraph graph;
 
         public MassPacketNetworkWeights(final PipeGraph original) {
             this.graph = original;
         }
         
         public PipeGraph getGraph() {
             return graph;
         }
         
         /**
          * Prints the world row by row: each weighted point as a three-wide number, and every
          * other point as a dash.
          */
         public void printToStderr(World world) {
         	System.err.println("network weights:");
         	for (int y=0; y<world.getHeight(); y++) {
         		for (int x=0; x<world.getWidth(); x++) {
         			WorldPoint p = new WorldPoint(x, y);
         			if (containsKey(p)) {
						int weight = require(p);
						System.err.print(SafeStringFormatter.stringFormat("%3d ", weight));
         			} else {
         				System.err.print(" - ");
         			}
         			
         		}
         		System.err.println();
         	}
         }
         
     }
 
     /**
      * Builds the graph from this simulation's role checks and the world, drops redundant sinks,
      * then layers distances outward from the remaining sinks.
      */
     public MassPacketNetworkWeights calculateDirectionWeights(final World world) {
 
         final PipeGraph original = new PipeGraph(this, world);
         final PipeGraph simplified = getSimplifiedPipeGraphWithFewestSinks(original);
 
         final MassPacketNetworkWeights distancesToNearestSink = calculateDirectionWeightsToNearestSinks(world, simplified);
 
         if (DEBUG_PRINT_WEIGHTS_TO_STDERR) {
         	distancesToNearestSink.printToStderr(world);
         }
         
         return distancesToNearestSink;
     }
 
     /**
      * simplify by only looking at sinks, and pruning away all sinks that are connected to another sink
      * when we exclude any other pipes and sources.
      */
     private static PipeGraph getSimplifiedPipeGraphWithFewestSinks(final PipeGraph graph) {
 
         // After one sink is removed, the scan restarts on the clone, because the removal can
         // expose another sink. The graph is returned unchanged once no sink both reaches a source
         // without crossing a sink and connects directly to another sink.
         for (final WorldPoint sink : graph.getSinks()) {
             if (isSinkConnectedDirectlyToASourceWithoutAnySinkInTheWay(graph, sink)) {
                 // The caller only tests this result for null, to decide whether the current sink
                 // can be removed.
                 final @Nullable WorldPoint anotherSink = getNearestSinkThatConnectsDirectlyWithoutAnyOtherSourcesOrSinksInTheWay(graph, sink);
                 
                 if (anotherSink != null) {
                     // remove that sink and recursively see if another sink has become exposed.
                     final PipeGraph cloned = graph.cloneWithoutSink(sink);
                     return getSimplifiedPipeGraphWithFewestSinks(cloned);
                 }
             }
         }
         
         return graph;
     }
 
     /**
      * get a sink other than the given sink that is connected directly to it without
      * any other sources or sinks in the way.
      */
     private static @Nullable WorldPoint getNearestSinkThatConnectsDirectlyWithoutAnyOtherSourcesOrSinksInTheWay(final PipeGraph graph, final WorldPoint sink) {
         // TODO: this should be a flood fill search that searches for the nearest sink.
         for (final WorldPoint otherSink : graph.getSinks()) {
             // A sink is not compared with itself.
             if (otherSink.equals(sink)) {
                 continue;
             }
             
             // Returns at the first other sink that qualifies, in the order getSinks yields them.
             if (isSinkConnectedDirectlyToPointWithoutAnySourceOrSinkOrJunctionInTheWay(graph, sink, otherSink)) {
                 return sink;
             }
         }
         
         return null;
     }
 
     /**
      * @return true if source is connected directly to target without any other sources,
      *  sinks, or junctions.
      */
     private static boolean isSinkConnectedDirectlyToPointWithoutAnySourceOrSinkOrJunctionInTheWay(
             final PipeGraph graph, final WorldPoint source, final WorldPoint target) {
 
         // Breadth-first search from the source's neighbours. The target is checked before
         // anything else, so it counts even when it is itself a sink. Any other sink or source
         // stops that path. A point with more than two neighbours is a junction: it is reached but
         // not searched past. The queue is first-in first-out because points are taken from the
         // front.
         final List<WorldPoint> queue = new ArrayList<>();
         queue.addAll(graph.getAllNeighbours(source));
         
         final Set<WorldPoint> lookedAt = new HashSet<>();
         lookedAt.add(source);
         
         while (!queue.isEmpty()) {
             final WorldPoint cursor = queue.remove(0);
             if (cursor.equals(target)) {
                 // OK, we made it.
                 return true;
             }
             
             if (graph.isSink(cursor) || graph.isSource(cursor)) {
                 // onto the next one!
                 continue;
             }
             
             lookedAt.add(cursor);
             
             final RequiringList<WorldPoint> cursorNeighbours = graph.getAllNeighbours(cursor);
             if (cursorNeighbours.size() > 2) {
                 continue;
             }
             
             for (final WorldPoint n : cursorNeighbours) {
                 if (!lookedAt.contains(n)) {
                     queue.add(n);
                 }
             }
         }
         
         return false;
     }
 
     /**
      * find out if a graph is connected to a source directly (e.g. entirely
      * through pipes) without having to pass a sink on the way.
      */
     private static boolean isSinkConnectedDirectlyToASourceWithoutAnySinkInTheWay(final PipeGraph graph, final WorldPoint point) {
         // Breadth-first search from the point's neighbours that stops at sinks and succeeds at
         // the first source it meets. The lookedAt set keeps each point from being expanded twice.
         final List<WorldPoint> queue = new ArrayList<>();
         queue.addAll(graph.getAllNeighbours(point));
         
         final Set<WorldPoint> lookedAt = new HashSet<>();
         lookedAt.add(point);
         
         while (!queue.isEmpty()) {
             final WorldPoint cursor = queue.remove(0);
             
             if (graph.isSink(cursor)) {
                 // do not search past a sink.
                 continue;
             } else if (graph.isSource(cursor)) {
                 return true;
             }
             
             lookedAt.add(cursor);
             
             final RequiringList<WorldPoint> cursorNeighbours = graph.getAllNeighbours(cursor);
             for (final WorldPoint n : cursorNeighbours) {
                 if (!lookedAt.contains(n)) {
                     queue.add(n);
                 }
             }
         }
         
         return false;
     }
 
     /**
      * Layered search outward from the sinks. At each depth, the points due to finish are given
      * that depth and marked finished. A neighbour of theirs finishes on the next layer when at
      * most one of its other neighbours is still unfinished; otherwise it becomes "possible". For
      * example, on the line S–a–b, S gets 0, a gets 1 because only b remains, and b gets 2.
      */
     private MassPacketNetworkWeights calculateDirectionWeightsToNearestSinks(final World world, final PipeGraph original) {
         
         final MassPacketNetworkWeights result = new MassPacketNetworkWeights(original);
 
         final Set<WorldPoint> finalised = new HashSet<>();
         Set<WorldPoint> finalisedQueue = new HashSet<>();
         finalisedQueue.addAll(original.sinks);
         
         Set<WorldPoint> possibleQueue = new HashSet<>();
         Set<WorldPoint> previousPossible = new HashSet<>();
         
         for (int depth = 0; depth < MAXIMUM_NETWORK_LENGTH; depth++) {
             // process the finished stuff and push the 1 unfinished item to possibles.
             final Set<WorldPoint> nextFinalQueue = new HashSet<>();
             final Set<WorldPoint> nextPossibleQueue = new HashSet<>();
 
             for (final WorldPoint n : finalisedQueue) {
                 // put replaces any depth given earlier to a possible point, so the depth it
                 // finishes at is the one kept.
                 result.put(n, depth);
                 finalised.add(n);
             }
             
             for (final WorldPoint n : finalisedQueue) {
                 final RequiringList<WorldPoint> neighbours = original.require(n).copy();
                 
                 for (final WorldPoint m : neighbours) {
                     if (finalised.contains(m)) {
                         // we're already done. 
                         continue;
                     }
                     
                     final RequiringList<WorldPoint> mNeighbours = original.require(m).copy();
                     mNeighbours.remove(n);
                     final int neighbourCount = mNeighbours.size();
                     // Counts how many of m's other neighbours are already finished, so
                     // nonFinalised is the number still waiting.
                     final int finalisedCount = mNeighbours.keepOnly(point -> finalised.contains(point)).size();
                     final int nonFinalised = neighbourCount - finalisedCount;
                     
                     if (nonFinalised == 0) {
                         // we can finish straight away!
                         nextFinalQueue.add(m);
                         continue;
                     } else if (nonFinalised == 1) {
                         // we can finish after a 1-cycle delay as all other neighbours
                         // are finalised.
                         nextFinalQueue.add(m);
                         continue;
                     }
                     
                     // we need to expand on multiple sides before finishing -- let's
                     // add to the possible queue. however, we'll only do this for
                     // THAT tile.
                     nextPossibleQueue.add(m);
                 }
             }
         
             // A possible point that did not finish this layer is given the current depth for now
             // and spreads the possible state to its neighbours that are not finished and were not
             // possible one layer back.
             for (final WorldPoint p : possibleQueue) {
                 if (finalisedQueue.contains(p)) {
                     // assume we can just instantly fill in one of the middle candidates
                     // and that will fix up everything, so then we can finalise the
                     // rest (and those put THEIR neighbours on the 'possible' list.)
                     continue;
                 }
                 
                 result.put(p, depth);
                 
                 final RequiringList<WorldPoint> neighbours = original.require(p).copy();
                 neighbours.remove(p);
                 neighbours.removeAll(previousPossible);
                 neighbours.removeAll(finalised);
                 
                 // add them all to the possible queue because any one of them
                 // might be the one that resolves the network.
                 nextPossibleQueue.addAll(neighbours);
             }
             
             // Keeping one layer of history stops the possible state from bouncing straight back
             // to the points it came from.
             previousPossible = possibleQueue;
             
             finalisedQueue = nextFinalQueue;
             possibleQueue = nextPossibleQueue;
             
             // The search ends once no point is due to finish and none is possible.
             if (finalisedQueue.isEmpty() 
                     && possibleQueue.isEmpty()) {
                 // we are finished.
             	
                 return result;
             }
         }
         
         // the network could not be resolved; only fail when running in a test environment.
         
         final String message = SafeStringFormatter.sf("could not resolve pipe network after %s iterations: %s (%s finalised, %s possible, %s result)", 
                 MAXIMUM_NETWORK_LENGTH, 
                 original.toDebugString(),
                 finalisedQueue.size(), possibleQueue.size(), result.size());
         
         // Outside tests the partial weights are still returned; pipes left without a weight are
         // then ignored when flow is directed and when packets are planned.
         if (OniAssetManager.isRunningInTestEnvironment()) {
         	throw new IllegalStateException(message);
         } else {
         	log.warn("%s", message);
         }
         
         return result;
     }
 
 	/**
 	 * Only the first bridge type in the list is looked at. For a type one tile high, the four
 	 * points width − 1 tiles away in each cardinal direction are returned; for example, width 3
 	 * gives points 2 tiles away. Taller types throw, and an empty list gives an empty result.
 	 */
 	protected List<WorldPoint> getPossibleBridgeInputLocationsAt(List<BuildingType> bridgeBuildingTypes, WorldPoint target, PathfindableWorld world) {
 		for (BuildingType t : bridgeBuildingTypes) {
 			if (t.getWorldTileHeight() == 1) {
 				int width = t.getWorldTileWidth();
 				return RequiringArrayList.of(target.north(width - 1), target.south(width - 1), target.west(width - 1), target.east(width - 1));
 			} else {
 				throw new UnsupportedOperationException(SafeStringFormatter.sf("TODO implement for buildings that are not 1 tile high (%s = %s high)", t, t.getWorldTileHeight()));
 			}
 		}
 		
 		return RequiringArrayList.emptyList();
 	}
 
 	static List<WorldPoint> sortedPoints(Collection<WorldPoint> points) {
 		// Orders points from top-left to bottom-right so callers get a stable order.
 		return new RequiringArrayList<WorldPoint>(NullUtils.requireNonNull(points)).sorted(WorldPoint.TOP_LEFT_TO_BOTTOM_RIGHT);
 	}
 
 	/**
 	 * Each pair of weighted neighbours joined by a graph edge is linked with the lower-weight
 	 * point as the first argument, whichever side it was reached from. For example, weights 2 and
 	 * 3 give (point with 2, point with 3) on both visits. Neighbours of equal weight get no link.
 	 */
 	public MassPacketDirectionNetwork calculateDirectionNetwork(final World world) {
 		final MassPacketNetworkWeights weights = calculateDirectionWeights(world);
 		
 		MassPacketDirectionNetwork result = new MassPacketDirectionNetwork(weights);
 		PipeGraph graph = weights.getGraph();
 		
 		for (final WorldPoint source : weights.keySet()) {
 			for (final CardinalDirection d : CardinalDirection.values()) {
 				final WorldPoint target = source.direction(d);
 				
 				if (graph.hasEdge(source, target) && weights.containsKey(target)) {
 					int weightSource = weights.require(source);
 					int weightTarget = weights.require(target);
 					
 					if (weightSource > weightTarget) {
 						result.createReverseConnection(target, source);
 					} else if (weightSource < weightTarget) {
 						result.createReverseConnection(source, target);
 					} else {
 						// equal weight, do nothing and change neither.
 						// which means that the network is undirected at all pipes of equal weight.
 					}
 				}
 			}
 		}
 		
 		return result;
 	}
 
     /**
      * Flushes stdout first so the grid is not mixed with pending output, then prints every cell's
      * weight, using 0 for points without one.
      */
     private static void printCalculatedWeightsToLog(final World world, final RequiringMap<WorldPoint, Integer> weights) {
         System.out.flush();
         System.err.flush();
         System.err.println("calculated weights:");
         
         for (int y=0; y<world.getHeight(); y++) {
             for (int x=0; x<world.getWidth(); x++) {
                 System.err.print(SafeStringFormatter.sf("(%s,%s) %s ", x, y, weights.getOrDefault(new WorldPoint(x, y), 0)));
             }
             
             System.err.println();
         }
     }
 
 	/**
 	 * Searches buildings in the box from x−5 to x+5 and y−5 to y+5 around the pipe. The pipe
 	 * counts as a sink pipe when a networked sink in that box has its sink point on the pipe's
 	 * tile.
 	 */
 	public boolean isSinkPipe(World world, BuildingWrite pipe) {
 		// expensive.
 		final int minX = pipe.getPosition().getX() - 5;
 		final int maxX = pipe.getPosition().getX() + 5;
 		final int minY = pipe.getPosition().getY() - 5;
 		final int maxY = pipe.getPosition().getY() + 5;
 		
 		for (BuildingWrite building : world.getBuildingsBetween(minX, maxX, minY, maxY)) {
 			BuildingType buildingType = building.requireBuildingType();
 			if (isNetworked(buildingType) && isNetworkSink(buildingType)) {
 				WorldPoint sinkPoint = getSinkPoint(building);
 				if (sinkPoint.equals(pipe.getPosition())) {
 					return true;
 				}
 			}
 		}
 		
 		return false;
 	}
 
 	/**
 	 * Uses the same box as isSinkPipe, but matches the pipe's tile against both source connection
 	 * points of networked source buildings.
 	 */
 	public boolean isSourcePipe(World world, BuildingWrite pipe) {
 		// expensive.
 		final int minX = pipe.getPosition().getX() - 5;
 		final int maxX = pipe.getPosition().getX() + 5;
 		final int minY = pipe.getPosition().getY() - 5;
 		final int maxY = pipe.getPosition().getY() + 5;
 		
 		for (BuildingWrite building : world.getBuildingsBetween(minX, maxX, minY, maxY)) {
 			BuildingType buildingType = building.requireBuildingType();
 			if (isNetworked(buildingType) && isNetworkSource(buildingType)) {
 				WorldPoint sourcePoint = getSourcePoint(building);
 				if (sourcePoint.equals(pipe.getPosition())) {
 					return true;
 				}
 			}
 			
 			if (isNetworked(buildingType) && isNetworkSource2(buildingType)) {
 				WorldPoint sourcePoint = getSource2Point(building);
 				if (sourcePoint.equals(pipe.getPosition())) {
 					return true;
 				}
 			}
 		}
 		return false;
 	}
 	
 	/**
 	 * Asks for the element and building simulations to run before this one when they are present,
 	 * with the reason for each.
 	 */
 	@Override
 	public Map<OniSimulations, String> getOptionalDependsOnSimulations() {
 		return RequiringHashMap.of(
 				OniSimulations.ELEMENT, "piped in->piped out transfer should happen before creating new packets",
 				OniSimulations.BUILDINGS, "piped in->piped out transfer expects building sims to be done before creating new packets");
 	}
 }
