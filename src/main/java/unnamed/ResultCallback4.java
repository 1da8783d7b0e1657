/*
 * Callback delivering a result together with its task spec.
 */
package unnamed;

public interface ResultCallback4 {
    void onResult(TaskSpec taskSpec, CallbackResult result);
}
