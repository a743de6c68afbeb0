/*
 * Holds a matrix reply: a format version, a two-dimensional grid of MatrixRoute cells and an
 * overall summary, all set through plain setters.
 */
package com.sellarel.api.obj.geo.tomtom;

public class MatrixResponse {
	private String formatVersion;
	private MatrixRoute[][] matrix;
	private MatrixSummary summary;

	public String getFormatVersion() {
		return formatVersion;
	}

	public void setFormatVersion(String formatVersion) {
		this.formatVersion = formatVersion;
	}

	/**
	 * The grid is returned by reference, so changes to its cells are seen by every holder of this
	 * response.
	 */
	public MatrixRoute[][] getMatrix() {
		return matrix;
	}

	public void setMatrix(MatrixRoute[][] matrix) {
		this.matrix = matrix;
	}

	public MatrixSummary getSummary() {
		return summary;
	}

	public void setSummary(MatrixSummary summary) {
		this.summary = summary;
	}
}
