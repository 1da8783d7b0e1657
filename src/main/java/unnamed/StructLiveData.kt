/*
 * A TypeToken for SearchJointTripsResponse, adding no members of its own.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.priravik.priravik.struct.SearchJointTripsResponse

class StructLiveData: TypeToken<SearchJointTripsResponse>()
