/*
 * Supplies the main screen's callbacks, one per mode: 0 handles a back press, 1 reacts to an error
 * by reselecting the order tab, 2 fills the close-confirmation dialog, and any other mode fills an
 * error snackbar with a retry button. Mode 0 builds that dialog through a new mode-2 instance,
 * whose buttons are DialogButtonListeners. Only the Yes button and the plain back path of mode 0
 * finish the activity. The private extensions below read the order ViewModel's state, the dialog
 * analytics and the string manager from the activity.
 */
package unnamed

import com.pyaterochka.client.R
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.main.getMainActivityAnalytics

class MainActivityCallback(private val activity: MainActivityV2, private val mode: Int) : (Any?) -> Unit {

    override fun invoke(obj: Any?) {
        when (mode) {
            0 -> {
                val event = obj as androidx.activity.OnBackPressedCallback
                // Away from both order tabs, back only returns to the order tab and leaves the
                // activity open; a later back press from there reaches the checks below.
                if (activity.binding.bottomNavigation.selectedItemId != activity.orderTabId && activity.binding.bottomNavigation.selectedItemId != activity.orderPreparationTabId) {
                    activity.selectOrderTab(null)
                    return
                }
                // Throws ClassCastException unless stateHolder is an OrderStateStoreImpl.
                val state = (activity.getMainPresenter().stateHolder as MutableStateFlowHolder).currentState()
                // The size check must come first so the indexing cannot fail. Only when both first
                // points are set does back ask for confirmation; for example [A, null] or a single
                // point skips the dialog, logs bMainBack and closes the activity.
                if (state.routePoints.size >= 2 && state.routePoints[0] != null && state.routePoints[1] != null) {
                    val analytics = activity.getMainActivityAnalytics()
                    analytics.tracker.track(
                        AnalyticsEvent(
                            4,
                            "wClose",
                            HashCombiner.singleEntryMap(
                                "uid",
                                (analytics.uidProvider as BindingProvider).getGuid()
                            )
                        )
                    )
                    // The mode-2 callback receives the dialog's builder and sets its message and
                    // buttons; wClose is tracked before the dialog is created and wNotification
                    // after it.
                    val dialog = DialogFactory.create(MainActivityCallback(activity, 2))
                    activity.activityDelegate.tracker.track(
                        AnalyticsEvent(
                            4,
                            "wNotification",
                            mapOf(
                                Pair(
                                    "code",
                                    "confirm_close_app"
                                ), Pair("channel", "LocalDialog")
                            )
                        )
                    )
                    ColorUtils.show(activity, dialog, "ACTIVITY_DIALOG_TAG")
                    return
                }
                activity.getMainActivityAnalytics().tracker.track(AnalyticsEvent(
                    6,
                    "bMainBack",
                    null as Map<String, Any?>?
                ))
                activity.finish()
            }

            1 -> {
                val error = obj as Throwable?
                activity.selectOrderTab(null)
            }

            2 -> {
                val builder = obj as AlertDialogBuilder2
                builder.setMessage(activity.getResourceProvider().getString(R.string.filled_addresses_dialog_message))
                val actions = builder.actions
                // No gets listener kind 0, which does nothing; Yes gets kind 1, which finishes the
                // activity.
                AlertDialogActions.setNegativeButton(actions, activity.getResourceProvider().getString(R.string.No), DialogButtonListener(activity, 0), 2)
                AlertDialogActions.setPositiveButton(
                    actions,
                    activity.getResourceProvider().getString(R.string.Yes),
                    DialogButtonListener(activity, 1),
                    2
                )
            }
            else -> {
                val builder = obj as SnackDatasetBuilder
                builder.message = activity.getResourceProvider().getString(R.string.ProgramErrorMsg)
                // Try again runs a StartupCoroutine in mode 1, passing it the value the button
                // lambda receives.
                builder.setButton(
                    activity.getResourceProvider().getString(R.string.try_again),
                    { StartupCoroutine(activity, null, 1).invoke(it) }
                )
            }
        }
    }
}

/** The main screen's order draft (the order panel's flow, OrderViewModel3.orderFlow): its state holds the route points. */
internal fun MainActivityV2.getMainPresenter() = androidx.lifecycle.ViewModelProvider(this)[OrderViewModel3::class.java].orderFlow!!

private typealias MutableStateFlowHolder = OrderStateStoreImpl

private fun OrderStateStoreImpl.currentState() = state.value

/** The screen's dialog analytics (wNotification, channel LocalDialog). */
private val MainActivityV2.activityDelegate get() = defaultDialogAnalytics

private fun MainActivityV2.getResourceProvider() = stringManager

/** The close dialog's buttons: 0 No (the dialog just closes), 1 Yes (the app closes). */
private class DialogButtonListener(private val activity: MainActivityV2, private val kind: Int) : () -> Any? {
    /**
     * Any kind other than 1 returns Unit and takes no action.
     */
    override fun invoke(): Any? = if (kind == 1) activity.finish() else Unit
}
