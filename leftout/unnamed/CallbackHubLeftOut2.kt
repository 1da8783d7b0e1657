/*
 * The callbacks of CallbackHub that nothing in the tree calls or builds a hub for, moved here verbatim with the
 * listener types they implemented (declared nowhere). logAutoEvent copies Crashlytics' analytics event logger (origin
 * "clx", event "_ae"; Crashlytics is not in the build). onTripUpdated and onTripRefresh went back into CallbackHub (over
 * CallbackHubTypes.kt); library copies alone now. onAddressEntered and onReasonSelected went back into CallbackHub (over CallbackHubTypes.kt). The StreamObserver part went back into CallbackHub (UiCoordinator's
 * default mode feeds it).
 */
package unnamed

import dagger.internal.Provider
import android.app.ActivityManager
import android.app.Application
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.appcompat.widget.ActionBarContextView
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.template.EditFavoriteAddressActivity
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.ui.fragments.BirthdayDialogFragment
import java.lang.reflect.Method
import java.util.Calendar
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import androidx.core.graphics.Insets as EdgeInsets

open class CallbackHubLeftOut2(val target: Any?) : FavoriteAddressListener, BirthdayDialogListener, AnalyticsEventListener,
    CancelReasonListener {
    override fun logAutoEvent(params: Bundle) {
        val analytics = target as AnalyticsTracker as DefaultAnalyticsTracker
        analytics.logEvent("clx", "_ae", params)
    }


}
