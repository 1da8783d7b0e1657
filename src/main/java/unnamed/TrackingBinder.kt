package unnamed

import android.os.Binder
import com.priravik.priravik.feature.services.tracking.TrackingService
import java.lang.ref.WeakReference

/** The binder TrackingService hands its bound clients; it holds the service weakly. */
class TrackingBinder : Binder() {
    var service: WeakReference<TrackingService>? = null
}
