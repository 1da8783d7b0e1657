/*
 * A callback with a required submit that takes three strings and a flag, and an optional dismiss
 * that does nothing by default.
 */
package unnamed;

public interface SubmitDismissCallback {
    default void onDismiss() {
    }

    void onSubmit(String first, String second, String third, boolean flag);
}
