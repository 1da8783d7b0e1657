/*
 * The cases of ProviderDispatcher that copy library code, moved here verbatim so that the project's cases compile
 * (all of the project's cases are in the build). Library copies (checked against the jars):
 * 2 (datastore-core's FileStorage: the closed file's path removed from activeFiles under its lock),
 * 5 (androidx.sqlite's FrameworkSQLiteOpenHelper delegate: the no-backup directory for a named database, write-ahead
 * logging), 13 (okhttp's Http2Connection degraded ping: writePing(false, 2, 0), a PROTOCOL_ERROR close on failure),
 * 6 (play-services-location's LocationApiClient; FusedLocationProviderImpl uses the public API) and 18 (a Kotlin
 * compiler IR lookup, DeclarationIrBuilder: compiler code the build doesn't take).
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import android.content.Context
import com.priravik.tea.Reducer as StateReducer
import com.priravik.tea.createStore
import android.content.Intent
import android.database.sqlite.SQLiteOpenHelper
import android.location.LocationManager
import androidx.recyclerview.widget.RecyclerView
import com.priravik.feature.inbox.ui.InboxActivity
import com.priravik.feature.menu.ui.MenuFragment
import com.priravik.feature.promo.hidden_activation.ui.HiddenActivationActivity
import com.priravik.feature.widget.PhoneEditText
import java.io.File
import java.io.IOException
import java.util.Objects
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Settings
import org.maplibre.android.offline.OfflineManager
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration as OpenHelperConfig
import unnamed.FusedLocationProviderImpl as LocationClientFactory

internal class ProviderDispatcherLeftOut(private val source: Any, private val caseId: Int) {

    fun invoke(): Any? {
        when (caseId) {
            2  -> {
                val file: File = source as File
                // Removal happens under the registry lock, so it cannot race other code that uses
                // the same lock on activePaths.
                synchronized(ActiveFileRegistry.lock) { ActiveFileRegistry.activePaths.remove(file.absolutePath) }
                return Unit
            }
            5  -> {
                val config: OpenHelperConfig = source as OpenHelperConfig
                val context: Context = config.context
                val name: String? = config.name
                val helper: SQLiteOpenHelper
                // The no-backup directory is used only for a named database. A null name is passed
                // through unchanged.
                if (name != null && config.useNoBackupDirectory) {
                    // requireNonNull fails fast here instead of building a path from a null
                    // directory.
                    val file = File(Objects.requireNonNull<File>(context.getNoBackupFilesDir()), name)
                    helper = DatabaseOpenHelper(context, file.getAbsolutePath(), DelegateHolder(18), config.callback, config.allowDataLossOnRecovery)
                } else {
                    helper = DatabaseOpenHelper(context, config.name, DelegateHolder(18), config.callback, config.allowDataLossOnRecovery)
                }
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                return helper
            }
            13 -> {
                val connection: Http2Connection = source as Http2Connection
                val settings: Settings = Http2Connection.DEFAULT_SETTINGS
                try {
                    connection.writer.z(2, 0, false)
                } catch (e: IOException) {
                    val code: ErrorCode = ErrorCode.PROTOCOL_ERROR
                    // A write failure closes the connection with PROTOCOL_ERROR as both the
                    // connection and stream code. The case still returns Unit.
                    connection.close(code, code, e)
                }
                return Unit
            }
            18 -> return (source as DeclarationIrBuilder).owner.findJavaDeclaration()
            6  -> {
                val context: Context = (source as LocationClientFactory).context
                val locationApi = LocationApiHolder.api
                return LocationApiClient(context, null, LocationApiClient.clientApi, ClientOptions.none, ClientSettings.defaults)
            }
        }
        return Unit
    }
}
