package com.priravik.priravik

import android.app.Application
import unnamed.AppComponent
import unnamed.ComponentHolder
import unnamed.ContextModule
import unnamed.GeneratedComponentOwner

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
    }
}
