/*
 * Updates one animation frame of the FloatingActionButton held in host.s from the animator's
 * current float. That value goes with stored start and end values into ph helpers, which set the
 * button's alpha, its X and Y scale, host.p and a scale for the image matrix. The same Matrix is
 * reused on every frame: it goes first to host.a and then to the button, so whatever host.a leaves
 * in it is what the button shows.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class zr2 implements ValueAnimator.AnimatorUpdateListener {
    public final ds2 a;
    public final float b;
    public final float c;
    public final float d;
    public final float e;
    public final float f;
    public final float i;
    public final float t;
    public final Matrix v;

    public zr2(ds2 host, float startAlpha, float endAlpha, float startScaleX, float endScale, float startScaleY, float startMatrixScale, float endMatrixScale, Matrix matrix) {
        this.a = host;
        this.b = startAlpha;
        this.c = endAlpha;
        this.d = startScaleX;
        this.e = endScale;
        this.f = startScaleY;
        this.i = startMatrixScale;
        this.t = endMatrixScale;
        this.v = matrix;
    }

    @Override
    // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast to Float means the animator must produce float values; any other value type
        // throws ClassCastException.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        ds2 host = this.a;
        FloatingActionButton floatingActionButton = host.s;
        floatingActionButton.setAlpha(ph.b(this.b, this.c, 0.0f, 0.2f, floatValue));
        float startScaleX = this.d;
        float endScale = this.e;
        floatingActionButton.setScaleX(ph.a(startScaleX, endScale, floatValue));
        // X and Y start from separate values (d and f) but both end at e.
        floatingActionButton.setScaleY(ph.a(this.f, endScale, floatValue));
        float startMatrixScale = this.i;
        float endMatrixScale = this.t;
        host.p = ph.a(startMatrixScale, endMatrixScale, floatValue);
        float scale = ph.a(startMatrixScale, endMatrixScale, floatValue);
        Matrix matrix = this.v;
        host.a(scale, matrix);
        floatingActionButton.setImageMatrix(matrix);
    }
}
