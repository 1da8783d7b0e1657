package unnamed

import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.pyaterochka.client.R
import kotlinx.coroutines.launch

/** The editable route's listener (RouteAdapter mode 0): a row was picked, -1 for the add-point row. */
interface RouteHost {
    fun onItemSelected(index: Int)
}

/** item_edit_route's views, set one by one by RouteAdapter.onCreateViewHolder. */
class ItemEditRouteBinding {
    lateinit var root: ConstraintLayout
    lateinit var bDrag: AppCompatImageView
    lateinit var bRemove: AppCompatImageView
    lateinit var ivIcon: AppCompatImageView
    lateinit var tvDescription: TextView
    lateinit var tvSubtitle: TextView
    lateinit var tvTitle: TextView
    lateinit var vLinkBottom: View
    lateinit var vLinkTop: View
}

/** A route point row of RouteAdapter mode 0. */
class EditRouteViewHolder(val binding: ItemEditRouteBinding) : ItemViewHolder(binding.root)

/** A joint-trip search result row (item_joint_trip) of RouteAdapter mode 1. */
class JointTripViewHolder(view: View) : ItemViewHolder(view) {
    val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
    val contentView: View = view.findViewById(R.id.content)
    val seatsChip: Chip = view.findViewById(R.id.seatsChip)
    val pointsContainer: ViewGroup = view.findViewById(R.id.pointsContainer)
    val dateView: TextView = view.findViewById(R.id.date)
    val priceSubtitleView: TextView = view.findViewById(R.id.priceSubtitle)
    val priceTitleView: TextView = view.findViewById(R.id.priceTitle)
}

/** An auction offer row (item_offer) of RouteAdapter mode 2; [timer] counts the offer down. */
class OfferViewHolder(view: View) : ItemViewHolder(view) {
    val title: TextView = view.findViewById(R.id.title)
    val acceptView: View = view.findViewById(R.id.accept)
    val rejectView: View = view.findViewById(R.id.reject)
    val commentView: TextView = view.findViewById(R.id.comment)
    @JvmField val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
    val distanceView: TextView = view.findViewById(R.id.distance)
    val priceView: TextView = view.findViewById(R.id.price)
    val waitingView: View = view.findViewById(R.id.waiting)
    var timer: CountDownTimer? = null
}

/** The remove button of a mode 0 route point: drops the point at [position]. */
class RoutePointClickListener(val holder: ItemViewHolder, val adapter: RouteAdapter, val position: Int, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val items = adapter.items as ArrayList<Any?>
        if (position !in items.indices) return
        items.removeAt(position)
        adapter.refreshAll()
    }
}

/** The drag handle of a mode 0 route point: a touch down starts dragging its row. */
class RoutePointTouchListener(val kind: Int, val adapter: RouteAdapter, val holder: ItemViewHolder) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.actionMasked != MotionEvent.ACTION_DOWN) return false
        (adapter.helper as ItemTouchHelper).startDrag(holder)
        return true
    }
}

/** Moves mode 0 route points up and down; the first point and disabled points stay. */
class EditRouteDragCallback(val adapter: RouteAdapter) : ItemTouchHelper.Callback() {
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val position = viewHolder.bindingAdapterPosition
        val movable = position > 0 && position < adapter.items.size && adapter.isPointEnabled(position)
        return makeMovementFlags(if (movable) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        if (to <= 0 || to >= adapter.items.size || !adapter.isPointEnabled(to)) return false
        java.util.Collections.swap(adapter.items as ArrayList<Any?>, from, to)
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun isLongPressDragEnabled(): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        adapter.refreshAll()
    }
}

/** A moment of the app's clock. */
class TimeInfo(val epochMillis: Long) {
    val currentTimeSeconds: Long get() = epochMillis / 1000

    fun toMillis(): Long = epochMillis
}

/** The app's clock (RouteAdapter mode 2, SessionConfigController): the system time. */
class TimeProvider {
    operator fun invoke(): TimeInfo = current()

    companion object {
        @JvmStatic
        fun current(): TimeInfo = TimeInfo(System.currentTimeMillis())
    }
}
