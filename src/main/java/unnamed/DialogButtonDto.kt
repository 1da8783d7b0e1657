/*
 * Dialog button payload bound through @SerializedName to one-letter keys. All fields are nullable, and type
 * and outside are integers.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class DialogButtonDto(

        // Внутренний ключ
        @SerializedName("k")
        val key: String? = null,

        // Отображаемое наименование
        @SerializedName("v")
        val value: String? = null,

        // Тип
        @SerializedName("t")
        val type: Int? = null,

        // Ссылка
        @SerializedName("u")
        val url: String? = null,

        @SerializedName("o")
        val outside: Int? = null
)
