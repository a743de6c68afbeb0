/*
 * Maps a car class code to the file name of its marker icon, with a deluxe variant chosen by the
 * app's init parameters.
 */
package com.sellarel.jlimomapprototype.utils.anim.carmarker;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;

public class AnimationItemUtils {
    
    
    private AnimationItemUtils() {
    }

    public static String getCarClassIconName(String carClass){
        
        // "SD" maps to car_marker.png and any other code is appended, e.g. "SUV" gives
        // car_marker_SUV.png; a null code yields car_marker_null.png.
        return "car_marker" + (("SD".equals(carClass)) ? "" : "_"+carClass) + ".png";
        
    }
    
    public static String getCarClassIconName(String carClass,Context context){
        
        // In deluxe mode the default is car_marker_LX.png, and only TC and MKT (matched ignoring
        // case) get S7 icons. A null code throws NullPointerException here.
        if (AppState.getInitParameters(context).isDelux()){
            String result;

            result = "car_marker_LX.png";

            if (carClass.equalsIgnoreCase("TXI")) {}

            if (carClass.equalsIgnoreCase("TC")){result="car_marker_S7TC.png";}

            if (carClass.equalsIgnoreCase("MKT")){result ="car_marker_S7SV.png";}

            if (carClass.equalsIgnoreCase("SUV")){result="car_marker_LX.png";}

            return result;

        }else{
            return "car_marker" + (("SD".equals(carClass)) ? "" : "_"+carClass) + ".png";
        }
    }
}
