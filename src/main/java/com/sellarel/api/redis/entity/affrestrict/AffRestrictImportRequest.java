/*
 * Carries a system company string, an eTag and an array of affiliate system-company strings. All
 * three are set in the constructor and only read afterwards.
 */
package com.sellarel.api.redis.entity.affrestrict;

public class AffRestrictImportRequest {

    private String sysComp;
    private String eTag;
    private String[] affSysCompArr;

    public AffRestrictImportRequest(String sysComp,
            String eTag, String[] affSysCompArr) {
        this.sysComp = sysComp;
        this.eTag = eTag;
        this.affSysCompArr = affSysCompArr;
    }

    public String getSysComp() {
        return sysComp;
    }
    /**
     * Reads the field eTag; the getter is spelled getETag.
     */
    public String getETag() {
        return eTag;
    }
    public String[] getAffSysCompArr() {
        return affSysCompArr;
    }
}
