/*
 * AddressEditHolder's members that copy libraries the build doesn't take (no jar to check): Crashlytics'
 * custom-keys persist (dispatchOnce, a markable store reference) and its file store (the Context/variant and session
 * constructors, deletePreviousFileSystem, getSessionFile, the companion's ensureDirectory and deleteRecursively), and
 * firebase-auth's token/toolkit endpoint client (the AppContainer/IdProvider constructor, getStorage). It holds library
 * copies alone: the copy and eight-view constructors went back, syncState too (over the plain
 * types of AddressEditHolderTypes.kt).
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.pyaterochka.client.R
import com.priravik.feature.widget.TextAccentButton
import java.io.File
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import unnamed.DependencyLookup as ProviderFunction
import unnamed.AnalyticsTracker as AddressEditLoadingHolder
import unnamed.UidProvider as AddressEditErrorHolder

internal object AddressEditHolderLeftOut {
    // Marks the keys as changed and schedules a single persist task.
    fun dispatchOnce(str: String) {
        // The store update and the marking happen under the holder's lock. If update returns
        // false, nothing changed and no task is queued.
        val synchronizer = this.auth as KeysHolder
        synchronized(synchronizer) {
            if (!((synchronizer.keys as AtomicMarkableReference<*>).reference as KeyValueStore).update(str)) {
                return
            }
            @Suppress("UNCHECKED_CAST")
            val keys = synchronizer.keys as AtomicMarkableReference<KeyValueStore?>
            // Sets the same store again with the mark true, to flag that there are unsaved
            // changes.
            keys.set(keys.reference as KeyValueStore?, true)
        }
        val task = AddressEditInputHolder(synchronizer, 0)
        @Suppress("UNCHECKED_CAST")
        val pending = synchronizer.pendingWrite as AtomicReference<Any?>
        // compareAndSet succeeds only while no task is pending, so at most one task is queued. If
        // another thread's task is already pending, the loop ends without submitting and that task
        // persists the marked keys.
        do {
            if (pending.compareAndSet(null, task)) {
                (((synchronizer.owner as AddressEditHolder).context as WorkerSet).queue as TaskQueue).submit(task)
                return
            }
        } while (pending.get() == null)
    }
}

    // Resolves the token and toolkit endpoints, preferring hermetic overrides when configured.
    constructor(app: AppContainer, idProvider: IdProvider?) {
        // app and auth are assigned before the getStorage calls below, because getStorage builds
        // the shared ClientInfo from them on first use while cache is still null.
        this.app = app
        app.ensureActive()
        val apiKey = app.options.apiKey
        this.timeProvider = apiKey
        app.ensureActive()
        val projectId = app.options.projectId
        this.auth = idProvider
        this.service = null
        this.instance = null
        this.context = null
        // A non-empty config value takes precedence; a null or empty one falls back to the default
        // v1 token endpoint.
        var secureTokenUrl = CoroutineLauncher.readConfig("firebear.secureToken")
        if (TextUtils.isEmpty(secureTokenUrl)) {
            val overrides = EndpointRegistry.overrides
            synchronized(overrides) {
                if (overrides.get(apiKey) != null) {
                    throw ClassCastException()
                }
            }
            secureTokenUrl = "https://securetoken.googleapis.com/v1"
        } else {
            DebugLog.info(
                "Found hermetic configuration for secureToken URL: ",
                secureTokenUrl,
                "LocalClient"
            )
        }
        if (this.service == null) {
            // All three clients receive the same ClientInfo, since getStorage builds it once and
            // then returns the cached object.
            this.service = RestClient(
                secureTokenUrl, getStorage(),
                8
            )
        }
        var builderIdentity = CoroutineLauncher.readConfig("firebear.identityToolkit")
        if (TextUtils.isEmpty(builderIdentity)) {
            // With no override, EndpointRegistry builds the endpoint from the API key.
            builderIdentity = EndpointRegistry.identityToolkitUrl(apiKey)
        } else {
            DebugLog.info(
                "Found hermetic configuration for identityToolkit URL: ",
                builderIdentity,
                "LocalClient"
            )
        }
        if (this.instance == null) {
            this.instance = RestClient(
                builderIdentity,
                getStorage(),
                8
            )
        }
        // identityToolkitV2 follows the same override-or-default pattern as the token endpoint.
        var kentico =
            CoroutineLauncher.readConfig("firebear.identityToolkitV2")
        if (TextUtils.isEmpty(kentico)) {
            val overrides = EndpointRegistry.overrides
            synchronized(overrides) {
                if (overrides.get(apiKey) != null) {
                    throw ClassCastException()
                }
            }
            kentico = "https://identitytoolkit.googleapis.com/v2"
        } else {
            DebugLog.info(
                "Found hermetic configuration for identityToolkitV2 URL: ",
                kentico,
                "LocalClient"
            )
        }
        if (this.context == null) {
            this.context = RestClient(
                kentico,
                getStorage(),
                8
            )
        }
        app.get(ClientComponent::class.java)!!
        // Registers this holder under its API key through a WeakReference, so the shared registry
        // does not keep it reachable. The first holder for a key creates the list and later ones
        // append to it. The lock on the map covers both the lookup and the insert.
        val listeners = EndpointRegistry.listeners
        synchronized(listeners) {
            if (listeners.containsKey(apiKey)) {
                @Suppress("UNCHECKED_CAST")
                (listeners.get(apiKey) as MutableList<Any?>).add(WeakReference(this))
            } else {
                val arrayList = ArrayList<Any?>()
                arrayList.add(WeakReference(this))
                listeners.put(apiKey, arrayList)
            }
        }
    }

    constructor(context: Context, variant: Int) {
        // Variant 12 builds lazy slots whose KeyChecker factories receive this holder; any other
        // value sets up the crash-report directory tree.
        when (variant) {
            12 -> {
                this.timeProvider = context
                this.instance = LazyFactory.create(KeyChecker(this, 1))
                this.context = LazyFactory.create(KeyChecker(this, 0))
                this.service = LazyFactory.create(KeyChecker(this, 2))
                this.auth = LazyFactory.create(ItemFactory.DEFAULT)
                this.app = LazyFactory.create(KeyChecker(this, 3))
                this.cache = LazyFactory.create(ItemFactory(0, 10))
            }
            else -> {
                val name = (AppInfoReader.shared.read(context) as AppInfo).name
                this.timeProvider = name
                val filesDir = context.filesDir
                this.instance = filesDir
                // Long names are hashed, others are sanitized to safe path characters.
                val dirName = if (name.isNotEmpty())
                    // For example, the name "com.example.app" gives ".crashlytics.v3" plus the
                    // separator plus that name, "my app" becomes "my_app", and a 41-character name
                    // is replaced by its StringHashing hash.
                    StringBuilder(".crashlytics.v3").append(File.separator)
                        .append(
                            if (name.length > 40) StringHashing.hash(name)
                            else name.replace(Regex("[^a-zA-Z0-9.]"), "_")
                        ).toString()
                else
                    ".com.google.firebase.crashlytics.files.v1"
                // The root and each subdirectory go through ensureDirectory, so a stray file with
                // the same name is replaced. The File objects are stored even if creation fails,
                // since ensureDirectory only logs the failure.
                val root = File(filesDir, dirName)
                ensureDirectory(root)
                this.context = root
                val openSessions = File(root, "open-sessions")
                ensureDirectory(openSessions)
                this.service = openSessions
                val reports = File(root, "reports")
                ensureDirectory(reports)
                this.auth = reports
                val priorityReports = File(root, "priority-reports")
                ensureDirectory(priorityReports)
                this.app = priorityReports
                val nativeReports = File(root, "native-reports")
                ensureDirectory(nativeReports)
                this.cache = nativeReports
            }
        }
    }

    constructor(sessionId: String?, fileStore: AddressEditHolder?, workers: WorkerSet?) {
        // service and auth hold two KeysHolders, flagged false and true. dispatchOnce works
        // through the one in auth, whose owner leads back to the WorkerSet stored in context.
        this.service = KeysHolder(this, false)
        this.auth = KeysHolder(this, true)
        this.app = StateBox(0.toByte(), 11)
        this.cache = AtomicMarkableReference<Any?>(null, false)
        this.timeProvider = sessionId
        // The file store is wrapped in a StoreHandle rather than kept directly.
        this.instance = StoreHandle(fileStore)
        this.context = workers
    }

    /**
     * Builds the ClientInfo on the first call from the AppContainer in app and the id from the
     * IdProvider in auth, then caches it in cache; later calls return that object.
     */
    fun getStorage(): ClientInfo {
        var storage = this.cache as ClientInfo?
        if (storage == null) {
            val loggerFactory = this.app as AppContainer
            val loggerManager = (this.auth as IdProvider).getId()
            loggerFactory.ensureActive()
            val context = loggerFactory.applicationContext
            val storage2 = ClientInfo(context, loggerFactory, loggerManager)
            this.cache = storage2
            storage = storage2
        }
        return storage
    }

    fun deletePreviousFileSystem(name: String) {
        // name is resolved against instance, which the Context constructor sets to filesDir. A
        // message is logged only when the path existed and the whole recursive delete succeeded.
        val file = File(this.instance as File?, name)
        if (file.exists() && deleteRecursively(file)) {
            val message = "Deleted previous Crashlytics file system: " + file.path
            // 3 is Log.DEBUG, so the message appears only when debug logging is enabled for this
            // tag.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
        }
    }

    fun getSessionFile(sessionId: String, fileName: String): File {
        // The per-session directory under open-sessions is created on every call if it is missing;
        // the returned file itself is not created.
        val sessionsDir = this.service as File?
        val file = File(sessionsDir, sessionId)
        file.mkdirs()
        return File(file, fileName)
    }

        // Replaces a plain file with a directory of the same name.
        @JvmStatic
        @Synchronized
        fun ensureDirectory(file: File) {
            // An existing directory is kept as it is; a plain file at that path is deleted first.
            // The method is synchronized on the companion, so calls run one at a time.
            if (file.exists()) {
                if (file.isDirectory) {
                    return
                }
                val message = "Unexpected non-directory file: $file; deleting file and creating new directory."
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", message, null)
                }
                file.delete()
            }
            // mkdirs returns false on failure. That failure is only logged, so callers get no
            // signal.
            if (!file.mkdirs()) {
                Log.e("FirebaseCrashlytics", "Could not create Crashlytics-specific directory: $file", null)
            }
        }

        @JvmStatic
        fun deleteRecursively(file: File): Boolean {
            // listFiles returns null for a plain file or an unreadable directory, which ends the
            // recursion there. The result reflects only the final delete of file; a child that
            // fails to delete leaves the directory non-empty, so that delete fails too.
            val files = file.listFiles()
            if (files != null) {
                for (child in files) {
                    deleteRecursively(child)
                }
            }
            return file.delete()
        }
