/*
 * Carries one matrix entry: three nullable Integer measures (dist, noTraffic, time) plus tags for
 * the Source, the MatrixProvider algorithm, the traffic mode and whether the cache state was
 * CACHED or NEW. The constructor sets everything at once, and every field also has a setter, so an
 * item can be changed after it is created.
 */
package com.sellarel.api.obj.geo;

import com.sellarel.driver.utils.Source;

public class GeoMatrixItem{

	private Integer 	dist;
	private Integer 	noTraffic;
	private Integer 	time;
	private Source 		source;
	private MatrixProvider.Algorithm 	algorithm;
	private MatrixProvider.Traffic 			traffic;
	private MatrixProvider.Cache 				cache;
	
	/**
	 * Arguments map one to one onto fields in declaration order; nothing is checked, so any of
	 * them may be null.
	 */
	public GeoMatrixItem(Integer dist, Integer noTraffic, Integer time, Source source, MatrixProvider.Algorithm algorithm, MatrixProvider.Traffic traffic, MatrixProvider.Cache cache) {
		this.dist = dist;
		this.noTraffic = noTraffic;
		this.time = time;
		this.source = source;
		this.algorithm = algorithm;
		this.traffic = traffic;
		this.cache = cache;
	}
	public Integer getDist() {
		return dist;
	}
	public void setDist(Integer dist) {
		this.dist = dist;
	}
	public Integer getNoTraffic() {
		return noTraffic;
	}
	public void setNoTraffic(Integer noTraffic) {
		this.noTraffic = noTraffic;
	}
	public Integer getTime() {
		return time;
	}
	public void setTime(Integer time) {
		this.time = time;
	}
	public Source getSource() {
		return source;
	}
	public void setSource(Source source) {
		this.source = source;
	}
	public MatrixProvider.Algorithm getAlgorithm() {
		return algorithm;
	}
	public void setAlgorithm(MatrixProvider.Algorithm algorithm) {
		this.algorithm = algorithm;
	}
	public MatrixProvider.Traffic getTraffic() {
		return traffic;
	}
	public void setTraffic(MatrixProvider.Traffic traffic) {
		this.traffic = traffic;
	}
	public MatrixProvider.Cache getCache() {
		return cache;
	}
	public void setCache(MatrixProvider.Cache cache) {
		this.cache = cache;
	}
	
}
