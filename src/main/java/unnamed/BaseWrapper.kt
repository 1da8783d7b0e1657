package unnamed

import com.google.gson.reflect.TypeToken

/** The base of ResultWrapper: holds the type token of the answer it wraps (nothing in the tree reads more). */
open class BaseWrapper(@JvmField val token: TypeToken<*>)
