package unnamed;

public final class SuspendingCallContinuation extends Continuation3 {
   public Object result;
   public int label;
   public final TaggedHolder me;

   public SuspendingCallContinuation(TaggedHolder owner, Continuation3 completion) {
      super(completion);
      this.me = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.me.execute(null, this);
   }
}
