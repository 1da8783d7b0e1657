package com.priravik.tea

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A screen's store property: the store is made by factory on first read and kept in the screen's
 * ViewModelStore, so it outlives a configuration change and stops when the screen is finished.
 */
class StoreDelegate(private val factory: () -> Any?) : ReadOnlyProperty<Any, Store> {
    private var store: Store? = null

    override fun getValue(thisRef: Any, property: KProperty<*>): Store {
        store?.let { return it }
        val holder = ViewModelProvider((thisRef as ViewModelStoreOwner).viewModelStore, HolderFactory)
            .get("com.priravik.tea.Store:" + property.name, Holder::class.java)
        val created = holder.store ?: (factory() as Store).also { holder.store = it }
        store = created
        return created
    }

    class Holder : ViewModel() {
        var store: Store? = null

        override fun onCleared() {
            store?.dispose()
        }
    }

    private object HolderFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = Holder() as T
    }
}

object StoreDelegates {
    @JvmStatic
    fun create(factory: () -> Any?): StoreDelegate = StoreDelegate(factory)
}
