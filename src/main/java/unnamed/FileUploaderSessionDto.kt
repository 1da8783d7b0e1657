/*
 * Response of a file upload session with upload URL, file id and metadata, each optional.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class FileUploaderSessionDto(
    @field:SerializedName("uploadUrl") val uploadUrl: String? = null,
    @field:SerializedName("fileId") val fileId: String? = null,
    @field:SerializedName("metadata") val metadata: FileUploaderMetadataDto? = null
) : ApiResponseBase(0)
