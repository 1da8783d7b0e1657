/*
 * A view command that carries four optional padding values, one per side, with value equality and
 * a hash over those four values only.
 */
package unnamed;

import java.util.Objects;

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
            // Any side may be null; sides are compared null-safely here and in hashCode.
            if (Objects.equals(this.left, paddingAction.left) && Objects.equals(this.top, paddingAction.top) && Objects.equals(this.right, paddingAction.right) && Objects.equals(this.bottom, paddingAction.bottom)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each side is folded in as a 31-step chain, and a null side counts as 0.
        int hashCode = Objects.hashCode(this.left) * 31;
        int hashCode2 = (Objects.hashCode(this.top) + hashCode) * 31;
        int hashCode3 = (Objects.hashCode(this.right) + hashCode2) * 31;
        // 961 is 31*31, which leaves one zero slot before the constant Boolean.hashCode(false) of
        // 1237. All sides null gives 1237; left=1 with the others null gives 29791*961 + 1237 =
        // 28630388.
        return Boolean.hashCode(false) + ((Objects.hashCode(this.bottom) + hashCode3) * 961);
    }

    @Override
    public final String toString() {
        // Duration and isSkippable are printed as fixed text; no field holds them.
        return "SetPadding(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ", durationMilliseconds=null, isSkippable=false)";
    }
}
