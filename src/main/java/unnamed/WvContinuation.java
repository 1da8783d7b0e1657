package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WvContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final FlowMapper me;

   public WvContinuation(FlowMapper owner, Continuation completion) {
      super(completion);
      this.me = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // FlowMapper's map is its collect (the upstream's values, mapped by kind).
      return this.me.collect(null, this);
   }
}
