/*
 * Mutable holder for one misc-charge setting, with a Context fixed at construction and plain
 * getters and setters for the rest. The rest are type, code, name, icon, an integer min/max/step
 * range, two description strings and a Ws_Value. Nothing here checks any field, and each field
 * keeps its Java default until its setter runs.
 */
package com.sellarel.jlimomapprototype.appdata.misccharges;

import android.content.Context;

import com.sellarel.ws.obj.Ws_Value;

public class MiscChargeSettingDetails {
    private final Context context;
    private String type;
    private String code;
    private String name;
    private String icon;
    /**
     * The class enforces no relation among min, max and step, e.g. min above max or a zero step is
     * stored as given.
     */
    private int min;
    private int max;
    private int step;
    private String description;
    private String valueDescription;
    /**
     * Stored by reference: setValue keeps the caller's object, and getValue hands that same object
     * back.
     */
    private Ws_Value value;

    /**
     * Only context is set here; string fields stay null and int fields stay 0 until set.
     */
    public MiscChargeSettingDetails(Context context) {
        this.context = context;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public Ws_Value getValue() {
        return value;
    }

    public void setValue(Ws_Value value) {
        this.value = value;
    }
}
