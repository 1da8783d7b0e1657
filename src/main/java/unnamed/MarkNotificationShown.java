/*
 * A command value carrying one notification uuid; equality, hash code and text form depend only on
 * that uuid.
 */
package unnamed;

public final class MarkNotificationShown implements NotificationCommand {
    public final String uuid;

    public MarkNotificationShown(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference is equal at once; otherwise the other object must be of this class
        // and hold an equal uuid.
        if (this != obj) {
            if (!(obj instanceof MarkNotificationShown)) {
                return false;
            }
            if (!uuid.equals(((MarkNotificationShown) obj).uuid)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public final String toString() {
        return "MarkNotificationShown(uuid=" + uuid + ")";
    }
}
