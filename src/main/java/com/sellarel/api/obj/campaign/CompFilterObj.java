/*
 * Holds one systemComp and compId pair of Strings, both null until set; CampaignObj.compFilters is
 * a list of these.
 */
package com.sellarel.api.obj.campaign;

public class CompFilterObj {

private String systemComp;
private String compId;

	public String getSystemComp() {
		return systemComp;
	}
	public void setSystemComp(String systemComp) {
		this.systemComp = systemComp;
	}
	public String getCompId() {
		return compId;
	}
	public void setCompId(String compId) {
		this.compId = compId;
	}

}
