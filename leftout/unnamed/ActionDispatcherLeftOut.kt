/*
 * The modes of ActionDispatcher's invoke that copy library internals or name types declared
 * nowhere, moved here verbatim (2, the live chat's image load, went back): 0 (kotlinx select's channel consumer), 4 (kotlinx Mutex
 * owner internals), 6 (kotlinx.coroutines SemaphoreAndMutexImpl's onCancellationRelease lambda: release(), javap
 * against 1.11.0; FileInfo is the semaphore) and the else branch (the trip screen's meet
 * point panel and pickup hint; back in ActionDispatcher). Modes 1, 3,
 * 5 and 7 stay; the mode-4 constructor (LockWaiter, declared nowhere) is appended. Left out of the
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

    /**
     * Creates a mode 4 dispatcher over the given lock; the waiter is not stored.
     */
    constructor(lock: OwnerLock, waiter: LockWaiter) : this(lock, 4)

