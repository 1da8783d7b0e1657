/*
 * Builds the intents, fragments, listeners and animators used by the route point, options, cities
 * and time-picking screens. Intents and fragment arguments are written under fixed extra keys, and
 * route point views are wired to a view model's data streams and listeners. It also sizes a
 * content URI and animates a view between two heights. The companion holds several separate
 * instances, each created once in its init block; instance also tags error logs. Each instance is
 * also a ParcelCodec that writes a SimpleVisibilityConfig field by field and reads it back in the
 * same order.
 */
package unnamed

import unnamed.ViewUtils as ViewClickUtils
import unnamed.AnimatorListenerDispatch as CallbackAnimatorListener
import androidx.activity.result.ActivityResultLauncher

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R
import com.priravik.feature.widget.RoutePointView
import com.priravik.priravik.feature.cities.CitiesActivity
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity
import com.priravik.priravik.feature.route.NonScrollingLayoutManager as NonRoutePointsLayoutManager
import com.priravik.priravik.ui.fragments.TimePicker
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileLock
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ActivityHelpers : ParcelCodec {
    companion object {
        /**
         * Each field below is a distinct object built in init, so they differ by identity;
         * cachePool is a DiffCallbacks built with 8.
         */
        @JvmField val instance: ActivityHelpers
        @JvmField val sharedInstance: ActivityHelpers
        @JvmField val cachePool: DiffCallbacks
        @JvmField val defaultInstance: ActivityHelpers
        @JvmField val primaryInstance: ActivityHelpers
        @JvmField val secondaryInstance: ActivityHelpers
        @JvmField val globalInstance: ActivityHelpers
        @JvmField val commonInstance: ActivityHelpers
        @JvmField val baseInstance: ActivityHelpers

        init {
            instance = ActivityHelpers()
            sharedInstance = ActivityHelpers()
            cachePool = DiffCallbacks(8)
            defaultInstance = ActivityHelpers()
            primaryInstance = ActivityHelpers()
            secondaryInstance = ActivityHelpers()
            globalInstance = ActivityHelpers()
            commonInstance = ActivityHelpers()
            baseInstance = ActivityHelpers()
        }

        @JvmStatic
        fun getFileSizeMb(context: Context, uri: Uri): Double {
            // runCatching catches any Throwable thrown while opening or sizing the descriptor,
            // logs it under instance and falls back to 0.0. A null descriptor also gives 0.0, and
            // use closes the descriptor once the size is read.
            val result = runCatching {
                // statSize is in bytes, so dividing by 1048576.0 gives mebibytes: 5,242,880 bytes
                // yields 5.0.
                context.contentResolver.openFileDescriptor(uri, "r")?.use { it.statSize.div(1048576.0) } ?: 0.0
            }.onFailure { AppLog.logError(instance, it) }
            return result.getOrDefault(0.0)
        }

        @JvmStatic
        fun createOptionsIntentForFragment(
            barcode: Fragment,
            fee: Boolean,
            feeValue: ArrayList<String>?
        ): Intent {
            // barcode.context is null until the fragment is attached, so call this only while it
            // is attached. Unlike createAdditionalOptionsIntent, this sets "order" to true and
            // sends no ride id; feeValue may be null and is passed as is.
            return Intent(barcode.context, AdditionalOptionsActivity::class.java).also { intent ->
                intent.putExtra("order", true)
                intent.putStringArrayListExtra("options", feeValue)
                intent.putExtra("canCalculate", fee)
                intent.putExtra("all_options", false)
            }
        }

        /** Builds an animator between the view's measured heights before and after [roles] runs. */
        @JvmStatic
        fun createExpandAnimator(
            targetView: View,
            phone: Long,
            roles: () -> Unit,
            focus: (() -> Unit)? = null
        ): ValueAnimator {
            // The width spec is built from the current measuredWidth, so the view must already
            // have been measured once for both readings to use its real width; the height spec is
            // built from 0.
            targetView.measure(
                View.MeasureSpec.makeMeasureSpec(targetView.measuredWidth, 1073741824),
                View.MeasureSpec.makeMeasureSpec(0, 0)
            )
            val animator = IntArray(2)
            animator[0] = targetView.measuredHeight
            // roles must change the view's content synchronously so the second measure sees it.
            // Example: 120 px before and 300 px after gives an animator from 120 to 300 over phone
            // milliseconds; if roles changes nothing, both ends are equal.
            roles()
            targetView.measure(
                View.MeasureSpec.makeMeasureSpec(targetView.measuredWidth, 1073741824),
                View.MeasureSpec.makeMeasureSpec(0, 0)
            )
            animator[1] = targetView.measuredHeight
            // The animator is returned unstarted, so the caller starts it. HeightUpdateListener
            // gets both the animator and the view, and focus, which may be null, goes to
            // CallbackAnimatorListener.
            return ValueAnimator.ofInt(*animator).apply {
                duration = phone
                addUpdateListener(HeightUpdateListener(this, targetView))
                addListener(CallbackAnimatorListener(1, null, focus))
            }
        }

        @JvmStatic
        fun bindRoutePointButton(
            context: Context,
            resources: LocalizedStringResolver,
            container: RoutePointView,
            duration: RoutePointState
        ) {
            val android = duration.isDeparture
            val booleanValue = duration.hideHint
            val byteSize = duration.title
            // md5 is the fallback title used when the point has no title: PointOfDeparture for a
            // departure point, WhereYouGoFrom otherwise.
            val md5 = if (android) {
                resources.getStringById(R.string.PointOfDeparture)
            } else {
                resources.getStringById(R.string.WhereYouGoFrom)
            }
            // The hint is chosen in this order: a non-departure point with a title gets
            // WhereYouGoFrom; otherwise hideHint blanks it; otherwise the state's own hint is
            // used. Example: isDeparture false with title "Main St" gives WhereYouGoFrom, while
            // isDeparture true with title "" and hideHint false gives duration.hint.
            val result = if (!android && byteSize.length != 0) {
                resources.getStringById(R.string.WhereYouGoFrom)
            } else if (booleanValue) {
                ""
            } else {
                duration.hint
            }
            container.setButtonHint(result)
            // A real title is drawn in SecondaryColor when hideHint is set and in
            // DarkPrimaryTextColor otherwise, while the fallback title is always SecondaryColor.
            // The subtitle is set in every case.
            if (byteSize.length != 0) {
                container.setButtonTitle(byteSize)
                container.setButtonTitleColor(
                    if (booleanValue) {
                        UiUtils.getThemeColor(
                            R.attr.SecondaryColor,
                            context
                        )
                    } else {
                        UiUtils.getThemeColor(
                            R.attr.DarkPrimaryTextColor,
                            context
                        )
                    }
                )
            } else {
                container.setButtonTitle(md5)
                container.setButtonTitleColor(
                    UiUtils.getThemeColor(
                        R.attr.SecondaryColor,
                        context
                    )
                )
            }
            container.setButtonSubtitle(duration.subtitle)
        }

        @JvmStatic
        fun createTimePicker(
            title: OnCancelCallback,
            timeZone: String?,
            cityName: Date?,
            minPreOrderTime: String?,
            maxDays: String?,
            hideTime: Int?,
            maxDaysLimit: Int? = null,
            hideTimeFlag: Boolean = false,
            showDayOfWeek: String? = null,
            hideDays: Boolean? = null,
            showFullMonthName: Boolean? = null
        ): TimePicker {
            // hideTime and maxDaysLimit are written only when non-null, so the picker finds those
            // keys absent rather than holding a default number. extraCancelable is always true and
            // extraHideDays always false.
            val bundle = Bundle().apply {
                putSerializable("extraTitle", timeZone)
                putSerializable("extraDate", cityName)
                putBoolean("extraCancelable", true)
                putString("extraTimeZone", minPreOrderTime)
                putString("extraCityName", maxDays)
                if (hideTime != null) {
                    putInt("extraMinPreOrderTime", hideTime)
                }
                if (maxDaysLimit != null) {
                    putInt("extraMaxDays", maxDaysLimit)
                }
                putBoolean("extraHideDays", false)
                putBoolean("extraHideTime", hideTimeFlag)
                putString("extraNowButtonText", showDayOfWeek)
            }
            // apply works on the same bundle, adding the two show flags (null read as false)
            // before it becomes the fragment's arguments. cancelCallback is set on the picker
            // instance itself, not through the bundle.
            return TimePicker().apply {
                val booleanValue = hideDays ?: false
                val booleanValue2 = showFullMonthName ?: false
                cancelCallback = title
                arguments = bundle.apply {
                    putBoolean("extraShowDayOfWeek", booleanValue)
                    putBoolean("extraShowFullMonthName", booleanValue2)
                }
            }
        }

        @JvmStatic
        fun createCitiesIntent(
            context: Context,
            highlightTop: String? = null,
            denyClose: Boolean = false,
            changeCity: Boolean = false,
            onlyCountries: Boolean = false,
            disableAnalytics: Boolean = false,
            moveCountryToTop: Boolean = false,
            argsByClass: Boolean = true
        ): Intent {
            // The null is cast to String? so the call resolves to the String overload of putExtra;
            // the key is still present and holds null. Only argsByClass defaults to true.
            return Intent(context, CitiesActivity::class.java).also { intent ->
                intent.putExtra("COUNTRY_PHONE_CODE", null as String?)
                intent.putExtra("COUNTRY_MCC", highlightTop)
                intent.putExtra("DENY_CLOSE", denyClose)
                intent.putExtra("CHANGE_CITY", changeCity)
                intent.putExtra("ONLY_COUNTRIES", onlyCountries)
                intent.putExtra("DISABLE_ANALYTICS", disableAnalytics)
                intent.putExtra("HIGHLIGHT_TOP", moveCountryToTop)
                intent.putExtra("MOVE_COUNTRY_TO_TOP", argsByClass)
            }
        }

        @JvmStatic
        fun setupNonRoutePointsList(
            activity: FragmentActivity,
            resources: LocalizedStringResolver,
            fragmentManager: CoroutineScope,
            startActivityForResult: FragmentManager,
            startActivityForResultCallback: ActivityResultLauncher<Any?>,
            listView: RecyclerView,
            viewId: RoutePointViewModel,
            listener: RoutePointCallbacks
        ): RoutePointAdapter {
            // The listener needs the adapter, and the adapter needs the listener, so an empty
            // ValueHolder is passed first and filled just after construction. The listener must
            // not read it before that assignment.
            val result = ValueHolder(0)
            val adapter = RoutePointAdapter(
                activity,
                viewId.isNewDesign(),
                NonRoutePointsListener(
                    fragmentManager,
                    activity,
                    resources,
                    viewId,
                    listener,
                    startActivityForResultCallback,
                    startActivityForResult,
                    result
                )
            )
            result.value = adapter
            // Setting itemAnimator to null turns off item change animations for this list.
            listView.layoutManager = NonRoutePointsLayoutManager(activity)
            listView.itemAnimator = null
            listView.adapter = adapter
            return adapter
        }

        @JvmStatic
        fun bindRoutePointViews(
            activity: FragmentActivity,
            resources: LocalizedStringResolver,
            lifecycleOwner: LifecycleOwner,
            fragmentManager: CoroutineScope,
            startActivityForResult: FragmentManager,
            startActivityForResultCallback: ActivityResultLauncher<Any?>,
            firstRoutePointView: RoutePointView,
            firstCardView: RoutePointView,
            tag: CardView?,
            tabLayout: RoutePointViewModel,
            dependencies: String?,
            listener: RoutePointCallbacks
        ) {
            // isNewDesign is read once here and passed to both views and both chip listeners. The
            // new design shows a two-line title with the loader on; the old design shows one line
            // with the loader off.
            val android = tabLayout.isNewDesign()
            firstRoutePointView.setNewDesign(android)
            firstCardView.setNewDesign(android)
            val binding = firstRoutePointView.binding
            if (android) {
                (binding.titleText as TextView).maxLines = 2
                firstRoutePointView.loaderEnabled = true
            } else {
                (binding.titleText as TextView).maxLines = 1
                firstRoutePointView.loaderEnabled = false
            }
            // tag is optional. Without it no click action is attached; with it, clicks go to an
            // ActionHandler holding firstCardView.
            if (tag != null) {
                ViewClickUtils.setClickAction(tag, ActionHandler(firstCardView, 3))
            }
            firstRoutePointView.setButtonEndFirstIconClickListener(
                FirstIconClickListener(
                    firstRoutePointView,
                    1
                )
            )
            firstRoutePointView.setCommentAction(
                dependencies,
                CommentActionHandler(
                    fragmentManager,
                    activity,
                    resources,
                    tabLayout,
                    startActivityForResultCallback,
                    listener
                )
            )
            // The trailing 0 goes with firstRoutePointView and 1 with firstCardView, for chip
            // listeners and state binders alike.
            firstRoutePointView.setChipClickListeners(
                ChipClickListener(
                    listener,
                    android,
                    firstRoutePointView,
                    resources,
                    fragmentManager,
                    startActivityForResult,
                    tabLayout,
                    0
                ),
                ChipSecondaryClickListener(fragmentManager, listener, tabLayout, 0)
            )
            // Every view model stream below is wrapped by IntentExtras and observed against
            // lifecycleOwner. Departure streams drive firstRoutePointView, and destination streams
            // drive firstCardView, with tag also given to the card state binder.
            val departurePointData = IntentExtras.wrap(tabLayout.departurePointData())
            departurePointData.observe(
                lifecycleOwner,
                RoutePointBinder(listener, activity, resources, firstRoutePointView)
            )
            // FragmentManager keeps one result listener per key, so this replaces any earlier
            // "RESULT_ACTION_KEY" listener on startActivityForResult.
            startActivityForResult.setFragmentResultListener(
                "RESULT_ACTION_KEY",
                lifecycleOwner,
                ResultActionListener(
                    fragmentManager,
                    activity,
                    resources,
                    tabLayout,
                    startActivityForResultCallback,
                    listener
                )
            )
            // The card view gets no comment text, only the handler.
            firstCardView.setCommentAction(
                null as String?,
                SecondCommentActionHandler(
                    fragmentManager,
                    tabLayout,
                    activity,
                    resources,
                    listener,
                    startActivityForResult,
                    startActivityForResultCallback
                )
            )
            firstCardView.setChipClickListeners(
                ChipClickListener(
                    listener,
                    android,
                    firstCardView,
                    resources,
                    fragmentManager,
                    startActivityForResult,
                    tabLayout,
                    1
                ),
                ChipSecondaryClickListener(fragmentManager, listener, tabLayout, 1)
            )
            val departureExtraData = IntentExtras.wrap(tabLayout.departureExtraData())
            departureExtraData.observe(lifecycleOwner, RoutePointBinder(firstRoutePointView, tabLayout, activity, resources))
            IntentExtras.wrap(tabLayout.departureTitleData()).observe(lifecycleOwner) { firstRoutePointView.setButtonTitle(it as CharSequence?) }
            val departureButtonState = IntentExtras.wrap(tabLayout.departureButtonState())
            departureButtonState.observe(lifecycleOwner, ButtonStateBinder(android, firstRoutePointView))
            val departureState = IntentExtras.wrap(tabLayout.departureState())
            departureState.observe(lifecycleOwner, RoutePointStateBinder(listener, resources, firstRoutePointView, 0))
            val destinationCardState = IntentExtras.wrap(tabLayout.destinationCardState())
            destinationCardState.observe(lifecycleOwner, RoutePointStateBinder(firstCardView, tag, tabLayout))
            val destinationPointData = IntentExtras.wrap(tabLayout.destinationPointData())
            destinationPointData.observe(lifecycleOwner, RoutePointBinder(listener, resources, firstCardView, activity))
            val destinationActionData = IntentExtras.wrap(tabLayout.destinationActionData())
            destinationActionData.observe(
                lifecycleOwner,
                RoutePointActionBinder(
                    firstCardView,
                    fragmentManager,
                    activity,
                    resources,
                    tabLayout,
                    startActivityForResultCallback,
                    listener
                )
            )
            val destinationUpdates = IntentExtras.wrap(tabLayout.destinationUpdates())
            destinationUpdates.observe(lifecycleOwner, UiUpdateConsumer(firstCardView, 3))
            val destinationState = IntentExtras.wrap(tabLayout.destinationState())
            destinationState.observe(lifecycleOwner, RoutePointStateBinder(listener, resources, firstCardView, 1))
        }

        @JvmStatic
        fun showAlertOrRun(
            fragmentCategory: FragmentActivity,
            errRegion: LocalizedStringResolver,
            msg: CharSequence?,
            isPrintable: () -> Unit
        ) {
            // The dialog is built on every call, even when it is not then shown. A null or blank
            // msg such as "  " runs isPrintable at once, while a non-blank msg shows the dialog
            // under "ACTIVITY_DIALOG_TAG".
            val result = DialogFactory.create(DispatchLambda(msg, errRegion, isPrintable, 15))
            if (msg != null && msg.isNotBlank()) {
                result.show( fragmentCategory.supportFragmentManager, "ACTIVITY_DIALOG_TAG")
            } else {
                isPrintable()
            }
        }

        @JvmStatic
        fun isMainThread(): Boolean {
            // myLooper returns null on a thread without a looper, and null compares as false.
            return Looper.myLooper() == Looper.getMainLooper()
        }
    }

    fun createAdditionalOptionsIntent(
        activity: Activity,
        status: Long,
        services: Boolean,
        categories: Collection<String> = emptyList()
    ): Intent {
        // categories is copied into an ArrayList because putStringArrayListExtra takes one. The
        // default empty list still writes the key, holding an empty list.
        return Intent(activity, AdditionalOptionsActivity::class.java).also { intent ->
            intent.putStringArrayListExtra("options", ArrayList(categories))
            intent.putExtra("ride_id_extra", status)
            intent.putExtra("canCalculate", services)
            intent.putExtra("template", false)
            intent.putExtra("all_options", false)
        }
    }

    /**
     * Writes, in order: id, visibility name, fallback name, a 0/1 filter marker, then tags, strict
     * and enabled. createFromParcel must read in exactly this order. value must be a
     * SimpleVisibilityConfig or the cast throws ClassCastException, and flags is not used.
     */
    override fun writeToParcel(
        value: Any,
        dest: Parcel,
        flags: Int
    ) {
        val simpleVisibilityConfig = value as SimpleVisibilityConfig
        val id = simpleVisibilityConfig.id
        val filter = simpleVisibilityConfig.filter
        dest.writeString(id)
        // Enum states are written by name, and a null state writes a null string.
        dest.writeString(simpleVisibilityConfig.visibility?.name)
        dest.writeString(simpleVisibilityConfig.fallback?.name)
        if (filter == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeStringList(filter.tags)
            AndroidUtils.writeBoolean(dest, filter.strict)
            AndroidUtils.writeBoolean(dest, filter.enabled)
        }
    }

    /**
     * Kotlin evaluates arguments left to right, so strict is read before enabled, matching the
     * write order. Only a marker of exactly 1 reads a filter; any other value gives null.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        val string = parcel.readString()
        val visibility = AppLog.readVisibility(parcel)
        val fallback = AppLog.readVisibility(parcel)
        val hasFilter = parcel.readInt()
        return SimpleVisibilityConfig(string, visibility, fallback, if (hasFilter == 1) {
            SimpleVisibilityFilter(parcel.createStringArrayList(), AndroidUtils.readBoolean(parcel), AndroidUtils.readBoolean(parcel))
        } else null)
    }

}

/** The route point's title line (bindRoutePointViews sets its line count). */
private val AddPointViews.titleText get() = tvButtonTitle

/*
 * ActivityHelpers' parcel codec, its types written plain from its lines, as nothing in the tree holds them
 * (the options' visibility settings in parcel form, the visibilities the VisibilityState names); nothing
 * parcels one yet.
 */
interface ParcelCodec {
    /**
     * Implementations must write and read the same fields in the same order.
     */
    fun writeToParcel(value: Any, dest: Parcel, flags: Int)
    fun createFromParcel(parcel: Parcel): Any
}

class SimpleVisibilityConfig(val id: String?, val visibility: VisibilityState?, val fallback: VisibilityState?, val filter: SimpleVisibilityFilter?)

class SimpleVisibilityFilter(val tags: List<String>?, val strict: Boolean, val enabled: Boolean)

/**
 * A null string maps to null, and a name that is not a VisibilityState constant makes valueOf
 * throw IllegalArgumentException.
 */
fun AppLog.readVisibility(parcel: Parcel): VisibilityState? = parcel.readString()?.let { VisibilityState.valueOf(it) }
