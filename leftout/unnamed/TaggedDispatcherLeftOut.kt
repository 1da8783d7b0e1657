/*
 * The cases of TaggedDispatcher that nothing in the tree constructs or calls, moved here verbatim
 * (17:45 decision on mixed switchboards), with the supertypes only they implement: Tink's X25519
 * key agreement, protobuf-lite schema factories and coded output (kinds 11, 21 and the int
 * constructor), Google sign-in storage (kind 0, getInstance/clearSettings), material's calendar
 * item style (kind 10), a TextView helper (16: appcompat 1.8.0's AppCompatEmojiTextHelper constructor, an
 * EmojiTextViewHelper over the view, checked with javap), Crashlytics report sending (13), a flag (8, back in
 * TaggedDispatcher's constructors; onSuccess, the task success listener over a function, is back too),
 * MapLibre's OkHttp request callback, RecyclerView list-update forwarding (onSlideChanged/onItemMoved/onRangeChanged/
 * onDataChanged: recyclerview 1.4.0's AdapterListUpdateCallback onInserted/onMoved/onRemoved/onChanged with the adapter's
 * notify* inlined, target the adapter and listCallback its mObservable; javap), FragmentManager's
 * activity-result delivery, a page-scroll listener (its three empty callbacks are back in TaggedDispatcher; the fused-location check, kind 20, is back in TaggedDispatcher),
 * the
 * address search button (onAction kind 5, back in TaggedDispatcher) (the delivery option and favourite edit listeners and the route code
 * submit are back in TaggedDispatcher; refresh, the anchor's refresh). Left out of the build (see the README's list of pending files).
 */
package unnamed

import com.google.android.material.shape.ShapeAppearanceModel as ShapeModel
import com.google.android.material.resources.MaterialResources as MaterialResourceUtils
import unnamed.CoroutineLauncher as CoroutineLaunch
import unnamed.SearchIntentViewModel as JointTripViewModel
import unnamed.FusedLocationProviderImpl as FusedLocationSource
import kotlin.Result
import kotlinx.coroutines.CancellableContinuation as PendingContinuation
import unnamed.Success as SuccessResult
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.textfield.TextInputEditText
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.cpf.CPFActivity
import com.priravik.priravik.feature.cpf.ConfirmIdentityActivity
import com.priravik.priravik.feature.delivery.DeliveryOptionsPanel
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.feature.main.favorites.AddFavoritePanel
import com.priravik.priravik.feature.main.favorites.FavoritesFragment
import com.priravik.priravik.feature.template.EditFavoriteAddressActivity
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment
import java.io.IOException
import java.io.InterruptedIOException
import java.net.NoRouteToHostException
import java.net.ProtocolException
import java.net.SocketException
import java.net.UnknownHostException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean
import javax.crypto.KeyAgreement
import javax.net.ssl.SSLException
import kotlin.collections.toList
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException
import org.maplibre.android.http.NativeHttpRequest

/**
 * Routes several unrelated callbacks through one object: each constructor fixes kind and stores in
 * target the object its methods will need, and each method casts target to the type it expects, so
 * calling a method on an instance built for another purpose fails at that cast. X25519 key
 * generation and agreement run against a security Provider held in target. The OkHttp callbacks
 * sort request failures into three classes and pass results or failures on to a NativeHttpRequest.
 * Other methods forward list changes to an adapter's listCallback, deliver activity results to a
 * fragment, write protobuf fields through a CodedOutput, clear sign-in storage and chain
 * crash-report sending after settings load.
 */
internal class TaggedDispatcherLeftOut :
    X25519Agreement,
    ListChangeListener,
    SuccessContinuation<Any?, Void?>,
    ActivityResultHandler,
    Callback {
    /**
     * Only the Int constructor takes this value from the caller; the other constructors set it to
     * 0, 21, 11, 10, 16 or 13.
     */
    private var kind: Int = 0

    /**
     * Untyped on purpose: its runtime type depends on the constructor that ran, and it stays null
     * for kind 23.
     */
    private var target: Any? = null

    companion object {
        /**
         * Filled lazily by getInstance and then returned to every later caller.
         */
        @JvmField
        var instance: TaggedDispatcher? = null

        /**
         * Paired with GeneratedInfoFactory.shared in the composite that the Int constructor builds
         * for any kind other than 2, 23 and 24.
         */
        @JvmField
        val byteStringsHelper = EmptyInfoFactory(28)

        /**
         * Paired with EmptyInfoFactory.shared in the composite built for kind 2.
         */
        @JvmField
        val fallbackFactory = FallbackInfoFactory(7)

        /**
         * Sixteen bytes placed before a 32-byte raw private key to build its encoded form, so a
         * valid encoded private key is 16 + 32 = 48 bytes long.
         */
        @JvmField
        val pkcs8Prefix =
            byteArrayOf(
                0x30,
                0x2E,
                0x02,
                0x01,
                0x00,
                0x30,
                0x05,
                0x06,
                0x03,
                0x2B,
                0x65,
                0x6E,
                0x04,
                0x22,
                0x04,
                0x20
            )

        /**
         * Twelve bytes placed before a 32-byte raw public key, so a valid encoded public key is 12
         * + 32 = 44 bytes long.
         */
        @JvmField
        val x509Prefix =
            byteArrayOf(0x30, 0x2A, 0x30, 0x05, 0x06, 0x03, 0x2B, 0x65, 0x6E, 0x03, 0x21, 0x00)

        @JvmStatic
        fun fromStyleResource(
            styleResId: Int,
            context: Context
        ): TaggedDispatcher {
            // styleResId must not be 0; the condition handed to the check is styleResId != 0.
            CommonUtils.checkCondition("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0)
            val obtainStyledAttributes = context.obtainStyledAttributes(
                styleResId,
                Styleables.calendarItem
            )
            // The inset indexes are not in Rect order: left comes from index 0, top from 2, right
            // from 1 and bottom from 3, each defaulting to 0 when the attribute is absent.
            val left = obtainStyledAttributes.getDimensionPixelOffset(0, 0)
            val top = obtainStyledAttributes.getDimensionPixelOffset(2, 0)
            val right = obtainStyledAttributes.getDimensionPixelOffset(1, 0)
            val bottom = obtainStyledAttributes.getDimensionPixelOffset(3, 0)
            val rect = Rect(left, top, right, bottom)
            val colorStateList = MaterialResourceUtils.getColorStateList(
                context,
                obtainStyledAttributes,
                4
            )
            val colorStateList2 = MaterialResourceUtils.getColorStateList(context, obtainStyledAttributes, 9)
            val colorStateList3 = MaterialResourceUtils.getColorStateList(
                context,
                obtainStyledAttributes,
                7
            )
            val strokeWidth = obtainStyledAttributes.getDimensionPixelSize(8, 0)
            // Both shape resource ids default to 0 when the attributes at indexes 5 and 6 are not
            // set.
            val shapeModel = ShapeModel.builder(context, obtainStyledAttributes.getResourceId(5, 0), obtainStyledAttributes.getResourceId(6, 0)).build()
            // Comes after the last read, because a recycled TypedArray must not be read again.
            obtainStyledAttributes.recycle()
            return TaggedDispatcher(colorStateList, colorStateList2, colorStateList3, strokeWidth, shapeModel, rect)
        }

        /**
         * The instance is built from context.applicationContext, not from the context passed in,
         * and later calls return it whatever context they pass.
         */
        @JvmStatic
        fun getInstance(context: Context): TaggedDispatcher {
            synchronized(TaggedDispatcher::class.java) {
                val applicationContext: Context = context.applicationContext
                synchronized(TaggedDispatcher::class.java) {
                    var current = instance
                    if (current == null) {
                        current = TaggedDispatcher(applicationContext)
                        instance = current
                    }
                    return current
                }
            }
        }
    }

    /**
     * Kind 2 and any kind other than 23 and 24 get a two-source composite in target, kind 24 gets
     * a performance mode, and kind 23 leaves target null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> target = CompositeInfoFactory(arrayOf<SchemaInfoSource>(EmptyInfoFactory.shared, fallbackFactory), 20)
            23 -> {}
            24 -> target = PerformanceMode.RESPECT_PERFORMANCE
            else -> target = CompositeInfoFactory(arrayOf<MessageInfoSource>(GeneratedInfoFactory.shared, byteStringsHelper), 14)
        }
    }

    /**
     * prepare runs before any read. Saved options are looked up only when a default account value
     * exists, under a key built from "googleSignInOptions" and that value.
     */
    constructor(context: Context) {
        kind = 0
        val ui = SignInStorage.getInstance(context)
        target = ui
        ui.prepare()
        val e2: String? = ui.getValue("defaultGoogleSignInAccount")
        // TextUtils.isEmpty is true for both null and "", so either one skips the options lookup.
        if (!TextUtils.isEmpty(e2)) {
            val e3 = ui.getValue(SignInStorage.buildKey("googleSignInOptions", e2))
            if (e3 != null) {
                try {
                    GoogleSignInOptions.U(e3)
                } catch (ignored: JSONException) {
                    // Stored options that fail to parse are ignored.
                }
            }
        }
    }

    constructor(b: CallbackTarget) {
        kind = 21
        target = b
    }

    /**
     * Setting b.wrapper to this lets writeMessage hand this dispatcher to schema.writeTo through
     * output.wrapper.
     */
    constructor(b: CodedOutput) {
        kind = 11
        target = b
        b.wrapper = this
    }

    /**
     * Each inset of rect must be non-negative. Of the arguments, only shapeModel is kept in
     * target.
     */
    constructor(
        list: ColorStateList?,
        list2: ColorStateList?,
        list3: ColorStateList?,
        strokeWidth: Int,
        shapeModel: ShapeModel,
        rect: Rect
    ) {
        kind = 10
        CommonUtils.checkNonNegative(rect.left)
        CommonUtils.checkNonNegative(rect.top)
        CommonUtils.checkNonNegative(rect.right)
        CommonUtils.checkNonNegative(rect.bottom)
        target = shapeModel
    }

    constructor(view: TextView) {
        kind = 16
        // Kind 16 keeps a TextViewHelper built over the given view.
        target = TextViewHelper(view)
    }

    /**
     * Kind 13 keeps the task, whose controller then uses to send reports.
     */
    constructor(b: CrashReportTask, s: String?) {
        kind = 13
        target = b
    }

    override fun onActivityResultDelivered(o: Any?) {
        val result = o as ResultPayload
        val manager = target as androidx.fragment.app.FragmentManager
        // pollLast removes the most recent pending launch, so that entry is used up even when no
        // fragment matches its who.
        val pending = manager.G.pollLast() as PendingLaunch?
        if (pending == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
            return
        }
        val who = pending.who
        val requestCode = pending.requestCode
        // The fragment is looked up by the who string saved at launch; a result for a fragment
        // that is no longer found is logged and dropped.
        val fragment: Fragment? = manager.c.c(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
            return
        }
        fragment.onActivityResult(requestCode, result.resultCode, result.data)
    }

    /**
     * This method, onItemMoved, onRangeChanged and onDataChanged each pass their arguments
     * unchanged to the matching forward method of adapter.listCallback.
     */
    override fun onSlideChanged(i10: Int, i11: Int) {
        val adapter = target as DiffDispatcher
        adapter.listCallback.forwardSlide(i10, i11)
    }

    override fun onItemMoved(i10: Int, i11: Int) {
        val adapter = target as DiffDispatcher
        adapter.listCallback.forwardMove(i10, i11)
    }

    /**
     * Sorts e into 0 (connection), 1 (temporary) or 2 (permanent). Logging happens only when a
     * call with a request is present, but handleFailure is called in every case. For example, an
     * UnknownHostException gives 0, the word "connection" and log level 4, while a
     * SocketTimeoutException, being an InterruptedIOException, gives 1 and level 3.
     */
    fun handleRequestFailure(
        call: Call?,
        e: Exception
    ) {
        // An exception with a null message still reports a readable text to handleFailure.
        val message: String = e.message ?: "Error processing the request"
        val i10 = when (e) {
            is NoRouteToHostException,
            is UnknownHostException,
            is SocketException,
            is ProtocolException,
            is SSLException -> 0

            is InterruptedIOException -> 1

            else -> 2
        }
        // Lets a failure with a null call skip the log without skipping the report below.
        if (call != null && call.request() != null) {
            val url = call.request().url.toString()
            val str = if (i10 == 1) "temporary" else if (i10 == 0) "connection" else "permanent"
            val sb2 = "Request failed due to a $str error: $message "
            val finalI = i10
            ResultUtils.log(if (finalI == 1) 3 else if (finalI == 0) 4 else 5, sb2)
        }
        val nativeHttpRequest = target as NativeHttpRequest
        nativeHttpRequest.handleFailure(i10, message)
    }

    override fun onFailure(
        call: Call,
        e: IOException
    ) {
        handleRequestFailure(call, e)
    }

    /**
     * A success logs at level 2 and a non-success at level 3, but both go on to read the body. A
     * non-success response is still passed to onResponse with its code.
     */
    override fun onResponse(call: Call, response: Response) {
        val isSuccessful: Boolean = response.isSuccessful
        val message = response.message
        val responseCode: Int = response.code
        if (isSuccessful) {
            ResultUtils.log(2, "[HTTP] Request was successful (code = $responseCode).")
        } else {
            val details = if (TextUtils.isEmpty(message)) "No additional information" else message
            ResultUtils.log(3, "[HTTP] Request with response = $responseCode: $details")
        }

        val body: ResponseBody? = response.body
        // A null body returns here, so nativeHttpRequest hears neither onResponse nor a failure
        // for this call.
        if (body == null) {
            ResultUtils.log(6, "[HTTP] Received empty response body")
            return
        }

        // The finally closes the response whether bytes() succeeds or throws. A read failure is
        // reported through the same classification as a call failure, and onResponse is then
        // skipped.
        val byArray = try {
            body.bytes()
        } catch (e3: IOException) {
            handleRequestFailure(call, e3)
            return
        } finally {
            response.close()
        }

        val nativeHttpRequest = target as NativeHttpRequest
        // Absent headers arrive as null, since Response.header returns null for a missing name.
        nativeHttpRequest.onResponse(
            response.code,
            response.header("ETag"),
            response.header("Last-Modified"),
            response.header("Cache-Control"),
            response.header("Expires"),
            response.header("Retry-After"),
            response.header("x-rate-limit-reset"),
            byArray
        )
    }

    override fun onRangeChanged(
        i10: Int,
        i11: Int
    ) {
        val adapter = target as DiffDispatcher
        adapter.listCallback.forwardRange(i10, i11)
    }

    /**
     * Places the message between two tags for the same field number, with 3 before and 4 after.
     * The message body is written through output.wrapper, which the CodedOutput constructor sets
     * to this dispatcher.
     */
    fun writeMessage(
        fieldNumber: Int,
        o: Any?,
        schema: MessageWriterSchema
    ) {
        val output = target as CodedOutput
        val message = o as androidx.datastore.preferences.protobuf.a
        output.writeTag(fieldNumber, 3)
        schema.writeTo(message, output.wrapper)
        output.writeTag(fieldNumber, 4)
    }

    override fun onDataChanged(
        i10: Int,
        i11: Int,
        o: Any?
    ) {
        val adapter = target as DiffDispatcher
        adapter.listCallback.forwardData(i10, i11, o)
    }

    fun onEventRecorded(
        fieldNumber: Int,
        bytes: ByteChunk
    ) {
        val output = target as CodedOutput
        output.writeBytes(fieldNumber, bytes)
    }

    /**
     * Works only when target is a Provider. The JDK encodings are checked for length and for the
     * expected prefix, and then only the 32 raw bytes after each prefix are kept. Each failed
     * check calls SecurityErrors.fail and returns null if fail returns.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun generateKeyPair(): RawKeyPair? {
        val keyPairGenerator =
            KeyPairGenerator.getInstance("XDH", target as Provider)
        keyPairGenerator.initialize(255)

        val generateKeyPair = keyPairGenerator.generateKeyPair()
        val encoded = generateKeyPair.private.encoded
        if (encoded.size != 48) {
            SecurityErrors.fail("Invalid encoded private key length")
            return null
        }
        if (!ByteCompare.startsWith(pkcs8Prefix, encoded)) {
            SecurityErrors.fail("Invalid encoded private key prefix")
            return null
        }

        // Drops the 16 prefix bytes: 48 - 16 = 32 raw private-key bytes.
        val copyOfRange = Arrays.copyOfRange(encoded, 16, encoded.size)
        val encoded2 = generateKeyPair.public.encoded
        if (encoded2.size != 44) {
            SecurityErrors.fail("Invalid encoded public key length")
            return null
        }
        if (!ByteCompare.startsWith(x509Prefix, encoded2)) {
            SecurityErrors.fail("Invalid encoded public key prefix")
            return null
        }

        // Drops the 12 prefix bytes: 44 - 12 = 32 raw public-key bytes.
        val copyOfRange2 =
            Arrays.copyOfRange(encoded2, 12, encoded2.size)
        return RawKeyPair(copyOfRange, copyOfRange2)
    }

    /**
     * Reverses generateKeyPair by adding the same prefixes back to 32-byte raw keys so that
     * KeyFactory can decode them. The private key is checked and decoded before the public key, so
     * a wrong-sized private key is reported even if the public key is also wrong.
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    override fun computeX25519Secret(
        privateKey: ByteArray,
        publicKey: ByteArray
    ): ByteArray {
        val securityProvider = target as Provider
        val keyFactory =
            KeyFactory.getInstance("XDH", securityProvider)

        if (privateKey.size != 32) {
            throw InvalidKeyException("Invalid X25519 private key")
        }
        val generatePrivate =
            keyFactory.generatePrivate(PKCS8EncodedKeySpec(ByteUtils.concat(pkcs8Prefix, privateKey)))

        if (publicKey.size != 32) {
            throw InvalidKeyException("Invalid X25519 public key")
        }
        val generatePublic =
            keyFactory.generatePublic(X509EncodedKeySpec(ByteUtils.concat(x509Prefix, publicKey)))

        val keyAgreement =
            KeyAgreement.getInstance("XDH", securityProvider)

        keyAgreement.init(generatePrivate)
        // Passing true marks this as the last phase, which a two-party agreement needs before
        // generateSecret.
        keyAgreement.doPhase(generatePublic, true)

        return keyAgreement.generateSecret()
    }

    @Synchronized
    fun clearSettings() {
        val settings = target as SignInStorage

        val reentrantLock = settings.lock
        reentrantLock.lock()
        try {
            settings.preferences.edit().clear().apply()
        } finally {
            reentrantLock.unlock()
        }
    }

    /**
     * Null settings give an already-completed task with a null result, so nothing is sent.
     * Otherwise the returned task completes only when both logging the pending events and sending
     * the reports have completed.
     */
    override fun then(o: Any?): Task<Void?> {
        val settings = o as AppSettings?
        val controller = (target as CrashReportTask).controller

        return if (settings == null) {
            Log.w(
                "FirebaseCrashlytics",
                "Received null app settings, cannot send reports at crash time.",
                null
            )
            Tasks.forResult(null)
        } else {
            Tasks.whenAll(
                controller.logPendingEvents(),
                controller.reportCoordinator.sendReports(
                    null,
                    controller.worker.executor as TaskExecutor?
                )
            )
        }
    }

}
