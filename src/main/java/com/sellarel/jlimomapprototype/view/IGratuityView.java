/*
 * The contract GratuityView implements: setup takes an edit flag, the option values, the current
 * gratuity and a listener, and the listener receives each new value together with a flag for
 * whether the user made the change.
 */
package com.sellarel.jlimomapprototype.view;

public interface IGratuityView {
    void setVisibility(int value);
    void setUpUIElementsValueAndCallback(boolean canChange, int[] values, int gratuity, GratuityValueChangeListener callback);

    public interface GratuityValueChangeListener{
        void onGratuityValueChange(int value, boolean isChangedByUser);
    }

}
