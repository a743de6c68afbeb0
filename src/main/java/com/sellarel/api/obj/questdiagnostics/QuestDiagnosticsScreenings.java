/*
 * Wraps the unit code array; the setter keeps the array it is given, and the builder fills it in
 * place through the getter.
 */
package com.sellarel.api.obj.questdiagnostics;

public class QuestDiagnosticsScreenings {
    private QuestDiagnosticsUnitCode[] unitCodes;

    public QuestDiagnosticsUnitCode[] getUnitCodes() {
        return unitCodes;
    }

    public void setUnitCodes(QuestDiagnosticsUnitCode[] unitCodes) {
        this.unitCodes = unitCodes;
    }
}
