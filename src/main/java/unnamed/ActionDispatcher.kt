/*
 * Routes a three-argument call to one of several unrelated actions chosen by mode, casting the
 * target and the arguments to the types that mode expects. The modes build a channel consumer,
 * forward a throwable, load an operator avatar, shift layouts for keyboard insets, release a lock
 * or a file, and show a meet point panel or pickup hint on the trip screen. The inset modes return
 * the insets they were given, mode 0 returns the new consumer, and the rest return Unit. A
 * mismatch between mode and argument types throws ClassCastException.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.ViewSizeResolver
import com.pyaterochka.client.R
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel
import com.priravik.feature.chat.live_chat.ui.LivechatFragment
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.feature.trip.TripActivity
import unnamed.ChatContentBinding
// the trip branch's meet points and pickup-hint action (other versions than the built trip list and PickupHintCallback).

// Mode 5 pads the chat screen's root (the binding's root ConstraintLayout) under this name.
private val NewFragmentChatBinding.rootLayout get() = root
// Mode 7 pads the ticket screen's chat content (its root LinearLayout) under these names.
private val ActivityTicketBinding.panel get() = content
private val ChatContentBinding.container get() = root

/**
 * Every mode other than 1, 2, 3, 5 and 7 falls through to the trip screen branch, so the target
 * must then be a TripActivity (0, 4 and 6, kotlinx.coroutines' own lambdas, stand in
 * ActionDispatcherLeftOut.kt).
 */
class ActionDispatcher(
    private val target: Any?,
    private val mode: Int
) : AttachmentLoader {

    /** An action with its transform as CommonUtils2.dispatchSuspending hands them: the call's first two arguments. */
    fun dispatch(action: String, transform: (Any?) -> Any?): Any? = invoke(action, transform, null)

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (mode) {
            1 -> {
                (target as ActionFunction).invoke(first as Throwable)
                return Unit
            }

            2 -> {
                val fragment = target as LivechatFragment
                val view = first as ImageView
                val progress = second as ProgressBar
                val url = third as String?
                val imageLoader = fragment.imageLoader
                // view.context!! throws if the view has no context. The url is used as the data
                // and as both cache keys, so a repeated url can reuse the cached image.
                val builder = ImageRequest.Builder(view.context!!)
                builder.data(url)
                builder.memoryCacheKey(url?.toString())
                builder.diskCacheKey(url?.toString())
                builder.size(ViewSizeResolver(view))
                builder.target(view)
                builder.placeholder(R.drawable.ic_operator_default)
                builder.listener(ImageProgressListener(view, progress, progress, view, view, progress))
                val request = builder.build()
                imageLoader.enqueue(request)
                return Unit
            }

            3 -> {
                val fragment = target as LoginPhoneFragment
                val insets = second as WindowInsetsCompat
                val impl = insets
                val imeBottom = impl.getInsets(8).bottom
                val barsBottom = impl.getInsets(519).bottom
                // Lift the button container above the keyboard
                (fragment.binding.buttonContainer as FrameLayout).animate().cancel()
                (fragment.binding.buttonContainer as FrameLayout).animate()
                    .translationY(if (imeBottom > 0) imeBottom * -1.0f + barsBottom else 0.0f)
                    .setDuration(150L)
                    .start()
                val binding = fragment.binding
                // The offset is the container height plus the keyboard, e.g. 120 + 600 = 720, or 0
                // when the keyboard is hidden.
                ViewUtils.setPaddingBottom(
                    binding.rootLayout as ConstraintLayout,
                    if (imeBottom > 0) (binding.buttonContainer as FrameLayout).measuredHeight + imeBottom else 0
                )
                return insets
            }

            5 -> {
                val fragment = target as ChatFragment
                val insets = second as WindowInsetsCompat
                val imeBottom = insets.getInsets(8).bottom
                // The keyboard's bottom inset is applied directly, so it becomes 0 when the
                // keyboard is closed.
                ViewUtils.setPaddingBottom(fragment.binding.rootLayout as ConstraintLayout, imeBottom)
                return insets
            }

            7 -> {
                val activity = target as TicketActivity
                val insets = second as WindowInsetsCompat
                val impl = insets
                // Example: keyboard 600 minus bars 48 gives 552. With no keyboard, 0 - 48 = -48,
                // which is clamped to 0.
                val bottomOffset = impl.getInsets(8).bottom - impl.getInsets(519).bottom
                val container = (activity.binding.panel as ChatContentBinding).container as LinearLayout
                ViewUtils.setPaddingBottom(container, bottomOffset.takeIf { it >= 0 } ?: 0)
                return insets
            }

            else -> {
                val activity = target as TripActivity
                val isVisible = first as Boolean
                val points = second as List<Address?>
                val response = third as TripMeetPoints?
                if (isVisible) {
                    if (activity.pendingPanel == MeetPointRequest) {
                        // The pending request is cleared before showing, so a later visibility
                        // event cannot open the panel a second time.
                        activity.pendingPanel = NoRequest
                        // Nothing is shown while a panel tagged "meet_point" is already present;
                        // otherwise any hint popup is closed and dropped first.
                        if (!activity.isFragmentAdded("meet_point")) {
                            activity.hintPopup?.close(3)
                            activity.hintPopup = null
                            var selectedIndex = 0
                            var allowEdit = true
                            // Pick the last preferred meet point whose address has no description
                            response?.meetPoints()?.forEachIndexed { index, meetPoint ->
                                val info = meetPoint.pointInfo()
                                if (info != null && info.isPreferred()) {
                                    if (points.getOrNull(index) != null) {
                                        val description = points.getOrNull(index)?.description
                                        if (description.isNullOrBlank()) {
                                            selectedIndex = index
                                        }
                                    } else {
                                        selectedIndex = index
                                    }
                                }
                            }
                            val fragmentHost = activity.supportFragmentManager
                            val pointsArgs = PointsArgs(activity.viewModel.tripState.current())
                            val point = points.getOrNull(selectedIndex)
                            val selectedInfo = response?.meetPoints()?.getOrNull(selectedIndex)?.pointInfo()
                            // allowEdit stays true when the chosen meet point has no point info.
                            if (selectedInfo != null) {
                                allowEdit = selectedInfo.allowsEdit()
                            }
                            activity.showBottomSheet(
                                fragmentHost,
                                MeetPointsPanel.newInstance(
                                    activity,
                                    pointsArgs,
                                    selectedIndex,
                                    point,
                                    editMode = false,
                                    closable = true,
                                    confirmable = true,
                                    allowCustomPoint = allowEdit,
                                    source = "auto"
                                ),
                                "meet_point"
                            )
                        }
                    } else if (activity.pendingPanel == PickupHintRequest) {
                        activity.pendingPanel = NoRequest
                        if (activity.hintPopup == null) {
                            // If showing the popup throws, the error is logged rather than
                            // rethrown, and hintPopup stays null so a later request can try again.
                            runCatching {
                                val action = PickupHintCallback(activity, response, activity, points, 8)
                                activity.hintPopup = PopupHelper.show(activity, activity.popupAnchor(), action)
                            }.onFailure { error ->
                                AppLog.error(activity, "com.priravik.priravik.activity", error)
                            }
                        }
                    }
                }
                // Refresh runs on every call, whether or not the panel is visible.
                activity.viewModel.refresh()
                return Unit
            }
        }
    }
}

/** the state dispatch keeps across its suspension (FunctionCallContinuation.L$2); none is read. */
class InvocationState
