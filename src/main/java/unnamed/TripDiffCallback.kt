/*
 * DiffUtil callback for two trip lists. It matches rows by trip id and treats contents as changed
 * when the flags differ or the new trip's status is DRIVER_SET.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

class TripDiffCallback(
    private val oldItems: List<*>,
    private val newItems: ArrayList<*>,
    private val oldFlag: Int,
    private val newFlag: Int
) : DiffUtil.Callback() {

    override fun getNewListSize(): Int = newItems.size

    override fun getOldListSize(): Int = oldItems.size

    override fun areContentsTheSame(old: Int, new: Int): Boolean {
        val newStatus = (newItems.getOrNull(new) as? TripEntryItem)?.trip?.status

        return oldItems.getOrNull(old) == newItems.getOrNull(new)
                && "DRIVER_SET" != newStatus
                && oldFlag == newFlag
    }

    override fun areItemsTheSame(old: Int, new: Int): Boolean {
        val oldId = (oldItems.getOrNull(old) as? TripEntryItem)?.trip?.id
        val newId = (newItems.getOrNull(new) as? TripEntryItem)?.trip?.id
        // Rows that aren't TripEntryItem give null ids, so any two such rows count as the same
        // item.
        return oldId == newId
    }
}
