/*
 * Pairs an untyped job variables payload with an error message, both null until set.
 */
package com.sellarel.jlimoapi.pojo.json;

public class JobVarsObj {


    private Object jobVars;
    private String errorMsg;

    public Object getJobVars() {
        return jobVars;
    }

    public void setJobVars(Object jobVars) {
        this.jobVars = jobVars;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
