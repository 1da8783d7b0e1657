/*
 * A BaseStore for SearchJointTripsResponse, adding no members of its own.
 */
package unnamed

import com.priravik.priravik.struct.SearchJointTripsResponse

class StructLiveData: BaseStore<SearchJointTripsResponse>()
