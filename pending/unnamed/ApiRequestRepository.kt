package unnamed

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ApiRequestRepository(locationSource: LocationSource) {
    /**
     * Built from locationSource through the LazyFactory delegate, not directly in the constructor.
     */
    private val apiService: ApiService by LazyFactory.create {
        locationSource.createApiService()
    }

    /**
     * Only fetchSerialized takes this lock. Other fetches never wait on it.
     */
    private val mutex = Mutex()
}
