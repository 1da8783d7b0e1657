/*
 * Turns each value delivered to one login-code screen into a change on that screen, choosing the
 * action by a fixed case index set at construction. Each instance serves one source, such as an
 * observed state, a dialog builder or a snackbar builder. `invoke` casts the incoming value to the
 * type its case expects and then works inside the fragment's scope, using the fragment's binding,
 * view model, analytics objects and host activity. Some cases create new instances of this class,
 * which builds dialogs and snackbars through the same dispatch. Case 4 relies on fragment fields
 * that keep the OTP view's first measured sizes across calls.
 */
package unnamed

import unnamed.DialogFactory.alertDialog
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.view.isVisible
import com.pyaterochka.client.R
import com.priravik.priravik.feature.biometrics.BiometricPinFragment
import com.priravik.priravik.feature.login.LoginActivity
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.atomic.AtomicInteger

/**
 * Binds one fragment to one case index; neither can change after construction, so each instance
 * always runs the same branch.
 */
class OtpFragmentCallback(
    val fragment: LoginCodeFragment,
    val caseIndex: Int,
) : Function1<Any?, Any> {
        /**
         * The cast in each branch throws ClassCastException when the value does not match the
         * case, so every source must be wired to the right index; the return value is always Unit.
         */
        override fun invoke(result: Any?): Any {
            with(fragment) {
            when (caseIndex) {
                // Shows the notice only when the styled text has visible characters, so blank
                // input hides it as well as clearing it.
                0 -> { val errorMessage = result as Spanned
            binding.fNotice.text = errorMessage
            binding.fNotice.isVisible = errorMessage.isNotBlank() }
                1 -> { result as Unit
            // Resending runs in a coroutine launched from the fragment scope, so this callback
            // returns before the resend finishes.
            viewLifecycleOwner.lifecycleScope.launch { viewModel.requestAuthKey(requireContext()) } }
                2 -> { val text = result as CharSequence
            binding.textViewRequest.text = text
            binding.textViewRequest.isVisible = text.isNotBlank() }
                3 -> { result as androidx.activity.OnBackPressedCallback
            val model = viewModel
            // Builds no request while loading is reported as true; a null loading value still lets
            // the request through.
            if (model.loading.value?.isVisible != true) {
                val request = VerificationRequest(
                    model.loginData,
                    model.phone,
                    model.loginMode,
                    model.promocode,
                    model.deliveryOptions,
                    model.selectedMethod?.toDeliveryMethod(),
                )
                // LiveData may only be set directly from the main thread
                if (Looper.getMainLooper().isCurrentThread) {
                    model.verificationRequest.value = request
                } else {
                    model.verificationRequest.postValue(request)
                }
            } }
                // Sets the cell count and a matching length filter, so typed input can never be
                // longer than the number of cells.
                4 -> { val itemCount = result as Int
            binding.pinView.also { otpView ->
                loginCodeAnalytics.lCount = itemCount
                otpView.itemCount = itemCount
                otpView.filters = arrayOf(InputFilter.LengthFilter(itemCount))

                // All three originals are zero only before the first call, so the view's sizes
                // from its layout are captured once; later calls reuse them rather than sizes
                // already shrunk.
                if (originalItemWidth == 0 && originalItemSpacing == 0 && originalTextSize == 0F) {
                    originalItemWidth = otpView.itemWidth
                    originalItemSpacing = otpView.itemSpacing
                    originalTextSize = otpView.textSize
                }

                // Restores the original sizes before any fitting, so a smaller code length after a
                // larger one grows the cells back.
                if (originalItemWidth > 0 && originalItemSpacing > 0 && originalTextSize > 0) {
                    otpView.itemWidth = originalItemWidth
                    otpView.itemSpacing = originalItemSpacing
                    otpView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize)

                    // Fitting is skipped in multi-window mode; there the restored sizes are kept
                    // as they are.
                    if (!requireActivity().isInMultiWindowMode) {
                        // The space available is the full screen width in pixels minus the view's
                        // left and right margins; margins count as zero when the layout params
                        // carry none.
                        val widthMax = android.content.res.Resources.getSystem().displayMetrics.widthPixels - ((otpView.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0) - ((otpView.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0)
                        // The total width is the cells plus the gaps between them; for example, 6
                        // cells of 200 px with 20 px spacing give 6*200+5*20 = 1300 px.
                        val width = otpView.itemWidth * (otpView.itemCount) + otpView.itemSpacing * (otpView.itemCount - 1)
                        if (widthMax > 0 && width > 0 && widthMax < width) {
                            var decreaseWidth = width.toFloat()
                            var itemWidth = otpView.itemWidth.toFloat()
                            var itemSpacing = otpView.itemSpacing.toFloat()
                            var textSize = otpView.textSize

                            // Shrink cells, spacing and text by 1% steps until the code fits the screen width
                            while (decreaseWidth > widthMax) {
                                // Each pass cuts width, spacing and text by 1% of their current
                                // value, so the total drops by a factor of 0.99 per pass. For 1300
                                // px into 1000 px, it takes 27 passes (about 991 px), leaving
                                // cells of about 152 px and spacing of about 15 px.
                                itemWidth -= itemWidth / 100
                                itemSpacing -= itemSpacing / 100
                                textSize -= textSize / 100
                                decreaseWidth = itemWidth * otpView.itemCount + itemSpacing * (otpView.itemCount - 1)

                                // The new sizes are applied only when the total first fits, so the
                                // view never shows the steps in between.
                                if (decreaseWidth > 0F && decreaseWidth <= widthMax) {
                                    otpView.itemWidth = itemWidth.toInt()
                                    otpView.itemSpacing = itemSpacing.toInt()
                                    // The text size is clamped at 10sp converted to pixels, while
                                    // cell width and spacing may go lower.
                                    val minTextSize = 10.spToPx(requireContext())
                                    otpView.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (textSize < minTextSize) minTextSize else textSize)
                                    break
                                }
                            }
                        }
                    }
                }
            } }
                // A true value shows loading and a false one hides it; the parameter chooses
                // between the two background colour treatments.
                5 -> { val it = result as LoadingState
            if (it.isVisible) {
                    val semiopaque = it.solidColor
                    val loadingView: View? = (activity as? LoadingHost)?.getLoader()
                    // The background is only changed when the host has no progress bar or its bar
                    // is not already visible, which avoids redoing it for repeated true values.
                    if (loadingView == null || loadingView.visibility != View.VISIBLE) {
                        val hostActivity = requireActivity()
                        val backgroundColor = try {
                            val colorAttr = TypedValue()
                            hostActivity.theme?.resolveAttribute(R.attr.BackgroundLoadingPanel, colorAttr, true)
                            // Resource types 28 to 31 are the colour types in TypedValue; any
                            // other type, or an exception during lookup, falls back to -1.
                            if ((colorAttr.type >= 28) && (colorAttr.type <= 31)) colorAttr.data else -1
                        } catch (e: Throwable) {
                            -1
                        }
                        (activity as? LoadingHost)?.getLoader()?.setLoaderBackgroundColor(
                            if (semiopaque) ColorHelper.withAlpha(backgroundColor, 255) else backgroundColor
                        )
                        (activity as? LoadingHost)?.setLoading(false)
                        // While loading is shown, the timer stays laid out but becomes fully
                        // transparent; case 11 and the branch below set it back to opaque.
                        if (binding.timerTitle.isVisible) {
                            binding.timerTitle.alpha = 0F
                        }
                    }
                } else {
                    (activity as? LoadingHost)?.hideLoading()
                    // The timer's opacity is restored only if it is still visible, so a timer
                    // hidden by case 11 stays hidden.
                    if (binding.timerTitle.isVisible) {
                        binding.timerTitle.alpha = 1F
                    }
                } }
                // Any exception thrown while setting the code into the pin view is swallowed by
                // runCatching.
                6 -> { val it = result as String?
            runCatching {
                binding.pinView.setText(it)
            } }
                7 -> { result as List<*>
            // The list's contents are ignored; only its arrival opens the dialog, which is filled
            // in by case 13.
            showDialog(alertDialog(OtpFragmentCallback(this, 13)), "FRAGMENT_DIALOG_TAG") }
                // A null or empty label hides the error label; a non-empty one replaces its text
                // and makes it fully opaque and visible.
                8 -> { val errorLabel = result as String?
            if (!errorLabel.isNullOrEmpty()) {
                binding.lError.text = errorLabel
                binding.lError.alpha = 1F
                binding.lError.isVisible = true
            } else highlightErrorOnInputCodeView(false) }
                // True focuses the OTP field if it is visible; false shows the keyboard only when
                // this is the separate code screen, and otherwise does nothing.
                9 -> { val codeLogin = result as Boolean
            if (codeLogin) {
                focusOtpIfVisible()
            } else if (isSeparateLoginCodeFragment()) {
                showKeyboardForView(binding.pinView)
            } }
                // Only options with isVisible equal to true count, so a null flag hides an option;
                // a null list or no shown options hides the resend button.
                10 -> { val methods = result as List<DeliveryOption>?
            val sendMethods = methods?.filter { it.isVisible == true }
            if (!sendMethods.isNullOrEmpty()) {
                // The appearance event is tracked only when the button changes from hidden to
                // shown, not on every update.
                if (!binding.allowResendButton.isVisible) {
                    val analytics = loginCodeAnalytics
                    analytics.tracker.track(
                        AnalyticsEvent(
                            "sResendButtonAppear",
                            mapOf("phone" to (analytics.phone ?: ""), "promocode" to (analytics.promocode ?: "")),
                            true,
                        )
                    )
                }
                // The click handler is rebound on every update, so it always receives the latest
                // filtered list of methods.
                binding.allowResendButton.setCallbacks { showSendCodeTypes(viewModel.formatPhoneNumber(), sendMethods) }
                binding.allowResendButton.isVisible = true
            } else binding.allowResendButton.isVisible = false }
                11 -> { val time = result as Int
            // Zero or negative remaining seconds hide the timer, and no further ticks are
            // scheduled.
            if (time > 0) {
                // The counter is passed to onTimerTick, which can read and change it on later
                // ticks.
                val currentTime = AtomicInteger(time)
                val timerText = String.format(getString(R.string.ResendTimerFmt), AppUtils.formatDuration(currentTime.get()))
                // The accessibility text spells out minutes and seconds separately; for example,
                // 125 seconds gives 2 and 5.
                val minutes = currentTime.get() / 60
                val seconds = currentTime.get() % 60
                val timerDescription = String.format(getString(R.string.ResendTimerFmtDescription),
                    minutes.toString(), seconds.toString())
                // In right-to-left layouts, both the visible text and its spoken description go
                // through wrapTextWithArabicPDF.
                binding.timerTitle.text = if (ViewUtils.isRtl(binding.timerTitle)) timerText.wrapTextWithArabicPDF() else timerText
                binding.timerTitle.contentDescription = if (ViewUtils.isRtl(binding.timerTitle)) timerDescription.wrapTextWithArabicPDF() else timerDescription
                binding.timerTitle.alpha = 1F
                binding.timerTitle.isVisible = true
                // Clearing every pending message first keeps a single tick chain running when a
                // new time arrives during a countdown.
                handler?.removeCallbacksAndMessages(null)
                // The first tick is posted one second later, on the current thread's looper if it
                // has one and on the main looper otherwise.
                handler = Handler(Looper.myLooper() ?: Looper.getMainLooper()).also {
                    it.postDelayed({ onTimerTick(currentTime) }, 1000L)
                }
            } else binding.timerTitle.isVisible = false }
                // A blocked code is tracked with the verification method and swaps the pin view
                // for the continue button; unblocking swaps them back.
                12 -> { val isCodeBlocked = result as Boolean
            if (isCodeBlocked) {
                val analytics = loginCodeAnalytics
                analytics.tracker.track(
                    AnalyticsEvent(
                        "pLoginBlocked",
                        mapOf(
                            "phone" to (analytics.phone ?: ""),
                            "promocode" to (analytics.promocode ?: ""),
                            "method" to AuthMethodMapper.methodName(analytics.selectedMethod),
                        ),
                        true,
                    )
                )
                binding.pinView.isVisible = false
                binding.blockedContinueButton.isVisible = true
            } else {
                binding.pinView.isVisible = true
                binding.blockedContinueButton.isVisible = false
            } }
                // Fills the dialog opened by case 7: it can be dismissed, and its only button
                // confirms.
                13 -> { val builder = result as AlertDialogBuilder2
            builder.title(stringProvider.getString(R.string.CanNotLogin2))
            builder.message(stringProvider.getString(R.string.TryAnotherAuthType))
            builder.options.cancelable = true
            builder.buttons.positive(stringProvider.getString(R.string.Good)) { onCanNotLoginConfirmed() } }
                // Fills the recovery dialog opened by case 20; it cannot be dismissed, so the user
                // must choose yes or no.
                14 -> { val builder = result as AlertDialogBuilder2
            builder.title(stringProvider.getString(R.string.ConfirmRecoverProfileTitle))
            builder.message(stringProvider.getString(R.string.ConfirmRecoverProfileDescription))
            builder.options.cancelable = false
            val buttons = builder.buttons
            buttons.negative(stringProvider.getString(R.string.No)) { onRecoverProfileDeclined() }
            buttons.positive(stringProvider.getString(R.string.Yes)) { onRecoverProfileConfirmed() } }
                15 -> { val data = result as OtpUiState
            // A state equal to the all-empty default hides the whole delivery-methods block, and
            // none of its texts or buttons are touched.
            if (data == OtpUiState("", "", "", emptyList(), false, false, false)) {
                binding.sendCodeTypesLayout.isVisible = false
            } else {
                val sendMethods = data.sendCodeTypes.filter { it.isVisible == true }
                binding.textOnTop.text = data.phone
                binding.title.text = data.authPhone
                // The bottom text is shown based on the title text just assigned, so a blank title
                // hides it.
                binding.textOnBottom.isVisible = binding.title.text.isNotBlank()

                // In call mode, the main button confirms by call and a separate continue button
                // opens the method chooser; otherwise the main button opens the chooser and
                // continue is hidden.
                if (data.canConfirmViaCall) {
                    binding.button.setSectionText(0, stringProvider.getString(R.string.ConfirmViaCall))
                    binding.button.setCallbacks(TaggedHolder(24, fragment, DeliveryOption.CallNumber(data.authPhone)))
                    binding.continueButton.isVisible = true
                    binding.continueButton.setOnClickListener {
                        showSendCodeTypes(stringProvider.getString(R.string.ChooseAnotherWayToGetCode), sendMethods)
                    }
                } else {
                    binding.button.setSectionText(0, stringProvider.getString(R.string.ChooseAnotherMethod))
                    binding.button.setCallbacks(TaggedHolder(25, fragment, sendMethods))
                    binding.continueButton.isVisible = false
                }

                // With hideOptions set and more than one shown method, the chooser opens straight
                // away with no tap needed.
                if (data.openSendCodeTypes && sendMethods.size > 1) {
                    showSendCodeTypes(stringProvider.getString(R.string.ChooseAnotherWayToGetCode), sendMethods)
                }

                binding.sendCodeTypesLayout.isVisible = true
            } }
                16 -> { val it = result as SnackDatasetBuilder
            // Fills a snackbar that case 23 shows when saving fails.
            it.message = stringProvider.getString(R.string.ProgramErrorMsg) }
                17 -> { val it = result as DeliveryOption
            // A chosen method is passed to the view model only on the separate code screen;
            // otherwise it is ignored.
            if (isSeparateLoginCodeFragment()) {
                viewModel.selectMethod(requireContext(), it.type)
            } }
                18 -> { val errorMessage = result as String?
            showSnackbar { it.message = errorMessage } }
                // A null result counts as a failure, the same as an explicit success value of
                // false.
                19 -> { val (promoCode, authResult) = result as Pair<String, PromoCodeResult?>
            val isSuccess = authResult?.success == true
            // Success and failure events are both tagged with the host activity's simple class
            // name and the entered code.
            if (isSuccess) {
                fragmentAnalytics.trackPromoCodeOk(requireActivity().javaClass.simpleName, promoCode)
            } else {
                fragmentAnalytics.trackPromoCodeError(requireActivity().javaClass.simpleName, promoCode)
            }
            // A message dialog is shown only when the result carries a message and the fragment
            // still has a context.
            authResult?.message?.let { message ->
                context?.let { context ->
                    showDialog(messageDialog(context, message) { onPromoCodeMessageClosed() }, "FRAGMENT_DIALOG_TAG")
                }
            } }
                20 -> { result as Unit
            // The dialog is filled by case 14; the notification event is tracked before the dialog
            // is shown.
            val dialog = alertDialog(OtpFragmentCallback(this, 14))
            defaultDialogAnalytics.tracker.track(
                AnalyticsEvent(4, "wNotification", mapOf("code" to "confirm_recover_profile", "channel" to "LocalDialog"))
            )
            showDialog(dialog, "FRAGMENT_DIALOG_TAG") }
                // Moves the host to a new code screen using the request's data; the two boolean
                // flags are fixed for this path.
                21 -> { val verificationRequest = result as VerificationRequest
            loginActivity?.showFragment(
                verificationRequest.loginData,
                verificationRequest.loginMode,
                false,
                verificationRequest.promocode,
                verificationRequest.deliveryOptions,
                verificationRequest.phone,
                true,
                verificationRequest.deliveryMethod,
            ) }
                // Points the toolbar's back action at the host's back dispatcher, then prepares
                // and resets the biometric state before swapping screens.
                22 -> { result as Unit
            loginActivity?.let { host ->
                host.toolbar?.setNavigationOnClickListener { host.onBackPressedDispatcher.onBackPressed() }
                host.prepareBiometricPin()
                host.biometricViewModel.reset()
                // Replaces the fragment container with the biometric PIN screen;
                // commitAllowingStateLoss lets the change go through even after the host has saved
                // its state.
                host.supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, 0, 0)
                    .replace(R.id.fragment_container, BiometricPinFragment(), null)
                    .commitAllowingStateLoss()
            } }
                // Saving returns a Result; only a failure shows a snackbar, filled by case 16, and
                // success does nothing more.
                23 -> { val pinCode = result as String?
            val context = requireContext()
            if (context.saveUnsynchronized(pinCode).exceptionOrNull() != null) {
                showSnackbar(OtpFragmentCallback(this, 16))
            } }
                else -> { result as Unit
            loginActivity?.let { host ->
                host.launch { host.restoreSession() }
            } }
            }
            }
            // Every case ends here.
            return Unit
        }
    }

// Case 22's names on the sign-in screen: the PIN view model it shares with the PIN screen (dataViewModel), whose
// state is worked out again (none stored: a new PIN) and whose typed digits are dropped.
private val LoginActivity.biometricViewModel get() = dataViewModel
private fun LoginActivity.prepareBiometricPin() = dataViewModel.determineInitialState()
private fun PinCodeViewModel.reset() = resetPinState()
