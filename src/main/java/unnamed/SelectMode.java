/*
 * Holds the single dialog event named "select", with code 15.
 */
package unnamed;

public final class SelectMode extends DialogEventBase {
    public static final SelectMode SELECT = new SelectMode("select", 15);

    public SelectMode(String str, int code) {
        super(str, code);
    }
}
