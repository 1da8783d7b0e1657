/*
 * A TypeToken specialised to AuthResult, with no members of its own.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ContentSerializer : TypeToken<AuthResult>()
