/*
 * A singleton field id "surname" with type-only equality, a fixed hash and "Surname" as its
 * printed name.
 */
package unnamed;

public final class SurnameField extends IdBase {
    public static final SurnameField INSTANCE = new SurnameField("surname");

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Instances compare equal whatever string built them, in line with the constant hashCode.
        if (!(other instanceof SurnameField)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1132231041;
    }

    @Override
    public final String toString() {
        return "Surname";
    }

    public SurnameField(String str) {
        super(str);
    }
}
