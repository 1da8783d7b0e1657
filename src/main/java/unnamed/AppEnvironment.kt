package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo
import android.provider.Settings
import androidx.core.content.pm.PackageInfoCompat
import com.google.android.gms.tasks.Tasks
import com.google.firebase.installations.FirebaseInstallations

/** SwitchingProvider id 5: the app's build and install facts, read from the package manager. */
class AppEnvironment(
    val context: Context,
    val debugSettings: DebugSettings,
    val sessionStorage: SessionStorage,
    private val authStorage: dagger.Lazy<AuthStorage>,
) : AppInfoProvider, DefaultConfigSource {

    private val packageInfo by lazy { context.packageManager.getPackageInfo(context.packageName, 0) }

    override fun appContext(): Context = context

    override fun getAppId(): String = context.packageName

    override fun packageName(): String = context.packageName

    override fun getAppName(): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    override fun getVersionName(): String = packageInfo.versionName.orEmpty()

    override fun appVersion(): String = getVersionName()

    override fun versionCode(): Int = PackageInfoCompat.getLongVersionCode(packageInfo).toInt()

    /** The scheme of the app's own links (scheme://app?action=...): its application id. */
    override fun getLinkScheme(): String = context.packageName

    /** The app the update link opens (DataSourceRepository kind 7's AccountLink endpoint): this package. */
    override fun endpoint(): String = context.packageName

    override fun userId(): String = authStorage.get().loadSession().idPhone.toString()

    override fun authKey(): String = authStorage.get().loadSession().authKey

    /**
     * The signed-in user as the driver chat's send reads it (RouteOptionsResolver.sendChatText), and this
     * device's id as its read receipt does (ViewModelLazy.readMessages): ensureLoaded() rereads them.
     */
    @Volatile lateinit var current: SessionUser
        private set

    fun ensureLoaded() {
        current = SessionUser(userId(), Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
    }

    class SessionUser(val userId: String, val deviceId: String?)

    /** This install's Firebase installation id; null without Firebase. Blocks: call it off the main thread. */
    fun installationId(): String? = runCatching { Tasks.await(FirebaseInstallations.getInstance().id) }.getOrNull()

    fun isDebugBuild(): Boolean = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** The build facts under the names the about screen's version text reads (SuspendCaseLambda 9). */
    fun versionName(): String = getVersionName()

    /** A test build: this project's only test builds are the debuggable ones. */
    fun isQaBuild(): Boolean = isDebugBuild()

    /** The names the web view reads these by. */
    val isDebug: Boolean
        get() = isDebugBuild()

    val applicationId: String
        get() = getAppId()
}
