/*
 * Pairs an Algorithm with a Source and can parse that pair from a string. parse tries each
 * algorithm name as a prefix of the string and then falls back to reading the whole string as a
 * Source with DIRECT.
 */
package com.sellarel.api.obj.geo;

import com.sellarel.driver.utils.Source;

public class MatrixProvider {

	public final Algorithm algorithm;
	public final Source source;
	
	public MatrixProvider(Algorithm algorithm, Source source) {
		this.algorithm = algorithm;
		this.source = source;
	}
	
	/**
	 * Algorithms are tried in declaration order. After a matching name, one separator character is
	 * skipped and the rest goes to Source.valueOf; if that throws, the catch moves on to the next
	 * algorithm, so a longer name listed later can still match. A bare name such as "HEATMAP"
	 * gives that algorithm with GOOGLE. Null or empty input goes straight to Source.parse, and any
	 * failure there returns null.
	 */
	public static MatrixProvider parse(String str) {
		if (str != null && !str.isEmpty()) {
			for (Algorithm algorthm : Algorithm.values()) {
				try {
					if (str.startsWith(algorthm.name())) {
						String s2 = null;
						if (str.length() > algorthm.name().length()) {
							s2 = str.substring(algorthm.name().length() + 1);
						}
						return new MatrixProvider(algorthm, s2 == null ? Source.GOOGLE : Source.valueOf(s2));
					}
				} catch (Throwable t) {
					// try next
				}
			}
		}
		try {
		Source source = Source.parse(str);
		return new MatrixProvider(Algorithm.DIRECT, source);
		} catch (Throwable t) {
			return null;
		}
	}
	
	/**
	 * Compares both parts with ==, so they must be the same constants.
	 */
	public boolean equals(Object value) {
		return value != null && value instanceof MatrixProvider && algorithm == ((MatrixProvider) value).algorithm && source == ((MatrixProvider) value).source;
	}
	
	public enum Algorithm {
		DIRECT,
		HEATMAP,
		HEATMAP_SIMPLIFIED,
		HEATMANAGER,
		ISSAC,
		UPLOAD,
		OVERRIDE,
		LS_ESTIMATE
	}
	
	public enum Traffic {
		LIVE,
		HISTORICAL,
		NONE,
		HACK,
		FOR_DATE
	}
	
	public enum Cache {
		CACHED,
		NEW
	}
	
	
}
