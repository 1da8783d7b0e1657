package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.priravik.priravik.feature.services.tracking.TrackingService

/**
 * TrackingController.startTracking binds TrackingService through this connection; once bound, the
 * service is started in the foreground and the connection is released.
 */
class TrackingServiceConnection(private val context: Context, kind: Int) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        val service = (binder as? TrackingBinder)?.service?.get()
        ContextCompat.startForegroundService(context, Intent(context, TrackingService::class.java))
        service?.startForegroundCompat(service.buildForegroundNotification())
        context.unbindService(this)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }
}
