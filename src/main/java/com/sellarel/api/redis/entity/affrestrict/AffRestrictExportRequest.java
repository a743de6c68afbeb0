/*
 * Carries a system company string, a restriction resource and an array of affiliate system-company
 * strings. All three are set once in the constructor and then only read through getters.
 */
package com.sellarel.api.redis.entity.affrestrict;

public class AffRestrictExportRequest {

    private String sysComp;
    private AffRestrictResource resource;
    private String[] affSysCompArr;

    public AffRestrictExportRequest(String sysComp,
            AffRestrictResource resource, String[] affSysCompArr) {
        this.sysComp = sysComp;
        this.resource = resource;
        this.affSysCompArr = affSysCompArr;
    }

    public String getSysComp() {
        return sysComp;
    }
    public AffRestrictResource getResource() {
        return resource;
    }
    /**
     * Returns the stored array itself, so a caller's changes to it also show up in this request.
     */
    public String[] getAffSysCompArr() {
        return affSysCompArr;
    }
}
