package com.priravik.priravik

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AppComponent
import unnamed.ComponentHolder
import unnamed.ContextModule
import unnamed.DataSourceRepository
import unnamed.GeneratedComponentOwner
import unnamed.LocationSource

/**
 * The app's Application: builds the singleton graph (AppComponent) from the application context
 * and hands it to receivers, workers (EntryPointAccessors) and screens (ActivityComponent).
 */
class PriravikApplication : Application(), ComponentHolder, GeneratedComponentOwner {

    private val component: AppComponent by lazy { AppComponent(ContextModule(this)) }

    override fun getComponent(): Any = component

    override fun generatedComponent(): Any = component

    override fun onCreate() {
        super.onCreate()
        component
        // The theme chosen on the decor screen applies from the start: the theme use case (kind 13) reads it, as the splash does.
        AppCompatDelegate.setDefaultNightMode(DataSourceRepository(LocationSource.of(component.environmentProvider), LocationSource.of(component.appPreferencesProvider), 13).execute().code)
        // The startup runners (SuspendActionRunner, which nothing else reads) start once onCreate has returned, from the main
        // thread on the app's scope, each doing its work on its own dispatcher: kind 3 (SP 302) builds the deferred
        // notification's scheduler (SP 303); kind 0 (SP 115) the launch tracker (SP 116), kind 1 (SP 183) the create-order
        // push's scheduler (SP 184), the default kind (SP 243) ride sharing, kinds 4 and 5 (SP 325, 331) verification and captcha,
        // kind 2 (SP 212) the map screen's controller (SP 213), which follows the sign-in state; the job runner SP 197
        // (StartupTaskLambda 8) registers the current-screen tracker's activity callbacks (AppUpdateGate reads it), SP 211
        // (StartupTaskLambda 16) sets up the log (the root logger's handlers, the debug tree while debug logging is on).
        for (runner in listOf<javax.inject.Provider<out unnamed.SuspendExecutor>>(component.provider302, component.provider115, component.provider183, component.provider243,
                component.provider325, component.provider331, component.provider212, component.provider197, component.provider211)) {
            component.applicationScopeProvider.get().launch(Dispatchers.Main) { runner.get().execute() }
        }
        // The app's notification channels (NotificationSetup, StartupTaskLambda 21), named after the app (AppEnvironment).
        component.applicationScopeProvider.get().launch(Dispatchers.Main) { unnamed.NotificationSetup(this@PriravikApplication, LocationSource.lazy(component.environmentProvider)).execute() }
        // The VPN warning follows the signed-in rider from screen to screen.
        component.vpnStateHandler()
    }
}
