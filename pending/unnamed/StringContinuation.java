package unnamed;

public final class StringContinuation extends Continuation3 {
   public String token;
   public NetworkRouter request;
   public HttpMethod handler;
   public Object result;
   public int label;
   public final PlaceCheckRequester me;

   public StringContinuation(PlaceCheckRequester owner, Continuation3 completion) {
      super(completion);
      this.me = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.me.checkPlace(null, this);
   }
}
