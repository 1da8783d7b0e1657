/*
 * A single callback class plays one of several roles, chosen by the integer kind fixed at
 * construction. It can be an image-load target that fills an ImageView, the confirm-driver status
 * line or the edit-trip payment button. It can handle a dialog button, either validating and
 * saving the edit-text sheet or dismissing the denied-order panel. It can also check tariff
 * sign-in, render a map marker, match a descriptor, or turn a 403 backend error into
 * RegionNotAvailableException. Constructors put two collaborators into first and second, and each
 * member casts them back to the types its kind expects. A member must therefore only be called on
 * an instance built with the matching kind.
 */
package unnamed

import unnamed.CoroutineDispatchers
import unnamed.LayoutInflaterUtils
import unnamed.SectionCallbacks
import unnamed.DriverConfirmItem
import coil.target.Target
import coil.ImageLoader
import unnamed.GetStringSystemParameterUseCase as RegionSettingsRepository
import unnamed.CallCentreHolder as CurrentRegion
import unnamed.RenderedMarker as MapMarker
import unnamed.DescriptorName as ValueProvider
import android.content.Context
import android.content.res.XmlResourceParser
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.util.Patterns
import android.util.SparseArray
import android.util.Xml
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.graphics.drawable.toBitmap
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pyaterochka.client.R
import com.priravik.domain.model.common.BackendException
import com.priravik.feature.dialog.ui.EditTextBottomSheetDialog
import unnamed.EditTextConfig as EditTextParams
import com.priravik.feature.widget.OrderActionButtonView
import com.priravik.priravik.exceptions.RegionNotAvailableException
import com.priravik.priravik.feature.confirm_driver.ConfirmDriverActivity
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.order.DeniedCreateOrderPanel
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.Locale
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Shared holder of two values; [kind] selects which behaviour the members take.
 */
class CallbackDispatcher3 : Target, SectionCallbacks, AddressSearchViewModel.ErrorMapper, DrawableReporter {
    /**
     * Read by onAction, onSuccess and onError to pick a branch; it cannot change after
     * construction, so one instance keeps one role.
     */
    @JvmField
    val kind: Int

    /**
     * Untyped first collaborator; members cast it by kind, and a mismatch throws
     * ClassCastException unless the cast sits inside a runCatching block.
     */
    @JvmField
    var first: Any? = null

    /**
     * Untyped second collaborator, cast the same way as first.
     */
    @JvmField
    var second: Any? = null

    /**
     * Stores all three values exactly as given, for roles without a dedicated constructor.
     */
    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Here kind comes last, after the two collaborators.
     */
    constructor(firstMarker: ImageLoader, secondMarker: ImageLoader, first: Any?, second: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Takes second before first, so swapping the arguments at a call site swaps their roles.
     */
    constructor(second: Any?, first: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.second = second
        this.first = first
    }

    /**
     * Kind 2 serves checkTariffAuth: first gives the error text and second answers whether the
     * user is signed in.
     */
    constructor(resources: ResourceProvider, authStatus: CoroutineDispatchers) {
        kind = 2
        first = resources
        second = authStatus
    }

    /**
     * Kind 20 keeps only the context, and second stays null.
     */
    constructor(context: Context) {
        kind = 20
        first = context
        second = null
    }

    /**
     * Both collaborators stay null; they are var, so a caller can fill them in before any member
     * casts them.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Kind 9 stores the source and its listener.
     */
    constructor(source: ComponentSource, listener: ComponentListener) {
        kind = 9
        first = source
        second = listener
    }

    /**
     * Kind 8 serves matchesName: second is the descriptor for the identity check and first is a
     * lazy that reads that descriptor's name on first access and then caches it.
     */
    constructor(descriptor: LocalDescriptor) {
        kind = 8
        second = descriptor
        first = lazy(ValueProvider(descriptor, 23))
    }

    /**
     * Kind 13 serves toRegionNotAvailable: first supplies config values and second supplies the
     * user's region.
     */
    constructor(settings: RegionSettingsRepository, region: CurrentRegion) {
        kind = 13
        first = settings
        second = region
    }

    private fun skipPlaceholder(drawable: Drawable?) {}

    private fun skipError(drawable: Drawable?) {}

    private fun skipSuccess(drawable: Drawable?) {}

    private fun skipClear(drawable: Drawable?) {}

    /**
     * Kind 19 handles the denied-order panel; every other kind is treated as the edit-text sheet's
     * save button.
     */
    override fun onAction(which: Int) {
        when (kind) {
            19 -> {
                val panel = first as DeniedCreateOrderPanel
                panel.dismiss()
                val analytics = panel.analytics
                // The event is logged even when the panel has no listener, because the listener
                // call below is null-safe.
                LayoutInflaterUtils.logEvent("bBlkRegionCall", null, 6, analytics.tracker)
                val imageLoader = panel.imageLoader
                // second holds the call-centre number passed on to the listener.
                panel.listener?.onCallCenterClick(second as String)
            }
            else -> {
                val dialog = first as EditTextBottomSheetDialog
                val text = (dialog.binding.editText as TextInputEditText).text.toString()
                val params = dialog.params
                // valid starts true and any failing check clears it; with no params or no checks,
                // the text is saved as is, even when empty.
                var valid = true
                if (params != null) {
                    val checks = params.inputChecks
                    if (checks != null) {
                        // Checks run in list order, and a later failing check overwrites the
                        // earlier error text. Empty text with NOT_EMPTY and VALID_EMAIL shows only
                        // the empty-field error, because the email check skips empty text.
                        for (check in checks) {
                            when (check) {
                                EditCheck.NOT_EMPTY -> {
                                    if (text.isEmpty()) {
                                        (dialog.binding.inputLayout as TextInputLayout).setErrorIconDrawable(null)
                                        (dialog.binding.inputLayout as TextInputLayout).error = dialog.getString(R.string.field_empty)
                                        (dialog.binding.inputLayout as TextInputLayout).isErrorEnabled = true
                                        (dialog.binding.inputLayout as TextInputLayout).requestFocus()
                                        valid = false
                                    }
                                }
                                EditCheck.VALID_EMAIL -> {
                                    // Empty text passes this check, so a blank email is accepted
                                    // unless NOT_EMPTY is also listed.
                                    if (text.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                                        (dialog.binding.inputLayout as TextInputLayout).setErrorIconDrawable(null)
                                        (dialog.binding.inputLayout as TextInputLayout).error = dialog.getString(R.string.error_email)
                                        (dialog.binding.inputLayout as TextInputLayout).isErrorEnabled = true
                                        (dialog.binding.inputLayout as TextInputLayout).requestFocus()
                                        valid = false
                                    }
                                }
                            }
                        }
                    }
                }
                // On any failure the dialog stays open with the error shown; otherwise onSave
                // receives the text before the dialog is dismissed.
                if (valid) {
                    (second as EditTextParams).onSave.invoke(text)
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Kind 1 fills an ImageView, kinds 5 and 6 fill the confirm-driver status line, and every
     * other kind sets the edit-trip payment button icon.
     */
    override fun onSuccess(drawable: Drawable) {
        when (kind) {
            // This branch is not wrapped in runCatching, so a wrong collaborator type throws here.
            1 -> (second as ImageView).setImageDrawable(drawable)
            5 -> {
                val trip = first as CarConfirmItem
                val activity = second as ConfirmDriverActivity
                // Any failure while building the text or reaching the views is swallowed, leaving
                // the status line unchanged.
                runCatching {
                    val text = trip.buildDescription(activity, drawable.toBitmap())
                    (activity.binding.status as TextView).text = text
                    val statusView: View = activity.binding.status as TextView
                    val description = text.toString()
                    val plate = trip.carInfo?.details?.model?.plates?.firstOrNull()?.number ?: ""
                    // The spoken description swaps the "#plate#" marker for the first plate
                    // number, or for an empty string when there is none. For example, "Car
                    // #plate#" with plate A123 reads as "Car A123".
                    statusView.contentDescription = description.replace("#plate#", plate, false)
                }
            }
            // The SPANNABLE buffer type keeps the spans that buildTitle puts around the bitmap.
            6 -> runCatching {
                val bitmap = drawable.toBitmap()
                val activity = first as ConfirmDriverActivity
                (activity.binding.status as TextView).setText(
                    (second as DriverConfirmItem).buildTitle(activity, bitmap),
                    TextView.BufferType.SPANNABLE
                )
            }
            else -> runCatching {
                // The loaded drawable becomes the bitmap shown at the start of the payment button.
                val bitmap = drawable.toBitmap()
                val binding = (first as EditTripActivity).binding
                ((binding.orderPanel as OrderPanelBinding).btnAction as OrderActionButtonView).setStartIcon(bitmap)
            }
        }
    }

    /**
     * Uses the same branches as onSuccess, with a fallback picture or a null bitmap in place of
     * the loaded image.
     */
    override fun onError(drawable: Drawable?) {
        when (kind) {
            // When loading fails, a bundled drawable is shown instead.
            1 -> (second as ImageView).setImageResource(R.drawable.ic_sbp)
            5 -> {
                val trip = first as CarConfirmItem
                val activity = second as ConfirmDriverActivity
                runCatching {
                    // A null bitmap builds the same description without the car image.
                    val text = trip.buildDescription(activity, null)
                    (activity.binding.status as TextView).text = text
                    val statusView: View = activity.binding.status as TextView
                    val description = text.toString()
                    val plate = trip.carInfo?.details?.model?.plates?.firstOrNull()?.number ?: ""
                    statusView.contentDescription = description.replace("#plate#", plate, false)
                }
            }
            6 -> runCatching {
                val activity = first as ConfirmDriverActivity
                (activity.binding.status as TextView).setText(
                    (second as DriverConfirmItem).buildTitle(activity, null),
                    TextView.BufferType.SPANNABLE
                )
            }
            else -> runCatching {
                // Falls back to the payment method's bundled icon taken from second.
                val binding = (first as EditTripActivity).binding
                ((binding.orderPanel as OrderPanelBinding).btnAction as OrderActionButtonView)
                    .setStartIconResource(IconMapper.iconRes(second as OrderAction))
            }
        }
    }

    /**
     * Returns a FailureResult holding the localized message when the user is not signed in,
     * otherwise Success(Unit). The return type is Any, so callers must check which result they
     * got.
     */
    suspend fun checkTariffAuth(): Any {
        val authorized = SuspendHelpers.awaitValue(second as CoroutineDispatchers)
        if (!(authorized as Boolean)) {
            val e = Exception((first as ResourceProvider).getString(R.string.NeedAuthForTariff))
            return FailureResult(e)
        }
        return Success(Unit)
    }

    /**
     * The placeholder stage is ignored; only the success and error stages change views.
     */
    override fun onStart(drawable: Drawable?) {}

    /**
     * Builds a render state from the icon's current drawable, the marker's content and its x
     * position. Visibility is false only for a hidden SelectableMarker: a hidden selectable marker
     * gives false, while a StaticMarker always gives true.
     */
    override fun reportDrawable() {
        val view = first as MarkerView
        val marker = second as MapMarker
        val state = MarkerRenderState(
            view.iconView.drawable, marker.content(), marker.position().x,
            marker !is SelectableMarker || !marker.hidden
        )
        // A marker of neither subtype is not rendered at all.
        when (marker) {
            is SelectableMarker -> view.render(state)
            is StaticMarker -> view.render(state)
        }
    }

    /**
     * First tries identity through isSameAs, then a case-insensitive comparison with the cached
     * name, so "Main" matches "main"; a null name never matches.
     */
    fun matchesName(descriptor: LocalDescriptor): Boolean {
        if (descriptor.isSameAs(second as LocalDescriptor)) {
            return true
        }
        val value = (first as Lazy<*>).value as String? ?: return false
        return descriptor.name.equals(value, true)
    }

    /**
     * A null error maps to null without any lookup.
     */
    override fun toRegionError(error: Throwable?): RegionNotAvailableException? = error?.let { toRegionNotAvailable(it) }

    /**
     * Only a BackendException with code 403 becomes RegionNotAvailableException; every other error
     * returns null.
     */
    fun toRegionNotAvailable(e: Throwable): RegionNotAvailableException? {
        val isBackendError = e is BackendException
        var regionPhone: String? = null
        if (isBackendError) {
            val backendError = e
            if (backendError.code == 403) {
                val settings = first as RegionSettingsRepository
                // The configured call-centre number comes first; a missing value becomes an empty
                // string through parseString.
                var phone: String? = ConfigValueParser.parseString(settings.getString("CRIMEA_CALL_CENTER_NUMBER"))
                // parseString never returns null, and a blank number is reset to null so the
                // region's number is tried next.
                if (phone!!.isBlank()) {
                    phone = null
                }
                if (phone == null) {
                    val region = (second as CurrentRegion).region
                    if (region != null) {
                        regionPhone = region.phone
                    }
                    // Without a city or a call centre, the phone falls back to an empty string
                    // rather than null.
                    phone = regionPhone ?: ""
                }
                // Carries the backend's message together with the chosen phone number.
                return RegionNotAvailableException(backendError.errorMessage, phone)
            }
        }
        return null
    }

}

/** The edit-text sheet's views and config under the names the save case reads. */
internal val EditDialogBinding.editText get() = etText

/**
 * The sheet's TextInputLayout, where the validation errors are shown.
 */
private val EditDialogBinding.inputLayout get() = tilText

/**
 * The sheet's arguments; they are nullable, and null means no checks run.
 */
internal val EditTextBottomSheetDialog.params get() = editTextArgs

/** The confirm-driver screen's status line (kinds 5/6) is its driver info text (tvDriverInfo). */
private val ConfirmDriverBinding.status get() = tvDriverInfo

/** checkTariffAuth's wait for the sign-in state: the signed-in user repository's answer. */
private object SuspendHelpers {
    /**
     * Asks the repository directly whether the user is signed in, and the result is cast to
     * Boolean by the caller.
     */
    fun awaitValue(source: CoroutineDispatchers): Any = source.isAuthorized()
}

/** Kind 22's names: the edit-trip screen's payment button (its footer panel's paymentMethodButton, an
 * OrderActionButtonView) and the bundled icon of its payment method. */
private typealias OrderPanelBinding = FooterPanelBinding
private typealias OrderAction = PaymentMethodDto
private val ActivityEditTripBinding.orderPanel get() = addPointViews
private val OrderPanelBinding.btnAction get() = paymentMethodButton
private object IconMapper {
    /**
     * Maps a payment method to its bundled drawable resource.
     */
    fun iconRes(method: OrderAction) = method.iconRes()
}

/** Kind 13's names: the remote config's text parameter, the backend's message, and the region's call
 * centre (the signed-in user's callCentre, as CallCentreHolder gives the denied-order panel). */
private fun RegionSettingsRepository.getString(key: String): String? = execute(key)
private object ConfigValueParser {
    // Turns a missing config value into an empty string.
    fun parseString(value: String?): String = value.orEmpty()
}
private val BackendException.errorMessage get() = message
private class RegionPhone(val phone: String)
/**
 * Null when the user has no city, which leads toRegionNotAvailable to use an empty phone.
 */
private val CurrentRegion.region get() = city?.let { RegionPhone(it.callCentre) }

/** Kind 9's two parts, written from its constructor alone: no member of the first commit reads them. */
interface ComponentSource
interface ComponentListener

/** reportDrawable's parts, written from its lines alone: a marker view with its icon and a render of the
 * marker's state, a marker with content and a position (selectable ones can be hidden); MapMarker in this file is
 * RenderedMarker (SuspendActionContinuation's file-private MapMarker is MapIconMarker). No class of the build renders
 * markers so, and nothing builds that kind. */
interface DrawableReporter {
    /**
     * Builds and pushes the marker's current render state.
     */
    fun reportDrawable()
}
interface MarkerView {
    val iconView: ImageView
    /**
     * Receives the state built by reportDrawable.
     */
    fun render(state: MarkerRenderState)
}
interface RenderedMarker {
    fun content(): Any?
    fun position(): android.graphics.PointF
}
interface SelectableMarker : MapMarker {
    /**
     * True keeps the marker rendered but marks its state invisible.
     */
    val hidden: Boolean
}
interface StaticMarker : MapMarker
/**
 * visible is false only for a hidden selectable marker.
 */
data class MarkerRenderState(val drawable: Drawable?, val content: Any?, val x: Float, val visible: Boolean)

/*
 * Kind 8: a descriptor matched by identity or by name. Written plain from its lines, as nothing in the tree holds
 * them: LocalDescriptor (isSameAs, name), and the lazy's initializer, the captured descriptor's name (no line
 * gives its body; ValueProvider here, the built ValueProvider being an interface). Nothing builds kind 8.
 */
interface LocalDescriptor {
    val name: String
    /**
     * Checked before the name comparison in matchesName.
     */
    fun isSameAs(other: LocalDescriptor): Boolean
}

/**
 * The kind argument is stored but not read by invoke.
 */
class DescriptorName(private val descriptor: LocalDescriptor, private val kind: Int) : () -> String? {
    /**
     * Returns the descriptor's current name; the lazy wrapping this provider keeps the first
     * answer.
     */
    override fun invoke(): String? = descriptor.name
}
