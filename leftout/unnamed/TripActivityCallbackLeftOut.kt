/*
 * TripActivityCallback's indices that no file constructs (it is built only as 6, by TripClickListener)
 * and whose names exist nowhere in the tree (lead's DECISION 2), moved here verbatim so the rest
 * compiles: the trip screen's panels and dialogs over DialogButtonAction, ClickCallback,
 * ToggleClickCallback, WaitingClickCallback, ProfileClickCallback, ShowMessageCallback,
 * ListDiffCallback, RouteAdapter2, StatusInfo, PropertyFactory, SendMessageJob, DeepLinkNavigator,
 * DescriptorResolver, RideRequest, EditTextPaper and TripActivity members nothing declares (panelTracker, offersAdapter,
 * loadingOverlay, panelFragmentManager, updateButtons, hide*Panel, reviewLauncher ...). In
 * TripActivityCallback these indices reach the `else`. Left out of the build (see the README's list
 * of pending files). (Index 18, the call methods panel, went back in s12; 9 the remaining route,
 * 16 the message dialog and 22 the edit panel in s19/login.)
 */
package unnamed

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.priravik.priravik.feature.photo.ViewPhotoActivity
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.call.CallMethodsPanel
import com.priravik.priravik.feature.trip.review.ReviewTripActivity
import com.priravik.priravik.struct.StatusInfo

internal class TripActivityCallbackLeftOut(
    val activity: TripActivity,
    val index: Int
) {
    fun invoke(o: Any?) {
        val host = activity
        when (index) {
            0 -> {
                // Builds the content of the add-time dialog that index 23 shows. The dialog is not
                // cancelable, so the user has to pick one of the two buttons.
                val builder = o as AlertDialogBuilder2
                builder.setMessage(host.stringManager.getString(com.pyaterochka.client.R.string.driver_not_found))
                builder.options.cancelable = false
                val actions = builder.actions
                val title = host.stringManager.getString(com.pyaterochka.client.R.string.cancel_order)
                AlertDialogActions.addNegativeButton(actions, title, DialogButtonAction(host, 3), 2)
                val title1 = host.stringManager.getString(com.pyaterochka.client.R.string.continue_btn)
                AlertDialogActions.addPositiveButton(actions, title1, DialogButtonAction(host, 4), 2)
            }

            1 -> {
                val show = o as Boolean
                if (show) {
                    val binding = host.binding
                    // Clearing the container first keeps only one panel in it at a time.
                    binding.panelContainer.removeAllViews()
                    val tracker = host.panelTracker()
                    // The enabled flag makes this event one-shot. It is cleared before tracking,
                    // so repeated shows do not track again until something sets it back. Note that
                    // this check wants the tracker inactive, while indices 23, 25 and 26 want it
                    // active.
                    if (tracker.enabled && !tracker.isActive()) {
                        tracker.enabled = false
                        val analytics = tracker.analytics
                        val user = tracker.user
                        // A missing user sends empty strings for both "uid" and "o_id" rather than
                        // leaving the keys out.
                        val uid: String? = (if (user == null) null else user.uid)
                        val uidValue = uid ?: ""
                        val uidPair = Pair("uid", uidValue)
                        val currentUser = tracker.user
                        val orderId: String? = if (currentUser == null) null else currentUser.id.toString()
                        val orderIdValue = orderId ?: ""
                        val map = mapOf(uidPair, Pair("o_id", orderIdValue))
                        analytics.track(AnalyticsEvent(4, "wRating", map))
                    }
                    val inflater = LayoutInflater.from(host)
                    val tripBinding = host.binding
                    // With attachToRoot true the layout is added to panelContainer at once, so no
                    // addView follows. The call also returns panelContainer itself, so the lookups
                    // below search the whole container.
                    host.reviewPanel = inflater.inflate(
                        com.pyaterochka.client.R.layout.fragment_review_panel,
                        tripBinding.panelContainer,
                        true
                    ) as ViewGroup
                    val view: View? =
                        host.reviewPanel?.findViewById(com.pyaterochka.client.R.id.review_panel)
                    // Theme colour for dialog panels, 0 when the attribute is not a colour
                    val backgroundColor = try {
                        val value = TypedValue()
                        var theme = host.theme
                        theme?.resolveAttribute(
                            com.pyaterochka.client.R.attr.BackgroundDialogPanel,
                            value,
                            true
                        )
                        // TypedValue types 28..31 are the colour-int range
                        // (TYPE_FIRST_COLOR_INT..TYPE_LAST_COLOR_INT). Only then is data an ARGB
                        // colour; a reference or any other type gives 0.
                        if (value.type < 28 || value.type > 31) {
                            0
                        } else {
                            value.data
                        }
                    } catch (throwable: Throwable) {
                        0
                    }
                    ViewUtils.applyBackgroundColor(view, backgroundColor)
                    val panel = host.reviewPanel
                    panel?.setOnClickListener(ClickCallback(host, 11))
                    val positivePanel = host.reviewPanel
                    if (positivePanel != null) {
                        val positiveButton =
                            positivePanel.findViewById<ImageView>(com.pyaterochka.client.R.id.positive_button)
                        val toggleClickCallback = ToggleClickCallback(
                            host,
                            true,
                            1
                        )
                        // Both thumbs use the same callback class; the boolean tells them apart,
                        // true for positive and false for negative.
                        positiveButton?.setOnClickListener(toggleClickCallback)
                    }
                    val negativePanel = host.reviewPanel
                    if (negativePanel != null) {
                        val negativeButton =
                            negativePanel.findViewById<ImageView>(com.pyaterochka.client.R.id.negative_button)
                        val toggleClickCallback2 = ToggleClickCallback(
                            host,
                            false,
                            1
                        )
                        negativeButton?.setOnClickListener(toggleClickCallback2)
                    }
                } else if (host.reviewPanel != null) {
                    val binding = host.binding
                    binding.panelContainer.removeAllViews()
                    host.reviewPanel = null
                    // The view model is told only after the panel is detached and its reference is
                    // cleared.
                    host.viewModel.onReviewPanelHidden(host)
                }
            }

            2 -> {
                val clickedView = o as View
                val viewModel = host.viewModel
                val driver = viewModel.tripRepository.getDriver()
                // A photo opens only when both a driver and a photo URL exist; a null title is
                // sent as an empty string.
                if (driver != null) {
                    val photoUrl = driver.getPhotoUrl()
                    if (photoUrl != null) {
                        val openPhotoEvent = viewModel.openPhotoEvent
                        val title = viewModel.tripRepository.getPhotoTitle()
                        val titleValue = title ?: ""
                        val photoPair = Pair(photoUrl, titleValue)
                        openPhotoEvent.send(photoPair)
                    }
                }
            }

            5 -> {
                val list = o as List<*>
                val empty = list.isEmpty()
                val binding = host.binding
                binding.offersTitle.text = host.stringManager.getString(
                    if (empty) com.pyaterochka.client.R.string.offers_empty else com.pyaterochka.client.R.string.offers_not_empty
                )
                val adapter = host.offersAdapter
                if (adapter != null) {
                    // Switching between an empty and a non-empty list needs a full refresh
                    val refreshAll =
                        (if (adapter.items.size != 0 || list.isEmpty()) (if (adapter.items.size == 0 || !list.isEmpty()) 0 else 1) else 1)
                    // The old list has to be captured before items is replaced, or the diff would
                    // compare the new list with itself.
                    val oldItems = adapter.items
                    val diff = androidx.recyclerview.widget.DiffUtil.calculateDiff(ListDiffCallback(oldItems, list, 0), true)
                    // items is swapped before dispatching, so the adapter already holds the new
                    // list when it gets the change notifications.
                    adapter.items = list
                    diff.dispatchUpdatesTo(RouteAdapter2(adapter, 4))
                    // The full refresh runs after the diff, on top of the per-item updates.
                    if (refreshAll != 0) {
                        adapter.refresh()
                    }
                }
            }

            7 -> {
                val pair = o as Pair<*, *>
                val status = pair.first as StatusInfo?
                val booleanValue = pair.second as Boolean
                if (status != null) {
                    // With no status, a fixed fallback action runs instead, and the boolean is
                    // ignored.
                    host.runWhenReady(com.appsflyer.a(status, booleanValue, host))
                } else {
                    host.runWhenReady(TripActivityCallback3(host, 4))
                }
            }

            8 -> {
                val loading = o as Boolean
                val overlay = host.loadingOverlay.value as LoadingOverlay
                overlay.setLoading(host.binding.loadingContainer, loading)
            }

            10 -> {
                val message = o as String
                // Blank or whitespace-only messages are never sent.
                if (!message.isBlank()) {
                    val viewModel = host.viewModel
                    CoroutineLauncher.launch(viewModel, null, null, SendMessageJob(viewModel, message, null), 3)
                }
            }

            13 -> {
                val result = o as ErrorResult?
                val binding = host.binding
                // The progress view is hidden before branching, so it goes away for every result,
                // including null.
                binding.actionProgress.visibility = 8
                when (if (result == null) null else result.getType()) {
                    null -> {
                        // A null result and any type other than MESSAGE or LINK take the same
                        // fallback.
                        host.runWhenReady(TripActivityCallback3(host, 0))
                    }

                    ErrorResult.Type.MESSAGE -> {
                        host.runWhenReady(TripActivityCallback2(host, 29))
                    }

                    ErrorResult.Type.LINK -> {
                        val link = result!!.getLink()
                        // A null link is passed as an empty string.
                        DeepLinkNavigator.open(host, link ?: "", (host.appInfo() as AndroidAppInfo).getScheme())
                    }

                    else -> {
                        host.runWhenReady(TripActivityCallback3(host, 0))
                    }
                }
            }

            17 -> {
                val message = o as String?
                if (host.isAlternativeLayout()) {
                    val binding = host.binding
                    binding.alternativeActionButton.isEnabled = true
                } else {
                    val binding = host.binding
                    binding.actionButton.isEnabled = true
                }
                // The message is shown only when it is non-null and non-blank.
                if (message != null && !message.isBlank()) {
                    host.runWhenReady(ShowMessageCallback(message, 1))
                }
            }

            20 -> {
                val pair = o as Pair<*, *>
                host.updateButtons(pair.first as Boolean, pair.second as Boolean)
            }

            23 -> {
                val show = o as Boolean
                if (!show) {
                    // On hide, a dialog is dismissed only while the add-time dialog is reported
                    // shown.
                    if (host.isDialogShown("ADD_TIME_DIALOG_TAG")) {
                        host.dismissDialog("ACTIVITY_DIALOG_TAG")
                    }
                } else {
                    // The shown-check stops a second add-time dialog from stacking when true
                    // arrives again.
                    if (!host.isDialogShown("ADD_TIME_DIALOG_TAG")) {
                        val tracker = host.panelTracker()
                        // This is a one-shot event; the flag is cleared before tracking, and it
                        // fires only while the tracker is active.
                        if (tracker.showCancelDialog && tracker.isActive()) {
                            tracker.showCancelDialog = false
                            val analytics = tracker.analytics
                            val user = tracker.user
                            val uid = user?.uid
                            val map =
                                HashCombiner.singleEntryMap("uid", uid ?: "")
                            analytics.track(AnalyticsEvent(4, "wAddTime", map))
                        }
                        ColorUtils.showDialog(
                            host,
                            DialogFactory.createAddTimeDialog(TripActivityCallback(host, 0)),
                            "ADD_TIME_DIALOG_TAG"
                        )
                    }
                }
            }

            24 -> {
                val pair = o as Pair<*, *>
                val show = pair.first as Boolean
                val label = pair.second as String?
                if (show) {
                    val binding = host.binding
                    binding.panelContainer.removeAllViews()
                    val inflater = LayoutInflater.from(host)
                    val tripBinding = host.binding
                    // This inflates with attachToRoot false, so the panel is configured first and
                    // added to the container further down.
                    host.waitingPanel = inflater.inflate(
                        com.pyaterochka.client.R.layout.fragment_wating_panel,
                        tripBinding.panelContainer,
                        false
                    ) as ViewGroup
                    val view: View? =
                        host.waitingPanel?.findViewById(com.pyaterochka.client.R.id.waiting_panel)
                    val backgroundColor = try {
                        val value = TypedValue()
                        var theme = host.theme
                        theme?.resolveAttribute(
                            com.pyaterochka.client.R.attr.BackgroundDialogPanel,
                            value,
                            true
                        )
                        if (value.type < 28 || value.type > 31) {
                            0
                        } else {
                            value.data
                        }
                    } catch (throwable: Throwable) {
                        0
                    }
                    ViewUtils.applyBackgroundColor(view, backgroundColor)
                    val panel = host.waitingPanel
                    panel?.setOnClickListener(WaitingClickCallback(host, label, 1))
                    val labelView: View? =
                        host.waitingPanel?.findViewById(com.pyaterochka.client.R.id.waiting_label)
                    (labelView as TextView?)?.text = label
                    val containerBinding = host.binding
                    containerBinding.panelContainer.addView(host.waitingPanel)
                    val tracker = host.panelTracker()
                    if (tracker.trackEvents) {
                        tracker.trackEvents = false
                        // The label is stored before the event is sent. A null label is tracked
                        // with the name "".
                        tracker.pendingDialogCode = label
                        val analytics = tracker.analytics
                        val name = label ?: ""
                        val map =
                            HashCombiner.singleEntryMap("name", name)
                        analytics.track(AnalyticsEvent(4, "wDialogStatus", map))
                    }
                } else {
                    // False delegates the teardown to the activity instead of clearing the
                    // container here.
                    host.hideWaitingPanel()
                }
            }

            25 -> {
                val show = o as Boolean
                if (show) {
                    val binding = host.binding
                    binding.panelContainer.removeAllViews()
                    val inflater = LayoutInflater.from(host)
                    val tripBinding = host.binding
                    // Unlike the review panel, this one is inflated detached and added only after
                    // its buttons are wired.
                    host.destinationPanel = inflater.inflate(
                        com.pyaterochka.client.R.layout.fragment_dialog,
                        tripBinding.panelContainer,
                        false
                    ) as ViewGroup
                    val view: View? =
                        host.destinationPanel?.findViewById(com.pyaterochka.client.R.id.main_layout)
                    val backgroundColor = try {
                        val value = TypedValue()
                        var theme = host.theme
                        theme?.resolveAttribute(
                            com.pyaterochka.client.R.attr.BackgroundDialogPanel,
                            value,
                            true
                        )
                        if (value.type < 28 || value.type > 31) {
                            0
                        } else {
                            value.data
                        }
                    } catch (throwable: Throwable) {
                        0
                    }
                    ViewUtils.applyBackgroundColor(view, backgroundColor)
                    val panel = host.destinationPanel
                    panel?.setOnClickListener(ClickCallback(host, 1))
                    val messagePanel = host.destinationPanel
                    // The shared dialog layout is reused, and its message and buttons are filled
                    // in for the destination prompt.
                    messagePanel?.findViewById<TextView>(
                        com.pyaterochka.client.R.id.dialog_message
                    )?.setText(com.pyaterochka.client.R.string.add_destination_point_title)
                    val yesPanel = host.destinationPanel
                    val yesButton =
                        yesPanel?.findViewById<Button>(com.pyaterochka.client.R.id.btnYes)
                    yesButton?.text = host.stringManager.getString(com.pyaterochka.client.R.string.specify)
                    yesButton?.visibility = 0
                    yesButton?.setOnClickListener(ClickCallback(host, 2))
                    val noPanel = host.destinationPanel
                    val noButton =
                        noPanel?.findViewById<Button>(com.pyaterochka.client.R.id.btnNo)
                    noButton?.text = host.stringManager.getString(com.pyaterochka.client.R.string.no_thanks_button)
                    noButton?.visibility = 0
                    noButton?.setOnClickListener(ClickCallback(host, 3))
                    val containerBinding = host.binding
                    containerBinding.panelContainer.addView(host.destinationPanel)
                    val tracker = host.panelTracker()
                    // A one-shot event, sent only while the tracker is active.
                    if (tracker.showSpeedUpDialog && tracker.isActive()) {
                        tracker.showSpeedUpDialog = false
                        val analytics = tracker.analytics
                        val user = tracker.user
                        val uid = user?.uid
                        val map =
                            HashCombiner.singleEntryMap("uid", uid ?: "")
                        analytics.track(AnalyticsEvent(4, "wSpecifyPoint", map))
                    }
                } else {
                    host.hideDestinationPanel()
                }
            }

            26 -> {
                val state = o as AccountState?
                if (host.profilePanel == null && state != null) {
                    val binding = host.binding
                    binding.panelContainer.removeAllViews()
                    val inflater = LayoutInflater.from(host)
                    val tripBinding = host.binding
                    // attachToRoot true adds the layout at once, so no addView follows, as with
                    // the review panel.
                    host.profilePanel = inflater.inflate(
                        com.pyaterochka.client.R.layout.fragment_dialog,
                        tripBinding.panelContainer,
                        true
                    ) as ViewGroup
                    val panel = host.profilePanel
                    val view: View? = panel?.findViewById(com.pyaterochka.client.R.id.main_layout)
                    val backgroundColor = try {
                        val value = TypedValue()
                        var theme = host.theme
                        theme?.resolveAttribute(
                            com.pyaterochka.client.R.attr.BackgroundDialogPanel,
                            value,
                            true
                        )
                        if (value.type < 28 || value.type > 31) {
                            0
                        } else {
                            value.data
                        }
                    } catch (throwable: Throwable) {
                        0
                    }
                    ViewUtils.applyBackgroundColor(view, backgroundColor)
                    val messagePanel = host.profilePanel
                    messagePanel?.findViewById<TextView>(
                        com.pyaterochka.client.R.id.dialog_message
                    )?.let { textView ->
                        val message = state.message
                        val text =
                            if (message.isBlank()) {
                                host.stringManager.getString(com.pyaterochka.client.R.string.SpecifyProfileFields)
                            } else {
                                message
                            }
                        textView.text = text
                    }
                    val yesPanel = host.profilePanel
                    val yesButton =
                        yesPanel?.findViewById<Button>(com.pyaterochka.client.R.id.btnYes)
                    yesButton?.text = host.stringManager.getString(com.pyaterochka.client.R.string.specify)
                    yesButton?.visibility = 0
                    // Only the yes button is set up here; btnNo keeps whatever the layout gives
                    // it.
                    yesButton?.setOnClickListener(ProfileClickCallback(22, host, state))
                    val tracker = host.panelTracker()
                    // A one-shot event, sent only while the tracker is active.
                    if (tracker.showAlreadyLeaving && tracker.isActive()) {
                        tracker.showAlreadyLeaving = false
                        val analytics = tracker.analytics
                        val user = tracker.user
                        val uid = user?.uid
                        val map =
                            HashCombiner.singleEntryMap("uid", uid ?: "")
                        analytics.track(AnalyticsEvent(4, "wSpecifyProfile", map))
                    }
                }
            }

            27 -> {
                val pair = o as Pair<*, *>
                val tripId = (pair.first as Number).toLong()
                val like = pair.second as Boolean
                val launcher = host.reviewLauncher
                val tripIdValue = tripId
                val intent =
                    Intent(host, ReviewTripActivity::class.java).putExtra("extraTripId", tripIdValue)
                        .putExtra("extraLike", like)
                // Starting through the launcher sends the review result back to the activity's
                // registered handler.
                launcher.launch(intent)
            }

            28 -> {
                val values = o as ValueTriple
                val orderId = (values.first as Number).toLong()
                val status = values.second as String?
                val trackStatus = values.third as String?
                val tracker = host.panelTracker()
                val orderIdValue = orderId
                val analytics = tracker.analytics
                // Every value goes in as a string, and each null becomes an empty string, so the
                // event always carries all five keys.
                val orderPair = Pair("oid", orderIdValue.toString())
                val statusValue = status ?: ""
                val statusPair = Pair("status", statusValue)
                val trackStatusValue = trackStatus ?: ""
                val trackStatusPair = Pair("statusFromTrack", trackStatusValue)
                val netType = DescriptorResolver.getNetworkType(host)
                val netTypeValue = netType ?: ""
                val netTypePair = Pair("net_type", netTypeValue)
                val user = tracker.user
                val uid = user?.uid
                val uidValue = uid ?: ""
                val uidPair = Pair("uid", uidValue)
                val map = mapOf(orderPair, statusPair, trackStatusPair, netTypePair, uidPair)
                analytics.track(AnalyticsEvent(4, "StatusCodeMismatch", map))
            }

            15 -> {
                val request = o as RideRequest
                CoroutineLauncher.launch(host, null, null, TripSuspendTask(host, request, null, 23), 3)
            }

            21 -> {
                val pair = o as Pair<*, *>
                val first = pair.first as String
                val second = pair.second as String
                host.runWhenReady(DispatchLambda(first, host, second, 18))
            }
            else -> Unit
        }
    }
}
