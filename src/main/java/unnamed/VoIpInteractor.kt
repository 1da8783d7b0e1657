/*
 * Drives the VoIP service. It forwards mobile cell changes to the service and sets up or changes
 * the service's SIP account when connect is called. Cell updates go through cellConnection when
 * its service is present, and through a startService intent otherwise. connect passes three gates
 * first: foreground or tracking, a mobile-only preference, and VPN. It then logs an analytics
 * event about the account and either binds with the credentials or changes the account on the
 * existing binding. The last accepted credentials are kept so that later calls can detect changes.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle

import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.tools.MobileCellHelper
import com.priravik.voiplib.VoIpService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class VoIpInteractor(
    private val appInfo: AppInfoProvider,
    private val cellHelper: MobileCellHelper?,
    private val preferences: LogScope,
    private val accountRepository: TelemetryLogger,
    val context: Context,
    applicationScope: CoroutineScope,
    availableNetworksStore: ConnectivityMonitor
) {

    /**
     * Starts empty and is exposed read-only through state.
     */
    private val _state: MutableStateFlow<Set<String>> = MutableStateFlow(emptySet())
    val state = _state.asStateFlow()

    /**
     * These hold the account from the last connect that passed every gate. A blank login means no
     * earlier account, which selects the "sSipAccount" event over the change event.
     */
    private var login = ""
    var password = ""
    private var registrar = ""
    private var stunServer = ""

    /**
     * serviceConnection is bound inside connect. cellConnection's service, when non-null, receives
     * cell updates directly.
     */
    val serviceConnection = VoIpConnection(this)
    private val cellConnection = BaseServiceConnection(this)

    init {
        // The collector runs on the main dispatcher for the lifetime of applicationScope.
        // Exceptions from delivery are swallowed, so one failed update does not end the
        // collection.
        applicationScope.launch(Dispatchers.Main) {
            cellHelper?.observe()?.collect {
                val service = cellConnection.service
                if (service != null) {
                    val args = Bundle()
                    args.putParcelable(VoIpService.EXTRA_CELL, it)
                    try {
                        service.sendCommand(VoIpService.CMD_CELL_CHANGED, args)
                    } catch (e: Throwable) {
                    }
                } else {
                    // With no bound service, the cell goes as an intent extra, and startService
                    // creates the service or passes the intent to it.
                    val intent = Intent(context, VoIpService::class.java)
                    intent.putExtra(VoIpService.EXTRA_CELL, it)
                    try {
                        context.startService(intent)
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

    /**
     * Starts collecting at construction. Each emission replaces state with the emitted items as a
     * set whenever that set differs from the current one.
     */
    private val networksJob: Job =
        availableNetworksStore.flow.onEach {
            _state.update { value ->
                if (value != it.toSet()) {
                    it.toSet()
                } else {
                    value
                }
            }
        }.launchIn(applicationScope)

    fun connect(
        newLogin: String,
        newPassword: String,
        newRegistrar: String,
        newStunServerAddr: String
    ) {
        AppLog.w(this, "VoIP", "INTERACTOR-CONNECT")
        // Without tracking, connect goes on only if a process marked IMPORTANCE_FOREGROUND lists
        // this app's package. A missing ActivityManager or process list also returns early.
        if (!TrackingService.isRunning(context)) {
            val am = context.getSystemService(ActivityManager::class.java) ?: return
            val procList = am.runningAppProcesses ?: return
            var appIsForeground = false
            for (procInfo in procList) {
                if (procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (pkg in procInfo.pkgList) {
                        if (pkg == context.packageName) {
                            appIsForeground = true
                            break
                        }
                    }
                }
            }
            if (!appIsForeground) return
        }
        // Only an explicit true stops here; null or false let connect continue.
        if (preferences.getBoolean(VOIP_USE_IN_MOBILE_ONLY) == true) return

        val connectivityManager = context.getSystemService(
            ConnectivityManager::class.java
        )
        val activeNetwork = connectivityManager?.activeNetwork
        val nc = connectivityManager?.getNetworkCapabilities(activeNetwork)
        // If the manager or the capabilities are unavailable, this is false and connect goes on.
        val isVpnTransport = nc?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        if (isVpnTransport) return

        // The previous values are read before the fields are overwritten at the end. The password
        // is not compared, so a change to the password alone logs no event.
        val prevLogin = login
        val prevRegAddr = registrar
        val prevStunServerAddr = stunServer

        if (prevLogin.isNotBlank()) {
            if (newLogin != prevLogin || newRegistrar != prevRegAddr || newStunServerAddr != prevStunServerAddr) {
                accountRepository.analytics.track(
                    AnalyticsEvent(
                        4,
                        "sSipAccountChanged",
                        mapOf(
                            "prev_login" to prevLogin,
                            "prev_registrar" to prevRegAddr,
                            "prev_stun" to prevStunServerAddr,
                            "login" to newLogin,
                            "registrar" to newRegistrar,
                            "stun" to newStunServerAddr
                        )
                    )
                )
            }
        } else {
            accountRepository.analytics.track(
                AnalyticsEvent(
                    4,
                    "sSipAccount",
                    mapOf("login" to newLogin, "registrar" to newRegistrar, "stun" to newStunServerAddr)
                )
            )
        }

        // The first connect binds with BIND_AUTO_CREATE and passes the credentials and user agent
        // as extras; later calls reuse the binding.
        if (!serviceConnection.isBound) {
            AppLog.w(this, "VoIP", "...BIND new=$newLogin prev=$prevLogin")

            // Built from the formatted app name, then " Android/" and the version name.
            val userAgent =
                "${Utils.formatStringAliasMob(appInfo.getAppName())} Android/${appInfo.getVersionName()}"

            val args = Bundle()
            args.putString("EXTRA_SIP_LOGIN", newLogin)
            args.putString("EXTRA_SIP_PASSWORD", newPassword)
            args.putString("EXTRA_SIP_REG_ADDR", newRegistrar)
            args.putString("EXTRA_SIP_STUN_ADDR", newStunServerAddr)
            args.putString("EXTRA_SIP_USER_AGENT", userAgent)
            val intent = Intent(context, VoIpService::class.java)
            intent.putExtras(args)
            try {
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
            } catch (ignored: Throwable) {
            }
        } else {
            AppLog.w(this, "VoIP", "...MODIFY new=$newLogin prev=$prevLogin")
            try {
                serviceConnection.service?.modifyAccount(newLogin, newPassword, newRegistrar)
            } catch (e: Throwable) {
            }
            // A restart is requested only when isCallActive returns a value below 2.
            if ((serviceConnection.service?.isCallActive() ?: 2) < 2) {
                try {
                    serviceConnection.service?.restart()
                } catch (e: Throwable) {
                }
            }
        }

        // These are stored even when bindService threw, because that exception is swallowed. Early
        // returns leave them unchanged.
        this.login = newLogin
        this.password = newPassword
        this.registrar = newRegistrar
        this.stunServer = newStunServerAddr
    }

    // the call status agent's members (VoIpConnection's last kind is built by this
    // interactor and reads them): the listener it adds to the bound service, which logs what the
    // service reports and starts the call service for an incoming call; the cell helper; the
    // analytics whose tracker records the registration.
    val mobileCellHelper: MobileCellHelper? get() = cellHelper
    val analytics: TelemetryLogger get() = accountRepository

    val masterListener: IVoIpCallback = object : IVoIpCallback {
        private val binder = android.os.Binder()
        override fun asBinder(): android.os.IBinder = binder
        private fun log(event: String) = AppLog.w(this@VoIpInteractor, "VoIP", "AGENT $event")
        override fun onDisconnected() = log("disconnected")
        /** An accepted incoming caller (StatusTask 0: the account rings) starts the call service, which shows the call. */
        override fun onCallStatus(active: Boolean, status: String?, deviceChannelId: String?) {
            log("status $active $status")
            if (active && status == "incoming") {
                context.startService(
                    Intent(context, com.priravik.priravik.feature.voip.VoIpCallService::class.java)
                        .putExtra("EXTRA_SIP_PEER_NAME", deviceChannelId)
                )
            }
        }
        override fun onCallEnded(callUuid: String?) = log("call ended")
        override fun onDriverFound(callUuid: String?) = log("driver found")
        override fun onCallInitiated(sessionId: String?) = log("call initiated")
        override fun onMuted() = log("muted")
        override fun onConnected() = log("connected")
        override fun onReconnecting() = log("reconnecting")
        override fun onError(text: String?) = log("error $text")
        override fun onStarted() = log("started")
        override fun onIdle() = log("idle")
        override fun onCallAnswered(tag: String?) = log("call answered")
        override fun onCallRejected() = log("call rejected")
        override fun onStopped() = log("stopped")
    }

    // the main socket's "sip" events (EventDispatcher 0, through its storage).
    /** "set": the account the socket hands over is connected as the other callers do. */
    fun register(username: String?, password: String?, domain: String?, server: String?) =
        connect(username.orEmpty(), password.orEmpty(), domain.orEmpty(), server.orEmpty())

    var username: String
        get() = login
        set(value) { login = value }

    var domain: String
        get() = registrar
        set(value) { registrar = value }

    val connection: VoIpInteractor get() = this
    val settings: VoIpInteractor get() = this

    /** The bound VoIP service while there is one ("remove" stops it by unbinding). */
    val core: VoIpInteractor? get() = if (serviceConnection.service != null) this else null

    fun stop() = context.unbindService(serviceConnection)
}
