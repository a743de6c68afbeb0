/*
 * Pairs a job id with an email address, both Strings stored as given.
 */
package com.sellarel.ws.obj.param;

public class Ws_SendJobEmailParam {

    /**
     * A String here, while several other parameter classes in this package hold jobId as an int.
     */
    private String jobId;
    private String email;

    public Ws_SendJobEmailParam() {
    }

    public Ws_SendJobEmailParam(String jobId, String email) {
        this.jobId = jobId;
        this.email = email;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
