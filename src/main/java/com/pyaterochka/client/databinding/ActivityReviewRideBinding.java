/*
 * Binds the ride review screen's layout. inflate creates it without a parent, and bind looks up
 * the app bar, save button, loader and review list by id, failing on the first one that is absent.
 * The app bar and loader are wrapped in their own bindings, and the root must itself be a
 * FrameLayout.
 */
package com.pyaterochka.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.widget.PriravikProgressBar;
import com.priravik.feature.widget.TextAccentButton;
import com.pyaterochka.client.R;
import unnamed.AppBarBinding;
import unnamed.LoaderBinding;

/** View binding of layout/activity_review_ride. */
public final class ActivityReviewRideBinding implements ViewBinding {
    public final FrameLayout root;
    public final AppBarBinding appbar;
    public final TextAccentButton bReviewSave;
    public final LoaderBinding loader;
    public final RecyclerView reviewList;

    /**
     * Public, so callers may also assemble a binding without going through bind.
     */
    public ActivityReviewRideBinding(FrameLayout root, AppBarBinding appbar, TextAccentButton bReviewSave, LoaderBinding loader, RecyclerView reviewList) {
        this.root = root;
        this.appbar = appbar;
        this.bReviewSave = bReviewSave;
        this.loader = loader;
        this.reviewList = reviewList;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ActivityReviewRideBinding inflate(LayoutInflater inflater) {
        // A null parent means the root's layout_ parameters are ignored and the view is not
        // attached.
        return bind(inflater.inflate(R.layout.activity_review_ride, null, false));
    }

    public static ActivityReviewRideBinding bind(View view) {
        // Ids are checked in field order, so the first missing one is the one named in the
        // exception.
        View appbarView = view.findViewById(R.id.appbar);
        if (appbarView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.appbar));
        }
        View bReviewSaveView = view.findViewById(R.id.bReviewSave);
        if (bReviewSaveView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bReviewSave));
        }
        View loaderView = view.findViewById(R.id.loader);
        if (loaderView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.loader));
        }
        View reviewListView = view.findViewById(R.id.reviewList);
        if (reviewListView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.reviewList));
        }
        // Each cast throws ClassCastException if the layout's view at that id is of another type.
        return new ActivityReviewRideBinding((FrameLayout) view, AppBarBinding.bind(appbarView), (TextAccentButton) bReviewSaveView, new LoaderBinding((PriravikProgressBar) loaderView, (PriravikProgressBar) loaderView), (RecyclerView) reviewListView);
    }
}
