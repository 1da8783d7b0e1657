/*
 * Binds observed login values to LoginPhoneFragment's views, with one branch per caseId:
 * screen-open tracking and field watchers, a notice text, the country flag and name, the phone
 * text, the code field, the phone hint or focus, a field error, a snackbar, and by default the
 * move to the code screen. The argument t is cast to the type each branch expects, so a value of
 * another type throws ClassCastException. Two flags, loginAnalytics.screenOpenPending and
 * fragment.isFirstLaunch, make their branches act once and then fall back to plainer behaviour.
 */
package unnamed

import unnamed.ViewUtils
import unnamed.DisplayUtils
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.text.Spanned
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pyaterochka.client.R
import com.priravik.feature.widget.PhoneEditText
import java.io.InputStream

class LoginScreenObserver(
    val fragment: LoginPhoneFragment,
    val caseId: Int
) : (Any?) -> Unit {
    override fun invoke(t: Any?) {
        when (caseId) {
            0 -> {
                val loginAnalytics = fragment.loginAnalytics
                val country = fragment.viewModel.priorityCountry.value
                // The open event is sent only while screenOpenPending is set, and the flag is
                // cleared right after, so later runs of this branch don't send it again; a missing
                // priority country sends an empty country code.
                if (loginAnalytics.screenOpenPending) {
                    loginAnalytics.tracker.track(
                        AnalyticsEvent(
                            4,
                            "pLoginScreenOpen",
                            mapOf("country" to (country?.code ?: ""))
                        )
                    )
                    loginAnalytics.screenOpenPending = false
                }
                // phoneEvent is given the current phone before the watchers are added, and
                // onPhoneChanged below gets the same value, so the view model starts from what the
                // field already holds.
                fragment.phoneEvent.value =
                    (fragment.binding.secondaryButton as PhoneEditText).getPhone()
                (fragment.binding.secondaryButton as PhoneEditText).addTextChangedListener(
                    PhoneTextWatcher(
                        fragment,
                        4
                    )
                )
                (fragment.binding.tertiaryButton as TextInputEditText).addTextChangedListener(
                    CodeTextWatcher(
                        fragment,
                        1
                    )
                )
                fragment.viewModel.onPhoneChanged((fragment.binding.secondaryButton as PhoneEditText).getPhone())
            }

            1 -> {
                // A null or blank text clears and hides the view; otherwise the text is shown and
                // the branch returns early.
                val c = t as Spanned?
                if (!c.isNullOrBlank()) {
                    (fragment.binding.fourthLazy as AppCompatTextView).setText(c)
                    // Links become clickable only when WebViewSupport.isAvailable returns true.
                    // Otherwise the text shows without a movement method.
                    if (WebViewSupport.isAvailable(fragment.requireContext())) {
                        (fragment.binding.fourthLazy as AppCompatTextView).setMovementMethod(
                            MovementMethods.UnknownLinkAwareLinkMovementMethod.create(
                                fragment.stringResources().getStringById(R.string.ProgramErrorMsg)
                            )
                        )
                    }
                    (fragment.binding.fourthLazy as AppCompatTextView).setVisibility(View.VISIBLE)
                    return
                }
                (fragment.binding.fourthLazy as AppCompatTextView).setText("")
                (fragment.binding.fourthLazy as AppCompatTextView).setVisibility(View.GONE)
            }

            2 -> {
                val country = t as CountryInfo?
                val code = country?.code?.takeIf { it.isNotBlank() }
                // Only a non-blank code loads a flag: code "DE" opens the asset countries/de.png
                // and scales it to a square of 28 dp in pixels. A failed decode gives no bitmap,
                // and an exception is logged rather than thrown; a null country shows the
                // PickCountry text instead of a name.
                val bitmap = if (code != null) {
                    var stream: InputStream? = null
                    try {
                        val dpToPxInt =
                            DisplayUtils.dpToPxInt(28, fragment.requireContext())
                        stream =
                            fragment.resources.assets.open("countries/" + code.lowercase() + ".png")
                        val decodeStream = BitmapFactory.decodeStream(stream)
                        if (decodeStream != null) Bitmap.createScaledBitmap(
                            decodeStream,
                            dpToPxInt,
                            dpToPxInt,
                            false
                        ) else null
                    } catch (e: Throwable) {
                        AppLog.logError(fragment, e)
                        null
                    } finally {
                        // Runs after success or failure, so the asset stream is closed whenever it
                        // was opened.
                        stream?.close()
                    }
                } else null
                (fragment.binding.primaryButton as TextInputEditText).setText(
                    if (country != null) country.name else fragment.getString(
                        R.string.PickCountry
                    )
                )
                val obj = fragment.binding.firstLazy as TextInputLayout
                // Without a bitmap the start icon is set to null, which clears any flag left from
                // an earlier country.
                val drawable = if (bitmap != null) BitmapDrawable(
                    fragment.resources,
                    bitmap
                ) else null
                obj.setStartIconDrawable(drawable)
            }

            3 -> {
                val c = t as String
                fragment.setPhoneText(c)
            }

            4 -> {
                val c = t as Pair<*, *>
                // Expects a Pair of text and a Boolean flag: a true flag fills the code field and
                // shows its layout, false empties and hides it, and a null flag throws on the
                // cast.
                if (c.component2() as Boolean) {
                    val str = c.component1() as String?
                    (fragment.binding.tertiaryButton as TextInputEditText).setText(str)
                    (fragment.binding.thirdLazy as TextInputLayout).setVisibility(View.VISIBLE)
                    return
                }
                (fragment.binding.tertiaryButton as TextInputEditText).setText("")
                (fragment.binding.thirdLazy as TextInputLayout).setVisibility(View.GONE)
            }

            5 -> {
                // On first launch with ENABLE_LOGIN_PHONE_HINT enabled (true is passed as the
                // default), isFirstLaunch is cleared and the phone hint job is launched in the
                // view lifecycle scope under hintContext. If the parameter is false the field is
                // focused but the flag stays set, so the parameter is read again on the next call.
                if (fragment.isFirstLaunch) {
                    val str2 = "ENABLE_LOGIN_PHONE_HINT"
                    if (fragment.getBooleanSystemParameterUseCase.getBoolean(str2, true)) {
                        fragment.isFirstLaunch = false
                        val coroutineScope =
                            fragment.viewLifecycleOwner.lifecycleScope
                        coroutineScope.launch(fragment.hintContext) {
                            PhoneHintFragmentJob(1, fragment).run()
                        }
                        return
                    }
                    fragment.requestPhoneFocus()
                    return
                }
                // After the first launch every call just focuses the phone field.
                fragment.requestPhoneFocus()
            }

            6 -> {
                val c2 = t as String
                (fragment.binding.secondLazy as TextInputLayout).setError(c2)
            }

            7 -> {
                val c = t as String
                // The message is passed to DaoQueryFunction with 25, and the result is cast to the
                // snackbar builder lambda that showSnackbar expects.
                fragment.showSnackbar(DaoQueryFunction(c, 25) as (SnackDatasetBuilder) -> Unit)
            }

            else -> {
                // Nothing happens when the fragment has no loginActivity.
                val jl = t as LoginNavigationEvent
                fragment.loginActivity?.let { loginActivity ->
                    val phNum = jl.phone
                    val authMsg = jl.authRequest
                    val country =
                        jl.country
                    val verifId = jl.promoCode
                    val sessToken = jl.sessionToken
                    val delivOpt =
                        jl.deliveryOption
                    val sendCodes = jl.sendCodeTypes
                    val extraInfo =
                        jl.extraInfo
                    val err = jl.errorUi
                    // The session token is stored before the try, so the view model keeps it even
                    // when the screen change below fails.
                    loginActivity.loginViewModel.sessionToken = sessToken
                    try {
                        // The toolbar is set up and its navigation button gets a content
                        // description and a LoginClickListener; each step is skipped when there is
                        // no toolbar.
                        loginActivity.toolbar?.let {
                            ViewUtils.setupToolbar(
                                it,
                                loginActivity
                            )
                        }
                        loginActivity.toolbar?.setNavigationContentDescription(R.string.ChangePhoneNumber)
                        loginActivity.toolbar?.setNavigationOnClickListener(
                            LoginClickListener(
                                loginActivity,
                                0
                            )
                        )
                        val frmgr = loginActivity.supportFragmentManager
                        val gfi = frmgr.beginTransaction()
                        // Slide animations apply when the code screen enters and the phone screen
                        // leaves; the pop animations are 0, so going back is not animated.
                        gfi.setCustomAnimations(
                            R.anim.slide_in_right,
                            R.anim.slide_out_left,
                            0,
                            0
                        )
                        // The code fragment replaces whatever is in fragment_container and gets
                        // every field of the event plus the login view model's flags.
                        gfi.replace(
                            R.id.fragment_container,
                            LoginScreens.createCodeFragment(
                                phNum,
                                authMsg,
                                country,
                                verifId,
                                sessToken,
                                delivOpt,
                                sendCodes,
                                extraInfo,
                                loginActivity.loginViewModel.flags,
                                err
                            ),
                            null
                        )
                        // Commits even if the activity's state has already been saved, where
                        // commit() would throw IllegalStateException.
                        gfi.commitAllowingStateLoss()
                    } catch (e: Throwable) {
                        // a failed transition leaves the current screen in place
                    }
                }
            }
        }
    }
}
