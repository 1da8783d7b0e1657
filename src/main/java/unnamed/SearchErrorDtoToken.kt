package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Store typed to ProblemDetails. All behaviour comes from TypeToken.
 */
class SearchErrorDtoToken : TypeToken<ProblemDetails>()
