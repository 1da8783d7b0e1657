package com.priravik.voiplib

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.RemoteCallbackList
import timber.log.Timber
import unnamed.CallManager
import unnamed.DispatchRunnable
import unnamed.IVoIpCallback
import unnamed.VoIpAccountHolder
import unnamed.VoIpCrashHandler
import unnamed.VoIpServiceStub
import unnamed.VoIpTask
import unnamed.VoipClient

/**
 * The SIP side of VoIP calls: binds with the account's extras (EXTRA_SIP_*), sets up the pjsua2 endpoint and
 * account on its own handler thread, and answers the binder (VoIpServiceStub) whose commands it runs there.
 */
class VoIpService : Service() {

    @JvmField
    internal var accountHolder: VoIpAccountHolder? = null

    internal val endpoint: VoIpAccountHolder? get() = accountHolder

    @JvmField
    val callbacks = RemoteCallbackList<IVoIpCallback>()

    /** Re-registers on a network change: each new or lost network posts the endpoint's IP change. */
    inner class NetMonitor : ConnectivityManager.NetworkCallback() {
        var isRegistered = false
        var connectivityManager: ConnectivityManager? = null
        val networkRequest: NetworkRequest = NetworkRequest.Builder().build()

        override fun onAvailable(network: Network) {
            getHandler().post(VoIpTask(this@VoIpService, 0))
        }

        override fun onLost(network: Network) {
            getHandler().post(VoIpTask(this@VoIpService, 0))
        }
    }

    val netMonitor = NetMonitor()

    private val thread = HandlerThread("VoIP")
    private lateinit var handler: Handler

    fun getHandler(): Handler = handler

    /** The handler under the name CompositeFunctionAdapter's network change posts to. */
    fun handler(): Handler = handler

    /** The SIP client and call manager CompositeFunctionAdapter's network change reads; nothing sets them yet. */
    lateinit var voipClient: VoipClient
    var callManager: CallManager? = null

    override fun onCreate() {
        super.onCreate()
        instanceState = 1
        thread.start()
        handler = Handler(thread.looper)
        thread.uncaughtExceptionHandler = VoIpCrashHandler(this)
        netMonitor.connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    }

    override fun onBind(intent: Intent): IBinder {
        instanceState = 2
        val login = intent.getStringExtra("EXTRA_SIP_LOGIN").orEmpty()
        val password = intent.getStringExtra("EXTRA_SIP_PASSWORD").orEmpty()
        val registrar = intent.getStringExtra("EXTRA_SIP_REG_ADDR").orEmpty()
        val stun = intent.getStringExtra("EXTRA_SIP_STUN_ADDR").orEmpty()
        val userAgent = intent.getStringExtra("EXTRA_SIP_USER_AGENT").orEmpty()
        handler.post {
            try {
                val holder = accountHolder ?: VoIpAccountHolder().also {
                    it.initEndpoint(userAgent)
                    accountHolder = it
                }
                holder.registerAccount(login, password, registrar, stun, this)
            } catch (e: Exception) {
                handleError(e)
            }
        }
        return VoIpServiceStub(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.extras?.takeIf { it.containsKey(EXTRA_CELL) }?.let { sendCommand(CMD_CELL_CHANGED, it) }
        return START_NOT_STICKY
    }

    /** CMD_CELL_CHANGED: the mobile cell changed, so the endpoint's address may have too. */
    fun sendCommand(command: String, args: Bundle) {
        if (command == CMD_CELL_CHANGED) {
            Timber.tag("VoIP").d("CELL CHANGED: %s", args.get(EXTRA_CELL))
            handler.post(VoIpTask(this, 0))
        }
    }

    /** Tells the bound callers of an error, on the service's handler. */
    fun reportError(error: Throwable) {
        handler.post(DispatchRunnable(19, this, error))
    }

    fun handleError(error: Exception) {
        Timber.tag("VoIP").e(error)
        reportError(error)
    }

    /** The handler thread died: the callers hear of it before the process ends. */
    fun handleCrash(error: Throwable) {
        Timber.tag("VoIP").e(error, "VoIP crash")
        DispatchRunnable(19, this, error).run()
    }

    override fun onDestroy() {
        instanceState = 0
        if (netMonitor.isRegistered) {
            netMonitor.isRegistered = false
            netMonitor.connectivityManager?.unregisterNetworkCallback(netMonitor)
        }
        callbacks.kill()
        thread.quitSafely()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_CELL = "EXTRA_CELL"
        const val CMD_CELL_CHANGED = "CMD_CELL_CHANGED"

        /** 0 not running, 1 created, 2 bound. */
        @JvmField
        var instanceState = 0
    }
}
