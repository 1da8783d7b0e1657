/*
 * Shows a bottom-sheet dialog with two radio buttons for choosing a gender, preselected from the
 * "extraSelectedGenderKey" argument. onCreateView inflates the layout and builds the binding.
 * onViewCreated then attaches the bottom-sheet callback to the root's parent and posts a delayed
 * task, and onDestroy removes that callback again. If the dialog is dismissed while sexTracker
 * reports no handled choice, the host's profile editor has its "sex" field state set to false;
 * sexTracker is dropped on detach.
 */
package com.priravik.priravik.ui.fragments

import unnamed.AppLog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.radiobutton.MaterialRadioButton
import com.pyaterochka.client.R
import unnamed.BottomSheetStateCallback
import unnamed.FragmentGenderPanelBinding
import unnamed.FragmentRunnable
import unnamed.GenderCheckedListener
import unnamed.GenderPanelCallback
import unnamed.DialogHeaderBinding
import unnamed.ProfileScreen
import unnamed.RadioItemBinding
import unnamed.Errors
import unnamed.UiUtils

/**
 * Looks up a required child view; reports its resource name and returns null when it is missing.
 */
@Suppress("UNCHECKED_CAST")
private fun <T : View> View.findRequiredChild(id: Int): T? {
    // The unchecked cast lets a wrongly typed view pass this function unnoticed.
    val child = UiUtils.findChildViewById(this, id) as T?
    if (child == null) {
        // Execution continues to the null return afterwards, which callers turn into an early
        // exit.
        Errors.fail("Missing required view with ID: " + resources.getResourceName(id))
    }
    return child
}

class GenderPanel : Hilt_GenderPanel() {
    lateinit var binding : FragmentGenderPanelBinding

    /**
     * Read in onDismiss and cleared in onDetach; this class never assigns it, so it stays null
     * unless set from outside.
     */
    var sexTracker : GenderPanelCallback? = null

    var bottomSheetBehavior : BottomSheetBehavior<*>? = null

    /**
     * Added in onViewCreated and removed in onDestroy through the stored bottomSheetBehavior.
     */
    val bottomSheetCallback =
        BottomSheetStateCallback(
            this,
            12
        )

    override fun onDestroy() {
        super.onDestroy()
        // bottomSheetBehavior stays null when onViewCreated failed before storing it, and then
        // nothing is removed.
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
    }

    override fun onDetach() {
        super.onDetach()
        sexTracker = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // BottomSheetBehavior.from throws when the parent's layout params are not coordinator
            // params carrying a BottomSheetBehavior; the catch handles that case.
            val parent = binding.root.parent as View
            val behavior = BottomSheetBehavior.from(parent)
            behavior.skipCollapsed = true
            behavior.addBottomSheetCallback(bottomSheetCallback)
            bottomSheetBehavior = behavior

            // The task runs 200 ms later on the root view's handler.
            binding.root.postDelayed(FragmentRunnable(this, 24), 200)
        } catch (t: Throwable) {
            AppLog.logError(this, t)
            // Any setup failure is logged and then closes the panel.
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Closing the panel without a handled choice resets the "sex" field
        val tracker = sexTracker
        // A choice that was handled leaves the profile untouched; the host must be a
        // ProfileScreen, or the cast throws.
        if (tracker != null && !tracker.handled) {
            val profile = (tracker.host as ProfileScreen).profileEditor()
            profile.setFieldState("sex", false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStyle()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The container is used only for layout params; attachToRoot is false.
        val view = inflater.inflate(R.layout.fragment_gender_panel, container, false)

        // Returning null means no view is created, so onViewCreated does not run and binding stays
        // unassigned.
        val headerView = view.findRequiredChild<View>(R.id.header) ?: return null
        val header = DialogHeaderBinding.bind(headerView)
        val femaleRadio = view.findRequiredChild<MaterialRadioButton>(R.id.rbFemale) ?: return null
        val maleRadio = view.findRequiredChild<MaterialRadioButton>(R.id.rbMale) ?: return null
        val genders = view.findRequiredChild<RadioGroup>(R.id.rgGenders) ?: return null

        // The layout root must be a LinearLayout; each RadioItemBinding wraps the same radio
        // button twice.
        binding = FragmentGenderPanelBinding(
            view as LinearLayout,
            header,
            RadioItemBinding(femaleRadio, femaleRadio, 23),
            RadioItemBinding(maleRadio, maleRadio, 23),
            genders
        )

        header.tvTitle.setText(R.string.specify_gender)
        val maleButton = binding.rbMale.button as MaterialRadioButton
        maleButton.setText(R.string.male)
        val femaleButton = (binding.rbFemale.button) as MaterialRadioButton
        femaleButton.setText(R.string.female)

        val selectedGender = arguments?.getString("extraSelectedGenderKey")
        // "0" checks male and "1" checks female; any other value, including a missing one, clears
        // both.
        when(selectedGender) {
            "0" -> {
                (binding.rbMale.button).isChecked = true
                (binding.rbFemale.button).isChecked = false
            }
            "1" -> {
                (binding.rbMale.button).isChecked = false
                (binding.rbFemale.button).isChecked = true
            }
            else -> {
                (binding.rbMale.button).isChecked = false
                (binding.rbFemale.button).isChecked = false
            }
        }

        // Because the listener is attached after the preselection, that initial checking does not
        // reach it.
        binding.rgGenders.setOnCheckedChangeListener(GenderCheckedListener(this))
        return binding.root
    }
}
