/*
 * Holds one restriction record: an int id, company and restricted-entity strings, a type code, a
 * start and end date, a reason and an update date. All twelve values are set by the single
 * constructor and exposed only through getters, with no setters.
 */
package com.sellarel.api.redis.entity.affrestrict;

import java.util.Date;

public class AffRestrictObj {

    private int affRestrictId;
    private String sysComp;
    private String compId;
    private String restrictSysComp;
    private String restrictCompId;
    private String restrictEntId;
    private String restrictEntDesc;
    private String affRestrictTypeCd;
    /**
     * The three Date fields keep the references passed in; Date is mutable, so a caller who later
     * changes its Date object also changes this record.
     */
    private Date startDate;
    private Date endDate;
    private String restrictReason;
    private Date updatedDate;

    /**
     * Nine of the arguments are positional Strings, so swapping two of them, such as
     * restrictCompId and restrictEntId, still compiles but stores the wrong values.
     */
    public AffRestrictObj(int affRestrictId, String sysComp, String compId,
            String restrictSysComp, String restrictCompId, String restrictEntId,
            String restrictEntDesc, String affRestrictTypeCd, Date startDate,
            Date endDate, String restrictReason, Date updatedDate) {
        super();
        this.affRestrictId = affRestrictId;
        this.sysComp = sysComp;
        this.compId = compId;
        this.restrictSysComp = restrictSysComp;
        this.restrictCompId = restrictCompId;
        this.restrictEntId = restrictEntId;
        this.restrictEntDesc = restrictEntDesc;
        this.affRestrictTypeCd = affRestrictTypeCd;
        this.startDate = startDate;
        this.endDate = endDate;
        this.restrictReason = restrictReason;
        this.updatedDate = updatedDate;
    }

    public int getAffRestrictId() {
        return affRestrictId;
    }

    public String getSysComp() {
        return sysComp;
    }

    public String getCompId() {
        return compId;
    }

    public String getRestrictSysComp() {
        return restrictSysComp;
    }

    public String getRestrictCompId() {
        return restrictCompId;
    }

    public String getRestrictEntId() {
        return restrictEntId;
    }

    public String getRestrictEntDesc() {
        return restrictEntDesc;
    }

    public String getAffRestrictTypeCd() {
        return affRestrictTypeCd;
    }

    /**
     * Returns the stored Date itself, not a copy, so changing it changes this record.
     */
    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getRestrictReason() {
        return restrictReason;
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }
}
