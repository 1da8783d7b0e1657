/*
 * Shows tariff categories in a RecyclerView, highlights the selected category, and badges how many
 * of its tariffs are selected. Each row's click listener is set in onCreateViewHolder. Selection
 * events go through selectionFlow into a coroutine pipeline that is launched when the adapter
 * attaches. The pipeline runs in the adapter's own job on the main dispatcher; the job is
 * recreated on attach and cancelled on detach. categories, selectedCategory, selectedIds and
 * enabled are read only while binding, so changes to them appear after rows are rebound.
 */
package unnamed

import unnamed.TariffCategoryViewHolder as TariffCategoryHolder
import unnamed.FlowOperator as EachFlow
import unnamed.FlowStage as CatchingFlow
import unnamed.SuspendStateSwitch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R
import com.priravik.tools.ViewExtension
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class OptionsAdapter(
    val owner: OptionsOwner,
    val showCurrency: Boolean,
    val tariffId: Long
) : RecyclerView.Adapter<TariffCategoryHolder>(), CoroutineScope {

    /**
     * This job is replaced on each attach, and coroutineContext reads it live, so launches always
     * use the current job.
     */
    var scope = BundleUtils.newJob()

    val selectionFlow = ChannelFactory.create(0, 7, null)

    var selectedCategory: TariffCategory? = null

    var categories: List<TariffCategory> = emptyList()

    var selectedIds: List<Long> = emptyList()

    var enabled: Boolean = true

    // Set when the categories were replaced (OrderPanelObserver2 kind 2).
    var itemsChanged = false

    // The panel reads the rows as items (OrderPanelFragment's shimmer check).
    val items get() = categories

    override fun getItemCount() = categories.size

    override fun getItemViewType(i: Int) = 0

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Cancelling the old job first keeps a re-attach from running two collectors at once.
        this.scope.cancel(null)
        this.scope = BundleUtils.newJob()
        // Collect selection events for as long as the adapter stays attached
        val flow = this.selectionFlow
        val source = ResumeDispatcher(flow, 2)
        val delayed = DelayedFlow(source, this.tariffId, null, 1)
        val mapped = MappedFlow(delayed, 12)
        val action = SuspendCaseContinuation(this, null, 11)
        val withAction = EachFlow(mapped, action, 3)
        val errorHandler = SuspendStateSwitch(3, 0, null)
        FlowUtils.launchIn(CatchingFlow(1, withAction, errorHandler), this)
    }

    override fun onBindViewHolder(viewHolder: TariffCategoryHolder, i: Int) {
        val holder = viewHolder
        val category = categories[i]

        val isEnabled = this.enabled
        val root = holder.containerView
        // Disabled rows are dimmed to 40% opacity and stop responding to clicks.
        if (isEnabled) {
            root.alpha = 1.0f
            root.setEnabled(true)
        } else {
            root.alpha = 0.4f
            root.setEnabled(false)
        }

        val icon = holder.iconView
        val subtitle = holder.subtitleView

        icon.setImageResource(DialogFactory.getIconRes(icon.getContext(), category.code, this.showCurrency))
        holder.titleView.setText(category.name)
        val subtitleText = category.subtitle

        // A blank subtitle becomes INVISIBLE rather than GONE, so the row keeps the subtitle's
        // space.
        if (subtitleText != null && !(subtitleText.isBlank())) {
            subtitle.setText(category.subtitle)
            subtitle.setVisibility(View.VISIBLE)
        } else {
            subtitle.setText("")
            subtitle.setVisibility(View.INVISIBLE)
        }

        // Rows are matched to the selection by code, not by object identity.
        if (category.code == this.selectedCategory?.code) {
            ViewExtension.setBackground(root, root.getContext().getDrawable(R.drawable.tariff_category_selected))
            // This counts the category's tariffs whose id is in selectedIds; for example, 3
            // selected shows a badge reading "3", while 1 or 0 hides the badge.
            val selectedCount = category.tariffs?.count { this.selectedIds.contains(it.id.toLong()) } ?: 0
            if (selectedCount > 1) {
                val group = root as? ViewGroup
                if (group != null) {
                    BadgeUtils.showBadge(group, R.drawable.badge_active_bg, selectedCount.toString(), SwitchFunction1(holder, 9))
                }
            } else {
                val group = root as? ViewGroup
                if (group != null) {
                    BadgeUtils.hideBadge(group)
                }
            }
        } else {
            // Unselected rows always drop their badge, because a recycled view may still carry one
            // from an earlier bind.
            val group = root as? ViewGroup
            if (group != null) {
                BadgeUtils.hideBadge(group)
            }
            ViewExtension.setBackground(root, root.getContext().getDrawable(R.drawable.tariff_category_default))
        }

        val readOnlyActivity = holder.newBadgeView
        val list = category.tariffs
        if (list == null || list.isEmpty()) {
            readOnlyActivity.setVisibility(View.GONE)
        } else {
            // The new marker is shown only when at least one tariff in the category is flagged
            // new.
            readOnlyActivity.setVisibility(if (list.any { it.isNew }) View.VISIBLE else View.GONE)
        }
    }

    /**
     * This combines the current job, the main dispatcher and an error handler; the job part
     * changes after each attach.
     */
    override val coroutineContext: CoroutineContext
        get() = this.scope + Dispatchers.Main + ErrorHandler(this)

    override fun onCreateViewHolder(coroutineStyle: ViewGroup, i: Int): TariffCategoryHolder {
        val view = LayoutInflater.from(coroutineStyle.getContext())
                .inflate(R.layout.item_tariff_category, coroutineStyle, false)
        val holder = TariffCategoryHolder(view)
        view.setOnClickListener(SwitchClickListener(13, holder, this))
        return holder
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // The job is not recreated here; the next attach does that.
        this.scope.cancel(null)
    }
}
