/*
 * Holds the suspended state of BoundCollector.collect. Resuming stores the result, flags the
 * label, and re-enters collect with this object.
 */
package unnamed;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation2 extends ContinuationImpl {
	public Object result;
	public int label;

	public ResumeContinuation2(Flow owner, Continuation completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// The sign bit marks this call to collect as a resumption of a frame that already exists.
		this.label |= 0x80000000;
		return this.owner.collect(null, this);
	}

	public final Flow owner;
}
