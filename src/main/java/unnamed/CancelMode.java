/*
 * One shared CANCEL dialog event, built from the name "cancel" and the code 23.
 */
package unnamed;

public final class CancelMode extends DialogEventBase {
    public static final CancelMode CANCEL = new CancelMode("cancel", 23);

    public CancelMode(String str, int i) {
        super(str, i);
    }
}
