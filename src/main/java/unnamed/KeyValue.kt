/*
 * Holds one nullable string key/value pair that Gson can read from several JSON spellings and that
 * compares by content.
 */
package unnamed

import com.google.gson.annotations.SerializedName

open class KeyValue(key: String?, value: String?) {

    /**
     * When deserializing, Gson also accepts k or Key for this field, and v or Value for the one
     * below.
     */
    @SerializedName(value = "key", alternate = ["k", "Key"])
    private val key: String? = key
    @SerializedName(value = "value", alternate = ["v", "Value"])
    private val value: String? = value

    /**
     * Gives Gson a no-arg constructor, and both fields start null.
     */
    constructor() : this(null, null)

    fun getKey(): String? {
        return key
    }

    fun getValue(): String? {
        return value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyValue) return false
        return key == other.key && value == other.value
    }

    override fun hashCode(): Int {
        var result = key?.hashCode() ?: 0
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "[$key:$value]"
    }
}
