@file:JvmName("StoreBinding")

package com.priravik.tea

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

/**
 * Shows the store on owner: render gets each state while owner is started, handleNews each news
 * item once, while owner is resumed (news waits in the store until then).
 */
@Suppress("UNCHECKED_CAST")
fun <S, N> bindStore(store: Store, owner: LifecycleOwner, render: (S) -> Any?, handleNews: ((N) -> Any?)?) {
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            store.state.collect { render(it as S) }
        }
    }
    if (handleNews != null) {
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                store.effects.asFlow().collect { handleNews(it as N) }
            }
        }
    }
}
