/*
 * Bottom panel that asks for a top-up method. When its view is created, it logs an analytics
 * event, sets its title, subscribes two observers to the view model's navigate and error flows,
 * marks the model as loading and launches a coroutine owned by the model. The view model comes
 * from the fragment's own viewModels(), so it is separate from the activity's instance of the same
 * type.
 */
package com.priravik.priravik.feature.kaspro

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.pyaterochka.client.R
import javax.inject.Inject
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.FlowLiveData
import unnamed.CoroutineLauncher
import unnamed.TaggedHolder
import unnamed.TopUpPanelObserver
import unnamed.TopUpMethodViewModel
import unnamed.ViewModelCoroutineBlock

class KasproWalletTopUpPanel : Hilt_KasproWalletTopUpPanel() {

    @Inject
    lateinit var analytics: TaggedHolder

    val viewModel: TopUpMethodViewModel by viewModels()

    /** The list panel's views under the names this panel and its observer use. */
    val titleView: TextView get() = title
    /**
     * Function form of titleView, used when setting the title below.
     */
    fun titleView(): TextView = title
    val progressBar: ProgressBar get() = progress

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analytics.tracker.track(
            AnalyticsEvent(4, "pKasproTopUpPanel", emptyMap())
        )
        titleView().setText(R.string.SelectTopUpMethod)

        // Each flow is turned into LiveData, so the observer gets values only while this fragment's
        // view is active.
        FlowLiveData.asLiveData(viewModel.navigateState).observe(viewLifecycleOwner, TopUpPanelObserver(this, 0))

        FlowLiveData.asLiveData(viewModel.errorState).observe(viewLifecycleOwner, TopUpPanelObserver(this, 1))

        val model = viewModel
        // Set on the main thread before the launch, so loading is already true when the launched
        // block runs.
        model.loading.setValue(true)
        CoroutineLauncher.launch(model, null, null, ViewModelCoroutineBlock(model, null, 6), 3)
    }
}
