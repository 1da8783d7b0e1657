/*
 * Shows the list of unbinding reasons for the bank card poll. The screen has a themed toolbar with
 * a back action, two back press callbacks and a RecyclerView adapter over ReasonsData.items. Its
 * Hilt wiring follows the rationale screen, except that the injection code sits inline in both
 * onAttach overloads and sets only analytics, guarded by the injected flag. onViewCreated logs
 * wUnbindBankCardPoll through analytics, so attach must have run first.
 */
package com.priravik.feature.payment.unbind_bank_card_poll.ui

import unnamed.LayoutInflaterUtils
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.ViewModelProvider

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.pyaterochka.client.R
import unnamed.AnalyticsTracker
import unnamed.AppEventTracker
import unnamed.TaggedFragment
import unnamed.Preconditions
import unnamed.ComponentManager
import unnamed.FragmentComponentImpl
import unnamed.AppUtils2
import unnamed.FragmentUnbindBankCardPollReasonsBinding
import unnamed.GeneratedComponentOwner
import unnamed.InjectedContextWrapper
import unnamed.ActionHandler
import unnamed.LogTag
import unnamed.ClickHandler2
import unnamed.ReasonsBackPressedCallback
import unnamed.ReasonsData
import unnamed.MultiTypeAdapter
import unnamed.ViewUtils
import unnamed.UnbindBankCardPollReasonsInjector
import unnamed.FragmentViewBindingDelegate as ViewBindingDelegate

class UnbindBankCardPollReasonsFragment :
    TaggedFragment(R.layout.fragment_unbind_bank_card_poll_reasons),
    GeneratedComponentOwner {

    private var contextWrapper: InjectedContextWrapper? = null

    @Volatile
    private var componentManager: ComponentManager? = null

    lateinit var analytics: AppEventTracker

    /**
     * Set from AppUtils2.checkFragmentFlag when the wrapper is first made; when true, getContext
     * returns the wrapper even without a base context.
     */
    private var getContextFixDisabled = false
    private val componentManagerLock = Any()
    private var injected = false

    private val viewBinding by ViewBindingDelegate<FragmentUnbindBankCardPollReasonsBinding>(this, 17)
    /**
     * Both callbacks are created once with the fragment and reused; each time the view is created
     * they are added again, scoped to that view's lifecycle.
     */
    val closeObserver = ReasonsBackPressedCallback(this, 1)
    val resultObserver = ReasonsBackPressedCallback(this, 0)
    private val log = LogTag("UnbindBankCardPollReasonsFragment")

    override fun getLogTag(): LogTag = log

    // Component manager is created lazily with double-checked locking.
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        // The !! holds because componentManager is only ever assigned a non-null value above and
        // is never cleared.
        return componentManager!!.generatedComponent()
    }

    override fun getContext(): Context? {
        // With no base context, null is returned unless getContextFixDisabled is set; otherwise
        // initContextWrapper makes sure a wrapper exists and that wrapper is returned.
        if (super.getContext() == null && !getContextFixDisabled) {
            return null
        }
        initContextWrapper()
        return contextWrapper
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // An earlier wrapper must resolve to the activity now being attached; a fragment carried
        // over to a different activity fails here.
        Preconditions.checkState(
            wrapper == null || ComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initContextWrapper()
        // The same block appears in onAttach(Context), whose super call reaches this overload
        // first, so the flag makes sure analytics is built only once.
        if (!injected) {
            injected = true
            val component =
                generatedComponent() as UnbindBankCardPollReasonsInjector as FragmentComponentImpl
            analytics = AppEventTracker(
                component.appComponent.analyticsTrackerProvider.get() as AnalyticsTracker
            )
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflated views get an InjectedContextWrapper around the inflater and this fragment as
        // their context.
        return inflater.cloneInContext(InjectedContextWrapper(inflater, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = viewBinding.appBar.toolbar
        toolbar.title = getString(R.string.toolbar_title)
        // The title is set first, then ViewUtils.applyTheme styles the toolbar with the fragment's
        // context; requireContext throws if the fragment is detached.
        ViewUtils.applyTheme(toolbar, requireContext())
        toolbar.setNavigationContentDescription(R.string.back)
        // The content description gives the navigation icon an accessibility label, and its clicks
        // go to a ClickHandler2 bound to this fragment.
        toolbar.setNavigationOnClickListener(ClickHandler2(this, 13))

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            closeObserver
        )
        // The dispatcher tries the most recently added enabled callback first, so resultObserver
        // gets a back press before closeObserver whenever both are enabled.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            resultObserver
        )

        // The adapter receives the shared ReasonsData.items list and an ActionHandler bound to
        // this fragment.
        viewBinding.recyclerView.adapter = MultiTypeAdapter(
            ReasonsData.items,
            ActionHandler(this, 16),
            0.toByte()
        )

        LayoutInflaterUtils.logEvent(
            "wUnbindBankCardPoll",
            null,
            6,
            analytics.tracker
        )
    }

    /**
     * Builds the wrapper from super.getContext so that it does not recurse into the overridden
     * getContext, and it runs at most once while contextWrapper is null.
     */
    fun initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = InjectedContextWrapper(super.getContext(), this)
            getContextFixDisabled = AppUtils2.checkFragmentFlag(super.getContext())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        if (!injected) {
            injected = true
            val component =
                generatedComponent() as UnbindBankCardPollReasonsInjector as FragmentComponentImpl
            analytics = AppEventTracker(
                component.appComponent.analyticsTrackerProvider.get() as AnalyticsTracker
            )
        }
    }

}
