/*
 * Shows a bottom sheet with a rounded illustration and yes and no buttons, and logs a sheet-view
 * event tagged with the user's uid. The parent fragment, if it implements TipJointsListener, is
 * captured in onAttach and released in onDetach. onViewCreated finds the sheet's
 * BottomSheetBehavior through the root view's parent and registers a callback, which onDestroyView
 * removes. A show listener is set on the dialog when it is created.
 */
package com.priravik.priravik.feature.order

import coil.ImageLoader
import androidx.lifecycle.findViewTreeLifecycleOwner

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import com.priravik.base.databinding.FragmentTipJointTripsBinding
import javax.inject.Inject
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker2
import unnamed.BottomSheetCallback
import unnamed.FragmentViewBindingDelegate
import unnamed.ShowListener
import unnamed.TipJointClickCallback
import unnamed.TipJointsListener
import unnamed.dpToPx
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import unnamed.setOnClickAction

class TipJointTripsPanel : Hilt_TipJointTripsPanel() {
    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var analytics: AnalyticsTracker2

    private val binding: FragmentTipJointTripsBinding by FragmentViewBindingDelegate(this, 15)
    var listener: TipJointsListener? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast gives null when there is no parent fragment or it does not implement the
        // interface, leaving the panel without a listener instead of crashing.
        listener = parentFragment as? TipJointsListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated so the behavior keeps no callback once the
        // view is gone.
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener(ShowListener(this@TipJointTripsPanel, 2))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The root's parent is the sheet container the dialog provides; unlike a try-guarded
        // setup, a failure here propagates.
        bottomSheetBehavior = (binding.root.parent as View).let {
            BottomSheetBehavior.from(it).apply {
                addBottomSheetCallback(bottomSheetCallback)
            }
        }

        // Loads the illustration with rounded corners into the image view
        val drawable = R.drawable.tip_joint_trips
        val imageView = binding.ivTipJoint
        val requestBuilder = ImageRequest.Builder(imageView.context)
        requestBuilder.data(drawable)
        requestBuilder.memoryCacheKey(drawable.toString())
        requestBuilder.placeholderMemoryCacheKey(drawable.toString())
        requestBuilder.lifecycle(imageView.findViewTreeLifecycleOwner())
        requestBuilder.target(imageView)
        val radius = 16f.dpToPx(requireContext())
        // The same radius, 16 dp converted to pixels for the current density, is used for all four
        // corners.
        requestBuilder.transformations(RoundedCornersTransformation(radius, radius, radius, radius))
        imageLoader.enqueue(requestBuilder.build())

        // Both buttons share one callback class, told apart only by the second argument.
        binding.btnYes.setOnClickAction(TipJointClickCallback(this@TipJointTripsPanel, 0))
        binding.btnNo.setOnClickAction(TipJointClickCallback(this@TipJointTripsPanel, 1))

        // onViewCreated runs again whenever the view is recreated, so the event is logged once per
        // view creation, not once per panel.
        analytics.tracker.track(
            AnalyticsEvent(4, "wIntercityTipsSheet", mapOf("uid" to analytics.uidProvider.getGuid()))
        )
    }

    private val bottomSheetCallback = BottomSheetCallback(this, 22)
}
