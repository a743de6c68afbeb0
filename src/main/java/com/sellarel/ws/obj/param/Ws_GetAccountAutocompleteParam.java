package com.sellarel.ws.obj.param;

public class Ws_GetAccountAutocompleteParam {

    private int custId;
    private String searchText;
    private String compId;
    private String acctType;
    private String acctDispIdToIgnore;
    private short limit;
    private boolean allOptions;

    public Ws_GetAccountAutocompleteParam() {
    }

    public Ws_GetAccountAutocompleteParam(int custId, String searchText, String compId, String acctType, String acctDispIdToIgnore, short limit) {
        this.custId = custId;
        this.searchText = searchText;
        this.compId = compId;
        this.acctType = acctType;
        this.acctDispIdToIgnore = acctDispIdToIgnore;
        this.limit = limit;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getAcctType() {
        return acctType;
    }

    public void setAcctType(String acctType) {
        this.acctType = acctType;
    }

    public String getAcctDispIdToIgnore() {
        return acctDispIdToIgnore;
    }

    public void setAcctDispIdToIgnore(String acctDispIdToIgnore) {
        this.acctDispIdToIgnore = acctDispIdToIgnore;
    }

    public short getLimit() {
        return limit;
    }

    public void setLimit(short limit) {
        this.limit = limit;
    }

    public boolean isAllOptions() {
        return allOptions;
    }

    public void setAllOptions(boolean allOptions) {
        this.allOptions = allOptions;
    }
}
