/*
 * Dialog event option whose NO constant passes "no" and 11 to DialogEventBase.
 */
package unnamed;

public final class YesNoOption extends DialogEventBase {
    public static final YesNoOption NO = new YesNoOption("no", 11);

    public YesNoOption(String str, int i) {
        super(str, i);
    }
}
