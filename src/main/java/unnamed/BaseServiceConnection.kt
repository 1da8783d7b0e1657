package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder

/**
 * Base of VoIpConnection (the call screen's, the call service's and the status agent's connection
 * to the in-process VoIP service): holds the bound IVoIpService while connected.
 */
open class BaseServiceConnection() : ServiceConnection {
    /** VoIpInteractor's cell connection, built with its owner; nothing binds it, so cells go by intent. */
    constructor(owner: Any?) : this()

    @JvmField var connected = false

    @JvmField var master: IVoIpService? = null

    /** The bound service under the name the call screen and VoIpInteractor use. */
    val service: IVoIpService? get() = master

    /** VoIpCallService's name for the bound service. */
    val call: IVoIpService? get() = master

    /** VoIpInteractor binds once and then changes the account on the binding. */
    val isBound: Boolean get() = connected

    override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
        master = binder.queryLocalInterface("com.priravik.voiplib.IVoIpService") as? IVoIpService
        connected = master != null
        // A binder that is not the VoIP service leaves the connection unusable.
        if (!connected) onFailure(IllegalStateException("Not the VoIP service: $name"))
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        connected = false
        master = null
    }

    /** The connection failed; the call screen closes the call. */
    open fun onFailure(error: Throwable) {}

    /** Unbinds; a connection that was never bound (the service refuses it) is left as it is. */
    fun unbind(context: Context) {
        connected = false
        master = null
        runCatching { context.unbindService(this) }
    }
}
