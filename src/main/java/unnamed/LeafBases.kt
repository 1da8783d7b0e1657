package unnamed

import android.animation.TypeEvaluator
import java.io.File

/*
 * Bases and parts that first-commit leaf classes name and no file of the commit holds, under any name
 * (as SupportTypes.kt): each in its plainest form, with only what the leaf classes use.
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

/** What OpenEditParcelable is: an editor's action, handed on in a parcel. */
interface EditorAction : android.os.Parcelable

/** Parcelable.Creator that [kind] points at a class, as ParcelCreator: 16 OpenEditParcelable (an object: its one int read). */
@Suppress("UNCHECKED_CAST")
class ObjectParcelCreator<T>(private val kind: Int) : android.os.Parcelable.Creator<T> {
    override fun createFromParcel(parcel: android.os.Parcel): T = when (kind) {
        16 -> {
            parcel.readInt()
            OpenEditParcelable.INSTANCE
        }
        else -> throw IllegalArgumentException("kind $kind")
    } as T

    override fun newArray(size: Int): Array<T?> = arrayOfNulls<OpenEditParcelable>(size) as Array<T?>
}

/** The remote callback RemoteCallbackStub serves (binder transaction 1: a code and a bundle). */
interface IRemoteCallback : android.os.IInterface {
    companion object {
        const val DESCRIPTOR = "unnamed.IRemoteCallback"
    }
}

/** Where RemoteCallbackStub hands each result. */
fun interface RemoteCallbackTarget {
    fun onResult(code: Int, data: android.os.Bundle?)
}

/** A text style as TypefaceSpec gives it: size, style and appearance. */
abstract class StyleSpec {
    abstract fun getFontSize(): Int?
    abstract fun getFontStyle(): StyleAttribute
    abstract fun getTextAppearance(): AppearanceSpec
}

interface StyleAttribute
class TypefaceStyle : StyleAttribute
class TypefaceFamily
class AppearanceSpec

/** What SuspendUseLambda opens its named entry in, and the entry it closes after its block. */
class StorageOwner(@JvmField val storage: NamedStorage)

fun interface NamedStorage {
    fun open(name: String): StorageEntry
}

interface StorageEntry : java.io.Closeable

/** ServiceRegistry's handle on its service, once it holds one. */
interface ServiceHandle

/** An operation on ints of one kind, as RemainderCalculator overrides it (the first commit names it ApiEndpoint5, the endpoint base's name here). */
abstract class IntOperation(@JvmField val kind: Int) {
    abstract fun calculate(dividend: Int, divisor: Int): Int
    abstract fun step(value: Int): Int
}

/** What Success2 carries. */
class LoadedData
