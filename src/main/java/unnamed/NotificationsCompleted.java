/*
 * Carries a finished notifications list as a state value. Equality and the hash follow the list's
 * contents, and toString prints the list under the GetNotificationsCompleted label.
 */
package unnamed;

import java.util.ArrayList;

public final class NotificationsCompleted implements NotificationsState {
    public final ArrayList notifications;

    public NotificationsCompleted(ArrayList arrayList) {
        this.notifications = arrayList;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof NotificationsCompleted) {
                NotificationsCompleted notificationsCompleted = (NotificationsCompleted) obj;
                // A null list in this object throws NullPointerException here and in hashCode; a
                // null list only in the other object makes equals return false.
                if (this.notifications.equals(notificationsCompleted.notifications)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.notifications.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "GetNotificationsCompleted(data=" + this.notifications + ")";
    }
}
