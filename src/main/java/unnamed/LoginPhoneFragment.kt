/*
 * A login screen fragment that inflates a phone-entry layout, wires its fields and buttons to
 * PhoneAuthViewModel2, and reacts to the view model's LiveData through numbered observer and
 * handler objects. On its first call, inject() fills the view-model factory and the analytics and
 * connectivity fields from the fragment component. onCreateView builds the binding that every
 * later step reads. onViewCreated then registers a scroll listener, click and editor handlers and
 * observers tied to the view lifecycle, and starts a phone-hint job. onStart focuses the phone
 * field, and onDestroyView removes the scroll listener so a recreated view starts clean.
 */
package unnamed

import unnamed.ConnectivityMonitor as NetworkMonitor
import unnamed.InsetsCallback as InsetsListener
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pyaterochka.client.R
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.PhoneEditText
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.feature.widget.TextAccentButton
import com.priravik.priravik.feature.login.LoginActivity

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.CoroutineContext
import unnamed.CallbackDispatcher5 as ActivityResultHandler

class LoginPhoneFragment : BaseFragment() {

    /**
     * This and the three fields below are assigned in inject() from the app component on the first
     * injection only.
     */
    @Inject lateinit var router: PromoCodeAnalytics
    @Inject lateinit var dialogHelper: AnalyticsTracker2
    @Inject lateinit var networkMonitor: NetworkMonitor
    @Inject lateinit var loginAnalytics: LoginAnalytics

    /** The screen's view model factory scope (ScreenViewModelFactory 11 reads it). */
    @Inject lateinit var viewModelFactory: ViewModelFactoryScope

    private lateinit var loginPhoneAnalytics: AnalyticsEvent

    /**
     * Holds the host only between onAttach and onDetach, and only when that host is a
     * LoginActivity; otherwise it is null.
     */
    var loginActivity: LoginActivity?= null

    private val errorHandler = ErrorHandler(this)

    /**
     * Registered as a property initializer, so registration happens while the fragment is being
     * constructed, as the activity-result API requires. Results go to ActivityResultHandler with
     * tag 2.
     */
    val activityLauncher = registerForActivityResult(ResultContract(3), ActivityResultHandler(this, 2))

    /**
     * Assigned in onCreateView. Reading it before then, for example through contentView, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentLoginPhoneBinding

    /**
     * Created lazily on first access and scoped to this fragment. The factory comes from
     * ProviderDispatcher tag 24, and a result that is not a ViewModelProvider.Factory fails the
     * cast at that first access.
     */
    val viewModel by viewModels<PhoneAuthViewModel2>{
        ProviderDispatcher(this, 24).invoke() as ViewModelProvider.Factory
    }

    var isFirstLaunch = true

    /**
     * Kept so onDestroyView can unregister it; it is null whenever no view listener is registered.
     */
    private var scrollListener: ScrollChangeListener? = null

    /** The phone hint request's context (LoginScreenObserver 5): a failed request is logged. */
    val hintContext: CoroutineContext = CoroutineExceptionHandler { _, error -> AppLog.logError(this, error) }

    /** The phone as typed (digits only), published on every edit of the phone field. */
    val phoneEvent = MutableLiveData<String>()


    /**
     * Used by showNextButton to reach the injected tracker.
     */
    private fun getLoginPhoneAnalytics() : LoginAnalytics {
        return loginAnalytics
    }

    /**
     * Puts the text into the phone field and moves the cursor to its end. runCatching drops any
     * exception from setSelection, so placing the cursor can never make this call fail.
     */
    fun setPhoneText(text : String) {
        binding.secondaryButton.setText(text)
        runCatching {
            binding.secondaryButton.setSelection(binding.secondaryButton.length())
        }
    }

    /**
     * Tracks sCodeAppeared with the country code and phone, each falling back to an empty string,
     * then reveals rootView. This happens only when rootView is not visible or its tag equals 4.
     */
    fun showNextButton() {
        binding.rootView.run {
            if (visibility != View.VISIBLE || tag == 4) {
                getLoginPhoneAnalytics().tracker.track(
                    AnalyticsEvent("sCodeAppeared", mapOf(
                        "country" to (viewModel.priorityCountry.value?.code ?: ""),
                        "phone" to (binding.secondaryButton.getPhone() ?: "")
                    ), true)
                )
                // Stops any running fade so its current alpha and translation can be tested below.
                animate().cancel()
                // Only a view at rest gets the full entrance. For example, a hidden view at alpha
                // 1 and translation 0 restarts at alpha 0, 16 dp lower, and animates back over 200
                // ms.
                if (alpha == 1f && translationY == 0f) {
                    alpha = 0f
                    // Converts dp to pixels for the screen density; at density 2.0 this is 32 px.
                    translationY = 16.dpToPxInt(requireContext()).toFloat()
                    visibility = View.VISIBLE
                    animate().cancel()
                    animate()
                        .alpha(1f)
                        .translationY(0f)
                        .setDuration(200)
                        .setListener(null)
                        .start()
                } else {
                    // After a cancelled fade, the view is shown with the alpha and offset the
                    // animation stopped at.
                    visibility = View.VISIBLE
                }
            }
            // Reset on every call, so a tag of 4 forces the reveal branch once, until something
            // sets it again.
            tag = 0
        }
    }

    /**
     * Called from onStart. It focuses the phone field and posts PhoneFocusRunnable tag 1 after 500
     * ms, and does nothing once the view is gone.
     */
    fun requestPhoneFocus() {
        if (canRequestFocus()) {
            binding.secondaryButton.requestFocus()
            binding.secondaryButton.postDelayed(
                PhoneFocusRunnable(this, 1),
                OPEN_KEYBOARD_DELAY_MILLIS
            )
        }
    }

    /** Focus can go to the phone field only while the fragment has its view. */
    fun canRequestFocus(): Boolean = isAdded && view != null

    /**
     * The same view receives the window insets handling set up at the end of onViewCreated.
     */
    override val contentView get() = binding.quaternaryButton

    /** The base's injection, and this screen's view-model factory from the fragment's component. */
    override fun inject() {
        // Read before super.inject() runs, so the check reflects whether injection had been done
        // on entry.
        val first = !injectionDone
        super.inject()
        // Throws ClassCastException if the generated component is not a FragmentComponentImpl.
        if (first) viewModelFactory = (generatedComponent() as FragmentComponentImpl).viewModelFactoryProvider.get()
        if (first) (generatedComponent() as FragmentComponentImpl).appComponent.let { app ->
            router = PromoCodeAnalytics(app.analyticsProvider.get())
            dialogHelper = app.orderAnalyticsTracker()
            networkMonitor = app.connectivityMonitorProvider.get()
            loginAnalytics = app.loginAnalytics.get()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast, so a host that is not a LoginActivity leaves the field null rather than
        // crashing.
        loginActivity = context as? LoginActivity
    }


    /**
     * Inflates without attaching, since the fragment manager adds the returned view itself. Every
     * listed view is required before the binding is built.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_login_phone, container, false)
        val _bNext: TextAccentButton
        // Each lookup below follows the same pattern: a missing view aborts with a
        // NullPointerException whose message ends with the full resource name, in the form
        // package:id/entry.
        val bNextView: TextAccentButton? = rootView.findViewById(R.id.bNext)
        if (bNextView != null) {
            _bNext = bNextView
        } else {
            val id = R.id.bNext
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        id
                    )
                )
            )
        }
        val _bNextLoader: CustomProgressBar
        val bNextLoaderView = rootView.findViewById<CustomProgressBar>(R.id.bNextLoader)
        if (bNextLoaderView != null) {
            _bNextLoader = bNextLoaderView
        } else {
            val id = R.id.bNextLoader
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        id
                    )
                )
            )
        }
        val _clScrollContainer: ConstraintLayout
        val clScrollContainerView = rootView.findViewById<ConstraintLayout>(R.id.clScrollContainer)
        if (clScrollContainerView != null) {
            _clScrollContainer = clScrollContainerView
        } else {
            val id = R.id.clScrollContainer
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        id
                    )
                )
            )
        }
        val _etCountry: TextInputEditText
        val etCountryView = rootView.findViewById<TextInputEditText>(R.id.etCountry)
        if (etCountryView != null) {
            _etCountry = etCountryView
        } else {
            val id = R.id.etCountry
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        id
                    )
                )
            )
        }
        val _etPhone: PhoneEditText
        val etPhoneView: PhoneEditText? = rootView.findViewById(R.id.etPhone)
        if (etPhoneView != null) {
            _etPhone = etPhoneView
        } else {
            val id = R.id.etPhone
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        id
                    )
                )
            )
        }
        val _etPromoCode: TextInputEditText
        val etPromoCodeView: TextInputEditText? = rootView.findViewById(R.id.etPromoCode)
        if (etPromoCodeView != null) {
            _etPromoCode = etPromoCodeView
        } else {
            val id = R.id.etPromoCode
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        id
                    )
                )
            )
        }
        val _flNext: FrameLayout
        val flNextView: FrameLayout? = rootView.findViewById(R.id.flNext)
        if (flNextView != null) {
            _flNext = flNextView
        } else {
            val id = R.id.flNext
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        id
                    )
                )
            )
        }
        val _guidelineBottom: Guideline
        val guidelineBottomView = rootView.findViewById<Guideline>(R.id.guideline_bottom)
        if (guidelineBottomView != null) {
            _guidelineBottom = guidelineBottomView
        } else {
            val id = R.id.guideline_bottom
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        id
                    )
                )
            )
        }
        val _guidelineEnd: Guideline
        val guidelineEndView = rootView.findViewById<Guideline>(R.id.guideline_end)
        if (guidelineEndView != null) {
            _guidelineEnd = guidelineEndView
        } else {
            val id = R.id.guideline_end
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        id
                    )
                )
            )
        }
        val _guidelineStart: Guideline
        val guidelineStartView = rootView.findViewById<Guideline>(R.id.guideline_start)
        if (guidelineStartView != null) {
            _guidelineStart = guidelineStartView
        } else {
            val id = R.id.guideline_start
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        id
                    )
                )
            )
        }
        val _pbCountryAndPhoneLoader: PriravikProgressBar
        val pbCountryAndPhoneLoaderView = rootView.findViewById<PriravikProgressBar>(R.id.pbCountryAndPhoneLoader)
        if (pbCountryAndPhoneLoaderView != null) {
            _pbCountryAndPhoneLoader = pbCountryAndPhoneLoaderView
        } else {
            val id = R.id.pbCountryAndPhoneLoader
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        id
                    )
                )
            )
        }
        val _scroll: ScrollView
        val scrollView: ScrollView? = rootView.findViewById(R.id.scroll)
        if (scrollView != null) {
            _scroll = scrollView
        } else {
            val id = R.id.scroll
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        id
                    )
                )
            )
        }
        val _tilCountry: TextInputLayout
        val tilCountryView: TextInputLayout? = rootView.findViewById(R.id.tilCountry)
        if (tilCountryView != null) {
            _tilCountry = tilCountryView
        } else {
            val id = R.id.tilCountry
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        id
                    )
                )
            )
        }
        val _tilPhone: TextInputLayout
        val tilPhoneView: TextInputLayout? = rootView.findViewById(R.id.tilPhone)
        if (tilPhoneView != null) {
            _tilPhone = tilPhoneView
        } else {
            val id = R.id.tilPhone
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        id
                    )
                )
            )
        }
        val _tilPromoCode: TextInputLayout
        val tilPromoCodeView: TextInputLayout? = rootView.findViewById(R.id.tilPromoCode)
        if (tilPromoCodeView != null) {
            _tilPromoCode = tilPromoCodeView
        } else {
            val id = R.id.tilPromoCode
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        id
                    )
                )
            )
        }
        val _title: AppCompatTextView
        val titleView: AppCompatTextView? = rootView.findViewById(R.id.title)
        if (titleView != null) {
            _title = titleView
        } else {
            val id = R.id.title
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        id
                    )
                )
            )
        }
        val _tvPrivatePolicy: AppCompatTextView
        val tvPrivatePolicyView: AppCompatTextView? = rootView.findViewById(R.id.tvPrivatePolicy)
        if (tvPrivatePolicyView != null) {
            _tvPrivatePolicy = tvPrivatePolicyView
        } else {
            val id = R.id.tvPrivatePolicy
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        id
                    )
                )
            )
        }
        // The root must be a CoordinatorLayout or the cast throws. The arguments are positional
        // and must match the binding constructor's order.
        binding =
            FragmentLoginPhoneBinding(rootView as CoordinatorLayout, _bNext, _bNextLoader, _clScrollContainer, _etCountry, _etPhone, _etPromoCode, _flNext, _pbCountryAndPhoneLoader, _scroll, _tilCountry, _tilPhone, _tilPromoCode, _tvPrivatePolicy)
        return rootView
    }

    override fun onDetach() {
        // Cleared before super.onDetach so nothing here keeps the departing activity.
        loginActivity = null
        super.onDetach()
    }

    override fun onDestroyView() {
        // The view has left the window by now; the listener sits on the window's observer.
        scrollListener?.let { activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it) }
        // Cleared so a later view registers a fresh listener instead of reusing a removed one.
        scrollListener = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the screen refocuses the phone field.
        requestPhoneFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The listener is added through switchView's tree observer and kept for removal in
        // onDestroyView.
        scrollListener = ScrollChangeListener(this, 7).also {
            binding.switchView.viewTreeObserver.addOnScrollChangedListener(it)
        }

        // Every observer here is bound to viewLifecycleOwner, so it stops with the view and is
        // added again when a new view is created.
        viewModel.phoneUpdates.observe(viewLifecycleOwner, Observer(LoginScreenObserver(this, 1)))

        binding.primaryButton.setOnClickListener(LoginClickHandler(this, 0))
        binding.firstLazy.setEndIconOnClickListener(LoginClickHandler(this, 1))
        // One handler instance serves the editor actions of both secondaryButton and
        // tertiaryButton.
        val actionHandler = EditorActionHandler(this, 2)
        binding.secondaryButton.setOnClickListener(
            LoginClickHandler(this, 2)
        )
        binding.secondaryButton.setOnEditorActionListener(
            actionHandler
        )
        binding.tertiaryButton.setOnEditorActionListener(
            actionHandler
        )
        // Appends AllCaps to the filters already set on the field, so letters typed there become
        // upper case without losing the existing filters.
        binding.tertiaryButton.filters += InputFilter.AllCaps()

        binding.rootView.setCallbacks(ActionHandler2(this, 27))

        viewModel.loading.observe(viewLifecycleOwner, LoadingStateObserver(this, 0))

        viewModel.priorityCountry.observe(
            viewLifecycleOwner, Observer(LoginScreenObserver(this, 2))
        )
        viewModel.phone.observe(
            viewLifecycleOwner, Observer(LoginScreenObserver(this, 3))
        )
        viewModel.akintruth.observe(
            viewLifecycleOwner, Observer(LoginScreenObserver(this, 4))
        )
        viewModel.proceedEvent.observe(
            viewLifecycleOwner, Observer(LoginScreenObserver(this, 5))
        )
        viewModel.phoneValid.observe(viewLifecycleOwner, LoadingStateObserver(this, 1))
        viewModel.errorFlag.observe(viewLifecycleOwner, LoadingStateObserver(this, 2))
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer(LoginScreenObserver(this, 6)))
        viewModel.hint.observe(viewLifecycleOwner, Observer(LoginScreenObserver(this, 7)))
        viewModel.sendCodeEvent.observe(viewLifecycleOwner, Observer(LoginScreenObserver(this, 8)))
        // Runs PhoneHintFragmentJob tag 0 in a coroutine. When it ends, normally or not,
        // LoginScreenObserver tag 0 receives the completion cause, which is null on success.
        launch { PhoneHintFragmentJob(0, this@LoginPhoneFragment).run() }.invokeOnCompletion(LoginScreenObserver(this, 0))
        // Hands quaternaryButton's window insets to InsetsCallback tag 3.
        ViewUtils.applyWindowInsets(binding.quaternaryButton, InsetsListener(this, 3))
    }

    private companion object {

        /**
         * The wait in milliseconds between focusing the phone field and posting
         * PhoneFocusRunnable.
         */
        const val OPEN_KEYBOARD_DELAY_MILLIS = 500L
    }

    // the phone-number hint PhoneHintFragmentJob 1 starts and CallbackDispatcher5 2 answers.
    val phoneHintWrapper = PhoneHintWrapper()
}
