/*
 * Checks world consistency in the background: in dev mode each worker runs the snapshot's full
 * validation and prints the tick it passed at, and nothing is applied back to the world.
 */
package org.quamevo.adaptory.concurrency;

import java.util.concurrent.ForkJoinTask;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

/**
 * Runs extensive model validations of the world.
 */
@NonNullByDefault
public class BackgroundValidationThread extends LongRunningWorldSimulation<VoidTask.VoidObject> {

	private final GameControls controls;

	public BackgroundValidationThread(GameControls controls, WorldSnapshotManager snapshotManager, boolean forceBlocking) {
		super(snapshotManager, forceBlocking);
		this.controls = controls;
	}

	@Override
	protected String getSimulationLabel() {
		return "validation";
	}

	@Override
	protected ForkJoinTask<VoidTask.VoidObject> createWorker(WorldSnapshot snapshot) {
		return new VoidTask() {

			private static final long serialVersionUID = 1L;

			@Override
			protected boolean exec() {
				if (controls.isDevMode()) {
					// An exception thrown here leaves the worker completed abnormally, and
					// LongRunningWorldSimulation rethrows it when it next inspects the worker, as
					// WorldValidationException if it was one and wrapped otherwise.
					snapshot.assertValid();
					System.out.println("world is valid at tick " + snapshot.getTick());
				}
				return true;
			}
		};
	}

	@Override
	protected void applyToWorld(World target, VoidTask.VoidObject result, float lastExecutionSeconds, LatencyCounter latency) {
		// no work to apply to the world
	}

}
