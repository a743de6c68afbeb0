package com.sellarel.api.obj.geo;

/**
 * Names three place data sources, each with a short source code string.
 */
public enum PlaceSource {
	MapBox("MB"),
	Google("G"),
	LclDb("DB");
	
	
	private PlaceSource(String value) {
		this.sourceCd = value;
	}

	private String sourceCd;

	public String getSourceCd() {
		return sourceCd;
	}
	
	/**
	 * Exact, case-sensitive match on the code; returns null for null or an unknown code.
	 */
	public static PlaceSource parseSourceCd(String value) {
		for (PlaceSource e : values()) {
			if (e.sourceCd.equals(value)) {
				return e;
			}
		}
		return null;
	}
	
}
