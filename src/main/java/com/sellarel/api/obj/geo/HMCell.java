/*
 * Holds data for one cell anchored at baseCoord with a precision: three maps keyed by Double
 * values that hold multipliers, scores and vote counts, plus an average score and a vote total.
 * Nothing in this class computes avgScore or totalVotes from the maps, so whoever fills the cell
 * must keep them consistent.
 */
package com.sellarel.api.obj.geo;

import java.util.HashMap;
import java.util.Map;

public class HMCell {
	private LatLng baseCoord;
	private double precision;
	
	/**
	 * Only multipliers starts as an empty map; scores and votes stay null until set, so readers
	 * must check them for null.
	 */
	private Map<Double, Double> multipliers = new HashMap<>();
	private Map<Double, Double> scores;
	private Map<Double, Long> votes;
	private Double avgScore;
	private Long totalVotes;
	
	public LatLng getBaseCoord() {
		return baseCoord;
	}
	public void setBaseCoord(LatLng baseCoord) {
		this.baseCoord = baseCoord;
	}
	public double getPrecision() {
		return precision;
	}
	public void setPrecision(double precision) {
		this.precision = precision;
	}
	public Map<Double, Double> getMultipliers() {
		return multipliers;
	}
	public void setMultipliers(Map<Double, Double> multipliers) {
		this.multipliers = multipliers;
	}
	public Map<Double, Double> getScores() {
		return scores;
	}
	public void setScores(Map<Double, Double> scores) {
		this.scores = scores;
	}
	public Map<Double, Long> getVotes() {
		return votes;
	}
	public void setVotes(Map<Double, Long> votes) {
		this.votes = votes;
	}
	public Double getAvgScore() {
		return avgScore;
	}
	public void setAvgScore(Double avgScore) {
		this.avgScore = avgScore;
	}
	public Long getTotalVotes() {
		return totalVotes;
	}
	public void setTotalVotes(Long totalVotes) {
		this.totalVotes = totalVotes;
	}
}
