/*
 * Creates the map marker for one car and wraps it in an AnimationItem that drives its later
 * movement. It loads a 40dp-high default icon, an icon for the car's class and, when the init
 * parameters allow it, an icon for an override class. It places the marker at the car's previous
 * fix when one is known and at the current fix otherwise, then fades it in. Finally it hands the
 * marker and callback to the item and runs the first updateAndAnimate with the current car data.
 */
package com.sellarel.jlimomapprototype.utils.anim.carmarker;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.ws.obj.car.Ws_CarInfo;

public class AnimationItemFactory {


    public static final String TAG = AnimationItemFactory.class.getName();

    private AnimationItemFactory() {
    }



    public static AnimationItem getAnimationItem(Context context, Ws_CarInfo car, GoogleMap map, String overrideCarClass, boolean animate,final AnimatorItemCallback animatorCallback) {
        AnimationItem item = new AnimationItem(map);
        // Generic icon, used only when neither the override nor the class icon produced a bitmap.
        Bitmap car_marker = IconUtils.loadIcon(context, "car_marker.png", 0, (int)DisplayUtils.dp2pixel(context, 40), IconUtils.ScaleMode.BY_HEIGHT);
        Bitmap markerIcon = IconUtils.loadIcon(context, AnimationItemUtils.getCarClassIconName(car.getCarClass(),context) , 0, (int)DisplayUtils.dp2pixel(context, 40), IconUtils.ScaleMode.BY_HEIGHT);
        Bitmap overrideMarkerIcon = null;

        // The override icon needs both a non-null override class and the init-parameter flag, and
        // it uses the one-argument name lookup, so deluxe name mapping never applies to it.
        if (overrideCarClass != null && AppState.getInitParameters(context).isOverrideCarMarkerIcon()) overrideMarkerIcon = IconUtils.loadIcon(context, AnimationItemUtils.getCarClassIconName(overrideCarClass), 0, (int)DisplayUtils.dp2pixel(context, 40), IconUtils.ScaleMode.BY_HEIGHT);


        double latitude;
        double longitude;
        double angle;


        //set inital position of animation calulate from the car data
        if (car.getPrevLat() != 0 && car.getPrevLng() != 0){
            // Both previous coordinates must be non-zero; a previous latitude or longitude of
            // exactly 0 makes the current fix and bearing be used instead.
            latitude = car.getPrevLat();
            longitude = car.getPrevLng();
            angle = car.getPrevBearing();
        }
        else{
            latitude = car.getLat();
            longitude = car.getLng();
            angle = car.getBearing();
        }

        MarkerOptions markerOptions = new MarkerOptions();

        // Icon precedence: override icon, then class icon, then the generic car_marker.png, each
        // chosen only if the one before it is null.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(overrideMarkerIcon == null?markerIcon == null ? car_marker : markerIcon:overrideMarkerIcon));
        markerOptions.position(new LatLng(latitude,longitude));
        // A centred anchor makes the rotation below turn the icon about its middle rather than its
        // bottom edge.
        markerOptions.anchor(0.5f, .5f);
        markerOptions.rotation((float)angle);
        Marker marker = map.addMarker(markerOptions);

        //create fade in for marker


        MarkerAnimation.fadeMarkerIn(marker);

        item.setMarker(marker);

        // The callback is attached before the first updateAndAnimate call, so that call already
        // has it available.
        item.setAnimatorItemCallback(animatorCallback);
        item.updateAndAnimate(car,animate);

        return item;
    }


}
