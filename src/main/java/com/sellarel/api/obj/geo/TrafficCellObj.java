package com.sellarel.api.obj.geo;

/**
 * Plain serializable implementation of ITrafficCell that keeps every value in a field with a
 * getter and setter, and adds setters the interface lacks for weight, base coordinate, precision,
 * bearing and the enter and exit coordinates. It computes nothing. Because it keeps Object's
 * equals and hashCode, two cells are equal only when they are the same instance.
 */
public class TrafficCellObj implements ITrafficCell {
	
	/**
	 * A fixed id, so serialized cells load only while the field layout stays compatible; if fields
	 * change incompatibly, this id needs changing as well.
	 */
	private static final long serialVersionUID = 2563097595535116761L;

	
	private LatLng baseCoord;
	private double precision;
	private double bearing;
	/**
	 * Set to 0.0, the same as the default; score and votes, being Long, start null, while weight,
	 * precision and bearing start at 0.
	 */
	private double multiplier = 0.0;
	private LatLng enterCoord;
	private LatLng exitCoord;
	private Long score;
	private Long votes;
	
	
	/**
	 * Four independent data slots; each stays null until set, and none is derived from another.
	 */
	private TrafficCellData localData;
	private TrafficCellData trafficData;
	private TrafficCellData noTrafficData;
	private TrafficCellData mockData;
	
	private double weight;

	/**
	 * A no-argument constructor so a cell can be created empty and then filled through its
	 * setters.
	 */
	public TrafficCellObj() {
		super();
	}

	@Override
	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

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

	public double getBearing() {
		return bearing;
	}

	public void setBearing(double bearing) {
		this.bearing = bearing;
	}

	public double getMultiplier() {
		return multiplier;
	}

	public void setMultiplier(double multiplier) {
		this.multiplier = multiplier;
	}

	public TrafficCellData getLocalData() {
		return localData;
	}

	public void setLocalData(TrafficCellData localData) {
		this.localData = localData;
	}

	public TrafficCellData getTrafficData() {
		return trafficData;
	}

	public void setTrafficData(TrafficCellData trafficData) {
		this.trafficData = trafficData;
	}

	public TrafficCellData getNoTrafficData() {
		return noTrafficData;
	}

	public void setNoTrafficData(TrafficCellData noTrafficData) {
		this.noTrafficData = noTrafficData;
	}
	
	public TrafficCellData getMockData() {
		return mockData;
	}

	public void setMockData(TrafficCellData mockData) {
		this.mockData = mockData;
	}

	public LatLng getEnterCoord() {
		return enterCoord;
	}

	public void setEnterCoord(LatLng enterCoord) {
		this.enterCoord = enterCoord;
	}

	public LatLng getExitCoord() {
		return exitCoord;
	}

	public void setExitCoord(LatLng exitCoord) {
		this.exitCoord = exitCoord;
	}

	public Long getScore() {
		return score;
	}

	public void setScore(Long score) {
		this.score = score;
	}

	public Long getVotes() {
		return votes;
	}

	public void setVotes(Long votes) {
		this.votes = votes;
	}

	
}
