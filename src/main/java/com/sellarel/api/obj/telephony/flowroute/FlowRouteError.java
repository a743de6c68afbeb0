/*
 * Read-only error entry: detail, id, numeric status and title have getters but no setters or
 * constructor, so unset strings stay null and status stays 0.
 */
package com.sellarel.api.obj.telephony.flowroute;

public class FlowRouteError {
    private String detail;
    private String id;
    private int status;
    private String title;

    public String getDetail() {
        return detail;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
}
