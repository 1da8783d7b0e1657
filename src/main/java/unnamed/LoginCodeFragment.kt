/*
 * Runs the confirmation-code step of phone sign-in. onViewCreated wires every view model stream to
 * a UI reaction, copies the launch arguments into PhoneAuthViewModel and the analytics holders,
 * and sends the pCodeLogin event. When the code request succeeded, it then resumes or restarts
 * Firebase verification, or schedules an outgoing-call check. Most streams are rendered by an
 * OtpFragmentCallback chosen by an integer case, and the delivery-method panel reports back
 * through the same class. Typed codes go to checkCode once their length matches codeLength. The
 * SMS receiver's registration follows onStart, onSaveInstanceState and onDetach, and the
 * smsReceiver field guards against registering twice.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.material.button.MaterialButton
import com.mukeshsolanki.OtpView
import com.pyaterochka.client.R
import com.priravik.feature.dialog.ui.AlertDialogFragment
import com.priravik.feature.widget.TextAccentButton
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.login.common.SendCodeTypeListPanel
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import unnamed.SettingKeyFactory.Companion as CountryInfoExtensions
import androidx.lifecycle.viewModelScope

/**
 * Screen for entering the confirmation code sent during phone login.
 *
 * Reads its launch arguments into [PhoneAuthViewModel], observes the view model's state, shows the
 * list of alternative code delivery methods and listens for codes delivered through the
 * SMS Retriever (registered in `onStart`, unregistered in `onSaveInstanceState` and `onDetach`).
 *
 * Launched with:
 * - `extraCachedAuthKey`       — cached auth key
 * - `extraUser`                — [NotificationLaunchData]
 * - `extraCountry`             — [CountryInfoDto]
 * - `extraPhone`               — phone string
 * - `extraPromoCode`           — optional promotional code
 * - `extraSendCodeType`        — [DeliveryOption] used for the current code
 * - `extraSendCodeTypes`       — list of [DeliveryOption] choices
 * - `extraCodeResponse`        — [CodeResponse]
 * - `extraLastFirebaseError`   — [AuthCodeErrorUI]
 */
class LoginCodeFragment : BaseFragment() {
    /**
     * Set in onAttach only when the host is a LoginActivity, and cleared in onDetach. While it is
     * null, the start-screen and main-screen events do nothing and isSeparateLoginCodeFragment
     * returns false.
     */
    var loginActivity: LoginActivity? = null
    /**
     * Non-null from the start of a registration attempt until unregisterSmsReceiver runs. onStart
     * registers only while it is null.
     */
    private var smsReceiver: SmsReceiver? = null
    /**
     * onDetach removes every callback and message still queued on it, then drops the reference, so
     * nothing posted there runs after detach.
     */
    var handler: Handler? = null

    private var resendCount = 0

    private var codeAttempts = 0

    private var alphaValue = 0.0f
    /**
     * Kept so that onDestroyView can detach the same listener instance that onViewCreated added.
     */
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null

    /** The code view's sizes from its layout, taken once (OtpFragmentCallback 4 fits the cells to the screen). */
    var originalItemWidth = 0
    var originalItemSpacing = 0
    var originalTextSize = 0f


    /**
     * Assigned in inject. onViewCreated copies the phone, promo code and method into it, so later
     * events in showSendCodeTypes and showSuggestCallLoginDialog carry the same values.
     */
    lateinit var loginCodeAnalytics: LoginAttemptInfo

    lateinit var fragmentAnalytics: PromoCodeAnalytics

    /**
     * Assigned in inject. Its tracker records the local-dialog notification event in
     * showSuggestCallLoginDialog.
     */
    lateinit var defaultDialogAnalytics: DialogAnalytics

    /**
     * Assigned in onCreateView only after every required child view was found. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentLoginCodeBinding

    /**
     * Fragment-scoped, so it survives view recreation. It is built through the
     * defaultViewModelProviderFactory override below.
     */
    val viewModel: PhoneAuthViewModel by viewModels()

    /** The code screen's view model comes from the app graph (ScreenViewModelFactory 41). */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ScreenViewModelFactory(this, 41)

    /**
     * Wraps hideResendTimer in a single reusable Runnable instance.
     */
    private val dismissCallback = Runnable { hideResendTimer() }

    /**
     * The base class receives the bSnackBorder Barrier as its content view, not the root
     * ScrollView.
     */
    override val contentView: View get() = binding.bSnackBorder as Barrier

    /**
     * Null whenever the fragment is not attached to an activity.
     */
    fun requireHostContext(): Context? = activity

    /** The base's injection, and this screen's analytics from the app graph. */
    override fun inject() {
        // Guards against a second call rebuilding the analytics objects.
        if (injectionDone) return
        super.inject()
        // Throws ClassCastException if the generated component is not a FragmentComponentImpl.
        val app = (generatedComponent() as FragmentComponentImpl).appComponent
        // Each get() is a separate call to the provider. Only this one is cast to
        // AnalyticsTracker; PromoCodeAnalytics takes its value uncast.
        loginCodeAnalytics = LoginAttemptInfo(app.analyticsProvider.get() as AnalyticsTracker)
        fragmentAnalytics = PromoCodeAnalytics(app.analyticsProvider.get())
        defaultDialogAnalytics = app.newAppStateStore()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves the field null under any other host instead of crashing.
        loginActivity = context as? LoginActivity
    }

    override fun onCreateView(
        li: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val root = li.inflate(R.layout.fragment_login_code, container, false)
        // Looks up every required child view; yields the id of the first one that is missing
        val missingId =
            run {
                val bAccentButton =
                    ViewBindings.findChildViewById<TextAccentButton>(root, R.id.bAccentButton)
                        ?: return@run R.id.bAccentButton
                val bCanNotLogin =
                    ViewBindings.findChildViewById<MaterialButton>(root, R.id.bCanNotLogin)
                        ?: return@run R.id.bCanNotLogin
                val bResend =
                    ViewBindings.findChildViewById<TextAccentButton>(root, R.id.bResend)
                        ?: return@run R.id.bResend
                val bSnackBorder =
                    ViewBindings.findChildViewById<Barrier>(root, R.id.bSnackBorder)
                        ?: return@run R.id.bSnackBorder
                val bTextButton =
                    ViewBindings.findChildViewById<MaterialButton>(root, R.id.bTextButton)
                        ?: return@run R.id.bTextButton
                val clOutgoingCall =
                    ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.clOutgoingCall)
                        ?: return@run R.id.clOutgoingCall
                val flDescription =
                    ViewBindings.findChildViewById<FrameLayout>(root, R.id.flDescription)
                        ?: return@run R.id.flDescription
                val pvCode =
                    ViewBindings.findChildViewById<OtpView>(root, R.id.pvCode)
                        ?: return@run R.id.pvCode
                // This view and tvConfirmNumber are only checked for presence; neither is stored
                // in the binding.
                ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.rootLayout)
                    ?: return@run R.id.rootLayout
                // The layout root is itself the ScrollView. It is passed to the binding twice,
                // once as root and once as scrollView, and the cast fails if the root type
                // changes.
                val scrollView = root as ScrollView
                val tvAdditionalInfo =
                    ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvAdditionalInfo)
                        ?: return@run R.id.tvAdditionalInfo
                val tvCodeError =
                    ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvCodeError)
                        ?: return@run R.id.tvCodeError
                ViewBindings.findChildViewById<TextView>(root, R.id.tvConfirmNumber)
                    ?: return@run R.id.tvConfirmNumber
                val tvDescription =
                    ViewBindings.findChildViewById<TextView>(root, R.id.tvDescription)
                        ?: return@run R.id.tvDescription
                val tvInfo =
                    ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvInfo)
                        ?: return@run R.id.tvInfo
                val tvPhoneNumber =
                    ViewBindings.findChildViewById<TextView>(root, R.id.tvPhoneNumber)
                        ?: return@run R.id.tvPhoneNumber
                val tvResendTimer =
                    ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvResendTimer)
                        ?: return@run R.id.tvResendTimer
                // Reached only when every lookup above returned a view.
                binding =
                    FragmentLoginCodeBinding(
                        scrollView,
                        bAccentButton,
                        bCanNotLogin,
                        bResend,
                        bSnackBorder,
                        bTextButton,
                        clOutgoingCall,
                        flDescription,
                        pvCode,
                        scrollView,
                        tvAdditionalInfo,
                        tvCodeError,
                        tvDescription,
                        tvInfo,
                        tvPhoneNumber,
                        tvResendTimer,
                    )
                // A non-local return out of onCreateView, so the throw below is skipped on
                // success.
                return scrollView
            }
        // Runs only after a return@run. For example, a layout without tvInfo yields the resource
        // name of R.id.tvInfo in the message.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onResume() {
        super.onResume()
        // The code field is not focused while the host activity shows its loading view
        val loadingView = (activity as? LoadingHost)?.getLoader()
        // A visible loader exits early, so focus and the keyboard stay off the code field for this
        // resume.
        if (loadingView?.visibility == View.VISIBLE) return
        // Otherwise focusOtpIfVisible applies its own visibility and cell-count checks.
        focusOtpIfVisible()
    }

    /**
     * Registers [SmsReceiver] and starts the SMS Retriever when Google Play services are available.
     * Registration is skipped while a receiver is already registered. On failure the error is
     * logged and the receiver is unregistered.
     */
    override fun onStart() {
        super.onStart()
        // Nothing happens without Play services, so those devices get no automatic SMS code. The
        // null check keeps a second onStart from registering again.
        if (smsReceiver == null && AppUtils.isGooglePlayServicesAvailable(requireContext())) {
            smsReceiver = SmsReceiver(this)
            runCatching {
                // From API 33, registering a receiver for a non-system broadcast needs an export
                // flag. RECEIVER_EXPORTED lets Play services deliver SMS_RETRIEVED_ACTION.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requireContext().registerReceiver(
                        smsReceiver,
                        IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                        Context.RECEIVER_EXPORTED,
                    )
                } else {
                    requireContext().registerReceiver(smsReceiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION))
                }
                // startSmsRetriever reports asynchronously. A failure there is only logged and the
                // receiver stays registered.
                SmsRetriever
                    .getClient(requireContext())
                    .startSmsRetriever()
                    .addOnFailureListener { err -> AppLog.logError(this, err) }
            }.onFailure { e ->
                AppLog.logError(this, e)
                // A synchronous failure, such as registerReceiver throwing, clears the
                // registration so the next onStart can try again.
                unregisterSmsReceiver()
            }
        }
    }

    /**
     * Dismisses the delivery-method selection panel when the screen stops.
     */
    override fun onStop() {
        // The panel is dismissed before super.onStop. showSendCodeTypes creates a fresh one when
        // it is needed again.
        childFragmentManager
            .findFragmentByTag("SendCodeTypeListPanel")
            ?.let { (it as? DialogFragment)?.dismiss() }
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Because the field is reset here, onStart registers a new receiver when the screen
        // returns.
        unregisterSmsReceiver()
    }

    override fun onDetach() {
        loginActivity = null
        unregisterSmsReceiver()
        // Passing null removes every callback and message, not just particular ones.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        super.onDetach()
    }

    override fun onDestroyView() {
        // The view has left the window by now; the listener sits on the window's observer.
        scrollListener?.let { activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it) }
        // Cleared so that a later onDestroyView does not remove the listener twice.
        scrollListener = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        li: View,
        savedInstanceState: Bundle?,
    ) {
        // Bound to the view lifecycle, so the view model follows this view's lifecycle events
        // rather than the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        // Each state and event of the view model is shown by the case of OtpFragmentCallback made for it.
        viewModel.message.observe(viewLifecycleOwner, ObserverAdapter(1, OtpFragmentCallback(this, 0)))
        viewModel.repeatAuthEvent.observe(viewLifecycleOwner, ObserverAdapter(1, OtpFragmentCallback(this, 1)))
        viewModel.hint.observe(viewLifecycleOwner, ObserverAdapter(1, OtpFragmentCallback(this, 2)))
        viewModel.codeLength.observe(viewLifecycleOwner, ObserverAdapter(1, OtpFragmentCallback(this, 4)))
        viewModel.loading.observe(viewLifecycleOwner, ObserverAdapter(1, OtpFragmentCallback(this, 5)))
        viewModel.methodPickerEvent.observe(viewLifecycleOwner, ObserverAdapter(1, OtpFragmentCallback(this, 7)))
        viewModel.error.observe(viewLifecycleOwner, ObserverAdapter(1, OtpFragmentCallback(this, 8)))
        viewModel.inputEnabled.observe(viewLifecycleOwner, ObserverAdapter(1, OtpFragmentCallback(this, 9)))
        viewModel.methodsList.observe(viewLifecycleOwner, ObserverAdapter(1, OtpFragmentCallback(this, 10)))
        viewModel.timer.observe(viewLifecycleOwner, ObserverAdapter(1, OtpFragmentCallback(this, 11)))
        viewModel.messageVisible.observe(viewLifecycleOwner, ObserverAdapter(1, OtpFragmentCallback(this, 12)))
        viewModel.outgoingCall.observe(viewLifecycleOwner, ObserverAdapter(1, OtpFragmentCallback(this, 15)))
        viewModel.toastEvent.observe(viewLifecycleOwner, ObserverAdapter(1, OtpFragmentCallback(this, 18)))
        viewModel.registrationEvent.observe(viewLifecycleOwner, ObserverAdapter(1, OtpFragmentCallback(this, 20)))
        viewModel.verificationRequest.observe(viewLifecycleOwner, ObserverAdapter(1, OtpFragmentCallback(this, 21)))
        // The Boolean from codeError directly shows or hides tvCodeError.
        viewModel.codeError.observe(viewLifecycleOwner, ::highlightErrorOnInputCodeView)
        // Leaves this step by popping the parent manager's back stack.
        viewModel.backEvent.observe(viewLifecycleOwner) { parentFragmentManager.popBackStack() }
        // Starting over shows the phone step again; a session still active goes on to the main screen.
        viewModel.startScreenEvent.observe(viewLifecycleOwner) { loginActivity?.loginViewModel?.load() }
        // Hands completion of sign-in to the host LoginActivity. This is a no-op under any other
        // host.
        viewModel.mainScreenEvent.observe(viewLifecycleOwner) { loginActivity?.onSignedIn() }
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        viewModel.dialerEvent.observe(viewLifecycleOwner) { phone ->
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        }
        // A local copy that shadows the delegated property for the rest of this method.
        val viewModel = viewModel
        // Throws IllegalStateException when detached. This activity is later passed to
        // verifyWithFirebase.
        val context = requireActivity()
        val loadingHost = arguments
        // Missing arguments, or a null bundle, become empty strings rather than null.
        viewModel.cachedAuthKey = loadingHost?.getString("extraCachedAuthKey") ?: ""
        viewModel.savedRequest =
            loadingHost?.let {
                BundleUtils.getParcelable(
                    it,
                    "extraUser",
                    AuthRequest::class.java,
                )
            }
        // The parcelled CountryInfoDto goes through toCountryInfo, an alias for
        // SettingKeyFactory.Companion. A missing entry leaves country null.
        viewModel.country =
            loadingHost?.let {
                BundleUtils.getParcelable(
                    it,
                    "extraCountry",
                    CountryInfoDto::class.java,
                )
            }?.let { CountryInfoExtensions.toCountryInfo(it) }
        viewModel.phoneInput = loadingHost?.getString("extraPhone") ?: ""
        // The promo code is stored as pendingAction and stays null when absent.
        viewModel.pendingAction = loadingHost?.getString("extraPromoCode")
        // Only the type of the parcelled DeliveryOption is kept.
        viewModel.selectedMethod =
            loadingHost?.let {
                BundleUtils.getParcelable(
                    it,
                    "extraSendCodeType",
                    DeliveryOption::class.java,
                )
            }?.type
        // Cleared before filling, so recreating the view does not duplicate methods. Null list
        // entries are dropped.
        viewModel.methods.clear()
        loadingHost?.let {
            BundleUtils.getParcelableArrayList(
                it,
                "extraSendCodeTypes",
                DeliveryOption::class.java,
            )
        }?.filterNotNull()?.toCollection(viewModel.methods)
        // The code request's answer. It is used below for methodInfo, the success check and the
        // call number.
        val pendingCallType =
            loadingHost?.let {
                BundleUtils.getParcelable(
                    it,
                    "extraCodeResponse",
                    CodeResponse::class.java,
                )
            }
        loadingHost?.getBoolean("extraRedirectToActivity", false)
        val data =
            loadingHost?.let {
                BundleUtils.getParcelable(
                    it,
                    "extraLastFirebaseError",
                    AuthCodeErrorUI::class.java,
                )
            }
        // Rebuilt from the parcelled UI form into AuthCodeError. This is null when no error was
        // passed.
        viewModel.callContext = data?.let { AuthCodeError(it.type, it.code, it.description) }
        // The view model's analytics holder is filled from the same arguments it received above.
        val analytics = viewModel.loginAnalytics
        analytics.phone = loadingHost?.getString("extraPhone")
        analytics.promocode = loadingHost?.getString("extraPromoCode")
        analytics.selectedMethod =
            loadingHost?.let {
                BundleUtils.getParcelable(
                    it,
                    "extraSendCodeType",
                    DeliveryOption::class.java,
                )
            }?.type
        analytics.codeResponse =
            loadingHost?.let {
                BundleUtils.getParcelable(
                    it,
                    "extraCodeResponse",
                    CodeResponse::class.java,
                )
            }
        loginCodeAnalytics.phone = analytics.phone
        loginCodeAnalytics.promocode = analytics.promocode
        loginCodeAnalytics.selectedMethod = analytics.selectedMethod
        loadingHost?.let {
            BundleUtils.getParcelable(it, "extraCountry", CountryInfoDto::class.java)
        }?.let { country ->
            CountryInfoExtensions.toCountryInfo(country)
        }
        val tracker = analytics.tracker
        val transform = analytics.phone ?: ""
        // With no promo code and no extraCodeResponse, promocode, message and resultCode are all
        // sent as empty strings.
        val params =
            mapOf(
                "phone" to transform,
                "promocode" to (analytics.promocode ?: ""),
                "message" to (analytics.codeResponse?.message ?: ""),
                "resultCode" to (analytics.codeResponse?.resultCode ?: ""),
                "method" to AuthMethodMapper.methodName(analytics.selectedMethod),
            )
        tracker.track(AnalyticsEvent("pCodeLogin", params, true))
        // The code request's answer: the auth key, code length and resend timeout this step shows and sends.
        viewModel.methodInfo = pendingCallType?.let { AuthKeyInfo(it.authKey, null, it.message, it.codeLength, it.resultCode, null, it.timeout) }
        // showMethodState receives selectedMethod as it stands after selectNextMethod has run.
        viewModel.selectNextMethod()
        viewModel.showMethodState(viewModel.selectedMethod)
        // A false or missing success flag skips both delivery-specific branches.
        if (pendingCallType?.success == true) {
            when (viewModel.selectedMethod) {
                // An existing Firebase session is reused only if it belongs to the same formatted
                // phone and still has a verificationId.
                SendCodeType.Firebase ->
                    if (viewModel.formatPhoneNumber() == VerificationSession.phone && !VerificationSession.verificationId.isNullOrEmpty()) {
                        val loadingState = LoadingState(true)
                        // setValue is allowed only on the main thread; from any other thread the
                        // value is posted instead. The same split is repeated for each update
                        // below.
                        if (Looper.getMainLooper().isCurrentThread) {
                            viewModel.loadingData.setValue(loadingState)
                        } else {
                            viewModel.loadingData.postValue(loadingState)
                        }
                        if (Looper.getMainLooper().isCurrentThread) {
                            viewModel.loadingFlow.setValue(true)
                        } else {
                            viewModel.loadingFlow.postValue(true)
                        }
                    } else {
                        // A stale or foreign session is discarded in full, so verification starts
                        // over for this phone.
                        VerificationSession.phone = null
                        VerificationSession.verificationId = null
                        VerificationSession.smsCode = null
                        val loadingState = LoadingState(true, null, true)
                        if (Looper.getMainLooper().isCurrentThread) {
                            viewModel.loadingData.setValue(loadingState)
                        } else {
                            viewModel.loadingData.postValue(loadingState)
                        }
                        // Launched in viewModelScope, so the verification keeps running if the
                        // view is destroyed.
                        viewModel.viewModelScope.launch { viewModel.verifyWithFirebase(context) }
                    }

                // A missing call number is passed as an empty string.
                SendCodeType.OutgoingCall -> {
                    val phone = viewModel.phoneInput
                    val callNumber = pendingCallType?.callNumber
                    viewModel.scheduleRetryCheck(phone, callNumber ?: "")
                }

                else -> {}
            }
        }
        // Launched on every view creation, whatever the delivery method or success flag.
        viewModel.viewModelScope.launch { viewModel.authWithCachedKey() }
        // The listener stores the current scrollY in alphaValue on every scroll change.
        scrollListener = ViewTreeObserver.OnScrollChangedListener {
            alphaValue = (binding.scrollView as ScrollView).scrollY.toFloat()
        }.also { (binding.scrollView as ScrollView).viewTreeObserver.addOnScrollChangedListener(it) }
        (binding.pvCode as OtpView).setOnEditorActionListener { _, actionId, _ ->
            actionId == EditorInfo.IME_ACTION_DONE
        }
        (binding.pvCode as OtpView).doAfterTextChanged { text ->
            text?.toString()?.takeIf { it.length == viewModel.codeLength.value }?.let { code -> viewModel.viewModelScope.launch { viewModel.checkCode(code) } }
        }
        (binding.pvCode as OtpView).setOnTouchListener { _, _ ->
            highlightErrorOnInputCodeView(false)
            // Touching the field clears the error. Returning false leaves the touch unconsumed, so
            // OtpView still handles focus and the cursor.
            false
        }
        (binding.bTextButton as MaterialButton).setOnClickListener {
            // The panel's description is the formatted phone, not the raw input.
            showSendCodeTypes(viewModel.formatPhoneNumber(), viewModel.methods)
        }
        // Bound to viewLifecycleOwner, so it is removed with the view. The OnBackPressedCallback
        // itself is passed to case 3.
        getActivity()?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            OtpFragmentCallback(this@LoginCodeFragment, 3)(this)
        }
    }

    /**
     * Fades out the resend timer text and hides it when the animation ends.
     */
    fun hideResendTimer() {
        (binding.tvResendTimer as AppCompatTextView).animate().cancel()
        (binding.tvResendTimer as AppCompatTextView)
            .animate()
            .alpha(0.0f)
            .setDuration(300L)
            .withEndAction { (binding.tvResendTimer as AppCompatTextView).visibility = View.INVISIBLE }
            .start()
    }

    /**
     * Focuses the code view and opens the soft keyboard if the view is shown and has cells.
     */
    fun focusOtpIfVisible() {
        // Skips all work when the activity is not in a usable state.
        if (!isActivityReady()) return
        if ((binding.pvCode as OtpView).visibility != View.VISIBLE) return
        // A code view with no cells has nothing to type into, so focus is not requested.
        if ((binding.pvCode as OtpView).itemCount <= 0) return
        (binding.pvCode as OtpView).requestFocus()
        showKeyboardForView(binding.pvCode as OtpView)
    }

    /**
     * Requests a code with the only available method, or shows the panel with all delivery methods.
     */
    fun showSendCodeTypes(
        phone: String,
        types: List<DeliveryOption>,
    ) {
        // Exactly one method requests a code at once, with no panel and no analytics event. An
        // empty list still opens the panel.
        if (types.size == 1) {
            viewModel.selectMethod(requireContext(), types.getOrNull(0)?.type)
            return
        }
        val analytics = loginCodeAnalytics
        val tracker = analytics.tracker
        // The event depends on the method in use. An outgoing call sends only the phone; otherwise
        // promo code and the offered methods are added.
        if (analytics.selectedMethod == SendCodeType.OutgoingCall) {
            tracker.track(
                AnalyticsEvent(
                    "wOutgoingCallOtherCodeTypesOpened",
                    mapOf("phone" to (analytics.phone ?: "")),
                    true,
                ),
            )
        } else {
            // Methods are joined with the default ", " separator. For example, two options become
            // "nameA, nameB".
            val params =
                mapOf(
                    "phone" to (analytics.phone ?: ""),
                    "promocode" to (analytics.promocode ?: ""),
                    "methods" to types.joinToString { AuthMethodMapper.methodName(it.type) },
                )
            tracker.track(AnalyticsEvent("pRequestAgainCode", params, true))
        }
        (childFragmentManager.findFragmentByTag("SendCodeTypeListPanel") as? DialogFragment)?.dismiss()
        // Any earlier panel was dismissed just above, so only one panel exists under this tag.
        val dialog = SendCodeTypeListPanel()
        dialog.initList = SendCodeTypeData(types)
        dialog.descr = phone
        dialog.callback = OtpFragmentCallback(this, 17)
        // Closing the panel by any route returns focus and the keyboard to the code field.
        dialog.onDismissListener = DismissListener { focusOtpIfVisible() }
        dialog.show(childFragmentManager, "SendCodeTypeListPanel")
    }

    suspend fun showSuggestCallLoginDialog() {
        // Its result is handed to SuggestLoginListener, which reacts to the user's choice.
        val hasAuthError = viewModel.hasSavedAuth()
        val dialog: AlertDialogFragment =
            DialogFactory.create(SuggestLoginListener(this, hasAuthError))
        // Two events are sent: a local-dialog notification and wFailedLog with the current phone,
        // promo code and method.
        defaultDialogAnalytics.tracker
            .track(AnalyticsEvent(4, "wNotification", mapOf("code" to "suggest_call_login", "channel" to "LocalDialog")))
        val tracker = loginCodeAnalytics.tracker
        val orDefault = loginCodeAnalytics.phone ?: ""
        val params =
            mapOf(
                "phone" to orDefault,
                "promocode" to (loginCodeAnalytics.promocode ?: ""),
                "method" to AuthMethodMapper.methodName(loginCodeAnalytics.selectedMethod),
            )
        tracker.track(AnalyticsEvent("wFailedLog", params, true))
        // Shown under the shared tag FRAGMENT_DIALOG_TAG.
        showDialog(dialog, "FRAGMENT_DIALOG_TAG")
    }

    /** One second of the resend countdown has passed: the view model's timer shows the rest. */
    fun onTimerTick(time: AtomicInteger) {
        // The shared counter is decremented atomically and the new value is published. For
        // example, 30 becomes 29.
        viewModel.timerData.value = time.decrementAndGet()
    }

    /** Whether this is the sign-in screen's own code step (it then takes the chosen way to send the code). */
    fun isSeparateLoginCodeFragment(): Boolean = loginActivity != null

    /** "Can't sign in: try another way" accepted (OtpFragmentCallback 13): the delivery methods. */
    fun onCanNotLoginConfirmed() = showSendCodeTypes(viewModel.phoneInput, viewModel.methods)

    /** The profile to recover (OtpFragmentCallback 14, after registrationEvent): yes goes on signed in, to the main screen (inferred). */
    fun onRecoverProfileConfirmed() = viewModel.mainScreenEventData.postValue(Unit)

    /** No: back to the start screen, as the view model's resetState does when not signed in (inferred). */
    fun onRecoverProfileDeclined() = viewModel.startScreenEventData.postValue(Unit)

    /**
     * GONE rather than INVISIBLE, so the error row takes no space while hidden.
     */
    fun highlightErrorOnInputCodeView(highlight: Boolean) {
        (binding.tvCodeError as AppCompatTextView).visibility = if (highlight) View.VISIBLE else View.GONE
    }

    /**
     * Unregisters [SmsReceiver], ignoring any failure from the framework, and clears the field.
     */
    private fun unregisterSmsReceiver() {
        if (smsReceiver != null) {
            // A receiver that was never registered, or was already removed, throws; runCatching
            // swallows that.
            runCatching { requireContext().unregisterReceiver(smsReceiver) }
            // Cleared even when unregistering failed, so onStart can register again.
            smsReceiver = null
        }
    }
}
