package unnamed;

public final class WvContinuation extends Continuation3 {
   public Object result;
   public int label;
   public final FlowMapper me;

   public WvContinuation(FlowMapper owner, Continuation2 completion) {
      super(completion);
      this.me = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.me.map(null, this);
   }
}
