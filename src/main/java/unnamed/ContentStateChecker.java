/*
 * Wraps a k13 and reports eligibility from one fixed boolean test over it.
 */
package unnamed;

public final class ContentStateChecker extends t36 {
    public final k13 state;

    public ContentStateChecker(k13 contentState) {
        this.state = contentState;
    }

    @Override
    public final boolean isEligible() {
        k13 contentState = this.state;
        // Example: y() true with u() and t() both 0 passes only if x() and w().s() are both true;
        // y() false always fails.
        return contentState.y() && (contentState.u() > 0 || contentState.t() > 0 || (contentState.x() && contentState.w().s()));
    }
}
