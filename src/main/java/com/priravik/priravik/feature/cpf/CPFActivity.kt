/*
 * Runs a screen where the user fills a CPF field and a date field, then confirms or, when allowed,
 * skips. onCreate checks every required child view in a fixed order and wraps them in
 * ActivityCpfBinding. It then wires the toolbar, input handling and buttons, and observes the view
 * model's loading, error, result, skip and navigation streams. The component holder is created
 * lazily under a lock, set up by createComponent at the start of onCreate, and cleared in
 * onDestroy after the superclass runs. Each successful onCreate logs one screen event noting
 * whether skip is visible, then starts a coroutine on the view model as its last step.
 */
package com.priravik.priravik.feature.cpf

import androidx.viewbinding.ViewBindings
import unnamed.ObserverAdapter
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.ViewModelProvider

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pyaterochka.client.R
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.feature.widget.TextAccentButton
import javax.inject.Inject
import unnamed.ActivityCpfBinding
import unnamed.AnalyticsEvent
import unnamed.BackPressUtils
import unnamed.BaseActivity
import unnamed.BundleUtils
import unnamed.TaggedDispatcher
import unnamed.CompatUtils
import unnamed.ActivityComponent
import unnamed.ActivityInjector as ContextReadyListener
import unnamed.CpfActivityHandler as CpfCallback
import unnamed.CpfClickListener
import unnamed.CpfFieldObserver as CpfObserver
import unnamed.DriverInfoViewModel
import unnamed.ScreenViewModelFactory
import unnamed.Errors
import unnamed.GeneratedComponentOwner
import unnamed.LoaderBinding
import unnamed.LoadingHost
import unnamed.LogTag
import java.util.Collections
import unnamed.PaymentMethodDto
import unnamed.PromoCodeAnalytics
import unnamed.TaskFunction
import unnamed.ViewUtils as ViewExtensions
import unnamed.SuspendCaseContinuation
import unnamed.ViewUtils
import unnamed.CoroutineLauncher

class CPFActivity : BaseActivity(), LoadingHost, GeneratedComponentOwner {

    /**
     * Volatile, so a thread that reads a non-null holder outside the lock in componentHolder also
     * sees it fully constructed.
     */
    @Volatile
    var activityComponent: ActivityComponent? = null

    /**
     * The only monitor componentHolder takes. Two first calls therefore cannot both construct a
     * holder.
     */
    val componentLock: Any = Any()

    @JvmField
    var injected: Boolean = false

    init {
        // Registered in the constructor because context-available listeners fire from
        // ComponentActivity.onCreate. Here that call is reached through createComponent's
        // super.onCreate.
        addOnContextAvailableListener(ContextReadyListener(this, 10))
    }

    /**
     * Builds a new LogTag on every read.
     */
    override val logTag: LogTag
        get() = LogTag("CPFActivity")

    /**
     * Assigned only in onCreate after every view lookup succeeds. getLoader, setLoading and
     * hideLoading throw UninitializedPropertyAccessException if called before that.
     */
    lateinit var binding: ActivityCpfBinding

    /**
     * Created lazily on first access through ScreenViewModelFactory, not through the Hilt default
     * factory below. The first access happens in onCreate after the binding exists.
     */
    private val viewModel: DriverInfoViewModel by viewModels { ScreenViewModelFactory(this, 62) }

    /**
     * lateinit and first read in onCreate for the screen event, so it must be injected before that
     * point.
     */
    @Inject
    lateinit var analytics: PromoCodeAnalytics

    // Creates the component holder once, guarded by double-checked locking
    fun componentHolder(): ActivityComponent {
        // The unlocked check skips synchronization once the holder exists. The second check inside
        // the lock stops a thread that waited on the lock from replacing a holder another thread
        // just built.
        if (activityComponent == null) {
            synchronized(componentLock) {
                if (activityComponent == null) {
                    activityComponent = ActivityComponent(this)
                }
            }
        }
        // Nothing in this class resets the holder to null, so the non-null assertion holds after
        // the checks above.
        return activityComponent!!
    }

    /**
     * Must run first in onCreate. The superclass onCreate, which dispatches the context-available
     * listener, completes before the holder's initSavedState.
     */
    fun createComponent(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        componentHolder().initSavedState()
    }

    override fun generatedComponent(): Any {
        return componentHolder().generatedComponent()
    }

    /**
     * Hilt's getActivityFactory wraps the superclass factory. It serves any view model requested
     * without its own factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
    }

    /**
     * The result always carries extraSkipClicked. payment_method is copied only when the launching
     * intent's extras hold a PaymentMethodDto under that key. For example, skipClicked=true with
     * no extras yields an intent holding only extraSkipClicked=true.
     */
    fun createResultIntent(skipClicked: Boolean): Intent =
        Intent()
            .putExtra("extraSkipClicked", skipClicked)
            .apply {
                // Both intent and extras are null-checked, so a missing intent or a bundle without
                // the key adds nothing.
                val paymentMethodDto: PaymentMethodDto? =
                    intent?.extras?.let {
                        BundleUtils.getParcelable(it, "payment_method", PaymentMethodDto::class.java)
                    }
                paymentMethodDto?.let {
                    putExtra("payment_method", it)
                }
            }

    /**
     * Returns the progress bar held by the loader binding that onCreate built around the loader
     * view.
     */
    override fun getLoader(): PriravikProgressBar? {
        return binding.loader.progressBar as PriravikProgressBar
    }

    override fun setLoading(showProgress: Boolean) {
        (binding.loader.progressBar as PriravikProgressBar).show(this, null, false)
    }

    override fun hideLoading() {
        (binding.loader.progressBar as PriravikProgressBar).hide(this)
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before any view work so that the superclass onCreate and the holder's saved state
        // are set up first.
        createComponent(savedInstanceState)
        // Inflated with a null parent, hence the InflateParams suppression. The view is attached
        // later by applyContentView.
        val root = layoutInflater.inflate(R.layout.activity_cpf, null, false)
        // missingId moves to each ID just before its lookup, so a null result falls through to
        // Errors.fail naming that view. Example: if bConfirm and bSkip exist but etCpf does not,
        // missingId is R.id.etCpf when the chain exits.
        var missingId = R.id.bConfirm
        val confirmButton = ViewBindings.findChildViewById(root, R.id.bConfirm) as TextAccentButton?
        if (confirmButton != null) {
            missingId = R.id.bSkip
            val skipButton = ViewBindings.findChildViewById(root, R.id.bSkip) as MaterialButton?
            if (skipButton != null) {
                missingId = R.id.etCpf
                val cpfInput = ViewBindings.findChildViewById(root, R.id.etCpf) as TextInputEditText?
                if (cpfInput != null) {
                    missingId = R.id.etDate
                    val dateInput = ViewBindings.findChildViewById(root, R.id.etDate) as TextInputEditText?
                    if (dateInput != null) {
                        missingId = R.id.loader
                        val loaderView = ViewBindings.findChildViewById(root, R.id.loader) as View?
                        if (loaderView != null) {
                            val progressBar = loaderView as PriravikProgressBar
                            // The same loader view is passed as both arguments of LoaderBinding.
                            val loaderBinding = LoaderBinding(progressBar, progressBar)
                            missingId = R.id.tilCpf
                            // tilCpf, tilDate, tvCpfDescription and tvCpfTitle are only checked
                            // for presence and are not stored in the binding.
                            if ((ViewBindings.findChildViewById(root, R.id.tilCpf) as TextInputLayout?) != null) {
                                missingId = R.id.tilDate
                                if ((ViewBindings.findChildViewById(root, R.id.tilDate) as TextInputLayout?) != null) {
                                    missingId = R.id.tvCpfDescription
                                    if ((ViewBindings.findChildViewById(root, R.id.tvCpfDescription) as TextView?) != null) {
                                        missingId = R.id.tvCpfTitle
                                        if ((ViewBindings.findChildViewById(root, R.id.tvCpfTitle) as TextView?) != null) {
                                            missingId = R.id.vToolbar
                                            val screenToolbar = ViewBindings.findChildViewById(root, R.id.vToolbar) as Toolbar?
                                            if (screenToolbar != null) {
                                                missingId = R.id.vToolbarShadow
                                                val toolbarShadow = ViewBindings.findChildViewById(root, R.id.vToolbarShadow) as View?
                                                if (toolbarShadow != null) {
                                                    // The root is cast to ConstraintLayout. The binding
                                                    // receives eight views in constructor order.
                                                    val layout = root as ConstraintLayout
                                                    binding = ActivityCpfBinding(
                                                        layout, confirmButton, skipButton, cpfInput, dateInput,
                                                        loaderBinding, screenToolbar, toolbarShadow
                                                    )
                                                    // If applyContentView returns false, onCreate ends
                                                    // before any listener, observer, analytics event or
                                                    // coroutine is set up.
                                                    if (!applyContentView(layout)) {
                                                        return
                                                    }

                                                    // Back presses are routed to CpfActivityHandler with
                                                    // tag 0, with this activity passed to BackPressUtils
                                                    // as owner.
                                                    BackPressUtils.addCallback(onBackPressedDispatcher, this, CpfCallback(this, 0))

                                                    val boundToolbar = binding.toolbar as Toolbar
                                                    // Stores the view in the base-class toolbar
                                                    // property, so the toolbar?. calls below act on it.
                                                    toolbar = boundToolbar
                                                    ViewExtensions.setupToolbar(boundToolbar, this)
                                                    toolbar?.setNavigationContentDescription(R.string.back)
                                                    toolbar?.title = stringManager.getString(R.string.CPF)
                                                    toolbar?.setNavigationOnClickListener(CpfClickListener(this, 0))

                                                    (binding.helper as TextInputEditText).filters = arrayOf(InputFilter.LengthFilter(200))
                                                    // The text watcher sits behind the 200-character
                                                    // LengthFilter, so it only sees text the filter let
                                                    // through.
                                                    ViewExtensions.addTextWatcher(binding.helper as TextInputEditText, TaskFunction(this, 12))

                                                    (binding.cache as TextInputEditText).setOnClickListener(CpfClickListener(this, 1))

                                                    // The skip button depends on the extraSkipAvailable
                                                    // extra, which defaults to false when absent.
                                                    ViewExtensions.setVisible(
                                                        binding.analytics as MaterialButton,
                                                        intent.getBooleanExtra("extraSkipAvailable", false),
                                                        6
                                                    )
                                                    (binding.analytics as MaterialButton).setOnClickListener(CpfClickListener(this, 2))

                                                    (binding.apiKey as TextAccentButton).setCallbacks(TaggedDispatcher(this, 9))

                                                    // Loading, error and result streams become LiveData
                                                    // observed with this activity as owner.
                                                    // CpfFieldObserver tags 0, 1 and 2 get values only
                                                    // while the activity is started, and are removed on
                                                    // destroy.
                                                    CompatUtils.asLiveData(viewModel.loadingState).observe(this, CpfObserver(this, 0))

                                                    CompatUtils.asLiveData(viewModel.errorState).observe(this, CpfObserver(this, 1))

                                                    CompatUtils.asLiveData(viewModel.resultState).observe(this, CpfObserver(this, 2))

                                                    // Skip clicks and navigation events are observed
                                                    // directly, through ObserverAdapter wrapping
                                                    // CpfActivityHandler tags 1 and 2.
                                                    viewModel.skipClicks.observe(this, ObserverAdapter(6, CpfCallback(this, 1)))

                                                    viewModel.navigationEvents.observe(this, ObserverAdapter(6, CpfCallback(this, 2)))

                                                    val screenAnalytics = analytics
                                                    // Read back from the button after setVisible ran.
                                                    // VISIBLE sends skip_btn "1"; any other visibility
                                                    // sends "0".
                                                    val isSkippable: Boolean = (binding.analytics as MaterialButton).visibility == View.VISIBLE

                                                    screenAnalytics.tracker.track(
                                                        AnalyticsEvent(
                                                            4,
                                                            "pConfirmCPF",
                                                            Collections.singletonMap("skip_btn", if (isSkippable) "1" else "0")
                                                        )
                                                    )

                                                    val model = viewModel
                                                    // Launched last, once the binding, listeners and
                                                    // observers all exist.
                                                    CoroutineLauncher.launch(model, null, null, SuspendCaseContinuation(model, null, 9), 3)
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. The message carries the resource name for
        // missingId.
        Errors.fail("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    /**
     * The superclass onDestroy runs before the holder clears its saved state.
     */
    override fun onDestroy() {
        super.onDestroy()
        componentHolder().clearSavedState()
    }

    // CpfActivityHandler 2's name for the error snackbar (its content MultiActionFunction2 4).
    fun showError(content: (unnamed.SnackDatasetBuilder) -> Any?) = showSnackbar { content(it) }
}
