/*
 * Base for fork-join tasks that produce no value: the raw result is always one shared placeholder
 * object, setting a result throws, and getSelfTask hands CommonTask callers the task itself.
 */
package org.quamevo.adaptory.concurrency;

import java.util.concurrent.ForkJoinTask;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.simulation.CommonTask;

@NonNullByDefault
public abstract class VoidTask extends ForkJoinTask<VoidTask.VoidObject> implements CommonTask {
	
	private static final long serialVersionUID = 1L;

	public static class VoidObject {
		
	}
	
	private static final VoidObject VOID_OBJECT = new VoidObject();

	@Override
	public VoidObject getRawResult() {
		return VOID_OBJECT;
	}

	@Override
	protected void setRawResult(VoidObject value) {
		throw new UnsupportedOperationException("Void tasks can never have a raw result set");
	}
	
	@Override
	public ForkJoinTask<?> getSelfTask() {
		return this;
	}
	
}
