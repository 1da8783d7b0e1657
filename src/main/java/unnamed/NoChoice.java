/*
 * Shares a single NO instance named "no" with the value 10.
 */
package unnamed;

public final class NoChoice extends DialogEventBase {

    public static final NoChoice NO = new NoChoice("no", 10);

    public NoChoice(String name, int i) {
        super(name, i);
    }
}
