// Stand-in for the android-wheel widget (kankan.wheel.widget).
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
