/*
 * Defines the single dialog event CANCEL, passing "cancel" and 14 to DialogEventBase.
 */
package unnamed;

public final class CancelChoice extends DialogEventBase {
    public static final CancelChoice CANCEL = new CancelChoice("cancel", 14);

    public CancelChoice(String str, int i) {
        super(str, i);
    }
}
