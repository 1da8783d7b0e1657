/*
 * The constructors and members of ResourceHelper that nothing in the tree builds or calls, moved
 * here verbatim (17:45 / 18:00 decisions on mixed switchboards): Firebase component dependency
 * checks (kind 19), the sign-up request (22), storage URIs (26), a service
 * connection (15), Tink ECIES / AES-CTR-HMAC parameter builders, appcompat's tint tables (1) and rating-bar drawable, MapLibre layer
 * registry (2) and EGL surface and FCM request parameters (10). The map label bitmap (createBitmap,
 * drawLabelBitmap) is back in ResourceHelper; so are the bindings 9 and 8, the eight-view
 * constructor and the image load target 14, the (context, kind) constructor's else branch and
 * the (kind) constructor: what stays here copies library code (the README names each).
 */
package unnamed

import androidx.appcompat.content.res.AppCompatResources

import unnamed.Success as SuccessResult
import unnamed.DependencyLookup as ProviderInitializer
import unnamed.LocationSource as ModuleProvider
import android.accounts.Account
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Tasks
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.imageview.ShapeableImageView
import com.pyaterochka.client.R
import com.priravik.domain.model.chat_new.exception.ChatRemoteException
import com.priravik.feature.widget.BadgeView
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.RecyclerViewLoadingSupport

import java.lang.ref.WeakReference
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface

import org.maplibre.android.style.layers.FillExtrusionLayer
import org.maplibre.android.style.layers.FillLayer
/**
 * Each constructor fixes one kind and gives the six untyped fields below a meaning of its own;
 * most methods cast those fields back to the types their kind stored, so they work only on an
 * instance built by the matching constructor and throw ClassCastException on another kind.
 */
internal class ResourceHelperLeftOut : MarkerBitmapFactory, DependencyContainer, SignUpCallback {
    /**
     * Set once per constructor: 19 dependency checks, 22 sign-up, 15 service connection, 1 tint
     * tables, 2 map layers, 10 request parameters, while the (context, kind) constructor stores
     * whatever number it is given.
     */
    val kind: Int
    var primary: Any? = null
    var secondary: Any? = null
    var tertiary: Any? = null
    var quaternary: Any? = null
    var quinary: Any? = null
    var extra: Any? = null

    /**
     * Sorts every declared dependency of the component into one of five sets by how it is injected
     * and whether it asks for a set; the lookup methods below then forward a request to the
     * container in extra only when its type is in the matching set.
     */
    constructor(component: ComponentDefinition, container: DependencyContainer) {
        kind = 19
        val hashSet0 = HashSet<Any?>()
        val hashSet1 = HashSet<Any?>()
        val hashSet2 = HashSet<Any?>()
        val hashSet3 = HashSet<Any?>()
        val hashSet4 = HashSet<Any?>()
        val obj = component.dependencies as Set<*>
        val obj2 = component.events as Set<*>
        for (item in obj) {
            val dependency = item as ComponentDependency
            val injection = dependency.injection
            val type = dependency.type
            // Injection 0 with type 2 goes to quaternary (read by getSet), injection 0 otherwise
            // to primary (get), injection 2 to tertiary (getDeferred), any other injection with
            // type 2 to quinary (getSetProvider), the rest to secondary (getProvider); a
            // dependency with injection 1 and type 2, say, lands in quinary only.
            val isDirect = injection == 0
            val qualified = dependency.qualified
            if (isDirect) {
                if (type == 2) {
                    hashSet3.add(qualified)
                } else {
                    hashSet0.add(qualified)
                }
            } else if (injection == 2) {
                hashSet2.add(qualified)
            } else if (type == 2) {
                hashSet4.add(qualified)
            } else {
                hashSet1.add(qualified)
            }
        }
        // A component that declares events may also ask for EventPublisher directly, so that type
        // joins the direct set although no dependency names it.
        if (!obj2.isEmpty()) {
            hashSet0.add(QualifiedType.of(EventPublisher::class.java))
        }
        // The sets are stored as unmodifiable views, so the lookups below can't change them
        // through these fields.
        primary = Collections.unmodifiableSet(hashSet0)
        secondary = Collections.unmodifiableSet(hashSet1)
        tertiary = Collections.unmodifiableSet(hashSet2)
        quaternary = Collections.unmodifiableSet(hashSet3)
        quinary = Collections.unmodifiableSet(hashSet4)
        extra = container
    }

    constructor(
        requestContext: AuthRequestContext,
        email: String?,
        password: String?,
        locale: String?,
        displayName: String?,
        callback: AuthResultCallback,
    ) {
        // signUp reads email, password, locale and display name back from the first four fields,
        // reports failures to the callback in quinary and sends through the request context in
        // extra.
        kind = 22
        primary = email
        secondary = password
        tertiary = locale
        quaternary = displayName
        quinary = callback
        extra = requestContext
    }

    /**
     * Kind 26 sets the URI defaults that the setters then override. (The constructor's else branch,
     * the lazies, is back in ResourceHelper.)
     */
    constructor(context: Context, kind: Int) {
        // The given number becomes the kind even when it isn't 26; only 26 fills any fields, the
        // others leave them null.
        this.kind = kind
        when (kind) {
            // Defaults that buildUri reads: authority from the package name, directory "files",
            // module "common", StorageUris.DEFAULT_ACCOUNT, an empty relative path and fresh
            // FragmentParams; setModule and setPath overwrite tertiary and quinary afterwards.
            26 -> {
                secondary = "files"
                tertiary = "common"
                quaternary = StorageUris.DEFAULT_ACCOUNT
                quinary = ""
                extra = FragmentParams(4)
                primary = context.packageName
            }
        }
    }

    constructor(
        connector: ServiceConnector,
        context: Context,
        config: ConnectionConfig,
        connectionListener: ConnectionListener,
        failureListener: FailureListener,
    ) {
        // The ConnectionCallbacks built last receive this instance after the connector, context,
        // config and both listeners are already stored, so they can read all of them.
        kind = 15
        primary = connector
        secondary = context
        tertiary = config
        quaternary = connectionListener
        quinary = failureListener
        extra = ConnectionCallbacks(this)
    }

    // constructor(kind) is back in ResourceHelper.

    constructor() {
        // Tables of drawable IDs; getTintList tests membership in secondary, quinary and extra
        // through arrayContains, while primary, tertiary and quaternary are filled here but not
        // read by getTintList.
        kind = 1
        primary = intArrayOf(
            R.drawable.abc_textfield_search_default_mtrl_alpha,
            R.drawable.abc_textfield_default_mtrl_alpha,
            R.drawable.abc_ab_share_pack_mtrl_alpha,
        )
        secondary = intArrayOf(
            R.drawable.abc_ic_commit_search_api_mtrl_alpha,
            R.drawable.abc_seekbar_tick_mark_material,
            R.drawable.abc_ic_menu_share_mtrl_alpha,
            R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
            R.drawable.abc_ic_menu_cut_mtrl_alpha,
            R.drawable.abc_ic_menu_selectall_mtrl_alpha,
            R.drawable.abc_ic_menu_paste_mtrl_am_alpha,
        )
        tertiary = intArrayOf(
            R.drawable.abc_textfield_activated_mtrl_alpha,
            R.drawable.abc_textfield_search_activated_mtrl_alpha,
            R.drawable.abc_cab_background_top_mtrl_alpha,
            R.drawable.abc_text_cursor_material,
            R.drawable.abc_text_select_handle_left_mtrl,
            R.drawable.abc_text_select_handle_middle_mtrl,
            R.drawable.abc_text_select_handle_right_mtrl,
        )
        quaternary = intArrayOf(
            R.drawable.abc_popup_background_mtrl_mult,
            R.drawable.abc_cab_background_internal_bg,
            R.drawable.abc_menu_hardkey_panel_mtrl_mult,
        )
        quinary = intArrayOf(
            R.drawable.abc_tab_indicator_material,
            R.drawable.abc_textfield_search_material,
        )
        extra = intArrayOf(
            R.drawable.abc_btn_check_material,
            R.drawable.abc_btn_radio_material,
            R.drawable.abc_btn_check_material_anim,
            R.drawable.abc_btn_radio_material_anim,
        )
    }

    constructor(layers: LayerRegistry, sources: SourceRegistry, style: StyleController, observer: MapObserver) {
        // Stores the four collaborators as given; extra stays null for this kind.
        kind = 2
        primary = layers
        secondary = sources
        tertiary = style
        quaternary = observer
    }

    constructor(
        app: AppInstance,
        metadata: PackageMetadata,
        userAgentProvider: ValueProvider,
        heartbeatProvider: ValueProvider,
        installations: InstallationsApi,
    ) {
        // ensureActive runs before the app's context is read, and the RPC client is built from
        // that context; addRequestParams later reads the app, metadata, both providers and
        // installations back from these fields.
        kind = 10
        app.ensureActive()
        val context = app.context
        val rpcClient = GmsRpcClient(context)
        primary = app
        secondary = metadata
        tertiary = rpcClient
        quaternary = userAgentProvider
        quinary = heartbeatProvider
        extra = installations
    }

    /**
     * Only types in the direct set (primary) reach the container in extra; for any other type
     * Failures.fail is called and, if that returns, the result is null.
     */
    override fun get(qualified: QualifiedType): Any? {
        if (!(primary as Set<*>).contains(qualified)) {
            Failures.fail("Attempting to request an undeclared dependency ", qualified, ".")
            return null
        }
        val value = (extra as DependencyContainer).get(qualified)
        return value
    }

    /**
     * Same direct-set check by class; for EventPublisher the container's instance is fetched and
     * cast, but the caller receives a new RestrictedEventPublisher in its place.
     */
    override fun get(c: Class<*>): Any? {
        if (!(primary as Set<*>).contains(QualifiedType.of(c))) {
            Failures.fail("Attempting to request an undeclared dependency ", c, ".")
            return null
        }
        val obj: Any? = (extra as DependencyContainer).get(c)
        if (c != EventPublisher::class.java) {
            return obj
        }
        obj as EventPublisher?
        return RestrictedEventPublisher()
    }

    /**
     * Checked against secondary, the dependencies that are neither injected directly, nor
     * deferred, nor set-valued.
     */
    override fun getProvider(xh: QualifiedType): ValueProvider? {
        if (!(secondary as Set<*>).contains(xh)) {
            Failures.fail("Attempting to request an undeclared dependency Provider<", xh, ">.")
            return null
        }
        val provider = (extra as DependencyContainer).getProvider(xh)
        return provider
    }

    /**
     * Checked against tertiary, the dependencies with injection 2.
     */
    override fun getDeferred(xh: QualifiedType): DeferredValue? {
        if (!(tertiary as Set<*>).contains(xh)) {
            Failures.fail("Attempting to request an undeclared dependency Deferred<", xh, ">.")
            return null
        }
        val deferred = (extra as DependencyContainer).getDeferred(xh)
        return deferred
    }

    /**
     * Checked against quaternary, the set-valued dependencies injected directly.
     */
    override fun getSet(xh: QualifiedType): Set<*>? {
        if (!(quaternary as Set<*>).contains(xh)) {
            Failures.fail("Attempting to request an undeclared dependency Set<", xh, ">.")
            return null
        }
        val set = (extra as DependencyContainer).getSet(xh)
        return set
    }

    /**
     * Converts the class to a QualifiedType so it runs the same secondary check as the overload
     * above.
     */
    override fun getProvider(c: Class<*>): ValueProvider? {
        return getProvider(QualifiedType.of(c))
    }

    /**
     * Checked against quinary, the set-valued dependencies injected neither directly nor deferred.
     */
    override fun getSetProvider(xh: QualifiedType): ValueProvider? {
        if (!(quinary as Set<*>).contains(xh)) {
            Failures.fail("Attempting to request an undeclared dependency Provider<Set<", xh, ">>.")
            return null
        }
        val setProvider = (extra as DependencyContainer).getSetProvider(xh)
        return setProvider
    }

    /**
     * Converts the class and runs the tertiary check of getDeferred.
     */
    fun getDeferredOf(c: Class<*>): DeferredValue? {
        return getDeferred(QualifiedType.of(c))
    }

    fun buildUri(): Uri {
        val directory = secondary as String
        val module = tertiary as String
        val account = quaternary as Account
        // ':' joins account type and name and '/' separates path segments, so either inside them
        // would make the account segment ambiguous; such accounts are rejected before any URI is
        // built.
        Preconditions.checkArgument(account.type.indexOf(':') == -1, "Account type contains ':'.")
        Preconditions.checkArgument(account.type.indexOf('/') == -1, "Account type contains '/'.")
        Preconditions.checkArgument(account.name.indexOf('/') == -1, "Account name contains '/'.")
        // An account equal to Accounts.SHARED_ACCOUNT is written as the fixed segment "shared"
        // instead of type and name.
        val accountSegment = if (Accounts.SHARED_ACCOUNT == account) {
            "shared"
        } else {
            account.type + ":" + account.name
        }
        val relativePath = quinary as String
        val path = "/" + directory + "/" + module + "/" + accountSegment + "/" + relativePath
        // The fragment parameters are encoded here and passed through encodedFragment, so
        // Uri.Builder adds no second round of encoding.
        val fragment = FragmentEncoder.encode((extra as FragmentParams).build())
        return Uri.Builder()
            .scheme("android")
            .authority(primary as String)
            .path(path)
            .encodedFragment(fragment)
            .build()
    }

    /**
     * Drops one leading slash because buildUri inserts its own before the path, so "/a/b" and
     * "a/b" give the same URI; "//a" keeps one slash and yields an empty segment.
     */
    fun setPath(e: String) {
        val path = if (e.startsWith("/")) e.substring(1) else e
        this.quinary = path
    }

    /**
     * matches() needs the whole name to fit MODULE_PATTERN, and names in RESERVED_MODULES are
     * refused even when they fit; only an accepted name reaches tertiary, where buildUri reads it.
     */
    fun setModule(e: String) {
        Preconditions.checkArgument(
            StorageUris.MODULE_PATTERN.matcher(e)
                .matches(),
            "Module must match [a-z]+(_[a-z]+)*: %s",
            e
        )
        Preconditions.checkArgument(
            !StorageUris.RESERVED_MODULES.contains(e),
            "Module name is reserved and cannot be used: %s",
            e
        )
        tertiary = e
    }

    @Throws(GeneralSecurityException::class)
    fun setTagSize(e: Int) {
        // Only the lower bound of 10 bytes is checked here, so 10 is stored and 9 throws; the
        // upper bound depends on the hash type and is checked in buildAesParameters.
        if (e < 10) {
            throw GeneralSecurityException(
                String.format(
                    "Invalid tag size in bytes %d; must be at least 10 bytes",
                    e
                )
            )
        } else {
            quaternary = e
        }
    }

    @Throws(GeneralSecurityException::class)
    fun setIvSize(e: Int) {
        // Accepts 12 to 16 inclusive; 11 or 17 throw and leave the stored value unchanged.
        if (e < 12 || e > 16) {
            throw GeneralSecurityException(
                String.format(
                    "Invalid IV size in bytes %d; IV size must be between 12 and 16 bytes",
                    e
                )
            )
        } else {
            tertiary = e
        }
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun setHmacKeySize(e: Int) {
        // At least 16 bytes; there is no upper bound here.
        if (e < 16) {
            throw InvalidAlgorithmParameterException(
                String.format(
                    "Invalid key size in bytes %d; HMAC key must be at least 16 bytes",
                    e
                )
            )
        } else {
            secondary = e
        }
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun setAesKeySize(e: Int) {
        // Only the AES key lengths 16, 24 and 32 bytes are stored; 20, for example, throws.
        if (e == 16 || e == 24 || e == 32) {
            primary = e
        } else {
            throw InvalidAlgorithmParameterException(
                String.format(
                    "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                    e
                )
            )
        }
    }

    @Throws(GeneralSecurityException::class)
    fun setDemParameters(e: DemParameters?) {
        // The value is stored only when EciesKemParameters.SUPPORTED_DEM_PARAMETERS contains it;
        // otherwise the exception leaves quaternary unchanged.
        if (!EciesKemParameters.SUPPORTED_DEM_PARAMETERS.contains(e)) throw GeneralSecurityException(
            "Invalid DEM parameters " + e + "; only AES128_GCM_RAW, AES256_GCM_RAW, AES128_CTR_HMAC_SHA256_RAW, AES256_CTR_HMAC_SHA256_RAW XCHACHA20_POLY1305_RAW and AES256_SIV_RAW are currently supported."
        )
        quaternary = e
    }

    @Throws(GeneralSecurityException::class)
    fun buildEciesParameters(): EciesKemParameters? {
        if ((primary as CurveType?) == null) {
            ParameterErrors.fail("Elliptic curve type is not set")
            return null
        }
        if ((secondary as EciesHashType?) == null) {
            ParameterErrors.fail("Hash type is not set")
            return null
        }
        if ((quaternary as DemParameters?) == null) {
            ParameterErrors.fail("DEM parameters are not set")
            return null
        }
        if ((quinary as ParameterOption?) == null) {
            ParameterErrors.fail("Variant is not set")
            return null
        }
        // A point format is required for every curve except Curve25519 and must stay unset for
        // Curve25519; both mismatches are reported the same way as missing fields.
        if (primary !== CurveType.CURVE25519 && (tertiary as PointFormat?) == null) {
            ParameterErrors.fail("Point format is not set")
            return null
        }
        if (primary === CurveType.CURVE25519 && (tertiary as PointFormat?) != null) {
            ParameterErrors.fail("For Curve25519 point format must not be set")
            return null
        }
        // The salt in extra has no check of its own and is passed on even when null.
        return EciesKemParameters(
            primary as CurveType,
            secondary as EciesHashType,
            tertiary as PointFormat?,
            quaternary as DemParameters,
            quinary as ParameterOption,
            extra as EciesSalt?
        )
    }

    @Throws(GeneralSecurityException::class)
    fun buildAesParameters(): AesCtrHmacParameters? {
        if ((primary as Int?) == null) {
            ParameterErrors.fail("AES key size is not set")
            return null
        }
        if ((secondary as Int?) == null) {
            ParameterErrors.fail("HMAC key size is not set")
            return null
        }
        if ((tertiary as Int?) == null) {
            ParameterErrors.fail("iv size is not set")
            return null
        }
        if ((quaternary as Int?) == null) {
            ParameterErrors.fail("tag size is not set")
            return null
        }
        if ((quinary as ParameterOption?) == null) {
            ParameterErrors.fail("hash type is not set")
            return null
        }
        if ((extra as OutputVariant?) == null) {
            ParameterErrors.fail("variant is not set")
            return null
        }
        val tagSize = quaternary as Int
        val hashType = quinary as ParameterOption
        // A tag can't exceed the digest length of its hash: 20 bytes for SHA1, 28 for SHA224, 32
        // for SHA256, 48 for SHA384, 64 for SHA512; a 32-byte tag passes with SHA256 but throws
        // with SHA1.
        if (hashType === ParameterOption.SHA1) {
            if (tagSize > 20) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", tagSize)
                )
            }
        } else if (hashType === ParameterOption.SHA224) {
            if (tagSize > 28) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", tagSize)
                )
            }
        } else if (hashType === ParameterOption.SHA256) {
            if (tagSize > 32) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", tagSize)
                )
            }
        } else if (hashType === ParameterOption.SHA384) {
            if (tagSize > 48) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", tagSize)
                )
            }
        } else if (hashType === ParameterOption.SHA512) {
            if (tagSize > 64) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", tagSize)
                )
            }
        } else {
            // Any other hash type is reported through ParameterErrors.fail and, if that returns,
            // gives null.
            ParameterErrors.fail("unknown hash type; must be SHA1, SHA224, SHA256, SHA384 or SHA512")
            return null
        }
        // The constructor takes the variant before the hash type, the reverse of the field order.
        return AesCtrHmacParameters(
            primary as Int,
            secondary as Int,
            tertiary as Int,
            quaternary as Int,
            extra as OutputVariant,
            quinary as ParameterOption
        )
    }

    /**
     * Needs a WeakReference to the MapSurfaceView in primary; stores EGL10 in secondary, the
     * display in tertiary, the chosen config in quinary and the context in extra, and each failure
     * logs and returns early with the fields set so far, which createSurface checks before use.
     */
    fun initEgl() {
        try {
            val egl = EGLContext.getEGL() as EGL10
            secondary = egl
            val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
            tertiary = display

            if (display === EGL10.EGL_NO_DISPLAY) {
                Log.e("MapLibreSurfaceView", "eglGetDisplay failed")
                return
            }

            // eglInitialize writes the major and minor version into these two entries.
            val version = IntArray(2)
            if (!(secondary as EGL10).eglInitialize(display, version)) {
                Log.e("MapLibreSurfaceView", "eglInitialize failed")
                return
            }
            // Through the weak reference a collected view yields no config and no context, which
            // then fails the context check below.
            val view = (primary as WeakReference<*>).get() as MapSurfaceView?
            val context: EGLContext?
            if (view == null) {
                quinary = null
                extra = null
                context = null
            } else {
                val config = view.configChooser.chooseConfig(secondary as EGL10, tertiary as EGLDisplay)
                quinary = config
                if (config == null) {
                    Log.e("MapLibreSurfaceView", "failed to select an EGL configuration")
                    return
                }
                context = view.contextFactory.createContext(secondary as EGL10, tertiary as EGLDisplay, config)
                extra = context
            }
            // EGL_NO_CONTEXT counts as a failure as well; extra is cleared so no failed context
            // stays stored.
            if (context == null || context === EGL10.EGL_NO_CONTEXT) {
                extra = null
                Log.e("MapLibreSurfaceView", "createContext failed")
                return
            }
        } catch (exception: Exception) {
            // An exception from any EGL call or view factory is only logged, and execution falls
            // through to clearing the surface as on success.
            Log.e("MapLibreSurfaceView", "createContext failed: ", exception)
        }
        // Reached only on success or after an exception, since the early returns skip it; with
        // quaternary null, the destroySurface call that starts createSurface has nothing to tear
        // down.
        quaternary = null
    }

    /**
     * Requires egl, display and config from initEgl (the context isn't checked); tears down any
     * previous surface, creates a window surface on the view's holder and makes it current with
     * the context in extra, returning true only when both steps succeed.
     */
    fun createSurface(): Boolean {
        if (secondary == null) {
            Log.e("MapLibreSurfaceView", "egl not initialized")
            return false
        }

        if (tertiary == null) {
            Log.e("MapLibreSurfaceView", "eglDisplay not initialized")
            return false
        }

        if (quinary == null) {
            Log.e("MapLibreSurfaceView", "mEglConfig not initialized")
            return false
        }

        destroySurface()

        // A collected view leaves quaternary null, so the method ends with false.
        val view = (primary as WeakReference<*>).get() as MapSurfaceView?
        quaternary = if (view != null) {
            view.surfaceFactory.createWindowSurface(
                secondary as EGL10,
                tertiary as EGLDisplay,
                quinary as EGLConfig,
                view.holder
            )
        } else {
            null
        }
        val eglSurface = quaternary as EGLSurface?
        if (eglSurface != null && eglSurface !== EGL10.EGL_NO_SURFACE) {
            if (!(secondary as EGL10).eglMakeCurrent(tertiary as EGLDisplay, eglSurface, eglSurface, extra as EGLContext?)) {
                logEglError((secondary as EGL10).eglGetError(), "eglMakeCurrent")
                return false
            }
            return true
        }
        // EGL_BAD_NATIVE_WINDOW gets its own log line; every other error only makes the result
        // false.
        if ((secondary as EGL10).eglGetError() == EGL10.EGL_BAD_NATIVE_WINDOW) {
            Log.e("MapLibreSurfaceView", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.")
        }
        return false
    }

    /**
     * Unbinds the surface from the current context before destroying it through the view's
     * factory; if the view is gone the surface isn't destroyed but the field is still cleared, and
     * an EGL_NO_SURFACE value is left untouched.
     */
    fun destroySurface() {
        val eglSurface = quaternary as EGLSurface?
        if (eglSurface != null) {
            val noSurface = EGL10.EGL_NO_SURFACE
            if (eglSurface !== noSurface) {
                (secondary as EGL10).eglMakeCurrent(
                    tertiary as EGLDisplay,
                    noSurface,
                    noSurface,
                    EGL10.EGL_NO_CONTEXT
                )
                val view = (primary as WeakReference<*>).get() as MapSurfaceView?
                if (view != null) {
                    view.surfaceFactory.destroySurface(
                        secondary as EGL10,
                        tertiary as EGLDisplay,
                        quaternary as EGLSurface
                    )
                }
                quaternary = null
            }
        }
    }

    /**
     * Builds the sign-up request from the kind-22 fields plus the token in the response, then
     * posts it to the sign-up endpoint with the client's API key; the parsed response goes to the
     * CompositeHolder that joins the request context, the callback and this instance.
     */
    override fun signUp(td: AuthResponse) {
        val response = td as TokenResponse
        val email = primary as String?
        val password = secondary as String?
        val locale = tertiary as String?
        val displayName = quaternary as String?
        val token = response.token
        val request = SignUpRequest()
        // checkNotEmpty throws on a null or empty string, so a missing email or password fails
        // before any request is sent; locale and display name may stay null.
        com.google.android.gms.common.internal.Preconditions.checkNotEmpty(email)
        request.email = email
        com.google.android.gms.common.internal.Preconditions.checkNotEmpty(password)
        request.password = password
        request.locale = locale
        request.displayName = displayName
        request.token = token
        val requestContext = extra as AuthRequestContext
        val callback = quinary as AuthResultCallback
        val client = requestContext.client as AuthClient
        val chained = CompositeHolder(requestContext, callback, this, 10, false)
        val endpoints: EndpointResolver = client.endpoints as SignUpEndpoints
        CommonUtils.postRequest(
            endpoints.buildUrl("/signupNewUser", client.apiKey as String?),
            request,
            chained,
            SignUpResponseParser(),
            endpoints.scheduler as ComponentHandle?
        )
    }

    override fun onFailure(message: String) {
        // The failure message is turned into a Status and handed to the callback that the kind-22
        // constructor stored in quinary.
        val status: Status = StatusMapper.fromMessage(message)
        (quinary as AuthResultCallback).onFailure(status)
    }

    /**
     * Fills the request bundle from the kind-10 fields; it blocks on installations tasks with
     * Tasks.await, so it can't run on the main thread, where Tasks.await throws.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun addRequestParams(sender: String, bundle: Bundle, includeApiKey: Boolean) {
        bundle.putString("scope", "*")
        bundle.putString("sender", sender)
        // The sender ID is sent both as sender and as subtype.
        bundle.putString("subtype", sender)
        val app = primary as AppInstance
        app.ensureActive()
        bundle.putString("gmp_app_id", app.options.applicationId)
        bundle.putString("gmsv", Integer.toString((secondary as PackageMetadata).getGmsVersion()))
        bundle.putString("osv", Integer.toString(Build.VERSION.SDK_INT))
        bundle.putString("app_ver", (secondary as PackageMetadata).getAppVersion())
        val metadata = secondary as PackageMetadata
        // The version name is filled lazily under the metadata's lock, so concurrent callers see
        // it populated instead of racing to populate it.
        val versionName = synchronized(metadata) {
            if ((metadata.appVersionName as String?) == null) {
                metadata.populate()
            }
            metadata.appVersionName as String?
        }
        bundle.putString("app_ver_name", versionName)
        val namedApp = primary as AppInstance
        namedApp.ensureActive()
        val appName = namedApp.name
        var hashString = "[HASH-ERROR]"
        try {
            // Base64 flags 11 are URL_SAFE, NO_WRAP and NO_PADDING together, so the SHA-1 of the
            // app name holds no '+', '/', '=' or line break; if SHA-1 is unavailable the
            // placeholder "[HASH-ERROR]" is sent.
            hashString = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(appName.toByteArray()), 11)
        } catch (e: NoSuchAlgorithmException) {
            // keeps the placeholder hash
        }
        bundle.putString("firebase-app-name-hash", hashString)
        // The API key header is added only when the caller asks for it.
        if (includeApiKey) {
            val keyApp = primary as AppInstance
            keyApp.ensureActive()
            bundle.putString("Goog-Api-Key", keyApp.options.apiKey)
        }
        // A failed or empty installations token is only logged and its header left out; the bundle
        // is still completed.
        try {
            val authToken = (Tasks.await((extra as com.google.firebase.installations.a).d()) as InstallationToken).token
            if (!TextUtils.isEmpty(authToken)) {
                bundle.putString("Goog-Firebase-Installations-Auth", authToken)
            } else {
                Log.w("FirebaseMessaging", "FIS auth token is empty")
            }
        } catch (e: ExecutionException) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e)
        } catch (e: InterruptedException) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e)
        }
        // This await sits outside any try, so its failures propagate as the declared
        // ExecutionException or InterruptedException.
        bundle.putString("appid", Tasks.await((extra as com.google.firebase.installations.a).c()) as String?)
        bundle.putString("cliv", "fcm-25.1.1")
        // Heartbeat headers need both providers to yield a value; if either is null the bundle is
        // left without them.
        val heartbeatSource = (quinary as ValueProvider).get() as HeartbeatSource?
        val userAgentSource = (quaternary as ValueProvider).get() as UserAgentSource?
        if (heartbeatSource != null && userAgentSource != null) {
            val controller = heartbeatSource as HeartbeatController
            // Under the controller's lock, asks storage whether a global heartbeat is due now and,
            // if so, records the formatted current time there so later calls see it as sent.
            val heartbeatType = synchronized(controller) {
                val now = System.currentTimeMillis()
                val storage = controller.storageProvider.get() as HeartbeatStorage
                val shouldSend = synchronized(storage) {
                    storage.shouldSendHeartbeat(HeartbeatStorage.GLOBAL_KEY, now)
                }
                if (shouldSend) {
                    synchronized(storage) {
                        val date = HeartbeatStorage.formatDate(System.currentTimeMillis())
                        storage.preferences.update(HeartbeatDateUpdate(storage, date))
                    }
                    HeartbeatType.GLOBAL
                } else {
                    HeartbeatType.NONE
                }
            }
            // The log type code and user agent are added only when a heartbeat is due.
            if (heartbeatType != HeartbeatType.NONE) {
                bundle.putString("Firebase-Client-Log-Type", Integer.toString(heartbeatType.code))
                bundle.putString("Firebase-Client", userAgentSource.getUserAgent())
            }
        }
    }

    /**
     * Maps an appcompat drawable ID to its tint: explicit IDs are checked first, then the kind-1
     * tables, secondary for colorControlNormal, quinary for abc_tint_default and extra for
     * abc_tint_btn_checkable; any other ID gives null.
     */
    fun getTintList(i: Int, context: Context): ColorStateList? {
        return if (i == R.drawable.abc_edit_text_material) {
            AppCompatResources.getColorStateList(context, R.color.abc_tint_edittext)
        } else if (i == R.drawable.abc_switch_track_mtrl_alpha) {
            AppCompatResources.getColorStateList(context, R.color.abc_tint_switch_track)
        } else if (i == R.drawable.abc_switch_thumb_material) {
            // Three states in order disabled, checked and everything else; ColorStateList takes
            // the first spec that matches, so EMPTY_STATES placed last is the fallback.
            val thumbColors = ThemeColors.getColorStateList(R.attr.colorSwitchThumbNormal, context)
            val states = Array(3) { IntArray(1) }
            val colors = IntArray(3)
            // A stateful theme list supplies its own disabled color; otherwise a disabled version
            // of colorSwitchThumbNormal is derived.
            if (thumbColors != null && thumbColors.isStateful) {
                states[0] = ThemeColors.DISABLED_STATES
                colors[0] = thumbColors.getColorForState(states[0], 0)
                states[1] = ThemeColors.CHECKED_STATES
                colors[1] = ThemeColors.getColor(R.attr.colorControlActivated, context)
                states[2] = ThemeColors.EMPTY_STATES
                colors[2] = thumbColors.defaultColor
            } else {
                states[0] = ThemeColors.DISABLED_STATES
                colors[0] = ThemeColors.getDisabledColor(R.attr.colorSwitchThumbNormal, context)
                states[1] = ThemeColors.CHECKED_STATES
                colors[1] = ThemeColors.getColor(R.attr.colorControlActivated, context)
                states[2] = ThemeColors.EMPTY_STATES
                colors[2] = ThemeColors.getColor(R.attr.colorSwitchThumbNormal, context)
            }
            ColorStateList(states, colors)
        } else if (i == R.drawable.abc_btn_default_mtrl_shape) {
            val themeColorForAttribute = ThemeColors.getColor(R.attr.colorButtonNormal, context)
            createColorStateList(themeColorForAttribute, context)
        } else if (i == R.drawable.abc_btn_borderless_material) {
            // A base of 0 gives a transparent default, so only the pressed and focused states,
            // with the highlight composited over transparent, are visible.
            createColorStateList(0, context)
        } else if (i == R.drawable.abc_btn_colored_material) {
            val themeColorForAttribute2 = ThemeColors.getColor(R.attr.colorAccent, context)
            createColorStateList(themeColorForAttribute2, context)
        } else if (i == R.drawable.abc_spinner_mtrl_am_alpha || i == R.drawable.abc_spinner_textfield_background_material) {
            AppCompatResources.getColorStateList(context, R.color.abc_tint_spinner)
        } else if (arrayContains(
                secondary as IntArray,
                i
            )
        ) {
            ThemeColors.getColorStateList(R.attr.colorControlNormal, context)
        } else if (arrayContains(
                quinary as IntArray,
                i
            )
        ) {
            AppCompatResources.getColorStateList(context, R.color.abc_tint_default)
        } else if (arrayContains(
                extra as IntArray,
                i
            )
        ) {
            AppCompatResources.getColorStateList(context, R.color.abc_tint_btn_checkable)
        } else if (i == R.drawable.abc_seekbar_thumb_material) {
            AppCompatResources.getColorStateList(context, R.color.abc_tint_seek_thumb)
        } else {
            null
        }
    }

    companion object {
        @JvmStatic
        fun arrayContains(values: IntArray, value: Int): Boolean {
            for (item in values) {
                if (item == value) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun createColorStateList(baseColor: Int, context: Context): ColorStateList {
            val colors = IntArray(4)
            val highlight = ThemeColors.getColor(R.attr.colorControlHighlight, context)
            colors[0] = ThemeColors.getDisabledColor(R.attr.colorButtonNormal, context)
            val states = Array(4) { IntArray(0) }
            states[0] = ThemeColors.DISABLED_STATES
            states[1] = ThemeColors.PRESSED_STATES
            val pressedColor = ColorBlend.composite(highlight, baseColor)
            states[2] = ThemeColors.FOCUSED_STATES
            val focusedColor = ColorBlend.composite(highlight, baseColor)
            states[3] = ThemeColors.EMPTY_STATES
            colors[1] = pressedColor
            colors[2] = focusedColor
            colors[3] = baseColor
            return ColorStateList(states, colors)
        }

        @JvmStatic
        fun createRatingBarDrawable(manager: DrawableManager, context: Context, dimenRes: Int): LayerDrawable {
            val size = context.resources.getDimensionPixelSize(dimenRes)
            val star = manager.getDrawable(R.drawable.abc_star_black_48dp, context)
            val halfStar = manager.getDrawable(R.drawable.abc_star_half_black_48dp, context)
            val background: BitmapDrawable
            val progress: BitmapDrawable
            // A star that is already a BitmapDrawable of exactly size × size is reused; any other
            // drawable is drawn into a new ARGB_8888 bitmap of that size, which background and
            // progress then share.
            if (star is BitmapDrawable && star.intrinsicWidth == size && star.intrinsicHeight == size) {
                background = star
                progress = BitmapDrawable(background.bitmap)
            } else {
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                star.setBounds(0, 0, size, size)
                star.draw(canvas)
                background = BitmapDrawable(bitmap)
                progress = BitmapDrawable(bitmap)
            }
            // Repeating along X lets one star bitmap tile across the bar's width.
            progress.setTileModeX(Shader.TileMode.REPEAT)
            val secondaryProgress: BitmapDrawable
            if (halfStar is BitmapDrawable && halfStar.intrinsicWidth == size && halfStar.intrinsicHeight == size) {
                secondaryProgress = halfStar
            } else {
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                halfStar.setBounds(0, 0, size, size)
                halfStar.draw(canvas)
                secondaryProgress = BitmapDrawable(bitmap)
            }
            val layers = LayerDrawable(arrayOf<Drawable>(background, secondaryProgress, progress))
            // These IDs are the ones ProgressBar looks up to find its background, secondary
            // progress and progress layers.
            layers.setId(0, android.R.id.background)
            layers.setId(1, android.R.id.secondaryProgress)
            layers.setId(2, android.R.id.progress)
            return layers
        }

        @JvmStatic
        fun logEglError(error: Int, caller: String) {
            // Known codes map to their names and anything else prints in hex, so an unlisted 12345
            // logs as "0x3039".
            val errorString = when (error) {
                EGL10.EGL_BAD_ACCESS -> "EGL_BAD_ACCESS"
                EGL10.EGL_BAD_ALLOC -> "EGL_BAD_ALLOC"
                EGL10.EGL_CONTEXT_LOST -> "EGL_CONTEXT_LOST"
                EGL10.EGL_BAD_ATTRIBUTE -> "EGL_BAD_ATTRIBUTE"
                EGL10.EGL_BAD_CONFIG -> "EGL_BAD_CONFIG"
                EGL10.EGL_BAD_CONTEXT -> "EGL_BAD_CONTEXT"
                EGL10.EGL_BAD_CURRENT_SURFACE -> "EGL_BAD_CURRENT_SURFACE"
                EGL10.EGL_BAD_DISPLAY -> "EGL_BAD_DISPLAY"
                EGL10.EGL_BAD_MATCH -> "EGL_BAD_MATCH"
                EGL10.EGL_BAD_NATIVE_PIXMAP -> "EGL_BAD_NATIVE_PIXMAP"
                EGL10.EGL_BAD_NATIVE_WINDOW -> "EGL_BAD_NATIVE_WINDOW"
                EGL10.EGL_BAD_PARAMETER -> "EGL_BAD_PARAMETER"
                EGL10.EGL_BAD_SURFACE -> "EGL_BAD_SURFACE"
                EGL10.EGL_NOT_INITIALIZED -> "EGL_NOT_INITIALIZED"
                EGL10.EGL_SUCCESS -> "EGL_SUCCESS"
                else -> "0x" + Integer.toHexString(error)
            }
            Log.w("MapLibreSurfaceView", "$caller failed: $errorString")
        }

        @JvmStatic
        fun applyColorFilter(drawable: Drawable, color: Int, mode: PorterDuff.Mode?) {
            // mutate() comes first so the filter stays on this drawable and doesn't reach others
            // sharing its state; a null mode falls back to TintFilters.DEFAULT_MODE.
            drawable.mutate().colorFilter = TintFilters.getFilter(color, mode ?: TintFilters.DEFAULT_MODE)
        }
    }
}
