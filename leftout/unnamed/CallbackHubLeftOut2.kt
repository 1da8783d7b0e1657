/*
 * The callbacks of CallbackHub that nothing in the tree calls or builds a hub for, moved here verbatim with the
 * listener types they implemented (declared nowhere). logAutoEvent copies Crashlytics' analytics event logger (origin
 * "clx", event "_ae"; Crashlytics is not in the build). Still out, each for want of what its lines read (s17/start-a):
 * onTripUpdated and onTripRefresh (EditTripActivity has no beginTripUpdate, and no line says what TripUpdateAction and
 * TripRefreshAction run). onAddressEntered and onReasonSelected went back into CallbackHub (s27/sa, over CallbackHubTypes.kt). The StreamObserver part went back into CallbackHub (s24/uic, UiCoordinator's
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
    TripEditListener, CancelReasonListener {
    override fun onTripUpdated() {
        val editTripActivity = target as EditTripActivity
        // beginTripUpdate runs synchronously, before the coroutine is launched.
        editTripActivity.beginTripUpdate()
        ScopeLaunchers.scopedLaunch(editTripActivity, null, null, TripUpdateAction(editTripActivity, null, 1), 3)
    }

    override fun logAutoEvent(params: Bundle) {
        val analytics = target as AnalyticsTracker as DefaultAnalyticsTracker
        analytics.logEvent("clx", "_ae", params)
    }

    override fun onTripRefresh() {
        val editTripActivity = target as EditTripActivity
        ScopeLaunchers.scopedLaunch(editTripActivity, null, null, TripRefreshAction(editTripActivity, null, 1), 3)
    }

}
