/*
 * A singleton keyed type passed the key "email" that prints as "Email". Equality depends only on
 * the class, so all instances are equal and return the same constant hash code.
 */
package unnamed;

public final class EmailType extends IdBase {
    public static final EmailType INSTANCE = new EmailType("email");

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EmailType)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -733914560;
    }

    @Override
    public final String toString() {
        return "Email";
    }

    public EmailType(String str) {
        super(str);
    }
}
