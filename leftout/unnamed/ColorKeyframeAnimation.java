/*
 * A keyframe animation that yields float values. getCurrentValue takes the current keyframe and
 * its eased progress. interpolate resolves them through an optional value callback, or else blends
 * the keyframe's start and end linearly.
 */
package unnamed;

import java.util.List;

public final class ColorKeyframeAnimation extends KeyframeAnimationBase {
    public ColorKeyframeAnimation(List list) {
        super(list);
    }

    public final float getCurrentValue() {
        return interpolate(currentKeyframe(), interpolatedProgress());
    }

    public final float interpolate(AnimationKeyframe keyframe, float f) {
        Object startValue = keyframe.startValue;
        Object endValue = keyframe.endValue;
        if (startValue != null && endValue != null) {
            KeyframeValueCallback callback = this.valueCallback;
            // A non-null result from the callback replaces the built-in blend; a null result falls
            // through to it.
            if (callback != null) {
                Float value = (Float) callback.resolve(keyframe.startFrame, keyframe.endFrame, (Float) startValue, (Float) endValue, f, linearProgress(), this.progress);
                if (value != null) {
                    return value;
                }
            }
            // -3987645.8f marks a value that has not been cached yet.
            if (keyframe.startValueFloat == -3987645.8f) {
                // Each boxed value is unboxed once and cached on the keyframe for later frames.
                keyframe.startValueFloat = ((Float) startValue).floatValue();
            }
            float start = keyframe.startValueFloat;
            if (keyframe.endValueFloat == -3987645.8f) {
                keyframe.endValueFloat = ((Float) endValue).floatValue();
            }
            // For example, start 10, end 20 and f 0.25 give 12.5.
            return Interpolation.lerp(start, keyframe.endValueFloat, f);
        }
        // If either value is missing, a warning is logged and 0 is returned.
        Preconditions.warn("Missing values for keyframe.");
        return 0.0f;
    }

    @Override
    public final Object getValue(AnimationKeyframe keyframe, float f) {
        return Float.valueOf(interpolate(keyframe, f));
    }
}
