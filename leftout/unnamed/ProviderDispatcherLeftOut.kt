/*
 * The cases of ProviderDispatcher that nothing in the tree constructs, moved here verbatim so that the cases the
 * project builds (0, 1, 12, 14, 16, 20, 22, 24, 26, 28) compile (4 went back, s20/r2-start1). Library copies (checked against the jars,
 * s17/start-a): 2 (datastore-core's FileStorage: the closed file's path removed from activeFiles under its lock),
 * 5 (androidx.sqlite's FrameworkSQLiteOpenHelper delegate: the no-backup directory for a named database, write-ahead
 * logging), 13 (okhttp's Http2Connection degraded ping: writePing(false, 2, 0), a PROTOCOL_ERROR close on failure),
 * 6 (play-services-location's LocationApiClient; FusedLocationProviderImpl uses the public API) and 18 (a Kotlin
 * compiler IR lookup, DeclarationIrBuilder: compiler code the build doesn't take). Project cases still out, each for
 * want of what its lines read: 3 (LatchHolder), 7-11, 17, 21, 23, 25, 27 and the
 * else branch (provider holders whose provided types, CoreRepository, CacheRepository, RemoteRepository,
 * LocalRepository, StateStore, SessionStore, FeatureService, stand nowhere; the build's ProviderHolder is a
 * TypeToken), 15 (StepCheck/StepState) and 19 (the wallet stand-in KasproFeatureConfigurator has no trackerHolder).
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
            // Blocks the calling thread until the latch reaches zero.
            3  -> { (source as LatchHolder).latch.await();                  return Unit       }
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
            7  -> return (source as ProviderHolder).provider.get() as CoreRepository
            8  -> return (source as ProviderHolder).provider.get() as CacheRepository
            9  -> return (source as ProviderHolder).provider.get() as SyncRepository
            10 -> return (source as ProviderHolder).provider.get() as CoreRepository
            11 -> return (source as ProviderHolder).provider.get() as RemoteRepository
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
            15 -> {
                val state: StepState = (source as StepCheck).state
                // True unless the step is required and not yet completed. Optional steps always
                // pass.
                return if (state.isRequired() && !state.isCompleted()) false else true
            }
            17 -> return (source as StateStoreModule).provider.get() as StateStore
            18 -> return (source as DeclarationIrBuilder).owner.findJavaDeclaration()
            21 -> return (source as DataStoreComponent).provider.get() as DeepLinkStore
            // "location" is the value of Context.LOCATION_SERVICE.
            23 -> return (source as SessionStoreHolder).provider.get() as SessionStore
            25 -> return (source as StateStoreSource).provider.get() as StateStore
            27 -> return (source as ProviderHolder).provider.get() as LocalRepository
            6  -> {
                val context: Context = (source as LocationClientFactory).context
                val locationApi = LocationApiHolder.api
                return LocationApiClient(context, null, LocationApiClient.clientApi, ClientOptions.none, ClientSettings.defaults)
            }
            19 -> {
                val tracker = ((source as KasproFeatureConfigurator).trackerHolder as TaggedHolder).first as AnalyticsTracker
                tracker.track(AnalyticsEvent(4, "bKasproUpdateBalaceOkClick", Objects.requireNonNull(AnalyticsConstants.defaultParams)))
                return Unit
            }
            else -> return (source as FeatureModule).provider.get() as FeatureService
        }
        return Unit
    }
}
