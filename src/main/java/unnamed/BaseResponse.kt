package unnamed

import com.priravik.priravik.struct.SuccessMessageResponse

/** The common reply (Message, Success, IconUrl, Error) under the name the unnamed DTOs extend. */
typealias BaseResponse = SuccessMessageResponse
