/*
 * Named CodeValue constants over SizedValue; each is its own instance, and other values can be
 * made through the public constructor.
 */
package unnamed;

public final class CodeValue extends SizedValue {
    public static final CodeValue Small = new CodeValue(21);
    public static final CodeValue Medium = new CodeValue(21);
    public static final CodeValue Large = new CodeValue(21);
    public static final CodeValue Extra = new CodeValue(21);

    public CodeValue(int value) {
        super(value);
    }
}
