/*
 * Groups an array of restriction records with an eTag and a resource id, all fixed at
 * construction.
 */
package com.sellarel.api.redis.entity.affrestrict;

public class AffRestrictResource {

    private AffRestrictObj[] objArr;
    private String eTag;
    private String resourceId;

    /**
     * The argument order differs from the field order: resourceId comes first, then the records,
     * then eTag.
     */
    public AffRestrictResource(String resourceId, AffRestrictObj[] objArr, String eTag) {
        this.objArr = objArr;
        this.eTag = eTag;
        this.resourceId = resourceId;
    }

    public AffRestrictObj[] getObjArr() {
        return objArr;
    }

    public String getETag() {
        return eTag;
    }

    public String getResourceId() {
        return resourceId;
    }
}
