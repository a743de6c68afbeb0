/*
 * Single-method callback interface invoked when an animation finishes.
 */
package com.sellarel.jlimomapprototype.utils;

public interface OnAnimationEndListener {

    void onAnimationEnd();
}
