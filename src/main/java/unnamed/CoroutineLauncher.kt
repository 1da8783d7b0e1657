/*
 * Gathers unrelated static helpers in the companion of an abstract callback class whose only own
 * behaviour is posting a task that carries the instance to the main thread. The helpers cover
 * launching and context-switching coroutines, reporting failures of undelivered-element handlers,
 * pinning match-parent widgets in a constraint solver, converting and comparing script values,
 * nested trace sections, zip entry lookup and name decoding, location search, view and navigation
 * lookup, edge-effect compatibility, a ticket screen intent and serialization kind selection. Most
 * helpers stand alone; the linked ones are launchDefault into launchCoroutine, callOnUndelivered
 * into callHandlerCatching, the mutually recursive toJavaObject and toJavaMap, findFileHeader over
 * findExactFileHeader, and determineKind over unwrapInlineDescriptor. beginTrace and endTrace must
 * be called in matching pairs on the same span. The only shared state is the companion's constants
 * and arrays.
 * The helpers that nothing calls and that read library internals or types this tree lacks stand
 * in CoroutineLauncherLeftOut.kt, out of the build.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.view.View
import android.view.ViewGroup
import android.widget.EdgeEffect

import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.tools.StringExtension

import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.lang.reflect.Modifier
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.LinkedList
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.internal.UndeliveredElementException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import com.google.android.gms.common.Feature
import androidx.constraintlayout.core.LinearSystem
import net.lingala.zip4j.model.FileHeader
import net.lingala.zip4j.model.ZipModel
import net.lingala.zip4j.util.InternalZipConstants
import net.lingala.zip4j.util.Zip4jUtil
import androidx.core.widget.EdgeEffectCompat
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.Navigation
import io.ktor.util.StringValuesBuilder
import androidx.constraintlayout.core.widgets.ConstraintWidget
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer

/**
 * Subclasses supply the two callbacks; the class keeps no per-instance state, so every companion
 * helper below works without an instance.
 */
abstract class CoroutineLauncher {
    abstract fun onProgress(f: Int)

    abstract fun onTypefaceLoaded(typeface: Typeface)

    /**
     * Creates a fresh Handler on the main looper for each call and queues a task that calls
     * onProgress(i); the call returns at once and the task runs
     * later on the main thread, so its effects are not visible when this method returns.
     */
    fun postToMainThread(i: Int) {
        Handler(Looper.getMainLooper()).post { onProgress(i) }
    }

    companion object {
        const val NO_VALUE = 0

        /**
         * Returns an ordered list for a query over every location of every country. Passes run in
         * a fixed order and the LinkedHashSet keeps first-insertion order, so earlier passes rank
         * higher: substring matches, prefix matches on normalized names, plain prefix matches,
         * then for Arabic or Persian default locales close matches by distance. An empty list or a
         * null factory gives an empty list; factory is only checked for null, and results come
         * from SearchResultFactory.create.
         */
        @JvmStatic
        fun searchItems(
            arrayList: ArrayList<out Country>,
            str: String,
            factory: SearchResultFactory?
        ): ArrayList<Any?> {
            if (arrayList.isEmpty() || factory == null) {
                return ArrayList()
            }
            // Query and names are both lowercased with Locale.ROOT, so case is ignored the same
            // way on every device locale; an empty query is contained in every name, so every
            // location matches the first pass.
            val lowerCase = str.lowercase(Locale.ROOT)
            val linkedHashSet = LinkedHashSet<Any?>()
            for (country in arrayList) {
                for (locationModel in country.locations) {
                    if (locationModel.name.lowercase(Locale.ROOT).contains(lowerCase as CharSequence)) {
                        linkedHashSet.add(SearchResultFactory.create(country, locationModel, str))
                    }
                }
            }
            // FileUtils.useAlternateNormalization() picks the normalizer; only the name is
            // normalized, while the query is compared just lowercased.
            if (FileUtils.useAlternateNormalization()) {
                for (country in arrayList) {
                    for (locationModel in country.locations) {
                        if (TextFormatter.normalize(locationModel.name.lowercase(Locale.ROOT))
                                .startsWith(lowerCase)
                        ) {
                            linkedHashSet.add(SearchResultFactory.create(country, locationModel, str))
                        }
                    }
                }
            } else {
                for (country in arrayList) {
                    for (locationModel in country.locations) {
                        if (TextNormalizer.normalize(locationModel.name.lowercase(Locale.ROOT))
                                .startsWith(lowerCase)
                        ) {
                            linkedHashSet.add(SearchResultFactory.create(country, locationModel, str))
                        }
                    }
                }
            }
            for (country in arrayList) {
                for (locationModel in country.locations) {
                    if (locationModel.name.lowercase(Locale.ROOT).startsWith(lowerCase)) {
                        linkedHashSet.add(SearchResultFactory.create(country, locationModel, str))
                    }
                }
            }
            val language = Locale.getDefault().language
            val strArr = arrayOf("ar", "fa")
            if (ArrayUtils.contains(strArr, language)) {
                val hashMap = HashMap<Any?, Int>()
                for (country in arrayList) {
                    for (locationModel in country.locations) {
                        val lowerCase2 = locationModel.name.lowercase(Locale.ROOT)
                        try {
                            val distance = StringExtension.distance(lowerCase, lowerCase2)
                            // A query of length 5 gives a limit of 5 / 2 = 2 with integer
                            // division, so only distances 0 and 1 are kept; a one-character query
                            // admits none.
                            if (distance < lowerCase.length / 2) {
                                hashMap.put(SearchResultFactory.create(country, locationModel, str), distance)
                            }
                        } catch (th: Throwable) {
                            Logger.getLogger(CoroutineLauncher::class.java.simpleName).log(
                                Level.SEVERE,
                                null as String?,
                                th
                            )
                        }
                    }
                }
                // The entries are ordered by EntryComparator before their keys are appended after
                // all earlier matches; a result already in the set keeps its earlier position.
                val linkedList = LinkedList(hashMap.entries)
                CollectionUtils.sortWith(linkedList, EntryComparator(IndexedLambda(3), 0))
                val arrayList2 = ArrayList<Any?>()
                for (entry in linkedList) {
                    arrayList2.add(entry.key)
                }
                linkedHashSet.addAll(arrayList2)
            }
            return ArrayList(linkedHashSet)
        }


        const val NO_MODE = 0

        /**
         * Unlike its siblings this is a JvmField val rather than a const, so Java callers read it
         * as a static field instead of an inlined constant.
         */
        @JvmField
        val NO_FLAGS = 0

        const val NO_ERROR = 0

        const val NO_OFFSET = 0

        const val NO_INDEX = 0

        const val NO_TYPE = 0

        /**
         * A single shared zero-length array; having no elements, it can be handed to every caller
         * without copying.
         */
        @JvmField
        val EMPTY_CONTINUATIONS = arrayOfNulls<Continuation<Any?>>(0)

        /**
         * Three flags, all false when the companion initializes; any write is seen by every user
         * of the companion.
         */
        @JvmField
        val STATE_FLAGS = BooleanArray(3)

        /**
         * Declared with an initializer, so it is already set when the init block runs and can sit
         * first in ALL_FEATURES.
         */
        @JvmField
        val COMMIT_TO_CONFIGURATION_V2_API = Feature("commit_to_configuration_v2_api", -1, 1L, true)

        /**
         * Declared without an initializer, so Kotlin requires the init block to assign it exactly
         * once.
         */
        @JvmField
        val REGISTER_FLAG_UPDATE_LISTENER_API: Feature

        @JvmField
        val GET_STORAGE_INFO_API: Feature

        @JvmField
        val ALL_FEATURES: Array<Feature>

        /**
         * Kotlin rejects reading these fields before they are assigned, so every feature is
         * created first and ALL_FEATURES is built last; features kept only in locals here are
         * reachable solely through that array.
         */
        init {
            val getServingVersionApi = Feature("get_serving_version_api", -1, 1L, true)
            val getExperimentTokensApi = Feature("get_experiment_tokens_api", -1, 1L, true)
            REGISTER_FLAG_UPDATE_LISTENER_API = Feature("register_flag_update_listener_api", -1, 2L, true)
            val syncAfterApi = Feature("sync_after_api", -1, 1L, true)
            val syncAfterForApplicationApi = Feature("sync_after_for_application_api", -1, 1L, true)
            val setAppWidePropertiesApi = Feature("set_app_wide_properties_api", -1, 1L, true)
            val setRuntimePropertiesApi = Feature("set_runtime_properties_api", -1, 1L, true)
            GET_STORAGE_INFO_API = Feature("get_storage_info_api", -1, 1L, true)
            ALL_FEATURES = arrayOf(
                COMMIT_TO_CONFIGURATION_V2_API,
                getServingVersionApi,
                getExperimentTokensApi,
                REGISTER_FLAG_UPDATE_LISTENER_API,
                syncAfterApi,
                syncAfterForApplicationApi,
                setAppWidePropertiesApi,
                setRuntimePropertiesApi,
                GET_STORAGE_INFO_API
            )
        }

        /**
         * Treats mask as a bit set choosing which arguments fall back to defaults: bit 1 replaces
         * context with EmptyCoroutineContext and bit 2 replaces start with CoroutineStart.DEFAULT. For
         * example mask 3 ignores both passed values, mask 0 uses both, and higher bits are
         * ignored.
         */
        @JvmStatic
        fun launchDefault(
            scope: CoroutineScope,
            context: CoroutineContext?,
            start: CoroutineStart?,
            function: Function2<Any?, Any?, Any?>,
            mask: Int
        ): Job {
            val completable = if ((mask and 1) != 0) EmptyCoroutineContext else context!!
            val coroutineStart = if ((mask and 2) != 0) CoroutineStart.DEFAULT else start!!
            return launchCoroutine(scope, completable, coroutineStart, function)
        }

        /** launchDefault under the name most callers use; Kotlin callers may name only block. */
        @JvmStatic
        fun launch(
            scope: CoroutineScope,
            context: CoroutineContext? = null,
            start: CoroutineStart? = null,
            block: Function2<Any?, Any?, Any?>,
            mask: Int = (if (context == null) 1 else 0) or (if (start == null) 2 else 0)
        ): Job = launchDefault(scope, context, start, block, mask)

        /**
         * Merges the scope with context through ContextUtils.newCoroutineContext, creates a lazy
         * handle when the start mode is lazy and an ordinary one otherwise, and lets the start
         * mode run the block. The handle is passed as both receiver and completion, and the same
         * object is returned so the caller can track it; the lazy handle also keeps the block,
         * since it has not run yet.
         */
        @JvmStatic
        fun launchCoroutine(
            scope: CoroutineScope,
            context: CoroutineContext,
            start: CoroutineStart,
            function: Function2<Any?, Any?, Any?>
        ): Job {
            @Suppress("UNCHECKED_CAST")
            return scope.launch(context, start, function as suspend CoroutineScope.() -> Unit)
        }

        /** Runs block (a suspend CoroutineScope lambda) in context and returns its result. */
        @JvmStatic
        suspend fun withContext(context: CoroutineContext, block: Function2<Any?, Any?, Any?>): Any? {
            @Suppress("UNCHECKED_CAST")
            return kotlinx.coroutines.withContext(context, block as suspend CoroutineScope.() -> Any?)
        }

        /** withContext under the names SuspendActionRunner (runWith) and ApiClient2 (runOn) give it. */
        @JvmStatic
        suspend fun runWith(context: CoroutineContext, block: Function2<Any?, Any?, Any?>): Any? = withContext(context, block)

        @JvmStatic
        suspend fun runOn(context: CoroutineContext, block: Function2<Any?, Any?, Any?>): Any? = withContext(context, block)

        /**
         * The same, as the hand-written state machines call it: returns the result, or
         * COROUTINE_SUSPENDED and resumes continuation later.
         */
        @JvmStatic
        @JvmName("withContextResumable")
        fun withContext(context: CoroutineContext, block: Function2<Any?, Any?, Any?>, continuation: Continuation<*>): Any? {
            val call: suspend () -> Any? = { withContext(context, block) }
            @Suppress("UNCHECKED_CAST")
            return call.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
        }

        /**
         * Mirrors launchCoroutine for a coroutine that produces a result, but the start mode is
         * fixed to CoroutineStart.DEFAULT and only bit 1 of mask is honoured, replacing context with
         * EmptyCoroutineContext.
         */
        @JvmStatic
        fun startAsync(
            scope: CoroutineScope,
            context: CoroutineContext?,
            function: Function2<Any?, Any?, Any?>,
            mask: Int
        ): Deferred<Any?> {
            val completable = if ((mask and 1) != 0) EmptyCoroutineContext else context!!
            val coroutineStart = CoroutineStart.DEFAULT
            @Suppress("UNCHECKED_CAST")
            return scope.async(completable, coroutineStart, function as suspend CoroutineScope.() -> Any?)
        }

        /**
         * Threads an accumulated exception through repeated handler calls: on success e is
         * returned unchanged, even when null. On failure the new throwable is added to e as
         * suppressed when e exists and does not already hold it as its cause; otherwise a fresh
         * UndeliveredElementException wrapping it is returned, so when e's cause is that same
         * throwable the result is a new exception rather than e.
         */
        @JvmStatic
        internal fun callHandlerCatching(
            function: (Any?) -> Unit,
            o: Any?,
            e: UndeliveredElementException?
        ): UndeliveredElementException? {
            return try {
                function(o)
                e
            } catch (e1: Throwable) {
                if (e != null && e.cause != e1) {
                    e.addSuppressed(e1)
                    e
                } else {
                    UndeliveredElementException(
                        "Exception in undelivered element handler for $o",
                        e1
                    )
                }
            }
        }

        /** A location request's outcome on its screen (runBackgroundSync 0): location off with a resolution opens it (request 10, BaseActivity.onActivityResult). */
        @JvmStatic
        fun runCoroutine(error: LocationError, activity: BaseActivity2) {
            (error.exception as? com.google.android.gms.common.api.ResolvableApiException)?.startResolutionForResult(activity, 10)
        }

        /** Runs the block in the caller's context combined with completable (withContext). */
        @JvmStatic
        fun runCoroutine(
            completable: CoroutineContext,
            coroutine: Function2<Any?, Any?, Any?>,
            continuation: Continuation<Any?>
        ): Any? {
            return withContext(completable, coroutine, continuation)
        }

        /**
         * Runs the handler once with no earlier exception; a failure comes back from
         * callHandlerCatching as an exception and goes to AppUtils2.handleCoroutineException with context
         * instead of reaching the caller.
         */
        @JvmStatic
        fun callOnUndelivered(function: (Any?) -> Unit, o: Any?, context: CoroutineContext) {
            val e: Throwable? = callHandlerCatching(function, o, null)
            if (e != null) {
                AppUtils2.handleCoroutineException(e, context)
            }
        }

        /**
         * Both resolution fields are reset to -1 first; then each axis is pinned independently
         * when the container is not WRAP_CONTENT on it and the widget is MATCH_PARENT. Pinning
         * creates solver variables for the two anchors, fixes them at the near margin and at
         * container size minus the far margin, and marks the axis with 2. An axis that does not
         * qualify stays at -1 with its anchors untouched.
         */
        @JvmStatic
        fun applyMatchParentConstraints(
            constraintWidgetContainer: ConstraintWidgetContainer,
            property: LinearSystem,
            constraintWidget: ConstraintWidget
        ) {
            constraintWidget.mHorizontalResolution = -1
            val baselineAnchor = constraintWidget.mBaseline
            val behaviours = constraintWidget.mListDimensionBehaviors
            val bottomAnchor = constraintWidget.mBottom
            val topAnchor = constraintWidget.mTop
            val rightAnchor = constraintWidget.mRight
            val leftAnchor = constraintWidget.mLeft
            constraintWidget.mVerticalResolution = -1
            val containerBehaviours = constraintWidgetContainer.mListDimensionBehaviors
            if (containerBehaviours[0] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && behaviours[0] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
                // Example: container width 400 with left margin 16 and right margin 24 gives x 16,
                // endX 376 and width 360.
                val startX = leftAnchor.margin
                val endX = constraintWidgetContainer.getWidth() - rightAnchor.margin
                property.createObjectVariable(leftAnchor)
                property.createObjectVariable(rightAnchor)
                property.addEquality(leftAnchor.solverVariable, startX)
                property.addEquality(rightAnchor.solverVariable, endX)
                constraintWidget.mHorizontalResolution = 2
                constraintWidget.x = startX
                val constraintWidth = endX - startX
                constraintWidget.width = constraintWidth
                val minWidth = constraintWidget.minWidth
                // The clamp changes only the stored width: with minWidth 500 the width becomes 500
                // while the equalities already given to the solver still fix the anchors at 16 and
                // 376.
                if (constraintWidth < minWidth) {
                    constraintWidget.width = minWidth
                }
            }
            if (containerBehaviours[1] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && behaviours[1] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
                val startY = topAnchor.margin
                val endY = constraintWidgetContainer.getHeight() - bottomAnchor.margin
                property.createObjectVariable(topAnchor)
                property.createObjectVariable(bottomAnchor)
                property.addEquality(topAnchor.solverVariable, startY)
                property.addEquality(bottomAnchor.solverVariable, endY)
                // visibility 8 is GONE
                if (constraintWidget.baselineDistance > 0 || constraintWidget.visibility == 8) {
                    // The baseline sits baselineDistance below the top edge; for example startY 10
                    // and baselineDistance 20 fix it at 30.
                    property.createObjectVariable(baselineAnchor)
                    property.addEquality(baselineAnchor.solverVariable, constraintWidget.baselineDistance + startY)
                }
                constraintWidget.mVerticalResolution = 2
                constraintWidget.y = startY
                // Height follows the horizontal rule: container height minus both margins, raised
                // to minHeight when smaller.
                val constraintHeight = endY - startY
                constraintWidget.height = constraintHeight
                val minHeight = constraintWidget.minHeight
                if (constraintHeight < minHeight) {
                    constraintWidget.height = minHeight
                }
            }
        }

        /**
         * Needs a public no-argument constructor. A missing or non-public constructor, or an
         * InstantiationException or IllegalAccessException from newInstance, throws
         * RuntimeException (with the cause); other exceptions from newInstance are not caught here.
         */
        @JvmStatic
        fun createInstance(cls: Class<*>): ViewModel? {
            val declaredConstructor = try {
                cls.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $cls", e)
                return null
            }
            if (Modifier.isPublic(declaredConstructor.modifiers)) {
                try {
                    // The cast assumes cls produces a ViewModel; any other class passes
                    // the constructor checks and fails here with ClassCastException.
                    return declaredConstructor.newInstance() as ViewModel
                } catch (e: InstantiationException) {
                    throw RuntimeException("Cannot create an instance of $cls", e)
                    return null
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot create an instance of $cls", e)
                    return null
                }
            }
            throw RuntimeException("Cannot create an instance of $cls")
            return null
        }

        /**
         * Calls the hidden android.os.SystemProperties.get(String) by reflection as a static
         * method with a null receiver. Any exception, including a missing class or method, is
         * swallowed and gives null, as does a result that is not a String.
         */
        @JvmStatic
        fun getSystemProperty(str: String): String? {
            try {
                val cls = Class.forName("android.os.SystemProperties")
                val method = cls.getDeclaredMethod("get", String::class.java)
                val get = method.invoke(null, str)
                if (get is String) {
                    return get
                }
            } catch (e: Exception) {
                // ignore
            }
            return null
        }

        /**
         * Throws IllegalArgumentException unless list has exactly i elements; s "add" with two
         * elements and i 3 gives "add operation requires 3 parameters found 2".
         */
        @JvmStatic
        fun requireExactParams(s: String, list: List<*>, i: Int) {
            if (list.size != i) {
                throw IllegalArgumentException("$s operation requires $i parameters found ${list.size}")
            }
        }

        /**
         * Any size of i or more passes; i 2 with one element gives "... requires at least 2
         * parameters found 1".
         */
        @JvmStatic
        fun requireMinParams(s: String, list: List<*>, i: Int) {
            if (list.size < i) {
                throw IllegalArgumentException("$s operation requires at least $i parameters found ${list.size}")
            }
        }

        /**
         * Upper-bound counterpart of requireMinParams with a different argument order, limit first
         * and name second; i 1 with three elements gives "... requires at most 1 parameters found
         * 3".
         */
        @JvmStatic
        fun requireMaxParams(i: Int, s: String, list: ArrayList<*>) {
            if (list.size > i) {
                val size = list.size
                val sb = StringBuilder(s)
                sb.append(" operation requires at most ")
                sb.append(i)
                sb.append(" parameters found ")
                sb.append(size)
                throw IllegalArgumentException(sb.toString())
            }
        }

        /**
         * NaN, infinities and zero give 0. Other values are truncated toward zero and reduced
         * modulo 2^32 keeping the sign, and the Long-to-Int conversion keeps the low 32 bits,
         * wrapping into the signed range. For example 3000000000.0 gives -1294967296, 4294967297.0
         * gives 1 and -1.5 gives -1.
         */
        @JvmStatic
        fun toInt32(d: Double): Int {
            if (d.isNaN() || d.isInfinite() || d == 0.0) {
                return 0
            }
            return (Math.signum(d) * Math.floor(Math.abs(d)) % 4.294967296E9).toLong().toInt()
        }

        /**
         * Drops the fraction toward zero: 2.7 gives 2.0 and -2.7 gives -2.0. NaN becomes 0.0,
         * while infinities and both signed zeros come back unchanged.
         */
        @JvmStatic
        fun truncateDouble(d: Double): Double {
            if (d.isNaN()) {
                return 0.0
            }
            if (d.isInfinite() || d == 0.0) {
                return d
            }
            return Math.signum(d) * Math.floor(Math.abs(d))
        }

        /**
         * Appends each key's value list from source onto target through appendAll; a key that is
         * not a String raises ClassCastException.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun addAllEntries(target: StringValuesBuilder, source: StringValuesBuilder) {
            val entrySet = source.entries() as Set<Map.Entry<Any?, Any?>>
            for (entry in entrySet) {
                target.appendAll(entry.key as String, entry.value as List<String>)
            }
        }

        /**
         * A new SimpleDateFormat is built on every call, so no formatter instance is shared
         * between threads; an invalid pattern in str makes its constructor throw
         * IllegalArgumentException.
         */
        @JvmStatic
        fun formatDate(date: Date, str: String, locale: Locale): String {
            return SimpleDateFormat(str, locale).format(date)
        }

        /**
         * Only a ViewGroup is searched: each direct child's findViewById covers that child and its
         * descendants, and the first hit in child order wins. The group itself is never matched,
         * and null or a plain View gives null.
         */
        @JvmStatic
        fun findViewByIdRecursive(view: View?, i: Int): View? {
            if (view !is ViewGroup) {
                return null
            }
            val childCount = view.childCount
            for (i2 in 0 until childCount) {
                val findViewById = view.getChildAt(i2).findViewById<View?>(i)
                if (findViewById != null) {
                    return findViewById
                }
            }
            return null
        }

        /**
         * The NavController set on the view with id i (or an ancestor); throws when there is none.
         */
        @JvmStatic
        fun findNavController(activity: Activity, i: Int): NavController? {
            return Navigation.findNavController(activity, i)
        }

        /**
         * EdgeEffect has no distance before API 31, so 0 is reported there; from 31
         * EdgeEffectCompat supplies it.
         */
        @JvmStatic
        fun getEdgeDistance(effect: EdgeEffect): Float {
            return if (Build.VERSION.SDK_INT >= 31) {
                EdgeEffectCompat.getDistance(effect)
            } else 0.0f
        }

        /**
         * From API 31 the return value is what EdgeEffectCompat.onPullDistance reports as consumed;
         * on older releases onPull runs and the whole deltaDistance is returned, so callers never
         * see partial consumption there.
         */
        @JvmStatic
        fun pullEdgeEffect(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return EdgeEffectCompat.onPullDistance(effect, deltaDistance, displacement)
            }
            effect.onPull(deltaDistance, displacement)
            return deltaDistance
        }

        /**
         * Opens the ticket activity as a new ticket started from a trip. The cast to Serializable?
         * selects the Serializable putExtra overload, so a null rideId is stored as a null extra;
         * the ticket type travels as two extras, key and value. No intent flags are added, so
         * context must be able to start an activity without FLAG_ACTIVITY_NEW_TASK.
         */
        /** TripChatLauncher's ticket path: the ticket-types sheet, whose pick goes to [listener] (the trip screen opens the ticket bound to its trip). */
        @JvmStatic
        fun openTicket(activity: com.priravik.priravik.feature.trip.TripActivity, tripId: Long, listener: TicketTypeListener) =
            activity.showBottomSheet(activity.supportFragmentManager, com.priravik.priravik.feature.tickettypes.TicketTypesFragment().apply { ticketTypeListener = listener }, "ticket_types")

        @JvmStatic
        fun openTicketScreen(context: Context, rideId: Long?, ticketType: TicketType) {
            val intent = Intent(context, TicketActivity::class.java)
            intent.putExtra("new_ticket", true)
            intent.putExtra("from_trip_extra", true)
            intent.putExtra("bound_ride_id_extra", rideId as Serializable?)
            intent.putExtra("TICKET_TYPE_KEY_EXTRA", ticketType.key)
            intent.putExtra("TICKET_TYPE_VALUE_EXTRA", ticketType.value)
            context.startActivity(intent)
        }

        /**
         * Tries the name exactly, then with every backslash made a slash, then with every slash
         * made a backslash. For dir\sub/a.txt the tries are that string, dir/sub/a.txt and
         * dir\sub\a.txt; the first hit wins and null means none matched.
         */
        @JvmStatic
        fun findFileHeader(zipModel: ZipModel?, str: String): FileHeader? {
            val findExactFileHeader = findExactFileHeader(zipModel, str)
            if (findExactFileHeader != null) {
                return findExactFileHeader
            }
            val replace = str.replace("\\", "/")
            val findExactFileHeader2 = findExactFileHeader(zipModel, replace)
            if (findExactFileHeader2 != null) {
                return findExactFileHeader2
            }
            return findExactFileHeader(zipModel, replace.replace("/", "\\"))
        }

        /**
         * A null model or a name without text goes to Failures.zipFailure and yields null.
         * Otherwise headers are scanned in central-directory order and the first whose name equals
         * fileName exactly, case included, is returned; headers without a name never match.
         */
        @JvmStatic
        fun findExactFileHeader(
            zipModel: ZipModel?,
            fileName: String
        ): FileHeader? {
            if (zipModel == null) {
                Failures.zipFailure(
                    StringConcat.concat(
                        "zip model is null, cannot determine file header with exact match for fileName: ",
                        fileName
                    )
                )
                return null
            }
            if (!Zip4jUtil.isStringNotNullAndNotEmpty(fileName)) {
                Failures.zipFailure(
                    StringConcat.concat(
                        "file name is null, cannot determine file header with exact match for fileName: ",
                        fileName
                    )
                )
                return null
            }
            if (zipModel.centralDirectory.fileHeaders.size == 0) {
                return null
            }
            for (entry in zipModel.centralDirectory.fileHeaders) {
                val header = entry as FileHeader
                val fileName2 = header.fileName
                if (Zip4jUtil.isStringNotNullAndNotEmpty(fileName2) && fileName == fileName2) {
                    return header
                }
            }
            return null
        }

        /**
         * True only when every bit of flag is set in value: value 6 with flag 4 is true, with flag
         * 5 false, and flag 0 always gives true.
         */
        @JvmStatic
        fun hasFlag(value: Int, flag: Int): Boolean {
            return (value and flag) == flag
        }

        /**
         * An explicit charset wins; otherwise useUnicode selects UTF-8, and
         * failing both the bytes are read as Cp437, the default code page for ZIP entry names,
         * falling back to the platform default charset when the runtime lacks Cp437.
         */
        @JvmStatic
        fun decodeBytes(bytes: ByteArray, useUnicode: Boolean, charset: Charset?): String {
            return if (charset != null) {
                String(bytes, charset)
            } else if (useUnicode) {
                String(bytes, InternalZipConstants.CHARSET_UTF_8)
            } else {
                try {
                    java.lang.String(bytes, "Cp437").toString()
                } catch (e: UnsupportedEncodingException) {
                    String(bytes)
                }
            }
        }

        /**
         * Runs the action with the sink and the upstream cause; when the action throws a different
         * throwable, the cause is added to it as suppressed before rethrowing, so neither failure
         * is lost, while rethrowing the cause itself adds nothing.
         */
        @JvmStatic
        suspend fun invokeSuspending(
            sink: FlowCollector<Any?>,
            action: suspend FlowCollector<Any?>.(Throwable?) -> Unit,
            cause: Throwable?
        ) {
            try {
                action.invoke(sink, cause)
            } catch (th: Throwable) {
                if (cause != null && cause !== th) {
                    th.addSuppressed(cause)
                }
                throw th
            }
        }

        // async under the name SupportFragment calls it (startAsync).
        @JvmStatic
        fun async(scope: CoroutineScope, context: CoroutineContext?, function: Function2<Any?, Any?, Any?>, mask: Int): Deferred<Any?> =
            startAsync(scope, context, function, mask)

        /**
         * Missing strings become empty, a missing order version or price becomes 0 and a missing
         * viewed flag becomes false; auctionId and carName pass through unchanged.
         */
        @JvmStatic
        fun toSnapshot(dto: DriverAuctionOfferDto): DriverAuctionOffer {
            val driverName = dto.driverName ?: ""
            val driverPhoto = dto.driverPhoto ?: ""
            val videoMessageUrl = dto.videoMessageUrl ?: ""
            val auctionId = dto.auctionId
            val carName = dto.carName
            val orderVersion = dto.orderVersion ?: 0L

            val priceVal = dto.price ?: 0L
            val isVideoMessageViewed = dto.isVideoMessageViewed ?: false
            return DriverAuctionOffer(
                auctionId, carName, driverName, driverPhoto, videoMessageUrl,
                orderVersion, priceVal, isVideoMessageViewed
            )
        }

        /**
         * One-to-one mapping; as a when expression over an enum it must stay exhaustive, so a new
         * GroupPosition constant needs a branch here before the code compiles.
         */
        @JvmStatic
        fun toItemPosition(position: GroupPosition): ItemPosition {
            return when (position) {
                GroupPosition.First -> ItemPosition.FIRST
                GroupPosition.Middle -> ItemPosition.MIDDLE
                GroupPosition.Last -> ItemPosition.LAST
                GroupPosition.Single -> ItemPosition.SINGLE
            }
        }
    }
}
