/*
 * The kinds of MultiActionFunction2 that stay out of the build, moved here verbatim: library copies and Room output
 * alone. Every project kind is in MultiActionFunction2 (8-11, 16, 25, 28 and else, over plain written
 * types in MultiActionFunction2Types.kt).
 * Library copies, checked against the jars, stay out: 14 (okhttp's DiskLruCache.Editor), 18 (Room's generated
 * insert), 21 (kotlinx-coroutines-android's HandlerContext.scheduleResumeAfterDelay cancel lambda: removeCallbacks) and 23
 * (ktor's HttpClientConfig.engine lambda: the old engine config, then the new block). 13 and 20 are Room-generated DAO
 * bodies (an insert and an updateAll over adapters) of DAOs the build does not declare (DetailsDao, AddressHistoryDao):
 * Room's own output, out for good as DispatchingFunctionLeftOut's 13, 14 and 20 (README).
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

            else -> throw IllegalArgumentException("Unknown kind: $kind")
        }
    }
}
