/*
 * The part of CoroutineLauncher's companion that nothing in the tree calls, moved here verbatim so
 * that the helpers CoroutineLauncher's callers use compile: script-engine values and command ids,
 * nested trace spans and kotlinx-serialization descriptor kinds (library internals with no public
 * API). Left out of the build (see the README's
 * list of pending files). (the auction offer snapshot and chat bubble positions went back into CoroutineLauncher.)
 * Checked against the jars: the script-engine members are play-services-measurement's internal.measurement.zzh
 * (zzf, zzg, zzh, zzl, zzm, zzn), the trace spans play-services-measurement-impl's zzyt, the descriptor helpers
 * kotlinx-serialization's getCapturedKClass, carrierDescriptor and modeFor: library copies, they stay out. searchItems,
 * the project's, went back: the fragment holds library copies alone.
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
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope as LaunchScope
import kotlinx.coroutines.CoroutineStart as StartMode
import kotlinx.coroutines.Deferred as AsyncCoroutine
import kotlinx.coroutines.Job as CallHandle
import com.google.android.gms.common.Feature as ApiFeature
import androidx.constraintlayout.core.LinearSystem as ConstraintSolver
import net.lingala.zip4j.model.FileHeader as CentralDirectoryEntry
import net.lingala.zip4j.model.ZipModel as ZipArchiveModel
import net.lingala.zip4j.util.InternalZipConstants
import net.lingala.zip4j.util.Zip4jUtil
import androidx.core.widget.EdgeEffectCompat as EdgeEffectApi31
import androidx.lifecycle.ViewModel as ViewModelInstance
import androidx.navigation.NavController as NavigationHandle
import androidx.navigation.Navigation
import io.ktor.util.StringValuesBuilder as ValuesBuilder
import androidx.constraintlayout.core.widgets.ConstraintWidget as LayoutWidget
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour as SizeBehaviour
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer as WidgetContainer

internal object CoroutineLauncherLeftOut {
        /**
         * Compares thread identity, so the answer depends only on whether the span's thread field
         * is the calling thread.
         */
        @JvmStatic
        fun isOffThread(span: TraceSpan): Boolean {
            return span.thread !== Thread.currentThread()
        }

        /**
         * Opens sections from the outermost span inward. A span with no parent, or whose thread is
         * not the caller's, opens its rootSectionName and then its own section; otherwise the
         * parent chain is opened first by recursion and this span's section is pushed last. For a
         * chain A to B to C on one thread, beginTrace(C) pushes A's root name, A, B and C.
         */
        @JvmStatic
        fun beginTrace(span: TraceSpan) {
            if (isOffThread(span) || span.parent == null) {
                Trace.beginSection(span.rootSectionName)
                beginTraceSection(span)
            } else {
                beginTrace(span.parent)
                beginTraceSection(span)
            }
        }

        /**
         * Closes what beginTrace opened for the same span, innermost first: one section per span
         * plus the extra root section at the top. For A to B to C, endTrace(C) pops C, then B,
         * then both of A's sections, four in all; calling it on a different thread changes which
         * spans count as off-thread and so changes how many sections are closed.
         */
        @JvmStatic
        fun endTrace(span: TraceSpan) {
            if (isOffThread(span) || span.parent == null) {
                Trace.endSection()
                Trace.endSection()
            } else {
                Trace.endSection()
                endTrace(span.parent)
            }
        }

        /**
         * Null or empty input skips parsing and goes straight to Errors.illegalArgument; otherwise
         * Integer.parseInt reads the text, throwing NumberFormatException for non-numeric text,
         * and CommandId.forNumber maps the number. An unknown number is also reported with the
         * original string, and null is returned if that call comes back.
         */
        @JvmStatic
        fun toCommandId(s: String?): CommandId? {
            var commandId: CommandId? = null
            if (s != null && s.isNotEmpty()) {
                commandId = CommandId.forNumber(Integer.parseInt(s))
            }
            if (commandId != null) {
                return commandId
            }
            Errors.illegalArgument(StringConcat.concat("Unsupported commandId ", s))
            return null
        }

        /**
         * Works on the numeric form: NaN and negatives fail, and the rest pass only without a
         * fractional part. For example 3.0 passes, 3.5 and -1.0 fail, and positive infinity passes
         * because its floor equals itself.
         */
        @JvmStatic
        fun isNonNegativeInteger(value: ScriptValue?): Boolean {
            if (value == null) {
                return false
            }
            val d = value.numberValue()
            if (!d.isNaN() && d >= 0.0) {
                return d == Math.floor(d)
            }
            return false
        }

        @JvmStatic
        fun beginTraceSection(span: TraceSpan) {
            // Uses the span's own name, not its root name; a 200-character name keeps only its
            // first 127 characters.
            val sectionName = span.sectionName
            val traceState = TraceSettings.state
            // section names are cut to 127 characters
            Trace.beginSection(if (sectionName.length > 127) sectionName.substring(0, 127) else sectionName)
        }

        /**
         * Values of different runtime classes are never equal, so a number never equals a string.
         * Undefined and null values equal any value of their own class, numbers compare by value
         * with NaN unequal even to itself, strings and booleans compare by content, and every
         * other kind is equal only to the very same instance.
         */
        @JvmStatic
        fun isEqualValue(first: ScriptValue, second: ScriptValue): Boolean {
            if (first.javaClass != second.javaClass) {
                return false
            }
            if (first is UndefinedScriptValue || first is NullScriptValue) {
                return true
            }
            if (first is NumberScriptValue) {
                if (first.numberValue().isNaN() || second.numberValue().isNaN()) {
                    return false
                }
                return first.numberValue().equals(second.numberValue())
            }
            if (first is StringScriptValue) {
                return first.stringValue() == second.stringValue()
            }
            return if (first is BooleanScriptValue) {
                first.booleanValue() == second.booleanValue()
            } else first === second
        }

        /**
         * Undefined becomes null, the null value becomes an empty string, objects become a HashMap
         * through toJavaMap and arrays become an ArrayList built element by element. Any other
         * value becomes its number unless that is NaN, in which case its string form is returned.
         */
        @JvmStatic
        fun toJavaObject(value: ScriptValue): Any? {
            when {
                ScriptValue.UNDEFINED_VALUE == value -> {
                    return null
                }
                ScriptValue.NULL_VALUE == value -> {
                    return ""
                }
                value is ObjectScriptValue -> {
                    return toJavaMap(value)
                }
                value is ArrayScriptValue -> {
                    val arrayList = ArrayList<Any?>()
                    var i2 = 0
                    while (i2 < value.length()) {
                        if (i2 >= value.length()) {
                            val length = i2.toString().length
                            Failures.outOfBounds(
                                TextBuilderUtils.appendNumber(i2, "Out of bounds index: ", StringBuilder(length + 21))
                            )
                            return null
                        }
                        val javaObject = toJavaObject(value.getElement(i2))
                        // Elements that convert to null, such as undefined ones, are left out, so
                        // the list can be shorter than the array and later elements shift down.
                        if (javaObject != null) {
                            arrayList.add(javaObject)
                        }
                        i2++
                    }
                    return arrayList
                }
                value.numberValue().isNaN() -> {
                    return value.stringValue()
                }
                else -> {
                    return value.numberValue()
                }
            }
        }

        /**
         * Copies the property keys into a list before reading, then converts each property with
         * toJavaObject. Keys whose value converts to null are omitted, so an undefined property
         * looks the same as an absent one in the result.
         */
        @JvmStatic
        fun toJavaMap(objectValue: ObjectScriptValue): HashMap<String, Any?> {
            val hashMap = HashMap<String, Any?>()
            val keys = ArrayList(objectValue.properties.keys)
            val size = keys.size
            var i = 0
            while (i < size) {
                val str = keys[i] as String
                val javaObject = toJavaObject(objectValue.getProperty(str))
                if (javaObject != null) {
                    hashMap.put(str, javaObject)
                }
                i++
            }
            return hashMap
        }

        /**
         * Counts one more step in the scope's "runtime.counter" variable, passing the incremented
         * value through toInt32. Counts up to 1000000 are stored and the call returns; the step
         * beyond goes to Errors.illegalState without storing. Example: a counter at 999999 becomes
         * 1000000 and passes, and the next call reaches the error.
         */
        @JvmStatic
        fun checkInstructionLimit(scope: ScriptScope) {
            val intValue = toInt32(scope.lookup("runtime.counter").numberValue() + 1.0)
            if (intValue <= 1000000) {
                scope.assign("runtime.counter", NumberScriptValue(intValue.toDouble()))
                return
            }
            Errors.illegalState("Instructions allowed exceeded")
        }

        /**
         * Recurses through nullable descriptors into their original until a non-nullable one is
         * reached; contextual and all other descriptors give null.
         */
        @JvmStatic
        fun resolveAnnotationOwner(descriptor: SerialDescriptorCompat): DescriptorOwner? {
            return if (descriptor is ContextualDescriptor) {
                null
            } else if (descriptor is NullableDescriptor) {
                resolveAnnotationOwner(descriptor.original)
            } else {
                null
            }
        }

        /**
         * For non-contextual kinds, inline descriptors are peeled through their first element
         * recursively until a non-inline one remains, so an inline wrapper around an inline
         * wrapper of a string ends at the string descriptor. Contextual descriptors come back as
         * given.
         */
        @JvmStatic
        fun unwrapInlineDescriptor(
            descriptor: SerialDescriptorCompat,
            renderer: AvatarRenderer
        ): SerialDescriptorCompat {
            if (descriptor.kind != ContextualKind.instance) {
                return if (descriptor.isInline) unwrapInlineDescriptor(descriptor.getElementDescriptor(0), renderer) else descriptor
            }
            return if (resolveAnnotationOwner(descriptor) != null) descriptor else descriptor
        }

        /**
         * Determines the structure kind to use for the given [SerialDescriptorCompat].
         */
        @JvmStatic
        fun determineKind(scopeHolder: ScopeHolder, descriptor: SerialDescriptorCompat): PropertyFactory {
            // Checks run in this order, so any PolyKind yields POLY_OBJ before list or map is
            // considered, and every kind not named here falls through to OBJ.
            val kind = descriptor.kind
            return when {
                kind is PolyKind -> PropertyFactory.POLY_OBJ
                kind == StructureKinds.list -> PropertyFactory.LIST
                kind == StructureKinds.map -> {
                    // map keys must be of a primitive or enum kind, anything else is reported as an error
                    val mapKeyDescriptor = unwrapInlineDescriptor(descriptor.getElementDescriptor(0), scopeHolder.renderer)
                    // The key was unwrapped through inline descriptors first, so an inline class
                    // over a primitive counts as a primitive key.
                    val keyKind = mapKeyDescriptor.kind
                    if (keyKind is PrimitiveDescriptorKind || keyKind == EnumDescriptorKind.instance) {
                        PropertyFactory.MAP
                    } else {
                        throw CommonHelpers.invalidKeyKind(mapKeyDescriptor)
                    }
                }

                else -> PropertyFactory.OBJ
            }
        }
}
