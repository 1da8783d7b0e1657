/*
 * Shares a single NO instance named "no" with the value 22.
 */
package unnamed;

public final class NoChoiceAlt extends DialogEventBase {

    public static final NoChoiceAlt NO = new NoChoiceAlt("no", 22);

    public NoChoiceAlt(String name, int i) {
        super(name, i);
    }
}
