package unnamed

import com.google.gson.reflect.TypeToken

/** AddressSearchCoroutine 3's sources, as RouteRepository's: the network router and the host resolver, lazily. */
class PlaceInfoRepository(val apiClient: Lazy<*>, val urlResolver: Lazy<*>)

/** A place's info as case 3 reads it; status -1 when the request or its parse failed (no other field is read). */
class PlaceInfo(val status: Int = 0)

class PlaceInfoType : TypeToken<PlaceInfo?>()
