package unnamed;

public final class SuspendContinuation extends Continuation3 {
   public Object result;
   public int resultState;
   public final DataSourceRepository owner;

   public SuspendContinuation(DataSourceRepository owner, Continuation3 completion) {
      super(completion);
      this.owner = owner;
   }

   // Stores the result, marks the resumption and re-enters searchRemote with this continuation.
   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.resultState |= Integer.MIN_VALUE;
      // The null and false arguments are placeholders; the resumed call takes its data from this
      // continuation.
      return this.owner.searchRemote(null, null, false, null, this);
   }
}
