/*
 * Keeps two untyped slots, first and second, plus an integer tag that the chosen constructor sets,
 * and every method casts the slots back to the types its matching constructor stored. Calling a
 * method on a holder built for another tag fails with a ClassCastException wherever the stored
 * types differ. Some constructors fix the tag (0, 2, 4, 7, 8, 9, 12, 22, 29), and the general ones
 * take it from the caller. The callback overrides onAction, onSuccess and onError branch on tag,
 * and the companion factories inflate layouts into holders tagged 19 and 13. The private
 * extensions at the end map other types' members onto the names these methods call.
 */
package unnamed

import unnamed.AnalyticsTracker
import unnamed.AppUtils as ServiceChecks
import unnamed.TariffGroupRepository
import unnamed.FragmentFioPanelBinding as FioPanelBinding
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Provider
import unnamed.LoginCodeFragment as CallAuthFragment
import unnamed.DeliveryOption.CallNumber as AuthPhone
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.textfield.TextInputEditText
import com.pyaterochka.client.R
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.ui.fragments.FioPanel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import org.maplibre.android.maps.MapView

/**
 * Holder of two values whose meaning depends on [tag].
 */
class TaggedHolder : ImageTarget, ActionListener {
    /**
     * Fixed at construction. The when blocks read it to decide how to treat first and second.
     */
    @JvmField
    val tag: Int

    /**
     * Read-only after construction, while second is a var because lockFile replaces it with an
     * open channel and resets it to null on failure.
     */
    @JvmField
    val first: Any?

    @JvmField
    var second: Any? = null

    /**
     * Copies two parallel lists into primitive arrays. durArr needs at least as many entries as
     * numArr or indexing throws, and any extra entries are ignored. For example, [a, b] and [0f,
     * 1f] give IntArray(a, b) and FloatArray(0f, 1f).
     */
    constructor(numArr: ArrayList<Int>, durArr: ArrayList<Float>) {
        this.tag = 9
        val s = numArr.count()
        val i = IntArray(s)
        val f = FloatArray(s)
        var x = 0
        while (x < s) {
            i[x] = numArr[x]
            f[x] = durArr[x]
            x++
        }
        this.first = i
        this.second = f
    }

    /**
     * Stores the values exactly as given, with the tag taken from the caller.
     */
    constructor(group: ViewGroup?, first: Any?, second: Any?, tag: Int) {
        this.tag = tag
        this.first = first
        this.second = second
    }

    /**
     * Context goes first and config second, the order isContextSupported casts them back in.
     */
    constructor(config: LogScope, context: Context?) {
        this.tag = 12
        this.first = context
        this.second = config
    }

    /**
     * second holds the result of LazyFactory.create for a ServiceProvider built from module and 1.
     */
    constructor(scope: CoroutineDispatcher?, module: Provider<*>?) {
        this.tag = 22
        this.first = scope
        this.second = LazyFactory.create(ServiceProvider(module, 1))
    }

    /**
     * The state flow starts at null until something assigns it a value.
     */
    constructor(mapView: MapView?) {
        this.tag = 29
        this.first = mapView
        this.second = kotlinx.coroutines.flow.MutableStateFlow<Any?>(null)
    }

    /**
     * Starts with an empty copy-on-write list, so the list can be iterated while entries are added
     * or removed.
     */
    constructor(manager: FragmentManager?) {
        this.tag = 4
        this.first = manager
        this.second = CopyOnWriteArrayList<CallbacksEntry>()
    }

    /**
     * Builds the lock path as fileName plus ".lck", so "data" becomes "data.lck". second stays
     * null until lockFile opens a channel.
     */
    constructor(fileName: String) {
        this.tag = 0
        this.first = fileName + ".lck"
    }

    /**
     * Both animation constructors use tag 2. This one puts the Animation in first and leaves
     * second null, while the Animator one does the reverse, so the non-null slot shows which was
     * used.
     */
    constructor(animation: Animation?) {
        this.tag = 2
        this.first = animation
        this.second = null
    }

    constructor(animation: Animator?) {
        this.tag = 2
        this.first = null
        this.second = AnimatorSet().apply {
            play(animation)
        }
    }

    /**
     * Store and flag are stored in the order getLabelInfo casts them.
     */
    constructor(store: ProfileStore, flag: FeatureFlag) {
        this.tag = 7
        this.first = store
        this.second = flag
    }

    /**
     * A disabled flag yields LabelInfo(null, 0). Otherwise the text is the profile name, or null
     * when the profile is missing or the name is blank, and the colour is always the accent. For
     * example, a name of "  " gives null text with the accent colour.
     */
    fun getLabelInfo(): LabelInfo {
        val enabled = FeatureFlagChecks.isEnabled(second as FeatureFlag)
        if (!enabled) {
            return LabelInfo(null, 0)
        }
        val profile = (first as ProfileStore).profile
        val name: String? =
            if (profile == null || profile.details.name.isBlank()) null else profile.details.name
        val text = if (name != null && !name.isBlank()) name else null
        val color = CommonUtils.toArgb(Palette.accent)
        return LabelInfo(text, color)
    }

    /**
     * Same general constructor as the one taking a ViewGroup, but the tag comes first here.
     */
    constructor(tag: Int, first: Any?, second: Any?) {
        this.tag = tag
        this.first = first
        this.second = second
    }

    /**
     * Two stops placed at positions 0 and 1, so (start, end) spans the whole range.
     */
    constructor(start: Int, end: Int) {
        this.tag = 9
        this.first = intArrayOf(start, end)
        this.second = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Three stops placed at 0, 0.5 and 1, which puts middle exactly halfway.
     */
    constructor(start: Int, middle: Int, end: Int) {
        this.tag = 9
        this.first = intArrayOf(start, middle, end)
        this.second = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    /**
     * Only first, second and tag are kept.
     */
    constructor(source: LayoutSource?, other: LayoutSource?, first: Any?, second: Any?, tag: Int) {
        this.tag = tag
        this.first = first
        this.second = second
    }

    /**
     * Repository and session go in the slots that loadItems and getPhoneCode read.
     */
    constructor(repository: ListRepository?, session: SessionProvider) {
        this.tag = 8
        this.first = repository
        this.second = session
    }

    private fun ignorePlaceholder(drawable: Drawable?) {}

    private fun ignoreError(drawable: Drawable?) {}

    /**
     * Opens an output stream on the lock path (truncating the file), creates missing parent
     * directories, and takes an exclusive lock on its channel. FileChannel.lock blocks until the
     * lock is granted. The lock lasts until the channel is closed.
     */
    @Throws(IOException::class)
    fun lockFile() {
        val fileName = first as String
        // A channel already in second makes repeat calls no-ops.
        if (second as FileChannel? == null) {
            try {
                val fd = File(fileName)
                fd.parentFile?.mkdirs()
                second = FileOutputStream(fd).channel
                (second as FileChannel?)?.lock()
            } catch (e: Throwable) {
                (second as FileChannel?)?.close()
                // Clearing the slot lets a later call try again. Every failure reaches the caller
                // as an IllegalStateException that wraps the cause.
                second = null
                throw IllegalStateException("Unable to lock file: '$fileName'.", e)
            }
        }
    }

    /** Tag 18 (the kaspro screens' analytics): the tracker events go to. */
    val tracker: AnalyticsTracker get() = first as AnalyticsTracker

    /** Tag 21 (the search panel's): whether the stored trip's server dialogs offer to wait more. */
    suspend fun isWaitMoreAvailable(tripId: Long): Boolean =
        ((first as OrderRepository).loadTripById(tripId) as? OrderStatus)?.servicesDialogs
            ?.any { it.dialogCode == OfferType.WaitMore.getCode() } == true

    /** Tag 18: the signed-in rider's phone, from the stored credentials. */
    fun phoneNumber(): String = (second as CredentialsStore).getCredentials().phone

    /**
     * The mode maps to "1" or "0", and a null promotion is put into the map unchanged.
     */
    fun sendPromotionEvent(promotion: String?, mode: Boolean) {
        (first as AnalyticsTracker).track(
            AnalyticsEvent(
                4,
                "wMenuKaspro",
                mapOf(
                    "promotion" to promotion,
                    "isActive" to if (mode) "1" else "0"
                )
            )
        )
    }

    /**
     * regionId is null when the profile has no region, and it is passed to fetch as is.
     */
    suspend fun loadItems(): List<*> {
        val region = (second as SessionProvider).getProfile().region
        val regionId: Int? = region?.id
        // Any result other than Success, or null data, ends as an empty list.
        val result = (first as ListRepository).fetch(1, "", regionId, null)
        val items = (if (result is Success) result.data else null) as List<*>?
        return items ?: emptyList<Any>()
    }

    fun getPhoneCode(): String {
        return (second as SessionProvider).getProfile().phoneCode
    }

    /**
     * Because && short-circuits, isEnabled runs only when isAvailable is true.
     */
    fun isContextSupported(): Boolean {
        val context = first as Context
        return ServiceChecks.isAvailable(context) && ServiceChecks.isEnabled(second as LogScope, context)
    }

    /**
     * True when an active, not completed order has no car description
     * and its tariff belongs to the "CAR" class.
     */
    suspend fun needsCarDetails(orderId: Long): Boolean {
        val catalog = second as TariffGroupRepository
        // Returns false when no stored trip exists, and on the next line when the trip is not an
        // OrderStatus.
        val item = (first as OrderRepository).findById(orderId) ?: return false
        val order = runCatching { item as? OrderStatus }.getOrNull() ?: return false
        // The tariff lookup runs before the status check, so it happens even for closed orders.
        val tariffs = catalog.loadTariffs()
        val tariff = catalog.matching(tariffs, order.getTariffKey()).firstOrNull()
        val tariffId: Int? = tariff?.getId()
        if (!order.isCompleted() && order.isActive()) {
            val description = order.getCarDescription()
            if (description == null || description.isBlank()) {
                // Returns false when classFor finds no group. For example, an active order with a
                // blank car and a class whose code is "CAR" gives true.
                return catalog.classFor(tariffId)?.getCode() == "CAR"
            }
        }
        return false
    }

    /**
     * which is not read. Only tag picks the branch, and tags other than 1, 24 and 25 go to the
     * default branch.
     */
    override fun onAction(which: Int) {
        when (tag) {
            1 -> {
                val bind = (second as FioPanelBinding)
                val dialog: FioPanel = (first as FioPanel)

                // The submit goes only to a listener that is present, but the panel closes either
                // way.
                dialog.onDismissListener?.also { l ->
                    l.onSubmit(
                        (bind.surnameField as TextInputEditText).text.toString(),
                        (bind.nameField as TextInputEditText).text.toString(),
                        (bind.patronymicField as TextInputEditText).text.toString(),
                        dialog.withoutPatronymic
                    )
                }
                // Closes after the submit, so the listener reads the fields while the panel is
                // still open.
                dialog.closePanel()
            }

            24 -> {
                val fragment = first as CallAuthFragment
                val viewModel = fragment.getViewModel()
                val authPhone = (second as AuthPhone).number
                val analytics = viewModel.analytics
                // A missing phone or promo code is sent as an empty string instead of null.
                val userPhone = viewModel.userPhone ?: ""
                val promoCode = viewModel.promoCode ?: ""
                analytics.track(
                    AnalyticsEvent(
                        "bOutgoingCallConfirmClick",
                        mapOf(
                            "userPhone" to userPhone,
                            "promocode" to promoCode,
                            "authPhone" to authPhone
                        ),
                        true
                    )
                )

                // Launched in the fragment's lifecycleScope after the event is tracked, so the
                // task is cancelled when that lifecycle is destroyed.
                CoroutineLauncher.launch(
                    fragment.lifecycleScope,
                    null,
                    null,
                    ConfirmCallTask(
                        fragment,
                        null,
                        2
                    ),
                    3
                )
            }

            25 -> {
                val fragment = first as CallAuthFragment
                fragment
                    .getViewModel()
                    .setChoosingAnotherWay(true)
                // The flag is set before the chooser opens, with the localized "choose another
                // way" title.
                @Suppress("UNCHECKED_CAST")
                val options = second as ArrayList<Nothing>
                fragment.showOptions(
                    fragment.getTexts().getString(R.string.ChooseAnotherWayToGetCode),
                    options
                )
            }

            else -> {
                // The default branch shows the same chooser with an empty title, so second must
                // hold a list of options.
                @Suppress("UNCHECKED_CAST")
                (first as CallAuthFragment)
                    .showOptions("", second as List<Nothing>)
            }
        }
    }

    /**
     * runCatching hides every failure, including toBitmap errors and a wrong cast. For tag 16 the
     * callback gets the bitmap together with the loading image, while other tags set the bitmap on
     * the activity's progress bar.
     */
    override fun onSuccess(drawable: Drawable) {
        when (tag) {
            16 -> {
                runCatching {
                    val scaled: Bitmap = drawable.toBitmap()
                    val callback = first as ImageCallback
                    val image = (second as MascotLoader).settings
                        ?.getMascot()
                        ?.getImages()
                        ?.getLoading()
                    // image is null when any link of the settings chain is missing.
                    callback.invoke(image, scaled)
                }
            }
            else -> {
                runCatching {
                    val scaled: Bitmap = drawable.toBitmap()

                    (first as MainActivityV2)
                        .progressBar
                        ?.setMascotBitmap(scaled)
                }
            }
        }
    }

    /**
     * For tag 16 the callback gets the loading image with a null bitmap. Other tags show the
     * fallback mascot resource, and any failure is swallowed as in onSuccess.
     */
    override fun onError(drawable: Drawable?) {
        when (tag) {
            16 -> {
                runCatching {
                    val callback = first as ImageCallback
                    val image = (second as MascotLoader).settings
                        ?.getMascot()
                        ?.getImages()
                        ?.getLoading()
                    callback.invoke(image, null)
                }
            }
            else -> {
                runCatching {
                    // A zero resource id means there is no fallback mascot
                    ((second as MascotSource)
                        .defaults
                        .iconRes
                        .takeIf { it != 0 })
                        ?.also {
                            (first as MainActivityV2)
                                .progressBar
                                ?.setMascotResource(it)
                        }
                }
            }
        }
    }

    override fun onStart(drawable: Drawable?) {
    }

    /**
     * Every tag falls through to the default Object string.
     */
    override fun toString(): String =
        when (tag) {
            else -> super.toString()
        }

    /**
     * Holds for holders built by inflateAddBankCard (tag 13). inflateWebCaptcha stores a
     * FrameLayout, which this cast does not accept.
     */
    fun getRootLayout(): View {
        return first as LinearLayout
    }

    companion object {
        @JvmStatic
        fun inflateWebCaptcha(inflater: LayoutInflater): TaggedHolder? {
            // Inflated with a null parent, so the root's XML layout parameters are not applied.
            val view = inflater.inflate(R.layout.layout_web_captcha, null, false)
            val flweb = view as FrameLayout
            val webView = ViewBindings.findChildViewById(view, R.id.webView) as WebView?
            if (webView != null) {
                return TaggedHolder(
                    19,
                    flweb,
                    webView
                )
            }
            // Reports the missing view's resource name, then returns null to the caller.
            Failures.fail("Missing required view with ID: " + view.resources.getResourceName(R.id.webView))
            return null
        }

        @JvmStatic
        fun inflateAddBankCard(inflater: LayoutInflater, parent: ViewGroup?): TaggedHolder? {
            val view = inflater.inflate(R.layout.item_add_bank_card, parent, false)
            // missingId follows which lookup failed so the message names it. The subtitle is
            // checked before the title, and once found it is not stored, since only the title goes
            // in second.
            var missingId = R.id.add_card_subtitle
            val addcardsubtitle = ViewBindings.findChildViewById(view, R.id.add_card_subtitle) as TextView?
            if (addcardsubtitle != null) {
                missingId = R.id.add_card_title
                val addcardtitle = ViewBindings.findChildViewById(view, R.id.add_card_title) as TextView?
                if (addcardtitle != null) {
                    return TaggedHolder(
                        13,
                        view as LinearLayout,
                        addcardtitle
                    )
                }
            }
            Failures.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
            return null
        }
    }
}

/** The FIO panel closes as the other panels do (MeetPointsPanel.closePanel): it dismisses itself. */
private fun FioPanel.closePanel() = dismiss()

// Tag 12's check (the debug switches and a context): location permission granted and location on (AppUtils), inferred.
private fun ServiceChecks.isAvailable(context: Context?) = hasFineLocationPermission(context)
private fun ServiceChecks.isEnabled(config: LogScope?, context: Context?) = isLocationEnabled(config, context)

// Tag 21's pair (SearchWaitViewModel): the order repository's stored trip (an OrderStatus) and the tariff groups as the catalog.
private suspend fun OrderRepository.findById(orderId: Long) = loadTripById(orderId)
private suspend fun TariffGroupRepository.loadTariffs() = loadItems()
/**
 * orEmpty turns a null result into an empty list, so firstOrNull at the call site yields null
 * instead of throwing.
 */
private fun TariffGroupRepository.matching(groups: List<TariffCategory>, tariffIds: List<Int>?) = filterItemsByIds(groups, tariffIds).orEmpty()
private fun TariffGroupRepository.classFor(tariffId: Int?) = findGroup(tariffId)
private fun TariffCategory.getCode() = code
private fun TaxiTariff.getId() = typeId()
// A stored trip: its tariff classes, completed when closed without a cancel, active while not closed, its car.
private fun OrderStatus.getTariffKey() = getTariffTypes()
private fun OrderStatus.isCompleted() = isClosedNotCancelled
/**
 * Active means the trip is not closed, which lets needsCarDetails ask for trips that are open and
 * not completed.
 */
private fun OrderStatus.isActive() = !isTripClosed()
private fun OrderStatus.getCarDescription() = carInfo

/** Tags 24 and 25: the code screen's view model, strings and method chooser under the names these branches call. */
private fun CallAuthFragment.getViewModel() = viewModel
private fun CallAuthFragment.getTexts() = stringResources()
private fun CallAuthFragment.showOptions(title: String, options: List<DeliveryOption>) = showSendCodeTypes(title, options)
/**
 * All three view model values come from its loginAnalytics.
 */
private val PhoneAuthViewModel.analytics get() = loginAnalytics.tracker
private val PhoneAuthViewModel.userPhone get() = loginAnalytics.phone
private val PhoneAuthViewModel.promoCode get() = loginAnalytics.promocode
