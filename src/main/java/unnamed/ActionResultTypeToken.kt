/*
 * Captures the ActionResult type as a Gson TypeToken for parsing JSON into it.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ActionResultTypeToken : TypeToken<ActionResult>()
