/*
 * Runs a bottom-sheet panel where the user edits a meeting point, either by typing a comment or by
 * picking a location on a map screen. Both paths end in presenter?.updateMeetPoint, using the
 * index from viewModel.mutableIndexPoint, or 0 when that is null. onAttach registers the map
 * launcher before the view exists. onCreate records the analytics source, onCreateView inflates
 * the binding, and onViewCreated wires the sheet, input field, arguments and observers. Hiding or
 * collapsing the sheet, tapping the root, or submitting all call closePanel. Every presenter call
 * is skipped while presenter is null, and onDetach sets it back to null.
 */
package com.priravik.priravik.feature.other.meetpoint

import android.animation.LayoutTransition
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R

import javax.inject.Inject

import unnamed.AppLog
import unnamed.BuildConfiguration
import unnamed.BuildConfigurationUtils
import unnamed.BundleUtils
import unnamed.FragmentMeetPointBinding
import unnamed.LifecycleActions
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import unnamed.MapContract
import unnamed.MapLocateAction
import unnamed.MapPointViewModel
import unnamed.MeetPoint
import unnamed.MeetPointAnalytics
import unnamed.MeetPointPresenter
import unnamed.AddressSource
import unnamed.MeetPointsPanelArg
import unnamed.MeetPointsPanelHandler
import unnamed.PanelDependencies
import unnamed.WorkerEvent
import unnamed.ViewModelFactoryScope

class MeetPointsPanel : Hilt_MeetPointsPanel() {
    /** ScreenViewModelFactory 12's graphs; Hilt_MeetPointsPanel sets it. */
    lateinit var viewModelFactory: ViewModelFactoryScope

    lateinit var binding: FragmentMeetPointBinding

    @Inject
    lateinit var panelDependencies: PanelDependencies

    @Inject
    lateinit var meetPointAnalytics: MeetPointAnalytics
    /**
     * Set in onViewCreated only when the parent lookup succeeds, so it stays null after a failure
     * and onDestroy then has no callback to remove.
     */
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    @Inject
    lateinit var buildConfiguration: BuildConfiguration

    // What the panel's Hilt base sets besides the fields above (Hilt_MeetPointsPanel.inject).
    lateinit var preferencesStore: unnamed.PreferencesStore
    lateinit var meetPointRouter: unnamed.MeetPointRouter
    lateinit var phoneAuthHelper: unnamed.PhoneAuthHelper
    /** The meet point's contact, a (name, phone) pair (ReconnectAction2 1 fills the contact fields from it); its owner sets it. */
    lateinit var contactSource: unnamed.MeetPointContactSource
    /**
     * Becomes true each time the map screen returns a non-null point.
     */
    var needsRefresh = false
    var presenter: MeetPointPresenter? = null
    /**
     * Because setSkipCollapsed(true) is applied, a downward drag goes straight to hidden. Either
     * hidden or collapsed therefore dismisses the panel through closePanel.
     */
    val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    closePanel()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }

    var activityLauncher: ActivityResultLauncher<MeetPointsPanelArg>? = null
    val viewModel: MapPointViewModel by viewModels()


    /**
     * The result API requires registration before the fragment is created, so it happens here. A
     * null result, such as the map being left without a choice, changes nothing. Otherwise the
     * point at the current index is updated, with index 0 when mutableIndexPoint holds null, and
     * lat and lon converted to Double.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityLauncher = registerForActivityResult(MapContract()) { result: MeetPoint? ->
            if (result != null) {
                needsRefresh = true
                val index = viewModel.mutableIndexPoint.value
                presenter?.updateMeetPoint(index ?: 0, result.address, result.lat!!.toDouble(), result.lon!!.toDouble())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupPanel()
        val arguments = getArguments()
        // Without arguments the analytics source is null.
        meetPointAnalytics.source = if (arguments != null)
            BundleUtils.getParcelable(arguments, "extraSource", AddressSource::class.java)
        else
            null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        binding = FragmentMeetPointBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    /**
     * Removing the callback stops the parent's behavior from calling closePanel on a destroyed
     * panel; the presenter is then told the panel is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior!!.removeBottomSheetCallback(bottomSheetCallback)
        }
        presenter?.onPanelDestroyed()
    }

    /**
     * Unregistering releases the launcher registered in onAttach; clearing presenter makes later
     * calls no-ops.
     */
    override fun onDetach() {
        super.onDetach()
        presenter = null
        if (activityLauncher != null) {
            activityLauncher!!.unregister()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // BottomSheetBehavior.from throws when the parent's layout params carry no
            // BottomSheetBehavior, and the cast fails on a null parent. Both failures are logged
            // and close the panel.
            val behavior = BottomSheetBehavior.from(binding.getRoot().getParent() as View)
            behavior.setHideable(true)
            behavior.setSkipCollapsed(true)
            behavior.setDraggable(true)
            behavior.addBottomSheetCallback(bottomSheetCallback)
            bottomSheetBehavior = behavior
            val root: View = binding.getRoot()
            // Expanding is posted 200 ms later instead of set at once, so it happens after the
            // sheet is attached and laid out.
            root.postDelayed(Runnable {
                bottomSheetBehavior?.setState(
                    BottomSheetBehavior.STATE_EXPANDED
                )
            }, 200)
        } catch (t: Throwable) {
            AppLog.error(this, t)
            closePanel()
        }

        // Only the children of contentLayout animate on visibility changes, not the sheet
        // containing it.
        val layoutTransition = LayoutTransition()
        layoutTransition.setAnimateParentHierarchy(false)
        binding.contentLayout.setLayoutTransition(layoutTransition)

        // The title shows only when the argument is true; the image additionally needs the build
        // configuration to allow it.
        val showTitleWithImage =
            getArguments() != null && (getArguments()!!.getBoolean("extraShowTitleWithImage")
                ?: false)
        if (showTitleWithImage) {
            binding.title.setVisibility(View.VISIBLE)

            if (BuildConfigurationUtils.isMeetPointImageVisible(buildConfiguration)) {
                binding.imageContainer.setVisibility(View.VISIBLE)
            } else {
                binding.imageContainer.setVisibility(View.GONE)
            }
        } else {
            binding.title.setVisibility(View.GONE)
            binding.imageContainer.setVisibility(View.GONE)
        }

        // A missing extraHint argument falls back to the string resource.
        binding.tilMessage.setHint(
            getArguments()?.getString("extraHint") ?: stringProvider().getString(
                R.string.meet_point_hint
            )
        )
        // The Done action submits the text and consumes the event; other actions return false so
        // default handling continues.
        binding.etMessage.setOnEditorActionListener(
            OnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit(v.getText().toString())
                    return@OnEditorActionListener true
                }
                false
            })

        binding.etMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The flag is true for any non-empty text and drives the save button through the flag
            // observer below.
            override fun afterTextChanged(s: Editable?) {
                viewModel.mutableFlag.value = !s.isNullOrEmpty()
            }
        })
        binding.contentLayout.setVisibility(View.VISIBLE)
        binding.root.setOnClickListener { clicked: View? -> closePanel() }
        binding.tvRoutePointHint.text = if (getArguments() != null) getArguments()!!
            .getString("extraRoutePointHint") else null

        // The address row shows only for a non-blank route hint, so "  " hides it, and the
        // description follows the row's visibility.
        binding.llAddress.visibility =
            if (binding.tvRoutePointHint.getText() != null && !binding.tvRoutePointHint.getText()
                    .isBlank()
            ) View.VISIBLE else View.GONE
        binding.tvMeetPointDescription.visibility =
            if (binding.llAddress.getVisibility() != View.GONE) View.VISIBLE else View.GONE
        // getInt returns 0 for a missing key, so index 0 or no arguments gives the from-point
        // colour and any other index gives the to-point colour.
        val indexPoint = if (getArguments() != null) getArguments()!!
            .getInt("extraIndexPoint") else 0
        binding.ivAddressIcon.setColorFilter((
                if ((indexPoint == 0)) ContextCompat.getColor(
                    requireContext(),
                    R.color.IconFromPoint
                ) else ContextCompat.getColor(requireContext(), R.color.IconToPoint)))
        // On API 30 and above, system-bar insets are also applied as margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On each ON_START the map screen opens only while the fragment is resumed and the
            // launcher exists. Index 0 opens with MEET_POINT_FROM; index 2, for example, opens
            // with MEET_POINT_TO.
            LifecycleActions.doOnEvent(Lifecycle.Event.ON_START, this, {
                val index = viewModel.mutableIndexPoint.value ?: 0
                if (isResumed() && activityLauncher != null) activityLauncher!!.launch(
                    MeetPointsPanelArg(
                        index,
                        if ((index == 0)) MapLocateAction.MEET_POINT_FROM else MapLocateAction.MEET_POINT_TO
                    )
                )
            }, true)
            val view = getView()

            if (view != null) {
                // Left, right and bottom system-bar sizes become margins. Returning CONSUMED keeps
                // the insets from reaching child views.
                ViewCompat.setOnApplyWindowInsetsListener(
                    view,
                    OnApplyWindowInsetsListener { v: View?, insets: WindowInsetsCompat? ->
                        val coreInsets = insets!!.getInsets(WindowInsetsCompat.Type.systemBars())
                        val lp = v!!.getLayoutParams() as MarginLayoutParams
                        lp.leftMargin = coreInsets.left
                        lp.bottomMargin = coreInsets.bottom
                        lp.rightMargin = coreInsets.right
                        v.setLayoutParams(lp)
                        WindowInsetsCompat.CONSUMED
                    })
            }
        } else {
            // Below API 30 the same map launch is used without inset handling.
            LifecycleActions.doOnEvent(Lifecycle.Event.ON_START, this, {
                val index = viewModel.mutableIndexPoint.value ?: 0
                if (isResumed() && activityLauncher != null) activityLauncher!!.launch(
                    MeetPointsPanelArg(
                        index,
                        if ((index == 0)) MapLocateAction.MEET_POINT_FROM else MapLocateAction.MEET_POINT_TO
                    )
                )
            }, true)
        }
        presenter?.onPanelShown()
        // Only a non-null value from consume() updates the point, again at the current index or 0.
        viewModel.point.asLiveData().observe(getViewLifecycleOwner(), Observer { point: WorkerEvent<MeetPoint?>? ->
            point?.consume()
                ?.let { data: MeetPoint ->
                    presenter?.updateMeetPoint(
                        viewModel.mutableIndexPoint.value ?: 0, data.address,
                        data.lat?.toDouble(), data.lon?.toDouble()
                    )
                }
        })
        binding.etMessage.clearFocus()
        // A consumed extendedPanel event resets currentPointLiveData to null.
        viewModel.extendedPanel.asLiveData().observe(getViewLifecycleOwner(), Observer { data: WorkerEvent<*> ->
            if (data.consume() != null) {
                viewModel.currentPointLiveData.value = null
            }
        })
        // The address label mirrors target, and a null point clears it.
        viewModel.targetPoint.observe(getViewLifecycleOwner()) { point: MeetPoint? ->
            binding.tvAddress.text = point?.address
        }
        // The point's meet points, once loaded, fill the list (the handler's list branch).
        viewModel.observableState.observe(getViewLifecycleOwner(), Observer { MeetPointsPanelHandler(this, 2).invoke(it) })
        // A null flag counts as false, so the save button stays disabled until the text watcher
        // sets true.
        viewModel.flag.observe(getViewLifecycleOwner()) { flag: Boolean? ->
            binding.bSave.isEnabled = flag == true
        }
        // Save submits the typed text as the Done action does.
        binding.bSave.setCallbacks { submit(binding.etMessage.text.toString()) }
    }

    /**
     * The comment is passed in the address position with null coordinates, then the panel closes
     * whether or not a presenter is attached.
     */
    fun submit(comment: String) {
        presenter?.updateMeetPoint(
            viewModel.mutableIndexPoint.value ?: 0, comment,
            null, null
        )
        closePanel()
    }

    /** Dismisses the panel, as the other bottom-sheet panels do on hide; onDestroy then tells the presenter. */
    fun closePanel() = dismiss()

    companion object
}

/** The panel's strings: the base's stringResources() under the name this panel uses. */
private fun MeetPointsPanel.stringProvider() = stringResources()
/** The panel's style, set before its dialog is made (as the other panels' setupStyle). */
private fun MeetPointsPanel.setupPanel() = setupStyle()

/*
 * The panel's view-model reads over MapPointViewModel's state (inferred): a point picked after the
 * panel's start (not the starting point it opens on), as a one-shot meet point (its main address
 * line and position), the extended-panel flag as a one-shot event when set, and the current
 * point itself.
 */
private val MapPointViewModel.point
    get() = mutablePoint.asFlow().drop(1).map { item ->
        WorkerEvent(item?.let { MeetPoint(it.addressMain, it.address.location?.latitude?.toFloat(), it.address.location?.longitude?.toFloat()) })
    }
private val MapPointViewModel.extendedPanel
    get() = mutableExtendedPanel.asFlow().filter { it }.map { WorkerEvent(it) }
private val MapPointViewModel.currentPointLiveData get() = mutablePoint
/** The point the address label shows: the current point as a meet point (inferred; target itself is a flag). */
private val MapPointViewModel.targetPoint
    get() = mutablePoint.map { item -> item?.let { MeetPoint(it.addressMain, it.address.location?.latitude?.toFloat(), it.address.location?.longitude?.toFloat()) } }
