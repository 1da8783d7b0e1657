/*
 * The selectors of ThunkDispatcher that nothing in the tree constructs, or only a library copy
 * does (UnitSerializer's kotlinx-serialization descriptor, 12), moved here verbatim (17:45
 * decision on mixed switchboards). Only 6 (NetworkDiagnosticsCallback), 9
 * (NotificationActionActivity), 15 (OnboardingActivity) and 19 (OrderPreparationFragment) are
 * built, and 1 (a posted PendingAction run) and 18 (the region dialog's close), and 26 (HostApi's remote config with its fetch interval) and 5 (SessionInterceptor's network-error analytics switch); the last branch (RecreateOptionsDialog's contact picker, its DialogFooterHandler 29) is back in ThunkDispatcher, as is 8 (a list row's height
 * back to wrap its content); 7, 14, 20, 22, 23, 24 and 25 are back in it, their types written plain, and 10, 11, 13, 16, 17 and 21; what stays are library copies (README). Left out of the build (see the README's list of pending files).
 */
package unnamed

import androidx.lifecycle.ViewModelProvider
import com.priravik.tea.Reducer as StoreScope
import com.priravik.tea.createStore
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.tasks.Tasks
import com.priravik.feature.network.diagnostics.NetworkDiagnosticsActivity
import com.priravik.feature.notification.ui.NotificationActionActivity
import com.priravik.feature.onboarding.OnboardingActivity
import com.priravik.feature.onboarding.store.OnboardingState
import com.priravik.feature.order.preparation.ui.OrderPreparationFragment
import com.priravik.feature.widget.TextAccentButton
import com.priravik.priravik.feature.options.recreate.RecreateOptionsDialog
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.UUID
import okhttp3.internal.closeQuietly
import okhttp3.internal.connection.RealCall
import okhttp3.internal.ws.RealWebSocket
import okhttp3.internal.ws.WebSocketWriter

internal class ThunkDispatcherLeftOut(val target: Any?, val selector: Int) {
    /**
     * A selector without a branch here falls to the last branch, which throws
     * IllegalArgumentException.
     */
    fun invoke(): Any? = when (selector) {
        0 -> {
            val bytes = target as ByteArray
            val buffer = DataBuffer()
            // All bytes of the array are written, starting at offset 0; an empty array gives an
            // empty buffer.
            buffer.write(bytes, 0, bytes.size)
            buffer
        }
        2 -> {
            val state = (target as StackEntry).state
            var handle: Any? = null
            // The entry must already be on the back stack; only then is the destroyed state
            // checked.
            if (state.savedStateAttached) {
                if (state.lifecycle.currentState != androidx.lifecycle.Lifecycle.State.DESTROYED) {
                    val entry = state.entry
                    val factory = state.defaultFactory.value as ViewModelProvider.Factory
                    val extras = ExtrasSupport.defaultExtras(entry)
                    val provider = ModelProvider(entry.viewModelStore, factory, extras)
                    val modelClass = SavedStateHolderViewModel::class
                    // qualifiedName is null for local and anonymous classes, so no key can be
                    // formed for them.
                    val name = modelClass.qualifiedName
                    if (name != null) {
                        // This key matches the one ViewModelProvider uses by default, so every
                        // caller with this entry's store gets the same instance and the same
                        // handle.
                        handle = (provider.getViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + name) as SavedStateHolderViewModel).handle
                    } else {
                        Errors.illegalArgument("Local and anonymous classes can not be ViewModels")
                    }
                } else {
                    Errors.illegalState("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
                }
            } else {
                Errors.illegalState("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
            }
            handle
        }
        3 -> RouteSpec(target as String, null, null)
        4 -> NavHostFragment.s(target as NavHostFragment)
        12 -> {
            val serializer = target as ObjectValueSerializer
            DescriptorBuilders.buildDescriptor("kotlin.Unit", DescriptorKinds.objectKind, arrayOf<Descriptor>(), ActionFunction(serializer, 15))
        }
        27 -> {
            val socket = target as RealWebSocket
            // Throws NullPointerException when the socket holds no call.
            val call: RealCall = socket.t!!
            call.cancel()
            Unit
        }
        28 -> {
            val writer = target as WebSocketWriter
            // Any exception raised while closing is discarded.
            writer.closeQuietly()
            Unit
        }
        else -> throw IllegalArgumentException("Unknown selector: $selector")
    }
}
