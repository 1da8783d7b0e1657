/*
 * Shows the rationale screen of the bank card unbinding poll. It fills the title, subtitle and
 * main button from the navigation argument reasonId, then wires three buttons and a back press
 * handler. Dependencies come from the component returned by generatedComponent. Both onAttach
 * overloads wrap the base context in an InjectedContextWrapper and then call inject, and the
 * injected flag lets inject run only once. getContext hands out that wrapper instead of the base
 * context, and onGetLayoutInflater clones the inflater into a wrapper too. onViewCreated reads
 * analytics, so attach must have run inject first, and it reports one of two analytics events
 * depending on hasRationaleTitle.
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
import androidx.navigation.NavArgsLazy
import unnamed.BackPressedCallback as BackPressedHandler
import unnamed.TaggedFragment
import unnamed.LocationSource
import unnamed.Preconditions
import unnamed.ComponentManager
import unnamed.FragmentComponentImpl
import unnamed.AppUtils2
import unnamed.FragmentUnbindBankCardPollRationaleBinding
import unnamed.GeneratedComponentOwner
import unnamed.InjectedContextWrapper
import unnamed.LogTag
import unnamed.RationaleArgs
import unnamed.RationaleClickListener
import unnamed.ReasonsData
import unnamed.UnbindBankCardPollRationaleInjector
import unnamed.FragmentViewBindingDelegate as ViewBindingDelegate

class UnbindBankCardPollRationaleFragment :
    TaggedFragment(R.layout.fragment_unbind_bank_card_poll_rationale),
    GeneratedComponentOwner {

    /**
     * Created once by initContextWrapper and then reused; onAttach(Activity) checks that it still
     * resolves to the activity being attached.
     */
    private var contextWrapper: InjectedContextWrapper? = null

    @Volatile
    private var componentManager: ComponentManager? = null

    /**
     * Set from AppUtils2.checkFragmentFlag when the wrapper is created; when true, getContext
     * keeps returning the wrapper even after the base context is gone.
     */
    private var getContextFixDisabled = false
    private val componentManagerLock = Any()
    /**
     * AndroidX's onAttach(Context) also calls onAttach(Activity) when a host activity exists, so
     * without this flag injection would run twice per attach.
     */
    private var injected = false

    lateinit var analyticsProvider: LocationSource

    lateinit var reasonsProvider: LocationSource

    lateinit var analytics: AppEventTracker

    /**
     * True when args.reasonId is not blank; it decides both whether the layout is filled and which
     * analytics event name is logged.
     */
    var hasRationaleTitle = false

    private val viewBinding by ViewBindingDelegate<FragmentUnbindBankCardPollRationaleBinding>(this, 16)
    private val args by NavArgsLazy(RationaleArgs::class) { requireArguments() }
    private val log = LogTag("UnbindBankCardPollRationaleFragment")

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
        // The !! holds because componentManager is only ever assigned a new ComponentManager above
        // and is never reset to null.
        return componentManager!!.generatedComponent()
    }

    override fun getContext(): Context? {
        // With no base context, null is returned unless getContextFixDisabled is set, in which
        // case the existing wrapper, or a freshly made one, is returned.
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
        // A wrapper from an earlier attach must resolve to this same activity, so reattaching the
        // fragment to a different activity fails this state check.
        Preconditions.checkState(
            wrapper == null || ComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initContextWrapper()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through the returned inflater see an InjectedContextWrapper built from
        // the inflater and this fragment, not the plain host context.
        return inflater.cloneInContext(InjectedContextWrapper(inflater, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(viewBinding) {
            // Example: a reasonId of "" or "  " gives false, so the title, subtitle and main
            // button keep their layout state and wUnbindBankCardRationale is logged.
            hasRationaleTitle = !args.reasonId.isBlank()
            if (hasRationaleTitle) {
                // A reasonId with no match in ReasonsData.items leaves item null, which clears the
                // subtitle and hides the main button; a match shows the button only when
                // showMainButton is true.
                val item = ReasonsData.items.find { it.id == args.reasonId }
                titleTv.text = getString(R.string.rationale_title)
                subtitleTv.text = item?.description
                toMainButton.visibility =
                    if (item != null && item.showMainButton) View.VISIBLE else View.GONE
            }
            // Each button gets its own RationaleClickListener on this fragment, and the listeners
            // differ only in their second argument.
            toReasonsButton.setOnClickListener(
                RationaleClickListener(this@UnbindBankCardPollRationaleFragment, 0)
            )

            toLiveChatButton.setOnClickListener(
                RationaleClickListener(this@UnbindBankCardPollRationaleFragment, 1)
            )

            toMainButton.setOnClickListener(
                RationaleClickListener(this@UnbindBankCardPollRationaleFragment, 2)
            )

            // Scoped to viewLifecycleOwner, so the dispatcher drops the callback when the view is
            // destroyed, and a recreated view adds a new one.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                BackPressedHandler(7, this@UnbindBankCardPollRationaleFragment, false)
            )
        }

        LayoutInflaterUtils.logEvent(
            if (hasRationaleTitle) {
                "wUnbindBankCardPollRationale"
            } else {
                "wUnbindBankCardRationale"
            },
            null,
            6,
            analytics.tracker
        )
    }

    /**
     * Uses super.getContext so that it does not recurse into the overridden getContext.
     */
    fun initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = InjectedContextWrapper(super.getContext(), this)
            getContextFixDisabled = AppUtils2.checkFragmentFlag(super.getContext())
        }
    }

    /**
     * The double cast throws ClassCastException if generatedComponent returns another type;
     * analytics calls get() on its provider right away, while both LocationSource fields are built
     * with LocationSource.lazy.
     */
    fun inject() {
        if (!injected) {
            injected = true
            val component =
                generatedComponent() as UnbindBankCardPollRationaleInjector as FragmentComponentImpl
            val appComponent = component.appComponent
            analyticsProvider = LocationSource.lazy(appComponent.analyticsProviderSource)
            reasonsProvider = LocationSource.lazy(appComponent.reasonsProviderSource)
            analytics = AppEventTracker(
                component.appComponent.analyticsTrackerProvider.get() as AnalyticsTracker
            )
        }
    }

    /**
     * By this point super.onAttach has already called onAttach(Activity) when a host activity
     * exists, so these calls are usually no-ops because of the existing guards.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        inject()
    }

}
