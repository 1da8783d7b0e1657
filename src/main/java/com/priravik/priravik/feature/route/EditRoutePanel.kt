/*
 * Shows a bottom-sheet panel for editing a route's addresses. onCreate inflates and checks the
 * layout. setupDialog then reads the "ARGUMENT_CONFIG" and "ARGUMENT_POINTS" arguments, builds a
 * RouteAdapter over a mutable address list and wires up the button and the sheet behaviour, and it
 * closes the panel if any of these steps throws. setPoint and its two aliases change that list in
 * place. confirmRoute hands the list to the parent fragment manager as the "edit_route" result and
 * then dismisses the panel.
 */
package com.priravik.priravik.feature.route

import androidx.viewbinding.ViewBindings
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import com.priravik.feature.widget.TextAccentButton
import dagger.hilt.android.AndroidEntryPoint
import unnamed.FragmentEditRouteBinding
import unnamed.DelegateHolder as AddPointCallbacks
import unnamed.Address
import unnamed.BottomSheetCallback
import unnamed.BundleUtils
import unnamed.EditRoutePanelConfig
import unnamed.PanelRunnable
import unnamed.ParcelableRouteAddress
import unnamed.RouteAdapter
import unnamed.RouteItemListener
import unnamed.RouteState
import unnamed.Errors
import unnamed.UiUtils

@AndroidEntryPoint
class EditRoutePanel() : Hilt_EditRoutePanel() {
    lateinit var binding: FragmentEditRouteBinding

    /**
     * Null until setupDialog builds it; until then setPoint does nothing and confirmRoute sends an
     * empty route.
     */
    @JvmField
    var adapter: RouteAdapter? = null

    @JvmField
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    @JvmField
    val bottomSheetCallback = BottomSheetCallback(this, 8)

    // Replaces the point at the index or appends a new one
    fun setPoint(i: Int, address: Address) {
        val _adapter = adapter
        if (_adapter != null) {
            val arrayList: MutableList<Address> = _adapter.items as ArrayList<Address>
            // A negative index makes set throw; runCatching swallows the exception and the list is
            // left as it was.
            runCatching {
                // An index past the end appends the point instead of placing it at that index:
                // with two points, i = 5 adds a third at index 2, then notifies an insert at 2 and
                // a change at 1, the former last point.
                if (i < arrayList.size) {
                    arrayList.set(i, address)
                    _adapter.notifyItemChanged(i)
                    return
                }
                arrayList.add(address)
                val lastIndex = arrayList.size - 1
                _adapter.notifyItemRangeInserted(lastIndex, 1)
                _adapter.notifyItemChanged(arrayList.size - 2)
                return
            }
        }
    }

    // The order screens' address results name setPoint so (OrderPanelCoroutine, SuspendTaskLambda2).
    fun updatePoint(i: Int, address: Address) = setPoint(i, address)
    fun applyAddress(i: Int, address: Address) = setPoint(i, address)

    /**
     * The add/confirm button (DelegateHolder 12; inferred from the name): the edited route goes to
     * the panel's owner as the "edit_route" fragment result ("ARGUMENT_POINTS", the points as they
     * came in), and the panel closes.
     */
    fun confirmRoute() {
        val points = ArrayList<ParcelableRouteAddress>()
        // With no adapter the loop runs over an empty list, so an empty points list is still sent;
        // items that are not Address are skipped.
        for (item in adapter?.items ?: emptyList<Any?>()) {
            if (item is Address) points.add(ParcelableRouteAddress(item))
        }
        // Sent through the parent fragment manager, so only a listener registered there under
        // "edit_route" receives it; the panel is dismissed after the result is set.
        parentFragmentManager.setFragmentResult("edit_route", Bundle().apply { putParcelableArrayList("ARGUMENT_POINTS", points) })
        dismiss()
    }

    override fun setupDialog(dialog: Dialog, i: Int) {
        super.setupDialog(dialog, i)
        // Any Throwable here, such as an uninitialised binding or a sheet without a
        // BottomSheetBehavior, dismisses the panel.
        try {
            val recyclerView = binding.fourthView as RecyclerView
            val configArguments = arguments
            val config = if (configArguments != null) BundleUtils.getParcelableCompat(
                configArguments,
                "ARGUMENT_CONFIG",
                EditRoutePanelConfig::class.java
            ) else null
            // Without a config the adapter gets a null state; with one, a missing
            // allowChangeEndPoint or allowChangeAdditionalPoints counts as true, while
            // allowAddPoint is passed unchanged.
            val routeState = if (config != null) RouteState(
                config.placeId,
                config.allowAddPoint,
                config.allowChangeEndPoint ?: true,
                config.allowChangeAdditionalPoints ?: true
            ) else null
            val pointsArguments = arguments
            val arrayList2 = if (pointsArguments != null) BundleUtils.getParcelableArrayListCompat(
                pointsArguments,
                "ARGUMENT_POINTS",
                ParcelableRouteAddress::class.java
            ) else null
            val arrayList3: ArrayList<Address>
            // Null entries and entries whose value is null are dropped; with no ARGUMENT_POINTS
            // the route starts empty.
            if (arrayList2 != null) {
                val addresses = ArrayList<Address>()
                for (item in arrayList2) {
                    val address = item?.value
                    if (address != null) {
                        addresses.add(address)
                    }
                }
                arrayList3 = ArrayList(addresses)
            } else {
                arrayList3 = ArrayList()
            }
            val routeAdapter = RouteAdapter(routeState, arrayList3, RouteItemListener(this))
            this.adapter = routeAdapter
            recyclerView.adapter = routeAdapter
            (binding.secondView as TextAccentButton).setCallbacks(AddPointCallbacks(this, 12))
            // The content view must be set first: only then does the root have a parent, the sheet
            // container whose BottomSheetBehavior is fetched.
            dialog.setContentView(binding.firstView as FrameLayout)
            val parent = (binding.firstView as FrameLayout).parent
            val bottomSheetBehaviorE = BottomSheetBehavior.from(parent as View)
            // With skipCollapsed set, the sheet goes straight from expanded to hidden when it is
            // dragged down.
            bottomSheetBehaviorE.skipCollapsed = true
            bottomSheetBehaviorE.addBottomSheetCallback(bottomSheetCallback)
            this.bottomSheetBehavior = bottomSheetBehaviorE
            (binding.firstView as FrameLayout).postDelayed(PanelRunnable(this, 18), 200L)
        } catch (th: Throwable) {
            dismiss()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setupStyle()
        val viewInflate = LayoutInflater.from(context).inflate(R.layout.fragment_edit_route, null, false)
        // id tracks the view looked up next, so the error names the first missing one, checked in
        // the order bAdd, llContentContainer, rvAddresses.
        var id = R.id.bAdd
        val textAccentButton = ViewBindings.findChildViewById(viewInflate, R.id.bAdd) as TextAccentButton?
        if (textAccentButton != null) {
            id = R.id.llContentContainer
            if ((ViewBindings.findChildViewById(viewInflate, R.id.llContentContainer) as LinearLayout?) != null) {
                val frameLayout = viewInflate as FrameLayout
                id = R.id.rvAddresses
                val recyclerView = ViewBindings.findChildViewById(viewInflate, R.id.rvAddresses) as RecyclerView?
                if (recyclerView != null) {
                    // The root FrameLayout fills two slots of the binding; llContentContainer is
                    // only checked, not kept.
                    this.binding = FragmentEditRouteBinding(frameLayout, textAccentButton, frameLayout, recyclerView)
                    return
                }
            }
        }
        Errors.throwNullPointer("Missing required view with ID: " + viewInflate.resources.getResourceName(id))
    }
}
