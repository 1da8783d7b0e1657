package unnamed

/**
 * Base of the server's response DTOs (BaseResponse, BaseResponseDto, ChatResponseBase in some callers): Gson fills
 * the subclasses' own fields; the int argument is the decompiled constructor's marker and carries nothing.
 */
open class ApiResponseBase(marker: Int = 0)
