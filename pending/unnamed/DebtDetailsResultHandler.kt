package unnamed

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R
import com.priravik.feature.debt.ui.DebtDetailsActivity

private class DebtDetailsResultHandler(
    private val activity: DebtDetailsActivity
) {

    fun onLoadFailed(unit: Unit) {
        Toast.makeText(activity, R.string.ProgramErrorMsg, Toast.LENGTH_SHORT).show()
        activity.finish()
    }

    fun onDebtsLoaded(list: List<*>) {
        val recyclerView = activity.binding.recyclerView as RecyclerView
        val adapter = StringListAdapter(0, list)
        (activity.binding.progressBar as ProgressBar).visibility = View.GONE
        adapter.notifyItemRangeInserted(0, list.size)
        recyclerView.adapter = adapter
    }
}
