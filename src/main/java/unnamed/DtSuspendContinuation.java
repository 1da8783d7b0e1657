package unnamed;

import kotlinx.coroutines.flow.Flow;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class DtSuspendContinuation extends ContinuationImpl {
   public FlowCollector p5;
   public Object result;
   public int label;
   public final Flow me;

   public DtSuspendContinuation(Flow owner, Continuation completion) {
      super(completion);
      this.me = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.me.collect(null, this);
   }
}
