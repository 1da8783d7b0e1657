/*
 * Singleton notification kind whose instances all compare equal, hash to the same fixed value and
 * print as StatusChange.
 */
package unnamed;

public final class StatusChange extends NotificationKind {
    public static final StatusChange INSTANCE = new StatusChange();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any StatusChange, not only INSTANCE, equals this one; the fixed hashCode keeps that
        // consistent.
        if (!(obj instanceof StatusChange)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1395706775;
    }

    @Override
    public final String toString() {
        return "StatusChange";
    }
}
