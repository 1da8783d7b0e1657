package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel

// What MeetPointsPanelHandler builds and nothing in the tree holds, in their plainest form.

/** A meet point of the panel's list: its position as the id, and its text. */
data class InputItem(val id: String, val text: String)

/** The meet points list: one text row each, the entry at [selected] marked; a tap goes to [callbacks], what the panel hands it. */
class SingleSelectAdapter(private val selected: Int, private val items: List<InputItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var callbacks: Any? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position].text
        holder.itemView.isSelected = position == selected
        holder.itemView.setOnClickListener { (callbacks as MeetPointsCallback).onItemClick(items[position]) }
    }
}

/** The photo request's listener (its third value the panel): the load's end hides the progress; a failure shows the fallback resource, if any. */
class MeetPointsCallback(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?) : ImageRequest.Listener {
    /** Kind 5, the list's callbacks (its first value the panel): a tapped meet point is submitted as a typed one is. */
    fun onItemClick(item: InputItem) = (first as MeetPointsPanel).submit(item.text)

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        (third as? MeetPointsPanel)?.binding?.root?.findViewById<View>(com.pyaterochka.client.R.id.photoProgress)?.isGone = true
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        val root = (third as? MeetPointsPanel)?.binding?.root ?: return
        val photo = root.findViewById<android.widget.ImageView>(com.pyaterochka.client.R.id.photoView)
        val resourceId = (fourth as? PictureUrlOrResource)?.resourceId ?: 0
        if (resourceId != 0) photo.setImageResource(resourceId) else photo.isGone = true
        root.findViewById<View>(com.pyaterochka.client.R.id.photoProgress).isGone = true
    }
}

/** Kind 1: once the meet points list is laid out, it scrolls to the preselected entry (none at -1). */
class MeetPointsLayoutListener(private val panel: MeetPointsPanel, private val index: Int, private val kind: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        v.removeOnLayoutChangeListener(this)
        if (index >= 0) (v as RecyclerView).scrollToPosition(index)
    }
}
