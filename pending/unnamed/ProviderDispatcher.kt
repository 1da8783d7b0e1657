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

/**
 * One Function0 whose behaviour is chosen by caseId. source must be the type that case casts to,
 * or a ClassCastException is thrown.
 */
class ProviderDispatcher(
    private val source: Any,
    private val caseId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Cases returning Unit act only for their side effect. The others return the object they
        // build or look up.
        when (caseId) {
            0  -> { (source as BooleanCallback).invoke(true);              return Unit       }
            1  -> {
                val context: Context = (source as FavoritesAdapter).context
                val applicationContext = context.applicationContext
                return ((BaseFlag.entryPoint(applicationContext, AppEntryPoint::class.java) as AppEntryPoint) as AppComponent).credentialsStore.get() as CredentialsStore
            }
            2  -> {
                val file: File = source as File
                // Removal happens under the registry lock, so it cannot race other code that uses
                // the same lock on activePaths.
                synchronized(ActiveFileRegistry.lock) { ActiveFileRegistry.activePaths.remove(file.absolutePath) }
                return Unit
            }
            // Blocks the calling thread until the latch reaches zero.
            3  -> { (source as LatchHolder).latch.await();                  return Unit       }
            4  -> { ((source as ChatBinding).phoneInput as PhoneEditText).setText(null); return Unit }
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
            6  -> {
                val context: Context = (source as LocationClientFactory).context
                val locationApi = LocationApiHolder.api
                return LocationApiClient(context, null, LocationApiClient.clientApi, ClientOptions.none, ClientSettings.defaults)
            }
            7  -> return (source as ProviderHolder).provider.get() as CoreRepository
            8  -> return (source as ProviderHolder).provider.get() as CacheRepository
            9  -> return (source as ProviderHolder).provider.get() as SyncRepository
            10 -> return (source as ProviderHolder).provider.get() as CoreRepository
            11 -> return (source as ProviderHolder).provider.get() as RemoteRepository
            12 -> {
                val activity: HiddenActivationActivity = source as HiddenActivationActivity
                val storeFactory = activity.storeFactory
                val intent: Intent = activity.getIntent()
                // The store starts from a fresh state with the launch intent queued as its only
                // initial intent.
                return createStore(HiddenActivationState(), listOf(HandleLaunchIntent(intent)), storeFactory.handlers.toList(), storeFactory.reducer)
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
            14 -> {
                val storeFactory = (source as InboxActivity).storeFactory
                // The inbox store starts with no initial intents.
                return createStore(InboxState(PagingState(1, null), true, ""), emptyList(), storeFactory.handlers.toList(), storeFactory.reducer)
            }
            15 -> {
                val state: StepState = (source as StepCheck).state
                // True unless the step is required and not yet completed. Optional steps always
                // pass.
                return if (state.isRequired() && !state.isCompleted()) false else true
            }
            16 -> return (source as SystemParameterModule).provider.get() as GetBooleanSystemParameterUseCase
            17 -> return (source as StateStoreModule).provider.get() as StateStore
            18 -> return (source as DeclarationIrBuilder).owner.findJavaDeclaration()
            19 -> {
                val tracker = ((source as KasproFeatureConfigurator).trackerHolder as TaggedHolder).first as AnalyticsTracker
                tracker.track(AnalyticsEvent(4, "bKasproUpdateBalaceOkClick", Objects.requireNonNull(AnalyticsConstants.defaultParams)))
                return Unit
            }
            20 -> { (source as RecyclerView).setVisibility(0);        return Unit       }
            21 -> return (source as DataStoreComponent).provider.get() as DeepLinkStore
            // "location" is the value of Context.LOCATION_SERVICE.
            22 -> return (source as LocationManagerProvider).context.getSystemService("location") as LocationManager
            23 -> return (source as SessionStoreHolder).provider.get() as SessionStore
            24 -> {
                val hk = source as LoginPhoneFragment
                return ScreenViewModelFactory(hk, 11)
            }
            25 -> return (source as StateStoreSource).provider.get() as StateStore
            26 -> {
                val at = source as DownloadListener
                // Lazily creates the shared offline manager; any failure yields null
                return runCatching {
                    val lock: Any = OfflineManager.Companion
                    val context: Context = at.context
                    // The check and creation share one lock, so concurrent callers get the same
                    // instance.
                    synchronized(lock) {
                        var offlineManager: OfflineManager? = OfflineManager.instance
                        if (offlineManager == null) {
                            offlineManager = OfflineManager(context)
                            OfflineManager.instance = offlineManager
                        }
                        offlineManager
                    }
                }.getOrNull()
            }
            27 -> return (source as ProviderHolder).provider.get() as LocalRepository
            28 -> {
                source as MenuFragment
                val storeFactory = source.storeFactory
                val empty = emptyList<Nothing>()
                // The menu store starts empty and queues profile, menu and badge refreshes, in
                // that order.
                return createStore(
                    MenuState("", "", null, false, null, null, null, empty, empty),
                    listOf<MenuIntent>(RefreshProfileIntent, RefreshMenuIntent, RefreshBadgesIntent),
                    (storeFactory.handlers as Set<*>).toList(),
                    storeFactory.reducer as StateReducer,
                )
            }
            else -> return (source as FeatureModule).provider.get() as FeatureService
        }
    }
}
