/*
 * Carries the resume state for a suspended LanguageRepository.load call. invokeSuspend keeps the
 * delivered result in result and calls load again with this object; index, map, provider and
 * tokens are fields kept on this object across the suspension.
 */
package unnamed;

import java.util.LinkedHashMap;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LanguageContinuation extends ContinuationImpl {
   public Object result;
   public int state;
   public final LanguageRepository owner;
   public int index;
   public LinkedHashMap map;
   public ApiService provider;
   public HttpMethod tokens;

   public LanguageContinuation(LanguageRepository owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   // Stores the result, marks the resumption and re-enters load with this continuation.
   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.state |= Integer.MIN_VALUE;
      return this.owner.load(0, null, this);
   }
}
