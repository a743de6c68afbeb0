/*
 * Holds one miscellaneous charge with a code, titles, data type, icon, count and price. It can
 * fill itself from a Ws_MiscChargeLkupItem lookup entry.
 */
package com.sellarel.ws.obj;

public class Ws_MiscCharge {

    private String code;
    private String title;
    private String shortTitle;
    private String data_type;
    private String icon;
    private int count;
    private double price;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Copies code, description (into title), type (into data_type), icon and default count from
     * the lookup item. shortTitle and price keep their current values, and a null item throws
     * NullPointerException.
     */
    public void Ws_MiscChargeFromWs_MiscChargeLkupItem(Ws_MiscChargeLkupItem item) {
        this.code = item.getCode();
        this.title = item.getDescription();
        this.data_type = item.getType();
        this.icon = item.getIcon();
        // dfltCount is a nullable Integer, so a null default becomes 0 here instead of failing on
        // unboxing. For example, null gives count 0 and 2 gives count 2.
        this.count = item.getDfltCount() != null ? item.getDfltCount() : 0;
    }
}
