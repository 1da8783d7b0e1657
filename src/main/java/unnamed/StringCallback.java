/*
 * Callback with one method that receives a single string value.
 */
package unnamed;

public interface StringCallback {
    void onValue(String value);
}
