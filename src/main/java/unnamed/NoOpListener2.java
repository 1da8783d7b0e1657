/*
 * A d99 implementation that does nothing: a ignores its arguments, b returns 0 and c returns
 * Java's shared immutable empty set.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class NoOpListener2 extends d99 {

    @Override
    public final void a(zna target, qna source) {
    }

    @Override
    public final int b() {
        return 0;
    }

    @Override
    public final Set c() {
        return Collections.EMPTY_SET;
    }
}
