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
import com.google.firebase.components.DependencyCycleException
import com.priravik.priravik.feature.confirm_driver.ConfirmDriverActivity
import java.io.File
import java.math.BigDecimal
import java.util.Arrays
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlin.math.pow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class AndroidUtils() {

    constructor(@Suppress("UNUSED_PARAMETER") marker: Int) : this()

    abstract fun getValue(`object`: Any?): Float

    abstract fun setValue(`object`: Any?, value: Float)

    companion object {
        suspend fun fetchSource(sourceADO: RequestSource): Any {
            // An already successful result is passed through. Otherwise the whole body is read and
            // rewrapped with the same client, request and response.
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

        const val ZERO: Int = 0

        var cachedFlag: Boolean? = null

        var cachedClassLoader: ClassLoader? = null

        var loaderThread: Thread? = null

        // Powers 10^0 to 10^9, every power of ten that fits in an Int.
        val POWERS_OF_TEN = intArrayOf(1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000)
        val FIRST_GROUP = intArrayOf(1, 2, 4, 5, 7, 8, 10, 11, 13, 14)
        val SECOND_GROUP = intArrayOf(3, 6)
        val THIRD_GROUP = intArrayOf(1, 2, 4, 5, 7, 8)
        val ONE_TO_SEVEN = intArrayOf(1, 2, 3, 4, 5, 6, 7)

        suspend fun awaitCallback(runImmediately: Boolean, block: (ResumeCallback?) -> Unit) {
            // When runImmediately is true, block runs with null and the coroutine resumes at once.
            // Otherwise it stays suspended until the continuation wrapped in the callback is
            // resumed or the coroutine is cancelled.
            suspendCancellableCoroutine<Unit> { cont ->
                if (runImmediately) {
                    block(null)
                    cont.resume(Unit)
                } else {
                    block(ResumeCallback(cont))
                }
            }
        }

        fun wrapArray(values: Array<Any?>): ArrayWrapper {
            return ArrayWrapper(values, 1)
        }

        // Results are cached for the process: a found loader is returned at once on later calls.
        // When no thread could be found or made, the stored loader stays null, so the next call
        // searches again.
        @Synchronized
        fun dynamiteClassLoader(): ClassLoader? {
            var loader: ClassLoader? = cachedClassLoader
            if (loader != null) {
                return loader
            }
            var thread: Thread? = loaderThread
            if (thread == null) {
                val group = Looper.getMainLooper().thread.threadGroup
                if (group != null) {
                    // Locking on Void::class keeps two callers from creating the "dynamiteLoader"
                    // group or the "GmsDynamite" thread twice.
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
                                val dynamiteThread = LoaderThread(dynamiteGroup, "GmsDynamite")
                                // a thread that fails to start is still kept
                                thread = dynamiteThread
                                // The context loader is cleared before start(), so the thread
                                // begins with no context loader. Whatever this method returns
                                // comes from that thread's current context loader.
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
                if (thread == null) {
                    cachedClassLoader = loader
                    return loader
                }
            }
            // This reads loaderThread, which was set from thread above or on an earlier call, so
            // both refer to the same thread.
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
         * Appends a leading zero to [whole] for values below 10 and the value itself to [fraction].
         */
        fun appendPadded(
            whole: StringBuilder, fraction: StringBuilder, value: Int
        ) {
            if (value < 10) {
                whole.append('0')
            }
            fraction.append(value)
        }

        /** Returns a copy of the internal order. */
        val SCALE_ORDER: IntArray
            get() = ONE_TO_SEVEN.clone()

        fun truncate(command: Int, message: String): String {
            // The "..." is added beyond the limit, so the result can be up to command + 3
            // characters long.
            return if (message.length <= command) message else message.subSequence(0, command)
                .toString() + "..."
        }

        fun checkStringLength(s: String) {
            if (s.length <= 10_000) {
                return
            }
            // Only the first 30 characters go into the message, which keeps a 10000-character
            // input out of the error.
            Failures.failJoined("Number string too large: ", s.substring(0, 30), "...")
        }

        private const val MAX_OUTPUT_LENGTH = 64

        fun parseError(text: String, message: String): ParseError {
            return ParseError(message + " when parsing an Instant from \"" + truncate(MAX_OUTPUT_LENGTH, text) + "\"", text)
        }

        /** Returns null when the character at [index] matches [predicate]. */
        fun expectChar(
            text: String, index: Int, description: String, predicate: (Char) -> Boolean
        ): ParseError? {
            // index must lie within text, or this throws before any ParseError is built.
            val ch = text[index]
            return if (predicate(ch)) {
                null
            } else {
                parseError(text, "Expected $description, but got '$ch' at position $index")
            }
        }

        fun parseTwoDigits(index: Int, text: String): Int {
            // Neither character is checked to be a digit, and index + 1 must be in range. "07"
            // gives 7.
            val firstDigit = text[index].code - '0'.code
            val secondDigit = text[index + 1].code - '0'.code
            return 10 * firstDigit + secondDigit
        }

        fun preferencesFile(context: Context, name: String): File {
            return StorageFiles.fileIn(context, "$name.preferences_pb")
        }

        fun parseDecimal(str: String): BigDecimal {
            checkStringLength(str)
            val bd = BigDecimal(str)
            // Scale limit: "1E-10000" has scale 10000 and is rejected, which keeps later
            // arithmetic on such a value from growing huge.
            if (abs(bd.scale().toLong()) >= 10_000L) {
                throw NumberFormatException("Number has unsupported scale: $str")
            }
            return bd
        }

        fun isNearPath(closestPoint: GeoPoint, path: ArrayList<GeoPoint>): Boolean {
            return !path.isEmpty() && !path.isEmpty() && GeoMath.isOnPath(closestPoint, path)
        }

        fun isEmptyPoint(point: GeoPoint?): Boolean {
            // A point at exactly 0,0 counts the same as a missing one.
            return point == null || point.latitude == 0.0 && point.longitude == 0.0
        }

        fun nearestSegmentIndex(
            rider: GeoPoint, path: ArrayList<GeoPoint>
        ): Int {
            if (path.size < 2) return -1
            // pick the segment whose distance to the rider is smallest (no threshold)
            var bestIdx = -1
            var bestDist = Double.MAX_VALUE
            val lastSegment = path.size - 1
            for (i in 0 until lastSegment) {
                val a = path[i]
                val b = path[i + 1]
                val d = GeoMath.distanceToSegment(rider, a, b)
                if (d < bestDist) {
                    bestDist = d
                    bestIdx = i
                }
            }
            return bestIdx
        }

        // Two points a hair apart can still differ if they fall on opposite sides of a rounding
        // boundary.
        fun GeoPoint.sameRounded(other: GeoPoint, decimals: Int): Boolean {
            val (latitude1, longitude1) = roundCoordinates(latitude, longitude, decimals)
            val (otherLatitude, otherLongitude) = roundCoordinates(other.latitude, other.longitude, decimals)
            return latitude1 == otherLatitude && longitude1 == otherLongitude
        }

        fun GeoPoint?.distanceAlt(other: GeoPoint?): Double {
            // A missing point yields 0.0, not an error, so callers cannot tell it from a true zero
            // distance.
            if (this == null || other == null) return 0.0
            return GeoMath.distanceAlt(latitude, longitude, other.latitude, other.longitude)
        }

        fun splitAtNearest(
            rider: GeoPoint, path: ArrayList<GeoPoint>
        ): Pair<List<GeoPoint>, List<GeoPoint>> {
            if (path.size < 2 || isEmptyPoint(rider)) return Pair(emptyList(), path)
            if (!isNearPath(rider, path)) return Pair(emptyList(), path)

            // The rider is inserted after the start of the nearest segment, in a copy of the path.
            // Example: with A,B,C and idx 1, the copy is A,B,R,C, traveled is A,B,R and remaining
            // is R,C. Both lists are views of that copy, and path itself is left unchanged.
            val idx = nearestSegmentIndex(rider, path)
            if (idx == -1) return Pair(emptyList(), path)

            val left = ArrayList(path)
            left.add(idx + 1, rider)
            val traveled = left.subList(0, idx + 2)
            val remaining = left.subList(idx + 1, left.size)
            return Pair(traveled, remaining)
        }

        /**
         * Rounds a coordinate pair to [decimals] using half-even rounding.
         */
        fun roundCoordinates(latitude: Double, longitude: Double, decimals: Int): Pair<Double, Double> {
            val factor = 10.0.pow(decimals)
            // Math.rint rounds halves to the even neighbour: 2.5 at 0 decimals gives 2.0, and 3.5
            // gives 4.0.
            val r_lat = Math.rint(latitude * factor) / factor
            val r_lng = Math.rint(longitude * factor) / factor
            return Pair(r_lat, r_lng)
        }

        fun closestPoint(rider: GeoPoint, path: ArrayList<GeoPoint>): GeoPoint {
            if (path.size < 2) return GeoPoint()

            // If no distance beats Double.MAX_VALUE, the rider itself is returned. A path with
            // fewer than two points returns an empty GeoPoint instead.
            var best = rider
            var bestDist = Double.MAX_VALUE
            val lastSegment = path.size - 1

            for (i in 0 until lastSegment) {
                val a = path[i]
                val b = path[i + 1]

                val d = GeoMath.distanceToSegment(rider, a, b)
                if (d < bestDist) {
                    if (a.latitude != b.latitude || a.longitude != b.longitude) {
                        val aLat = Math.toRadians(a.latitude)
                        val aLng = Math.toRadians(a.longitude)
                        val bLat = Math.toRadians(b.latitude)
                        val bLng = Math.toRadians(b.longitude)
                        val pLat = Math.toRadians(rider.latitude)
                        val pLng = Math.toRadians(rider.longitude)

                        // compute projection
                        val dLat = bLat - aLat
                        val dLng = bLng - aLng
                        // t is the rider's fraction along the segment, with lat/lng treated as
                        // plane coordinates. Example: a=(0,0), b=(0,2), rider (1,1) gives t=0.5
                        // and the point (0,1). t is clamped to the segment's ends.
                        val t = ((pLat - aLat) * dLat + (pLng - aLng) * dLng) / (dLat * dLat + dLng * dLng)

                        if (t <= 0) best = a
                        else if (t >= 1) best = b
                        else {
                            val projLat = a.latitude + t * (b.latitude - a.latitude)
                            val projLng = a.longitude + t * (b.longitude - a.longitude)
                            best = GeoPoint(projLat, projLng)
                        }
                    } else {
                        // A segment with both ends equal has no direction, and the division above
                        // would be by zero, so its single point is used.
                        best = a
                    }
                    bestDist = d
                }
            }
            return best
        }

        fun distance(a: GeoPoint?, b: GeoPoint?): Double {
            if (a == null || b == null) return 0.0
            return GeoMath.distance(a.latitude, a.longitude, b.latitude, b.longitude)
        }

        // Builds a graph of ComponentNode and checks it with Kahn's algorithm. Keys of type 0 are
        // direct and allow one provider each. Other types are keyed as sets and allow any number
        // of providers.
        fun checkDependencies(components: ArrayList<ComponentInfo>) {
            // we store(map) ComponentNode by the set of service keys they provide/
            val availableServices: MutableMap<ComponentRef, MutableSet<ComponentNode>> =
                HashMap<ComponentRef, MutableSet<ComponentNode>>(components.size)

            for (componentInfo in components) {
                val componentNode =
                    ComponentNode(componentInfo)
                for (provided in componentInfo.providedInterfaces) {
                    val direct = componentInfo.type == 0
                    val component = ComponentRef(provided, !direct)
                    if (!availableServices.containsKey(component)) {
                        availableServices[component] = HashSet<ComponentNode>()
                    }
                    val components = availableServices[component]
                    // A second provider of the same direct interface stops the check before any
                    // dependency is linked.
                    if (!components!!.isEmpty() && direct) {
                        ErrorHelper.failWith("Multiple components provide ", provided, ".")
                        return
                    }
                    components.add(componentNode)
                }
            }
            // Establish all the dependencies.
            for (components in availableServices.values) {
                for (from in components) {
                    for (dep in from.component.dependencies) {
                        // Only dependencies with injection 0 become edges. A kind 2 dependency is
                        // looked up under the set key, and a target nobody provides is skipped.
                        if (dep.injection == 0) {
                            val targets = availableServices[ComponentRef(dep.target, dep.kind == 2)] ?: continue
                            for (to in targets) {
                                from.dependencies.add(to)
                                to.dependents.add(from)
                            }
                        }
                    }
                }
            }

            // Setup to run Kahn's algorithm.
            val allNodes: MutableSet<ComponentNode> = HashSet<ComponentNode>()
            for (components in availableServices.values) {
                allNodes.addAll(components)
            }
            val readyQueue: MutableSet<ComponentNode> = HashSet<ComponentNode>()
            for (component in allNodes) {
                // A node with no dependents is ready first. Removing it releases the nodes it
                // depends on.
                if (component.dependents.isEmpty()) {
                    readyQueue.add(component)
                }
            }

            // If there is a cycle, it will be unprocessable due to the nodes never becoming ready.
            var processedNodes = 0
            while (!readyQueue.isEmpty()) {
                val node = readyQueue.iterator().next()
                readyQueue.remove(node)

                processedNodes++
                for (from in node.dependencies) {
                    from.dependents.remove(node)
                    if (from.dependents.isEmpty()) {
                        readyQueue.add(from)
                    }
                }
            }
            // Nodes stuck in a cycle are never released, so fewer nodes are processed than there
            // are components. The error lists only nodes that still have both dependents and
            // dependencies.
            if (processedNodes != components.size) {
                // Fail.
                val components: MutableList<ComponentInfo> = ArrayList<ComponentInfo>()
                for (component in allNodes) {
                    if (!component.dependents.isEmpty() && !component.dependencies.isEmpty()) {
                        components.add(component.component)
                    }
                }
                throw DependencyCycleException("Dependency cycle detected: " + Arrays.toString(components.toTypedArray()))
            }
        }

        fun isBetterLocation(location: Location, currentBestLocation: Location?): Boolean {
            if (currentBestLocation == null) {
                return true
            }

            val timeDelta = location.time - currentBestLocation.time
            // Two minutes is 120000 ms. A fix that much newer always wins, and one that much older
            // always loses.
            val isSignificantlyNewer = timeDelta > 1000 * 60 * 2
            val isSignificantlyOlder = timeDelta < -1000 * 60 * 2
            val isNewer = timeDelta > 0

            if (isSignificantlyNewer) {
                return true
            } else if (isSignificantlyOlder) {
                return false
            }

            // Accuracy is a radius, so a larger value is worse. The difference is truncated to
            // whole units before comparison, so a gap below 1 counts as equal.
            val accuracyDelta = (location.accuracy - currentBestLocation.accuracy).toInt()
            val isLessAccurate = accuracyDelta > 0
            val isMoreAccurate = accuracyDelta < 0
            val isSignificantlyLessAccurate = accuracyDelta > 200

            val isFromSameProvider = location.provider == currentBestLocation.provider

            return when {
                isMoreAccurate -> true
                (isNewer && !isLessAccurate) -> true
                (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) -> true
                else -> false
            }
        }

        // 1.3 is the font scale from which text counts as large.
        fun isLargeFont(context: Context) =
            context.resources.configuration.fontScale >= 1.3f

        fun shareStartedButtonColor(
            context: Context,
            colors: AppBarBinding,
            index: Int
        ): ColorStateList? {
            val ta = colors.typedArray as TypedArray

            return when {
                // A resource id takes priority, so themed color lists resolve. Inline values fall
                // back to the array's own lookup.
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
            if (attr == 0) return 0
            var result = 0
            val a = context.obtainStyledAttributes(attr, AttrIds.TEXT_APPEARANCE)
            val value = TypedValue()
            // Index 4 is tried before index 2. getValue copies into value, so the array can be
            // recycled before value is read.
            val found = a.getValue(4, value) || a.getValue(2, value)
            a.recycle()
            if (found) {
                // SP values are scaled by density alone, so the user's font scale does not enlarge
                // the result.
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

        fun tintedDrawable(context: Context, resId: Int, color: Int?): Drawable? {
            val drawable = context.getDrawable(resId) ?: return null
            if (color != null) {
                drawable.setTint(color)
            }
            return drawable
        }

        fun List<*>.validate(): ValidationResult {
            val iterator = this.iterator()
            // Any element at all is an error, and only an empty list passes.
            if (iterator.hasNext()) {
                throw ListErrors.unexpectedElement(iterator)
            }
            return ValidationResult.ALLOW
        }

        fun Context.confirmDriverPendingIntent(orderId: String?): PendingIntent? {
            val intent = Intent(this, ConfirmDriverActivity::class.java)
            // CLEAR_TASK together with NEW_TASK empties the target task, so ConfirmDriverActivity
            // becomes its root.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("extraOrderId", orderId)
            // Kotlin's hashCode on a null orderId is 0. PendingIntents are matched by intent and
            // request code, not extras, so orders whose ids share a hash replace each other's
            // extras under FLAG_UPDATE_CURRENT.
            val requestCode = orderId.hashCode()

            val bundle: Bundle? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val options = ActivityOptions.makeBasic()
                options.setPendingIntentCreatorBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
                options.toBundle()
            } else {
                null
            }

            return PendingIntent.getActivity(
                /* context = */ this,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                bundle,
            )
        }

        fun JointTripResponse?.routeSummary(): JointTripRoutePoint {
            val routePointsLat = this?.data?.point?.latitude
            val routePointsLon = this?.data?.point?.longitude
            val routePointDistance = this?.data?.distance
            val routePoints: JointTripRoutePoint = JointTripRoutePoint(routePointsLat, routePointsLon, routePointDistance)
            return routePoints

        }

        fun Drawable?.drawableToBitmap(): Bitmap? {
            when (this) {
                null -> return null
                is BitmapDrawable -> return bitmap
            }
            val constantState = constantState ?: return null
            // A mutated copy is drawn so the bounds and state of the caller's drawable are not
            // changed. A BitmapDrawable returns its own bitmap, not a copy.
            val drawable = constantState.newDrawable().mutate()
            // createBitmap throws when the intrinsic width or height is not positive, for example
            // -1 on drawables without a fixed size.
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth, drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }

        // Any failure, such as a non-positive size, becomes null. Unlike drawableToBitmap, this
        // sets bounds on the receiver itself.
        fun Drawable.drawableToBitmapOrNull(): Bitmap? = runCatching {
            when(this){
                is BitmapDrawable->bitmap
                else -> {
                    val bitmap = Bitmap.createBitmap(
                        this.intrinsicWidth,
                        this.intrinsicHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(bitmap)
                    setBounds(0,0,canvas.width, canvas.height)
                    draw(canvas)
                    bitmap
                }
            }
        }.getOrNull()

        fun TypedArray.colorStateList(context: Context, index: Int): ColorStateList? {
            return when {
                hasValue(index) -> {
                    val resId = getResourceId(index, 0)
                    if (resId != 0) {
                        DefaultUtils.getColorStateList(resId, context) ?: getColorStateList(index)
                    } else {
                        getColorStateList(index)
                    }
                }
                else -> getColorStateList(index)
            }
        }

        fun Window.setSystemUiHidden(hidden: Boolean) {
            if (Build.VERSION.SDK_INT >= 35) {
                WindowApiHelper.setSystemUiHiddenApi35(this, hidden)
            } else if (Build.VERSION.SDK_INT >= 30) {
                WindowApiHelper.setSystemUiHiddenApi30(this, hidden)
            } else {
                val decorView: View = this.decorView
                @Suppress("DEPRECATION")
                val visibility = decorView.systemUiVisibility
                // 0x700: layout stable, layout hide navigation and layout fullscreen flags
                @Suppress("DEPRECATION")
                decorView.systemUiVisibility = if (hidden) visibility and 0x700.inv() else visibility or 0x700
            }
        }

        fun ByteSequence.escapeBytes(): String {
            val builder = StringBuilder(this.size())
            for (i in 0 until this.size()) {
                val b: Int = this.byteAt(i).toInt()

                when (b) {
                    '\"'.code -> builder.append("\\\"")
                    '\''.code -> builder.append("\\\'")
                    '\\'.code -> builder.append("\\\\")
                    '\u0007'.code -> builder.append("\\a")
                    '\b'.code -> builder.append("\\b")
                    '\t'.code -> builder.append("\\t")
                    '\n'.code -> builder.append("\\n")
                    '\u000B'.code -> builder.append("\\v")
                    '\u000C'.code -> builder.append("\\f")
                    '\r'.code -> builder.append("\\r")
                    else -> {
                        // Only printable ASCII, 0x20 to 0x7e, is copied as is.
                        if (b >= 0x20 && b <= 0x7e) {
                            builder.append(b.toChar())
                        } else {
                            builder.append('\\')
                            // The masks keep only the low eight bits, written as three octal
                            // digits. A byte of -128 is written as \200, and -1 as \377.
                            builder.append(((b ushr 6 and 0x3) + '0'.code).toChar())
                            builder.append(((b ushr 3 and 0x7) + '0'.code).toChar())
                            builder.append(((b and 0x7) + '0'.code).toChar())
                        }
                    }
                }
            }
            return builder.toString()
        }

        fun <E : Enum<E>> enumList(values: Array<E>): EnumList<E> {
            return EnumList(values)
        }

        fun applyBlend(paint: BlendPaint, blendSpec: BlendModeValue?) {
            // From API 29 a BlendMode is set. Earlier versions use a PorterDuff Xfermode, and a
            // spec with no PorterDuff equivalent clears it.
            if (Build.VERSION.SDK_INT >= 29) {
                DefaultUtils.setBlendMode(paint, if (blendSpec != null) DefaultUtils.toBlendMode(blendSpec) else null)
                return
            }
            if (blendSpec != null) {
                val mode: PorterDuff.Mode? = ShareStartedHelper.toPorterDuffMode(blendSpec)
                paint.setXfermode(if (mode != null) PorterDuffXfermode(mode) else null)
            } else {
                paint.setXfermode(null)
            }
        }

        fun toDomain(data: DataModel): DomainModel {
            return DomainModel(data.id, data.name, data.value, data.type, data.state, data.extra)
        }

        /** Maps a zero-based index to its value, falling back to 1. */
        fun fromOrdinal(ordinal: Int): Int {
            // Example: 0 gives 1, 2 gives 3, and -1 or 5 give 1.
            val values = intArrayOf(1, 2, 3)
            for (i in 0 until 3) {
                val value = values[i]
                if (value - 1 == ordinal) {
                    return value
                }
            }
            return 1
        }

        fun filesDirWithRetry(context: Context): File? {
            val filesDir = context.filesDir
            if (filesDir == null) {
                // One retry after 100 ms. A second null reports a failure and returns null.
                SystemClock.sleep(100L)
                val retried = context.filesDir
                if (retried != null) {
                    return retried
                }
                Failures.fail("getFilesDir returned null twice.")
                return null
            }
            return filesDir
        }

        fun observe(
            viewModel: StoreViewModel,
            owner: LifecycleSource,
            onState: (Any?) -> Unit,
            onEvent: ((Any?) -> Unit)?
        ) {
            val stateFlow = StateFlowAdapter(viewModel, 13)
            val events = viewModel.events
            val lifecycle = owner.lifecycle
            // Collectors are started only while the owner is still INITIALIZED, which is before
            // onCreate.
            if (lifecycle.currentState() == androidx.lifecycle.Lifecycle.State.INITIALIZED) {
                val scope = owner.lifecycleScope
                scope.launch { stateFlow.collect { onState(it) } }
                if (onEvent != null) {
                    scope.launch { events.collect { onEvent(it) } }
                }
                return
            }
            Failures.fail("Must be called before OnCreate")
        }

        fun dimensionPixelSize(context: Context, attributes: TypedArray, index: Int, defaultValue: Int): Int {
            val value = TypedValue()
            // TYPE_ATTRIBUTE means data holds an attribute id, not a size, so it is resolved
            // through the current theme.
            if (attributes.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
                // resolve the theme attribute the value points to
                val themed = context.theme.obtainStyledAttributes(intArrayOf(value.data))
                val size = themed.getDimensionPixelSize(0, defaultValue)
                themed.recycle()
                return size
            }
            return attributes.getDimensionPixelSize(index, defaultValue)
        }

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
    }
}
