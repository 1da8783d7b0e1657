package com.priravik.priravik

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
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
        // The VPN warning follows the signed-in rider from screen to screen.
        component.vpnStateHandler()
    }
}
