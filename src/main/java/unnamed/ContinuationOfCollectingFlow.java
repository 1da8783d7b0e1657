/*
 * Resumption state for a suspended collect on the held Flow, storing the result and label across
 * suspensions.
 */
package unnamed;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ContinuationOfCollectingFlow extends ContinuationImpl {
   public Object result;
   public int label;
   public final Flow flow;

   public ContinuationOfCollectingFlow(Flow flow, Continuation completion) {
      super(completion);
      this.flow = flow;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit tells collect this continuation is resuming, so it is reused rather
      // than wrapped again.
      this.label |= Integer.MIN_VALUE;
      return this.flow.collect(null, this);
   }
}
