/*
 * The modes of ActionDispatcher's invoke that copy library internals or name types declared
 * nowhere, moved here verbatim (s16/start-a: 2, the live chat's image load, went back): 0 (kotlinx select's channel consumer), 4 (kotlinx Mutex
 * owner internals), 6 (kotlinx.coroutines SemaphoreAndMutexImpl's onCancellationRelease lambda: release(), javap
 * against 1.11.0, s26/sd; FileInfo is the semaphore) and the else branch (the trip screen's meet
 * point panel and pickup hint: MeetPointRequest, PickupHintRequest, PopupHelper ...). Modes 1, 3,
 * 5 and 7 (s20/r2-start2) stay; the mode-4 constructor (LockWaiter, declared nowhere) is appended. Left out of the
 * build (see the README's list).
 */
package unnamed

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.view.WindowInsetsCompat as ViewInsets
import kotlinx.coroutines.sync.Mutex as OwnerLock
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.ViewSizeResolver
import com.pyaterochka.client.R
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.feature.chat.live_chat.ui.LivechatFragment
            0 -> {
                // Argument order is rearranged: third becomes the consumer's first parameter and
                // first is cast to SelectTarget.
                return ChannelConsumer(
                    third,
                    target as Channel2,
                    first as SelectTarget
                )
            }

            4 -> {
                val lock = target as OwnerLock
                OwnerLock.ownerUpdater.set(lock, null)
                lock.unlock(null)
                return Unit
            }

            6 -> {
                (target as FileInfo).release()
                return Unit
            }

            else -> {
                val activity = target as TripActivity
                val isVisible = first as Boolean
                val points = second as List<Address?>
                val response = third as TripsResponse?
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
                                    if (points.getOrNull(selectedIndex) != null) {
                                        val description = points.getOrNull(selectedIndex)?.description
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
                                val action = TripCallback(activity, response, activity, points, 8)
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

    /**
     * Creates a mode 4 dispatcher over the given lock; the waiter is not stored.
     */
    constructor(lock: OwnerLock, waiter: LockWaiter) : this(lock, 4)

