/*
 * Records one heatmap run: the Directions and traffic cells involved, the app code and system
 * component, the MatrixProvider used, a dtm stamp, and whether it succeeded along with any error
 * text. It is a plain holder with no checks.
 */
package com.sellarel.api.obj.geo;

import java.util.List;

public class HeatmapLog {
	private Directions directions;
	private List<ITrafficCell> cells;
	private String appCode;
	private String systemComp;
	private MatrixProvider provider;
	/**
	 * The primitive long and boolean default to 0 and false, so a log left unset reads as
	 * unsuccessful with dtm 0.
	 */
	private long dtm;
	private boolean success;
	private String error;
	
	//----------------------------------------------------------
	public long getDtm() {
		return dtm;
	}
	public void setDtm(long dtm) {
		this.dtm = dtm;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getAppCode() {
		return appCode;
	}
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	public String getSystemComp() {
		return systemComp;
	}
	public void setSystemComp(String systemComp) {
		this.systemComp = systemComp;
	}
	public Directions getDirections() {
		return directions;
	}
	public void setDirections(Directions directions) {
		this.directions = directions;
	}
	public List<ITrafficCell> getCells() {
		return cells;
	}
	public void setCells(List<ITrafficCell> cells) {
		this.cells = cells;
	}
	public MatrixProvider getProvider() {
		return provider;
	}
	public void setProvider(MatrixProvider provider) {
		this.provider = provider;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
}
