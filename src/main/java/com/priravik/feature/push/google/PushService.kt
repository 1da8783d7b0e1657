/*
 * Receives push messages and token refreshes as a FirebaseMessagingService and passes each one to
 * coroutine work in an injected scope. onCreate takes the token registrar, notification objects,
 * session storage and scope from the app component before it calls super.onCreate. Both callbacks
 * read scope, so they depend on onCreate having set it.
 */
package com.priravik.feature.push.google

import com.google.firebase.messaging.FirebaseMessagingService
import unnamed.ApiClient2
import kotlinx.coroutines.CoroutineScope
import com.google.firebase.messaging.RemoteMessage
import unnamed.LocationSource as CachedProvider
import kotlin.coroutines.Continuation
import unnamed.CoroutineLauncher
import unnamed.SessionStorage
import unnamed.GeneratedComponentOwner
import unnamed.PushNotifier
import unnamed.PushServiceInjector
import unnamed.ServiceComponentHolder
import unnamed.AppComponent
import unnamed.SuspendCaseLambda2
import unnamed.SuspendDispatchLambda
import unnamed.TokenRegistrar

class PushService : FirebaseMessagingService(), GeneratedComponentOwner {

    @Volatile
    private var componentManager: ServiceComponentHolder? = null

    /**
     * Set in onCreate; reading any of these lateinit fields before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tokenRegistrar: TokenRegistrar
    lateinit var notificationChannels: ApiClient2
    lateinit var notificationManager: PushNotifier
    lateinit var sessionStorage: SessionStorage

    lateinit var scope: CoroutineScope

    private val componentManagerLock = Any()
    private var injected = false

    // Component manager is created lazily with double-checked locking.
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ServiceComponentHolder(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun onCreate() {
        // The fields are filled before super.onCreate runs, and the injected flag keeps a repeated
        // onCreate from building them again.
        if (!injected) {
            injected = true
            // The double cast throws ClassCastException if the component is not both a
            // PushServiceInjector and an AppComponent.
            val appComponent = generatedComponent() as PushServiceInjector as AppComponent

            tokenRegistrar = appComponent.tokenRegistrarProvider.get() as TokenRegistrar

            notificationChannels = ApiClient2(
                CachedProvider.lazy(appComponent.notificationChannelsProvider),
                9
            )

            notificationManager = appComponent.notificationManagerProvider.get() as PushNotifier

            sessionStorage = appComponent.sessionStorageProvider.get() as SessionStorage

            scope = appComponent.scopeProvider.get() as CoroutineScope
        }
        super.onCreate()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // The message and this service are captured in a SuspendCaseLambda2 and handed to
        // CoroutineLauncher.launch with scope, so the work belongs to that injected scope and not
        // to this callback.
        CoroutineLauncher.launch(
            scope,
            null,
            null,
            SuspendCaseLambda2(this, message, null, 12),
            3
        )
    }

    override fun onNewToken(token: String) {
        // A new token follows the same path inside a SuspendDispatchLambda, so token handling also
        // runs in scope.
        CoroutineLauncher.launch(
            scope,
            null,
            null,
            SuspendDispatchLambda(this as Any, token as Any, null as Continuation<*>?, 15),
            3
        )
    }

}
