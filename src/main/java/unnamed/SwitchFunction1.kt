/*
 * Implements a single-argument callback that picks its behaviour by the integer kind. Each branch
 * casts the captured target and the argument to the types that kind expects. The branches are
 * independent: some finish activities with a result, some adjust views and margins, some update
 * state holders or build dialogs, one runs an androidx.sqlite query over the events table, and the
 * last installs a plugin into a client. Only target is kept between calls, so a wrong pairing of
 * kind and target fails with a ClassCastException at the first cast. Most branches return Unit,
 * and the rest return the value their caller uses.
 */
package unnamed

import unnamed.ViewUtils as ViewOffsets
import unnamed.DisplayUtils
import unnamed.TariffCategoryViewHolder as BadgeHolder
import unnamed.TariffCategoryViewHolder
import unnamed.ChatBinding
import unnamed.ReleasableHolder as ConnectionHolder
import unnamed.QueuedRequest as PendingRequest
import android.animation.ValueAnimator
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.datastore.core.CorruptionException
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.pyaterochka.client.R
import com.priravik.analytics.data.entity.AnalyticsEvent
import com.priravik.feature.promo.hidden_activation.ui.HiddenActivationActivity
import com.priravik.feature.widget.PhoneEditText
import com.priravik.priravik.feature.address_text_search.AddressTextSearchActivity
import com.priravik.priravik.feature.preferences.DecorActivity
import com.priravik.priravik.ui.fragments.FioPanel
import com.priravik.priravik.utils.applinks.HostsActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import okhttp3.internal.cache.DiskLruCache

/**
 * Single-argument callback whose behaviour is selected by [kind]; [target] holds the captured object.
 */
class SwitchFunction1(target: Any?, kind: Int) : (Any?) -> Any? {
    /**
     * Selects the branch in invoke and is fixed at construction, so one instance always takes the
     * same branch.
     */
    @JvmField
    val kind: Int = kind

    /**
     * Object captured for the chosen branch; its expected type differs per kind, and it is cast
     * unchecked on every call.
     */
    @JvmField
    val target: Any? = target

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            2 -> {
                val limit = target as Int?
                val entry = o as LimitedEntry
                // The result is whatever applyLimit returns for this entry, and a null limit is
                // passed on as is.
                LimitUtils.applyLimit(entry, limit)
            }
            3 -> {
                val activity = target as AddressTextSearchActivity
                val intent = o as Intent?
                if (intent != null) {
                    activity.setResult(-1, intent)
                } else {
                    activity.setResult(0)
                }
                activity.finish()
                Unit
            }
            4 -> {
                val binding = target as ScreenBinding
                val topMargin = o as Int
                val toolbar: View = binding.toolbar as Toolbar
                val params = toolbar.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = topMargin
                // Assigning layoutParams back is what makes the toolbar apply the new top margin;
                // changing the field alone does not request a new layout.
                toolbar.layoutParams = params
                Unit
            }
            5 -> {
                val state = target as StateItemsHolder
                val item = o as StateItem
                val updated = item.copy()
                val items = state.items
                val current = items.value
                // Replaces the item with the same id by its updated copy.
                val list = ArrayList<StateItem>(if (current is Collection<*>) current.size else 10)
                for (existing in current) {
                    list.add(if (existing.id == updated.id) updated else existing)
                }
                // Stores a fresh list instead of mutating current, which itself is left untouched.
                items.value = list
                Unit
            }
            6 -> {
                val binding = target as SearchLayoutBinding
                val messageText = binding.messageText as TextView
                val pair = o as Pair<*, *>
                val isEmpty = pair.first as Boolean
                val header = binding.header as ChatBinding
                // When first is true, the header content and the empty view are set GONE (8) and
                // the NoData message is shown; otherwise the header content becomes VISIBLE (0)
                // and the message text switches to nothing_found without its visibility changing.
                if (isEmpty) {
                    (header.contentLayout as LinearLayout).visibility = 8
                    ((binding.emptyLayout as EmptyViewBinding).container as LinearLayout).visibility = 8
                    messageText.setText(R.string.NoData)
                    messageText.visibility = 0
                } else {
                    (header.contentLayout as LinearLayout).visibility = 0
                    messageText.setText(R.string.nothing_found)
                }
                // second chooses how the app bar offset is cleared: either animated back over 250
                // ms, or snapped at once with the offset moved into the list container's top
                // margin.
                if (pair.second as Boolean) {
                    // Animates from the current translationY to 0, and the listener receives the
                    // starting offset.
                    val animator = ValueAnimator.ofFloat((header.appBar as AppBarLayout).translationY, 0.0f)
                    val translationY = (header.appBar as AppBarLayout).translationY
                    animator.addUpdateListener(OffsetAnimatorListener(binding, translationY, 2))
                    animator.duration = 250L
                    animator.start()
                } else {
                    val container = binding.listContainer as FrameLayout
                    val appBar: View = header.appBar as AppBarLayout
                    // Uses the truncated absolute offset, so a translationY of -48.7 gives a top
                    // margin of 48 before the bar is reset to 0.
                    ViewOffsets.setTopMargin(container, Math.abs(appBar.translationY).toInt())
                    appBar.translationY = 0.0f
                }
                Unit
            }
            8 -> {
                val source = target as CancelReasonSource
                val options = o as WebPageOptions
                options.url = (source as CancelReasonUrlSource).url
                Unit
            }
            9 -> {
                val holder: BadgeHolder = target as TariffCategoryViewHolder
                val context = holder.view.context
                // Builds square params of 16 dp converted to pixels for the holder's context and
                // returns them without attaching them to any view.
                val size = DisplayUtils.dpToPx(16, context)
                val badgeParams = FrameLayout.LayoutParams(size, size)
                badgeParams.gravity = 8388661
                badgeParams
            }
            12 -> {
                val activity = target as DecorActivity
                val intent = Intent()
                // Returns the activity's stateChanged flag (as restart_activity) in the result intent with RESULT_OK.
                intent.putExtra("restart_activity", activity.stateChanged)
                activity.setResult(-1, intent)
                activity.finish()
                Unit
            }
            13 -> {
                (target as ConnectionHolder).release()
                Unit
            }
            15 -> {
                (target as z02).B = true
                Unit
            }
            16 -> {
                val binding = target as ChatBinding
                val country = o as String
                val phoneInput: TextView = binding.phoneInput as PhoneEditText
                // A blank code clears the field and any other code gets a plus in front, so 7
                // becomes +7 and a string of spaces becomes empty.
                phoneInput.setText(if (!country.isBlank()) "+" + country else "")
                Unit
            }
            17 -> {
                val source = target as SelectionSource
                val item = o as PositionedItem
                val position = item.position()
                val list = source as SelectableList
                val selected = list.selectedPosition()
                // True when nothing is selected (selectedPosition below 0) or when the item's
                // position equals the selection; with selection 2, position 2 gives true, and
                // position 3 or null gives false.
                if ((position == null || position != selected) && list.selectedPosition() >= 0) false else true
            }
            18 -> {
                val options = target as List<*>
                // An empty list yields null, and only the first option's value is ever used.
                val option = options.firstOrNull() as ListOption?
                option?.value
            }
            20 -> {
                val config = target as WebPageConfig
                val options = o as WebPageOptions
                val pageConfig = config as WebPageConfigImpl
                options.url = pageConfig.url
                val timeout = pageConfig.timeoutSeconds
                // A timeout that is not positive means none, so 0 or -5 gives 0 ms while 30 gives
                // 30000 ms.
                val timeoutValue: Int? = if (timeout > 0) timeout else null
                options.timeoutMillis = if (timeoutValue != null) timeoutValue * 1000 else 0
                options.useCache = pageConfig.useCache
                options.setParams(pageConfig.params, pageConfig.headers)
                Unit
            }
            21 -> {
                val panel = target as FioPanel
                val builder = o as AlertDialogBuilder2
                // Fills the support dialog: Close is the negative button with action variant 0,
                // and WriteToChat is the positive button with variant 1.
                builder.setTitle(panel.stringProvider().getString(R.string.ContactSupportDialogTitle))
                builder.setMessage(panel.stringProvider().getString(R.string.ContactSupportDialogText))
                val buttons = builder.buttons
                Instruction.setNegative(
                    buttons, panel.stringProvider().getString(R.string.Close), FioPanelDialogAction(panel, 0), 2
                )
                Instruction.setPositive(
                    buttons, panel.stringProvider().getString(R.string.WriteToChat), FioPanelDialogAction(panel, 1), 2
                )
                Unit
            }
            23 -> {
                val executor = target as RequestExecutor
                val params = o as RequestParams
                PendingRequest(1, executor, params)
            }
            24 -> {
                val activity = target as HiddenActivationActivity
                val binding: HiddenActivationBinding = activity.binding
                // Puts the binding's state view back into DefaultViewState.
                binding.stateView.setState(DefaultViewState)
                Unit
            }
            25 -> {
                val list = target as ArrayList<String>
                val value = o as String?
                if (value != null && value.length != 0 && !list.contains(value)) {
                    list.add(value)
                }
                Unit
            }
            26 -> {
                val callback = target as SwitchFunction1
                val items = o as List<*>?
                if (items != null) {
                    for (item in items) {
                        // Feeds each element to the captured callback in order; a null list does
                        // nothing, and an element that is not a String fails the cast.
                        callback.invoke(item as String)
                    }
                }
                Unit
            }
            27 -> {
                val activity = target as HostsActivity
                val builder = o as AlertDialogBuilder2
                builder.setTitle(activity.stringProvider().getString(R.string.Attention))
                builder.setMessage(activity.stringProvider().getString(R.string.message_apply_new_settings))
                // Dismissing the dialog runs action variant 2, which is separate from the No (0)
                // and Yes (1) buttons.
                builder.options.onDismiss = HostsDialogAction(activity, 2)
                val buttons = builder.buttons
                Instruction.setNegative(
                    buttons, activity.stringProvider().getString(R.string.No), HostsDialogAction(activity, 0), 2
                )
                Instruction.setPositive(
                    buttons, activity.stringProvider().getString(R.string.Yes), HostsDialogAction(activity, 1), 2
                )
                Unit
            }
            28 -> {
                val scope = target as yk5
                val cause = o as Throwable?
                if (wh3.c.decrementAndGet(scope) <= 0) {
                    if (cause == null) {
                        scope.close()
                    } else {
                        // A CancellationException cause is reused as is; any other throwable is
                        // wrapped in a new CancellationException with it as the cause.
                        val cancellation = cause as? CancellationException
                        scope.cancel(cancellation ?: CancellationException("Client scope is canceled", cause))
                    }
                }
                Unit
            }
            else -> Unit
        }
    }
}

/** The host screen's strings (kind 27's dialog texts). */
private fun HostsActivity.stringProvider() = strings()

/** The FIO panel's strings (kind 21's dialog texts): the fragment's own resources. */
private fun FioPanel.stringProvider() = this

/** OptionsAdapter's row view (kind 9 sizes the badge for its context). */
private val BadgeHolder.view get() = itemView

/*
 * Kinds 2, 13 and 23: their types written plain from their lines, as nothing in the tree holds them and nothing
 * builds these kinds: an entry a limit applies to (LimitUtils.applyLimit: the entry's own withLimit), a holder
 * that releases (ConnectionHolder here; the built ConnectionHolder is the VoIP screen DispatchingCallable reads) and a
 * request queued with its executor and params (PendingRequest here; the built PendingRequest is an interface).
 */
interface LimitedEntry {
    fun withLimit(limit: Int?): Any?
}

private object LimitUtils {
    fun applyLimit(entry: LimitedEntry, limit: Int?) = entry.withLimit(limit)
}

interface ReleasableHolder {
    fun release()
}

interface RequestExecutor

class QueuedRequest(val kind: Int, val executor: RequestExecutor, val params: RequestParams)
