/*
 * Shows the payment history as a list with an empty-state placeholder. The view model is created
 * lazily in the fragment's own store on first access. That access happens in onViewCreated, where
 * the model's outcomes are observed with the view lifecycle and passed to render. onCreateView
 * must finish first, because binding is set there and every later view access goes through it.
 */
package unnamed

import androidx.fragment.app.Fragment
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBindings
import com.pyaterochka.client.R
import com.priravik.feature.widget.RecyclerViewEmptySupport
import com.priravik.tools.ui.PaddingItemDecoration

class PaymentHistoryFragment : BaseFragment() {
    lateinit var binding: FragmentPaymentHistoryBinding
    private var host: HistoryHost? = null
    var fragmentListener: HistoryListener? = null
    private var adapter: StringListAdapter? = null
    val viewModel: ViewModelLazy<PaymentHistoryViewModel>
    /**
     * Reading this before onCreateView has set binding throws
     * UninitializedPropertyAccessException.
     */
    override val contentView: View get() = binding.historyList as RecyclerViewEmptySupport

    init {
        val factoryProducer = ViewModelFactoryProducer(this, 22)
        val ownerProducer = { this }
        // The fragment itself is the owner, so the model lives in its viewModelStore and lasts as
        // long as this fragment, not the activity.
        val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        val viewModelClass = PaymentHistoryViewModel::class
        val storeProducer = { owner.value.viewModelStore }
        val extrasProducer = { owner.value.defaultViewModelCreationExtras }
        viewModel = ViewModelLazy(viewModelClass, storeProducer, factoryProducer, extrasProducer)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_payment_history, container, false)
        // Tracks which required view is missing: it stays empty_layout if that lookup fails,
        // becomes history_list if only the list is absent, and is named in the error.
        var id = R.id.empty_layout
        val emptyLayout = ViewBindings.findChildViewById<View>(v, R.id.empty_layout)
        if (emptyLayout != null) {
            val emptyBinding = EmptyLayoutBinding.bind(emptyLayout)
            val historyList = ViewBindings.findChildViewById<RecyclerViewEmptySupport>(v, R.id.history_list)
            if (historyList != null) {
                // The layout's root must be a FrameLayout, otherwise this cast throws.
                val layout = v as FrameLayout
                binding = FragmentPaymentHistoryBinding(layout, emptyBinding, historyList)
                return layout
            }
            id = R.id.history_list
        }
        TransportHelper.throwNullPointer("Missing required view with ID: " + v.resources.getResourceName(id))
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding.emptyLayout.emptyText as TextView).setText(R.string.history_balance_empty)
        super.initViews()
        val historyList = binding.historyList as RecyclerViewEmptySupport
        historyList.layoutManager = LinearLayoutManager(historyList.context)
        val listAdapter = StringListAdapter(1)
        // The list starts with no items, so the empty view shows until items are set.
        listAdapter.items = emptyList()
        adapter = listAdapter
        historyList.adapter = listAdapter
        historyList.emptyView = binding.emptyLayout.emptyContainer as LinearLayout
        historyList.customEmptyViewAnimate = false
        historyList.addItemDecoration(ListDividerDecoration(historyList.context, 0))
        // Converts 16dp to pixels for the current density and truncates the result, for example 32
        // pixels at density 2.0.
        val dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, historyList.resources.displayMetrics).toInt()
        historyList.addItemDecoration(PaddingItemDecoration(0, dp, 0))
        val data = viewModel.value.outcomes
        val fn = ScreenStateHandler(
            1,
            this,
            PaymentHistoryFragment::class.java,
            "render",
            "render(Lcom/priravik/domain/model/common/Outcome;)V",
            0,
            21,
        )
        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed,
        // even if the fragment lives on.
        data.observe(viewLifecycleOwner, ObserverAdapter(7, fn))
    }

    // What render (ScreenStateHandler 21) reads: the host activity's progress, the list's adapter,
    // an error snackbar.
    val activityHolder: Fragment? get() = this
    /**
     * Null until onViewCreated has created the adapter.
     */
    val accountsAdapter: StringListAdapter? get() = adapter
    fun showError(block: (SnackDatasetBuilder) -> Unit) = showSnackbar(block)
}
