/*
 * Routes the premium-programme fragment's callbacks through one function object whose index picks
 * the action. The actions refresh view state, fill a message builder with error or hint text,
 * toggle progress, set the code field, submit list items, handle a promo-code activation result,
 * launch login for a URI, go back, open a programme's details, or reload programmes. Each branch
 * casts its argument to the type it expects, so the index and the argument type must match or a
 * ClassCastException follows. File-private extensions at the end map the names used here onto
 * fragment, binding, adapter and analytics members.
 */
package unnamed

import android.net.Uri
import kotlinx.coroutines.launch
import com.pyaterochka.client.R
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.premium.PremiumDetailsActivity
import com.priravik.priravik.feature.premium.PremiumProgramFragment

// One callback type for the fragment's observers and message builders; the index selects the action.
class PremiumProgramFragmentCallback(
    val fragment: PremiumProgramFragment,
    val index: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (index) {
            0 -> fragment.updateViewState()
            1 -> {
                // Indexes 1 to 3 act as the configure function that showMessage hands to
                // showSnackbar, so the argument is the builder whose text is set.
                val options = p1 as MessageOptions
                options.message = fragment.stringResolver().getStringById(R.string.PromoCodeError)
            }

            2 -> {
                val options = p1 as MessageOptions
                options.message = fragment.stringResolver().getStringById(R.string.ConnectionErrorMsg)
            }

            3 -> {
                val options = p1 as MessageOptions
                options.message = fragment.stringResolver().getStringById(R.string.InputCodeMsg)
            }

            4 -> {
                val isRefreshing = p1 as Boolean
                val binding = fragment.binding
                // True makes the loader container VISIBLE; false makes it GONE.
                if (isRefreshing) {
                    binding.progressContainer.target.show()
                } else {
                    binding.progressContainer.target.hide(null)
                }
            }

            5 -> {
                val code = p1 as String
                val binding = fragment.binding
                binding.codeInput.setText(code)
            }

            6 -> {
                val items = p1 as List<PromoWrapper>
                fragment.promoAdapter.setItems(items)
            }

            7 -> fragment.updateViewState()
            8 -> {
                // The argument pairs the entered code with the activation answer, which is null
                // when no answer arrived.
                val (codeInputText, result) = p1 as Pair<String, ActionResult?>
                // 0 is View.VISIBLE and 4 is View.INVISIBLE. Whatever the outcome, the button
                // returns, the progress bar hides but keeps its space, and input is re-enabled.
                fragment.binding.sendButton.visibility = 0
                fragment.binding.progressBar.visibility = 4
                fragment.binding.codeInput.isEnabled = true
                if (result == null) {
                    // A missing answer shows the connection error through index 2 and counts as a
                    // failed code in analytics.
                    fragment.showMessage(PremiumProgramFragmentCallback(fragment, 2))
                    fragment.promoCodeAnalytics.onPromoCodeFailed(
                        fragment.requireActivity().javaClass.simpleName,
                        codeInputText
                    )
                } else {
                    // A null success flag is tracked as a failure, the same as false.
                    if (result.success == true) {
                        fragment.promoCodeAnalytics
                            .onPromoCodeApplied(fragment.requireActivity().javaClass.simpleName, codeInputText)
                    } else {
                        fragment.promoCodeAnalytics
                            .onPromoCodeFailed(fragment.requireActivity().javaClass.simpleName, codeInputText)
                    }

                    // The code field is cleared for any answer, successful or not.
                    fragment.binding.codeInput.setText("")

                    val details = result.details
                    if (details != null) {
                        PremiumDetailsActivity.start(
                            fragment.requireActivity(),
                            details.id ?: -1,
                            result.message
                        )
                    } else {
                        val text = result.message
                        // Only a non-blank message is shown; null or blank messages show nothing.
                        if (text != null && !text.isBlank()) {
                            fragment.showMessage { it.message = result.message }
                        }
                    }
                }
            }

            9 -> {
                val uri = p1 as Uri
                val launcher = fragment.activityResultLauncher
                // Without a registered launcher the login intent is not sent and nothing else
                // happens.
                if (launcher != null) {
                    val activity = fragment.requireActivity()
                    launcher.launch(LoginActivity.createIntent(activity, null, uri))
                }
            }

            10 -> {
                fragment.activity?.onBackPressedDispatcher?.onBackPressed()
            }

            11 -> {
                val id = p1 as Int?
                if (id != null) {
                    // A null id shows the promo-code error through index 1 instead of opening
                    // details.
                    PremiumDetailsActivity.start(fragment.requireActivity(), id, null)
                } else {
                    fragment.showMessage(PremiumProgramFragmentCallback(fragment, 1))
                }
            }

            else -> {
                // Any index outside 0 to 11 reloads the programmes, since premiumHost is the
                // fragment itself.
                fragment.premiumHost?.refresh()
            }
        }
    }
}

// The fragment's names as this callback reads them: its views, its messages, its list and its analytics.
private typealias MessageOptions = SnackDatasetBuilder
private typealias PromoWrapper = PromoItemUi
/** The activation answer (also ActionResultTypeToken's type). */
typealias ActionResult = com.priravik.priravik.struct.SuccessMessageResponse
private fun PremiumProgramFragment.stringResolver() = stringResources()
private fun PremiumProgramFragment.showMessage(configure: (SnackDatasetBuilder) -> Unit) = showSnackbar(configure)
private val FragmentPremiumProgramBinding.codeInput get() = etCode
private val FragmentPremiumProgramBinding.sendButton get() = codeActivate
private val FragmentPremiumProgramBinding.progressBar get() = activatingProgress
/**
 * The loader's target must be a View: show and hide cast it and throw otherwise.
 */
private val FragmentPremiumProgramBinding.progressContainer get() = loader as DelegateHolder
private fun Any?.show() { (this as android.view.View).visibility = android.view.View.VISIBLE }
private fun Any?.hide(unused: Any?) { (this as android.view.View).visibility = android.view.View.GONE }
/** The host's refresh is the fragment's own: the programmes load again. */
private val PremiumProgramFragment.premiumHost get() = this
/**
 * Reloading runs getPromoPrograms through the view model's launch with the fragment's context.
 */
private fun PremiumProgramFragment.refresh() = viewModel.launch { viewModel.getPromoPrograms(requireContext()) }
private fun PromoItemsAdapter.setItems(items: List<PromoItemUi>) = submitList(items)
private fun PromoCodeAnalytics.onPromoCodeApplied(screen: String, code: String) = trackPromoCodeOk(screen, code)
private fun PromoCodeAnalytics.onPromoCodeFailed(screen: String, code: String) = trackPromoCodeError(screen, code)
/** An activation's answer names no programme to open (SuccessMessageResponse holds none): its message shows. */
private val ActionResult.details: PromoWrapper? get() = null
/**
 * A programme item's id is its promoId, which may be null.
 */
private val PromoWrapper.id: Int? get() = promoId
