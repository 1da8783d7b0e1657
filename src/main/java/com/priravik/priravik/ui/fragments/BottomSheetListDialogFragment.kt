/*
 * Builds a bottom sheet panel from one layout and exposes its header, description, empty label,
 * progress bar and list to subclasses. onCreateView is final and inflates the views, so the
 * lateinit properties are set only after it runs. onViewCreated then finds the BottomSheetBehavior
 * from the parent's CoordinatorLayout params and registers a callback that closes the fragment
 * when the sheet is swiped hidden.
 */
package com.priravik.priravik.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import unnamed.AppLog

abstract class BottomSheetListDialogFragment : BaseBottomSheetDialogFragment() {

    var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    lateinit var contentView: View
        private set

    lateinit var customHeaderContainer: ViewGroup
        private set

    lateinit var headerContainer: ViewGroup
        private set

    lateinit var contentContainer: ViewGroup
        private set

    lateinit var title: TextView
        private set

    lateinit var descriptionView: TextView
        private set

    lateinit var noItemsView: TextView
        private set

    lateinit var progress: ProgressBar
        private set

    lateinit var recyclerView: RecyclerView
        private set

    /** The list's views under the names DispatchTask 2 and the top-up panel read (the footer under the list). */
    val emptyItems: TextView get() = noItemsView
    fun itemsView(): RecyclerView = recyclerView
    /**
     * Looks the footer up by id on each call rather than caching it.
     */
    fun footerView(): View = contentView.findViewById(R.id.panel_footer)

    private val slideCallback = object : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }

        // Checking isShowing keeps this from dismissing a dialog that is already closing. super@
        // calls the base class dismiss, so an override of dismiss in this class or a subclass is
        // not invoked here.
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN && dialog!!.isShowing) {
                super@BottomSheetListDialogFragment.dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStyle()
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        contentView = View.inflate(context, R.layout.fragment_slide_panel, null)!!
        customHeaderContainer = contentView.findViewById(R.id.customHeaderContainer)
        headerContainer = contentView.findViewById(R.id.llHeader)
        contentContainer = contentView.findViewById(R.id.llContentContainer)
        title = contentView.findViewById(R.id.tvHeader)
        descriptionView = contentView.findViewById(R.id.tvDescription)
        noItemsView = contentView.findViewById(R.id.tvNoItems)
        progress = contentView.findViewById(R.id.progress)
        recyclerView = contentView.findViewById(R.id.panel_list)
        recyclerView.layoutManager = LinearLayoutManager(contentView.context)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The parent must use CoordinatorLayout params whose behavior is a BottomSheetBehavior. A
        // failed cast is logged and the fragment dismisses itself instead of showing a sheet that
        // cannot track its state.
        try {
            val parent = contentView.parent as View
            val params = parent.layoutParams as androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams
            bottomSheetBehavior = params.behavior as BottomSheetBehavior<*>?
            bottomSheetBehavior?.addBottomSheetCallback(slideCallback)
        } catch (t: Throwable) {
            AppLog.error(this, t)
            dismiss()
        }

    }

}
