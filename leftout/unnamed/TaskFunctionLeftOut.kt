/*
 * The kinds of TaskFunction's invoke that nothing in the tree constructs (DECISION 2), moved here
 * verbatim so that the built kinds (0, 2, 5, 9, 12, 14, 15, 20, 24) and the view-model factory
 * producers (3, 6, 16, 17, 19, 21, 28: ScreenViewModelFactory of the screen) compile: 11 is coil's
 * BitmapFactoryDecoder (library internals; it reads decodeOptions/imageSource, which the built
 * RemoteRequest, a class of the app's own, does not have), 4 is the Room-generated
 * AnalyticsDatabase_Impl's lazy DAO (the build generates its own Impl), 7 is kotlin-stdlib's
 * Array.withIndex iterator lambda (ArrayIteratorKt.iterator, javap), 22 is room-runtime's
 * ConnectionPoolImpl single-connection factory (driver.open, reached only with ":memory:", javap),
 * library copies alone now (25 and the else went back; 8, BindTripFragment's rides adapter;
 * 1 and 27, the lazies of a ClientProvider's and an InteractorProvider's provider; 18, the ticket chat's
 * appearance intent; 10 and 23, over TaskFunctionTypes.kt). Left out of the
 * build (see the README's list).
 */
package unnamed

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.provider.ContactsContract
import com.priravik.analytics.data.room.AnalyticsDatabase_Impl
import com.priravik.feature.chat.ticket.ChatTicketFragment
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

            4 -> AnalyticsStorage(target as AnalyticsDatabase_Impl)
            7 -> ArrayWrapper(target as Array<Any?>, 1)
            11 -> {
                val decoder = target as RemoteRequest
                val options = BitmapFactory.Options()
                val decodeOptions = decoder.decodeOptions
                val imageSource = decoder.imageSource
                val safeSource = ExceptionCapturingSource(imageSource.source())
                val buffer = SourceBuffer(safeSource)

                // Read only the image bounds from a peeked copy of the stream
                options.inJustDecodeBounds = true
                BitmapFactory.decodeStream(BufferInputStream(buffer.peek(), 3), null, options)
                // Read failures are captured by ExceptionCapturingSource instead of reaching
                // BitmapFactory, so they are rethrown here as themselves rather than showing up
                // only as a null or partial decode.
                safeSource.exception?.let { throw it }
                options.inJustDecodeBounds = false

                val outMimeType = options.outMimeType
                val readExif = when (decoder.orientationPolicy) {
                    OrientationPolicy.RESPECT_PERFORMANCE ->
                        outMimeType != null && ExifMimeTypes.supportedMimeTypes.contains(outMimeType)

                    OrientationPolicy.IGNORE -> false
                    OrientationPolicy.RESPECT_ALL -> true
                }
                val orientation = if (readExif) {
                    val exif = ExifReader(ExifStream(BufferInputStream(buffer.peek(), 3)))
                    val flipAttribute = exif.findAttribute("Orientation")
                    val flipValue = if (flipAttribute != null) {
                        try {
                            flipAttribute.intValue(exif.byteOrder)
                        } catch (e: NumberFormatException) {
                            1
                        }
                    } else {
                        1
                    }
                    // EXIF values 2, 4, 5 and 7 are the mirrored orientations. A missing or
                    // unparsable tag counts as 1, which means no flip and no rotation.
                    val isFlipped = flipValue == 2 || flipValue == 7 || flipValue == 4 || flipValue == 5
                    val rotationAttribute = exif.findAttribute("Orientation")
                    val rotationValue = if (rotationAttribute != null) {
                        try {
                            rotationAttribute.intValue(exif.byteOrder)
                        } catch (e: NumberFormatException) {
                            1
                        }
                    } else {
                        1
                    }
                    // Mirrored values share a rotation with their unmirrored pair, so 4 becomes a
                    // flip plus 180 and 7 becomes a flip plus 90.
                    val rotation = when (rotationValue) {
                        3, 4 -> 180
                        5, 8 -> 270
                        6, 7 -> 90
                        else -> 0
                    }
                    OrientationInfo(rotation, isFlipped)
                } else {
                    OrientationInfo.NONE
                }
                val rotationDegrees = orientation.rotationDegrees
                val isFlipped = orientation.isFlipped
                safeSource.exception?.let { throw it }

                options.inMutable = false
                val colorSpace = decodeOptions.colorSpace
                val context = decodeOptions.context
                val size = decodeOptions.size
                if (colorSpace != null) {
                    options.inPreferredColorSpace = colorSpace
                }
                options.inPremultiplied = decodeOptions.premultiplied
                var config: Bitmap.Config? = decodeOptions.config
                // Hardware bitmaps can't be drawn into, so a transformed image needs a software config
                if ((isFlipped || rotationDegrees > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
                    config = Bitmap.Config.ARGB_8888
                }
                // RGB_565 has no alpha channel, so it is only chosen for JPEG, which carries none.
                if (decodeOptions.allowRgb565 && config == Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg") {
                    config = Bitmap.Config.RGB_565
                }
                val outConfig = options.outConfig
                options.inPreferredConfig =
                    if (outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) {
                        Bitmap.Config.RGBA_F16
                    } else {
                        config
                    }

                val metadata = imageSource.metadata()
                // With density metadata and the original size, BitmapFactory does the scaling
                // itself from the source density to the display density.
                if (metadata is DensityMetadata && size == TargetSize.ORIGINAL) {
                    options.inSampleSize = 1
                    options.inScaled = true
                    options.inDensity = metadata.density
                    options.inTargetDensity = context.resources.displayMetrics.densityDpi
                } else if (options.outWidth <= 0 || options.outHeight <= 0) {
                    options.inSampleSize = 1
                    options.inScaled = false
                } else {
                    val outWidth = options.outWidth
                    val outHeight = options.outHeight
                    // For 90 and 270 the target is compared with the dimensions after rotation, so
                    // the stored width and height are swapped.
                    val isSideways = rotationDegrees == 90 || rotationDegrees == 270
                    val srcWidth = if (isSideways) outHeight else outWidth
                    val srcHeight = if (isSideways) outWidth else outHeight
                    val scale = decodeOptions.scale
                    val dstWidth = if (size == TargetSize.ORIGINAL) {
                        srcWidth
                    } else {
                        Dimensions.toPx(size.width, scale)
                    }
                    val dstHeight = if (size == TargetSize.ORIGINAL) {
                        srcHeight
                    } else {
                        Dimensions.toPx(size.height, scale)
                    }
                    // highestOneBit rounds down to a power of two, for example 4000/1000 gives 4
                    // and 3000/1000 gives 2. An upscale gives 0, which coerceAtLeast turns into 1.
                    val widthInSampleSize = Integer.highestOneBit(srcWidth / dstWidth)
                    val heightInSampleSize = Integer.highestOneBit(srcHeight / dstHeight)
                    // FILL takes the smaller sample so both sides stay at least as large as the
                    // target. FIT takes the larger so both sides fit inside it.
                    val sampleSize = when (scale) {
                        ScaleMode.FILL -> min(widthInSampleSize, heightInSampleSize)
                        ScaleMode.FIT -> max(widthInSampleSize, heightInSampleSize)
                    }.coerceAtLeast(1)
                    options.inSampleSize = sampleSize

                    // Remaining scale factor after sampling
                    val widthRatio = dstWidth / (srcWidth / sampleSize.toDouble())
                    val heightRatio = dstHeight / (srcHeight / sampleSize.toDouble())
                    var multiplier = when (scale) {
                        ScaleMode.FILL -> max(widthRatio, heightRatio)
                        ScaleMode.FIT -> min(widthRatio, heightRatio)
                    }
                    // With inexact sizes allowed, the image is never enlarged beyond its sampled
                    // size.
                    if (decodeOptions.allowInexactSize && multiplier > 1.0) {
                        multiplier = 1.0
                    }
                    val isExact = multiplier == 1.0
                    options.inScaled = !isExact

                    // Express the multiplier as a density ratio, keeping one side at Int.MAX_VALUE for precision
                    if (!isExact) {
                        if (multiplier > 1.0) {
                            // BitmapFactory scales by inTargetDensity / inDensity. A multiplier of
                            // 2.0 gives about 1073741824 / Int.MAX_VALUE inverted, which is a
                            // factor of 2.
                            options.inDensity = (Int.MAX_VALUE / multiplier).roundToInt()
                            options.inTargetDensity = Int.MAX_VALUE
                        } else {
                            options.inDensity = Int.MAX_VALUE
                            options.inTargetDensity = (Int.MAX_VALUE * multiplier).roundToInt()
                        }
                    }
                }

                val decoded = buffer.use {
                    BitmapFactory.decodeStream(BufferInputStream(it, 3), null, options)
                }
                safeSource.exception?.let { throw it }
                var bitmap = decoded
                    ?: error("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")

                // Setting the bitmap's density to the display density stops BitmapDrawable from
                // rescaling it again.
                bitmap.density = context.resources.displayMetrics.densityDpi
                // Apply EXIF flip and rotation
                if (isFlipped || rotationDegrees > 0) {
                    val matrix = Matrix()
                    val centerX = bitmap.width / 2.0f
                    val centerY = bitmap.height / 2.0f
                    if (isFlipped) {
                        // post* calls apply in call order, so the mirror happens before the
                        // rotation. Swapping them gives the wrong result for values 5 and 7.
                        matrix.postScale(-1.0f, 1.0f, centerX, centerY)
                    }
                    if (rotationDegrees > 0) {
                        matrix.postRotate(rotationDegrees.toFloat(), centerX, centerY)
                    }
                    val rect = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                    matrix.mapRect(rect)
                    val left = rect.left
                    // Rotating about the centre can push the bounds off the origin. For a 400x200
                    // image turned 90 degrees the rect is left 100, top -100, so it is shifted by
                    // (-100, 100).
                    if (left != 0.0f || rect.top != 0.0f) {
                        matrix.postTranslate(-left, -rect.top)
                    }
                    // A quarter turn swaps the output width and height.
                    val transformed = if (rotationDegrees != 90 && rotationDegrees != 270) {
                        Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    }
                    Canvas(transformed).drawBitmap(bitmap, matrix, DecodeDefaults.paint)
                    // The source bitmap is not used after it has been drawn into the new one, so
                    // its pixels are released right away.
                    bitmap.recycle()
                    bitmap = transformed
                }
                val drawable = BitmapDrawable(context.resources, bitmap)
                // The flag is true when the result is not at source resolution, whether from
                // sampling or density scaling.
                DecodedImage(drawable, options.inSampleSize > 1 || options.inScaled)
            }


            22 -> (target as TopUpMethodBinding).open(":memory:")
}



