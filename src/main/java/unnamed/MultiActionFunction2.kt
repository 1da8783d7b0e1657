/*
 * Invoke returns Unit for most kinds, but kind 6 returns a ProfileFormState, kinds 8 and 9 return
 * a hint string or null, and kind 17 returns an error message or null. Any kind without a branch
 * of its own falls to the else branch, which treats the call as live-chat input. There its
 * captured values must be a FragmentLivechatBinding and a LivechatFragment, and p0 must be a
 * String.
 */
package unnamed

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import java.util.Locale
import com.priravik.feature.chat.live_chat.ui.LivechatFragment
import com.priravik.feature.inbox.ui.InboxActivity
import com.priravik.feature.widget.RecyclerViewLoadingSupport
import unnamed.RoutePointVersion3 as RoutePoint3
import android.content.Intent
import com.google.android.material.textfield.TextInputEditText
import com.pyaterochka.client.R
import com.priravik.feature.chat.shared.widget.ChatInputPanel
import com.priravik.priravik.feature.cpf.CPFActivity
import com.priravik.priravik.feature.address_text_search.AddressTextSearchFragment
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import unnamed.SearchResultsAdapter as AddressListAdapter
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.struct.SuccessMessageResponse
import unnamed.KeyValueItem as Driver
import org.maplibre.android.maps.MapLibreMap
import unnamed.EmojiViewHolder

/**
 * Runs one of many small actions chosen by kind. The first and second values are captured when the
 * object is built, and p0 is the argument of each call. Each branch casts these to the types it
 * expects, so a mismatched pair throws ClassCastException. Kinds nothing builds stand in
 * MultiActionFunction2LeftOut.kt.
 */
class MultiActionFunction2(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Function1<Any?, Any?> {

    /**
     * The order of the branches has no effect, since each kind matches one branch; 13, 14, 18, 20,
     * 21, 23 and every other unlisted kind reach else.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? {
        return when (kind) {
            // Kinds 0 and 12 run identical code: the holder's onClick receives the button's code,
            // not the ButtonItem itself.
            0 -> {
                val holder = first as AccentButtonViewHolder
                val label = second as ButtonItem
                holder.onClick.invoke(label.code)
                Unit
            }

            1 -> {
                val binding = first as FragmentAddressTextSearchBinding
                val fragment = second as AddressTextSearchFragment
                // p0 is the new search answer, while binding and fragment are fixed at
                // construction, so one instance serves every answer for that screen.
                val result = p0 as AddressSearchResult
                val query = result.query
                val hasOnMap = result.hasOnMap
                val list = result.items
                (binding.addressListContainer as RecyclerView).layoutManager?.scrollToPosition(0)
                // The list has just been scrolled back to its first row, before its contents
                // change, so a new answer is shown from the top. The adapter is then updated in
                // place.
                val adapter = fragment.adapter.value
                // All three fields are set before notifyDataSetChanged(), so the refresh sees the query, the items
                // and the map flag together.
                adapter.apply {
                    currentQuery = query
                    items = list
                    onMapActivated = hasOnMap
                    notifyDataSetChanged()
                }
                (binding.addressListContainer as RecyclerView).post(MultiActionRunnable(binding, fragment, list, 2))
                // For example, query "abc" with zero items and hasOnMap false shows the hint. A
                // blank query, any items, or hasOnMap true hides it.
                val showNothingFoundMs = query.isNotBlank() && list.isEmpty() && !hasOnMap
                // If fragment.binding is null, this throws UninitializedPropertyAccessException
                // after the list has been refreshed, so the hint and the loading state are left as
                // they were.
                val hintBinding = fragment.binding ?: throw UninitializedPropertyAccessException("binding")
                (hintBinding.emptyHintContainer as CardView).visibility =
                    if (showNothingFoundMs) View.VISIBLE else View.GONE
                val textBinding = fragment.binding ?: throw UninitializedPropertyAccessException("binding")
                (textBinding.emptyHintText as TextView).visibility =
                    if (showNothingFoundMs) View.VISIBLE else View.GONE
                // Loading is cleared only after the rows and the hint are in place.
                fragment.setLoadingState(false)
                Unit
            }

            2 -> {
                val dispatcher = first as MessageDispatcher
                val message = second as String
                dispatcher.dispatch(message)
                Unit
            }

            3 -> {
                val adapter = first as MultiTypeAdapter
                // The adapter's likedClickListener must be a DriverClickListener, and it receives
                // the captured item.
                val driver = second as Driver
                (adapter.likedClickListener as DriverClickListener).onDriverClick(driver)
                Unit
            }

            4 -> {
                val model = first as Pair<*, *>
                val activity = second as CPFActivity
                // p0 is the snackbar builder. The text comes from the captured pair's second value
                // and may be null, and the dismissal callback is a ChatMessagesMapper.
                val builder = p0 as SnackDatasetBuilder
                builder.message = model.second as String?
                builder.onDismissed = ChatMessagesMapper(
                    model,
                    activity,
                    null,
                    7
                )
                Unit
            }

            5 -> {
                // Only the padding is passed to CameraPositionUpdate. p0 is the MapLibre callback
                // that is told when the camera move finishes or is cancelled.
                val mapView = first as org.maplibre.android.maps.MapLibreMap
                val padding = second as DoubleArray
                val callback = p0 as MapLibreMap.CancelableCallback
                mapView.moveCamera(CameraPositionUpdate(null, -1.0, -1.0, -1.0, padding), callback)
                Unit
            }

            6 -> {
                val name = first as String
                val surname = second as String
                val builder = p0 as ProfileFormState
                // Returns the state that copyWith builds from p0 with the captured name and
                // surname. This branch does not assign anything to p0.
                val newValues = ProfileFormState.copyWith(
                    builder,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    name,
                    surname,
                    null,
                    null,
                    130303
                )
                newValues
            }

            7 -> {
                val panel = first as ChatInputPanel
                val callback = second as (String) -> Any?
                val input = panel.binding.messageInput as TextInputEditText
                // The input's text is read at call time, not when the function is built, and is
                // passed to the captured callback as a String.
                val text: CharSequence? = input.text
                callback(text.toString())
                Unit
            }

            12 -> {
                val holder = first as AccentButtonViewHolder
                val label = second as ButtonItem
                holder.onClick.invoke(label.code)
                Unit
            }

            15 -> {
                // A null response, or a response with a null message, falls back to the
                // ProgramErrorMsg string.
                val response = first as SuccessMessageResponse?
                val activity = second as EditTripActivity
                val builder = p0 as SnackDatasetBuilder
                builder.message = response?.message
                    ?: activity.stringManager.getString(R.string.ProgramErrorMsg)
                Unit
            }

            17 -> {
                val validationResult = first as List<*>
                val params = second as ValidationParams
                // Gives null when p0 is not a Context or the list is empty. Otherwise the first
                // entry, which must be a ValidationError, becomes a message through
                // AppUtils2.rangeErrorMessage with params.limits.
                val context = p0 as Context?
                if (context != null) {
                    (validationResult.firstOrNull() as ValidationError?)?.let {
                        AppUtils2.rangeErrorMessage(it, params.limits)
                    }
                } else {
                    null
                }
            }

            19 -> {
                val adapter = first as CarTariffAdapter
                val click = second as ExtendedCarTariffItem
                adapter.onItemClick.invoke(click)
                Unit
            }

            22 -> {
                val onSuccess = first as ((Any?) -> Any?)?
                val onError = second as (Any?) -> Any?
                onSuccess?.invoke(p0)
                onError(p0)
                Unit
            }

            24 -> {
                val holder = first as EmojiViewHolder
                val image = second as ImageUploadPlaceHolderUI
                // onImageClick is nullable, so when it is unset the tap does nothing.
                holder.onImageClick?.invoke(image.uploadId)
                Unit
            }

            26 -> {
                val holder = first as PaysAccountAdapter
                val item = second as PaysAccountUiKit
                holder.onItemClick.invoke(item)
                Unit
            }

            27 -> {
                val activity = first as JointTripInfoActivity
                val intent = second as Intent
                // Kinds 27 and 28 both launch JointTripActionLambda on the view model's own
                // dispatcher. Kind 27 passes the view model first and then the intent; kind 28
                // passes the payload first and then the view model.
                val viewModel = activity.viewModel()
                viewModel.launch(
                    viewModel.dispatcher(),
                    JointTripActionLambda(viewModel, intent, null, 2)
                )
                Unit
            }

            8 -> {
                val result = first as Pair<*, *>
                val params = second as StartPointHintParams
                val context = p0 as Context?
                val point = result.second
                // Kinds 8 and 9 differ only in the flag given to selectPointTitle, true for kind 8
                // and false for kind 9. With no point, selectPointTitle gives the text. A point
                // with a blank name and a present Context gives SelectPoint filled with its
                // lowercased type name, so a type name "Home" is inserted as "home". A named
                // point, or a missing Context, gives null.
                if (point == null) {
                    AndroidUtils.selectPointTitle(context, true, params.pointData)
                } else {
                    val pointName = (point as RoutePoint3).name
                    if (pointName.isNullOrBlank() && context != null) {
                        context.getString(
                            R.string.SelectPoint,
                            (result.second as RoutePoint3?)?.typeName()?.lowercase(Locale.ROOT) ?: ""
                        )
                    } else {
                        null
                    }
                }
            }

            9 -> {
                val result = first as Pair<*, *>
                val params = second as EndPointHintParams
                val context = p0 as Context?
                val point = result.second
                if (point == null) {
                    AndroidUtils.selectPointTitle(context, false, params.pointData)
                } else {
                    val pointName = (point as RoutePoint3).name
                    if (pointName.isNullOrBlank() && context != null) {
                        context.getString(
                            R.string.SelectPoint,
                            (result.second as RoutePoint3?)?.typeName()?.lowercase(Locale.ROOT) ?: ""
                        )
                    } else {
                        null
                    }
                }
            }

            10 -> {
                val binding = first as MessageListBinding
                val adapter = (second as MessageListFragment).adapter
                val result = p0 as Pair<*, *>
                val recyclerView = binding.recyclerView as RecyclerViewLoadingSupport
                // The adapter is attached only on the first result, with force-show switched off
                // first. Later results reuse the attached adapter.
                if (recyclerView.adapter == null) {
                    recyclerView.setForceShow(false)
                    recyclerView.adapter = adapter
                }
                // The rows are copied into a new ArrayList, so the adapter holds its own list
                // rather than the one inside the result.
                val newItems = ArrayList(result.first as List<*>)
                // submitItems and the items field receive the same copy, and then the whole list
                // is redrawn.
                adapter.submitItems(newItems)
                adapter.items = newItems
                adapter.notifyDataSetChanged()
                Unit
            }

            11 -> {
                val binding = first as MessageListBinding
                val lazyAdapter = (second as CarActionsFragment).adapter
                val result = p0 as Pair<*, *>
                val recyclerView = binding.recyclerView as RecyclerViewLoadingSupport
                if (recyclerView.adapter == null) {
                    recyclerView.setForceShow(false)
                    recyclerView.adapter = lazyAdapter.value as CarActionsAdapter
                }
                val adapter = lazyAdapter.value as CarActionsAdapter
                val items = result.first as List<*>
                val selected = result.second as String
                // A default selection is made only on the first fill, when the adapter has no
                // rows, the new list is not empty and no id is selected. For example, an empty
                // adapter with a blank selectedId and items [A, B] selects A's id, and later
                // results leave selectedId unchanged. A null first item or id gives "".
                if (adapter.items.isEmpty() && items.isNotEmpty() && adapter.selectedId.isBlank()) {
                    adapter.selectedId = ((items.firstOrNull() as CarActionItem?)?.id ?: "")
                }
                adapter.items = items
                // selected comes from the result's second value and is replaced on every result,
                // separately from selectedId.
                adapter.selected = selected
                adapter.notifyDataSetChanged()
                Unit
            }

            16 -> {
                val activity = first as EditTripActivity
                val request = second as TripEditRequest
                val result = p0 as TripEditResult
                // EditTripActionLambda runs in the activity's lifecycleScope with the captured
                // request and p0's edit result, so the work is cancelled when the activity is
                // destroyed.
                CoroutineLauncher.launch(
                    activity.lifecycleScope,
                    null,
                    null,
                    EditTripActionLambda(
                        activity,
                        request,
                        result,
                        null,
                        19
                    ),
                    3
                )
                Unit
            }

            25 -> {
                val activity = first as InboxActivity
                val model = second as InboxItem
                val builder = p0 as SnackDatasetBuilder
                builder.message = activity.getString(R.string.NotificationDeleted)
                builder.duration = 0
                // The snackbar's action is labelled with the CancelRide string and runs
                // InboxActionLambda with the deleted item.
                builder.setAction(
                    activity.getString(R.string.CancelRide),
                    InboxActionLambda(activity, model, null, 0)
                )
                Unit
            }

            28 -> {
                val viewModel = first as JointTripInfoViewModel
                val value = second as JointTripPayload
                viewModel.launch(
                    viewModel.dispatcher(),
                    JointTripActionLambda(value, viewModel, null, 3)
                )
                Unit
            }

            else -> {
                val binding = first as FragmentLivechatBinding
                val fragment = second as LivechatFragment
                val msg = p0 as String
                (binding.chatInputPanel as ChatInputPanel).setSendButtonEnabled(msg.isNotBlank())
                // The send button follows every call, enabled only for non-blank text, while the
                // typing request below is throttled.
                val viewModel = fragment.viewModel()
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // At most one typing request per 5 seconds
                if (elapsedRealtime - viewModel.lastTypingTime >= 5000L) {
                    // For example, with the last request at 10000 ms, a call at 13000 ms sends
                    // nothing, and a call at 15000 ms sends and moves the mark to 15000.
                    // elapsedRealtime is monotonic, so changes to the wall clock do not affect the
                    // gap.
                    viewModel.lastTypingTime = elapsedRealtime
                    // Any earlier typing job is cancelled before the new one starts, so typingJob
                    // holds at most one live request.
                    viewModel.typingJob?.cancel(null)
                    viewModel.typingJob = CoroutineLauncher.launch(
                        viewModel.viewModelScope,
                        null,
                        null,
                        LivechatActionLambda(viewModel, null, 4),
                        3
                    )
                }
                Unit
            }
        }
    }
}

/** Kind 2 (back from MultiActionFunction2LeftOut): the dispatched message is shown as the screen's notice. */
private fun MessageDispatcher.dispatch(message: String) = showMessage(message)

/*
 * Kind 4 (back from MultiActionFunction2LeftOut): the CPF screen's refusal snackbar (CpfActivityHandler 2 builds
 * it): the refusal's text, and its dismissal callback, built as (result, screen, no continuation, 7). no line
 * says what kind 7 does on dismissal, so it does nothing, as the snackbar's default does.
 */
class ChatMessagesMapper(val model: Any?, val screen: Any?, val completion: Any?, val kind: Int) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {}
}

/*
 * Kind 1 (back from MultiActionFunction2LeftOut): job 11's search answer on AddressTextSearchFragment, in place
 * of the written SearchResultsAdapter.submit. The binding is the fragment's (its list, the go-to-map card and the
 * no-results text as the nothing-found hint), the adapter its lazy's SearchResultsAdapter (the query, the tell-driver
 * row as the on-map flag); the answer is the view model's AddressSearchState with its rows as the adapter binds them.
 */
private val FragmentAddressTextSearchBinding.addressListContainer get() = searchResults
private val FragmentAddressTextSearchBinding.emptyHintContainer get() = goToMapCard
private val FragmentAddressTextSearchBinding.emptyHintText get() = noResultsText
private val AddressListAdapter.value get() = this
/**
 * Kind 1 writes through these properties into the adapter's own query and hasHeader, so the
 * notifyDataSetChanged that follows already sees the new values.
 */
private var AddressListAdapter.currentQuery: String?
    get() = query
    set(value) { query = value }
private var AddressListAdapter.onMapActivated: Boolean
    get() = hasHeader
    set(value) { hasHeader = value }

/** An address search answer as kind 1 reads it: the query, the tell-driver row's flag and the rows (SearchItem). */
class AddressSearchResult(val query: String, val hasOnMap: Boolean, val items: List<SearchItem>)

/** Posted to the list after kind 1 fills it (kind 2). no line gives its body, so it does nothing. */
class MultiActionRunnable(val binding: Any?, val fragment: Any?, val items: Any?, val kind: Int) : Runnable {
    override fun run() {}
}
