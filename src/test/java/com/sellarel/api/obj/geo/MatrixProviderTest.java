/*
 * Tests how MatrixProvider.parse splits a string into an algorithm and a Source, including the
 * defaults used when a part is missing or unknown.
 */
package com.sellarel.api.obj.geo;

import static org.junit.Assert.assertEquals;

import com.sellarel.driver.utils.Source;

import org.junit.Test;

public class MatrixProviderTest {

    @Test
    public void algorithmWithSource() {
        assertEquals(new MatrixProvider(MatrixProvider.Algorithm.HEATMAP_SIMPLIFIED, Source.BING), MatrixProvider.parse("HEATMAP_SIMPLIFIED_BING"));
        // With no source suffix, the algorithm name alone yields the GOOGLE source.
        assertEquals(new MatrixProvider(MatrixProvider.Algorithm.HEATMAP, Source.GOOGLE), MatrixProvider.parse("HEATMAP"));
    }

    @Test
    public void plainSourceIsDirect() {
        // A bare source name gives the DIRECT algorithm with that source.
        assertEquals(new MatrixProvider(MatrixProvider.Algorithm.DIRECT, Source.TOMTOM), MatrixProvider.parse("TOMTOM"));
        // Input that matches nothing falls back to DIRECT with LOCAL rather than failing.
        assertEquals(new MatrixProvider(MatrixProvider.Algorithm.DIRECT, Source.LOCAL), MatrixProvider.parse("nonsense"));
    }
}
