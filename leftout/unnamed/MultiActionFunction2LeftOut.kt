/*
 * The kinds of MultiActionFunction2 that nothing in the tree constructs, moved here verbatim so that
 * the kinds the project builds (0, 3, 7, 12, 15, 19, 22, 27; 2 since s16/start-b2; 5 since s23/r3b; 24 since s25/sc; 4 and 1 since s26/sa; 6, 17 and 26 since s27/sa) compile: an okhttp DiskLruCache editor
 * (library internals with no public API) and project actions over types this tree does not hold
 * (address search list, chat lists, car actions, trip edit, validation, inbox, pays accounts,
 * joint trip payload, live chat typing). Left out of the build (see the README's list of pending
 * files).
 * Library copies, checked against the jars (s23/r3b), stay out: 14 (okhttp's DiskLruCache.Editor), 18 (Room's generated
 * insert), 21 (kotlinx-coroutines-android's HandlerContext.scheduleResumeAfterDelay cancel lambda: removeCallbacks) and 23
 * (ktor's HttpClientConfig.engine lambda: the old engine config, then the new block). 13 and 20 are Room-generated DAO
 * bodies (an insert and an updateAll over adapters) of DAOs the build does not declare (DetailsDao, AddressHistoryDao):
 * Room's own output, out for good as DispatchingFunctionLeftOut's 13, 14 and 20 (README, s25/sc).
 */
package unnamed

import androidx.lifecycle.viewModelScope
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.pyaterochka.client.R
import com.priravik.feature.chat.live_chat.ui.LivechatFragment
import com.priravik.feature.chat.shared.widget.ChatInputPanel
import com.priravik.feature.inbox.ui.InboxActivity
import com.priravik.feature.widget.RecyclerViewLoadingSupport
import com.priravik.priravik.feature.address_text_search.AddressTextSearchFragment
import com.priravik.priravik.feature.cpf.CPFActivity
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.struct.SuccessMessageResponse
import okhttp3.internal.cache.DiskLruCache
import java.util.Locale
import androidx.sqlite.SQLiteConnection as DbConnection
import unnamed.ButtonItem as Label

internal class MultiActionFunction2LeftOut(val kind: Int, val first: Any?, val second: Any?) {
    fun invoke(p0: Any?): Any? {
        return when (kind) {
            // Hint for the start point. With no point it falls back to the generic hint, flagged
            // true for start.
            8 -> {
                val result = first as Pair<*, *>
                val params = second as StartPointHintParams
                val context = p0 as Context?
                val point = result.second
                if (point == null) {
                    AndroidUtils.getSelectPointHint(context, true, params.pointData)
                } else {
                    val pointName = (point as RoutePoint3).name
                    // A named point, or a missing context, gives no hint (null).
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

            // Same as kind 8 but for the end point, so the generic hint is flagged false.
            9 -> {
                val result = first as Pair<*, *>
                val params = second as EndPointHintParams
                val context = p0 as Context?
                val point = result.second
                if (point == null) {
                    AndroidUtils.getSelectPointHint(context, false, params.pointData)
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
                val binding = first as ResourceHelper
                val adapter = (second as MessageListFragment).adapter
                val result = p0 as Pair<*, *>
                val recyclerView = binding.recyclerView as RecyclerViewLoadingSupport
                // The adapter is attached only on the first result. Later results reuse it.
                if (recyclerView.adapter == null) {
                    recyclerView.setForceShow(false)
                    recyclerView.adapter = adapter
                }
                // The adapter gets its own copy, so later changes to the source list don't reach
                // it.
                val newItems = ArrayList(result.first as List<*>)
                adapter.submitItems(newItems)
                adapter.items = newItems
                adapter.d()
                Unit
            }

            11 -> {
                val binding = first as ResourceHelper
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
                // The selection is seeded from the first item only on the first non-empty load,
                // when nothing is chosen yet. If the first item has no id, the blank id is kept.
                if (adapter.items.isEmpty() && items.isNotEmpty() && adapter.selectedId.isBlank()) {
                    adapter.selectedId = ((items.firstOrNull() as CarActionItem?)?.id ?: "")
                }
                adapter.items = items
                adapter.selected = selected
                adapter.d()
                Unit
            }

            13 -> {
                val dao = first as DetailsDao
                val details = second as DetailsEntity
                val db = p0 as DbConnection
                dao.adapter.insert(db, details)
                Unit
            }

            14 -> {
                val cache = first as DiskLruCache
                val editor = second as DiskLruCache.Editor
                // The editor action runs while holding the cache's monitor.
                synchronized(cache) { editor.c() }
                Unit
            }

            16 -> {
                val activity = first as EditTripActivity
                val request = second as TripEditRequest
                val result = p0 as TripEditResult
                CoroutineLauncher.launch(
                    activity,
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

            18 -> {
                val dao = first as EventDao
                val entities = second as List<*>?
                val db = p0 as DbConnection
                val insertAdapter = dao.insertAdapter
                // A null list inserts nothing, and no statement is prepared.
                if (entities != null) {
                    // nullif(?, 0) stores an id of 0 as NULL. INSERT OR ABORT makes a conflicting
                    // row throw.
                    val statement = db.prepare(
                        "INSERT OR ABORT INTO `events` (`id`,`timestamp`,`sessionId`,`pseudoSessionId`,`idLogin`,`idBase`,`locale`,`offset`,`name`,`jsonParams`,`geoData`,`geoWifi`,`geoMobileCell`,`status`,`screenName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
                    )
                    var cause: Throwable? = null
                    try {
                        for (entity in entities) {
                            // Null entries are skipped. The statement is reset after each step so
                            // it can be bound again.
                            if (entity != null) {
                                insertAdapter.bind(statement, entity)
                                statement.step()
                                statement.reset()
                            }
                        }
                    } catch (e: Throwable) {
                        // The failure is kept so closing the statement can attach it, and then it
                        // is rethrown.
                        cause = e
                        throw e
                    } finally {
                        ResourceUtils.closeWithCause(statement, cause)
                    }
                }
                Unit
            }

            20 -> {
                val dao = first as AddressHistoryDao
                val entities = second as ArrayList<*>
                val db = p0 as DbConnection
                // Returns the result of updateAll, unlike most branches, which return Unit.
                dao.adapter.updateAll(db, entities)
            }

            21 -> {
                val dispatcher = first as IoDispatcher2
                val handler = second as MultiActionRunnable
                // Removes only pending posts of this exact runnable. Nothing happens if none is
                // queued.
                dispatcher.handler.removeCallbacks(handler)
                Unit
            }

            23 -> {
                val onSuccess = first as (Any?) -> Any?
                val onError = second as ConfigInitializer
                val result = p0 as ConfigBuilder
                onSuccess(result)
                onError.invoke(result)
                Unit
            }

            25 -> {
                val activity = first as InboxActivity
                val model = second as InboxItem
                val builder = p0 as SnackDatasetBuilder
                builder.message = activity.getString(R.string.NotificationDeleted)
                builder.duration = 0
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
                val binding = first as LivechatBinding
                val fragment = second as LivechatFragment
                val msg = p0 as String
                (binding.chatInputPanel as ChatInputPanel).setSendButtonEnabled(msg.isNotBlank())
                val viewModel = fragment.viewModel()
                // elapsedRealtime is monotonic, so changing the wall clock can't bypass or stall
                // the throttle.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // At most one typing request per 5 seconds
                if (elapsedRealtime - viewModel.lastTypingTime >= 5000L) {
                    viewModel.lastTypingTime = elapsedRealtime
                    // The previous typing job is cancelled first, so at most one is running.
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
