package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BkContinuation extends ContinuationImpl {
   public RemoteCode remoteTrReq;
   public Object result;
   public int label;
   public final LocalizedStringResolver me;

   public BkContinuation(LocalizedStringResolver owner, ContinuationImpl completion) {
      super(completion);
      this.me = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.me.fetchRemoteString(null, this);
   }
}
