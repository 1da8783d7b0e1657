package unnamed;

public final class ContinuationOfClosureCollector extends Continuation3 {
   public final ClosureCollector collector;
   public int label;
   public Object result;

   public ContinuationOfClosureCollector(ClosureCollector collector, Continuation2 completion) {
      super(completion);
      this.collector = collector;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      // Setting the sign bit marks this call as a resumption, not a fresh call to collect.
      this.label |= Integer.MIN_VALUE;
      return this.collector.collect(null, this);
   }
}
