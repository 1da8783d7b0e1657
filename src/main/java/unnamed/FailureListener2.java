/*
 * Listener with a single callback that receives the throwable of a failure.
 */
package unnamed;

public interface FailureListener2 extends BaseListener {
    void onFailure(Throwable throwable);
}
