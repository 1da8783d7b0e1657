/*
 * Recognizes a two-finger horizontal drag: onMove adds the change in the x midpoint of the first
 * two tracked pointers to totalDelta, isPointerActive reports progress only once that sum reaches
 * minDistance in either direction, and isGestureValid consults the angle of the pointer pair's
 * vector. resetState zeroes the sum for the next gesture, and getAllowedPointers exposes the
 * shared one-entry set.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashSet;

public final class TwoFingerGestureDetector extends TouchGestureDetector {
    public static final HashSet allowedPointers;
    public float angleThreshold;
    public float minDistance;
    public float totalDelta;

    static {
        HashSet hashSet = new HashSet();
        allowedPointers = hashSet;
        hashSet.add(14);
    }

    @Override
    public final boolean isPointerActive(int gesture) {
        // The gesture argument is ignored; the base check always runs with 14, the only entry in
        // allowedPointers.
        return Math.abs(this.totalDelta) >= this.minDistance && super.isPointerActive(14);
    }

    // Accumulates the horizontal movement of the midpoint between the two pointers.
    @Override
    public final boolean onMove() {
        MotionEvent event = this.currentEvent;
        ArrayList arrayList = this.pointerIds;
        float x = (event.getX(event.findPointerIndex(((Integer) arrayList.get(0)).intValue())) + event.getX(event.findPointerIndex(((Integer) arrayList.get(1)).intValue()))) / 2.0f;
        MotionEvent event2 = this.previousEvent;
        // The delta is previous minus current, so leftward motion counts as positive: midpoints of
        // 150 and then 140 give 10.
        float xDelta = ((event2.getX(event2.findPointerIndex(((Integer) arrayList.get(0)).intValue())) + event2.getX(event2.findPointerIndex(((Integer) arrayList.get(1)).intValue()))) / 2.0f) - x;
        this.totalDelta += xDelta;
        if (this.inProgress && xDelta != 0.0f) {
            throw LayoutInflaterUtils.createException(this.errorCode);
        }
        if (isPointerActive(14)) {
            throw LayoutInflaterUtils.createException(this.errorCode);
        }
        return false;
    }

    @Override
    public final boolean isGestureValid() {
        if (!super.isGestureValid()) {
            ArrayList arrayList = this.pointerIds;
            PointerPair pair = new PointerPair((Integer) arrayList.get(0), (Integer) arrayList.get(1));
            // The angle is folded into 0 to 180 degrees and measured from 90; for dx 1 and dy 10
            // it is about 84.3, so a threshold of 10 rejects it. This check runs only when the
            // base validation fails.
            PointerVector vector = (PointerVector) this.pointerVectors.get(pair);
            // Rejects the gesture when the pointers are lined up close to vertically.
            if (Math.abs(Math.toDegrees(Math.abs(Math.atan2(vector.dy, vector.dx))) - 90.0d) <= this.angleThreshold) {
                return false;
            }
        }
        return true;
    }

    public TwoFingerGestureDetector(Context context, GestureManager manager) {
        super(context, manager);
    }

    @Override
    public final void resetState() {
        this.totalDelta = 0.0f;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        throw LayoutInflaterUtils.createException(this.errorCode);
    }

    @Override
    public final HashSet getAllowedPointers() {
        return allowedPointers;
    }
}
