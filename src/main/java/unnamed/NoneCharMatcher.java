/*
 * A matcher that rejects every character; the shared NONE instance prints as "CharMatcher.none()".
 */
package unnamed;

public final class NoneCharMatcher extends com.google.common.base.CharMatcher {
    public static final NoneCharMatcher NONE = new NoneCharMatcher();

    public NoneCharMatcher() {
        super();
    }

    @Override
    public final boolean matches(char c) {
        return false;
    }

    @Override
    public final String toString() {
        return "CharMatcher.none()";
    }
}
