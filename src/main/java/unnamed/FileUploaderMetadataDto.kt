/*
 * Gson model holding an upload's type name and class, both nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class FileUploaderMetadataDto(
        @SerializedName("typeName") val typeName: String? = null,
        @SerializedName("class") val clazz: String? = null

)
