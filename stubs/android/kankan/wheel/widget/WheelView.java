/* Stand-in for the kankan wheel library (not served): a vertical wheel that shows visibleItems items
 * of its adapter around the current one and scrolls them by drag. */
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Draws a vertical picker from an adapter: buildItems makes views for the visible items plus one
 * above and one below, onDraw shifts them so the current item sits between two lines, and drags
 * move currentItem through scrollBy while telling the change and scroll listeners.
 */
public class WheelView extends View {
    private int visibleItems = 5;
    private int currentItem;
    private WheelViewAdapter viewAdapter;
    private boolean disableRightBorder;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private LinearLayout itemsLayout;
    private int firstItem;
    private int itemHeight;
    private int scrollingOffset;
    private float lastTouchY;
    private boolean scrolling;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateItems();
        }

        @Override
        public void onInvalidated() {
            invalidateItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setColor(0x33000000);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        invalidateItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) viewAdapter.unregisterDataSetObserver(dataObserver);
        viewAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(dataObserver);
        invalidateItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) return;
        // This stub clamps an index past either end to the nearest item, whereas the library's
        // non-cyclic wheel ignores such an index; this stub also has no cyclic mode.
        index = Math.max(0, Math.min(index, count - 1));
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) listener.onChanged(this, old, index);
        invalidateItems();
    }

    public void setDisableRightBorder(boolean disable) {
        disableRightBorder = disable;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void invalidateItems() {
        itemsLayout = null;
        requestLayout();
        invalidate();
    }

    /** Builds the item views from one above to one below the visible ones and lays them out. */
    private void buildItems(int width) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int half = visibleItems / 2 + 1;
        firstItem = currentItem - half;
        int count = itemsCount();
        for (int i = firstItem; i <= currentItem + half; i++) {
            // This stub builds the views fresh on each layout and always passes null as the view
            // to reuse, unlike the library wheel, which hands the adapter recycled item views.
            View item = i >= 0 && i < count ? viewAdapter.getItem(i, null, layout) : null;
            if (item == null) {
                item = new View(getContext());
            }
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            layout.addView(item);
        }
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        layout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = 0;
        for (int i = 0; i < layout.getChildCount(); i++) height = Math.max(height, layout.getChildAt(i).getMeasuredHeight());
        itemHeight = height > 0 ? height : (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < layout.getChildCount(); i++) layout.getChildAt(i).getLayoutParams().height = itemHeight;
        layout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        itemsLayout = layout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        buildItems(widthMode == MeasureSpec.EXACTLY ? available : 0);
        int width = itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        itemsLayout = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (itemsLayout == null || itemsLayout.getMeasuredWidth() != width) buildItems(width);
        int center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
        int top = center - (currentItem - firstItem) * itemHeight + scrollingOffset;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), top);
        itemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, center, getWidth(), center, linePaint);
        canvas.drawLine(0, center + itemHeight, getWidth(), center + itemHeight, linePaint);
        if (!disableRightBorder) canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight(), linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) listener.onScrollingStarted(this);
                }
                scrollBy((int) (event.getY() - lastTouchY));
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release this stub drops any leftover offset at once, with no fling and no
                // animated settle onto an item, unlike the library, which flings and then
                // justifies the wheel before it reports that scrolling has finished.
                scrollingOffset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) listener.onScrollingFinished(this);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Moves the items by dy pixels; each half item passed moves the current item by one. */
    private void scrollBy(int dy) {
        if (itemHeight == 0) return;
        scrollingOffset += dy;
        int half = itemHeight / 2;
        while (scrollingOffset > half && currentItem > 0) {
            scrollingOffset -= itemHeight;
            setCurrentItem(currentItem - 1);
        }
        while (scrollingOffset < -half && currentItem < itemsCount() - 1) {
            scrollingOffset += itemHeight;
            setCurrentItem(currentItem + 1);
        }
        scrollingOffset = Math.max(-half, Math.min(half, scrollingOffset));
        invalidate();
    }
}
