/*
 * Declares a serializable class that holds only a fixed version id and no data.
 */
package com.sellarel.api.obj.geo;

import java.io.Serializable;

public class TrafficCellData implements Serializable {
    private static final long serialVersionUID = 1L;
}
