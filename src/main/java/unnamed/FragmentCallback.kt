/*
 * Routes one callback from an address text search screen to a handler chosen by the kind given at
 * construction, and acts on that fragment's views, view model, handler and analytics. The payload
 * type depends on kind and is cast without checks, so a mismatched pairing throws
 * ClassCastException. The branches cover map-search navigation, clear buttons, loading state,
 * address selection, an error snackbar, delayed search and back handling.
 */
package unnamed

import androidx.navigation.fragment.NavHostFragment
import android.os.Bundle
import android.view.View
import com.pyaterochka.client.R
import com.priravik.priravik.feature.address_text_search.AddressTextSearchFragment
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

class FragmentCallback(
    private val fragment: AddressTextSearchFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        when (kind) {
            // Opens map search, passing point index, address, query text and the special-event
            // flag as arguments.
            5 -> {
                val ps = o as PickOnMapDataset
                val navController = NavHostFragment.findNavController(fragment)
                val bundle = Bundle()
                bundle.putInt("point", ps.pointIndex)
                bundle.putParcelable("address", ps.address)
                bundle.putString("text", ps.query)
                bundle.putBoolean("extraSpecialEvent", ps.isSpecialEvent)
                navController.navigate(R.id.to_address_map_search_fragment, bundle, null)
            }
            4 -> {
                // The first flag drives the from field's clear button, the second the to field's.
                val ps = o as Pair<Boolean, Boolean>
                with(fragment) { binding.fromInput.updateClearButtons(ps.first) }
                with(fragment) { binding.toInput.updateClearButtons(ps.second) }
            }
            3 -> {
                // The action button shows only while LOADING; LOADED also dismisses resultLauncher
                // if one exists, and any other state or null just hides it.
                when (o as LoadingState?) {
                    LoadingState.LOADING -> {
                        fragment.binding.actionButton.visibility = View.VISIBLE
                    }
                    LoadingState.LOADED -> {
                        fragment.binding.actionButton.visibility = View.GONE
                        fragment.resultLauncher?.dismiss()
                    }
                    else -> {
                        fragment.binding.actionButton.visibility = View.GONE
                    }
                }
            }
            2 -> {
                // Selects with index -1, taking the first address when selectedIndex is 0 or
                // singleAddressMode is set, otherwise the second.
                fragment.viewModel.selectAddress(
                    -1,
                    if (fragment.viewModel.selectedIndex == 0 ||
                        fragment.viewModel.singleAddressMode
                    ) {
                        fragment.viewModel.firstAddress
                    } else {
                        fragment.viewModel.secondAddress
                    },
                )
            }
            1 -> {
                (o as SnackDatasetBuilder).run {
                    message = fragment.getStrings().getString(R.string.StreetSelectErrorText)
                    duration = -1
                    createOnly = true
                }
            }
            0 -> {
                val ps = o as OptionsTuple
                val index = (ps.index as Number).toInt()
                val text = ps.text as String?
                if (!text.isNullOrBlank()) {
                    // Nothing happens unless text is non-blank and the view is RESUMED; index 0
                    // targets the from field, any other index the to field.
                    if (fragment.viewLifecycleOwner.lifecycle.currentState == androidx.lifecycle.Lifecycle.State.RESUMED) {
                        val formView = if (index == 0) {
                            fragment.binding.fromInput.searchBar
                        } else {
                            fragment.binding.toInput.searchBar
                        }
                        // Clearing all handler messages first drops any earlier search or focus
                        // task, so repeated events post one search now and restart the 3000 ms
                        // focus delay.
                        fragment.handler.removeCallbacksAndMessages(null)
                        fragment.popupWindow?.dismiss()
                        fragment.popupWindow = null
                        fragment.handler.post(
                            SearchRunnable(fragment, formView, text, 0),
                        )
                        fragment.handler.postDelayed(
                            SearchFocusTask(fragment),
                            3000,
                        )
                    }
                }
            }
            else -> {
                o as androidx.activity.OnBackPressedCallback
                // Back tracking is skipped once when skipBackAnalytics is set; both that flag and
                // backViaArrow are reset afterwards, so each affects a single back event.
                if (!fragment.skipBackAnalytics) {
                    val analytics = fragment.analytics
                    val addressType = fragment.viewModel.addressType()
                    analytics.tracker.track(
                        AnalyticsEvent(
                            4,
                            "bBackSearch",
                            mapOf(
                                "method" to if (analytics.backViaArrow) "arrow" else "back",
                                "uid" to analytics.uid(),
                                "address_type" to addressType,
                                "design" to analytics.design(),
                            ),
                        ),
                    )
                    analytics.backViaArrow = false
                }
                fragment.skipBackAnalytics = false
                // When returnResult reports false, the host activity is finished instead.
                if (!fragment.viewModel.returnResult(true)) {
                    fragment.activity?.finish()
                }
            }
        }
    }

    /** Kind 3's states (nothing in this version sends them). */
    enum class LoadingState { LOADING, LOADED }
}

/*
 * The text search screen's names in this version: its two address fields (start and end), their input (search_bar),
 * the button kind 3 shows (the confirm button), the strings, the map picker's result launcher (kind 3 ends it), and
 * the house-number hint (AddressSelectionViewModel.houseHint: the field's index, the text, the seconds) that kind 0 shows.
 */
private val FragmentAddressTextSearchBinding.fromInput get() = startAddress
private val FragmentAddressTextSearchBinding.toInput get() = endAddress
private val AddressSearchBarBinding.searchBar get() = editText
private val FragmentAddressTextSearchBinding.actionButton get() = confirmButton
private fun AddressTextSearchFragment.getStrings() = stringProvider
private fun ActivityResultLauncher<Intent>.dismiss() = unregister()
private val OptionsTuple.index get() = first
private val OptionsTuple.text get() = second
