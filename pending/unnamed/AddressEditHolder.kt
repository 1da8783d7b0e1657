/*
 * Holds seven untyped slots that each constructor fills with a different set of collaborators:
 * auth REST clients, view bindings, lazy providers, crash-report directories or key-persistence
 * state. Each method casts the slots to the types that only one constructor stores. So getStorage
 * needs the AppContainer constructor, the file methods need the Context constructor's directories,
 * dispatchOnce needs the session constructor, and the tracking and syncState methods need the
 * two-holder and provider constructors. The companion binds the point view and offers shared file
 * helpers.
 */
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

class AddressEditHolder {

    /**
     * The meaning of each slot depends on the constructor; this one holds, for example, the API
     * key, a view root, the city-list provider, the app name or the session id.
     */
    @JvmField
    var timeProvider: Any? = null

    @JvmField
    var instance: Any? = null

    @JvmField
    var context: Any? = null

    @JvmField
    var service: Any? = null

    @JvmField
    var auth: Any? = null

    @JvmField
    var app: Any? = null

    @JvmField
    var cache: Any? = null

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

    constructor(
        root: ViewGroup?,
        addressTitle: View?,
        pointIcon: Any?,
        selectAddress: Any?,
        addressError: View?,
        pointSubtitle: View?,
        pointTitle: Any?
    ) {
        // Slots are filled in parameter order, which matches the argument order bind uses.
        this.timeProvider = root
        this.instance = addressTitle
        this.context = pointIcon
        this.service = selectAddress
        this.auth = addressError
        this.app = pointSubtitle
        this.cache = pointTitle
    }

    constructor(
        configProvider: LocationSource,
        sessionProvider: LocationSource,
        cityFinderProvider: LocationSource,
        zoneFinderProvider: LocationSource,
        resolverProvider: LocationSource,
        cityListProvider: LocationSource,
        selectorProvider: LocationSource
    ) {
        // The slot mapping differs from the parameter order: the city list goes to timeProvider
        // and the selector to cache, which is where syncState reads them. Nothing is resolved
        // until a lazy value is first read.
        this.timeProvider = LazyFactory.create(ProviderFunction(cityListProvider, 22))
        this.instance = LazyFactory.create(ProviderFunction(configProvider, 23))
        this.context = LazyFactory.create(ProviderFunction(sessionProvider, 24))
        this.service = LazyFactory.create(ProviderFunction(cityFinderProvider, 25))
        this.auth = LazyFactory.create(ProviderFunction(zoneFinderProvider, 26))
        this.app = LazyFactory.create(ProviderFunction(resolverProvider, 27))
        this.cache = LazyFactory.create(ProviderFunction(selectorProvider, 28))
    }

    /**
     * Copies all seven references, so both holders share the same underlying objects.
     */
    constructor(binding: AddressEditCPointHolder) {
        this.timeProvider = binding.timeProvider
        this.instance = binding.instance
        this.context = binding.context
        this.service = binding.service
        this.auth = binding.auth
        this.app = binding.app
        this.cache = binding.cache
    }

    constructor(cache: AddressEditLoadingHolder?, errorHolder: AddressEditErrorHolder?) {
        // Only instance and context are set; these are the tracker and uid source that the
        // tracking methods cast them to.
        this.instance = cache
        this.context = errorHolder
    }

    constructor(
        layout: ConstraintLayout?,
        actionButton: TextAccentButton?,
        materialButton: MaterialButton?,
        firstInput: TextInputEditText?,
        secondInput: TextInputEditText?,
        nested: NestedBinding?,
        toolbar: Toolbar?,
        divider: View?
    ) {
        // layout is not stored; the remaining views fill the slots in order.
        this.timeProvider = actionButton
        this.instance = materialButton
        this.context = firstInput
        this.service = secondInput
        this.auth = nested
        this.app = toolbar
        this.cache = divider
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

    /**
     * The add-address check runs first: the last position sends bAddAddress only when there are
     * more than two addresses. Otherwise index 0 sends bWhence, index 1 sends bWhere, and other
     * indices send nothing. With three addresses, index 2 gives bAddAddress; with two, index 1
     * gives bWhere.
     */
    fun trackButtonClick(index: Int, addresses: List<*>) {
        val uIdProvider = this.context as AddressEditErrorHolder
        val tracker = this.instance as AddressEditLoadingHolder
        if (addresses.size > 2 && index == addresses.size - 1) {
            val uId = uIdProvider.getUid(this.service as Long?)
            val mapE =
                mapOf(*arrayOf(Pair("uid", uId), Pair("screen", "EditTripActivity")))
            tracker.track(AnalyticsEvent(4, "bAddAddress", mapE))
            return
        }
        if (index == 0) {
            val uId2 = uIdProvider.getUid(this.service as Long?)
            val mapE2 =
                mapOf(*arrayOf(Pair("uid", uId2), Pair("screen", "EditTripActivity")))
            tracker.track(AnalyticsEvent(4, "bWhence", mapE2))
            return
        }
        if (index == 1) {
            val uId3 = uIdProvider.getUid(this.service as Long?)
            val mapE3 =
                mapOf(*arrayOf(Pair("uid", uId3), Pair("screen", "EditTripActivity")))
            tracker.track(AnalyticsEvent(4, "bWhere", mapE3))
        }
    }

    fun trackCPoint(str: String) {
        val tracker = this.instance as AddressEditLoadingHolder
        // The uid comes from the error holder, keyed by the Long stored in service.
        val uId = (this.context as AddressEditErrorHolder).getUid(this.service as Long?)
        val mapE = mapOf(
            *arrayOf(
                Pair("screen", "EditTripActivity"),
                Pair("uid", uId)
            )
        )
        tracker.track(AnalyticsEvent(4, "cPoint", mapE))
    }

    // Finds a city by id or coordinates and selects it when it differs from the current one.
    suspend fun syncState(zoneId: Int?, cityId: Int?, latitude: Double?, longitude: Double?) {
        val resolverLazy = this.app as Lazy<*>
        // current may be null. Both lookups search the list returned by load(true).
        val current = ((this.context as Lazy<*>).value as SessionStore).getState().currentCity
        val cities = ((this.timeProvider as Lazy<*>).value as CityListSource).load(true)
        // A lookup by city id runs when the config fails Validator.isValid and cityId differs from
        // the current city. Otherwise a changed zoneId triggers a zone lookup, and with neither
        // change city stays null. Both lookups fall back to the resolver with the coordinates and
        // zone, keeping only a SuccessOutcome value.
        var city: City?
        if (!Validator.isValid((this.instance as Lazy<*>).value as ServiceConfig) &&
            cityId != current?.cityId
        ) {
            city = ((this.service as Lazy<*>).value as CityFinder).find(cityId, cities)
            if (city == null) {
                val outcome = (resolverLazy.value as LocationResolver).resolve(latitude, longitude, zoneId)
                city = (if (outcome is SuccessOutcome) outcome.value else null) as City?
            }
        } else if (current?.zoneId != zoneId) {
            city = ((this.auth as Lazy<*>).value as ZoneFinder).find(zoneId, cities)
            if (city == null) {
                val outcome = (resolverLazy.value as LocationResolver).resolve(latitude, longitude, zoneId)
                city = (if (outcome is SuccessOutcome) outcome.value else null) as City?
            }
        } else {
            city = null
        }
        // Skips selection when nothing was found or the found city has the current id. For
        // example, with a current id of 5, a found id of 5 returns early and a found id of 7 is
        // selected.
        if (city == null || current != null && city.cityId == current.cityId) {
            return
        }
        ((this.cache as Lazy<*>).value as CitySelector).select(city)
    }

    companion object {
        @JvmField
        @Volatile
        var sharedInstance: AddressEditHolder? = null

        @JvmStatic
        fun bind(view: View): AddressEditHolder? {
            // id always holds the last view looked up, so when a lookup fails the message names
            // that view; for example, a missing tvAddressError reports its own resource name.
            var id = R.id.address_title
            val addressTitle = ViewBindings.findChildViewById(view, R.id.address_title) as TextView?
            if (addressTitle != null) {
                // The cast happens only after the title is found, and any view that is not a
                // LinearLayout throws here.
                val root = view as LinearLayout
                id = R.id.ivPointIcon
                val pointIcon = ViewBindings.findChildViewById(view, R.id.ivPointIcon) as AppCompatImageView?
                if (pointIcon != null) {
                    id = R.id.select_address
                    val selectAddress = ViewBindings.findChildViewById(view, R.id.select_address) as TextAccentButton?
                    if (selectAddress != null) {
                        id = R.id.tvAddressError
                        val addressError = ViewBindings.findChildViewById(view, R.id.tvAddressError) as TextView?
                        if (addressError != null) {
                            id = R.id.tvPointSubtitle
                            val pointSubtitle = ViewBindings.findChildViewById(view, R.id.tvPointSubtitle) as TextView?
                            if (pointSubtitle != null) {
                                id = R.id.tvPointTitle
                                val pointTitle = ViewBindings.findChildViewById(view, R.id.tvPointTitle) as TextView?
                                if (pointTitle != null) {
                                    return AddressEditHolder(
                                        root,
                                        addressTitle,
                                        pointIcon,
                                        selectAddress,
                                        addressError,
                                        pointSubtitle,
                                        pointTitle
                                    )
                                }
                            }
                        }
                    }
                }
            }
            ExceptionHelper.raise("Missing required view with ID: " + view.resources.getResourceName(id))
            return null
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

        @JvmStatic
        fun asListOrEmpty(array: Array<Any?>?): List<Any?> {
            // A null array maps to the shared empty list. Otherwise asList returns a view backed
            // by the array, so later writes to the array show through.
            if (array == null) {
                return Collections.emptyList()
            }
            return array.asList()
        }
    }
}
