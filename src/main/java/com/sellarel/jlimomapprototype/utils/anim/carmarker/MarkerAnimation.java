/*
 * Fades Google Maps markers by animating their alpha with a ValueAnimator. Fading in goes from 0
 * to 1 over 320 ms. Fading out goes from 1 to 0 over 100 ms and removes the marker from the map
 * once it is fully transparent.
 */
package com.sellarel.jlimomapprototype.utils.anim.carmarker;

import com.google.android.gms.maps.model.Marker;
import com.nineoldandroids.animation.ValueAnimator;

public class MarkerAnimation {

    static String TAG = MarkerAnimation.class.getName();

    public static void fadeMarkerIn(final Marker marker) {
        final ValueAnimator alphaAnim = ValueAnimator.ofFloat(0, 1);
        alphaAnim.setDuration(320);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // The animator runs from 0, so the marker should already be on the map; this
                // listener sets each frame's value as its alpha.
                marker.setAlpha((float) animation.getAnimatedValue());
            }
        });
        alphaAnim.start();
    }

    public static  void fadeMarkerOut(final Marker marker){
        final ValueAnimator alphaAnim = ValueAnimator.ofFloat(1, 0);
        alphaAnim.setDuration(100);

        alphaAnim.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        marker.setAlpha((float) animation.getAnimatedValue());
                        // Removal depends on a frame reporting exactly 0, which the final frame of
                        // ofFloat(1, 0) provides as its end value.
                        if ((float) animation.getAnimatedValue() == 0) {
                            marker.remove();
                        }

                    }
                });

        alphaAnim.start();
    }
}
