/*
 * Carries the resume state for a suspended DataSourceRepository.searchRemote call: result holds
 * the value delivered on resumption, resultState carries the flag bit invokeSuspend sets, and
 * owner is the repository whose searchRemote is re-entered.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
   public Object result;
   public int resultState;
   public final DataSourceRepository owner;

   public SuspendContinuation(DataSourceRepository owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   // Stores the result, marks the resumption and re-enters searchRemote with this continuation.
   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.resultState |= Integer.MIN_VALUE;
      return this.owner.searchRemote(null, null, false, (User) null, this);
   }
}
