/*
 * Resumption state for a suspended collect on the held Flow, keeping the result and state label
 * between suspensions.
 */
package unnamed;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ContinuationOfClosureCollector extends ContinuationImpl {
   public final Flow collector;
   public int label;
   public Object result;

   public ContinuationOfClosureCollector(Flow collector, Continuation completion) {
      super(completion);
      this.collector = collector;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      // Setting the sign bit marks this object as resuming, so collect reuses it instead of
      // creating a new continuation.
      this.label |= Integer.MIN_VALUE;
      return this.collector.collect(null, this);
   }
}
