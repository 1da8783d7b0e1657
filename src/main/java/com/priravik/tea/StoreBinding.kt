@file:JvmName("StoreBinding")

package com.priravik.tea

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.MultiStateSuspendLambda

/**
 * Shows the store on owner: render gets each state while owner is started, handleNews each news
 * item once, while owner is resumed (news waits in the store until then). The collections are
 * MultiStateSuspendLambda's variants 13 and 14.
 */
fun <S, N> bindStore(store: Store, owner: LifecycleOwner, render: (S) -> Any?, handleNews: ((N) -> Any?)?) {
    owner.lifecycleScope.launch { MultiStateSuspendLambda(store, owner.lifecycle, render, 13).invoke(this) }
    if (handleNews != null) {
        owner.lifecycleScope.launch {
            MultiStateSuspendLambda(store.effects.asFlow(), owner.lifecycle, handleNews, 14).invoke(this)
        }
    }
}
