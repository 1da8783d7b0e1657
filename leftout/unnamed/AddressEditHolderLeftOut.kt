/*
 * AddressEditHolder's members that nothing in the tree calls, moved here verbatim so that the rest compiles:
 * dispatchOnce, a crash reporter's custom-keys persist copy (markable store reference). Left out of the build (see the README's list of pending files).
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.pyaterochka.client.R
import com.priravik.feature.widget.TextAccentButton
import java.io.File
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import unnamed.DependencyLookup as ProviderFunction
import unnamed.AnalyticsTracker as AddressEditLoadingHolder
import unnamed.UidProvider as AddressEditErrorHolder

internal object AddressEditHolderLeftOut {
    // Marks the keys as changed and schedules a single persist task.
    fun dispatchOnce(str: String) {
        // The store update and the marking happen under the holder's lock. If update returns
        // false, nothing changed and no task is queued.
        val synchronizer = this.auth as KeysHolder
        synchronized(synchronizer) {
            if (!((synchronizer.keys as AtomicMarkableReference<*>).reference as KeyValueStore).update(str)) {
                return
            }
            @Suppress("UNCHECKED_CAST")
            val keys = synchronizer.keys as AtomicMarkableReference<KeyValueStore?>
            // Sets the same store again with the mark true, to flag that there are unsaved
            // changes.
            keys.set(keys.reference as KeyValueStore?, true)
        }
        val task = AddressEditInputHolder(synchronizer, 0)
        @Suppress("UNCHECKED_CAST")
        val pending = synchronizer.pendingWrite as AtomicReference<Any?>
        // compareAndSet succeeds only while no task is pending, so at most one task is queued. If
        // another thread's task is already pending, the loop ends without submitting and that task
        // persists the marked keys.
        do {
            if (pending.compareAndSet(null, task)) {
                (((synchronizer.owner as AddressEditHolder).context as WorkerSet).queue as TaskQueue).submit(task)
                return
            }
        } while (pending.get() == null)
    }
}
