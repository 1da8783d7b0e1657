/*
 * Stores, reads, serializes and parses navigation arguments of one primitive kind, chosen by the
 * type code. The name getter maps the codes as 0 boolean, 1 float, 2 integer, 3 long, 4 reference
 * and any other code string. get and put move values between a Bundle and Kotlin values, while
 * parseValue and serializeValue convert them to and from route text.
 */
package unnamed

import android.net.Uri
import android.os.Bundle

internal class PrimitiveNavType(val type: Int, isNullableAllowed: Boolean) :
    FixedArgNavType<Any?>(isNullableAllowed) {

    override fun get(bundle: Bundle, key: String): Any? {
        return when (type) {
            0 -> if (bundle.containsKey(key) && !bundle.isNullValue(key)) {
                // Reading with both defaults tells a stored false apart from a value
                // that is not a boolean.
                val getBool = bundle.getBoolean(key, false)
                if (getBool || !bundle.getBoolean(key, true)) {
                    getBool
                } else {
                    throwMissingArgument(key)
                }
            } else {
                null
            }

            1 -> {
                // Two reads with different defaults separate a missing key from a stored
                // Float.MIN_VALUE: a stored MIN_VALUE also comes back from the second read, which
                // then differs from MAX_VALUE, so it is returned; only when both reads return
                // their defaults is the argument reported missing.
                val getFloat = bundle.getFloat(key, Float.MIN_VALUE)
                if (getFloat != Float.MIN_VALUE || bundle.getFloat(key, Float.MAX_VALUE) != Float.MAX_VALUE) {
                    getFloat
                } else {
                    throwMissingArgument(key)
                }
            }

            2 -> bundle.getValueOrNull(key)

            3 -> {
                // Same two-default check as the float branch, using Long.MIN_VALUE and
                // Long.MAX_VALUE.
                val getLong = bundle.getLong(key, Long.MIN_VALUE)
                if (getLong != Long.MIN_VALUE || bundle.getLong(key, Long.MAX_VALUE) != Long.MAX_VALUE) {
                    getLong
                } else {
                    throwMissingArgument(key)
                }
            }

            4 -> bundle.getValueOrNull(key)
            else -> if (bundle.containsKey(key) && !bundle.isNullValue(key)) {
                bundle.getString(key) ?: throwMissingArgument(key)
            } else {
                null
            }
        }
    }

    /**
     * Each cast throws ClassCastException for a value of the wrong kind; numeric kinds accept any
     * Number and convert it, so 2.7 put as an integer is stored as 2.
     */
    override fun put(bundle: Bundle, key: String, value: Any?) {
        when (type) {
            0 -> {
                val v = value as Boolean
                bundle.putBoolean(key, v)
            }

            1 -> {
                val v = value as Number
                bundle.putFloat(key, v.toFloat())
            }

            2 -> {
                val v = value as Number
                bundle.putInt(key, v.toInt())
            }

            3 -> {
                val v = value as Number
                bundle.putLong(key, v.toLong())
            }

            4 -> {
                val v = value as Number
                bundle.putInt(key, v.toInt())
            }

            else -> bundle.putString(key, value as String?)
        }
    }

    override fun serializeValue(value: Any?): String {
        return when (type) {
            // A null string serializes to the text "null", which the else branch of parseValue
            // turns back into null; Uri.encode with no allowed characters escapes every reserved
            // character.
            5 -> (value as String?)?.let { Uri.encode(it, null) } ?: "null"
            else -> super.serializeValue(value)
        }
    }

    override fun parseValue(value: String): Any? {
        return when (type) {
            0 -> when (value) {
                "true" -> true
                "false" -> false
                else -> fatal("A boolean NavType only accepts \"true\" or \"false\" values.")
            }

            1 -> value.toFloat()
            // Hex text such as "0x1F" drops its prefix and parses in base 16, giving 31; other
            // text goes through toInt, which throws NumberFormatException on bad input.
            2 -> if (value.startsWith("0x")) {
                value.substring(2).toInt(16)
            } else {
                value.toInt()
            }

            3 -> {
                (if (value.endsWith("L")) value.substring(0, value.length - 1) else value).let {
                    if (value.startsWith("0x")) {
                        it.substring(2).toLong(16)
                    } else {
                        it.toLong()
                    }
                }
            }

            4 -> if (value.startsWith("0x")) {
                value.substring(2).toInt(16)
            } else {
                value.toInt()
            }

            else -> if (value == "null") null else value
        }
    }

    override val name: String
        get() = when (type) {
            0 -> "boolean"
            1 -> "float"
            2 -> "integer"
            3 -> "long"
            4 -> "reference"
            else -> "string"
        }
}
