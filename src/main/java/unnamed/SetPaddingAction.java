package unnamed;

public final class SetPaddingAction implements ViewCommand {
    public final Integer left;
    public final Integer top;
    public final Integer right;
    public final Integer bottom;

    public SetPaddingAction(Integer left, Integer top, Integer right, Integer bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof SetPaddingAction) {
            SetPaddingAction paddingAction = (SetPaddingAction) other;
            // All four sides must be non-null; a null side throws NullPointerException here and in
            // hashCode.
            if (this.left.equals(paddingAction.left) && this.top.equals(paddingAction.top) && this.right.equals(paddingAction.right) && this.bottom.equals(paddingAction.bottom)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.left.hashCode() * 31;
        int hashCode2 = (this.top.hashCode() + hashCode) * 31;
        int hashCode3 = (this.right.hashCode() + hashCode2) * 31;
        // Boolean.hashCode(false) adds 1237, so with every side 0 the hash is exactly 1237.
        return Boolean.hashCode(false) + ((this.bottom.hashCode() + hashCode3) * 961);
    }

    @Override
    public final String toString() {
        // The duration and skippable flag are always reported as null and false; this class has no
        // fields for them.
        return "SetPadding(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ", durationMilliseconds=null, isSkippable=false)";
    }
}
