/* Stand-in for the kankan wheel library (not served): hears a wheel's scrolling start and end. */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
