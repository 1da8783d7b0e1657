package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The order service screen's parcel delivery tariffs (rvParcelDeliveryTariffs): one row per tariff,
 * its name; a tap hands the tariff's class id, as text, to listener (OrderServiceActions 5 selects
 * it). Nothing in the tree fills items yet.
 */
class ParcelTariffsAdapter(private val listener: (Any?) -> Any?) : RecyclerView.Adapter<ParcelTariffsAdapter.Holder>() {

    val items = arrayListOf<TaxiTariff>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val tariff = items[position]
        holder.text.text = tariff.name
        holder.text.setOnClickListener { listener(tariff.classId.toString()) }
    }
}
