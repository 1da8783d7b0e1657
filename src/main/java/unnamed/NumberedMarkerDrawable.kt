/*
 * Draws a marker into a new ARGB bitmap of the requested size: the icon stretched to fill it, then
 * the label centred. Any exception, such as Bitmap.createBitmap's for a zero size, gives null
 * instead of a crash.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable

/**
 * A route point's icon with its number drawn in the middle, in [textColor]; the number is
 * 1/[textSizeDivisor] of the icon's height.
 */
class NumberedMarkerDrawable(
    private val drawable: Drawable?,
    private val label: String,
    private val textColor: Int,
    private val textSizeDivisor: Int,
) : IconFactory {

    override fun createBitmap(width: Int, height: Int): Bitmap? = runCatching {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable?.setBounds(0, 0, width, height)
        drawable?.draw(canvas)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor
            textAlign = Paint.Align.CENTER
            textSize = height.toFloat() / textSizeDivisor
            typeface = Typeface.DEFAULT_BOLD
        }
        // Subtracting half of descent plus ascent centres the text vertically: with ascent -30 and
        // descent 8 on a height of 100, the baseline sits at 50 + 11 = 61.
        canvas.drawText(label, width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2f, paint)
        bitmap
    }.getOrNull()
}
