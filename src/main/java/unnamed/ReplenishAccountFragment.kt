/*
 * Inflates the replenish-account screen and binds its required views, reporting any missing one by
 * its resource name. After the view is created, it attaches the done-button callbacks, observes
 * five LiveData streams of the view model, then sets loading and starts the initial load in the
 * view model's coroutine.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.google.android.material.textfield.TextInputLayout
import com.pyaterochka.client.R
import com.priravik.feature.widget.CurrencyEditText
import com.priravik.feature.widget.TextAccentButton
import unnamed.KeyboardUtils as KeyboardHelper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

class ReplenishAccountFragment : BaseFragment() {

    val viewModel by viewModels<LoadingViewModel>()

    var errorFragment: WriteContext? = null
    var keyboardHelper: KeyboardHelper? = null

    var permissionLauncher: androidx.activity.result.ActivityResultLauncher<Any?>? = null

    /**
     * Assigned only in onCreateView; getRoot and onViewCreated read it, so reading it earlier
     * throws because it is lateinit.
     */
    lateinit var binding: FragmentReplenishAccountBinding

    override val contentView: View get() {
        return binding.root as LinearLayout
    }

    // the view model over the app's singleton component (the Application holds it): the
    // replenishment texts through RemoteGateway's replenish branch.
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory {
            initializer {
                val component = (requireContext().applicationContext as ComponentHolder).getComponent() as AppComponent
                val api = ReplenishDetailsApi(LocationSource.lazy(component.apiClientProvider), LocationSource.lazy(component.requestContextProvider), LocationSource.lazy(component.cityDataSourceProvider))
                LoadingViewModel(component.resourceTextsProvider.get(), RemoteGateway(LocationSource.of { api }, 1), null)
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach, before the fragment is created, as activity-result registration
        // needs; onDetach calls into it again.
        permissionLauncher = registerForActivityResult(ResultContracts(2), TransportHelper(17))
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_replenish_account, group, false)
        // A missing view reports failure and makes onCreateView return null without assigning
        // binding.
        val text = ViewBindings.findChildViewById(view, R.id.etReplenishSum) as CurrencyEditText? ?: return missingView(view, R.id.etReplenishSum)
        val view1 = ViewBindings.findChildViewById(view, R.id.replenish_description) as TextView? ?: return missingView(view, R.id.replenish_description)
        val button = ViewBindings.findChildViewById(view, R.id.replenish_done) as TextAccentButton? ?: return missingView(view, R.id.replenish_done)
        val layout = ViewBindings.findChildViewById(view, R.id.replenish_panel) as LinearLayout? ?: return missingView(view, R.id.replenish_panel)
        val layout1 = ViewBindings.findChildViewById(view, R.id.tilReplenishSum) as TextInputLayout? ?: return missingView(view, R.id.tilReplenishSum)
        val layout2 = view as LinearLayout
        binding = FragmentReplenishAccountBinding(layout2, text, view1, button, layout, layout1)
        return layout2
    }

    private fun missingView(view: View, id: Int): View? {
        TransportHelper.fail("Missing required view with ID: " + view.resources.getResourceName(id))
        return null
    }

    override fun onDetach() {
        super.onDetach()
        permissionLauncher?.unregister()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        (binding.replenishDone as TextAccentButton).setCallbacks(MultiTaskHandler(this, 7))
        // One observer class serves all five streams, told apart by the index 0 to 4.
        viewModel.data.observe(viewLifecycleOwner, ObserverAdapter(17, ReplenishObserver(this, 0)))
        viewModel.error.observe(viewLifecycleOwner, ObserverAdapter(17, ReplenishObserver(this, 1)))
        viewModel.message.observe(viewLifecycleOwner, ObserverAdapter(17, ReplenishObserver(this, 2)))
        viewModel.result.observe(viewLifecycleOwner, ObserverAdapter(17, ReplenishObserver(this, 3)))
        viewModel.loading.observe(
            viewLifecycleOwner,
            ObserverAdapter(
                17,
                ReplenishObserver(this, 4)
            )
        )
        val bq = viewModel
        // Loading is set before the launch so the loading observer reacts before the work starts.
        bq.mutableLoading.setValue(true)
        CoroutineLauncher.launchDefault(bq, null, null, ScopedAction(bq, null, 17), 3)
    }

    // MultiTaskHandler 7: the screen's analytics are its host's (PaymentAccountActivity
    // opens it and tracks bReplenishAccount through the same object).
    val replenishAccountAnalytics
        get() = (requireActivity() as com.priravik.priravik.feature.payments.account.PaymentAccountActivity).paymentsAnalytics
}
