package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ContinuationOfCollectingFlow extends ContinuationImpl {
   public Object result;
   public int label;
   public final CollectingFlow flow;

   public ContinuationOfCollectingFlow(CollectingFlow flow, Continuation completion) {
      super(completion);
      this.flow = flow;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit marks this call as a resumption, not a fresh call to collect.
      this.label |= Integer.MIN_VALUE;
      return this.flow.collect(null, this);
   }
}
