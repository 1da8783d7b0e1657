package unnamed

import android.animation.TypeEvaluator
import java.io.File

/*
 * Bases and parts that first-commit leaf classes name and no file of the commit holds, under any name
 * (issue 35, as SupportTypes.kt): each in its plainest form, with only what the leaf classes use.
 */

/** What ResettableCounter and PairedResettable reset. */
abstract class Resettable {
    abstract fun reset()
}

/** ResettableCounter's DEFAULT_COUNTER. */
class CounterCompanion(@JvmField val kind: Int)

/** A file handed out by takeFile (OneShotFile hands it out once). */
abstract class FileWrapper(@JvmField val file: File) {
    abstract fun takeFile(): File?
}

/** Keyframes over values of one type, interpolated by the evaluator the subclass makes (ObjectKeyframes: colours). */
abstract class KeyframesBase(@JvmField val values: Array<Any?>, @JvmField val keyframeValues: KeyframeValues, @JvmField val kind: Int) {
    abstract fun createEvaluator(): TypeEvaluator<*>
}

class KeyframeValues

/** Colours in linear space, as ArgbColorEvaluator blends them. */
class ColorEvaluator : ArgbColorEvaluator() {
    override fun evaluate(fraction: Float, startValue: Any?, endValue: Any?): Any? =
        interpolateColor(fraction, startValue as Int, endValue as Int)
}

/** A map entry's key and value kinds and its default value (StringSchemaConstants: string to string). */
class EntrySchema(@JvmField val keyKind: FieldKind, @JvmField val valueKind: FieldKind, @JvmField val defaultValue: Any?)

enum class FieldKind { STRING }
