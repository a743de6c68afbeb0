package com.sellarel.api.obj.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class TrafficCellObjTest {

    @Test
    public void cellWithCoordsAndDataSerializes() throws Exception {
        TrafficCellObj cell = new TrafficCellObj();
        cell.setBaseCoord(new LatLng(40.75, -73.99));
        cell.setExitCoord(new LatLng(40.76, -73.98));
        cell.setTrafficData(new TrafficCellData());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(cell);
        ITrafficCell copy = (ITrafficCell) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(-73.99, copy.getBaseCoord().getLon(), 0);
        assertEquals(40.76, copy.getExitCoord().getLat(), 0);
        assertNotNull(copy.getTrafficData());
    }
}
