package unnamed;

public final class DtSuspendContinuation extends Continuation3 {
   public FlowCollector p5;
   public Object result;
   public int label;
   public final ClosureCollector me;

   public DtSuspendContinuation(ClosureCollector owner, Continuation2 completion) {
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
