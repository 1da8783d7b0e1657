/*
 * The part of AndroidUtils' companion that nothing in the tree calls, moved here verbatim so that
 * the helpers its callers use compile: copies of kotlinx-coroutines (reusable continuations,
 * channel flows), kotlinx-serialization (json decoder/encoder checks), play-services dynamite
 * loading (library internals with no public API), and
 * project helpers over types this tree does not hold (shared state, order item colours,
 * observers; setLink, editTextDialog, observe, awaitCallback, readNullable/writeNullable,
 * List.validate, toDomain and namedDescriptor are back in AndroidUtils). Checked with javap (the README
 * names each): preferencesFile (datastore-preferences' preferencesDataStoreFile), fetchSource (ktor-client's
 * HttpClientCall.save), shareStartedButtonColor, drawableOf, attrDimensionPixelSize (material's MaterialResources
 * getColorStateList, getDrawable, getUnscaledLineHeight), enumList (kotlin-stdlib's enumEntries), asJsonDecoder,
 * checkJsonEncoder, channelFlowOf and claimReusableContinuation (kotlinx), wrapArray (kotlin-stdlib's
 * ArrayIteratorKt.iterator, as TaskFunctionLeftOut's kind 7) are library copies; not identified in
 * a jar, so read as the project's: none (SHARED_STATE, typeColor, loadFirstModel and observeIn are back). Left out of the build (see the README's list of pending files).
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.lifecycle.lifecycleScope
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.Window
import com.google.firebase.components.DependencyException as DependencyCycleException
import com.priravik.priravik.feature.confirm_driver.ConfirmDriverActivity
import java.io.File
import java.math.BigDecimal
import java.util.Arrays
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlin.math.pow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import androidx.work.Logger
import com.google.gson.Gson
import android.net.Uri
import android.os.Parcel
import android.os.StrictMode
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView
import com.pyaterochka.client.R
import com.priravik.feature.dialog.ui.EditTextBottomSheetDialog
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.logging.Level
import java.util.logging.Logger as JulLogger
import com.google.protobuf.ByteString as ByteSequence
import unnamed.LinkifyHelper as FlowLifecycleKt
import androidx.core.util.PatternsCompat
import java.util.regex.Pattern
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import sun.misc.Unsafe
import android.graphics.Paint as BlendPaint
import androidx.core.graphics.BlendModeCompat as BlendModeValue
import kotlinx.coroutines.CoroutineScope as ScopeHandle

/**
 * None of these functions calls another; dynamiteClassLoader and loadHermeticOverrides keep their
 * results in cachedClassLoader, loaderThread and hermeticOverrides, so later calls skip the work
 * once a result is held there.
 */
internal object AndroidUtilsLeftOut {
        /**
         * A source that is already a FetchResultSuccess is returned as it is. Any other source has
         * its response content read in full, and the bytes are wrapped in a new FetchResultSuccess
         * with the same client, request and response.
         */
        suspend fun fetchSource(sourceADO: RequestSource): Any {
            if (sourceADO is FetchResultSuccess) {
                return sourceADO
            }
            val source = sourceADO.response().content()
            val node = ViewModelFactoryHelper.readAll(source)
            return FetchResultSuccess(
                sourceADO.client,
                sourceADO.request(),
                sourceADO.response(),
                PacketUtils.readBytes(node, -1)
            )
        }

        fun wrapArray(values: Array<Any?>): ArrayWrapper {
            return ArrayWrapper(values, 1)
        }

        /**
         * Finds or creates a thread named "GmsDynamite" inside a "dynamiteLoader" group under the
         * main thread's group, then returns and caches that thread's context class loader. The
         * method lock makes concurrent callers run this one at a time.
         */
        @Synchronized
        fun dynamiteClassLoader(): ClassLoader? {
            var loader: ClassLoader? = cachedClassLoader
            if (loader != null) {
                return loader
            }
            // loaderThread outlives the call, so once a thread is found, later calls skip the
            // group search and only read its class loader again while cachedClassLoader is still
            // null.
            var thread: Thread? = loaderThread
            if (thread == null) {
                val group = Looper.getMainLooper().thread.threadGroup
                if (group != null) {
                    // This second lock is on Void's class object, so it is shared by any code that
                    // locks the same class.
                    synchronized(Void::class.java) {
                        try {
                            val groupSize = group.activeGroupCount()
                            val newThreads = arrayOfNulls<ThreadGroup?>(groupSize)
                            group.enumerate(newThreads)
                            var dynamiteGroup: ThreadGroup? = null
                            for (i1 in 0 until groupSize) {
                                if ("dynamiteLoader" == newThreads[i1]!!.name) {
                                    dynamiteGroup = newThreads[i1]
                                    break
                                }
                            }
                            // When no child group has that name, a new one is created under the
                            // main thread's group, so the thread search below always has a group.
                            if (dynamiteGroup == null) {
                                dynamiteGroup = ThreadGroup(group, "dynamiteLoader")
                            }
                            val tSize = dynamiteGroup!!.activeCount()
                            val threads = arrayOfNulls<Thread?>(tSize)
                            dynamiteGroup.enumerate(threads)
                            for (i1 in 0 until tSize) {
                                if ("GmsDynamite" == threads[i1]!!.name) {
                                    thread = threads[i1]
                                    break
                                }
                            }
                            if (thread == null) {
                                // Its context class loader is cleared before start; the loader
                                // read back later is whatever the thread holds at that time.
                                val dynamiteThread = LoaderThread(dynamiteGroup, "GmsDynamite")
                                // a thread that fails to start is still kept
                                thread = dynamiteThread
                                dynamiteThread.setContextClassLoader(null)
                                dynamiteThread.start()
                            }
                        } catch (se: SecurityException) {
                            val message = se.message
                            Log.w(
                                "DynamiteLoaderV2CL",
                                "Failed to enumerate thread/threadgroup $message"
                            )
                        }
                    }
                }
                loaderThread = thread
                // With no thread, null is cached and returned; a null cache is not treated as a
                // hit, so the next call searches again.
                if (thread == null) {
                    cachedClassLoader = loader
                    return loader
                }
            }
            // The read is done under the thread's own lock, through loaderThread, which was just
            // set to this thread or already held it.
            synchronized(thread!!) {
                try {
                    loader = loaderThread!!.contextClassLoader
                } catch (se: SecurityException) {
                    val message1 = se.message
                    Log.w(
                        "DynamiteLoaderV2CL",
                        "Failed to get thread context classloader $message1"
                    )
                }
            }
            cachedClassLoader = loader
            return loader
        }

        /**
         * For example, "settings" becomes "settings.preferences_pb", and StorageFiles.fileIn
         * decides where that file lies for the context.
         */
        fun preferencesFile(context: Context, name: String): File {
            return StorageFiles.fileIn(context, "$name.preferences_pb")
        }

        /**
         * A non-zero resource id at index is looked up through DefaultUtils first. When the
         * attribute is missing, holds id 0, or that lookup gives null, the result comes from
         * colors.getColorStateList(index).
         */
        fun shareStartedButtonColor(
            context: Context,
            colors: AppBarBinding,
            index: Int
        ): ColorStateList? {
            val ta = colors.typedArray as TypedArray

            return when {
                ta.hasValue(index) -> {
                    val resId = ta.getResourceId(index, 0)
                    if (resId != 0) {
                        DefaultUtils.getColorStateList(resId, context)
                            ?: colors.getColorStateList(index)
                    } else {
                        colors.getColorStateList(index)
                    }
                }
                else -> colors.getColorStateList(index)
            }
        }

        fun attrDimensionPixelSize(attr: Int, context: Context): Int {
            // Attribute 0 gives 0 at once, without touching resources; a style with neither index
            // 4 nor index 2 set also ends as 0.
            if (attr == 0) return 0
            var result = 0
            val a = context.obtainStyledAttributes(attr, AttrIds.TEXT_APPEARANCE)
            val value = TypedValue()
            val found = a.getValue(4, value) || a.getValue(2, value)
            // getValue filled value before recycle, so value stays usable after the array is
            // released.
            a.recycle()
            if (found) {
                // An SP value is multiplied by density alone, so the user's font scale does not
                // enter: 14sp at density 2.0 gives round(14 × 2.0) = 28 pixels, whatever the font
                // size setting.
                if (value.complexUnit == TypedValue.COMPLEX_UNIT_SP) {
                    val density = context.resources.displayMetrics.density
                    result = Math.round(TypedValue.complexToFloat(value.data) * density)
                } else {
                    // use built in function
                    result = TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
                }
            }
            // the method should return the value in pixels, not dips
            return result
        }

        fun <E : Enum<E>> enumList(values: Array<E>): EnumList<E> {
            return EnumList(values)
        }

        /**
         * A non-zero resource id is resolved through ResourceLoader first. A missing attribute, id
         * 0 or a null drawable from that loader all fall back to attributes.getDrawable(index).
         */
        fun drawableOf(context: Context, attributes: TypedArray, index: Int): Drawable? {
            if (attributes.hasValue(index)) {
                val resId = attributes.getResourceId(index, 0)
                if (resId != 0) {
                    val drawable = ResourceLoader.getDrawable(resId, context)
                    if (drawable != null) {
                        return drawable
                    }
                }
            }
            return attributes.getDrawable(index)
        }

        @JvmStatic
        fun asJsonDecoder(decoder: FormatDecoder): JsonFormatDecoder {
            // Any decoder that is not a JsonFormatDecoder ends in an IllegalStateException that
            // names its runtime class.
            val jsonDecoder = decoder as? JsonFormatDecoder
            if (jsonDecoder != null) {
                return jsonDecoder
            }
            throw IllegalStateException(
                "This serializer can be used only with Json format.Expected Decoder to be Gson, got " + decoder::class
            )
        }

        @JvmStatic
        fun checkJsonEncoder(encoder: FormatEncoder) {
            // This is the same check as asJsonDecoder, made for encoders. It returns nothing, so
            // callers can use it only as a guard before encoding.
            if ((encoder as? JsonFormatEncoder) != null) {
                return
            }
            throw IllegalStateException(
                "This serializer can be used only with Json format.Expected Encoder to be JsonEncoder, got " + encoder::class
            )
        }

        @JvmStatic
        fun channelFlowOf(block: (Any?, Any?) -> Any?): BufferedFlowBuilder {
            // Every flow built here gets the same empty context, capacity argument and SUSPEND
            // overflow policy; only block differs between calls.
            return BufferedFlowBuilder(block, EmptyCoroutineContext, -2, OverflowPolicy.SUSPEND)
        }

        // Hands out a reusable cancellable continuation when the dispatched continuation holds one
        @JvmStatic
        fun claimReusableContinuation(continuation: Continuation<*>): CancellableCall {
            // A continuation that is not a DispatchedCall gets a new CancellableCall built with 1,
            // and nothing is reused.
            if (continuation !is DispatchedCall) {
                return CancellableCall(1, continuation)
            }
            val offset = DispatchedCall.REUSABLE_OFFSET
            var unsafe: Unsafe = UnsafeAccess.UNSAFE
            var claimed: CancellableCall? = null
            // The loop reads the reusable slot at REUSABLE_OFFSET. A null slot gets the claimed
            // marker, and a new call is made below. A CancellableCall in the slot is swapped for
            // the marker and reused.
            outer@ while (true) {
                unsafe = UnsafeAccess.UNSAFE
                val current = unsafe.getObjectVolatile(continuation, offset)
                val claimedMarker = DispatchedCallMarkers.REUSABLE_CLAIMED
                if (current == null) {
                    unsafe.putObjectVolatile(continuation, offset, claimedMarker)
                    claimed = null
                    break
                }
                if (current is CancellableCall) {
                    // The swap is retried while the slot still holds the same call; if another
                    // thread changes the slot, the outer loop reads the new value.
                    do {
                        unsafe = UnsafeAccess.UNSAFE
                        if (unsafe.compareAndSwapObject(continuation, DispatchedCall.REUSABLE_OFFSET, current, claimedMarker)) {
                            claimed = current
                            break@outer
                        }
                    } while (unsafe.getObjectVolatile(continuation, offset) === current)
                    continue
                }
                // A slot that already holds the marker or a Throwable is neither taken nor
                // rejected, so the loop reads it again; any other value throws.
                if (current !== claimedMarker && current !is Throwable) {
                    throw IllegalStateException("Inconsistent state $current")
                }
            }
            val call = claimed
            if (call != null) {
                val stateOffset = CancellableCall.STATE_OFFSET
                val state = unsafe.getObjectVolatile(call, stateOffset)
                var reused: CancellableCall? = null
                // A claimed call whose state is completed with a cancel handler is detached and
                // dropped, and a new call built with 2 is returned instead.
                if (state is CompletedCall && state.cancelHandler != null) {
                    call.detachChild()
                } else {
                    // Otherwise the decision field and the state are set back to their starting
                    // values, so the same call object is returned ready for another use.
                    unsafe.putIntVolatile(call, CancellableCall.DECISION_OFFSET, 536870911)
                    unsafe.putObjectVolatile(call, stateOffset, ActiveState.INSTANCE)
                    reused = call
                }
                if (reused != null) {
                    return reused
                }
            }
            return CancellableCall(2, continuation)
        }

        // Reads flag overrides from the hermetic overrides file; only on eng/userdebug builds signed with dev or test keys
        @JvmStatic
        fun loadHermeticOverrides(context: Context): OptionalValue {
            // A cached result, present or absent, is returned without the lock. Inside the lock,
            // hermeticOverrides is read again, so a second thread that waited does not read the
            // file again.
            val cached = hermeticOverrides
            if (cached != null) return cached
            synchronized(AndroidUtils::class.java) {
                var result: OptionalValue? = hermeticOverrides
                if (result == null) {
                    val buildType = Build.TYPE
                    val buildTags = Build.TAGS
                    @Suppress("UNUSED_VARIABLE")
                    val flagCache = HermeticFlags.CACHE
                    // For example, Build.TYPE "user" or tags holding only "release-keys" give
                    // AbsentValue. That value is cached, so the file is never looked for on such
                    // builds.
                    if ((buildType != "eng" && buildType != "userdebug")
                        || (!buildTags.contains("dev-keys") && !buildTags.contains("test-keys"))
                    ) {
                        result = AbsentValue.INSTANCE
                    } else {
                        // The file is looked up in device-protected storage; a context already in
                        // that storage is used as it is.
                        val storageContext = if (!context.isDeviceProtectedStorage) {
                            context.createDeviceProtectedStorageContext()
                        } else {
                            context
                        }
                        // The policy saved before both relaxations is restored in finally, which
                        // undoes the read and write allowances even when parsing throws.
                        val policy = StrictMode.allowThreadDiskReads()
                        try {
                            StrictMode.allowThreadDiskWrites()
                            val overridesFile: OptionalValue = run {
                                val file = try {
                                    File(storageContext.getDir("phenotype_hermetic", 0), "overrides.txt")
                                } catch (e: RuntimeException) {
                                    Log.e("HermeticFileOverrides", "no data dir", e)
                                    return@run AbsentValue.INSTANCE
                                }
                                if (file.exists()) PresentValue(file) else AbsentValue.INSTANCE
                            }
                            if (!overridesFile.isPresent()) {
                                result = AbsentValue.INSTANCE
                            } else {
                                val file = overridesFile.get() as File
                                try {
                                    result = BufferedReader(InputStreamReader(FileInputStream(file))).use { reader ->
                                        val overrides = OverrideMap(0)
                                        val decodedValues = HashMap<String, String>()
                                        while (true) {
                                            val line = reader.readLine() ?: break
                                            // With limit 3 the value may hold spaces: "com.app
                                            // my%20flag a b" gives package "com.app", flag "my
                                            // flag" and value "a b". Lines with fewer than three
                                            // parts are logged and skipped.
                                            val parts = line.split(" ", limit = 3)
                                            if (parts.size != 3) {
                                                Log.e(
                                                    "HermeticFileOverrides",
                                                    StringBuilder(line.length + 9).append("Invalid: ").append(line).toString()
                                                )
                                                continue
                                            }
                                            val packageName = String(parts[0].toCharArray())
                                            val flagName = Uri.decode(String(parts[1].toCharArray()))
                                            var value: String? = decodedValues[parts[2]]
                                            if (value == null) {
                                                val rawValue = String(parts[2].toCharArray())
                                                val decoded = Uri.decode(rawValue)
                                                value = decoded
                                                // Short values and values without escapes are cached for reuse
                                                if (decoded.length < 1024 || decoded === rawValue) {
                                                    decodedValues[rawValue] = decoded
                                                }
                                            }
                                            // A per-package map is created with its first flag. A
                                            // later line with the same package and flag replaces
                                            // the earlier value.
                                            var packageOverrides = overrides.get(packageName) as OverrideMap?
                                            if (packageOverrides == null) {
                                                packageOverrides = OverrideMap(0)
                                                overrides.put(packageName, packageOverrides)
                                            }
                                            packageOverrides.put(flagName, value)
                                        }
                                        val path = file.toString()
                                        val appPackage = storageContext.packageName
                                        Log.w(
                                            "HermeticFileOverrides",
                                            StringBuilder(path.length + 28 + appPackage.toString().length)
                                                .append("Parsed ").append(path)
                                                .append(" for Android package ").append(appPackage).toString()
                                        )
                                        PresentValue(HermeticOverrides(overrides))
                                    }
                                } catch (e: IOException) {
                                    // An IOException escapes as a RuntimeException before
                                    // hermeticOverrides is set, so nothing is cached and the next
                                    // call reads the file again.
                                    throw RuntimeException(e)
                                }
                            }
                        } finally {
                            StrictMode.setThreadPolicy(policy)
                        }
                    }
                    hermeticOverrides = result
                }
                // Every branch above assigns result before this point, so the !! never meets null.
                return result!!
            }
        }

}
