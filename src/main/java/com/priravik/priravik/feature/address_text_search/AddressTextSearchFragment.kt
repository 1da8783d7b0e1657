/*
 * Runs an address search screen with one or two text fields (a start point and an end point), a
 * results list, a loading shimmer, a go-to-map card and a confirm button, all driven by an
 * activity-scoped AddressSelectionViewModel. onCreateView binds the views by hand, onViewCreated
 * wires listeners and LiveData observers, and onResume/onPause install and remove focus listeners
 * and apply a result tapped while `paused` was set. Typed text goes to the view model through
 * onFirstTextChanged/onTextChanged, and its text, loading and state streams come back to fill the
 * fields, toggle clear buttons and swap the shimmer for the list. The public `paused` flag is
 * shared state: while true a tapped result is held, and the next text change is treated as a fill,
 * so it starts no search.
 */
package com.priravik.priravik.feature.address_text_search

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.pyaterochka.client.R
import unnamed.AddressSelectionViewModel
import unnamed.AvatarRenderer
import unnamed.BaseFragment
import unnamed.FragmentAddressTextSearchBinding
import unnamed.AddressSearchBarBinding
import unnamed.ErrorHandler
import unnamed.ScrollListener
import unnamed.AddressMapSearchAnalytics
import unnamed.SearchResultsAdapter
import unnamed.SearchResultObserver
import unnamed.FragmentCallback
import androidx.activity.result.ActivityResultLauncher
import android.content.Intent
import unnamed.SearchItem
import unnamed.ShimmerBinding
import unnamed.applyToolbarInsets
import androidx.transition.AutoTransition
import androidx.core.view.ViewCompat
import unnamed.dpToPxInt
import unnamed.UiUtils.getThemeColor as resolveThemeColor
import unnamed.setOnClickListenerDebounced
import unnamed.setOnImeListener
import unnamed.setTopPadding
import androidx.activity.addCallback
import androidx.transition.TransitionManager

class AddressTextSearchFragment : BaseFragment() {

    /**
     * Scoped to the activity, so every fragment in that activity that asks for
     * AddressSelectionViewModel gets this same instance and its state.
     */
    val viewModel: AddressSelectionViewModel by activityViewModels()
    val adapter by lazy {
        // Created on first use, which is when onViewCreated hands it to the list. A tap while
        // `paused` is set is stored for onResume; any other tap selects the address at once.
        SearchResultsAdapter { item ->
            if (paused) {
                // keep the choice until the screen is active again
                hasPendingSearch = true
                // Only the latest tap is kept: a second tap while paused overwrites the first.
                locationProvider = item
                return@SearchResultsAdapter
            }
            // Drops every message queued on the shared main-thread handler, the same queue
            // dismissPopup clears, so nothing posted earlier runs after the selection.
            handler.removeCallbacksAndMessages(null)
            hideKeyboard()
            viewModel.selectAddress(item)
        }
    }
    lateinit var binding: FragmentAddressTextSearchBinding
    /**
     * Bound to the main looper. Every removeCallbacksAndMessages(null) call here clears all of its
     * queued work at once.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Held only so dismissPopup can close it; null when no popup is open.
     */
    var popupWindow: PopupWindow? = null
    lateinit var analytics: AddressMapSearchAnalytics
    // The screen's analytics from the app graph (AppComponent.createLocationSettings), as the address screens take them.
    override fun inject() {
        // Returns early when injectionDone is already set, so a repeated call keeps the analytics
        // instance that is already assigned.
        if (injectionDone) return
        super.inject()
        analytics = (generatedComponent() as unnamed.FragmentComponentImpl).appComponent.createLocationSettings()
    }

    private var locationProvider: SearchItem? = null
    /**
     * Exposed as a plain field for Java callers. It is reset to false by onResume and by both text
     * watchers.
     */
    @JvmField var paused = false
    /**
     * True only while locationProvider holds a tap that still has to be applied in onResume.
     */
    private var hasPendingSearch = false
    // Skips the next back's analytics event once (FragmentCallback's back event).
    var skipBackAnalytics = false
    /**
     * Assigned in onViewCreated; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resultLauncher: ActivityResultLauncher<Intent>

    // The progress bar is shown only while loading in the focused field; otherwise the clear button follows the text.
    fun AddressSearchBarBinding.updateClearButtons(hasFocus: Boolean) {
        // `hasFocus` is true only when a loading stream reports loading and the other field is
        // unfocused. The spinner still needs this field itself to be focused.
        if (hasFocus && editText.hasFocus()) {
            progressBar.isVisible = true
            clearButton.isVisible = false
            return
        }
        val text = editText.text
        // Covers non-blank text and unfocused fields. Example: an unfocused field with "Lenina 5"
        // hides both views, while the same text in a focused field shows the clear button.
        if (text != null && !text.isBlank() || !editText.hasFocus()) {
            progressBar.isVisible = false
            clearButton.isVisible = editText.hasFocus() && editText.text.isNotEmpty()
            return
        }
        // Only a focused field with blank text gets here. Whitespace-only text such as "  " shows
        // the clear button; empty text hides it.
        progressBar.isVisible = false
        clearButton.isVisible = editText.text.isNotEmpty()
    }

    /**
     * Clears the handler queue before closing the popup. It also works when popupWindow is already
     * null.
     */
    fun dismissPopup() {
        handler.removeCallbacksAndMessages(null)
        popupWindow?.dismiss()
        popupWindow = null
    }

    /**
     * `index` 0 is the start line and 1 is the end line. Example: index 1, unfocused, text
     * "Pushkina 10" and no placeholder gives a visible "WhereYouGo" label in the dark secondary
     * text color.
     */
    fun applyHintState(context: Context, index: Int, address: AddressSearchBarBinding, focused: Boolean) {
        with(address) {
            hintLabel.also {
                if (viewModel.singleAddressMode) {
                    it.isVisible = false
                    // `also` is inline, so this `return` leaves applyHintState itself. In
                    // single-address mode the label stays hidden.
                    return
                }

                if (index == 0) {
                    it.text = stringProvider.getString(R.string.WhereYouGoFrom)
                } else {
                    it.text = stringProvider.getString(R.string.WhereYouGo)
                }

                if (focused) {
                    it.setTextColor(context.getColor(R.color.SecondaryColor))
                } else {
                    if (editText.text.isNullOrEmpty()) {
                        it.isVisible = false
                        // An unfocused empty field shows no label; its hint text stands in for it.
                        return
                    }
                    it.setTextColor(resolveThemeColor(R.attr.DarkSecondaryTextColor, context))
                }

                // Whenever the placeholder view is visible, the label is hidden, even for a
                // focused field.
                if (placeholder.root.isVisible) {
                    it.isVisible = false
                } else {
                    it.isVisible = true
                }
            }
        }
    }

    private fun beginLayoutTransition() {
        // Animates, over 200 ms, the layout changes under the root that happen between this call
        // and the next layout pass.
        TransitionManager.beginDelayedTransition(binding.root, AutoTransition().apply { duration = 200L })
    }

    /**
     * Loading hides the list, the no-results text and the map card with isInvisible, so they keep
     * their space. When loading ends, the list fades in and rises 16 dp, but only if the shimmer
     * was showing. A repeated false therefore does nothing, and this method never brings back the
     * no-results text or the map card.
     */
    fun setLoadingState(loading: Boolean) {
        if (loading) {
            binding.shimmerEmpty.shimmer.isVisible = true
            binding.searchResults.apply {
                // Stops a fade-in that is still running, so it cannot keep changing alpha and
                // translation on the list being hidden.
                animate().cancel()
                isInvisible = true
            }
            binding.noResultsText.isInvisible = true
            binding.goToMapCard.isInvisible = true
            return
        } else if (binding.shimmerEmpty.shimmer.isVisible) {
            binding.shimmerEmpty.shimmer.isVisible = false
            binding.searchResults.apply {
                animate().cancel()
                alpha = 0f
                // The list starts 16 dp lower and at zero alpha, then the animation below moves it
                // to its place and full opacity in 200 ms.
                translationY = 16.dpToPxInt(context).toFloat()
                isVisible = true
            }.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(200L)
                .start()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Runs before the view exists and needs `analytics` to be set already by inject; it gets
        // the hosting activity's intent extras.
        analytics.attach(activity?.intent?.extras, true)
        val rootView = inflater.inflate(R.layout.fragment_address_text_search, container, false)
        // `id` always names the view being looked up, so the failure message below reports the
        // first one that is missing.
        var id = R.id.appbar
        val appbar: LinearLayout? = ViewBindings.findChildViewById(rootView, R.id.appbar)
        if (appbar != null) {
            id = R.id.bConfirmStreetSelect
            val confirmButton: MaterialButton? = ViewBindings.findChildViewById(rootView, R.id.bConfirmStreetSelect)
            if (confirmButton != null) {
                id = R.id.bGoToMap
                val goToMapCard: CardView? = ViewBindings.findChildViewById(rootView, R.id.bGoToMap)
                if (goToMapCard != null) {
                    id = R.id.content_container
                    val contentContainer: RelativeLayout? = ViewBindings.findChildViewById(rootView, R.id.content_container)
                    if (contentContainer != null) {
                        id = R.id.end_address
                        val endAddressView: View? = ViewBindings.findChildViewById(rootView, R.id.end_address)
                        if (endAddressView != null) {
                            // The included start and end search bars are bound as
                            // AddressSearchBarBinding, and the shimmer as ShimmerBinding, from
                            // their included roots.
                            val endAddress = AddressSearchBarBinding.bind(endAddressView)
                            id = R.id.search_results
                            val searchResults: RecyclerView? = ViewBindings.findChildViewById(rootView, R.id.search_results)
                            if (searchResults != null) {
                                id = R.id.shimmer_empty
                                val shimmerView: View? = ViewBindings.findChildViewById(rootView, R.id.shimmer_empty)
                                if (shimmerView != null) {
                                    val shimmerEmpty = ShimmerBinding.bind(shimmerView)
                                    id = R.id.start_address
                                    val startAddressView: View? = ViewBindings.findChildViewById(rootView, R.id.start_address)
                                    if (startAddressView != null) {
                                        val startAddress = AddressSearchBarBinding.bind(startAddressView)
                                        id = R.id.tool_bar
                                        val toolbar: Toolbar? = ViewBindings.findChildViewById(rootView, R.id.tool_bar)
                                        if (toolbar != null) {
                                            id = R.id.tvNoResults
                                            val noResultsText: TextView? = ViewBindings.findChildViewById(rootView, R.id.tvNoResults)
                                            if (noResultsText != null) {
                                                // The layout's root must be a LinearLayout, or this
                                                // cast throws ClassCastException.
                                                val rootLayout = rootView as LinearLayout
                                                binding = FragmentAddressTextSearchBinding(
                                                    rootLayout, appbar, confirmButton, goToMapCard,
                                                    contentContainer, endAddress, searchResults, shimmerEmpty,
                                                    startAddress, toolbar, noResultsText
                                                )
                                                return rootLayout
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
        // getResourceName gives the full "package:id/name" form of the missing view's ID. After
        // ErrorHandler.fail the method returns null.
        ErrorHandler.fail("Missing required view with ID: " + rootView.resources.getResourceName(id))
        return null
    }

    override fun onPause() {
        super.onPause()
        // Focus listeners are removed while the screen is paused, so focus changes then run no
        // hint updates or transitions. onResume installs them again.
        binding.startAddress.editText.onFocusChangeListener = null
        binding.endAddress.editText.onFocusChangeListener = null
        dismissPopup()
    }

    override fun onResume() {
        super.onResume()
        // Cleared before the pending check, so the selection below and any later tap take the
        // normal path.
        paused = false
        val pendingItem = locationProvider
        // Applies a result tapped while paused using the same steps as the adapter's direct path,
        // then clears both the flag and the held item.
        if (hasPendingSearch && pendingItem != null) {
            hasPendingSearch = false
            locationProvider = null
            handler.removeCallbacksAndMessages(null)
            hideKeyboard()
            viewModel.selectAddress(pendingItem)
        }
        val startBinding = binding.startAddress
        // A line's clear button empties it (SwitchClickListener 3).
        startBinding.clearButton.setOnClickListener(unnamed.SwitchClickListener(3, unnamed.SearchLineHolder(startBinding, 0), this))
        // The end line uses index 1. The clear listeners are rebuilt on every resume.
        binding.endAddress.clearButton.setOnClickListener(unnamed.SwitchClickListener(3, unnamed.SearchLineHolder(binding.endAddress, 1), this))
        // Passes false so the clear button follows the text rather than the loading state. It then
        // restyles the start line's label for the new focus.
        startBinding.editText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            startBinding.updateClearButtons(false)
            applyHintState(requireContext(), 0, startBinding, hasFocus)
            beginLayoutTransition()
        }
        // The end line gets a focus listener only in two-field mode, because in single mode its
        // view stays hidden.
        if (!viewModel.singleAddressMode) {
            val endBinding = binding.endAddress
            endBinding.editText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                endBinding.updateClearButtons(false)
                applyHintState(requireContext(), 1, endBinding, hasFocus)
                beginLayoutTransition()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            val context = requireContext()
            toolbar.apply {
                // mutate() keeps the tint on this toolbar's copy of the drawable instead of on
                // every user of the shared drawable state.
                navigationIcon = context.getDrawable(R.drawable.back_button)?.mutate()
                    ?.apply { setTint(context.getColor(R.color.IconPrimary)) }
                // The arrow is a back by arrow (the back step's analytics tell it apart).
                setNavigationOnClickListener {
                    // Set before dispatching, so the back callback registered below can read it.
                    analytics.backViaArrow = true
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
            // keeps the content above the software keyboard
            ViewCompat.setOnApplyWindowInsetsListener(contentContainer) { container, insets ->
                container.updatePadding(bottom = insets.getInsets(8).bottom)
                // Returned unconsumed, so child views still receive the insets.
                insets
            }
            applyToolbarInsets(requireContext(), toolbar) { root.requestLayout() }

            searchResults.apply {
                adapter = this@AddressTextSearchFragment.adapter
                // Any touch on the list hides the keyboard. Returning false lets the list still
                // scroll and take clicks.
                setOnTouchListener { _, _ ->
                    hideKeyboard()
                    false
                }
                addOnScrollListener(ScrollListener(analytics))
            }

            // Gives the shimmer the list's top padding, so the placeholders line up with where the
            // rows appear.
            binding.shimmerEmpty.shimmer.setTopPadding(binding.searchResults.paddingTop)
            binding.shimmerEmpty.apply { shimmer.addPlaceholders(8, 2, container) }

            val startBinding = binding.startAddress
            // In single mode one field edits the point at selectedIndex out of totalPointCount.
            // Example with 5 points: index 0 gets the tinted start icon, 3 or 4 get the finish
            // icon, and 1 or 2 get a numbered bitmap. With 2 points, index 1 is the last one and
            // gets the finish icon.
            if (viewModel.singleAddressMode) {
                val totalPointCount = viewModel.totalPointCount
                val selectedIndex = viewModel.selectedIndex
                if (selectedIndex == 0) {
                    // Only the first point is tinted; every other index clears the filter so a
                    // reused icon carries no old tint.
                    binding.startAddress.icon.setColorFilter(requireContext().getColor(R.color.IconFromPoint))
                } else {
                    binding.startAddress.icon.clearColorFilter()
                }
                binding.startAddress.icon.setImageResource(
                    when {
                        selectedIndex == 0 -> R.drawable.ic_route_point
                        // `else -> 0` clears the image; the numbered bitmap below then fills in
                        // for the intermediate points.
                        selectedIndex == totalPointCount - 1 || selectedIndex == totalPointCount - 2 -> R.drawable.ic_route_point_finish
                        else -> 0
                    }
                )

                // intermediate points show their number instead of an icon
                if (totalPointCount > 2 && selectedIndex > 0 && selectedIndex < totalPointCount - 2) {
                    binding.startAddress.icon.setImageBitmap(
                        AvatarRenderer.createBitmap(
                            24,
                            requireContext().getColor(R.color.IconToPoint),
                            Color.WHITE,
                            selectedIndex.toString(),
                            14,
                            false,
                            requireContext()
                        )
                    )
                }
            } else {
                // In two-field mode the start line always shows the tinted start-point icon.
                binding.startAddress.icon.setImageResource(R.drawable.ic_route_point)
                binding.startAddress.icon.setColorFilter(requireContext().getColor(R.color.IconFromPoint))
            }

            binding.startAddress.updateClearButtons(false)
            val startWatcherBinding = binding.startAddress
            startBinding.editText.apply {
                // Enter is consumed on both down and up, so it inserts nothing. Only the key-up
                // moves focus to the end field.
                setOnKeyListener { _, keyCode, event ->
                    if (keyCode != KeyEvent.KEYCODE_ENTER) return@setOnKeyListener false
                    if (event.action == KeyEvent.ACTION_UP) {
                        binding.endAddress.editText.requestFocus()
                        beginLayoutTransition()
                    }
                    true
                }
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                    override fun afterTextChanged(s: Editable?) {
                        // A field's new text ends the hold SearchResultObserver sets over its own fill (inferred: else no later tap counts);
                        // the fill is the point's address, not the rider's typing: it starts no search and leaves the edited field as it is.
                        val filled = paused
                        paused = false
                        startWatcherBinding.updateClearButtons(false)
                        if (!viewModel.singleAddressMode) {
                            beginLayoutTransition()
                        }
                        // Otherwise the text goes to the view model as the first line's query.
                        if (!filled) viewModel.onFirstTextChanged(s.toString())
                    }
                })
                setOnImeListener { hideKeyboard() }
                // The single-mode hint asks for the one address; the two-field hint names the
                // start point.
                hint = if (viewModel.singleAddressMode) {
                    stringProvider.getString(R.string.SpecifyTextSearchAddress)
                } else {
                    stringProvider.getString(R.string.WhereYouGoFrom)
                }
            }

            viewModel.firstText.observe(viewLifecycleOwner) { value ->
                val newText = value?.first.orEmpty()
                // Only differing text is written, so an echo of the user's own typing does not
                // reset the caret. Writing it fires the watcher above, which sends the text back
                // to the view model unless `paused` is set. The caret is then placed at the end of
                // the new text.
                if (startBinding.editText.text.toString() != newText) {
                    startBinding.editText.setText(newText)
                    startBinding.editText.setSelection(newText.length)
                }
            }

            val firstStateBinding = binding.startAddress
            val firstStateOtherEditText = binding.endAddress.editText
            viewModel.firstLoading.observe(viewLifecycleOwner) { loading: Boolean ->
                firstStateBinding.updateClearButtons(loading && !firstStateOtherEditText.hasFocus())
            }
            // Observes the first line's search state (index 0) for the start bar.
            viewModel.firstState.observe(viewLifecycleOwner, SearchResultObserver(this@AddressTextSearchFragment, 0, startAddress, view))

            if (!viewModel.singleAddressMode) {
                val endBinding = binding.endAddress
                endBinding.apply {
                    root.isVisible = true
                    binding.endAddress.updateClearButtons(false)
                    icon.setImageResource(R.drawable.ic_route_point_finish)
                    val endWatcherBinding = binding.endAddress
                    editText.apply {
                        // Enter on the end field is consumed, and on key-up it clicks the confirm
                        // button, which goes through its debounced listener.
                        setOnKeyListener { _, keyCode, event ->
                            if (keyCode != KeyEvent.KEYCODE_ENTER) return@setOnKeyListener false
                            if (event.action == KeyEvent.ACTION_UP) {
                                binding.confirmButton.performClick()
                            }
                            true
                        }
                        addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                            override fun afterTextChanged(s: Editable?) {
                                // Same rules as the start watcher, except the transition always
                                // runs and the text goes to onTextChanged.
                                val filled = paused
                                paused = false
                                endWatcherBinding.updateClearButtons(false)
                                beginLayoutTransition()
                                if (!filled) viewModel.onTextChanged(s.toString())
                            }
                        })
                        setOnImeListener { hideKeyboard() }
                        hint = stringProvider.getString(R.string.WhereYouGo)
                    }
                }

                viewModel.secondText.observe(viewLifecycleOwner) { value ->
                    val newText = value?.first.orEmpty()
                    // Same echo check as the start field: unchanged text is left alone.
                    if (endBinding.editText.text.toString() != newText) {
                        endBinding.editText.setText(newText)
                        endBinding.editText.setSelection(newText.length)
                    }
                }

                val secondStateBinding = binding.endAddress
                val secondStateOtherEditText = binding.startAddress.editText
                // Same spinner rule for the end line, checked against the start field's focus.
                viewModel.secondLoading.observe(viewLifecycleOwner) { loading: Boolean ->
                    secondStateBinding.updateClearButtons(loading && !secondStateOtherEditText.hasFocus())
                }
                viewModel.secondState.observe(viewLifecycleOwner, SearchResultObserver(this@AddressTextSearchFragment, 1, endAddress, view))
            }

            // Posted, so the focus request runs after the view is attached and laid out. The line
            // that will not have focus starts with its clear button hidden.
            if (viewModel.focusedPointIndex == 0 || viewModel.singleAddressMode) {
                binding.startAddress.editText.post {
                    startAddress.editText.requestFocus()
                    beginLayoutTransition()
                }
                binding.endAddress.clearButton.isVisible = false
            } else {
                binding.endAddress.editText.post {
                    endAddress.editText.requestFocus()
                    beginLayoutTransition()
                }
                binding.startAddress.clearButton.isVisible = false
            }

            // The tap only reports to the view model; opening the map follows from pickerDataset
            // below.
            binding.goToMapCard.setOnClickListener { viewModel.onGoToMapClicked() }
            // The point handed to the map picker (pickerDataset) opens it with its point, address and text (FragmentCallback 5);
            // a house-number hint shows at its field (FragmentCallback 0).
            viewModel.pickerDataset.observe(viewLifecycleOwner, FragmentCallback(this@AddressTextSearchFragment, 5)::invoke)
            viewModel.houseHint.observe(viewLifecycleOwner, FragmentCallback(this@AddressTextSearchFragment, 0)::invoke)

            // True gives the destination-only wording with no button icon; false gives Continue
            // with a next arrow and the route title.
            viewModel.route.observe(viewLifecycleOwner) { destinationOnly: Boolean ->
                if (destinationOnly) {
                    confirmButton.text = stringProvider.getString(R.string.PritzeZayavKaButton)
                    confirmButton.icon = null
                    toolbar.title = stringProvider.getString(R.string.Destination)
                } else {
                    confirmButton.text = stringProvider.getString(R.string.Continue)
                    confirmButton.setIconResource(R.drawable.ic_arrow_next)
                    toolbar.title = stringProvider.getString(R.string.RouteDetails)
                }
                beginLayoutTransition()
            }

            viewModel.firstHint.observe(viewLifecycleOwner) { value ->
                binding.startAddress.editText.setText(value?.toString())
                applyHintState(
                    requireContext(), 0, binding.startAddress, binding.startAddress.editText.hasFocus()
                )
            }

            // Registered during onViewCreated, before the fragment is started, as the Activity
            // Result API requires; the result goes to onMapResult.
            resultLauncher = registerResult { result -> viewModel.onMapResult(result) }

            // Debounced, so rapid taps, including the one sent by Enter on the end field, do not
            // confirm the route twice.
            binding.confirmButton.setOnClickListenerDebounced { viewModel.onRouteConfirmed() }

            // The validation stream carries a string resource ID, shown as a short toast.
            viewModel.validation.observe(viewLifecycleOwner) { messageRes: Int ->
                Toast.makeText(requireContext(), stringProvider.getString(messageRes), Toast.LENGTH_SHORT).show()
            }

            // The confirm button stays disabled while any line is loading; the same value switches
            // between the shimmer and the list.
            viewModel.anyLoading.observe(viewLifecycleOwner) { loading: Boolean ->
                binding.confirmButton.isEnabled = !loading
                setLoadingState(loading)
            }

            viewModel.submit.observe(viewLifecycleOwner) { hideKeyboard() }

            // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed
            // and is added again with a new view.
            activity?.onBackPressedDispatcher?.let {
                // Back hides the keyboard, then runs the screen's back step (FragmentCallback's back kind): the first
                // address picked goes back to the caller, else the screen closes (the search is its graph's start: no up).
                it.addCallback(viewLifecycleOwner) {
                    hideKeyboard()
                    FragmentCallback(this@AddressTextSearchFragment, 6).invoke(this)
                }
            }
        }
    }

    // the search answers (AddressSearchState, SplashRouteContinuation 0) reach the list
    // while the view lives, through MultiActionFunction2 1.
    init {
        // Observed from construction with the fragment as owner, so each new view lifecycle gets
        // its own searchState observer. A null owner, meaning no view, is skipped.
        viewLifecycleOwnerLiveData.observe(this) { owner ->
            owner?.let {
                // Each state row is wrapped in a SearchItem together with the query and the
                // showHint flag before MultiActionFunction2 1 receives it.
                viewModel.searchState.observe(it) { state ->
                    unnamed.MultiActionFunction2(1, binding, this)
                        .invoke(unnamed.AddressSearchResult(state.query, state.showHint, state.items.map { row -> unnamed.SearchItem(row) }))
                }
            }
        }
    }
}
