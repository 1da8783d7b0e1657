/*
 * Gathers static helpers in the companion object of an abstract class whose subclasses supply
 * float accessors, waiter and listener linking, and Boolean-returning cas operations on
 * FutureState. The helpers form independent groups. Parcel read and write pairs must use matching
 * marker schemes and call order. GeoPoint path geometry is handled by nearestSegmentIndex and
 * closestPoint, which pick the first-closest segment by the same rule, and splitAtNearest, which
 * cuts a route at the rider. Text helpers format, escape, colour and linkify strings for
 * TextViews. Other helpers compare and hash Bundles by content and wire flows and callbacks into
 * coroutine and lifecycle scopes.
 */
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
import com.google.firebase.components.DependencyException
import com.priravik.priravik.feature.confirm_driver.ConfirmDriverActivity
import java.io.File
import java.math.BigDecimal
import java.util.Arrays
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlin.math.pow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import unnamed.ObservableSource
import kotlinx.coroutines.Job
import unnamed.FlowStage
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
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
import unnamed.ValueTriple
import android.text.util.Linkify
import android.widget.TextView
import com.pyaterochka.client.R
import com.priravik.feature.dialog.ui.EditTextBottomSheetDialog
import unnamed.EditTextBottomSheetDialogBuilder as EditTextDialogBuilder
import unnamed.EditTextConfig as EditTextDialogConfig
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.logging.Level
import java.util.logging.Logger as JulLogger
import com.google.protobuf.ByteString
import androidx.core.util.PatternsCompat
import java.util.regex.Pattern
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import sun.misc.Unsafe
import android.graphics.Paint
import androidx.core.graphics.BlendModeCompat
import kotlinx.coroutines.CoroutineScope
import com.priravik.tea.Store as StoreViewModel
import androidx.lifecycle.LifecycleOwner

abstract class AndroidUtils() {

    /**
     * The marker argument is discarded; this constructor only delegates to the no-argument one.
     */
    constructor(@Suppress("UNUSED_PARAMETER") marker: Int) : this()

    abstract fun getValue(`object`: Any?): Float

    abstract fun setValue(`object`: Any?, value: Float)


    abstract fun putNext(waiter: WaiterNode?, next: WaiterNode?)

    abstract fun putThread(waiter: WaiterNode?, thread: Thread?)

    abstract fun track(item: TrackedItem?)

    abstract fun casListeners(future: FutureState?, expect: ListenerNode?, update: ListenerNode?): Boolean

    abstract fun casValue(future: FutureState?, expect: Any?, update: Any?): Boolean

    abstract fun casWaiters(future: FutureState?, expect: WaiterNode?, update: WaiterNode?): Boolean

    abstract fun untrack(item: TrackedItem?)

    companion object {
        /** Whether the user is signed in (CoroutineDispatchers holds the sign-in state). */
        @JvmStatic
        fun fetchCurrentPlace(dispatchers: CoroutineDispatchers): Boolean = dispatchers.isAuthorized()

        /** CoroutineLauncher.launch under the name the edit-trip and wallet screens use. */
        @JvmStatic
        fun launch(
            scope: kotlinx.coroutines.CoroutineScope,
            context: kotlin.coroutines.CoroutineContext?,
            start: kotlinx.coroutines.CoroutineStart?,
            block: Function2<Any?, Any?, Any?>,
            mask: Int
        ) = CoroutineLauncher.launch(scope, context, start, block, mask)

        /** The theme's value of [attr] (a colour), as the chat and route rows read it. */
        @JvmStatic
        fun resolveThemeInt(attr: Int, context: Context): Int = UiUtils.getThemeColor(attr, context)

        /** A parcel boolean: 1 or 0. */
        @JvmStatic
        fun writeBoolean(parcel: Parcel, value: Boolean) = parcel.writeInt(if (value) 1 else 0)

        // Any non-zero int reads as true, so the 1 or 0 written by writeBoolean round-trips
        // exactly; the read must happen at the same parcel position as the write.
        @JvmStatic
        fun readBoolean(parcel: Parcel): Boolean = parcel.readInt() != 0

        // The kotlinx factory function builds a java.util.concurrent.CancellationException with
        // both the message and the cause attached.
        @JvmStatic
        fun createCancellation(message: String?, cause: Throwable?): java.util.concurrent.CancellationException =
            kotlinx.coroutines.CancellationException(message, cause)

        const val ZERO: Int = 0

        var cachedFlag: Boolean? = null

        var cachedClassLoader: ClassLoader? = null

        var loaderThread: Thread? = null

        // Entry i is 10 to the power i, from 10^0 up to 10^9, the largest power of ten an Int
        // holds; an index of 10 or more throws.
        val POWERS_OF_TEN = intArrayOf(1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000)
        val FIRST_GROUP = intArrayOf(1, 2, 4, 5, 7, 8, 10, 11, 13, 14)
        val SECOND_GROUP = intArrayOf(3, 6)
        val THIRD_GROUP = intArrayOf(1, 2, 4, 5, 7, 8)
        // The array itself is shared and mutable; SCALE_ORDER hands out clones, so callers cannot
        // change this one through it.
        val ONE_TO_SEVEN = intArrayOf(1, 2, 3, 4, 5, 6, 7)

        /**
         * Appends a leading zero to [whole] for values below 10 and the value itself to [fraction].
         */
        fun appendPadded(
            whole: StringBuilder, fraction: StringBuilder, value: Int
        ) {
            // The zero goes to whole while the number goes to fraction, so callers must pass the
            // builders in those roles: for value 7, whole gains "0" and fraction gains "7", and
            // for 42 only fraction changes. Negative values are also below 10 and get the zero.
            if (value < 10) {
                whole.append('0')
            }
            fraction.append(value)
        }

        /** Returns a copy of the internal order. */
        val SCALE_ORDER: IntArray
            get() = ONE_TO_SEVEN.clone()

        // Strings no longer than command come back unchanged. Longer ones are cut to exactly
        // command characters and gain "...", so truncate(5, "abcdefg") gives "abcde...", eight
        // characters in all.
        fun truncate(command: Int, message: String): String {
            return if (message.length <= command) message else message.subSequence(0, command)
                .toString() + "..."
        }

        // Inputs up to 10,000 characters pass. Longer ones go to Failures.failJoined with only the
        // first 30 characters quoted, which keeps the message short; parseDecimal runs this before
        // BigDecimal sees the string.
        fun checkStringLength(s: String) {
            if (s.length <= 10_000) {
                return
            }
            Failures.failJoined("Number string too large: ", s.substring(0, 30), "...")
        }

        private const val MAX_OUTPUT_LENGTH = 64

        // The text is quoted through truncate with MAX_OUTPUT_LENGTH, so a 100-character input
        // shows as its first 64 characters plus "..."; the full text still goes in as the second
        // ParseError argument.
        fun parseError(text: String, message: String): ParseError {
            return ParseError(message + " when parsing an Instant from \"" + truncate(MAX_OUTPUT_LENGTH, text) + "\"", text)
        }

        /** Returns null when the character at [index] matches [predicate]. */
        fun expectChar(
            text: String, index: Int, description: String, predicate: (Char) -> Boolean
        ): ParseError? {
            // index must lie inside text; reading past the end throws
            // StringIndexOutOfBoundsException instead of returning a ParseError.
            val ch = text[index]
            return if (predicate(ch)) {
                null
            } else {
                parseError(text, "Expected $description, but got '$ch' at position $index")
            }
        }

        // Nothing checks for digits here: both characters are taken to be '0'..'9'. For text "T12"
        // and index 1 the result is 10*1+2 = 12. Other characters give values outside 0..99, so
        // validation such as expectChar belongs before this call.
        fun parseTwoDigits(index: Int, text: String): Int {
            val firstDigit = text[index].code - '0'.code
            val secondDigit = text[index + 1].code - '0'.code
            return 10 * firstDigit + secondDigit
        }

        fun parseDecimal(str: String): BigDecimal {
            // The length check runs first so BigDecimal never parses huge strings. Scales of
            // magnitude 10,000 or more are then rejected: "1E-10000" has scale 10000 and
            // "1E+10000" has scale -10000, and both throw NumberFormatException.
            checkStringLength(str)
            val bd = BigDecimal(str)
            if (abs(bd.scale().toLong()) >= 10_000L) {
                throw NumberFormatException("Number has unsupported scale: $str")
            }
            return bd
        }

        // An empty path returns false before GeoMath.isOnPath is consulted.
        fun isNearPath(closestPoint: GeoPoint, path: ArrayList<GeoPoint>): Boolean {
            return !path.isEmpty() && !path.isEmpty() && GeoMath.isOnPath(closestPoint, path)
        }

        fun isEmptyPoint(point: GeoPoint?): Boolean {
            // A point at exactly 0.0, 0.0 counts as missing, just like null.
            return point == null || point.latitude == 0.0 && point.longitude == 0.0
        }

        fun nearestSegmentIndex(
            rider: GeoPoint, path: ArrayList<GeoPoint>
        ): Int {
            // Fewer than two points form no segment, so -1 means "none", and splitAtNearest checks
            // for that value.
            if (path.size < 2) return -1
            // pick the segment whose distance to the rider is smallest (no threshold)
            var bestIdx = -1
            var bestDist = Double.MAX_VALUE
            val lastSegment = path.size - 1
            for (i in 0 until lastSegment) {
                val a = path[i]
                val b = path[i + 1]
                val d = GeoMath.distanceToSegment(rider, a, b)
                // Strict less-than keeps the earlier segment on ties: if segments 0 and 2 are
                // equally close, 0 wins. Segment i runs from path[i] to path[i + 1], so results
                // range over 0..size-2.
                if (d < bestDist) {
                    bestDist = d
                    bestIdx = i
                }
            }
            return bestIdx
        }

        fun GeoPoint.sameRounded(other: GeoPoint, decimals: Int): Boolean {
            // Both points are rounded with roundCoordinates before the exact comparison: with
            // decimals 3, both 55.7512 and 55.7514 become 55.751 and match.
            val (latitude1, longitude1) = roundCoordinates(latitude, longitude, decimals)
            val (otherLatitude, otherLongitude) = roundCoordinates(other.latitude, other.longitude, decimals)
            return latitude1 == otherLatitude && longitude1 == otherLongitude
        }

        fun GeoPoint?.distanceAlt(other: GeoPoint?): Double {
            // A null on either side gives 0.0, not an error, so a missing point reads as no
            // distance at all.
            if (this == null || other == null) return 0.0
            return GeoMath.distanceAlt(latitude, longitude, other.latitude, other.longitude)
        }

        fun splitAtNearest(
            rider: GeoPoint, path: ArrayList<GeoPoint>
        ): Pair<List<GeoPoint>, List<GeoPoint>> {
            // Each early return gives an empty traveled part and the caller's own list, not a
            // copy, as the remaining part.
            if (path.size < 2 || isEmptyPoint(rider)) return Pair(emptyList(), path)
            if (!isNearPath(rider, path)) return Pair(emptyList(), path)

            val idx = nearestSegmentIndex(rider, path)
            if (idx == -1) return Pair(emptyList(), path)

            // The copy leaves the caller's path unchanged. Trace: for path [A, B, C] with the
            // rider R nearest segment 1 (B to C), left becomes [A, B, R, C], traveled is [A, B, R]
            // and remaining is [R, C], so the rider point ends one half and starts the other.
            val left = ArrayList(path)
            left.add(idx + 1, rider)
            val traveled = left.subList(0, idx + 2)
            // Both halves are subList views of the same copy, so a structural change through one
            // of them, or to left, invalidates the other view.
            val remaining = left.subList(idx + 1, left.size)
            return Pair(traveled, remaining)
        }

        /**
         * Rounds a coordinate pair to [decimals] using half-even rounding.
         */
        fun roundCoordinates(latitude: Double, longitude: Double, decimals: Int): Pair<Double, Double> {
            val factor = 10.0.pow(decimals)
            // Math.rint rounds exact halves to the even neighbour: with decimals 0, 2.5 becomes
            // 2.0 and 3.5 becomes 4.0.
            val r_lat = Math.rint(latitude * factor) / factor
            val r_lng = Math.rint(longitude * factor) / factor
            return Pair(r_lat, r_lng)
        }

        fun closestPoint(rider: GeoPoint, path: ArrayList<GeoPoint>): GeoPoint {
            // With fewer than two points the result is a default GeoPoint(), not the rider.
            if (path.size < 2) return GeoPoint()

            var best = rider
            var bestDist = Double.MAX_VALUE
            val lastSegment = path.size - 1

            for (i in 0 until lastSegment) {
                val a = path[i]
                val b = path[i + 1]

                val d = GeoMath.distanceToSegment(rider, a, b)
                // Only a strictly closer segment replaces best, so ties keep the first segment, by
                // the same rule nearestSegmentIndex uses.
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
                        // t is where the rider projects along the segment from a to b: 0 at a and
                        // 1 at b, with latitude and longitude treated as flat coordinates. Because
                        // t is a ratio, applying it to the degree values below gives the same
                        // point it would in radians. Example: a at (0, 0), b at (0, 2) and the
                        // rider at (1, 1) give t = 2/4 = 0.5 and the point (0, 1).
                        val t = ((pLat - aLat) * dLat + (pLng - aLng) * dLng) / (dLat * dLat + dLng * dLng)

                        // Projections that fall before a or past b are clamped to the nearer end
                        // point.
                        if (t <= 0) best = a
                        else if (t >= 1) best = b
                        else {
                            val projLat = a.latitude + t * (b.latitude - a.latitude)
                            val projLng = a.longitude + t * (b.longitude - a.longitude)
                            best = GeoPoint(projLat, projLng)
                        }
                    } else {
                        // A zero-length segment would make the denominator zero, so its single
                        // point is taken directly.
                        best = a
                    }
                    bestDist = d
                }
            }
            return best
        }

        fun distance(a: GeoPoint?, b: GeoPoint?): Double {
            // A null on either side gives 0.0, the same rule distanceAlt uses.
            if (a == null || b == null) return 0.0
            return GeoMath.distance(a.latitude, a.longitude, b.latitude, b.longitude)
        }

        // Builds a graph of components linked through the services they provide and need, then
        // checks it for cycles and throws DependencyException naming the members. The graph is not
        // kept after the check.
        fun checkDependencies(components: ArrayList<ComponentInfo>) {
            // we store(map) ComponentNode by the set of service keys they provide/
            val availableServices: MutableMap<ComponentRef, MutableSet<ComponentNode>> =
                HashMap<ComponentRef, MutableSet<ComponentNode>>(components.size)

            for (componentInfo in components) {
                val componentNode =
                    ComponentNode(componentInfo)
                for (provided in componentInfo.providedInterfaces) {
                    // type 0 marks a direct provider. The second ComponentRef field is true for
                    // non-direct providers, so the same interface can be registered under two
                    // distinct keys.
                    val direct = componentInfo.type == 0
                    val component = ComponentRef(provided, !direct)
                    if (!availableServices.containsKey(component)) {
                        availableServices[component] = HashSet<ComponentNode>()
                    }
                    val components = availableServices[component]
                    // A second direct provider of the same interface is reported through
                    // ErrorHelper.failWith, and the method returns without checking for cycles;
                    // non-direct providers may share a key freely.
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
                        // Only dependencies with injection 0 create edges. Kind 2 looks up the
                        // target's non-direct key and other kinds the direct key, and a target
                        // that nothing provides is skipped.
                        if (dep.injection == 0) {
                            val targets = availableServices[ComponentRef(dep.target, dep.kind == 2)] ?: continue
                            for (to in targets) {
                                // Edges are stored in both directions so the loop below can walk
                                // from a node to its dependencies and shrink their dependents
                                // sets.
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
                // Nodes that nothing depends on start out ready, so the traversal runs from
                // dependents toward their dependencies.
                if (component.dependents.isEmpty()) {
                    readyQueue.add(component)
                }
            }

            // If there is a cycle, it will be unprocessable due to the nodes never becoming ready.
            var processedNodes = 0
            while (!readyQueue.isEmpty()) {
                // HashSet order decides which ready node is taken next; only the count matters to
                // the check, so any order gives the same outcome.
                val node = readyQueue.iterator().next()
                readyQueue.remove(node)

                processedNodes++
                for (from in node.dependencies) {
                    // This empties the dependents sets as it goes; after the loop, only nodes on a
                    // cycle or feeding into one keep non-empty sets.
                    from.dependents.remove(node)
                    if (from.dependents.isEmpty()) {
                        readyQueue.add(from)
                    }
                }
            }
            // The count is compared with the number of ComponentInfo inputs. In the failure
            // report, a node is listed when it still has both dependents and dependencies, which
            // holds for every node inside a cycle.
            if (processedNodes != components.size) {
                // Fail.
                val components: MutableList<ComponentInfo> = ArrayList<ComponentInfo>()
                for (component in allNodes) {
                    if (!component.dependents.isEmpty() && !component.dependencies.isEmpty()) {
                        components.add(component.component)
                    }
                }
                throw DependencyException("Dependency cycle detected: " + Arrays.toString(components.toTypedArray()))
            }
        }

        fun isBetterLocation(location: Location, currentBestLocation: Location?): Boolean {
            if (currentBestLocation == null) {
                return true
            }

            val timeDelta = location.time - currentBestLocation.time
            // 1000 * 60 * 2 is two minutes in milliseconds (120,000). A fix that much newer wins
            // outright and one that much older loses, whatever its accuracy.
            val isSignificantlyNewer = timeDelta > 1000 * 60 * 2
            val isSignificantlyOlder = timeDelta < -1000 * 60 * 2
            val isNewer = timeDelta > 0

            if (isSignificantlyNewer) {
                return true
            } else if (isSignificantlyOlder) {
                return false
            }

            // accuracy is a radius in metres, where smaller is better. The difference is truncated
            // to Int, so 10.5 against 10.0 gives 0 and counts as neither more nor less accurate.
            val accuracyDelta = (location.accuracy - currentBestLocation.accuracy).toInt()
            val isLessAccurate = accuracyDelta > 0
            val isMoreAccurate = accuracyDelta < 0
            val isSignificantlyLessAccurate = accuracyDelta > 200

            val isFromSameProvider = location.provider == currentBestLocation.provider

            // Trace: a fix 30 seconds newer with accuracy 50 against 20 gives a delta of 30, so it
            // is less accurate but not by more than 200, and it wins only when the provider
            // matches. A more accurate fix wins even when it is up to two minutes older.
            return when {
                isMoreAccurate -> true
                (isNewer && !isLessAccurate) -> true
                (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) -> true
                else -> false
            }
        }

        // fontScale is 1.0 at the default system text size; 1.3 and above counts as large.
        fun isLargeFont(context: Context) =
            context.resources.configuration.fontScale >= 1.3f

        fun tintedDrawable(context: Context, resId: Int, color: Int?): Drawable? {
            val drawable = context.getDrawable(resId) ?: return null
            // A null color leaves the drawable's tint untouched.
            if (color != null) {
                drawable.setTint(color)
            }
            return drawable
        }

        fun Context.confirmDriverPendingIntent(orderId: String?): PendingIntent? {
            val intent = Intent(this, ConfirmDriverActivity::class.java)
            // NEW_TASK together with CLEAR_TASK starts ConfirmDriverActivity in a fresh task and
            // clears whatever the task held.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("extraOrderId", orderId)
            // PendingIntents that differ only in extras are treated as the same one, so the order
            // id's hash serves as the request code to keep one PendingIntent per order.
            // FLAG_UPDATE_CURRENT then refreshes the extras of an existing one, and a null orderId
            // hashes to 0.
            val requestCode = orderId.hashCode()

            // From API 34 the creator must opt in to background activity starts for this
            // PendingIntent to open the screen from the background; older versions pass no
            // options.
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
            // A null response or missing data yields a JointTripRoutePoint whose three fields are
            // all null.
            val routePoints: JointTripRoutePoint = JointTripRoutePoint(routePointsLat, routePointsLon, routePointDistance)
            return routePoints

        }

        fun Drawable?.drawableToBitmap(): Bitmap? {
            when (this) {
                null -> return null
                is BitmapDrawable -> return bitmap
            }
            // Other drawables are drawn onto a new ARGB_8888 bitmap of their intrinsic size. The
            // copy from constantState, plus mutate, keeps setBounds from changing the original
            // drawable; a drawable with no constant state gives null.
            val constantState = constantState ?: return null
            val drawable = constantState.newDrawable().mutate()
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth, drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }

        // Same conversion without the constant-state copy, so the bounds are set on this drawable
        // itself. runCatching turns any failure into null, for example createBitmap rejecting the
        // -1 intrinsic size of a drawable that has no size.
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
                    // A resource id is tried first through DefaultUtils. When that yields null, or
                    // the attribute holds an inline colour with id 0, TypedArray's own
                    // getColorStateList is used.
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
            // API 35 and API 30 each have their own WindowApiHelper path; below 30 only the
            // deprecated systemUiVisibility flags exist.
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

        fun ByteString.escapeBytes(): String {
            // Same escaping as escapeBytes(ByteArray), applied to a protobuf ByteString; the octal
            // rule for other bytes is traced there.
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
                        if (b >= 0x20 && b <= 0x7e) {
                            builder.append(b.toChar())
                        } else {
                            builder.append('\\')
                            builder.append(((b ushr 6 and 0x3) + '0'.code).toChar())
                            builder.append(((b ushr 3 and 0x7) + '0'.code).toChar())
                            builder.append(((b and 0x7) + '0'.code).toChar())
                        }
                    }
                }
            }
            return builder.toString()
        }

        fun applyBlend(paint: Paint, blendSpec: BlendModeCompat?) {
            // From API 29, Paint takes a BlendMode directly, and a null spec clears it.
            if (Build.VERSION.SDK_INT >= 29) {
                DefaultUtils.setBlendMode(paint, if (blendSpec != null) DefaultUtils.toBlendMode(blendSpec) else null)
                return
            }
            if (blendSpec != null) {
                // Before API 29, only modes that have a PorterDuff equivalent apply. When
                // ShareStartedHelper returns null, the xfermode is cleared and the paint uses
                // default compositing.
                val mode: PorterDuff.Mode? = ShareStartedHelper.toPorterDuffMode(blendSpec)
                paint.setXfermode(if (mode != null) PorterDuffXfermode(mode) else null)
            } else {
                paint.setXfermode(null)
            }
        }

        /** Maps a zero-based index to its value, falling back to 1. */
        fun fromOrdinal(ordinal: Int): Int {
            // Trace: 0 gives 1, 1 gives 2 and 2 gives 3; any other ordinal, whether negative or 3
            // and up, gives 1.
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
            // There is one retry after a 100 ms sleep on the calling thread; a second null goes to
            // Failures.fail and the method returns null.
            if (filesDir == null) {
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
            owner: LifecycleOwner,
            onState: (Any?) -> Any?,
            onEvent: ((Any?) -> Any?)?
        ) {
            // Both collectors launch in lifecycleScope, so they are tied to owner's lifecycle.
            val stateFlow = MultiStateSuspendLambda(viewModel, owner.lifecycle, onState, 13)
            val events = viewModel.effects.asFlow()
            val lifecycle = owner.lifecycle
            // Registration is accepted only before onCreate, in state INITIALIZED. In any later
            // state nothing is launched and Failures.fail is called instead.
            if (lifecycle.currentState == androidx.lifecycle.Lifecycle.State.INITIALIZED) {
                val scope = owner.lifecycleScope
                scope.launch { stateFlow(this) }
                if (onEvent != null) {
                    // Effects reach onEvent only when a handler is given; they are read as a flow
                    // from viewModel.effects.
                    scope.launch { events.collect { onEvent(it) } }
                }
                return
            }
            Failures.fail("Must be called before OnCreate")
        }

        fun dimensionPixelSize(context: Context, attributes: TypedArray, index: Int, defaultValue: Int): Int {
            val value = TypedValue()
            // A TYPE_ATTRIBUTE value is a reference to another theme attribute, whose id sits in
            // value.data, and it is resolved through the context theme. Other values, including
            // plain dimensions, are read directly, with defaultValue as the fallback.
            if (attributes.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
                // resolve the theme attribute the value points to
                val themed = context.theme.obtainStyledAttributes(intArrayOf(value.data))
                val size = themed.getDimensionPixelSize(0, defaultValue)
                // The styled attributes are recycled once the size has been read and before it is
                // returned.
                themed.recycle()
                return size
            }
            return attributes.getDimensionPixelSize(index, defaultValue)
        }

        // @Volatile makes a write from one thread visible to readers on other threads without
        // locking.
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

        @JvmStatic
        fun readNullableBoolean(parcel: Parcel): Boolean? {
            val value = parcel.readInt()
            if (value != -1) {
                return value != 0
            }
            return null
        }

        @JvmStatic
        fun readDoubleOrNull(parcel: Parcel): Double? {
            // This pairs with writeDoubleOrNull: a zero marker byte means null, and no double
            // follows.
            if (parcel.readByte().toInt() == 0) {
                return null
            }
            return parcel.readDouble()
        }

        @JvmStatic
        fun readIntegerOrNull(parcel: Parcel): Int? {
            // This pairs with writeIntegerOrNull. Because -1 doubles as the null marker, a stored -1
            // reads back as null.
            val value = parcel.readInt()
            if (value != -1) {
                return value
            }
            return null
        }

        @JvmStatic
        fun withHintColor(text: String?, colored: Boolean): String? {
            // The text is wrapped in a font tag for Html rendering only when colored is set and
            // one of the two device checks holds; otherwise it comes back unchanged, null
            // included. isSamsungPie is tested first, and the two checks never both hold.
            if (colored && isSamsungPie()) {
                return "<font color='#BDBDBD'>$text</font>"
            }
            return if (colored && isOldSamsung()) "<font color='#757575'>$text</font>" else text
        }

        @JvmStatic
        fun crossfadeText(view: TextView, text: String?) {
            // Cancelling first stops any running fade, so its end action cannot later set older
            // text over this call's text. The fade out takes 300 ms, then the text is swapped,
            // then the fade in takes 300 ms: 600 ms in total.
            view.animate().cancel()
            view.animate().setDuration(300L).alpha(0.0f).withEndAction {
                view.text = text
                view.animate().setDuration(300L).alpha(1.0f).start()
            }.start()
        }

        @JvmStatic
        fun withPrimaryColor(text: String, colored: Boolean): String {
            // Same device checks as withHintColor, with different colour values; here the text is
            // never null.
            if (colored && isSamsungPie()) {
                return "<font color='#E0E0E0'>$text</font>"
            }
            return if (colored && isOldSamsung()) "<font color='#212121'>$text</font>" else text
        }

        @JvmStatic
        fun openUrl(context: Context, url: String?, title: String) {
            // A null or blank url, or tryOpenUrl returning false, falls through to the error
            // toast.
            if (!url.isNullOrBlank() && ScreenLauncher.tryOpenUrl(context, url, title)) return
            Toasts.show(R.string.ProgramErrorMsg, context)
        }

        @JvmStatic
        fun writeNullableBoolean(parcel: Parcel, value: Boolean?) {
            when (value) {
                // The markers pair with readNullableBoolean: -1 for null, 0 for false and 1 for
                // true.
                null -> parcel.writeInt(-1)
                false -> parcel.writeInt(0)
                true -> parcel.writeInt(1)
            }
        }

        @JvmStatic
        fun writeDoubleOrNull(parcel: Parcel, value: Double?) {
            // One marker byte precedes the double: 0 for null with nothing after it, 1 for a
            // value. readDoubleOrNull reads the byte first.
            if (value == null) {
                parcel.writeByte(0.toByte())
                return
            }
            parcel.writeByte(1.toByte())
            parcel.writeDouble(value)
        }

        @JvmStatic
        fun writeIntegerOrNull(parcel: Parcel, value: Int?) {
            // Exactly one int is written either way, so the slot size does not depend on whether
            // the value is null.
            parcel.writeInt(value ?: -1)
        }

        @JvmStatic
        fun lenientFormat(template: String, vararg args: Any?): String {
            // The capacity assumes about 16 characters per argument; it only presizes the builder
            // and does not limit the output.
            val builder = StringBuilder(template.length + args.size * 16)
            var argIndex = 0
            var templateStart = 0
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
                        // 32..126 is printable ASCII and is copied as is; the named escapes above
                        // are matched first, so byte 10 prints as \n, not \012.
                        if (value in 32..126) {
                            builder.append(value.toChar())
                        } else {
                            builder.append('\\')
                            // Negative bytes, 128..255 unsigned, still yield three octal digits,
                            // because ushr and the masks keep only the low eight bits: -1 gives
                            // \377, -128 gives \200 and 0 gives \000.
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
                // String.format runs only when the check fails, so the args cost no formatting on
                // success.
                throw IllegalArgumentException(String.format(message, *args))
            }
        }

        @JvmStatic
        fun lenientToString(value: Any?): String {
            if (value == null) {
                return "null"
            }
            // If toString throws, the result becomes a marker such as "<pkg.Foo@1b6d3586 threw
            // java.lang.IllegalStateException>", and the exception is logged as a warning through
            // java.util.logging. identityHashCode avoids calling the object's own hashCode.
            return try {
                value.toString()
            } catch (e: Exception) {
                val name = value.javaClass.name
                val hash = Integer.toHexString(System.identityHashCode(value))
                val objectString = StringBuilder(name.length + 1 + hash.length)
                    .append(name).append("@").append(hash).toString()
                JulLogger.getLogger("com.google.common.base.Strings")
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
            // java.util.concurrent.CancellationException has only message constructors, so the
            // cause is attached afterwards with initCause.
            val exception = CancellationException(message)
            exception.initCause(cause)
            return exception
        }

        @JvmStatic
        fun setLink(
            textView: TextView,
            rawText: String,
            linkText: String
        ) {
            var text: CharSequence = rawText
            val pattern = "</? *[a-zA-Z0-9]+ */?>"
            // The regex looks for anything shaped like an opening, closing or self-closing tag,
            // such as "<b>", "</p>" or "<br/>", and only then is the text parsed as HTML.
            if (pattern.toRegex().containsMatchIn(rawText)) {
                try {
                    // Html collapses raw line breaks, so they are turned into <br> first to keep
                    // the lines apart.
                    val source: Spanned = Html.fromHtml(rawText.replace("\r\n", "<br>").replace("\n", "<br>"), Html.FROM_HTML_MODE_COMPACT)
                    val spans = source.getSpans(0, source.length, URLSpan::class.java)
                    val spansPos = spans.map { span -> ValueTriple(span, source.getSpanStart(span), source.getSpanEnd(span)) }

                    val string = SpannableString.valueOf(source)
                    // Linkify.addLinks with a non-zero mask removes any URLSpans already present,
                    // which is why the HTML links were recorded first and are set again below.
                    linkifyText(string)
                    // Restore the links from the HTML markup over the detected ones
                    spansPos.forEach { spanRange ->
                        string.setSpan(
                            URLSpan((spanRange.first as URLSpan).url),
                            (spanRange.second as Number).toInt(),
                            (spanRange.third as Number).toInt(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    text = string
                } catch (e: Exception) {
                    // When any step above throws, the HTML is shown without link detection and
                    // without the <br> conversion.
                    text = Html.fromHtml(rawText, Html.FROM_HTML_MODE_COMPACT)
                }
            } else if (Regex("https?://").containsMatchIn(rawText)) {
                // Plain text containing an http or https scheme is linkified, and any failure
                // there is ignored so the text stays plain. Text matching neither branch is set as
                // is.
                val string = SpannableString(rawText)
                runCatching { linkifyText(string) }
                text = string
            }
            textView.text = text
            // The movement method is set on every path so that links respond to taps; linkText is
            // passed to the MovementMethods factory.
            textView.movementMethod = MovementMethods.UnknownLinkAwareLinkMovementMethod.create(linkText)
        }

        @JvmStatic
        fun linkifyText(string: SpannableString) {
            // From API 28 the platform Linkify does the work. Below it, web and email detection is
            // redone with PatternsCompat and LinkifyHelper.
            if (Build.VERSION.SDK_INT >= 28) {
                Linkify.addLinks(string, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
            } else {
                val oldSpans = string.getSpans(0, string.length, URLSpan::class.java)
                for (index in oldSpans.indices.reversed()) {
                    string.removeSpan(oldSpans[index])
                }

                val links: MutableList<LinkSpan> = ArrayList()

                LinkifyHelper.gatherLinks(
                    links, string, PatternsCompat.AUTOLINK_WEB_URL,
                    arrayOf("http://", "https://", "rtsp://"), Linkify.sUrlMatchFilter
                )
                LinkifyHelper.gatherLinks(links, string, PatternsCompat.AUTOLINK_EMAIL_ADDRESS, arrayOf("mailto:"), null)
                for (span in string.getSpans(0, string.length, URLSpan::class.java)) {
                    val link = LinkSpan()
                    link.span = span
                    link.start = string.getSpanStart(span)
                    link.end = string.getSpanEnd(span)
                    links.add(link)
                }
                // Sorting with LinkifyHelper.COMPARATOR orders the links for the adjacent-pair
                // scan below.
                Collections.sort(links, LinkifyHelper.COMPARATOR)

                // Of two overlapping links, the shorter one is dropped; equal lengths keep both
                var i = 0
                while (i < links.size - 1) {
                    val current = links[i]
                    val next = links[i + 1]
                    var remove = -1
                    if (current.start <= next.start) {
                        if (current.end > next.start) {
                            // Before the length rule applies, a link lying wholly inside the
                            // current one is removed: current [0, 20) and next [5, 10) drops next.
                            // With current [0, 10) and next [5, 30), current is the shorter of the
                            // two and is dropped.
                            if (next.end <= current.end) remove = i + 1
                            else if (current.end - current.start > next.end - next.start) remove = i + 1
                            else if (current.end - current.start < next.end - next.start) remove = i
                            if (remove != -1) {
                                val span = links[remove].span
                                if (span != null) {
                                    string.removeSpan(span)
                                }
                                links.removeAt(remove)
                                // i-- followed by i++ re-examines the same index, because the
                                // removal shifts a new neighbour into place.
                                i--
                            }
                        }
                    }
                    i++
                }

                if (links.size != 0) {
                    for (link in links) {
                        // Links found with an existing span already carry one; only newly gathered
                        // matches get a new URLSpan.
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
            // On every API level, phone numbers are then linked with tel:. The pattern matches 10
            // to 14 digits, each of which may have a space, dash, underscore, bracket, colon,
            // equals or plus on either side, with an optional leading plus.
            LinkifyHelper.addLinks(string, Pattern.compile("(\\+)?([- _():=+]?\\d[- _():=+]?){10,14}"), "tel:")
            // Text matching this URL pattern is passed to LinkifyHelper.addLinks with an empty
            // scheme prefix.
            LinkifyHelper.addLinks(
                string,
                Pattern.compile("(https|http)?://(www.)?[-a-zA-Z0-9@:%._+~#=]{1,256}.[a-zA-Z0-9()]{1,6}\\b([-a-zA-Z0-9()@:%_+.~#?&/=]*)"),
                ""
            )
        }

        @JvmStatic
        fun clampFloat(value: Float, min: Float, max: Float): Float {
            // NaN fails both comparisons and is returned unchanged.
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
            // The same reference short-circuits to true.
            if (bundle === other) {
                return true
            }
            if (bundle.size() != other.size()) {
                return false
            }
            // Only the first bundle's keys are walked. Since the sizes are equal, a key missing
            // from other reads as null there, so it matches only when this bundle maps that key to
            // null.
            for (key in bundle.keySet()) {
                val value = bundle.get(key)
                val otherValue = other.get(key)
                // Identity or equals settles most values, but array equals compares identity, so
                // arrays are checked element by element below.
                if (value === otherValue || value == otherValue) {
                    continue
                }
                if (value == null || otherValue == null) {
                    return false
                }
                val equal = when {
                    // Nested bundles recurse, so Bundle trees of any depth compare by content.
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
            // A fold of result * 31 plus each value's hash, starting from 1. Arrays hash by
            // content and nested Bundles recurse, so arrays with equal contents hash alike, and
            // null values add 0.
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
        fun objectsEqual(first: Any?, second: Any?): Boolean {
            // Identical references, including two nulls, are equal; otherwise both must be
            // non-null and equal.
            if (first !== second) {
                return first != null && first == second
            }
            return true
        }

        @JvmStatic
        fun priceOrZero(item: OrderItem): Double {
            // Service, delivery and daily-essential lines price as 0.0; every other type returns
            // item.price.
            if (isGoodsItem(item)) {
                return item.price
            }
            return 0.0
        }

        @JvmStatic
        fun selectPointTitle(context: Context?, fromPoint: Boolean, usePointNames: Boolean): String {
            val string: String? = if (context != null) {
                // The two flags pick one of four strings. The chosen name is lowercased with
                // Locale.ROOT and inserted into R.string.SelectPoint.
                val resId = if (usePointNames) {
                    if (fromPoint) R.string.PointOfDeparture else R.string.Destination
                } else {
                    if (fromPoint) R.string.WhereYouGoFrom else R.string.WhereYouGo
                }
                val pointName = context.getString(resId)
                context.getString(R.string.SelectPoint, pointName.lowercase(Locale.ROOT))
            } else {
                null
            }
            // A null context gives an empty string.
            return string ?: ""
        }

        @JvmField
        val SHARED_STATE = SharedStateVersion2()

        @JvmStatic
        fun typeColor(item: OrderItem, context: Context, selected: Boolean): Int {
            return ItemStyles.color(context, item.type, selected)
        }

        @JvmStatic
        suspend fun loadFirstModel(source: ObservableSource): Any? {
            // Only the first emission is awaited, or completion if nothing is emitted. That value
            // is cast to StoredEntity, mapped with EntityMapper.toModel and wrapped in
            // Result.success, with null when there is no entity.
            val entity = source.observe().firstOrNull() as StoredEntity?
            return kotlin.Result.success(if (entity != null) EntityMapper.toModel(entity) else null)
        }

        @JvmStatic
        fun observeIn(
            source: ObservableSource,
            scope: CoroutineScope,
            transform: (Any?) -> Any? = { },
            action: ((Any?, Any?) -> Any?)?,
            onError: ((Any?) -> Any?)? = { }
        ): Job {
            // observe() feeds MappedFlow, then TransformedFlow, which is driven by an
            // ObserverAction holding transform, action and onError. That goes into a FlowStage
            // with ErrorHandlerVersion2, which is launched in scope, and the resulting Job is
            // returned.
            val flow = source.observe()
            val mapped = MappedFlow(flow, 5)
            val observer = ObserverAction(transform, action, onError, null, 18)
            val transformed = TransformedFlow(mapped, observer, 3)
            val errorHandler = ErrorHandlerVersion2(3, 1, null)
            return ScreenLauncher.launchIn(FlowStage(1, transformed, errorHandler), scope)
        }

        @JvmStatic
        fun isGoodsItem(item: OrderItem): Boolean {
            val type = item.type
            // The comparisons ignore case, so "service" and "Delivery" are excluded as well. Any
            // other type, including an empty one, counts as goods.
            return !type.equals("SERVICE", ignoreCase = true) && !type.equals("DELIVERY", ignoreCase = true)
                    && !type.equals("DAILY_ESSENTIAL", ignoreCase = true)
        }

        @JvmStatic
        fun isSamsungPie(): Boolean {
            // This needs API 28 exactly, while isOldSamsung covers below 28, so at most one of the
            // two is true on any device.
            return Build.VERSION.SDK_INT == 28 && Build.MANUFACTURER == "samsung"
        }

        @JvmStatic
        fun isOldSamsung(): Boolean {
            return Build.VERSION.SDK_INT < 28 && Build.MANUFACTURER == "samsung"
        }

        suspend fun awaitCallback(runImmediately: Boolean, block: (ResumeCallback?) -> Unit) {
            suspendCancellableCoroutine<Unit> { cont ->
                if (runImmediately) {
                    block(null)
                    cont.resume(Unit)
                } else {
                    block(ResumeCallback(cont))
                }
            }
        }

        @JvmStatic
        fun readNullable(parcel: Parcel, adapter: ParcelAdapter): Any? {
            // A marker byte of 0 means null with nothing after it; otherwise adapter reads the
            // value. This mirrors writeNullable.
            if (parcel.readByte().toInt() == 0) {
                return null
            }
            return adapter.createFromParcel(parcel)
        }

        @JvmStatic
        fun writeNullable(parcel: Parcel, value: Any?, flags: Int, adapter: ParcelAdapter) {
            if (value == null) {
                parcel.writeByte(0.toByte())
                return
            }
            parcel.writeByte(1.toByte())
            adapter.writeToParcel(value, parcel, flags)
        }

        fun List<*>.validate(): ValidationResult {
            val iterator = this.iterator()
            // Only an empty list passes and returns ALLOW; for any other list, the first element
            // is reported through ListErrors.unexpectedElement and thrown.
            if (iterator.hasNext()) {
                throw ListErrors.unexpectedElement(iterator)
            }
            return ValidationResult.ALLOW
        }

        fun toDomain(data: DataModel): DomainModel {
            // This is a field-by-field copy in constructor order, so changing either class's
            // parameter order means changing this call too.
            return DomainModel(data.id, data.name, data.value, data.type, data.state, data.extra)
        }

        @JvmStatic
        fun namedDescriptor(source: DescriptorSource, name: String): NamedDescriptor {
            val kind = source.kind
            return NamedDescriptor(name, kind)
        }

        // The first commit's EditTextDialogs.create (OrderServiceActionHandler's RequestTextInput, the profile's sheets):
        // the builder's and config's fields are named as EditTextBottomSheetDialogBuilder and EditTextConfig hold them.
        @JvmStatic
        fun editTextDialog(init: (EditTextDialogBuilder) -> Unit): EditTextBottomSheetDialog {
            // Defaults are set on the builder first, init may then override any of them, and the
            // final builder values are copied into an EditTextConfig attached to a new dialog.
            // Fields that init leaves alone keep these defaults, such as cancelable true and
            // maxLength Int.MAX_VALUE.
            val emptyItems = emptyList<Any?>()
            val validator: (String) -> Unit = { true }
            val onTextChanged: (Any?) -> Unit = { }
            val onConfirm: (Any?) -> Unit = { }
            val onCancel: (Any?) -> Unit = { }
            val onDismiss: (Any?) -> Unit = { }
            val builder = EditTextDialogBuilder()
            builder.message = ""
            builder.description = ""
            builder.button = ""
            builder.cancelable = true
            builder.hint = ""
            builder.initialValue = ""
            builder.initialErrorText = ""
            builder.inputType = 0
            builder.inputChecks = emptyItems
            builder.inputMasks = emptyItems as List<(String, Boolean) -> Pair<String, Int>>
            builder.maxLines = 0
            builder.maxLength = Int.MAX_VALUE
            builder.onSave = validator
            builder.onClick = onTextChanged
            builder.onShow = onConfirm
            builder.onCancel = onCancel
            builder.onDismiss = onDismiss
            init(builder)
            val config = EditTextDialogConfig(
                builder.message,
                builder.description,
                builder.button,
                builder.cancelable,
                builder.hint,
                builder.initialValue,
                builder.initialErrorText,
                builder.inputType,
                builder.inputChecks,
                builder.inputMasks,
                builder.maxLines,
                builder.maxLength,
                builder.onSave as (Any?) -> Unit,
                builder.onClick as (Any?) -> Unit,
                builder.onShow as (Any?) -> Unit,
                builder.onCancel as (Any?) -> Unit,
                builder.onDismiss as (Any?) -> Unit
            )
            val dialog = EditTextBottomSheetDialog()
            // The config is handed over as editTextArgs before returning; the dialog is not shown
            // here.
            dialog.editTextArgs = config
            return dialog
        }

        @JvmStatic
        fun migrateWorkDatabase(context: Context) {
            val databasePath = context.getDatabasePath("androidx.work.workdb")
            // Nothing happens unless the database still sits in the default database directory.
            if (databasePath.exists()) {
                Logger.get().debug(WorkDatabaseMigration.TAG, "Migrating WorkDatabase to the no-backup directory")
                val defaultPath = context.getDatabasePath("androidx.work.workdb")
                val noBackupFilesDir = context.noBackupFilesDir
                val noBackupDatabase = File(noBackupFilesDir, "androidx.work.workdb")
                val extraFiles = WorkDatabaseMigration.DATABASE_EXTRA_FILES
                // Each extra-file suffix maps the default path plus that suffix to the no-backup
                // path plus the same suffix.
                val paths = extraFiles.associate { suffix ->
                    File(defaultPath.path + suffix) to File(noBackupDatabase.path + suffix)
                }
                // The map keeps insertion order, so the extra files move before the main database.
                // If a run stops partway, the main file is still in place, and the next call
                // repeats the migration.
                for ((source, target) in paths + (defaultPath to noBackupDatabase)) {
                    if (source.exists()) {
                        if (target.exists()) {
                            Logger.get().warning(WorkDatabaseMigration.TAG, "Over-writing contents of $target")
                        }
                        // A failed rename is only logged, and the loop goes on with the next file.
                        val message = if (source.renameTo(target)) "Migrated " + source + "to " + target
                        else "Renaming $source to $target failed"
                        Logger.get().debug(WorkDatabaseMigration.TAG, message)
                    }
                }
            }
        }

        /**
         * The Java callers' form of buildFlow (MainScreenViewModel, VpnStateHandler): follows the
         * sign-in state of [user] in [scope]; each sign-in runs [onSignedIn], then [onSession];
         * each sign-out (and the signed-out start) runs [onSignedOut].
         */
        @JvmStatic
        fun buildFlow(
            user: CoroutineDispatchers,
            scope: kotlinx.coroutines.CoroutineScope,
            onSignedIn: suspend () -> Any?,
            onSession: suspend () -> Any?,
            onSignedOut: suspend () -> Any?,
        ): kotlinx.coroutines.Job = user.observe()
            .map { !it?.authKey.isNullOrBlank() }
            .distinctUntilChanged()
            .onEach { signedIn ->
                if (signedIn) {
                    // onSession starts only after onSignedIn returns, because both are awaited in
                    // turn inside one onEach. The distinctUntilChanged above means repeated
                    // emissions with the same sign-in state run nothing, and a null or blank
                    // authKey counts as signed out.
                    onSignedIn()
                    onSession()
                } else {
                    onSignedOut()
                }
            }
            .launchIn(scope)
    }
}
