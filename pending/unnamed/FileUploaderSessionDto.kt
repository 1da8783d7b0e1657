/*
 * Response of a file upload session with upload URL, file id and metadata, each optional.
 */
package unnamed

data class FileUploaderSessionDto(
    @field:JsonKey("uploadUrl") val uploadUrl: String? = null,
    @field:JsonKey("fileId") val fileId: String? = null,
    @field:JsonKey("metadata") val metadata: FileUploaderMetadata2? = null
) : ApiResponseBase(0)
