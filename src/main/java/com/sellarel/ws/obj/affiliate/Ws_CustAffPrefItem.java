/*
 * Pairs one affiliate with a boolean checked flag. The affiliate is the nested Affiliate class,
 * holding a name, a company id and a system company string.
 */
package com.sellarel.ws.obj.affiliate;

public class Ws_CustAffPrefItem {

    private Affiliate affiliate;
    /**
     * Defaults to false, so an item built without setChecked reads as unchecked.
     */
    private boolean checked;

    public Affiliate getAffiliate() {
        return affiliate;
    }

    public void setAffiliate(Affiliate affiliate) {
        this.affiliate = affiliate;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Static nested, so an Affiliate can be created without an enclosing Ws_CustAffPrefItem; its
     * three strings stay null until set.
     */
    public static class Affiliate {

        private String affName;
        private String affCompId;
        private String affSysComp;

        public String getAffName() {
            return affName;
        }

        public void setAffName(String affName) {
            this.affName = affName;
        }

        public String getAffCompId() {
            return affCompId;
        }

        public void setAffCompId(String affCompId) {
            this.affCompId = affCompId;
        }

        public String getAffSysComp() {
            return affSysComp;
        }

        public void setAffSysComp(String affSysComp) {
            this.affSysComp = affSysComp;
        }
    }
}
