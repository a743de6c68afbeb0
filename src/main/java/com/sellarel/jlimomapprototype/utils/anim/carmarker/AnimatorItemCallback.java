/*
 * Callback told when a marker animation finishes, with that car's data.
 */
package com.sellarel.jlimomapprototype.utils.anim.carmarker;

import com.sellarel.ws.obj.car.Ws_CarInfo;

public interface AnimatorItemCallback{

    public void onAnimationFinished(Ws_CarInfo carData);
}
