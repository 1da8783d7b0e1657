/*
 * Holds the root ConstraintLayout, the two buttons and the image of that layout in public final
 * fields that the constructor sets once.
 */
package com.priravik.base.databinding;

import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;

/** View binding of layout/fragment_tip_joint_trips; FragmentViewBindingDelegate (15) builds it for TipJointTripsPanel. */
public final class FragmentTipJointTripsBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final MaterialButton btnNo;
    public final MaterialButton btnYes;
    public final ImageView ivTipJoint;

    public FragmentTipJointTripsBinding(ConstraintLayout root, MaterialButton btnNo, MaterialButton btnYes, ImageView ivTipJoint) {
        this.root = root;
        this.btnNo = btnNo;
        this.btnYes = btnYes;
        this.ivTipJoint = ivTipJoint;
    }

    /**
     * ViewBinding requires this method. It returns the outermost view stored at construction and
     * never builds a new one.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
