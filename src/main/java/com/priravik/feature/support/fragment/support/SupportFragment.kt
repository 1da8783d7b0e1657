/*
 * Shows the support options screen with two tappable cards, and ties its view model's background
 * work to the fragment's start and stop. onStart starts two async calls, three flow collections
 * and a coroutine that takes both async results, all in the view model scope. onStop cancels the
 * three collection jobs. Component creation, context wrapping, inflater cloning and the run-once
 * inject follow the same pattern as the authorization fragment: both onAttach overloads call
 * initComponentContext and then inject. onAttach(Context) also keeps the host as a
 * SupportActivity, and onDetach clears it.
 */
package com.priravik.feature.support.fragment.support

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelLazy
import com.pyaterochka.client.R
import com.priravik.feature.support.SupportActivity
import com.priravik.feature.support.databinding.FragmentSupportBinding
import unnamed.TaggedFragment
import unnamed.ComponentManager
import unnamed.CoroutineHelper
import unnamed.CoroutineLauncher
import unnamed.DeferredCoroutine
import unnamed.CollectHelper as FlowLaunchers
import unnamed.FlowOperator
import unnamed.AppUtils2
import unnamed.FragmentViewBindingDelegate
import unnamed.GeneratedComponentOwner
import unnamed.InjectedContextWrapper
import unnamed.LogTag
import unnamed.MappedFlow
import unnamed.Preconditions
import unnamed.StateCoroutine
import unnamed.SupportCardClickListener
import unnamed.SupportFragmentCollect
import unnamed.SupportFragmentEntryPoint
import unnamed.SupportFragmentListener
import unnamed.SupportFragmentViewModel
import unnamed.SupportViewModelCoroutine
import unnamed.TransformedFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job

class SupportFragment : TaggedFragment(R.layout.fragment_support), GeneratedComponentOwner
{
    private var componentContext: InjectedContextWrapper? = null
    @Volatile
    private var componentManager: ComponentManager? = null
    private var injected = false
    private val componentLock = Any()

    // Double-checked locking on a volatile field: the second check under componentLock keeps
    // concurrent callers from each building a ComponentManager.
    override fun generatedComponent(): Any
    {
        if (componentManager == null)
        {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    // Stays null before attach unless the context fix is turned off
    override fun getContext(): Context? {
        if (super.getContext() == null && !injected) return null
        initComponentContext()
        return componentContext
    }

    private var injectionDone = false

    private val tag = LogTag("SupportFragment")

    override fun getLogTag() = tag

    val viewBinding: FragmentSupportBinding by FragmentViewBindingDelegate(this, 13)

    // Created on first access, from the three producers passed to ViewModelLazy; the factory comes
    // from the defaultViewModelProviderFactory override below.
    val viewModel: SupportFragmentViewModel by ViewModelLazy(SupportFragmentViewModel::class, SupportFragmentListener(this, 0), SupportFragmentListener(this, 2), SupportFragmentListener(this, 1))

    override val defaultViewModelProviderFactory get() = CoroutineHelper.fragmentViewModelFactory(this, super.defaultViewModelProviderFactory)

    var supportActivity: SupportActivity? = null

    // Only the event job is held by the fragment; the data and state jobs are stored on the view
    // model itself.
    private var eventJob: Job? = null

    override fun onAttach(activity: Activity)
    {
        super.onAttach(activity)
        Preconditions.checkState(componentContext == null || ComponentManager.findActivity(componentContext!!) === activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
        initComponentContext()
        inject()
    }

    override fun onDetach()
    {
        supportActivity = null
        super.onDetach()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater
    {
        var cloneInContext = super.onGetLayoutInflater(savedInstanceState)
        cloneInContext = cloneInContext!!.cloneInContext(InjectedContextWrapper(cloneInContext, this))
        return cloneInContext
    }

    override fun onStart()
    {
        super.onStart()

        // Work below runs in the view model scope, which outlives start and stop, so the data,
        // state and event jobs are cancelled by hand in onStop.
        val model = viewModel
        // Both are started with async so they run at the same time; their Deferred handles are
        // passed to the coroutine launched at the end of onStart.
        val firstResult = CoroutineLauncher.async(model.viewModelScope, null, SupportViewModelCoroutine(model, null, 3), 3)
        val secondResult = CoroutineLauncher.async(model.viewModelScope, null, SupportViewModelCoroutine(model, null, 2), 3)

        // Collect the data flow while started; the job is cancelled in onStop
        model.dataJob = FlowLaunchers.launchIn(FlowOperator(MappedFlow(model.dataSource.observe(), 0), SupportViewModelCoroutine(model, null, 0), 3), model.viewModelScope)

        // Collect the store state while started; the job is cancelled in onStop
        val state = model.storeProvider.store.value.state
        // The state flow is taken from the store's value at the time onStart runs, so this
        // collection follows the store that was current then.
        model.stateJob = FlowLaunchers.launchIn(FlowOperator(TransformedFlow(state, 4), StateCoroutine(model, null, 10), 3), model.viewModelScope)

        eventJob = FlowLaunchers.launchIn(FlowOperator(model.eventSource.observe(), SupportViewModelCoroutine(model, null, 1), 3), model.viewModelScope)

        // Launched last, after both Deferred handles exist, so the coroutine can take their
        // results.
        CoroutineLauncher.launch(model.viewModelScope, null, null, DeferredCoroutine(firstResult, secondResult, model, null, 16), 3)
    }

    override fun onStop()
    {
        super.onStop()

        val model = viewModel
        // cancel(null) cancels with the default cause. Each onStart assigns new jobs, so after a
        // stop and start only the latest collections are running.
        model.dataJob?.cancel(null)
        model.stateJob?.cancel(null)
        eventJob?.cancel(null)
        // Cleared so a later onStop without an onStart in between finds nothing to cancel.
        eventJob = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(getString(R.string.FeedBack))

        // Each card gets its own listener instance, told apart by the second argument, 0 or 1.
        viewBinding.apply {
            (cardChatWithSupport as CardView).setOnClickListener(SupportCardClickListener(this@SupportFragment, 0))
            (cardCall8800 as CardView).setOnClickListener(SupportCardClickListener(this@SupportFragment, 1))
        }

        // These collectors use the view lifecycle scope, unlike the ones in onStart, so they end
        // when the view is destroyed.
        CoroutineLauncher.launch(CoroutineHelper.lifecycleScope(viewLifecycleOwner), null, null, SupportFragmentCollect(this, null, 0), 3)
        CoroutineLauncher.launch(CoroutineHelper.lifecycleScope(viewLifecycleOwner), null, null, SupportFragmentCollect(this, null, 1), 3)
    }

    fun initComponentContext()
    {
        if (componentContext == null)
        {
            componentContext = InjectedContextWrapper(super.getContext(), this)
            injected = AppUtils2.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    // Only fetches the generated component and casts it, once per instance; the cast throws if the
    // component does not implement SupportFragmentEntryPoint.
    private fun inject()
    {
        if (!injectionDone)
        {
            injectionDone = true
            (generatedComponent() as SupportFragmentEntryPoint)
        }
    }

    override fun onAttach(context: Context)
    {
        super.onAttach(context)
        initComponentContext()
        inject()

        // A safe cast: any other host leaves the field null instead of throwing.
        supportActivity = context as? SupportActivity
    }
}
