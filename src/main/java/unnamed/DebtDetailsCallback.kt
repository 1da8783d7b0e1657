/*
 * Handles the outcome of loading debts for DebtDetailsActivity. A list fills the order list
 * through a StringListAdapter and hides the loader. A failure shows an error toast and closes the
 * screen.
 */
package unnamed

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R
import com.priravik.feature.debt.ui.DebtDetailsActivity

class DebtDetailsCallback(
    private val activity: DebtDetailsActivity,
    private val kind: Int
) : (Any?) -> Any? {

    // kind 0: the debts list arrived; 1: loading them failed
    override fun invoke(value: Any?): Any? {
        // Every kind other than 0 takes the failure path. With kind 0, a value that is not a List
        // fails the cast with ClassCastException.
        if (kind == 0) onDebtsLoaded(value as List<*>) else onLoadFailed(Unit)
        return Unit
    }

    fun onLoadFailed(unit: Unit) {
        Toast.makeText(activity, R.string.ProgramErrorMsg, Toast.LENGTH_SHORT).show()
        activity.finish()
    }

    fun onDebtsLoaded(list: List<*>) {
        val recyclerView = activity.binding.orderList
        val adapter = StringListAdapter(0, list)
        activity.binding.loader.visibility = View.GONE
        adapter.notifyItemRangeInserted(0, list.size)
        recyclerView.adapter = adapter
    }
}
