package com.priravik.priravik.ui.fragments

import android.content.Context
import androidx.fragment.app.DialogFragment
import unnamed.FragmentComponentImpl
import unnamed.ComponentManager
import unnamed.GeneratedComponentOwner
import unnamed.LocalizedStringResolver
import unnamed.PreferencesStore
import unnamed.RemoteConfig

/**
 * Hilt's base of BaseDialogFragment: the dialog shares its activity's component, and once it
 * attaches inject() fills the dialog's fields from the app graph, once. Subclasses with fields of
 * their own (Hilt_AddContactFragment) override inject().
 */
abstract class Hilt_BaseDialogFragment : DialogFragment(), GeneratedComponentOwner {
    @Volatile
    private var componentManager: ComponentManager? = null
    private var injected = false

    override fun generatedComponent(): Any {
        val manager = componentManager ?: synchronized(this) {
            componentManager ?: ComponentManager(this).also { componentManager = it }
        }
        return manager.generatedComponent()
    }

    open fun inject() {
        if (!injected) {
            injected = true
            val component = (generatedComponent() as FragmentComponentImpl).appComponent
            val fragment = this as BaseDialogFragment
            fragment.prefs = component.configStoreProvider.get() as RemoteConfig
            fragment.stringManager = component.resourceTextsProvider.get() as LocalizedStringResolver
            fragment.resultHandler = component.accountRepositoryProvider.get() as PreferencesStore
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        inject()
    }
}
