/*
 * Looks up a PointF by an int id.
 */
package unnamed;

import android.graphics.PointF;

public interface PointProvider {
    PointF getPoint(int id);
}
