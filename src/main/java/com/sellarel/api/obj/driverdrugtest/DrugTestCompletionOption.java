/*
 * Lists three outcomes for a drug test appointment, each with a readable description and a flag
 * saying whether it counts as completed.
 */
package com.sellarel.api.obj.driverdrugtest;

public enum DrugTestCompletionOption {
    Completed("Driver completed the drug test", true),
    NotGoing("Driver is not going to the appointment", false),
    NoResponse("Drug test completion not reported by driver or a dispatcher", false),
    ;

    private String desc;
    private boolean completed;

    public String getDescription() {
        return desc;
    }

    /**
     * True only for Completed; NotGoing and NoResponse both give false.
     */
    public boolean isCompleted() {
        return completed;
    }

    DrugTestCompletionOption(String desc, boolean completed) {
        this.desc = desc;
        this.completed = completed;
    }
}
