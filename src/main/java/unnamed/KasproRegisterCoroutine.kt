/*
 * Provides coroutine helpers for register and route screens. bindRegisterView loads register info
 * off the main thread and fills or hides a banner. The other three hand a confirm message and a
 * route callback to ActivityHelpers.showAlertOrRun. applyRegisterResult first checks the route
 * point count and may open an edit panel instead.
 */
package unnamed

import android.text.Html
import android.view.View
import android.widget.TextView
import com.pyaterochka.client.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.LocalizedStringResolver

suspend fun CoroutineScope.bindRegisterView(
    view: View,
    holder: ViewHolderWrapper,
    navigator: KasproRegisterNavigator,
) {
    try {
        val ctx = view.context
        val tvText = view.findViewById<TextView>(R.id.tvKasproText)
        val btnRegister = view.findViewById<TextView>(R.id.kaspro_register_button)

        (holder.eventTracker as TaggedHolder).sendPromotionEvent("REGISTER", false)
        // The load runs on Dispatchers.IO. The view updates below run after it returns, on the
        // caller's context.
        val result = withContext(Dispatchers.IO) { holder.loadRegisterInfo() }
        // Any non-Success result hides the whole view, so a failed load shows no empty banner.
        if (result is Success) {
            val response = result.value as KasproRegisterInfo
            view.setVisibility(android.view.View.VISIBLE)
            // The description is parsed as HTML in legacy mode before display.
            tvText.setText(Html.fromHtml(response.description, Html.FROM_HTML_MODE_LEGACY))
            btnRegister.setText(response.buttonText)
            // The click listener is attached only after a successful load.
            view.setOnClickListener(KasproClickListener(holder, navigator, ctx, 1))
        } else {
            view.setVisibility(android.view.View.GONE)
        }
    } catch (e: Throwable) {
        // Cancellation is rethrown so that coroutine cancellation still propagates. Other errors
        // are logged and swallowed, leaving the view as it was.
        if (e is CancellationException) throw e
        logCoroutineError(this, e)
    }
}

suspend fun showRegisterAlert(
    activity: androidx.fragment.app.FragmentActivity,
    target: LocalizedStringResolver,
    viewModel: RouteViewModel,
    point: RoutePoint,
    scope: CoroutineScope,
    navigator: RouteNavigator,
    callbacks: RouteScreenCallbacks,
) {
    ActivityHelpers.showAlertOrRun(
        activity,
        target,
        viewModel.getConfirmMessage(),
        RouteAlertCallback(scope, viewModel, activity, point, navigator, callbacks),
    )
}

/**
 * This differs from showRegisterAlert only in the callback, which gets a label instead of a route
 * point.
 */
suspend fun showRegisterConfirm(
    activity: androidx.fragment.app.FragmentActivity,
    target: LocalizedStringResolver,
    viewModel: RouteViewModel,
    scope: CoroutineScope,
    navigator: RouteNavigator,
    callbacks: RouteScreenCallbacks,
    label: String,
) {
    ActivityHelpers.showAlertOrRun(
        activity,
        target,
        viewModel.getConfirmMessage(),
        RouteAlertCallback(scope, viewModel, activity, navigator, callbacks, label),
    )
}

suspend fun applyRegisterResult(
    viewModel: RouteViewModel,
    activity: androidx.fragment.app.FragmentActivity,
    target: LocalizedStringResolver,
    callbacks: RouteScreenCallbacks,
    fragmentManager: androidx.fragment.app.FragmentManager,
    scope: CoroutineScope,
    navigator: RouteNavigator,
) {
    // A null count counts as 0. For example, 2 points open the panel, while 1 or null fall through
    // to the alert.
    val pointsCount = viewModel.getPointsCount().value
    // With more than one route point the edit panel is opened instead of the alert
    if ((pointsCount ?: 0) > 1) {
        callbacks.onEditRouteRequested()
        viewModel.createEditRoutePanel().show(fragmentManager, "edit_route")
        // Returning here keeps the alert from also showing.
        return
    }
    ActivityHelpers.showAlertOrRun(
        activity,
        target,
        viewModel.getConfirmMessage(),
        RouteAlertAction(scope, viewModel, activity, navigator, callbacks, 2),
    )
}
