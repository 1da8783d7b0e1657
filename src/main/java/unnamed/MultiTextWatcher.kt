/*
 * Routes text-change callbacks to one of several screens by casting target to the type its kind
 * selects, so a kind paired with the wrong target throws ClassCastException on the first edit.
 * afterTextChanged handles address-search analytics and requests (0), a plain callback (2),
 * enabling the code button (5), the delivery description (6) and view-model updates (7, 8, 9).
 * beforeTextChanged logs deletions for kinds 3 and 4. onTextChanged swaps the PIN button, submits
 * city or country queries, or passes input to the recreate dialog for any unlisted kind.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.pyaterochka.client.R
import com.pyaterochka.client.databinding.FragmentBiometricsPinBinding
import com.priravik.priravik.feature.biometrics.BiometricPinFragment
import android.content.res.ColorStateList
import com.google.android.material.textfield.TextInputEditText
import com.priravik.priravik.feature.delivery.DeliveryOptionsPanel
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.kaspro.CreateKasproConfirmCodeFragment
import com.priravik.priravik.feature.options.recreate.RecreateOptionsDialog
import com.priravik.priravik.feature.template.EditFavoriteAddressActivity
import kotlinx.coroutines.launch
import unnamed.KeyboardUtils.hideKeyboard
import unnamed.LayoutInflaterUtils.logEvent as trackEvent
import unnamed.UiUtils.getThemeColor
import unnamed.DriverChatAction

// One TextWatcher shared by several screens; [kind] tells which screen [target] belongs to.
class MultiTextWatcher(private val target: Any, private val kind: Int) : TextWatcher {
    /**
     * Only kinds 0, 2, 5, 6, 7, 8 and 9 react here (1 reacts in onTextChanged).
     */
    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            0 -> {
                val activity = target as AddressSearchActivity
                val analytics = activity.addressSearchAnalytics
                val text = s?.toString()
                val tracker = analytics.tracker
                // This event needs an empty previous query and exactly one character now. Typing
                // "a" into an empty field fires it, but pasting "ab" does not.
                if (analytics.lastQuery.isEmpty() && text != null && text.length == 1) {
                    tracker.track(AnalyticsEvent(4, "cSearchAddress", mapOf("uid" to analytics.uid())))
                }
                if (analytics.houseNumberSearch) {
                    if (analytics.lastQuery.isNotEmpty() && analytics.lastQuery.length < (text ?: "").length) {
                        tracker.track(AnalyticsEvent(4, "cHouseNumberSearchString", mapOf("uid" to analytics.uid())))
                    }
                    // houseNumberSearch is cleared on the next edit whether or not the
                    // longer-query event fired.
                    analytics.houseNumberSearch = false
                }
                // reSearch is cleared on every pass. The event also needs more than one search and
                // text longer than the last query, e.g. "abc" becoming "abcd".
                if (analytics.reSearch && !text.isNullOrEmpty() && analytics.searchCount > 1 && analytics.lastQuery.length < text.length) {
                    analytics.reSearch = false
                    tracker.track(AnalyticsEvent(4, "cReSearchAddress", mapOf("uid" to analytics.uid())))
                } else {
                    analytics.reSearch = false
                }
                // lastQuery is updated only after every check above, because each of them compares
                // against the previous text.
                analytics.lastQuery = text ?: ""
                activity.hideHouseButton()
                activity.updateClearAndProgress()
                val searchJob = activity.viewModel.searchJob
                // An active search is cancelled and cleared, so it does not run beside the request
                // started below.
                if (searchJob != null && searchJob.isActive) {
                    val viewModel = activity.viewModel
                    viewModel.searchJob?.cancel(null)
                    viewModel.searchJob = null
                }
                if (activity.binding.searchInput.hasFocus()) {
                    // A set streetSelected flag skips the tooltip for one edit only. Otherwise the
                    // tooltip runs only when the system parameter is on, and it is off by default.
                    if (activity.streetSelected) activity.streetSelected = false else if (activity.getBooleanSystemParameterUseCase.getBoolean("ENABLE_TOOLTIP_LONG_QUERY_ADDRESS", false)) {
                        val query = activity.binding.searchInput.text?.toString()
                        val cachedQuery = activity.viewModel.selectedQuery?.first
                        activity.dismissPopup()
                        val job = activity.reverseGeocodeJob
                        // The previous reverseGeocodeJob is cancelled before the tooltip job takes
                        // its place.
                        job?.cancel(null)
                        activity.reverseGeocodeJob = activity.launch {
                            activity.showLongQueryTooltip(query, cachedQuery)
                        }
                    }
                    activity.requestAddresses(null, true, true, null, activity.eventTracker.getLong(2000L, "TEXT_SEARCH_DELAY"))
                }
            }
            // s.toString() on a null Editable yields "null", and the same holds for kinds 5 and 9.
            2 -> { val cb = target as (String) -> Unit; cb.invoke(s.toString()) }
            // The button is enabled and the keyboard hidden only when the length equals the code
            // view's item count, e.g. 6 of 6. Any other length, longer ones included, disables the
            // button and fades it to half opacity. Cancelling the running animation first stops an
            // earlier fade from fighting the new one.
            5 -> { val f = target as CreateKasproConfirmCodeFragment; if (s.toString().length == f.binding.pvCode.itemCount) {
                f.binding.bCheckCode.apply { isEnabled = true; animate().cancel(); animate().alpha(1f).setDuration(250).start() }; hideKeyboard(f, f.binding.pvCode)
            } else {
                f.binding.bCheckCode.apply { isEnabled = false; animate().cancel(); animate().alpha(0.5f).setDuration(250).start() }
            } }
            // The view model is updated inside a coroutine launched on the activity, and a null
            // Editable passes null. Kind 8 below works the same way.
            7 -> { val a = target as EditFavoriteAddressActivity; a.launch { a.viewModel.onNameChanged(s?.toString()) } }
            8 -> { val a = target as EditTripActivity; a.launch { a.viewModel.onCommentChanged(s?.toString()) } }
            9 -> { val f = target as ChatFragment; f.viewModel.onAction(DriverChatAction.SearchUpdated(s.toString())) }
            6 -> { val p = target as DeliveryOptionsPanel; val t = s?.toString() ?: ""
                val analytics = p.analytics
                // cDeliver fires only once per analytics object. enteredText is set on the first
                // non-empty text and is not reset here, so later edits are not tracked.
                if (analytics.enteredText.isEmpty() && t.isNotEmpty()) {
                    analytics.enteredText = t
                    trackEvent("cDeliver", null, 6, analytics.tracker)
                }
                p.viewModel.description = t
                // The tint is set only for non-blank text, so clearing the field keeps the last
                // tint.
                if (t.isNotBlank()) { val ctx = p.requireContext(); val color = getThemeColor(com.pyaterochka.client.R.attr.SecondaryColor, ctx); p.binding.descriptionInput.backgroundTintList = ColorStateList.valueOf(color) }
            }
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        when (kind) {
            3 -> {
                val f = target as CitySelectFragment
                // count > 0 with after == 0 means characters were removed with nothing typed in
                // their place, such as a backspace. Replacing a selection with a letter does not
                // count.
                if (count > 0 && after == 0) trackEvent("sCityDeletedAddressSearch", null, 6, f.viewModel.analytics.tracker)
            }
            4 -> {
                val f = target as CountrySelectFragment
                if (count > 0 && after == 0) trackEvent("sCountryDeletedAddressSearch", null, 6, f.viewModel.analytics.tracker)
            }
        }
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            1 -> { val f = target as BiometricPinFragment
                // Inserting at position 0 with nothing removed, such as the first digit in an
                // empty field, turns the button into clear-PIN.
                if (before == 0 && start == 0 && count > 0) {
                    f.binding.actionIcon.setImageResource(R.drawable.ic_backspace_24); f.binding.actionButton.setOnClickListener(f.clearPinClickListener)
                } else if (before == 1 && start == 0 && count == 0) {
                    f.binding.actionIcon.setImageResource(R.drawable.ic_fingerprint); f.binding.actionButton.setOnClickListener(f.useBiometryClickListener)
                }
            }
            3 -> {
                val f = target as CitySelectFragment
                // The text is trimmed, so a whitespace-only query is submitted as empty.
                f.viewModel.cityQuery.submit((sequence?.toString() ?: "").trim())
            }
            4 -> {
                val f = target as CountrySelectFragment
                f.viewModel.countryQuery.submit((sequence?.toString() ?: "").trim())
            }
            // These kinds are listed so that they don't fall into the else branch.
            0, 2, 5, 6, 7, 8, 9 -> {}
            else -> {
                // Any kind not listed above goes to the recreate dialog, which gets the full text
                // on each change, or empty text for null.
                val analytics = (target as RecreateOptionsDialog).otherPhoneAnalytics
                analytics.onInput(sequence?.toString() ?: "")
            }
        }
    }
}

/* The else kind (the recreate dialog's other phone, back from MultiTextWatcherLeftOut): the dialog's sheet analytics, its logger. */
private val RecreateOptionsDialog.otherPhoneAnalytics get() = logger!!


/* Kind 6 (the delivery panel's description, back from MultiTextWatcherLeftOut): the panel's input. */
private val FragmentDeliveryOptionsBinding.descriptionInput get() = input as TextInputEditText

/* Kind 1 (the biometric step's PIN field, BiometricPinHandler 7, back from MultiTextWatcherLeftOut): the fingerprint button and its icon. */
private val FragmentBiometricsPinBinding.actionIcon get() = icon
/**
 * The listeners set in onTextChanged attach to this container, so the whole container toggles
 * between clear and biometry.
 */
private val FragmentBiometricsPinBinding.actionButton get() = fingerprintContainer
