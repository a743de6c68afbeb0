/*
 * Describes one lookup entry for a miscellaneous charge: code, type, icon, an optional default
 * count, integer min, max, step and seq values, and two description strings. Ws_MiscCharge's copy
 * method reads code, type, icon, description and dfltCount from it; min, max, step, seq and
 * valueDescription are not read there.
 */
package com.sellarel.ws.obj;

public class Ws_MiscChargeLkupItem {

    private String code;
    private String type;
    private String icon;
    /**
     * Boxed Integer so a missing default can stay null; readers must check for null, as
     * Ws_MiscCharge does by falling back to 0.
     */
    private Integer dfltCount;
    /**
     * min, max, step and seq read 0 when unset; the class does not relate them to each other or to
     * dfltCount.
     */
    private int min;
    private int max;
    private int step;
    private int seq;
    private String description;
    private String valueDescription;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getDfltCount() {
        return dfltCount;
    }

    public void setDfltCount(Integer dfltCount) {
        this.dfltCount = dfltCount;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValueDescription() {
        return valueDescription;
    }

    public void setValueDescription(String valueDescription) {
        this.valueDescription = valueDescription;
    }
}
