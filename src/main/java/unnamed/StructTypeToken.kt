/*
 * Empty subclass that fixes TypeToken's type argument to TripExtras.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.priravik.priravik.struct.TripExtras

class StructTypeToken : TypeToken<TripExtras>()
