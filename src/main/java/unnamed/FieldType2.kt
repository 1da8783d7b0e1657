/*
 * Lists the value types a field can have, mapped by Gson to lowercase JSON names.
 */
package unnamed

import com.google.gson.annotations.SerializedName

enum class FieldType2 {
    @SerializedName("boolean")
    BOOLEAN,
    @SerializedName("integer")
    INTEGER,
    @SerializedName("float")
    FLOAT,
    @SerializedName("list")
    LIST,
    @SerializedName("text")
    TEXT
}
