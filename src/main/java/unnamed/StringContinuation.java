package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StringContinuation extends ContinuationImpl {
   public String token;
   public NetworkRouter request;
   public HttpMethod handler;
   public Object result;
   public int label;
   public final PlaceCheckRequester me;

   public StringContinuation(PlaceCheckRequester owner, Continuation completion) {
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
