package unnamed

import com.google.gson.Gson
import com.priravik.tea.Reducer as StoreCreator
import com.priravik.tea.createStore
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.provider.ContactsContract
import android.view.ViewGroup

import com.priravik.analytics.data.room.AnalyticsDatabase_Impl
import com.priravik.feature.about.ui.AboutActivity
import com.priravik.feature.app_update.AppUpdateActivity
import com.priravik.feature.cancel.type.ui.CancelReasonsActivity
import com.priravik.feature.chat.ticket.ChatTicketFragment
import com.priravik.priravik.feature.address_text_search.AddressTextSearchActivity
import com.priravik.priravik.feature.cities.CitiesActivity
import com.priravik.priravik.feature.confirm_driver.ConfirmDriverActivity
import com.priravik.priravik.feature.cpf.CPFActivity
import com.priravik.priravik.feature.delivery.DeliveryOptionsPanel
import com.priravik.priravik.feature.feedback.bindtrip.BindTripFragment
import com.priravik.priravik.feature.kaspro.CreateKasproConfirmCodeFragment
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity
import com.priravik.priravik.feature.trip.call.CallMethodsPanel
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.feature.trip.cancel.actions.CancelTripActionsPanel
import com.priravik.priravik.ui.fragments.BottomSheetListDialogFragment

import java.util.Locale

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class TaskFunction(
    @JvmField val target: Any?,
    @JvmField val taskId: Int
) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // taskId picks the body to run, and target must be of the type that branch casts to,
        // otherwise the cast throws ClassCastException.
        return when (taskId) {
            0 -> {
                val factory = (target as AboutActivity).storeFactory
                createStore(
                    AboutState(PageType.ABOUT, PageContent()),
                    listOf(AboutLoadAction),
                    factory.handlers.toList(),
                    factory.reducer
                )
            }

            1 -> (target as ClientProvider).clientProvider.get()
            2 -> {
                val activity = target as AdditionalOptionsActivity
                // If launching the picker throws, the failure is reported through
                // onContactPickFailed. If there is no launcher, nothing is launched and no failure
                // is reported.
                val result = runCatching {
                    Intent(Intent.ACTION_PICK).apply {
                        type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                        activity.contactPickerLauncher?.launch(this)
                    }
                }
                if (result.exceptionOrNull() != null) {
                    activity.onContactPickFailed(ActivityActionFunction(activity, 2))
                }
                Unit
            }

            3 -> NestedTaskFunction(target as AddressTextSearchActivity, 2)
            4 -> AnalyticsStorage(target as AnalyticsDatabase_Impl)
            5 -> {
                val settings = (target as AppIconManager).settings
                // A missing or malformed APP_ICONS value gives an empty list instead of an
                // exception. Null and empty entries are dropped.
                val icons = runCatching {
                    Gson().fromJson<List<String>>(
                        settings.getValue("APP_ICONS").asString(),
                        StringListTypeToken().type
                    )
                }.getOrNull() as List<*>?
                icons?.filterNotNull()?.filter { (it as String).isNotEmpty() } ?: emptyList<Any>()
            }

            6 -> NestedTaskFunction(target as AppUpdateActivity, 3)
            7 -> ArrayWrapper(target as Array<Any?>, 1)
            8 -> {
                val fragment = target as BindTripFragment
                TripBindingController(fragment.requireContext(), fragment)
            }

            9 -> {
                val settings = (target as PinCodeViewModel).settings
                var mode = BiometricsMode.DISABLED
                // A blank or unrecognised value leaves biometrics DISABLED. Locale.ROOT keeps the
                // enum lookup from depending on the device locale's casing rules.
                val value = ValueUtils.asString(settings.getValue("USE_BIOMETRICS")).takeIf { !it.isBlank() }
                if (value != null) {
                    val name = value.uppercase(Locale.ROOT)
                    runCatching { enumValueOf<BiometricsMode>(name) }.getOrNull()?.let { mode = it }
                }
                mode
            }

            10 -> {
                val context = (target as ContextHolder).context
                LazyContextValue(ContextFunction(context, 0))
            }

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

            12 -> {
                val activity = target as CPFActivity
                AnalyticsTracker.trackEvent("cConfirmCPFNumber", null, 6, activity.viewModel.analytics)
                Unit
            }

            13 -> {
                val fragment: BottomSheetListDialogFragment = target as CallMethodsPanel
                // Changing layoutParams in place does not trigger a layout pass, so requestLayout
                // is needed for WRAP_CONTENT to take effect.
                fragment.contentContainer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                fragment.contentContainer.requestLayout()
                Unit
            }

            14 -> (target as RepositoryProvider).repositoryProvider.get()
            15 -> {
                val activity = target as CancelReasonsActivity
                val storeFactory = activity.storeFactory
                val intent = activity.intent
                // If the intent or the extra is missing, the trip id is -1.
                val tripId = intent?.getLongExtra("ARG_TRIP_ID", -1L) ?: -1L
                createStore(
                    CancelReasonsState(tripId, false, emptyList<Any>(), null),
                    listOf(LoadCancelReasons(tripId)),
                    (storeFactory.handlers as Set<*>).toList(),
                    storeFactory.reducer as StoreCreator
                )
            }

            16 -> NestedTaskFunction(target as CancelReasonsPanel, 4)
            17 -> NestedTaskFunction(target as CancelTripActionsPanel, 5)
            18 -> {
                (target as ChatTicketFragment).viewModel.onIntent(ChatTicketUiIntent.AppearAnalytics)
                Unit
            }

            19 -> NestedTaskFunction(target as CitiesActivity, 7)
            20 -> {
                val search = (target as CitySelectFragment).viewModel.search
                // The event is tracked only when the search came from real user interaction.
                if (search.hasRealUserInteraction) {
                    AnalyticsTracker.trackEvent("cSearchCity", null, 6, search.analytics)
                }
                Unit
            }

            21 -> NestedTaskFunction(target as ConfirmDriverActivity, 8)
            22 -> (target as TopUpMethodBinding).open(":memory:")
            23 -> {
                var region = target as PhoneRegion
                // Codes are looked up without variants
                if (!(region.variants as List<*>).isEmpty()) {
                    region = PhoneRegion(region.countryCode, region.regionName, emptyList<Any>())
                }
                val code = PhoneCodes.codes[region]
                // An unknown region gives null. A known region gives its code prefixed with "+".
                if (code != null) "+$code" else null
            }

            24 -> {
                val factory = (target as CopyrightFragment).viewStore!!
                createStore(
                    AboutState(PageType.ABOUT, PageContent()),
                    listOf(AboutLoadAction),
                    factory.handlers.toList(),
                    factory.reducer
                )
            }

            25 -> {
                (target as EventSubject).callback = null
                Unit
            }

            26 -> {
                val analytics = (target as CreateKasproConfirmCodeFragment).analytics
                val tracker = analytics.tracker as EventTracker
                val params = java.util.Collections.singletonMap("phone", analytics.phone())
                tracker.track(AnalyticsEvent("cKasproCode", params, true))
                Unit
            }

            27 -> (target as InteractorProvider).interactorProvider.get()
            28 -> NestedTaskFunction(target as DeliveryOptionsPanel, 9)

            else -> ValueWrapper.wrap((target as ValueHolder).value)
        }
    }
}
