package unnamed

import android.app.Activity
import com.priravik.tea.StoreDelegates
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.pyaterochka.client.R
import com.priravik.feature.about.databinding.FragmentCopyrightBinding
import unnamed.FragmentViewBindingDelegate as FragmentBindingDelegate
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.Preconditions

class CopyrightFragment() : TaggedFragment(R.layout.fragment_copyright), GeneratedComponentOwner {
    private val binding: FragmentCopyrightBinding by FragmentBindingDelegate(this, 4)
    var viewStore: StoreFactory? = null

    private val store by StoreDelegates.create(TaskFunction(this, 24))

    lateinit var stringManager: StringManager

    /**
     * The volatile field and the lock give double-checked creation in generatedComponent, so
     * concurrent callers share a single ComponentManager.
     */
    @Volatile
    private var componentManager: ComponentManager? = null
    private val componentManagerLock = Any()
    /**
     * Both onAttach overloads call injectIfNeeded; this flag makes the fields get filled only on
     * the first call.
     */
    private var injected = false
    private var componentInjected = false
    private var mpContext: InjectedContextWrapper? = null

    override fun getLogTag(): LogTag =
        LogTag("CopyrightFragment")

    /**
     * Once a base context exists, or the flag set in ensureComponentManager is true, callers get
     * the wrapper instead of the raw context.
     */
    override fun getContext(): Context? {
        val ctx = super.getContext()
        if (ctx != null || componentInjected) {
            this.ensureComponentManager()
            return this.mpContext
        }
        return ctx
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        var contextIsUnwrapped = false

        val ctx = this.mpContext
        // A missing wrapper, or one whose activity is this activity, passes; a different activity
        // fails checkState, since the wrapper built for the first activity would be reused.
        if (ctx == null || ComponentManager.findActivity(ctx) === activity) {
            contextIsUnwrapped = true
        }

        Preconditions.checkState(
            contextIsUnwrapped,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )

        ensureComponentManager()
        injectIfNeeded()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning the inflater with the wrapper makes views inflated for this fragment see the
        // injected context.
        return inflater.cloneInContext(InjectedContextWrapper(inflater, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val owner = activity as? ToolbarOwner
        if (owner != null) {
            val tb = owner.toolbar
            if (tb != null) {
                tb.setTitle(R.string.copyright)
            }
        }

        // Only in dark theme does tvAbout get a movement method built from the ProgramErrorMsg
        // string.
        if (ColorUtils.isDark(this.requireContext())) {
            val str = stringManager.getStringById(R.string.ProgramErrorMsg)
            val binding = binding
            binding.tvAbout.setMovementMethod(MovementMethods.UnknownLinkAwareLinkMovementMethod.create(str))
        }

        // Observation is tied to the view lifecycle, so rendering stops when the view is
        // destroyed; a state that is not an AboutScreenState fails the cast.
        AndroidUtils.observe(this.store, viewLifecycleOwner, { render(it as AboutScreenState) }, null)
    }

    /** The copyright page shows the about text of the screen's store. */
    private fun render(state: AboutScreenState) {
        binding.tvAbout.text = state.text.value
    }

    private fun ensureComponentManager() {
        if (this.mpContext == null) {
            this.mpContext = InjectedContextWrapper(super.getContext(), this)
            this.componentInjected = AppUtils2.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    private fun injectIfNeeded() {
        if (!injected) {
            injected = true
            val component = generatedComponent() as CopyrightFragmentComponent as FragmentComponentImpl
            this.stringManager = component.appComponent.stringManagerProvider.get()
            this.viewStore = component.activityComponent.viewStoreProvider.get()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ensureComponentManager()
        this.injectIfNeeded()
    }

    override fun generatedComponent(): Any {
        if (this.componentManager == null) {
            synchronized(this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = ComponentManager(this)
                }
            }
        }
        return this.componentManager!!.generatedComponent()
    }
}
