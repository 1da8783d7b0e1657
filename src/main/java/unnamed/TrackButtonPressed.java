/*
 * Tracked action for a button press, identified by its type string alone: two instances are equal
 * when their types are equal, and the hash is the type's hash.
 */
package unnamed;

public final class TrackButtonPressed implements TrackedAction {
    public final String type;

    public TrackButtonPressed(String type) {
        this.type = type;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // type must not be null, since both equals and hashCode call methods on it.
            if (!(obj instanceof TrackButtonPressed) ||
                    !this.type.equals(((TrackButtonPressed)obj).type)) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public final String toString() {
        return LayoutInflaterUtils.concat("TrackButtonPressed(type=", this.type, ")");
    }

    @Override
    public final int hashCode() {
        return this.type.hashCode();
    }
}
