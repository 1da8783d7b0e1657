/*
 * Puts many single-method callback interfaces in one class and picks the behavior by casting
 * receiver to the object each callback serves. Where one method covers several cases, it also
 * switches on type. Each instance must be built with the receiver and type its callback expects,
 * because a mismatched pair fails with ClassCastException at the first cast. Methods share no
 * state beyond those two fields. Each one reads or updates its receiver: it counts down a latch,
 * syncs insets, routes navigation menu items, handles activity results or runs event-store
 * transactions.
 */
package unnamed

import androidx.activity.result.ActivityResult
import unnamed.HashCombiner
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.identity.Identity
import androidx.core.content.IntentCompat
import com.priravik.feature.order.preparation.ui.OrderPreparationFragment
import com.priravik.feature.widget.PhoneEditText
import com.priravik.priravik.feature.options.recreate.RecreateOptionsDialog
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity
import com.priravik.priravik.feature.premium.PremiumProgramFragment
import unnamed.AppUtils as ContactReader
import unnamed.OptionsFooterBinding
import unnamed.OptionsFooterBinding as PhoneLayoutBinding
import unnamed.CoroutineLauncher as CoroutineStarter
import unnamed.AppSchedulers as DispatcherPool
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import java.util.concurrent.CountDownLatch
import android.view.MenuItem
import android.view.View
import com.google.android.gms.tasks.OnFailureListener
import androidx.appcompat.widget.Toolbar
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.textfield.TextInputEditText
import com.priravik.feature.chat.shared.widget.ChatInputPanel
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import unnamed.LoadTripsTask as TripsReloadBlock
import com.priravik.priravik.feature.main.trips.TripsFragment
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel
import unnamed.PaymentDetailsFragment
import unnamed.SearchJointTripFragment
import unnamed.AnalyticsTracker as AnalyticsSink
import unnamed.LayoutInflaterUtils
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.pyaterochka.client.R

/**
 * Only onApplyWindowInsets, onComplete, execute and onResult read type; every other method depends
 * on receiver alone.
 */
class CallbackDispatcher5(
  val receiver: Any,
  val type: Int,
) : ActivityResultListener, Continuation<Any?, Any?>, OnApplyWindowInsetsListener, SwipeRefreshLayout.OnRefreshListener, OnFailureListener, IconStateCallback,
    Toolbar.OnMenuItemClickListener {
  /**
   * Counts the receiver latch down once the task completes, whether it succeeded or failed,
   * releasing any thread waiting on it; the task result is ignored and null is returned.
   */
  override fun then (task: Task<Any?>): Any? {
    (receiver as CountDownLatch).countDown()
    return null
  }
  override fun onApplyWindowInsets (view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    when (type) {
      0 -> {
        // Type 0 serves the live chat binding and hands back the same insets object, so insets are
        // never consumed here.
        val binding = receiver as FragmentLivechatBinding
        // Keyboard insets (type 8) are gone: the message input loses focus
        if (insets.getInsets(8).bottom <= 0) {
          ((binding.chatInput as ChatInputPanel).binding.messageInput as TextInputEditText).clearFocus()
        }
        return insets
      }
      // The inset groups' dispatcher (the other types) stays in CallbackDispatcher5LeftOut.
      else -> return insets
    }
  }
  override fun onFailure (e: Exception) {
    // The error is reported before the host is told the request failed, so the report is already
    // made even if onRequestFailed throws.
    val host = receiver as FailureHost
    AppLog.logError(host, e)
    host.onRequestFailed()
  }
  override fun onRefresh () {
    val viewModel = (receiver as TripsFragment).getViewModel()
    // Starts the trips reload block on the view model; true and mode 3 are passed straight to
    // CoroutineStarter.
    CoroutineStarter.launchDefault(viewModel, null, null, TripsReloadBlock(viewModel, true, null), 3)
  }
  override fun onStateChanged () {
    val iconButton = (receiver as IconLayout).iconButton
    // Resets the tooltip from the button's current content description on every state change,
    // keeping the two texts in step.
    TooltipHelper.setTooltip(iconButton, iconButton.getContentDescription())
  }
  override fun onMenuItemClick(item: MenuItem): Boolean {
    val screen = receiver as ToolbarScreen
    // Every clicked item dispatches the same toolbar action, and returning true marks the click as
    // consumed.
    screen.viewModel.dispatch(ToolbarMenuAction)
    return true
  }
  override fun onResult (result: Any?) {
    when (type) {
      2 -> {
        val fragment = receiver as LoginPhoneFragment
        val activityResult = result as ActivityResult
        // Throws when the hint wrapper was never initialized
        fragment.phoneHintWrapper
        val activity = fragment.requireActivity()
        val data = activityResult.data
        // runCatching turns a failed read of the phone number from the intent into a failure
        // result instead of a throw.
        val phoneResult = runCatching {
          Identity.getSignInClient(activity)
            .getPhoneNumberFromIntent(data)
        }
        // The credential id is the fallback when the hint read fails; when neither is available,
        // phone becomes the empty string.
        var credentialId: String? = null
        if (data != null) {
          val credential: Credential? = IntentCompat.getParcelableExtra(data,
              "com.google.android.gms.credentials.Credential", Credential::class.java)
          if (credential != null) {
            credentialId = credential.id
          }
        }
        val phone = phoneResult.getOrDefault(credentialId ?: "")
        // A blank number sends no analytics and requests phone focus instead of filling the field.
        if (!phone.isBlank()) {
          fragment.loginAnalytics.tracker.track(AnalyticsEvent("sPhoneFromHint", HashCombiner.mapOfEntry("phone", phone), true))
          fragment.setPhoneText(phone)
        } else {
          fragment.requestPhoneFocus()
        }
      }
      4 -> {
        val panel = receiver as MeetPointsPanel
        val activityResult = result as ActivityResult
        // -1 is Activity.RESULT_OK; cancelled picks and missing data do nothing.
        if (activityResult.resultCode == -1) {
          val data = activityResult.data
          if (data != null) {
            val context = panel.requireContext()
            // The pair holds the phone first and the name second; a null pair skips both analytics
            // and field updates.
            val pair = ContactReader.readContact(context, data)
            if (pair != null) {
              val name = pair.second
              val phone = pair.first
              val analytics = panel.meetPointAnalytics
              analytics.tracker
                  .send(AnalyticsEvent(4, if (analytics.isSender) "cPhoneDirectorySender" else "cPhoneDirectoryAddressee",
                  HashCombiner.mapOfEntry("uid", analytics.userId())))
              panel.meetPointAnalytics
              // Null or blank values leave the existing field text untouched, so a contact with
              // only a name still fills the name.
              val phoneText = phone as CharSequence?
              if (phoneText != null && !phoneText.isBlank()) {
                panel.binding.phoneField.setText(phoneText)
              }
              val nameText = name as CharSequence?
              if (nameText != null && !nameText.isBlank()) {
                panel.binding.nameField.setText(nameText)
              }
              panel.meetPointAnalytics
            }
          }
        }
      }
      8 -> {
        val fragment = receiver as OrderPreparationFragment
        val activityResult = result as ActivityResult
        if (activityResult.resultCode == -1) {
          val data = activityResult.data
          if (data != null) {
            val viewModel = fragment.viewModel
            // The picked-contact intent is passed to the view model as an event and is not read
            // here.
            val event = PickedContactEvent(data)
            viewModel.events.post(event)
          }
        }
      }
      9 -> {
        val fragment = receiver as PaymentDetailsFragment
        val activityResult = result as ActivityResult
        val data = activityResult.data
        if (activityResult.resultCode == -1 && data != null) {
          // -1 marks a missing extra and maps to null; for example, no account extra and binding
          // 42 tracks (null, 42).
          val intExtra = data.getIntExtra("EXTRA_ACCOUNT_ID", -1)
          val accountId: Int? = if (intExtra == -1) null else intExtra
          val longExtra = data.getLongExtra("EXTRA_BINDING_ID", -1L)
          val bindingId: Long? = if (longExtra != -1L) longExtra else null
          fragment.paymentsAnalytics.trackSelection(accountId, bindingId)
        }
      }
      11 -> {
        val dialog = receiver as RecreateOptionsDialog
        val activityResult = result as ActivityResult
        if (activityResult.resultCode == -1) {
          val data = activityResult.data
          if (data != null) {
            // The pick is tracked before the contact is read, so a contact with no readable phone
            // still counts, and the field then receives null.
            dialog.otherPhoneAnalytics.trackContactPicked()
            val context = dialog.requireContext()
            val pair = ContactReader.getContactFromIntent(context, data)
            var phone: String? = null
            if (pair != null) {
              phone = pair.first
            }
            ((dialog.binding.phoneLayout as PhoneLayoutBinding).phoneEdit as PhoneEditText).setText(phone)
          }
        }
      }
      13 -> {
        val fragment = receiver as SearchJointTripFragment
        val activityResult = result as ActivityResult
        if (activityResult.resultCode == -1) {
          val data = activityResult.data
          if (data != null) {
            val addressResult: ParcelableRouteAddress? = IntentExtras.parcelable(data, "address", ParcelableRouteAddress::class.java)
            if (addressResult != null) {
              val address = addressResult.address
              if (address != null) {
                val cityId = address.cityId
                // A missing point extra gives -1; only point 0 is logged as the departure city,
                // and every other value is logged as the destination.
                val point = data.getIntExtra("point", -1)
                val sink: AnalyticsSink
                val params: Map<String, Any?>
                val eventName: String
                if (point == 0) {
                  sink = fragment.analytics.sink
                  // For example, a city id of 12 logs "12", and a missing id logs an empty string.
                  params = HashCombiner.mapOfEntry("cityFrom", cityId?.toInt()?.toString() ?: "")
                  eventName = "GDriveSearchWhenceGd"
                } else {
                  sink = fragment.analytics.sink
                  params = HashCombiner.mapOfEntry("cityTo", cityId?.toInt()?.toString() ?: "")
                  eventName = "GDriveSearchWhereGd"
                }
                LayoutInflaterUtils.logEvent(eventName, params, 4, sink)
                val viewModel = fragment.viewModel
                val points = viewModel.points
                val current = points.currentValue()
                val updated = current.orEmpty().toMutableList()
                // Only an existing index is replaced; an out-of-range point such as -1 leaves the
                // list unpublished, yet the city check below still runs.
                if (updated.getOrNull(point) != null) {
                  updated.set(point, RoutePoint(null, address))
                  // Main-thread callers update the value directly, and other threads post it.
                  if (Looper.getMainLooper().isCurrentThread()) {
                    points.update(updated)
                  } else {
                    points.post(updated)
                  }
                }
                val first = updated.firstOrNull()?.address
                val last = updated.lastOrNull()?.address
                // Both ends of a shared trip may not lie in the same city
                if (first != null && last != null && first.cityId == last.cityId) {
                  // For example, a route starting and ending in city 5 publishes the
                  // select-another-point message.
                  val message = viewModel.message
                  val text = viewModel.stringProvider.getString(R.string.SelectAnotherPointForSharedTrip)
                  if (Looper.getMainLooper().isCurrentThread()) {
                    message.update(text)
                  } else {
                    message.post(text)
                  }
                }
              }
            }
          }
        }
      }
      10 -> {
        val fragment = receiver as PremiumProgramFragment
        // Refreshes the view state for every result without checking the result code.
        fragment.updateViewState()
      }
      1 -> {
        // The other passenger's contact picked on the additional options screen (its
        // ActivityResultHandler(this, 1)); as 11 does, the contact's number fills the phone field.
        val activity = receiver as AdditionalOptionsActivity
        val activityResult = result as ActivityResult
        if (activityResult.resultCode == -1) {
          val data = activityResult.data
          if (data != null) {
            val phone = ContactReader.getContactFromIntent(activity, data)?.first
            ((activity.binding.content as OptionsFooterBinding).phone as PhoneEditText).setText(phone)
          }
        }
      }
      else -> {
        val activity = receiver as TicketActivity
        val activityResult = result as ActivityResult
        if (activityResult.resultCode == -1) {
          val data = activityResult.data
          if (data != null) {
            val rideId = data.getLongExtra("bound_ride_id_extra", -1L)
            val viewModel = activity.viewModel()
            // -1 marks a missing ride id; only a bound ride starts view-model block 15 on the io
            // dispatcher.
            if (rideId != -1L) {
              CoroutineStarter.start(viewModel, DispatcherPool.io, null, ViewModelBlocks(viewModel, rideId, null, 15), 2)
            }
          }
        }
      }
    }
  }
}

// the names case 11 reads over the recreate dialog's binding: its phone field stands in the
// options footer (as the dialog's own text watcher reaches it).
private val OptionsDialogBinding.phoneLayout: Any? get() = footer
private val PhoneLayoutBinding.phoneEdit: Any? get() = phone
// case 11's analytics is the dialog's injected sheet analytics (its logger).
private val RecreateOptionsDialog.otherPhoneAnalytics get() = logger!!
// The ticket screen's bound ride (the else case) starts its suspend block through the launcher's
// (scope, continuation) form, which the block is at run time.
@Suppress("UNCHECKED_CAST")
private fun CoroutineStarter.Companion.start(scope: kotlinx.coroutines.CoroutineScope, context: kotlin.coroutines.CoroutineContext?, start: kotlinx.coroutines.CoroutineStart?, block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit, mask: Int) =
  launchDefault(scope, context, start, block as Function2<Any?, Any?, Any?>, mask)

/*
 * onFailure's, onStateChanged's and onMenuItemClick's names, in their plainest form (nothing in the tree
 * holds them; nothing builds these roles): a host told that its request failed, a layout whose icon button's tooltip
 * follows its content description (TooltipHelper: appcompat's TooltipCompat), and a toolbar screen whose view model
 * takes the toolbar menu's one action (Toolbar.OnMenuItemClickListener: appcompat's Toolbar.OnMenuItemClickListener).
 */
fun interface FailureHost {
  fun onRequestFailed()
}

fun interface IconStateCallback {
  fun onStateChanged()
}

interface IconLayout {
  val iconButton: View
}

private object TooltipHelper {
  fun setTooltip(view: View, text: CharSequence?) = androidx.appcompat.widget.TooltipCompat.setTooltipText(view, text)
}

interface ToolbarScreen {
  val viewModel: ToolbarActions
}

fun interface ToolbarActions {
  fun dispatch(action: Any)
}

object ToolbarMenuAction

// Case 13's names: the joint-trip search's analytics sink is its tracker, the intent's parcelable extra is
// read as IntentCompat reads it, a point's address is its pointData, and the search's points and message are its view
// model's LiveData, updated on the main thread and posted from others.
private val AppEventTracker.sink: AnalyticsSink get() = tracker
private fun <T : android.os.Parcelable> IntentExtras.Companion.parcelable(data: android.content.Intent, key: String, cls: Class<T>): T? =
  IntentCompat.getParcelableExtra(data, key, cls)
private val RoutePoint.address get() = pointData
private fun <T> MutableLiveData<T>.currentValue(): T? = value
private fun <T> MutableLiveData<T>.update(value: T) { this.value = value }
private fun <T> MutableLiveData<T>.post(value: T) = postValue(value)

// Result 4's names: the meet-point panel's contact pick; the contact is read as AppUtils reads one (phone,
// then name), and the panel's analytics tracker is its owner.
private fun ContactReader.readContact(context: android.content.Context, data: android.content.Intent) = getContactFromIntent(context, data)
private val MeetPointAnalytics.tracker get() = owner
