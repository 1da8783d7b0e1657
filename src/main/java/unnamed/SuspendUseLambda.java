/*
 * A one-argument suspend lambda that opens the named entry from the owner's storage, runs block on
 * it, and returns block's result, closing the entry afterwards. create copies the captured owner,
 * name and block into a fresh instance bound to the new continuation. invoke runs that copy at
 * once with Unit, so every call has its own state.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;

public final class SuspendUseLambda extends SuspendLambdaBase implements Function1 {
   public final StorageOwner owner;
   public final String name;
   public final Function1 block;

   public SuspendUseLambda(StorageOwner owner, String name, Function1 block, Continuation completion) {
      super(1, completion);
      this.owner = owner;
      this.name = name;
      this.block = block;
   }

   public final Continuation create(Continuation completion) {
      String name = this.name;
      Function1 block = this.block;
      return new SuspendUseLambda(this.owner, name, block, completion);
   }

   public final Object invoke(Object completion) {
      return ((SuspendUseLambda)this.create((Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object result) {
      Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // A failed resume result is rethrown before the storage is touched, so no entry is opened in
      // that case.
      ResultUtils.throwOnFailure(result);
      StorageEntry entry = this.owner.storage.open(this.name);
      Function1 block = this.block;
      Object value;
      // the entry is closed whether or not the block throws
      try {
         value = block.invoke(entry);
      } catch (Throwable e) {
         try {
            // Rethrowing inside try lets finally close the entry with e as the cause. A failure
            // from close is then attached to e instead of replacing it.
            throw e;
         } finally {
            CloseableKt.closeFinally(entry, e);
         }
      }

      // On success the entry is closed with no cause, and any exception from close itself
      // propagates instead of the value.
      CloseableKt.closeFinally(entry, null);
      return value;
   }
}
