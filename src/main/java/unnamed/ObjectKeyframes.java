/*
 * Keyframes over arbitrary objects that animate through a ColorEvaluator, with a new one built on
 * each createEvaluator call.
 */
package unnamed;

import android.animation.TypeEvaluator;

public final class ObjectKeyframes extends KeyframesBase {
    public ObjectKeyframes(Object[] objectArr, KeyframeValues values, int i) {
        super(objectArr, values, i);
    }

    @Override // unnamed.KeyframesBase
    public final TypeEvaluator createEvaluator() {
        return new ColorEvaluator();
    }
}
