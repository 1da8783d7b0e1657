/*
 * Describes a bundle argument type for arrays of one Parcelable class. The constructor checks the
 * element class and resolves its array class, which then drives name, equals, hashCode and the
 * type check in put.
 */
package unnamed

import android.os.Bundle
import android.os.Parcelable

class ParcelableArrayNavType(type: Class<*>) : ArgumentType<Array<Parcelable>?>(true) {
    val arrayClass: Class<*>

    init {
        if (!Parcelable::class.java.isAssignableFrom(type)) {
            Errors.invalidArgument(type, " does not implement Parcelable.")
            throw NullPointerException()
        }
        this.arrayClass = try {
            // Builds the JVM array name, so a class named a.B gives "[La.B;" and forName returns
            // the class of B arrays.
            Class.forName("[L" + type.name + ';')
        } catch (e: ClassNotFoundException) {
            Errors.rethrow(e)
            throw NullPointerException()
        }
    }

    override fun get(bundle: Bundle, key: String): Array<Parcelable>? {
        return bundle.get(key) as Array<Parcelable>?
    }

    override fun name(): String {
        return this.arrayClass.getName()
    }

    override fun parseValue(value: String): Array<Parcelable> {
        // Array arguments have no text form, so any default value string fails.
        throw UnsupportedOperationException("Arrays don't support default values.")
    }

    override fun put(bundle: Bundle, key: String, value: Array<Parcelable>?) {
        // cast throws ClassCastException when value is not an array of the element class; null
        // passes and is stored as null.
        this.arrayClass.cast(value)
        bundle.putParcelableArray(key, (value as Array<Parcelable?>?))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other != null && ParcelableArrayNavType::class.java == other.javaClass) {
            return this.arrayClass == (other as ParcelableArrayNavType).arrayClass
        }
        return false
    }

    override fun hashCode(): Int {
        return this.arrayClass.hashCode()
    }
}
