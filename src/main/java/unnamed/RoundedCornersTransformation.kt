/*
 * Produces a bitmap of the requested size that shows the input scaled by the FILL factor and
 * centred, with each corner rounded by its own radius. transform first works out the output
 * dimensions. It then paints the input through a shader whose matrix scales and centres it,
 * filling a rounded-rect path on a cleared canvas. The cache key, equals and hashCode depend only
 * on the four radii, so instances with equal radii are interchangeable.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import coil.size.Dimension.Pixels
import coil.size.Scale
import coil.size.Size
import coil.transform.Transformation
import kotlin.math.roundToInt

/** coil's Dimension.Pixels holds its size as px. */
private val Pixels.pixels: Int get() = px

private object MathUtils {
    fun roundToInt(value: Double): Int = value.roundToInt()
}

class RoundedCornersTransformation(
    val topLeft: Float,
    val topRight: Float,
    val bottomLeft: Float,
    val bottomRight: Float
) : Transformation {

    /**
     * The radius check runs while the key is built, so a negative radius makes construction throw
     * IllegalStateException.
     */
    override val cacheKey: String = "${RoundedCornersTransformation::class.java.name}-$topLeft,$topRight,$bottomLeft,$bottomRight".also {
        check(topLeft >= 0 && topRight >= 0 && bottomLeft >= 0 && bottomRight >= 0) {
            "All radii must be >= 0."
        }
    }

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        val (outputWidth, outputHeight) = when (size) {
            Size.ORIGINAL -> input.width to input.height
            else -> {
                val outputWidth = size.width
                val outputHeight = size.height
                // Both dimensions known means the output takes exactly those pixel sizes, whatever
                // the input's aspect ratio.
                if (outputWidth is Pixels && outputHeight is Pixels) {
                    outputWidth.pixels to outputHeight.pixels
                } else {
                    // Undefined dimensions are passed as Int.MIN_VALUE.
                    val scale = UiUtils.computeScale(
                        input.width,
                        input.height,
                        if (outputWidth is Pixels) outputWidth.pixels else Int.MIN_VALUE,
                        if (outputHeight is Pixels) outputHeight.pixels else Int.MIN_VALUE,
                        Scale.FILL
                    )
                    // Example: for a 400×200 input with width 100 and height undefined, a scale of
                    // 0.25 gives a 100×50 output.
                    MathUtils.roundToInt(input.width * scale) to MathUtils.roundToInt(scale * input.height)
                }
            }
        }

        val inputBitmap = Bitmap.createBitmap(outputWidth, outputHeight, input.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(inputBitmap)
        // Clearing to transparent leaves everything outside the rounded path fully transparent in
        // the result.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR)

        val matrix = Matrix()
        val scale = UiUtils.computeScale(input.width, input.height, outputWidth, outputHeight, Scale.FILL).toFloat()
        // Example: for a 400×200 input on a 100×100 output with scale 0.5, the scaled image is
        // 200×100. The translation (-50, 0) centres it and trims the sides. preScale applies
        // before the translation.
        matrix.setTranslate((outputWidth - input.width * scale) / 2, (outputHeight - input.height * scale) / 2)
        matrix.preScale(scale, scale)

        // CLAMP repeats edge pixels wherever the scaled image does not cover the canvas.
        val shader = BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply { setLocalMatrix(matrix) }
        paint.shader = shader

        // Radii in clockwise order starting at the top-left corner.
        val radii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
        val rect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        // Each corner uses the same radius on both axes, so the arcs are circular.
        val path = Path().apply { addRoundRect(rect, radii, Path.Direction.CW) }
        canvas.drawPath(path, paint)

        return inputBitmap
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is RoundedCornersTransformation &&
            topLeft == other.topLeft &&
            topRight == other.topRight &&
            bottomLeft == other.bottomLeft &&
            bottomRight == other.bottomRight
    }

    override fun hashCode(): Int {
        var result = topLeft.hashCode()
        result = 31 * result + topRight.hashCode()
        result = 31 * result + bottomLeft.hashCode()
        result = 31 * result + bottomRight.hashCode()
        return result
    }
}
