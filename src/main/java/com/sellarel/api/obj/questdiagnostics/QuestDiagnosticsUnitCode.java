/*
 * Holds one unit code string behind a plain getter and setter.
 */
package com.sellarel.api.obj.questdiagnostics;

public class QuestDiagnosticsUnitCode {
    private String unitCode;

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }
}
