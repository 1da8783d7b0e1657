package unnamed

import android.graphics.Bitmap

/** Draws a map marker's icon at the marker's size in pixels; null when it cannot. */
interface IconFactory {
    fun createBitmap(width: Int, height: Int): Bitmap?
}
