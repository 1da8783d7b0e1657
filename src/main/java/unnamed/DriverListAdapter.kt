package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priravik.priravik.feature.trip.pay.Pay2DriverPanel

// Inferred from Pay2DriverPanel's reads: the tapped row as the panel's driverCommands.
/** The Pay2DriverPanel's pay command rows; a tapped row becomes the panel's driverCommands and runs (DispatchingFunction 5). */
class DriverListAdapter(
    private val drivers: List<DriverCommands>,
    val panel: Pay2DriverPanel
) : RecyclerView.Adapter<DriverListAdapter.Row>() {

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(android.R.id.text1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
    )

    override fun getItemCount() = drivers.size

    override fun onBindViewHolder(holder: Row, position: Int) {
        val driver = drivers[position]
        holder.text.text = driver.name
        holder.itemView.setOnClickListener {
            panel.driverCommands = driver
            DispatchingFunction(5, this, driver).invoke(it)
        }
    }
}
