/* Stand-in for the kankan wheel library (not served): hears a wheel's current item change. */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
