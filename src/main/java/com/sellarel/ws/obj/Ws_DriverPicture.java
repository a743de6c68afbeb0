/*
 * Holds a driver picture as one string field, iconData64, along with the inherited error fields.
 */
package com.sellarel.ws.obj;

public class Ws_DriverPicture extends Ws_Base {

    private String iconData64;

    public String getIconData64() {
        return iconData64;
    }

    public void setIconData64(String iconData64) {
        this.iconData64 = iconData64;
    }
}
