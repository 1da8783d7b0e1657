/*
 * An AppEvent that carries whether the user is authorized. Two instances are equal exactly when
 * that flag matches, and hashCode uses Boolean.hashCode, so equal events hash alike.
 */
package unnamed;

public final class CheckUserAuthorizedCompleted implements AppEvent {
    public final boolean isAuthorized;

    public CheckUserAuthorizedCompleted(boolean isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null.
        if (!(other instanceof CheckUserAuthorizedCompleted)) {
            return false;
        }
        CheckUserAuthorizedCompleted that = (CheckUserAuthorizedCompleted) other;
        return this.isAuthorized == that.isAuthorized;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isAuthorized);
    }

    @Override
    public final String toString() {
        return "CheckUserAuthorizedCompleted(isAuthorized=" + this.isAuthorized + ")";
    }
}
