package unnamed

import android.app.Activity
import androidx.activity.OnBackPressedCallback
import unnamed.AlertDialogBuilder2 as AlertBuilder
import unnamed.TariffGroupRepository
import unnamed.ShowStatusMessage as StatusMessage
import unnamed.SnackDatasetBuilder as MessageParams
import unnamed.ProfileFormField as FormField
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.priravik.priravik.feature.photo.ViewPhotoActivity
import android.content.Intent
import android.os.Bundle

import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollReasonsFragment
import com.priravik.feature.select_language.ui.SelectLanguageActivity
import com.priravik.priravik.feature.login.common.SendCodeTypeListPanel
import android.content.res.TypedArray
import android.view.View
import androidx.cardview.widget.CardView
import com.priravik.feature.widget.RoutePointView
import com.priravik.priravik.feature.tariffs.priravik.PriravikCarriersPanel
import com.priravik.priravik.ui.fragments.ServicesDialogFragment
import kotlinx.coroutines.launch


/**
 * Runs one of several callbacks chosen by callbackId. The type of target and p1 depends on that
 * id, and a mismatch throws ClassCastException.
 */
public class ActionHandler(
    @JvmField val target: Any?,
    @JvmField val callbackId: Int
) : Function1<Any?, Any?> {
    /** Kind 25's target: the wallet top-up types list (SwitchClickListener 28 navigates from it). */
    val fragment: Any? get() = target

    /**
     * Ids with no branch of their own (18) fall through to the VPN alert branch.
     */
    override fun invoke(p1: Any?): Any? = when (callbackId) {
        0 -> with(target as FieldsViewModel) {
            with(p1 as FormField) {
                // An empty required field is fine only for the skippable type while skipping is allowed
                if (isRequired && text.isBlank() &&
                    (type != FormFieldType.SKIPPABLE || skipState.get() != true)
                ) strings.getString(R.string.field_empty) else ""
            }
        }

        1 -> with(target as Map<Any?, String>) {
            // Returns an empty string when the field's type has no entry in the map.
            getOrDefault((p1 as FormField).type, "")
        }

        2 -> with(target as SelectionStore) {
            selected = p1 as SelectableItem
        }

        3 -> with(target as RoutePointView) {
            with(p1 as View?) {
                (binding.card as CardView).performClick()
            }
            Unit
        }

        4 -> with(target as ListAttributes) {
            with(p1 as TypedArray) {
                // Reads TypedArray indices 0 to 4. Defaults are 1 column, no spacing, HORIZONTAL
                // unless index 3 equals 1, and an item layout of 0, which is not a valid resource
                // id.
                columnCount = getInt(0, 1)
                orientation = if (getInt(3, 0) == 1) ListOrientation.VERTICAL else ListOrientation.HORIZONTAL
                itemLayoutId = getResourceId(1, 0)
                reverseLayout = getBoolean(4, false)
                spacing = getDimension(2, 0f)
            }
        }

        5 -> with(target as SelectLanguageActivity) {
            with(p1 as OnBackPressedCallback) {
                store5.actions.send(SelectLanguageAction)
            }
            Unit
        }

        6 -> {
            val state = target as LanguagesState
            with(p1 as SnackbarConfig) {
                // Throws ClassCastException unless the state is a LanguagesError.
                message = (state as LanguagesError).error.message ?: ""
                duration = 0
            }
        }

        7 -> with(target as SendCodeTypeListPanel) {
            with(p1 as SendCodeType) {
                // The panel is hidden before the selected type is passed on.
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                callback?.invoke(this)
            }
            Unit
        }

        8 -> with(target as ResultSupplier) {
            invoke()
        }

        9 -> with(target as SessionController) {
            // A null throwable means normal completion. A restart happens only after a failure
            // while the controller is ACTIVE.
            if ((p1 as Throwable?) != null && currentState() == ControllerState.ACTIVE) {
                scope.launch { restart() }
            }
            Unit
        }

        10 -> {
            val expectedId = target as Long?
            val item = p1 as ScreenItem
            // False when no id is expected or the item carries no id.
            item is IdentifiedItem && expectedId != null && item.id == expectedId
        }

        11 -> with(target as (Throwable?) -> Any?) {
            this(p1 as Throwable?)
            Unit
        }

        12 -> with(target as TariffGroupRepository) {
            with(p1 as Throwable?) {
                loading.updateState(null, false)
            }
            Unit
        }

        13 -> with(target as PriravikCarriersPanel) {
            val list = p1 as List<Any?>
            val adapter = carriersAdapter
            val filter = carrierFilter
            val items = list.filter { filter(it) }
            // The selection index is read before the adapter gets the new list. Details are reset
            // on every list update.
            val index = selectedIndex
            adapter.items = items
            adapter.details = emptyMap()
            adapter.selectedIndex = index
            adapter.refresh()
            Unit
        }

        14 -> with(target as ServicesDialogFragment) {
            with(p1 as MessageParams) {
                text = errorMessage
                duration = 0
            }
        }

        15 -> with(target as StatusMessage) {
            (p1 as MessageParams).text = text()
        }

        17 -> with(target as ViewPhotoActivity) {
            with(p1 as Int) {
                val toolbar = binding.primaryView as Toolbar
                val params = toolbar.layoutParams as ViewGroup.MarginLayoutParams
                // p1 is the top margin in pixels. Setting layoutParams again requests a new
                // layout, so the margin takes effect.
                params.topMargin = this
                toolbar.layoutParams = params
            }
        }

        16 -> {
            val fragment = target as UnbindBankCardPollReasonsFragment
            with(p1 as PollReason) {
                val analytics = fragment.analytics
                val reasonId = id
                analytics.tracker.track(
                    AnalyticsEvent(
                        4, "bUnbindBankCardPoll",
                        mapOf("reason" to reasonId)
                    )
                )
                // A non-blank rationale opens the rationale screen with the reason id. Otherwise
                // the activity finishes with RESULT_OK, using its own intent or an empty one.
                if (rationale.isNotBlank()) {
                    val navController = NavHostFragment.findNavController(fragment)
                    val bundle = Bundle().apply {
                        putString("rationale_id", reasonId)
                    }
                    navController.navigate(R.id.nav_to_rationale, bundle, null)
                } else {
                    // All three calls do nothing when the fragment is detached and activity is
                    // null.
                    fragment.activity?.setResult(
                        Activity.RESULT_OK,
                        fragment.activity?.intent ?: Intent()
                    )
                    fragment.activity?.finish()
                }
            }
            Unit
        }

        else -> {
            val notifier = target as VpnHardModeNotifier
            with(p1 as AlertBuilder) {
                title(notifier.strings.getString(R.string.VpnHardModeTitle))
                val strings = notifier.strings
                message(strings.getString(R.string.VpnHardModeMessage))
                // The dialog cannot be cancelled, so it closes only through its button.
                options.cancelable = false
                buttons.add(strings.getString(R.string.Disable), false, VpnDialogAction(notifier, 1))
            }
            Unit
        }
    }
}

/** Kind 12's end of a tariff load: the loading flag drops, whatever it was (the expected value is not checked). */
private fun kotlinx.coroutines.flow.MutableStateFlow<Boolean>.updateState(expected: Boolean?, value: Boolean) {
    this.value = value
}

/** Kind 15's snackbar text: the order service's snackbar builder holds it as its message. */
private var MessageParams.text: String?
    get() = message
    set(value) { message = value }

/** Kind 17's toolbar: the photo screen's binding holds it as its fourth view. */
private val ActivityViewPhotoBinding.primaryView get() = fourth

/** Kind 15's status text, as the order service's event holds it. */
private fun StatusMessage.text() = text

// what kinds 0-4, 8-10, 13 and 14 read, written from their lines where the tree held nothing.
/** Kind 0's form: its strings and whether the skippable field may stay empty now. */
class FieldsViewModel(val strings: LocalizedStringResolver, val skipState: java.util.concurrent.atomic.AtomicReference<Boolean?>)

/** A field of kind 0's and 1's form. */
class ProfileFormField(val type: FormFieldType, val text: String, val isRequired: Boolean)

enum class FormFieldType { SKIPPABLE }

/** Kind 2's selection. */
class SelectionStore {
    var selected: SelectableItem? = null
}

/** Kind 3's card: the route point's root card. */
private val AddPointViews.card get() = cvRoot

/** Kind 4's list attributes, read from a TypedArray. */
class ListAttributes {
    var columnCount = 1
    var orientation = ListOrientation.HORIZONTAL
    var itemLayoutId = 0
    var reverseLayout = false
    var spacing = 0f
}

enum class ListOrientation { VERTICAL, HORIZONTAL }

private typealias ResultSupplier = () -> Any?

/** Kind 9's session: restarted after a failure while it is active. */
abstract class SessionController(val scope: kotlinx.coroutines.CoroutineScope) {
    abstract fun currentState(): ControllerState
    abstract suspend fun restart()
}

enum class ControllerState { ACTIVE }

private typealias ScreenItem = Any

/** Kind 10's item with an id. */
interface IdentifiedItem {
    val id: Long
}

/** Kind 13's view of the carriers panel's list: its adapter's items, prices and selection. */
private class CarriersList(private val adapter: CarrierAdapter) {
    var items: List<Any?>
        get() = adapter.items
        set(value) { adapter.items = value.filterIsInstance<SelectedInfo>() }
    var details: Map<String, PriceInfo>
        get() = adapter.priceMap
        set(value) { adapter.priceMap = value }
    var selectedIndex: Int
        get() = adapter.selectedPosition
        set(value) { adapter.selectedPosition = value }
    fun refresh() = adapter.notifyDataSetChanged()
}

private val PriravikCarriersPanel.carriersAdapter get() = CarriersList(carrierAdapter)

private val PriravikCarriersPanel.selectedIndex get() = carrierAdapter.selectedPosition

/** Kind 14's message: the services dialog's own ("message" of its arguments). */
private val ServicesDialogFragment.errorMessage get() = arguments?.getString("message")
