/*
 * Shows the authorization screen with a single accent button, and carries its own component
 * wiring: a lazily built component, a wrapped context and an inflater cloned into that context.
 * Both onAttach overloads call initComponentContext and then inject. The flag in inject makes the
 * second call do nothing, so the image loader and navigator are set once per instance. Two
 * coroutines started in onViewCreated run in the view lifecycle scope. The Context overload also
 * keeps the host as a SupportActivity, and onDetach clears it.
 */
package com.priravik.feature.support.fragment.authorization

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelLazy
import com.pyaterochka.client.R
import com.priravik.feature.support.SupportActivity
import com.priravik.feature.support.databinding.FragmentAuthorizationBinding
import com.priravik.feature.widget.TextAccentButton
import unnamed.ApplicationHolder
import unnamed.AuthorizationCoroutine
import unnamed.AuthorizationFragmentEntryPoint
import unnamed.AuthorizationViewModel
import unnamed.TaggedFragment
import unnamed.ByteStrings
import unnamed.ComponentManager
import unnamed.CoroutineHelper
import unnamed.CoroutineLauncher
import unnamed.FragmentComponentImpl
import unnamed.AppUtils2
import unnamed.FragmentViewBindingDelegate
import unnamed.GeneratedComponentOwner
import coil.ImageLoader
import unnamed.InjectedContextWrapper
import unnamed.LauncherCallback
import unnamed.LogTag
import unnamed.OwnerFactoryProducer
import unnamed.OwnerHolder
import unnamed.ResultContract
import unnamed.SectionCallbacks
import unnamed.Preconditions

class AuthorizationFragment : TaggedFragment(R.layout.fragment_authorization), GeneratedComponentOwner
{
    private var componentContext: InjectedContextWrapper? = null
    @Volatile
    private var componentManager: ComponentManager? = null
    private var injected = false
    private val componentLock = Any()

    // Same double-checked locking as the activity's component: a volatile read first, then a
    // second check under componentLock, so only one ComponentManager is ever built.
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

    private val tag = LogTag("AuthorizationFragment")

    override fun getLogTag() = tag

    val binding: FragmentAuthorizationBinding by FragmentViewBindingDelegate(this, 2)

    val viewModelDelegate: ViewModelLazy<AuthorizationViewModel>

    init
    {
        val ownerProducer = ApplicationHolder(this, 2)
        // The owner is resolved once and shared by all three producers, so the view model store,
        // the factory and the creation extras all come from the same owner.
        val owner = lazy(LazyThreadSafetyMode.NONE, ApplicationHolder(ownerProducer, 3))
        viewModelDelegate = ViewModelLazy(AuthorizationViewModel::class, OwnerHolder(owner, 0), OwnerFactoryProducer(this, owner, 1), OwnerHolder(owner, 1))
    }

    // Registered in a field initializer because activity result launchers must be registered
    // before the fragment reaches STARTED.
    val resultLauncher = registerForActivityResult(ResultContract(2), LauncherCallback(this, 4))

    override val defaultViewModelProviderFactory get() = CoroutineHelper.fragmentViewModelFactory(this, super.defaultViewModelProviderFactory)

    var navigator: ByteStrings? = null
    var imageLoader: ImageLoader? = null
    var supportActivity: SupportActivity? = null

    override fun onAttach(activity: Activity)
    {
        super.onAttach(activity)
        // On the first attach componentContext is null and the check passes; on a later attach,
        // the wrapped context must resolve to the same activity or this throws
        // IllegalStateException.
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
        // Views inflated for this fragment get the wrapper as their context, so they see the same
        // injected context that getContext returns.
        cloneInContext = cloneInContext!!.cloneInContext(InjectedContextWrapper(cloneInContext, this))
        return cloneInContext
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        binding.apply {
            (buttonOpenTelegram as TextAccentButton).setCallbacks(SectionCallbacks(this@AuthorizationFragment, 6))
        }

        // Both coroutines are tied to viewLifecycleOwner, so they are cancelled when the view is
        // destroyed and start again with the next view.
        CoroutineLauncher.launch(CoroutineHelper.lifecycleScope(viewLifecycleOwner), null, null, AuthorizationCoroutine(this, null, 0), 3)
        CoroutineLauncher.launch(CoroutineHelper.lifecycleScope(viewLifecycleOwner), null, null, AuthorizationCoroutine(this, null, 1), 3)
    }

    fun initComponentContext()
    {
        // The wrapper is built only once, from the first context the fragment gets; the flag set
        // alongside it is what getContext checks when the fragment is detached.
        if (componentContext == null)
        {
            componentContext = InjectedContextWrapper(super.getContext(), this)
            injected = AppUtils2.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    fun inject()
    {
        // Setting the flag before the work means the second onAttach overload finds it set and
        // skips the work.
        if (!injectionDone)
        {
            injectionDone = true
            this.imageLoader = ((generatedComponent() as AuthorizationFragmentEntryPoint) as FragmentComponentImpl).appComponent.imageLoaderProvider.get() as ImageLoader
            navigator = ByteStrings(16)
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

    // DelegateHolder 6: the view model under the name the button's callback reads.
    val viewModel: AuthorizationViewModel get() = viewModelDelegate.value
}
