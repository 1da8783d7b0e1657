/*
 * Forwards each matrix, bounds, visibility and alpha operation straight to the matching View or
 * ViewGroup method, all made public in Android API level 29.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

public final class ViewPropertyAccessor extends dr8 {
    @Override // unnamed.dr8
    public final void transformToGlobal(View view, Matrix matrix) {
        // Changes matrix in place to map view-local coordinates to global ones; nothing is
        // returned.
        view.transformMatrixToGlobal(matrix);
    }

    @Override // unnamed.dr8
    public final void transformToLocal(ViewGroup viewGroup, Matrix matrix) {
        viewGroup.transformMatrixToLocal(matrix);
    }

    @Override // unnamed.dr8
    public final void setLeftTopRightBottom(View view, int i, int i2, int i3, int i4) {
        // All four edges are set in one call, in left, top, right, bottom order.
        view.setLeftTopRightBottom(i, i2, i3, i4);
    }

    @Override // unnamed.dr8
    public final void setVisibility(View view, int i) {
        // Uses transition visibility rather than setVisibility.
        view.setTransitionVisibility(i);
    }

    @Override // unnamed.dr8
    public final float getAlpha(View view) {
        // Transition alpha is kept apart from the view's regular alpha; this pair reads and writes
        // only it.
        return view.getTransitionAlpha();
    }

    @Override // unnamed.dr8
    public final void setAlpha(View view, float f) {
        view.setTransitionAlpha(f);
    }
}
