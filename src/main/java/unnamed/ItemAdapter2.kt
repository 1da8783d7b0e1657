/*
 * Declares a store for ProblemDetails, with all behaviour inherited from TypeToken.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ItemAdapter2 : TypeToken<ProblemDetails>()
