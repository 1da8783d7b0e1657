package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.res.ResourcesCompat
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import kotlinx.coroutines.runBlocking

// what the map label (ResourceHelper.createBitmap, back from ResourceHelperLeftOut) reads.

/** An icon fetched by coil from [url], else [fallbackUrl], at a size; null when neither loads. [kind] is the caller's case. */
class BitmapLoader(val kind: Int, val context: Context, val url: String?, val fallbackUrl: String?) {
    fun load(width: Int, height: Int): Bitmap? = listOfNotNull(url, fallbackUrl).firstNotNullOfOrNull { data ->
        val request = ImageRequest.Builder(context).data(data).size(width, height).allowHardware(false).build()
        ((runBlocking { context.imageLoader.execute(request) } as? SuccessResult)?.drawable as? BitmapDrawable)?.bitmap
    }
}

object BitmapUtils {
    /** [top] over [bottom], each centred (the label above the point's symbol); the one there is when the other is null. */
    fun combine(top: Bitmap?, bottom: Bitmap?): Bitmap? {
        if (top == null || bottom == null) return top ?: bottom
        val width = maxOf(top.width, bottom.width)
        val out = Bitmap.createBitmap(width, top.height + bottom.height, Bitmap.Config.ARGB_8888)
        Canvas(out).apply {
            drawBitmap(top, (width - top.width) / 2f, 0f, null)
            drawBitmap(bottom, (width - bottom.width) / 2f, top.height.toFloat(), null)
        }
        return out
    }
}

object FontResources {
    fun getFont(id: Int, context: Context) = ResourcesCompat.getFont(context, id)
}
