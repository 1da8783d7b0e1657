/*
 * Holds the single dialog event named "no", with code 4.
 */
package unnamed;

public final class NoMode extends DialogEventBase {
    public static final NoMode NO = new NoMode("no", 4);

    public NoMode(String str, int code) {
        super(str, code);
    }
}
