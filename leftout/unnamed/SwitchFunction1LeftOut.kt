/*
 * The kinds of SwitchFunction1 that nothing in the tree constructs (2, an entry's limit, 13, a holder's release, and 23, a queued request, are back in SwitchFunction1; only 9 OptionsAdapter, 12
 * DecorActivity, 24 HiddenActivationActivity and 27 HostsActivity are built; 3, the address search's
 * close, and 25 and 26, a string list's additions, are back in SwitchFunction1; 4, a toolbar's top
 * margin; 16, a phone field's country code; 8 and 20, a web page's options, 17, a
 * selection check, 18, a list's first option, and 21, the FIO panel's support dialog; 5, a state holder's
 * item replaced by id; 6, a search list's empty state, 15, a flag, and 28, a shared client scope's close), moved here verbatim
 * (17:45 decision on mixed switchboards): collection toString, result/margin/view helpers, state
 * holders and dialogs of screens that build them under no name in the tree, the Room-generated
 * event query (kind 19 and its DAO constructor), and ktor's plugin
 * install (the old else), and datastore-core's DataStoreImpl.writeActor completion (11). Left out of the build (see the README's list of pending files).
 */
package unnamed

import unnamed.ViewUtils as ViewOffsets
import unnamed.DisplayUtils as Dimens
import android.animation.ValueAnimator
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.datastore.core.CorruptionException
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.pyaterochka.client.R
import com.priravik.analytics.data.entity.AnalyticsEvent
import com.priravik.feature.promo.hidden_activation.ui.HiddenActivationActivity
import com.priravik.feature.widget.PhoneEditText
import com.priravik.priravik.feature.address_text_search.AddressTextSearchActivity
import com.priravik.priravik.feature.preferences.DecorActivity
import com.priravik.priravik.ui.fragments.FioPanel
import com.priravik.priravik.utils.applinks.HostsActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import okhttp3.internal.cache.DiskLruCache

internal class SwitchFunction1LeftOut(val target: Any?, val kind: Int) {
    /**
     * Builds the kind-19 query callback, capturing status as target so that invoke binds it as the
     * query parameter.
     */
    constructor(dao: AnalyticsEventsDao, status: AnalyticsEvent.Status?) : this(status, 19)

    /**
     * Dispatches on kind, with o as the per-call argument; any kind without its own branch,
     * including 29 and above or a negative value, falls to the plugin installation branch.
     */
    fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val channel = target as jh0
                val cause = o as Throwable?
                if (cause != null && channel._closedCause == null) {
                    channel.b(cause)
                }
                Unit
            }
            // Prints a placeholder for the collection itself instead of recursing into its own
            // toString, so a list that contains itself shows (this Collection) for that element.
            1 -> if (o === (target as AbstractCollection<*>)) "(this Collection)" else o.toString()
            7 -> {
                val channel = target as rh0
                val cause = o as Throwable?
                if (cause != null) {
                    channel.b(cause)
                }
                Unit
            }
            10 -> {
                val builder = target as StringBuilder
                val boxed = o as Byte
                val byteValue: Byte = boxed
                // Encodes one byte: a space (32) becomes %20, a byte in neither x11.a nor x11.c
                // goes through x11.g, and any other byte is appended as its character.
                if (byteValue.toInt() == 32) {
                    builder.append("%20")
                } else if (!x11.a.contains(boxed) && !x11.c.contains(boxed)) {
                    builder.append(x11.g(byteValue))
                } else {
                    builder.append(byteValue.toInt().toChar())
                }
                Unit
            }
            11 -> {
                val scope = target as ResourceScope
                val resource = scope.resource
                val cause = o as Throwable?
                if (cause != null) {
                    // Reports a failure before releasing the resource; a null cause skips the
                    // report, but the release still happens.
                    scope.errorState.offer(ErrorResult(cause))
                }
                // Closes the resource only if it has been initialized.
                if (resource.isInitialized()) {
                    (resource.value as ResourceHandle).close()
                }
                Unit
            }
            14 -> {
                (target as DiskLruCache).hasJournalErrors = true
                Unit
            }
            19 -> {
                val status = target as AnalyticsEvent.Status?
                val connection = o as SQLiteConnection
                // The statement is closed in finally, so it is released whether the row mapping
                // returns or throws.
                val statement = connection.prepare("SELECT * FROM events WHERE status=?")
                try {
                    val statusValue: Int? = if (status != null) status.value else null
                    // A null status is bound as SQL NULL; any other status is bound by its integer
                    // value.
                    if (statusValue == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindLong(1, statusValue.toLong())
                    }
                    // Column indexes are resolved once before stepping, so a missing column throws
                    // before any row is read.
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val timestampIndex = getColumnIndexOrThrow(statement, "timestamp")
                    val sessionIdIndex = getColumnIndexOrThrow(statement, "sessionId")
                    val pseudoSessionIdIndex = getColumnIndexOrThrow(statement, "pseudoSessionId")
                    val idLoginIndex = getColumnIndexOrThrow(statement, "idLogin")
                    val idBaseIndex = getColumnIndexOrThrow(statement, "idBase")
                    val localeIndex = getColumnIndexOrThrow(statement, "locale")
                    val offsetIndex = getColumnIndexOrThrow(statement, "offset")
                    val nameIndex = getColumnIndexOrThrow(statement, "name")
                    val jsonParamsIndex = getColumnIndexOrThrow(statement, "jsonParams")
                    val geoDataIndex = getColumnIndexOrThrow(statement, "geoData")
                    val geoWifiIndex = getColumnIndexOrThrow(statement, "geoWifi")
                    val geoMobileCellIndex = getColumnIndexOrThrow(statement, "geoMobileCell")
                    val statusIndex = getColumnIndexOrThrow(statement, "status")
                    val screenNameIndex = getColumnIndexOrThrow(statement, "screenName")
                    val events = ArrayList<AnalyticsEvent>()
                    // Each step reads one row; every column except id may be NULL and is then read
                    // as null.
                    while (statement.step()) {
                        val id = statement.getLong(idIndex)
                        val timestamp = if (statement.isNull(timestampIndex)) null else statement.getLong(timestampIndex)
                        val sessionId = if (statement.isNull(sessionIdIndex)) null else statement.getText(sessionIdIndex)
                        val pseudoSessionId =
                            if (statement.isNull(pseudoSessionIdIndex)) null else statement.getText(pseudoSessionIdIndex)
                        val idLogin: Int? =
                            if (statement.isNull(idLoginIndex)) null else statement.getLong(idLoginIndex).toInt()
                        val idBase: Int? =
                            if (statement.isNull(idBaseIndex)) null else statement.getLong(idBaseIndex).toInt()
                        val locale = if (statement.isNull(localeIndex)) null else statement.getText(localeIndex)
                        val offset: Int? =
                            if (statement.isNull(offsetIndex)) null else statement.getLong(offsetIndex).toInt()
                        val name = if (statement.isNull(nameIndex)) null else statement.getText(nameIndex)
                        val jsonParams = if (statement.isNull(jsonParamsIndex)) null else statement.getText(jsonParamsIndex)

                        val geoDataJson = if (statement.isNull(geoDataIndex)) null else statement.getText(geoDataIndex)
                        val geoData: AnalyticsEvent.GeoData?
                        if (geoDataJson != null && !geoDataJson.isBlank()) {
                            val gson = Gson()
                            geoData = runCatching {
                                gson.fromJson<AnalyticsEvent.GeoData>(geoDataJson, GeoDataTypeToken().type)
                            }.getOrNull()
                        } else {
                            geoData = null
                        }

                        val geoWifiJson = if (statement.isNull(geoWifiIndex)) null else statement.getText(geoWifiIndex)
                        val geoWifi: List<Nothing>?
                        if (geoWifiJson != null && !geoWifiJson.isBlank()) {
                            val gson = Gson()
                            geoWifi = runCatching {
                                gson.fromJson<List<Nothing>>(geoWifiJson, GeoWifiTypeToken().type)
                            }.getOrNull()
                        } else {
                            geoWifi = null
                        }

                        val geoMobileCellJson =
                            if (statement.isNull(geoMobileCellIndex)) null else statement.getText(geoMobileCellIndex)
                        val geoMobileCell: List<Nothing>?
                        if (geoMobileCellJson != null && !geoMobileCellJson.isBlank()) {
                            val gson = Gson()
                            geoMobileCell = runCatching {
                                gson.fromJson<List<Nothing>>(geoMobileCellJson, GeoMobileCellTypeToken().type)
                            }.getOrNull()
                        } else {
                            geoMobileCell = null
                        }

                        val rowStatus: Int? =
                            if (statement.isNull(statusIndex)) null else statement.getLong(statusIndex).toInt()
                        // The raw status, which may be null, is mapped through Status.fromValue.
                        val eventStatus = AnalyticsEvent.Status.fromValue(rowStatus)
                        val screenName = if (statement.isNull(screenNameIndex)) null else statement.getText(screenNameIndex)
                        events.add(
                            AnalyticsEvent(
                                id, timestamp, sessionId, pseudoSessionId, idLogin, idBase, locale, offset, name,
                                jsonParams, geoData, geoWifi, geoMobileCell, eventStatus, screenName
                            )
                        )
                    }
                    // Returns the rows in the order the statement stepped through them; no matches
                    // give an empty list.
                    events
                } finally {
                    statement.close()
                }
            }
            22 -> {
                val serializer = target as a67
                val exception = o as CorruptionException
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", exception)
                // Logs the corruption and returns a value built from serializer.a.a(null) instead
                // of rethrowing the exception.
                z57(serializer.a.a(null), null, null)
            }
            else -> {
                val plugin = target as ei3
                val client = o as oh3
                val installed = client.t.a(fi3.a, fv2(5)) as v61
                // A config must be registered under plugin.key, because a missing entry throws a
                // NullPointerException from !!.
                val config = (client.w.c as LinkedHashMap<*, *>)[plugin.key]!!
                val prepared = plugin.g(config as (Any?) -> Unit)
                // Applies the plugin, prepared from its config, to the client, then records it
                // with installed.e under plugin.key.
                plugin.b(prepared, client)
                installed.e(plugin.key, prepared)
                Unit
            }
        }
    }
}
