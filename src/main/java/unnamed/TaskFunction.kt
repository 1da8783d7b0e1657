/*
 * Runs one of many small deferred jobs against a single target object, chosen by taskId, and
 * returns the result as Any?, so one Function0 class can serve many call sites. Each branch casts
 * target to the type its case expects. It then builds a store with an initial state and a load
 * action, reads a value from a provider, wraps the screen in a NestedTaskFunction with its own id,
 * reads a remote-config setting, sends an analytics event or adjusts a view. Branches that only
 * have side effects return Unit. If target and taskId do not match, the cast throws a
 * ClassCastException.
 */
package unnamed

import com.google.gson.Gson
import com.priravik.tea.Reducer as StoreCreator
import com.priravik.feature.cancel.type.presentation.State as CancelReasonsState
import com.priravik.tea.createStore
import unnamed.ScreenViewModelFactory as NestedTaskFunction
import unnamed.LiveChatAvailability as RepositoryProvider
import unnamed.BindTripRidesAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.provider.ContactsContract
import android.view.ViewGroup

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

/** Kind 14 (LiveChatAvailability's lazy flags) reads the availability's config provider under this name. */
private val RepositoryProvider.repositoryProvider get() = config

/**
 * Both fields are set once at construction. invoke reads them on every call, so invoking the same
 * instance again repeats the work, for example by creating a new store or sending another event.
 */
class TaskFunction(
    @JvmField val target: Any?,
    @JvmField val taskId: Int
) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Any id without its own branch, such as 4, 7, 11 or 22, reaches the else branch, which
        // treats target as a ValueHolder and wraps its value.
        return when (taskId) {
            0 -> {
                val factory = (target as AboutActivity).storeFactory
                // The store starts on the about page with empty content and dispatches
                // AboutLoadAction first. Its handlers are the factory's handlers turned into a
                // list.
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
                // runCatching covers both building the intent and launching it, so an exception
                // thrown by launch is caught here and does not reach the caller.
                val result = runCatching {
                    Intent(Intent.ACTION_PICK).apply {
                        type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                        // If the launcher is null, the safe call skips the launch without an
                        // exception, so no fallback snackbar is shown in that case.
                        activity.contactPickerLauncher?.launch(this)
                    }
                }
                // The fallback runs only when an exception was thrown; the snackbar content comes
                // from ActivityActionFunction with id 2.
                if (result.exceptionOrNull() != null) {
                    activity.onContactPickFailed(ActivityActionFunction(activity, 2))
                }
                Unit
            }

            3 -> NestedTaskFunction(target as AddressTextSearchActivity, 2)
            5 -> {
                val settings = (target as AppIconManager).settings
                // A parse failure yields null, and so does an empty value, since Gson returns null
                // for empty input; both end as an empty list. Otherwise null and empty names are
                // dropped, so ["a", "", null] becomes ["a"].
                val icons = runCatching {
                    Gson().fromJson<List<String>>(
                        settings.getValue("APP_ICONS").asString(),
                        StringListTypeToken().type
                    )
                }.getOrNull() as List<*>?
                icons?.filterNotNull()?.filter { (it as String).isNotEmpty() } ?: emptyList<Any>()
            }

            6 -> NestedTaskFunction(target as AppUpdateActivity, 3)
            8 -> {
                val fragment = target as BindTripFragment
                BindTripRidesAdapter(fragment.requireContext(), fragment)
            }

            9 -> {
                val settings = (target as PinCodeViewModel).settings
                // The mode stays DISABLED when the setting is blank or names no BiometricsMode
                // constant. Upper-casing with Locale.ROOT makes the match ignore case without
                // locale-specific mappings, so a lower-case value selects the same constant as its
                // upper-case form.
                var mode = BiometricsMode.DISABLED
                val value = ValueUtils.asString(settings.getValue("USE_BIOMETRICS")).takeIf { !it.isBlank() }
                if (value != null) {
                    val name = value.uppercase(Locale.ROOT)
                    runCatching { enumValueOf<BiometricsMode>(name) }.getOrNull()?.let { mode = it }
                }
                mode
            }

            10 -> {
                val context = (target as ContextHolder).context
                // The branch only builds a LazyContextValue around ContextFunction id 0 for this
                // context and returns it.
                LazyContextValue(ContextFunction(context, 0))
            }

            12 -> {
                val activity = target as CPFActivity
                AnalyticsTracker.trackEvent("cConfirmCPFNumber", null, 6, activity.analytics.tracker)
                Unit
            }

            13 -> {
                val fragment: BottomSheetListDialogFragment = target as CallMethodsPanel
                // The WRAP_CONTENT height takes effect only on the next layout pass, which
                // requestLayout asks for, so the two lines run in this order.
                fragment.contentContainer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                fragment.contentContainer.requestLayout()
                Unit
            }

            14 -> (target as RepositoryProvider).repositoryProvider.get()
            15 -> {
                val activity = target as CancelReasonsActivity
                val storeFactory = activity.storeFactory
                val intent = activity.intent
                // A missing intent and a missing ARG_TRIP_ID extra both give -1. That value then
                // serves as the trip id in both the initial state and the LoadCancelReasons
                // action.
                val tripId = intent?.getLongExtra("ARG_TRIP_ID", -1L) ?: -1L
                // The initial state holds the trip id, false, an empty reason list and null. The
                // handlers are cast to Set before being turned into a list.
                createStore(
                    CancelReasonsState(tripId, false, emptyList<Any>(), null),
                    listOf(LoadCancelReasons(tripId)),
                    (storeFactory.handlers as Set<*>).toList(),
                    storeFactory.reducer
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
                // The event is sent only after the search has seen real user interaction; before
                // that, this branch does nothing.
                if (search.hasRealUserInteraction) {
                    AnalyticsTracker.trackEvent("cSearchCity", null, 6, search.analytics)
                }
                Unit
            }

            21 -> NestedTaskFunction(target as ConfirmDriverActivity, 8)
            23 -> {
                // Only a region with variants is rebuilt; a region without variants is used as the
                // map key as it is.
                var region = target as PhoneRegion
                // Codes are looked up without variants
                if (!region.variants.isEmpty()) {
                    region = PhoneRegion(region.countryCode, region.regionName, emptyList<Any>())
                }
                val code = PhoneCodes.codes[region]
                // A code that is found comes back with a leading plus, so 55 becomes "+55". An
                // unknown region gives null.
                if (code != null) "+$code" else null
            }
            24 -> {
                // viewStore!! throws a NullPointerException when the fragment has no store yet.
                // Otherwise this builds the same initial about store as case 0.
                val factory = (target as CopyrightFragment).viewStore!!
                createStore(
                    AboutState(PageType.ABOUT, PageContent()),
                    listOf(AboutLoadAction),
                    factory.handlers.toList(),
                    factory.reducer
                )
            }
            26 -> {
                val analytics = (target as CreateKasproConfirmCodeFragment).analytics
                val tracker = analytics.tracker as EventTracker
                // The event carries an immutable single-entry map holding the phone value, and
                // true is passed as the event's third argument.
                val params = java.util.Collections.singletonMap("phone", analytics.phone())
                tracker.track(AnalyticsEvent("cKasproCode", params, true))
                Unit
            }
            27 -> (target as InteractorProvider).interactorProvider.get()
            28 -> NestedTaskFunction(target as DeliveryOptionsPanel, 9)
            // Setting callback to null drops the subject's reference to its listener.
            25 -> {
                (target as EventSubject<*>).callback = null
                Unit
            }
            else -> ValueWrapper.wrap((target as ValueHolder).value)

        }
    }
}

/** The screen's one result launcher (registered in onCreate) under the name case 2 launches the contact picker by. */
private val AdditionalOptionsActivity.contactPickerLauncher get() = resultLauncher

/** Case 2's fallback when the picker cannot be opened: the screen's snackbar, as the service screen's picker does. */
private fun AdditionalOptionsActivity.onContactPickFailed(fill: (SnackDatasetBuilder) -> Unit) = showSnackbar(fill)

/** Case 9 reads the remote config's value as text. */
private object ValueUtils {
    // Returns the config value's text unchanged; case 9 then checks it for blankness.
    fun asString(value: com.google.firebase.remoteconfig.FirebaseRemoteConfigValue): String = value.asString()
}

/** Kind 26 (back from TaskFunctionLeftOut): the analytics' phone is its phone number (as DelegateHolder reads it). */
private fun TaggedHolder.phone() = phoneNumber()
