/*
 * Empty subclass that fixes BaseStore's type argument to TripExtras.
 */
package unnamed

import com.priravik.priravik.struct.TripExtras

class StructTypeToken : BaseStore<TripExtras>()
