package unnamed

import androidx.work.Logger
import com.google.gson.Gson
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.StrictMode
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.Log
import android.widget.TextView
import com.pyaterochka.client.R
import com.priravik.feature.dialog.ui.EditTextBottomSheetDialog
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.logging.Level
import java.util.logging.Logger
import java.util.regex.Pattern
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import sun.misc.Unsafe

abstract class AndroidUtils {

    abstract fun putNext(waiter: WaiterNode?, next: WaiterNode?)

    abstract fun putThread(waiter: WaiterNode?, thread: Thread?)

    abstract fun track(item: TrackedItem?)

    abstract fun casListeners(future: FutureState?, expect: ListenerNode?, update: ListenerNode?): Boolean

    abstract fun casValue(future: FutureState?, expect: Any?, update: Any?): Boolean

    abstract fun casWaiters(future: FutureState?, expect: WaiterNode?, update: WaiterNode?): Boolean

    abstract fun untrack(item: TrackedItem?)

    companion object {
        // This is set once by loadHermeticOverrides, absent results included; null means not yet
        // loaded.
        @JvmField
        @Volatile
        var hermeticOverrides: OptionalValue? = null

        const val DEFAULT_VALUE = 0
        const val DEFAULT_MODE = 0
        const val DEFAULT_STATE = 0
        const val DEFAULT_INDEX = 0
        const val DEFAULT_FLAGS = 0

        @JvmField
        val POI_LAYERS = arrayOf("poi", "mall_entrances", "entrances")

        @JvmField
        val BUILDING_LAYERS = arrayOf("2d_buildings", "3d_buildings", "buildings_names_0_17", "buildings_names_17_22")

        @JvmField
        val SHARED_STATE = SharedState()

        @JvmStatic
        fun observeIn(
            source: FlowSource,
            scope: ScopeHandle,
            transform: (Any?) -> Any? = { },
            action: ((Any?, Any?) -> Any?)?,
            onError: ((Any?) -> Any?)? = { }
        ): FlowJob {
            // Stages wrap innermost first: the source, the mapping, the transform/action/onError
            // observer, then the catching wrapper that launchIn starts in scope.
            val flow = source.observe()
            val mapped = MappedFlow(flow, 5)
            val observer = ObserverAction(transform, action, onError, null, 18)
            val transformed = TransformedFlow(mapped, observer, 3)
            val errorHandler = ErrorHandler(3, 1, null)
            return CommonUtils.launchIn(CatchingFlow(1, transformed, errorHandler), scope)
        }

        @JvmStatic
        fun setLink(
            textView: TextView,
            rawText: String,
            linkText: String
        ) {
            var text: CharSequence = rawText
            // This matches "<b>", "</p>", "<br/>" and "< br >", but not a bare "a < b".
            val pattern = "</? *[a-zA-Z0-9]+ */?>"
            if (pattern.toRegex().containsMatchIn(rawText)) {
                try {
                    // HTML parsing collapses raw line breaks, so they are turned into <br> first.
                    // "\r\n" is replaced before "\n" so a CRLF becomes one break without a stray
                    // carriage return.
                    val source: Spanned = Html.fromHtml(rawText.replace("\r\n", "<br>").replace("\n", "<br>"), Html.FROM_HTML_MODE_COMPACT)
                    // Anchors from the markup are recorded with their positions before linkifyText
                    // runs, because link detection drops existing URLSpans and would otherwise
                    // lose them.
                    val spans = source.getSpans(0, source.length, URLSpan::class.java)
                    val spansPos = spans.map { span -> SpanRange(span, source.getSpanStart(span), source.getSpanEnd(span)) }

                    val string = SpannableString.valueOf(source)
                    linkifyText(string)
                    // Restore the links from the HTML markup over the detected ones
                    spansPos.forEach { spanRange ->
                        string.setSpan(
                            URLSpan((spanRange.span as URLSpan).url),
                            (spanRange.start as Number).toInt(),
                            (spanRange.end as Number).toInt(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    text = string
                } catch (e: Exception) {
                    // This fallback keeps the markup formatting but skips newline conversion and
                    // link detection.
                    text = Html.fromHtml(rawText, Html.FROM_HTML_MODE_COMPACT)
                }
            } else if (Regex("https?://").containsMatchIn(rawText)) {
                val string = SpannableString(rawText)
                // A failure during link detection leaves the plain text without links instead of
                // propagating.
                runCatching { linkifyText(string) }
                text = string
            }
            textView.text = text
            // The movement method is installed on every path, including text with no links.
            textView.movementMethod = MovementMethods.instance.forLink(linkText)
        }

        @JvmStatic
        fun readNullableBoolean(parcel: Parcel): Boolean? {
            // This pairs with writeNullableBoolean: -1 means null, 0 means false, and any other
            // value means true.
            val value = parcel.readInt()
            if (value != -1) {
                return value != 0
            }
            return null
        }

        @JvmStatic
        fun readNullableDouble(parcel: Parcel): Double? {
            // This pairs with writeNullableDouble: a zero marker byte means null, and no double
            // follows.
            if (parcel.readByte().toInt() == 0) {
                return null
            }
            return parcel.readDouble()
        }

        @JvmStatic
        fun readNullableInt(parcel: Parcel): Int? {
            // This pairs with writeNullableInt. Because -1 doubles as the null marker, a stored -1
            // reads back as null.
            val value = parcel.readInt()
            if (value != -1) {
                return value
            }
            return null
        }

        @JvmStatic
        fun readNullable(parcel: Parcel, adapter: ParcelAdapter): Any? {
            // The marker byte is as in writeNullable. The adapter must read exactly what its write
            // produced, or every later field shifts.
            if (parcel.readByte().toInt() == 0) {
                return null
            }
            return adapter.read(parcel)
        }

        @JvmStatic
        fun withHintColor(text: String?, colored: Boolean): String? {
            // On the two device checks below, the text is wrapped in a font tag for HTML
            // rendering. Anywhere else, or when colored is false, it is returned unchanged, so a
            // null text comes back as null only in that case.
            if (colored && isSamsungPie()) {
                return "<font color='#BDBDBD'>$text</font>"
            }
            return if (colored && isOldSamsung()) "<font color='#757575'>$text</font>" else text
        }

        @JvmStatic
        fun crossfadeText(view: TextView, text: String?) {
            // Cancelling skips the pending end action of a running fade, so only the latest text
            // is set. Each call fades out for 300 ms and back in for 300 ms, and alpha returns to
            // 1 only through the end action.
            view.animate().cancel()
            view.animate().setDuration(300L).alpha(0.0f).withEndAction {
                view.text = text
                view.animate().setDuration(300L).alpha(1.0f).start()
            }.start()
        }

        @JvmStatic
        fun withPrimaryColor(text: String, colored: Boolean): String {
            // This uses the same device split as withHintColor, with the primary-text greys.
            if (colored && isSamsungPie()) {
                return "<font color='#E0E0E0'>$text</font>"
            }
            return if (colored && isOldSamsung()) "<font color='#212121'>$text</font>" else text
        }

        @JvmStatic
        fun openUrl(context: Context, url: String?, title: String) {
            // The error toast shows both for a null or blank url and when tryOpenUrl reports
            // failure.
            if (!url.isNullOrBlank() && CommonUtils.tryOpenUrl(context, url, title)) return
            Toasts.show(R.string.ProgramErrorMsg, context)
        }

        @JvmStatic
        fun writeNullableBoolean(parcel: Parcel, value: Boolean?) {
            when (value) {
                null -> parcel.writeInt(-1)
                false -> parcel.writeInt(0)
                true -> parcel.writeInt(1)
            }
        }

        @JvmStatic
        fun writeNullableDouble(parcel: Parcel, value: Double?) {
            if (value == null) {
                parcel.writeByte(0.toByte())
                return
            }
            parcel.writeByte(1.toByte())
            parcel.writeDouble(value)
        }

        @JvmStatic
        fun writeNullableInt(parcel: Parcel, value: Int?) {
            parcel.writeInt(value ?: -1)
        }

        @JvmStatic
        fun writeNullable(parcel: Parcel, value: Any?, flags: Int, adapter: ParcelAdapter) {
            if (value == null) {
                parcel.writeByte(0.toByte())
                return
            }
            parcel.writeByte(1.toByte())
            adapter.write(value, parcel, flags)
        }

        // Reads flag overrides from the hermetic overrides file; only on eng/userdebug builds signed with dev or test keys
        @JvmStatic
        fun loadHermeticOverrides(context: Context): OptionalValue {
            // This fast path runs without the lock. The field is volatile, so a value published
            // under the lock is seen complete.
            val cached = hermeticOverrides
            if (cached != null) return cached
            // This is a double check, because another thread may have filled the cache while this
            // one waited for the lock.
            synchronized(AndroidUtils::class.java) {
                var result: OptionalValue? = hermeticOverrides
                if (result == null) {
                    val buildType = Build.TYPE
                    val buildTags = Build.TAGS
                    @Suppress("UNUSED_VARIABLE")
                    val flagCache = HermeticFlags.CACHE
                    if ((buildType != "eng" && buildType != "userdebug")
                        || (!buildTags.contains("dev-keys") && !buildTags.contains("test-keys"))
                    ) {
                        result = AbsentValue.INSTANCE
                    } else {
                        // Device-protected storage is readable before the user unlocks the device,
                        // so overrides apply from boot.
                        val storageContext = if (!context.isDeviceProtectedStorage) {
                            context.createDeviceProtectedStorageContext()
                        } else {
                            context
                        }
                        // allowThreadDiskReads returns the policy in effect before both
                        // relaxations. The finally block restores that policy, so the disk access
                        // below does not trip StrictMode and the caller's policy comes back even
                        // on an exception.
                        val policy = StrictMode.allowThreadDiskReads()
                        try {
                            StrictMode.allowThreadDiskWrites()
                            val overridesFile: OptionalValue = run {
                                val file = try {
                                    // getDir creates the directory when it is missing. A failure
                                    // to resolve it is logged and treated as no overrides.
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
                                    // Each line is "package flag value", split on the first two
                                    // spaces, so the value may itself contain spaces. The flag and
                                    // value are percent-decoded, the package is not. For example,
                                    // "pkg my%20flag a b" gives flag "my flag" and value "a b".
                                    result = BufferedReader(InputStreamReader(FileInputStream(file))).use { reader ->
                                        val overrides = OverrideMap(0)
                                        val decodedValues = HashMap<String, String>()
                                        while (true) {
                                            val line = reader.readLine() ?: break
                                            val parts = line.split(" ", limit = 3)
                                            // Lines with fewer than three fields, empty lines
                                            // included, are logged and skipped rather than failing
                                            // the whole file.
                                            if (parts.size != 3) {
                                                Log.e(
                                                    "HermeticFileOverrides",
                                                    StringBuilder(line.length + 9).append("Invalid: ").append(line).toString()
                                                )
                                                continue
                                            }
                                            val packageName = String(parts[0].toCharArray())
                                            val flagName = Uri.decode(String(parts[1].toCharArray()))
                                            // Decoded values are memoized by their raw text, so a
                                            // value repeated across lines is decoded once.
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
                                    // A read error propagates unchecked before the cache is
                                    // written, so a later call tries the file again.
                                    throw RuntimeException(e)
                                }
                            }
                        } finally {
                            StrictMode.setThreadPolicy(policy)
                        }
                    }
                    // Absent results are cached too, so later calls return this value without
                    // checking the build or the disk again.
                    hermeticOverrides = result
                }
                return result!!
            }
        }

        @JvmStatic
        fun lenientFormat(template: String, vararg args: Any?): String {
            val builder = StringBuilder(template.length + args.size * 16)
            var argIndex = 0
            var templateStart = 0
            // Only "%s" is recognised. Extra placeholders stay literal and extra arguments are
            // appended. For example, ("a %s b %s", 1) gives "a 1 b %s", and ("x", 1, 2) gives "x
            // [1, 2]".
            while (argIndex < args.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(lenientToString(args[argIndex]))
                templateStart = placeholderStart + 2
                argIndex++
            }
            builder.append(template, templateStart, template.length)
            // Arguments without a placeholder are appended in square brackets
            if (argIndex < args.size) {
                var separator = " ["
                while (argIndex < args.size) {
                    builder.append(separator)
                    builder.append(lenientToString(args[argIndex]))
                    argIndex++
                    separator = ", "
                }
                builder.append(']')
            }
            return builder.toString()
        }

        // Escapes bytes as a C-style string literal, non-printable bytes as octal
        @JvmStatic
        fun escapeBytes(bytes: ByteArray): String {
            val builder = StringBuilder(bytes.size)
            for (byte in bytes) {
                val value = byte.toInt()
                when (value) {
                    34 -> builder.append("\\\"")
                    39 -> builder.append("\\'")
                    92 -> builder.append("\\\\")
                    7 -> builder.append("\\a")
                    8 -> builder.append("\\b")
                    9 -> builder.append("\\t")
                    10 -> builder.append("\\n")
                    11 -> builder.append("\\v")
                    12 -> builder.append("\\f")
                    13 -> builder.append("\\r")
                    else -> {
                        if (value in 32..126) {
                            builder.append(value.toChar())
                        } else {
                            builder.append('\\')
                            // These are three octal digits taken from the low eight bits. Sign
                            // extension from toInt is masked away, so byte -1 gives \377 and byte
                            // 0 gives \000.
                            builder.append(((value ushr 6 and 3) + 48).toChar())
                            builder.append(((value ushr 3 and 7) + 48).toChar())
                            builder.append(((value and 7) + 48).toChar())
                        }
                    }
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun checkArgument(condition: Boolean, message: String, vararg args: Any?) {
            if (!condition) {
                // The message goes through String.format, so it uses %s or %d specifiers and is
                // built only when the check fails. A template needing more arguments than given
                // throws a format exception instead.
                throw IllegalArgumentException(String.format(message, *args))
            }
        }

        @JvmStatic
        fun lenientToString(value: Any?): String {
            if (value == null) {
                return "null"
            }
            // Only an Exception from toString is caught. The result then reads like "<a.B@1f threw
            // java.lang.RuntimeException>", and a warning is logged.
            return try {
                value.toString()
            } catch (e: Exception) {
                val name = value.javaClass.name
                val hash = Integer.toHexString(System.identityHashCode(value))
                val objectString = StringBuilder(name.length + 1 + hash.length)
                    .append(name).append("@").append(hash).toString()
                Logger.getLogger("com.google.common.base.Strings")
                    .logp(
                        Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                        "Exception during lenientFormat for " + objectString, e
                    )
                val exceptionName = e.javaClass.name
                val builder = StringBuilder(objectString.length + 8 + exceptionName.length + 1)
                builder.append("<").append(objectString).append(" threw ").append(exceptionName)
                builder.append(">").toString()
            }
        }

        @JvmStatic
        fun cancellationException(message: String?, cause: Throwable?): CancellationException {
            // CancellationException has only a message constructor, so the cause is attached
            // afterwards.
            val exception = CancellationException(message)
            exception.initCause(cause)
            return exception
        }

        @JvmStatic
        fun namedDescriptor(source: DescriptorSource, name: String): NamedDescriptor {
            val kind = source.kind
            return NamedDescriptor(name, kind)
        }

        @JvmStatic
        fun linkifyText(string: SpannableString) {
            // From API 28 the platform Linkify handles web and email links; below that, the same
            // work is done by hand. Phone numbers and bare URLs are added on every version
            // afterwards.
            if (Build.VERSION.SDK_INT >= 28) {
                Linkify.addLinks(string, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
            } else {
                val oldSpans = string.getSpans(0, string.length, URLSpan::class.java)
                for (index in oldSpans.indices.reversed()) {
                    string.removeSpan(oldSpans[index])
                }

                val links: MutableList<LinkSpan> = ArrayList()

                FlowLifecycleKt.gatherLinks(
                    links, string, UrlPatterns.webPattern,
                    arrayOf("http://", "https://", "rtsp://"), Linkify.sUrlMatchFilter
                )
                FlowLifecycleKt.gatherLinks(links, string, UrlPatterns.emailPattern, arrayOf("mailto:"), null)
                for (span in string.getSpans(0, string.length, URLSpan::class.java)) {
                    val link = LinkSpan()
                    link.span = span
                    link.start = string.getSpanStart(span)
                    link.end = string.getSpanEnd(span)
                    links.add(link)
                }
                // The overlap pass compares neighbours only, so it relies on this order to place
                // overlapping links next to each other.
                Collections.sort(links, FlowLifecycleKt.COMPARATOR)

                // Of two overlapping links, the shorter one is dropped; equal lengths keep both
                var i = 0
                // For example, with [0,10) and [5,8) the second lies inside the first and is
                // dropped. With [0,10) and [5,20) the first is shorter and is dropped. With [0,10)
                // and [5,15) the lengths are equal and both stay.
                while (i < links.size - 1) {
                    val current = links[i]
                    val next = links[i + 1]
                    var remove = -1
                    if (current.start <= next.start) {
                        if (current.end > next.start) {
                            if (next.end <= current.end) remove = i + 1
                            else if (current.end - current.start > next.end - next.start) remove = i + 1
                            else if (current.end - current.start < next.end - next.start) remove = i
                            if (remove != -1) {
                                val span = links[remove].span
                                if (span != null) {
                                    string.removeSpan(span)
                                }
                                links.removeAt(remove)
                                // After a removal the index stays put, so the survivor is compared
                                // with its new neighbour.
                                i--
                            }
                        }
                    }
                    i++
                }

                if (links.size != 0) {
                    for (link in links) {
                        // Only newly gathered links get a span here; links that already had one
                        // keep it.
                        if (link.span == null) {
                            string.setSpan(
                                URLSpan(link.url),
                                link.start,
                                link.end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            }
            // This matches an optional leading plus, then 10 to 14 digits, each allowed one
            // separator from "- _():=+" on either side. For example, "+1 (234) 567-89-01" has 11
            // digits and matches.
            FlowLifecycleKt.addLinks(string, Pattern.compile("(\\+)?([- _():=+]?\\d[- _():=+]?){10,14}"), "tel:")
            FlowLifecycleKt.addLinks(
                string,
                Pattern.compile("(https|http)?://(www.)?[-a-zA-Z0-9@:%._+~#=]{1,256}.[a-zA-Z0-9()]{1,6}\\b([-a-zA-Z0-9()@:%_+.~#?&/=]*)"),
                ""
            )
        }

        @JvmStatic
        fun asJsonDecoder(decoder: FormatDecoder): JsonFormatDecoder {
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
            if ((encoder as? JsonFormatEncoder) != null) {
                return
            }
            throw IllegalStateException(
                "This serializer can be used only with Json format.Expected Encoder to be JsonEncoder, got " + encoder::class
            )
        }

        @JvmStatic
        fun channelFlowOf(block: (Any?, Any?) -> Any?): BufferedFlowBuilder {
            return BufferedFlowBuilder(block, EmptyCoroutineContext, -2, OverflowPolicy.SUSPEND)
        }

        @JvmStatic
        fun clampFloat(value: Float, min: Float, max: Float): Float {
            // min is tested first, so if min > max, values below min get min and all others get
            // max. NaN fails both tests and is returned unchanged.
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        @JvmStatic
        fun clampInt(value: Int, min: Int, max: Int): Int {
            // The tests run in the same order as clampFloat, so with min > max the result is
            // always either min or max.
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        @Suppress("DEPRECATION")
        @JvmStatic
        fun bundlesEqual(bundle: Bundle, other: Bundle): Boolean {
            if (bundle === other) {
                return true
            }
            if (bundle.size() != other.size()) {
                return false
            }
            // Sizes must match, and only the first bundle's keys are walked. A key missing from
            // the other bundle reads as null, so {a: null} and {b: null} compare equal.
            for (key in bundle.keySet()) {
                val value = bundle.get(key)
                val otherValue = other.get(key)
                if (value === otherValue || value == otherValue) {
                    continue
                }
                if (value == null || otherValue == null) {
                    return false
                }
                // Nested bundles recurse and arrays compare by content, because an array's own
                // equals is identity.
                val equal = when {
                    value is Bundle && otherValue is Bundle -> bundlesEqual(value, otherValue)
                    value is Array<*> && otherValue is Array<*> -> value.contentDeepEquals(otherValue)
                    value is ByteArray && otherValue is ByteArray -> Arrays.equals(value, otherValue)
                    value is ShortArray && otherValue is ShortArray -> Arrays.equals(value, otherValue)
                    value is IntArray && otherValue is IntArray -> Arrays.equals(value, otherValue)
                    value is LongArray && otherValue is LongArray -> Arrays.equals(value, otherValue)
                    value is FloatArray && otherValue is FloatArray -> Arrays.equals(value, otherValue)
                    value is DoubleArray && otherValue is DoubleArray -> Arrays.equals(value, otherValue)
                    value is CharArray && otherValue is CharArray -> Arrays.equals(value, otherValue)
                    value is BooleanArray && otherValue is BooleanArray -> Arrays.equals(value, otherValue)
                    else -> value == otherValue
                }
                if (!equal) {
                    return false
                }
            }
            return true
        }

        @Suppress("DEPRECATION")
        @JvmStatic
        fun bundleHashCode(bundle: Bundle): Int {
            // Nested bundles and arrays hash by content, as in bundlesEqual. Key names do not
            // enter the hash, only the values in keySet iteration order.
            var result = 1
            for (key in bundle.keySet()) {
                val value = bundle.get(key)
                result = result * 31 + when (value) {
                    is Bundle -> bundleHashCode(value)
                    is Array<*> -> Arrays.deepHashCode(value)
                    is ByteArray -> Arrays.hashCode(value)
                    is ShortArray -> Arrays.hashCode(value)
                    is IntArray -> Arrays.hashCode(value)
                    is LongArray -> Arrays.hashCode(value)
                    is FloatArray -> Arrays.hashCode(value)
                    is DoubleArray -> Arrays.hashCode(value)
                    is CharArray -> Arrays.hashCode(value)
                    is BooleanArray -> Arrays.hashCode(value)
                    else -> value?.hashCode() ?: 0
                }
            }
            return result
        }

        @JvmStatic
        fun editTextDialog(init: (EditTextDialogBuilder) -> Unit): EditTextBottomSheetDialog {
            val emptyItems = emptyList<Any?>()
            val validator: (Any?) -> Any? = { true }
            val onTextChanged: (Any?) -> Any? = { }
            val onConfirm: (Any?) -> Any? = { }
            val onCancel: (Any?) -> Any? = { }
            val onDismiss: (Any?) -> Any? = { }
            // Defaults are set before init so callers override only what they need. They are empty
            // texts, no length bounds (0 to Int.MAX_VALUE) and a validator that accepts
            // everything.
            val builder = EditTextDialogBuilder()
            builder.title = ""
            builder.message = ""
            builder.text = ""
            builder.cancelable = true
            builder.hint = ""
            builder.positiveText = ""
            builder.negativeText = ""
            builder.inputType = 0
            builder.suggestions = emptyItems
            builder.inputFilters = emptyItems
            builder.minLength = 0
            builder.maxLength = Int.MAX_VALUE
            builder.validator = validator
            builder.onTextChanged = onTextChanged
            builder.onConfirm = onConfirm
            builder.onCancel = onCancel
            builder.onDismiss = onDismiss
            init(builder)
            val config = EditTextDialogConfig(
                builder.title,
                builder.message,
                builder.text,
                true,
                builder.hint,
                builder.positiveText,
                builder.negativeText,
                builder.inputType,
                builder.suggestions,
                emptyItems,
                builder.minLength,
                builder.maxLength,
                builder.validator,
                onTextChanged,
                onConfirm,
                onCancel,
                builder.onDismiss
            )
            val dialog = EditTextBottomSheetDialog()
            dialog.config = config
            return dialog
        }

        @JvmStatic
        fun objectsEqual(first: Any?, second: Any?): Boolean {
            // Two nulls are equal, and a null never equals a non-null value.
            if (first !== second) {
                return first != null && first == second
            }
            return true
        }

        @JvmStatic
        fun priceOrZero(item: OrderItem): Double {
            // Service, delivery and daily-essential lines are priced at 0 here.
            if (isGoodsItem(item)) {
                return item.price
            }
            return 0.0
        }

        @JvmStatic
        fun typeColor(item: OrderItem, context: Context, selected: Boolean): Int {
            return ItemStyles.color(context, item.type, selected)
        }

        // Hands out a reusable cancellable continuation when the dispatched continuation holds one
        @JvmStatic
        fun claimReusableContinuation(continuation: Continuation<*>): CancellableCall {
            // Only a DispatchedCall carries a reusable slot; any other continuation gets a fresh
            // call.
            if (continuation !is DispatchedCall) {
                return CancellableCall(1, continuation)
            }
            val offset = DispatchedCall.REUSABLE_OFFSET
            var unsafe: Unsafe = UnsafeAccess.UNSAFE
            var claimed: CancellableCall? = null
            outer@ while (true) {
                unsafe = UnsafeAccess.UNSAFE
                val current = unsafe.getObjectVolatile(continuation, offset)
                val claimedMarker = DispatchedCallMarkers.REUSABLE_CLAIMED
                // An empty slot is marked claimed and nothing is reused, so the method falls
                // through to creating a new call.
                if (current == null) {
                    unsafe.putObjectVolatile(continuation, offset, claimedMarker)
                    claimed = null
                    break
                }
                if (current is CancellableCall) {
                    // The compare-and-swap is retried only while the slot still holds the same
                    // call. If another thread changed it, the outer loop re-reads the slot and
                    // classifies it again.
                    do {
                        unsafe = UnsafeAccess.UNSAFE
                        if (unsafe.compareAndSwapObject(continuation, DispatchedCall.REUSABLE_OFFSET, current, claimedMarker)) {
                            claimed = current
                            break@outer
                        }
                    } while (unsafe.getObjectVolatile(continuation, offset) === current)
                    continue
                }
                // While the slot holds the claimed marker or a Throwable, the loop keeps
                // re-reading it. Anything else is an inconsistent state.
                if (current !== claimedMarker && current !is Throwable) {
                    throw IllegalStateException("Inconsistent state $current")
                }
            }
            val call = claimed
            if (call != null) {
                val stateOffset = CancellableCall.STATE_OFFSET
                val state = unsafe.getObjectVolatile(call, stateOffset)
                var reused: CancellableCall? = null
                // A claimed call that already completed with a cancel handler is not reused. It is
                // detached, and a fresh call is returned instead.
                if (state is CompletedCall && state.cancelHandler != null) {
                    call.detachChild()
                } else {
                    // Reuse resets the decision field and puts the state back to active before the
                    // call is handed out.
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

        @JvmStatic
        fun selectPointTitle(context: Context?, fromPoint: Boolean, usePointNames: Boolean): String {
            val string: String? = if (context != null) {
                val resId = if (usePointNames) {
                    if (fromPoint) R.string.PointOfDeparture else R.string.Destination
                } else {
                    if (fromPoint) R.string.WhereYouGoFrom else R.string.WhereYouGo
                }
                val pointName = context.getString(resId)
                // The point name is lowercased with Locale.ROOT so it reads mid-sentence in
                // SelectPoint without depending on the device locale's casing rules.
                context.getString(R.string.SelectPoint, pointName.lowercase(Locale.ROOT))
            } else {
                null
            }
            // A null context gives an empty string.
            return string ?: ""
        }

        @JvmStatic
        suspend fun loadFirstModel(source: FlowSource): Any? {
            // When no entity is stored, null is wrapped instead of throwing.
            val entity = FlowOps.firstOrNull(source.observe()) as StoredEntity?
            return ResultWrapper.wrap(if (entity != null) EntityMapper.toModel(entity) else null)
        }

        @JvmStatic
        fun isGoodsItem(item: OrderItem): Boolean {
            // The comparison is case-insensitive, and every type other than these three, unknown
            // ones included, counts as goods.
            val type = item.type
            return !type.equals("SERVICE", ignoreCase = true) && !type.equals("DELIVERY", ignoreCase = true)
                    && !type.equals("DAILY_ESSENTIAL", ignoreCase = true)
        }

        @JvmStatic
        fun isSamsungPie(): Boolean {
            // This matches API 28 exactly, while isOldSamsung matches below 28. Newer versions
            // match neither, so the color helpers leave text unwrapped.
            return Build.VERSION.SDK_INT == 28 && Build.MANUFACTURER == "samsung"
        }

        @JvmStatic
        fun isOldSamsung(): Boolean {
            return Build.VERSION.SDK_INT < 28 && Build.MANUFACTURER == "samsung"
        }

        @JvmStatic
        fun migrateWorkDatabase(context: Context) {
            val databasePath = context.getDatabasePath("androidx.work.workdb")
            // Nothing happens unless the database still exists at the default path. Each file is
            // renamed on its own and failures are only logged, so a partial migration leaves the
            // rest in place.
            if (databasePath.exists()) {
                Logger.get().debug(WorkDatabaseMigration.TAG, "Migrating WorkDatabase to the no-backup directory")
                val defaultPath = context.getDatabasePath("androidx.work.workdb")
                val noBackupFilesDir = context.noBackupFilesDir
                val extraFiles = WorkDatabaseMigration.DATABASE_EXTRA_FILES
                val paths = extraFiles.associate { suffix ->
                    File(defaultPath.path + suffix) to File(noBackupFilesDir.path + suffix)
                }
                for ((source, target) in paths + (defaultPath to noBackupFilesDir)) {
                    if (source.exists()) {
                        if (target.exists()) {
                            Logger.get().warning(WorkDatabaseMigration.TAG, "Over-writing contents of $target")
                        }
                        val message = if (source.renameTo(target)) "Migrated " + source + "to " + target
                        else "Renaming $source to $target failed"
                        Logger.get().debug(WorkDatabaseMigration.TAG, message)
                    }
                }
            }
        }
    }
}
