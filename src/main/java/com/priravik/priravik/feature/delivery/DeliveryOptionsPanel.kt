/*
 * Shows a panel of delivery options with a comment field and a save button inside a bottom sheet.
 * It forwards every user edit to DeliveryOptionsPanelViewModel and reflects that model's LiveData
 * back onto the views. onCreateView wraps the five required children in a FragmentDeliveryOptionsBinding, which
 * onViewCreated and onResume then read, so the binding must exist before either runs.
 * onViewCreated attaches a callback to the parent's BottomSheetBehavior so that hiding the sheet
 * dismisses the panel, and onDestroy removes that callback and clears the last DialogParent the
 * view model delivered. Opening and closing are reported to the analytics tracker from onStart and
 * onStop.
 */
package com.priravik.priravik.feature.delivery

import unnamed.LayoutInflaterUtils
import androidx.viewbinding.ViewBindings
import androidx.lifecycle.ViewModelProvider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.viewModels

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pyaterochka.client.R
import com.priravik.feature.widget.TextAccentButton
import com.priravik.priravik.feature.options.OptionsListView

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

import unnamed.DeliveryOptionsPanelAnalytics
import unnamed.DeliveryOptionsPanelViewModel
import unnamed.DialogParent
import unnamed.Preconditions
import unnamed.FragmentDeliveryOptionsBinding
import unnamed.ViewUtils
import unnamed.setCallbacks
import unnamed.ViewModelFactoryScope

@AndroidEntryPoint
class DeliveryOptionsPanel : Hilt_DeliveryOptionsPanel() {

    /** ScreenViewModelFactory 9's graphs; Hilt_DeliveryOptionsPanel sets it. */
    lateinit var viewModelFactory: ViewModelFactoryScope

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    val viewModel: DeliveryOptionsPanelViewModel by viewModels { factory }

    @Inject lateinit var analytics: DeliveryOptionsPanelAnalytics

    /** Set by Hilt_DeliveryOptionsPanel from the fragment component; the panel reads none of its members. */
    lateinit var panelHelper: unnamed.PanelHelper

    lateinit var binding: FragmentDeliveryOptionsBinding

    /**
     * Holds the last DialogParent emitted by withDialogParent; onDestroy calls bind(null, null) on
     * it so it no longer refers to anything from this panel.
     */
    private var pendingAction: DialogParent? = null

    var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    /** Told the wizard id and the chosen options when DeliveryPanelUpdater closes the panel. */
    var optionsListener: OptionsListener? = null

    fun interface OptionsListener {
        fun onOptionsSelected(wizardId: String, options: List<unnamed.DeliveryOption>?)
    }

    /**
     * Closes the panel only when the sheet reaches the hidden state; collapsed, dragging and
     * settling states are ignored, and slide progress is not used.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss()
            }
        }
        override fun onSlide(bottomSheet: View, slideOffset: Float) {    }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStyle()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = layoutInflater.inflate(R.layout.fragment_delivery_options, container, false)
        // Id of the child view looked up last, reported if it is missing
        var missingId = R.id.bSave
        // Each lookup runs only if the previous one succeeded, and missingId is advanced just
        // before it, so if, for example, etComment is absent, the error names etComment.
        val bSave = ViewBindings.findChildViewById(view, R.id.bSave) as TextAccentButton?
        if (bSave != null) {
            missingId = R.id.contentLayout
            if (ViewBindings.findChildViewById(view, R.id.contentLayout) as ConstraintLayout? != null) {
                missingId = R.id.delivery_options_panel
                val optionsPanel = ViewBindings.findChildViewById(view, R.id.delivery_options_panel) as OptionsListView?
                if (optionsPanel != null) {
                    missingId = R.id.etComment
                    val etComment = ViewBindings.findChildViewById(view, R.id.etComment) as TextInputEditText?
                    if (etComment != null) {
                        missingId = R.id.tilComment
                        val tilComment = ViewBindings.findChildViewById(view, R.id.tilComment) as TextInputLayout?
                        if (tilComment != null) {
                            // The cast requires the layout root to be a LinearLayout;
                            // onViewCreated repeats the same cast to reach the sheet container.
                            val root = view as LinearLayout
                            binding = FragmentDeliveryOptionsBinding(root, bSave, optionsPanel, etComment, tilComment)
                            return root
                        }
                    }
                }
            }
        }
        Preconditions.throwNullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the callback so a later state change of the sheet cannot call dismiss on a
        // destroyed panel.
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
        pendingAction?.bind(null, null)
    }

    /**
     * Moves focus to the comment field every time the panel resumes, not only on first display.
     */
    override fun onResume() {
        super.onResume()
        (binding.input as TextInputEditText).requestFocus()
    }

    /**
     * Runs on every start, so a panel that is stopped and restarted reports opening again, paired
     * with wDeliverClose from onStop.
     */
    override fun onStart() {
        super.onStart()
        LayoutInflaterUtils.logEvent("wDeliver", null, 6, analytics.tracker)
    }

    override fun onStop() {
        super.onStop()
        LayoutInflaterUtils.logEvent("wDeliverClose", null, 6, analytics.tracker)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The behaviour belongs to the root's parent, not the root itself, so
        // BottomSheetBehavior.from is given that container.
        val bottomSheet = binding.root.parent as View
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.addBottomSheetCallback(bottomSheetCallback)
        bottomSheetBehavior = behavior

        binding.root.postDelayed({
            // Runs 200 ms after setup and switches the peek height to automatic, so the collapsed
            // height follows the sheet's content.
            bottomSheetBehavior?.apply {
                peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
            }
        }, 200)

        (binding.input as TextInputEditText).addTextChangedListener(unnamed.MultiTextWatcher(this, 6))

        (binding.content as OptionsListView).setOptionChangedListener { option ->
            viewModel.onOptionSelected(option)
        }

        (binding.button as TextAccentButton).setCallbacks(
            onClick = { viewModel.onSaveClicked() }
        )

        // The value is only stored here; onDestroy is the only place that acts on it.
        viewModel.withDialogParent.observe(this) { parent ->
            pendingAction = parent
        }

        // The options list is laid out only while the flag is true.
        viewModel.isNotificationsEnabled.observe(viewLifecycleOwner) { enabled ->
            (binding.content as OptionsListView).isVisible = enabled
        }

        // Setting isGone removes the button from the layout rather than just hiding it.
        viewModel.isSaveButtonVisible.observe(viewLifecycleOwner) { visible ->
            (binding.button as TextAccentButton).isGone = !visible
        }

        // Null titles are skipped, so the list keeps the last title it was given.
        viewModel.title.observe(viewLifecycleOwner) { title ->
            title ?: return@observe
            (binding.content as OptionsListView).setTitle(title)
        }

        // Any emission closes the panel; the payload is ignored.
        viewModel.onSettingsAction.observe(viewLifecycleOwner) {
            dismiss()
        }
    }

    companion object
}
