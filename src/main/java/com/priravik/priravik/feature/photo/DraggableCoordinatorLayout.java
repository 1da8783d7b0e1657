/*
 * A CoordinatorLayout that hands touch gestures to a drag helper: onInterceptTouchEvent lets the
 * helper claim a gesture from the child views, and onTouchEvent passes it every event the layout
 * itself receives. The helper is built in the constructor with a callback bound to this layout, so
 * it exists before any touch can arrive. The layout also holds public lists of listeners and
 * draggable views, plus the single listener set through setViewDragListener.
 */
package com.priravik.priravik.feature.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;

import unnamed.DragCallback;
import unnamed.DragHelper;
import unnamed.DragListener;
import kotlin.Result;

public final class DraggableCoordinatorLayout extends CoordinatorLayout {
    public final DragHelper dragHelper;

    public static final int DRAG_NONE = 0;
    public final ArrayList<DragListener> listeners = new ArrayList<>();
    public DragListener viewDragListener;
    public final ArrayList<View> draggableViews = new ArrayList<>();

    public DraggableCoordinatorLayout(@NonNull Context context) {
        // Passes null attributes so the drag helper is set up in one place, the two-argument
        // constructor.
        this(context, null);
    }

    public DraggableCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        DragCallback dragCallback = new DragCallback(this, 1);
        // Runs after super, so getContext() already returns this view's context when the helper is
        // created.
        this.dragHelper = new DragHelper(getContext(), this, dragCallback);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent event) {
        // The helper is asked first, and the base layout only if the helper declines; once this
        // returns true, the children get a cancel and the later events of the gesture come to
        // onTouchEvent.
        return dragHelper.shouldIntercept(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        try {
            Result.Companion companion = Result.Companion;
            dragHelper.handleTouch(event);
        } catch (Throwable t) {
            // Failures of the drag helper are ignored.
            Result.Companion companion2 = Result.Companion;
        }
        // The base handling still runs, and the event is consumed so the rest of the gesture
        // reaches the drag helper.
        super.onTouchEvent(event);
        return true;
    }

    public final void setViewDragListener(@NonNull DragListener listener) {
        // Replaces any earlier listener, since this is a single slot unlike the listener list.
        viewDragListener = listener;
    }
}
