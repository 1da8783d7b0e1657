/*
 * Shows a bottom sheet of radio-button rows built from the fragment arguments: an optional title,
 * a string array of items and the index of the selected item. onCreateView checks that the header
 * and list views exist before it builds the binding. onViewCreated then attaches
 * bottomSheetCallback to the sheet's BottomSheetBehavior and keeps that behavior, so onDestroy can
 * remove the same callback later.
 */
package com.priravik.priravik.ui.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import unnamed.AppLog
import unnamed.ViewUtils as BindingUtils
import unnamed.BottomSheetCallback
import unnamed.CallbackHub
import unnamed.Errors
import unnamed.HeaderBinding
import unnamed.HideRunnable
import unnamed.ItemClickListener
import unnamed.RadioButtonAdapter
import unnamed.RadioButtonListBinding
import unnamed.ViewUtils

class RadioButtonListPanel: Hilt_RadioButtonListPanel() {
    lateinit var binding: RadioButtonListBinding
    var behavior: BottomSheetBehavior<*>? = null
    var callbackHub: CallbackHub? = null

    private val bottomSheetCallback = BottomSheetCallback(this, 17)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStyle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_radiobutton_list, container, false)
        // missingId starts at the header and is switched to rvItems once the header is found, so
        // the failure message names the first view that was absent.
        var missingId = R.id.header
        val headerView = BindingUtils.findChildView(view, R.id.header)
        if (headerView != null) {
            val header = HeaderBinding.bind(headerView)
            val rvItems = BindingUtils.findChildView(view, R.id.rvItems) as RecyclerView?
            if (rvItems != null) {
                binding = RadioButtonListBinding(view as LinearLayout, header, rvItems)

                // UI setup
                binding.header.title.text = arguments?.getString("extraTitle")
                // The title view is shown only when extraTitle gave non-empty text, so a missing
                // or empty argument hides it.
                ViewUtils.setVisible(binding.header.title, !binding.header.title.text.isNullOrEmpty())

                // A missing items array gives an empty list, and a missing extraSelectedItem gives
                // -1 as the selected index.
                binding.rvItems.adapter = RadioButtonAdapter(arguments?.getStringArray("extraItems")?.toList() ?: emptyList(), arguments?.getInt("extraSelectedItem", -1) ?: -1, ItemClickListener(this, 1))
                arguments?.getStringArray("extraItems")
                arguments?.getInt("extraSelectedItem", -1)

                return binding.root
            }
            missingId = R.id.rvItems
        }
        Errors.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // This undoes the add in onViewCreated; behavior stays null if that setup threw, and then
        // nothing is removed.
        behavior?.removeBottomSheetCallback(bottomSheetCallback)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // The behavior is taken from the parent of the root view, so this needs the view
            // already attached and binding already set by onCreateView. With skipCollapsed, hiding
            // goes straight from expanded to hidden.
            behavior = BottomSheetBehavior.from(binding.root.parent as View)
                .apply {
                    this.skipCollapsed = true
                    this.addBottomSheetCallback(bottomSheetCallback)
                }
            binding.root.postDelayed(HideRunnable(this, 14), 200)
        } catch (e: Throwable) {
            AppLog.logError(this, e)
            dismiss()
        }
    }
}
