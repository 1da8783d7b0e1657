/*
 * Defines the single dialog event YES, passing "yes" and 2 to DialogEventBase.
 */
package unnamed;

public final class YesChoice extends DialogEventBase {
    public static final YesChoice YES = new YesChoice("yes", 2);

    public YesChoice(String str, int i) {
        super(str, i);
    }
}
