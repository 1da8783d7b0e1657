/*
 * Routes each TripActivity observer event to one screen reaction, chosen by index: it fills dialog
 * and snackbar builders, swaps panels inside binding.panelContainer, toggles views, starts
 * activities and sends analytics. The private extensions below supply the branches' pieces: panel
 * removal, click listeners, PanelTracker's one-shot flags over the trip's event logger, the
 * deferred runWhenReady overloads, the chat-send job and the offers diff. The panel fields
 * (reviewPanel, waitingPanel, destinationPanel, profilePanel) and panelContainer are shared state.
 * Each branch that shows a panel first empties the container. Branch 23 builds its add-time dialog
 * with a new TripActivityCallback of index 0, and branch 0 then fills that dialog's builder.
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
import unnamed.AppInfoProvider as AndroidAppInfo

/**
 * Observer callbacks of [TripActivity]; [index] selects which one runs.
 */
class TripActivityCallback(
    val activity: TripActivity,
    val index: Int
) : Function1<Any?, Unit> {
    /**
     * Each index expects its own payload type and casts o without checking, so a mismatched
     * payload throws ClassCastException. Any other index (those in TripActivityCallbackLeftOut.kt too) falls to the last branch.
     */
    override fun invoke(o: Any?) {
        val host = activity
        when (index) {

            0 -> {
                // Branch 0 fills the alert builder that DialogFactory.createAddTimeDialog receives
                // from branch 23. The negative action (kind 3) is a lambda that calls
                // openCancelReasons(). The positive action (kind 4) is a lambda whose if has no
                // matching case, so pressing it runs nothing of its own.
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
                // Branch 1 takes a Boolean. True rebuilds the review panel; false tears it down,
                // but only if a review panel reference exists, so a repeated false does nothing.
                val show = o as Boolean
                if (show) {
                    val binding = host.binding
                    // Removes whatever panel the container holds, so the review panel is not
                    // stacked over the waiting, destination or profile panel.
                    binding.panelContainer.removeAllViews()
                    val tracker = host.panelTracker()
                    // The wRating event is one-shot. It is sent only while the logger's enabled
                    // flag is set and the logger is not active, and the flag is then cleared so
                    // showing the panel again sends nothing.
                    if (tracker.enabled && !tracker.isActive()) {
                        tracker.enabled = false
                        val analytics = tracker.analytics
                        val user = tracker.user
                        // Both the uid and o_id values are read from tracker.user; with a null
                        // user both keys carry "", giving {uid="", o_id=""}.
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
                    // With attachToRoot true, inflate adds the layout to panelContainer and
                    // returns panelContainer itself. So reviewPanel refers to the container, and
                    // the lookups and listener below go through it.
                    host.reviewPanel = inflater.inflate(
                        com.pyaterochka.client.R.layout.fragment_review_panel,
                        tripBinding.panelContainer,
                        true
                    ) as ViewGroup
                    // A missing review_panel id yields null, which is passed on to
                    // applyBackgroundColor unchanged.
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
                        // The TypedValue types 28 to 31 are TYPE_FIRST_COLOR_INT to
                        // TYPE_LAST_COLOR_INT. Because resolveRefs is true, a reference to a
                        // colour is followed. For example, an attribute resolving to the int
                        // colour 0xFF202020 (type 28) returns that data, while a dimension or an
                        // unresolved attribute (type stays 0 when the theme is null) returns 0.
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
                    // Setting a listener makes the view clickable, so taps on the panel are
                    // consumed here, although ClickCallback kind 11 runs no action.
                    panel?.setOnClickListener(ClickCallback(host, 11))
                    val positivePanel = host.reviewPanel
                    if (positivePanel != null) {
                        val positiveButton =
                            positivePanel.findViewById<ImageView>(com.pyaterochka.client.R.id.positive_button)
                        // The positive thumb calls viewModel.review(2, true) and the negative one
                        // below calls review(2, false); the trailing 1 only reaches the helper's
                        // kind parameter.
                        val toggleClickCallback = ToggleClickCallback(
                            host,
                            true,
                            1
                        )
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
                    // Clears every child of the container, not just the review panel. The view
                    // model's visibility state is then set to false through onReviewPanelHidden.
                    val binding = host.binding
                    binding.panelContainer.removeAllViews()
                    host.reviewPanel = null
                    host.viewModel.onReviewPanelHidden(host)
                }
            }

            3 -> {
                val builder = o as SnackDatasetBuilder
                // Branches 3, 4, 11 and 12 all do the same thing: they put the generic error
                // string into the snackbar builder they are given.
                builder.message = host.stringManager.getString(com.pyaterochka.client.R.string.ProgramErrorMsg)
            }

            4 -> {
                val builder = o as SnackDatasetBuilder
                builder.message = host.stringManager.getString(com.pyaterochka.client.R.string.ProgramErrorMsg)
            }

            6 -> {
                // Branch 6 shows the retry button (0 is VISIBLE) and makes the loading view
                // INVISIBLE (4), which hides it but keeps its layout space. The throwable's
                // contents are not read.
                val error = o as Throwable
                val binding = host.binding
                binding.retryButton.visibility = 0
                val tripBinding = host.binding
                tripBinding.loadingView.visibility = 4
            }

            9 -> {
                val pair = o as Pair<*, *>
                // Branch 9 takes Pair(seconds, number), and both values are read through Number,
                // so any numeric boxing works.
                val intValue = (pair.first as Number).toInt()
                val doubleValue = (pair.second as Number).toDouble()
                // The route info shows only when the time is non-zero and the second value is not
                // below 0.01f. For example, (0, 3.2) and (540, 0.005) both hide it (8 is GONE),
                // while (540, 3.2) shows formatDuration(540) together with 3.2. The float 0.01f
                // widens to slightly under 0.01, so a value of exactly 0.01 passes.
                if (intValue != 0 && !(doubleValue < 0.01f)) {
                    val binding = host.binding
                    binding.remainingRouteInfo.visibility = 0
                    val tripBinding = host.binding
                    tripBinding.remainingRouteInfo.text = host.stringManager.getFormattedString(
                        com.pyaterochka.client.R.string.RemainingRouteInfo,
                        PropertyFactory.formatTime(intValue, host),
                        doubleValue
                    )
                } else {
                    val binding = host.binding
                    binding.remainingRouteInfo.visibility = 8
                }
            }

            11 -> {
                val builder = o as SnackDatasetBuilder
                builder.message = host.stringManager.getString(com.pyaterochka.client.R.string.ProgramErrorMsg)
            }

            12 -> {
                val builder = o as SnackDatasetBuilder
                builder.message = host.stringManager.getString(com.pyaterochka.client.R.string.ProgramErrorMsg)
            }

            13 -> {
                // Branch 13 first hides actionProgress, whatever the result. A null result and a
                // result with a null type both make the when subject null, and that case shows the
                // TripActivityCallback3 kind 0 snackbar.
                val result = o as ErrorResult?
                val binding = host.binding
                binding.actionProgress.visibility = 8
                when (if (result == null) null else result.getType()) {
                    null -> {
                        host.runWhenReady(TripActivityCallback3(host, 0))
                    }

                    ErrorResult.Type.MESSAGE -> {
                        host.runWhenReady(TripActivityCallback2(host, 29))
                    }

                    ErrorResult.Type.LINK -> {
                        // result cannot be null here, because a null result makes the subject
                        // null. A null link is passed on as "".
                        val link = result!!.getLink()
                        DeepLinkNavigator.open(host, link ?: "", host.appInfo().getScheme())
                    }

                    else -> {
                        host.runWhenReady(TripActivityCallback3(host, 0))
                    }
                }
            }

            14 -> {
                // Branch 14 expects Pair(url, title?), which is the shape branch 2 sends to
                // openPhotoEvent. The title may be null and is still put as a String extra.
                val pair = o as Pair<*, *>
                val photoUrl = pair.first as String
                val title = pair.second as String?
                val binding = host.binding
                val pairs = arrayOfNulls<android.util.Pair<View, String>>(1)
                val photoView = binding.driverPhoto
                // The view's transitionName and the name in the pair are the same string, which
                // lets makeSceneTransitionAnimation pair driverPhoto with the shared element it
                // animates.
                photoView.transitionName = "view_photo_view_transition"
                pairs[0] = android.util.Pair.create(
                    photoView,
                    "view_photo_view_transition"
                )
                val options =
                    ActivityOptions.makeSceneTransitionAnimation(host, *pairs)
                val intent = Intent(host, ViewPhotoActivity::class.java)
                intent.putExtra("extra_photo_source_url", photoUrl)
                intent.putExtra("extra_title", title)
                host.startActivity(intent, options?.toBundle())
            }

            16 -> {
                // Branch 16 shows a message dialog tagged ACTIVITY_DIALOG_TAG. A null message
                // falls back to the generic error string, and the null action becomes an empty
                // lambda inside createMessageDialog.
                val message = o as String?
                ColorUtils.showDialog(
                    host,
                    TextFormatter.createMessageDialog(
                        host,
                        message ?: host.stringManager.getString(com.pyaterochka.client.R.string.ProgramErrorMsg),
                        null,
                        6
                    ),
                    "ACTIVITY_DIALOG_TAG"
                )
            }

            18 -> {
                // Branch 18 takes ValueTriple(rideId, forFeedback, sos). Feedback takes precedence
                // over sos, and driver is the default: (42, false, true) gives "sos", and (42,
                // true, true) gives "feedback".
                val values = o as ValueTriple
                val rideId = (values.first as Number).toLong()
                val forFeedback = values.second as Boolean
                val sos = values.third as Boolean
                val place =
                    if (forFeedback) "feedback" else if (sos) "sos" else "driver"
                val panel = CallMethodsPanel()
                // The activity is set as the panel's callback, so the call-methods panel reports
                // back to the trip screen. The add_ticket argument is always false from here.
                panel.callback = host
                val bundle = Bundle()
                bundle.putLong("ride_id", rideId)
                bundle.putString("call_methods_fragment_place", place)
                bundle.putBoolean("call_methods_fragment_for_feedback", forFeedback)
                bundle.putBoolean("call_methods_fragment_add_ticket", false)
                panel.arguments = bundle
                host.showPanel(host.panelFragmentManager(), panel, "call_methods")
            }

            19 -> {
                val unit: Unit = o as Unit
                val binding = host.binding
                // Branch 19 replays a tap on retry only while the button is VISIBLE (0), which is
                // the state branch 6 leaves it in; otherwise it does nothing.
                if (binding.retryButton.visibility == 0) {
                    val tripBinding = host.binding
                    tripBinding.retryButton.callOnClick()
                }
            }

            22 -> {
                val data = o as EditTemplatePanelData
                val comment = data.comment
                val otherPhone = data.otherPhone
                val optionsList = data.optionsList
                val deliveryInfo = data.deliveryInfo
                this.activity.showEditTemplatePanel(null, comment, otherPhone, optionsList, deliveryInfo)
            }

            23 -> {
                // Branch 23 takes a Boolean. False dismisses the add-time dialog if it is shown.
                // True shows it only when it is not already up, so repeated true events never
                // stack two dialogs under the same tag.
                val show = o as Boolean
                if (!show) {
                    if (host.isDialogShown("ADD_TIME_DIALOG_TAG")) {
                        host.dismissDialog("ADD_TIME_DIALOG_TAG")
                    }
                } else {
                    if (!host.isDialogShown("ADD_TIME_DIALOG_TAG")) {
                        val tracker = host.panelTracker()
                        // wAddTime is one-shot. It is sent only while showCancelDialog is set and
                        // the logger is active, and the flag is cleared before the event goes out.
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
                // Branch 24 takes Pair(show, label?). Unlike branch 1, it inflates without
                // attaching, so waitingPanel is the panel's own root and is added to the container
                // explicitly below.
                val pair = o as Pair<*, *>
                val show = pair.first as Boolean
                val label = pair.second as String?
                if (show) {
                    val binding = host.binding
                    binding.panelContainer.removeAllViews()
                    val inflater = LayoutInflater.from(host)
                    val tripBinding = host.binding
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
                    // A tap on the waiting panel shows its label in a snackbar through
                    // MessageCallback.
                    panel?.setOnClickListener(WaitingClickCallback(host, label, 1))
                    // If waiting_label is absent, the safe cast leaves the label unset instead of
                    // throwing.
                    val labelView: View? =
                        host.waitingPanel?.findViewById(com.pyaterochka.client.R.id.waiting_label)
                    (labelView as TextView?)?.text = label
                    val containerBinding = host.binding
                    containerBinding.panelContainer.addView(host.waitingPanel)
                    val tracker = host.panelTracker()
                    // wDialogStatus is one-shot on trackEvents. The label is stored as
                    // pendingDialogCode (PanelTracker stores null as ""), and the event's name is
                    // "" for a null label.
                    if (tracker.trackEvents) {
                        tracker.trackEvents = false
                        tracker.pendingDialogCode = label
                        val analytics = tracker.analytics
                        val name = label ?: ""
                        val map =
                            HashCombiner.singleEntryMap("name", name)
                        analytics.track(AnalyticsEvent(4, "wDialogStatus", map))
                    }
                } else {
                    // On hide, only the waiting panel is removed and its field is cleared; other
                    // children of the container stay.
                    host.hideWaitingPanel()
                }
            }

            25 -> {
                // Branch 25 builds the destination prompt from the generic dialog layout. Yes
                // (ClickCallback 2) opens the edit-trip screen, and No (ClickCallback 3) removes
                // this panel.
                val show = o as Boolean
                if (show) {
                    val binding = host.binding
                    binding.panelContainer.removeAllViews()
                    val inflater = LayoutInflater.from(host)
                    val tripBinding = host.binding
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
                    // wSpecifyPoint fires once, while showSpeedUpDialog is set and the logger is
                    // active.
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
                // Branch 26 builds the profile prompt only when none exists and the state is
                // non-null. Because profilePanel is set to the container (attachToRoot is true),
                // later events cannot rebuild it until that field is cleared. A null state changes
                // nothing.
                val state = o as AccountState?
                if (host.profilePanel == null && state != null) {
                    val binding = host.binding
                    binding.panelContainer.removeAllViews()
                    val inflater = LayoutInflater.from(host)
                    val tripBinding = host.binding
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
                        // A blank or whitespace-only title falls back to the SpecifyProfileFields
                        // string.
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
                    // The Yes button starts RequiredProfileActivity with this state converted for
                    // its EXTRA_INFO extra.
                    yesButton?.setOnClickListener(ProfileClickCallback(22, host, state))
                    val tracker = host.panelTracker()
                    // wSpecifyProfile is one-shot on showAlreadyLeaving and requires an active
                    // logger.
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
                // Branch 27 takes Pair(tripId, like). ReviewStarter starts the review screen with
                // a plain startActivity, so no result comes back to this screen.
                val tripId = (pair.first as Number).toLong()
                val like = pair.second as Boolean
                val launcher = host.reviewLauncher
                val tripIdValue = tripId
                val intent =
                    Intent(host, ReviewTripActivity::class.java).putExtra("extraTripId", tripIdValue)
                        .putExtra("extraLike", like)
                launcher.launch(intent)
            }

            28 -> {
                val values = o as ValueTriple
                // Branch 28 sends StatusCodeMismatch with five keys, and every null becomes "".
                // For example, (1001, "accepted", null) on Wi-Fi gives oid="1001",
                // status="accepted", statusFromTrack="", net_type="wifi", plus the uid.
                val orderId = (values.first as Number).toLong()
                val status = values.second as String?
                val trackStatus = values.third as String?
                val tracker = host.panelTracker()
                val orderIdValue = orderId
                val analytics = tracker.analytics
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

            8 -> {
                val loading = o as Boolean
                // loadingOverlay is lazyOf(LoadingOverlay), so this cast always finds the object.
                // Branch 8 then shows loadingContainer when the payload is true and sets it GONE
                // when false.
                val overlay = host.loadingOverlay.value as LoadingOverlay
                overlay.setLoading(host.binding.loadingContainer, loading)
            }

            15 -> {
                val request = o as RideRequest
                // Branch 15 passes the request to TripSuspendTask, launched through
                // CoroutineLauncher with the activity as the first argument.
                CoroutineLauncher.launch(host, null, null, TripSuspendTask(host, request, null, 23), 3)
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
                // A null or blank message only re-enables the button; a non-blank one is also
                // shown as a snackbar once the screen is ready.
                if (message != null && !message.isBlank()) {
                    host.runWhenReady(ShowMessageCallback(message, 1))
                }
            }

            20 -> {
                val pair = o as Pair<*, *>
                // Branch 20 takes Pair(showAction, showAlternative), and each flag sets its own
                // button's visibility independently.
                host.updateButtons(pair.first as Boolean, pair.second as Boolean)
            }

            5 -> {
                val list = o as List<*>
                // Branch 5 always updates the title from the new list's emptiness, even when no
                // adapter exists yet.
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
                    // The old items are captured before the assignment so the diff compares old
                    // against new. The adapter gets the new list before the updates are
                    // dispatched, so its notifications describe the list it now holds.
                    val oldItems = adapter.items
                    // Moves are detected (true). ListDiffCallback uses equality for both identity
                    // and contents, so an edited row is reported as a removal plus an insertion.
                    val diff = androidx.recyclerview.widget.DiffUtil.calculateDiff(ListDiffCallback(oldItems, list, 0), true)
                    adapter.items = list
                    diff.dispatchUpdatesTo(RouteAdapter2(adapter, 4))
                    if (refreshAll != 0) {
                        adapter.refresh()
                    }
                }
            }

            10 -> {
                val message = o as String
                // Branch 10 sends only non-blank text, through SendMessageJob launched in the view
                // model. Empty or whitespace-only text is dropped.
                if (!message.isBlank()) {
                    val viewModel = host.viewModel
                    CoroutineLauncher.launch(viewModel, null, null, SendMessageJob(viewModel, message, null), 3)
                }
            }

            2 -> {
                // Branch 2 does not read the tapped view. It sends Pair(url, title or "") on
                // openPhotoEvent only when a driver and a photo URL both exist.
                val clickedView = o as View
                val viewModel = host.viewModel
                val driver = viewModel.getDriver()
                if (driver != null) {
                    val photoUrl = driver.getPhotoUrl()
                    if (photoUrl != null) {
                        val openPhotoEvent = viewModel.openPhotoEvent
                        val title = viewModel.getPhotoTitle()
                        val titleValue = title ?: ""
                        val photoPair = Pair(photoUrl, titleValue)
                        openPhotoEvent.send(photoPair)
                    }
                }
            }

            7 -> {
                val pair = o as Pair<*, *>
                // Branch 7 takes Pair(StatusInfo?, Boolean). A null status is replaced by the
                // TripActivityCallback3 kind 4 filler.
                val status = pair.first as StatusInfo?
                val booleanValue = pair.second as Boolean
                if (status != null) {
                    host.runWhenReady(com.appsflyer.a(status, booleanValue, host))
                } else {
                    host.runWhenReady(TripActivityCallback3(host, 4))
                }
            }

            21 -> {
                val pair = o as Pair<*, *>
                // Branch 21 takes two non-null strings and hands them to DispatchLambda 18. Its
                // runWhenReady overload is the one at the end that builds the text-entry dialog.
                val first = pair.first as String
                val second = pair.second as String
                host.runWhenReady(DispatchLambda(first, host, second, 18))
            }
            else -> {
                // The fallback covers every index with no branch of its own. It needs a Unit
                // payload, and finish() runs only after that cast succeeds.
                val unit: Unit = o as Unit
                host.finish()
            }
        }
    }
}

// Index 2's names: the trip view model holds the followed order, so the driver and the photo's title the
// first commit read from its trip repository are that order's: its DriverPhoto block and the driver's name.
private fun OrderViewModel2.getDriver(): DriverPhoto? = currentOrder.driverPhoto
/**
 * The driver string of the current order becomes the photo title, and branch 2 replaces a null
 * with "".
 */
private fun OrderViewModel2.getPhotoTitle(): String? = currentOrder.driver
/**
 * A null source means branch 2 sends no photo event.
 */
private fun DriverPhoto.getPhotoUrl(): String? = source

// what indices 9, 16 and 22 read. 9's remaining time: the route's seconds as minutes (formatDuration,
// as RoutePointView shows them); 16's dialog: DialogFactory's message dialog (an OK that only closes it when no
// action is given); 22's template panel: the edit-trip screen, which reads the followed order itself.
private object PropertyFactory {
    /**
     * The seconds are passed to formatDuration unchanged, together with the activity as the
     * context.
     */
    fun formatTime(seconds: Int, context: android.content.Context) = com.priravik.tools.formatDuration(seconds, context)
}

/**
 * A null onOk is replaced by an empty lambda, so DialogFactory always receives a non-null action.
 */
private fun TextFormatter.Companion.createMessageDialog(context: android.content.Context, message: String, onOk: (() -> Unit)?, kind: Int) =
    DialogFactory.createMessageDialog(context, message, onOk ?: {}, kind)

private fun TripActivity.showEditTemplatePanel(name: String?, comment: String?, otherPhone: String?, options: List<Any?>, delivery: DeliveryInfo?) = openEditTrip()

// Indices 23-28: the trip's panels in panelContainer (TripActivity's waitingPanel, destinationPanel,
// profilePanel) and their one-shot events over the trip's OrderEventLogger.
private fun TripActivity.panelTracker() = PanelTracker(tripAnalytics)

/** The trip's OrderEventLogger as the panels use it; a null dialog code is kept as "". */
private class PanelTracker(private val logger: OrderEventLogger) {
    // Each property delegates to the logger's property reference, so reads and writes go straight
    // to the logger. Each panelTracker() call builds a fresh wrapper with no state of its own, and
    // a flag cleared through one wrapper stays cleared for the next.
    var showCancelDialog by logger::showCancelDialog
    var showSpeedUpDialog by logger::showSpeedUpDialog
    var showAlreadyLeaving by logger::showAlreadyLeaving
    var trackEvents by logger::trackEvents
    var enabled by logger::enabled
    // The getter returns the logger's value as stored; the setter converts a null to "".
    var pendingDialogCode: String?
        get() = logger.pendingDialogCode
        set(value) { logger.pendingDialogCode = value ?: "" }
    val analytics get() = logger.analytics
    val user get() = logger.user
    fun isActive() = logger.isActive()
}

/**
 * Nothing happens when no fragment has the tag or when it is not a DialogFragment.
 * dismissAllowingStateLoss lets the dismissal go through even after the activity has saved its
 * state.
 */
private fun TripActivity.dismissDialog(tag: String) =
    (supportFragmentManager.findFragmentByTag(tag) as? androidx.fragment.app.DialogFragment)?.dismissAllowingStateLoss()

private fun TripActivity.hideWaitingPanel() {
    // removeView is a no-op if another branch's removeAllViews already took the panel out. The
    // field is cleared either way.
    waitingPanel?.let { binding.panelContainer.removeView(it) }
    waitingPanel = null
}

private fun TripActivity.hideDestinationPanel() {
    // This is the same removal as for the waiting panel: only the destination panel leaves, and
    // its reference is cleared.
    destinationPanel?.let { binding.panelContainer.removeView(it) }
    destinationPanel = null
}

/** A tap on the waiting panel shows its label in full. */
private fun WaitingClickCallback(activity: TripActivity, label: String?, kind: Int) =
    View.OnClickListener { activity.showSnackbar(MessageCallback(label, 0)) }

/** The panels' taps: 2 (specify) opens the trip's edit screen, 3 (no thanks) drops the destination panel; 1 and 11 (a panel itself) nothing. */
private fun ClickCallback(activity: TripActivity, kind: Int) = View.OnClickListener {
    when (kind) {
        2 -> activity.openEditTrip()
        // Kind 3 removes the destination panel, so a later branch-25 false finds nothing to
        // remove.
        3 -> activity.hideDestinationPanel()
    }
}

/** The profile panel's "specify": the required-profile screen for [state] (as the order panel opens it). */
private fun ProfileClickCallback(kind: Int, activity: TripActivity, state: AccountState) = View.OnClickListener {
    // The state is converted by toRequiredProfileInfo and passed under the EXTRA_INFO key.
    activity.startActivity(Intent(activity, com.priravik.priravik.feature.profile.required.RequiredProfileActivity::class.java).putExtra("EXTRA_INFO", toRequiredProfileInfo(state)))
}

/** Index 26's prompt: the required profile's title. */
private val AccountState.message get() = title

/** Index 27's review start: the review screen, started from the trip screen. */
private val TripActivity.reviewLauncher get() = ReviewStarter(this)

private class ReviewStarter(private val activity: TripActivity) {
    // Every reviewLauncher read creates a new starter; it holds only the activity and forwards to
    // startActivity.
    fun launch(intent: Intent) = activity.startActivity(intent)
}

/** Index 28's network type: "wifi", "mobile" or none (as the VoIP screen reports it). */
private fun DescriptorResolver.getNetworkType(context: android.content.Context): String? {
    // Returns null when the connectivity service is unavailable.
    val manager = context.getSystemService(android.net.ConnectivityManager::class.java) ?: return null
    // With no active network, the capabilities lookup gives null and so does the result. Any
    // transport other than Wi-Fi, such as cellular or ethernet, is reported as "mobile".
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return null
    return if (capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI)) "wifi" else "mobile"
}

/** Index 0's add-time dialog buttons: 3 cancels the order (the cancel reasons), 4 keeps searching (the dialog closes). */
private fun DialogButtonAction(activity: TripActivity, kind: Int): () -> Any? = { if (kind == 3) activity.openCancelReasons() }

/** Index 1's thumbs: like or dislike, as the trip screen's action buttons send them. */
private fun ToggleClickCallback(activity: TripActivity, positive: Boolean, kind: Int) =
    View.OnClickListener { activity.viewModel.review(2, positive) }

/** Index 1's hidden review panel: the view model's panel state follows. */
private fun OrderViewModel2.onReviewPanelHidden(activity: TripActivity) {
    // Writes only when the value is not already false. A null value counts as not false and is
    // overwritten, while a repeated false causes no extra write.
    if (reviewPanelVisible.value != false) reviewPanelVisible.value = false
}

/** Index 13's action result: a message, or an app link to open. */
class ErrorResult(private val type: Type?, private val link: String?) {
    /**
     * Branch 13 matches only these two types; a null type takes the same path as a null result.
     */
    enum class Type { MESSAGE, LINK }

    fun getType() = type

    fun getLink() = link
}

/** A snackbar filled by [fill] once the screen is started (indices 13 and 7's messages). */
private fun TripActivity.runWhenReady(fill: Function1<Any?, Any?>) = runWhenReady(Runnable { showSnackbar { fill(it) } })

private fun TripActivity.appInfo() = buildConfiguration

private fun AndroidAppInfo.getScheme() = linkScheme

/** Index 13's link: the app's own deep link under its scheme, opened in this app. */
private fun DeepLinkNavigator.open(activity: TripActivity, link: String, scheme: String) =
    activity.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(buildUri(link, scheme))).setPackage(activity.packageName))

// what indices 8, 17 and 20 read (inferred from their lines). 8: the loading overlay shows or hides the
// screen's loadingContainer; 17/20: the two action buttons (Good/Bad, as showOrderState sets them), the alternative
// one counting as the layout while it shows; 17's message is a snackbar's text.
private val TripActivity.loadingOverlay get() = lazyOf<Any>(LoadingOverlay)

private object LoadingOverlay {
    fun setLoading(container: ViewGroup, loading: Boolean) {
        // GONE removes the container from layout entirely, unlike the INVISIBLE that branch 6 uses
        // for loadingView.
        container.visibility = if (loading) View.VISIBLE else View.GONE
    }
}

/**
 * The alternative layout counts as active exactly while its button is VISIBLE, so this follows
 * updateButtons.
 */
private fun TripActivity.isAlternativeLayout() = binding.alternativeActionButton.visibility == View.VISIBLE

/**
 * The snackbar builder passed to the filler is cast and receives the fixed message.
 */
private fun ShowMessageCallback(message: String, kind: Int): Function1<Any?, Any?> = { (it as SnackDatasetBuilder).message = message }

private fun TripActivity.updateButtons(showAction: Boolean, showAlternative: Boolean) {
    binding.actionButton.visibility = if (showAction) View.VISIBLE else View.GONE
    binding.alternativeActionButton.visibility = if (showAlternative) View.VISIBLE else View.GONE
}

/** index 15's request; TripSuspendTask 23 reads it as CarInfoModel (joined to it). */
typealias RideRequest = CarInfoModel

/**
 * index 10's job: [message] goes to the followed order's chat with the driver, as the driver chat sends it
 * (RouteOptionsResolver variant 1 over the app graph's chat token, user and API, as ScreenViewModelFactory 13 builds it).
 */
private fun SendMessageJob(viewModel: OrderViewModel2, message: String, completion: kotlin.coroutines.Continuation<*>?): Function2<Any?, Any?, Any?> =
    { _, continuation ->
        FlowUtils.call(continuation as kotlin.coroutines.Continuation<*>) {
            // The component is looked up through the application context on each send. A new
            // resolver is built for every message and sends the text to the view model's trip.
            val component = (viewModel.context.applicationContext as ComponentHolder).getComponent() as AppComponent
            RouteOptionsResolver(LocationSource.of(component.routeOptionA), LocationSource.of(component.routeOptionB),
                LocationSource.of(component.routeOptionC), LocationSource.of(component.appInfo), 1).sendChatText(viewModel.tripId, message)
        }
    }

// what index 5 (the offers list) reads: DiffUtil's callback over the old and new rows, the adapter's update
// callback (AdapterListUpdateCallback), and RouteAdapter's full refresh.
/** Index 5's diff (kind 0): rows and their contents compare by equality. */
private class ListDiffCallback(private val oldItems: List<*>, private val newItems: List<*>, private val kind: Int) :
    androidx.recyclerview.widget.DiffUtil.Callback() {
    override fun getOldListSize() = oldItems.size
    override fun getNewListSize() = newItems.size
    /**
     * Rows count as the same item only when they are equal, and contents are compared the same
     * way.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldItems[oldItemPosition] == newItems[newItemPosition]
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldItems[oldItemPosition] == newItems[newItemPosition]
}

/**
 * AdapterListUpdateCallback turns each insert, remove, move and change into the adapter's matching
 * notify call.
 */
private fun RouteAdapter2(adapter: RouteAdapter, kind: Int) = androidx.recyclerview.widget.AdapterListUpdateCallback(adapter)

/**
 * Branch 5 calls this only when the list goes from empty to non-empty or back, after the diff has
 * been dispatched.
 */
private fun RouteAdapter.refresh() = refreshAll()

// index 21 hands runWhenReady DispatchLambda 18, which fills a text-entry sheet (index 7's snack fillers take the
// overload above): shown as a dialog whose action sends the text to the driver as the screen's message does (index 10's
// SendMessageJob) (TripTextTask 3, the describe action, has no body).
private fun TripActivity.runWhenReady(filler: DispatchLambda) = runWhenReady(Runnable {
    val paper = EditTextPaper()
    // The filler writes the title and actions into a fresh paper before the dialog reads them.
    filler.invoke(paper)
    val input = android.widget.EditText(this)
    // Only the first action is used; its hint goes on the input field, and with no actions the
    // field has no hint.
    input.hint = paper.actions.firstOrNull()?.second?.hint
    val dialog = androidx.appcompat.app.AlertDialog.Builder(this).setTitle(paper.title).setView(input)
    // Without any action the dialog has no positive button, so it can only be closed without
    // sending.
    paper.actions.firstOrNull()?.let { (label, _) ->
        dialog.setPositiveButton(label) { _, _ ->
            val text = input.text.toString()
            // Blank input is dropped. Other text goes through the same SendMessageJob as branch
            // 10, launched in the view model.
            if (!text.isBlank()) CoroutineLauncher.launch(viewModel, null, null, SendMessageJob(viewModel, text, null), 3)
        }
    }
    // show() creates and displays the dialog in a single step, after the filler has run.
    dialog.show()
})
