/*
 * Serializable response that pairs a drug-test display status with a list of test sites. Each site
 * has a code, an address, a town, hours, a name and an ETA in minutes. Every field is set through
 * a setter and starts as null.
 */
package com.sellarel.driver.utils;

import java.io.Serializable;
import java.util.List;

public class DrugTestStatusUpdateResponse implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 5602052359855010379L;
    
    private DrugTestDisplayStatus status;
    /**
     * Null until setSites is called, so readers must handle a null list as well as an empty one.
     */
    private List<TestSiteInfo> sites;
    
    public DrugTestDisplayStatus getStatus() {
        return status;
    }
    public void setStatus(DrugTestDisplayStatus status) {
        this.status = status;
    }
    public List<TestSiteInfo> getSites() {
        return sites;
    }
    public void setSites(List<TestSiteInfo> sites) {
        this.sites = sites;
    }
    
    /**
     * Static nested class, so it can be created and serialized without an enclosing response. Its
     * own serialVersionUID versions it separately.
     */
    public static class TestSiteInfo implements Serializable {
        private static final long serialVersionUID = 4619513525426860660L;
        
        private String code; // is used to calculate eta
        private String address1;
        private String town;
        private String hours;
        /**
         * A boxed Integer, so it can stay null when no ETA has been set, which an int field could
         * not.
         */
        private Integer etaMin; // in minutes
        
        private String name;
        
        public String getCode() {
            return code;
        }
        public void setCode(String code) {
            this.code = code;
        }
        public String getAddress1() {
            return address1;
        }
        public void setAddress1(String address1) {
            this.address1 = address1;
        }
        public String getTown() {
            return town;
        }
        public void setTown(String town) {
            this.town = town;
        }
        public String getHours() {
            return hours;
        }
        public void setHours(String hours) {
            this.hours = hours;
        }
        public Integer getEtaMin() {
            return etaMin;
        }
        public void setEtaMin(Integer etaMin) {
            this.etaMin = etaMin;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
    }
}
