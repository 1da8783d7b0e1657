/*
 * Resumption state for a suspended fetchResource call, keeping its result and label between
 * suspensions.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationOfApiClient extends ContinuationImpl {
   public final ApiClient apiClient;
   public int label;
   public Object result;

   public ContinuationOfApiClient(ApiClient apiClient, ContinuationImpl completion) {
      super(completion);
      this.apiClient = apiClient;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit marks this object as resuming, so fetchResource reuses it rather than
      // wrapping a new one.
      this.label |= Integer.MIN_VALUE;
      return this.apiClient.fetchResource(null, this);
   }
}
