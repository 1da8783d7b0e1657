/*
 * A bottom-sheet dialog that lists a route's addresses so the user can pick where a favourite
 * address goes. onCreate inflates and binds the layout eagerly and reads the points from saved
 * state or arguments. It then either fills the list with a PointPickedHandler or closes the sheet
 * when no address is left. setupDialog later installs that binding as the dialog content, attaches
 * sheetCallback with collapsing skipped and posts a delayed action. onDestroy removes the callback
 * and onDetach drops the host callback.
 */
package com.priravik.priravik.feature.main.favorites

import androidx.viewbinding.ViewBindings
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import unnamed.BundleUtils
import unnamed.CallbackDispatcher3
import unnamed.HideRunnable as DelayedSheetAction
import unnamed.HeaderBinding
import unnamed.FragmentSpecifyFavoriteAddressPositionBinding
import unnamed.RoutePointParcel
import unnamed.PointPickedHandler
import unnamed.RoutePointsAdapter
import unnamed.SheetStateCallback
import unnamed.Errors
import unnamed.ViewLookup

class SpecifyFavoriteAddressPositionPanel : Hilt_SpecifyFavoriteAddressPositionPanel() {

    /**
     * Set in onCreate, which runs before setupDialog, so setupDialog can install binding.root as
     * the dialog content.
     */
    lateinit var binding: FragmentSpecifyFavoriteAddressPositionBinding
    var callback: CallbackDispatcher3? = null
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Created once per panel, so onDestroy removes the same instance that setupDialog added.
     */
    val sheetCallback = SheetStateCallback(this, 19)

    // The host's callback as the row click (DispatchingFunction 17) reads it.
    val positionCallback get() = callback

    // A picked row closes the sheet; so does a list with nothing to pick or a failed setup.
    fun close() = dismissAllowingStateLoss()
    fun hideSheet() = close()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStyle()
        // Inflated with no parent; setupDialog later places this view inside the dialog's sheet
        // container.
        val view = LayoutInflater.from(context).inflate(
            R.layout.fragment_specify_favorite_address_position, null, false
        )
        // id of the first child view that could not be found
        var missingId = R.id.header
        val headerView: View? = ViewBindings.findChildViewById(view, R.id.header)
        if (headerView != null) {
            val header = HeaderBinding.bind(headerView)
            val llInfo: LinearLayout = view as LinearLayout
            missingId = R.id.rvPoints
            val rvPoints = ViewBindings.findChildViewById(view, R.id.rvPoints) as RecyclerView?
            if (rvPoints != null) {
                missingId = R.id.scroll
                // The scroll view is only checked for presence and is not kept in the binding.
                if (ViewBindings.findChildViewById(view, R.id.scroll) as NestedScrollView? != null) {
                    binding = FragmentSpecifyFavoriteAddressPositionBinding(llInfo, header, rvPoints)

                    // Saved state takes precedence over arguments when it holds "extraPoints". Either
                    // must carry "extraPoints" for any rows to show.
                    val args = savedInstanceState?.takeIf { it.containsKey("extraPoints") } ?: arguments
                    val points = if (args != null) {
                        BundleUtils.getParcelableList(args, "extraPoints", RoutePointParcel::class.java)
                    } else {
                        null
                    }
                    // Null points and points without an address are dropped; for example, three
                    // points where one has a null address give two rows.
                    val addresses = points?.map { it?.address }?.filterNotNull()

                    binding.header.title.text = getString(R.string.WhereToInsertAddress)

                    // A null or empty address list closes the sheet instead of showing an empty
                    // list.
                    if (addresses != null && addresses.isNotEmpty()) {
                        binding.points.layoutManager = LinearLayoutManager(requireContext())
                        val pointsView = binding.points
                        val items = ArrayList(addresses)
                        val adapter = RoutePointsAdapter(requireContext(), items, PointPickedHandler(this, 10))
                        adapter.items = items
                        pointsView.adapter = adapter
                        return
                    }
                    hideSheet()
                    return
                }
            }
        }
        Errors.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Done in onDestroy so the behavior no longer holds this panel's callback afterwards.
        bottomSheetBehavior?.removeBottomSheetCallback(sheetCallback)
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the host callback on detach means a later row click cannot reach a host that is
        // gone.
        callback = null
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        try {
            dialog.setContentView(binding.root)
            // The root's parent is the sheet container. BottomSheetBehavior.from throws if that
            // view has no BottomSheetBehavior, and the catch below turns any such failure into
            // closing the sheet.
            val parent = binding.root.parent as View
            val bottomSheetBehavior = BottomSheetBehavior.from(parent)
            // With skipCollapsed set, hiding goes straight from expanded to hidden without
            // stopping at the collapsed height.
            bottomSheetBehavior.skipCollapsed = true
            bottomSheetBehavior.addBottomSheetCallback(sheetCallback)
            this.bottomSheetBehavior = bottomSheetBehavior
            // The action runs 200 ms later on the root view's message queue.
            binding.root.postDelayed(DelayedSheetAction(this, 20), 200L)
        } catch (e: Throwable) {
            hideSheet()
        }
    }
}
