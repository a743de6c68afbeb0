/*
 * Identifies a billing affiliate by a numeric lsnId and two string fields. Each field is exposed
 * through a getter and setter and stays null until set.
 */
package com.sellarel.api.obj.limosyscentral.lsnbill;

public class LsnBillAffiliate {

	private Long lsnId;
	private String sysComp;
	private String compId;

	public LsnBillAffiliate() {
	}

	public Long getLsnId() {
		return lsnId;
	}

	public void setLsnId(Long lsnId) {
		this.lsnId = lsnId;
	}

	public String getSysComp() {
		return sysComp;
	}

	public void setSysComp(String sysComp) {
		this.sysComp = sysComp;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

}
