/*
 * Checks CarKey's equals and hashCode through a HashMap. Keys with the same three parts share one
 * entry, while a different first part, a null first part or a non-null third part each make a
 * separate key.
 */
package com.sellarel.jlimomapprototype.appdata.carlist.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CarKeyTest {

    @Test
    public void carsAreTheSameWhenCompanyCarAndAffiliateMatch() {
        Map<CarKey, String> cars = new HashMap<>();
        cars.put(new CarKey("P", "101", null), "first");
        cars.put(new CarKey("P", "101", null), "updated");
        cars.put(new CarKey("P", "101", "AFF"), "affiliate car");
        cars.put(new CarKey(null, "101", null), "no company");

        // The second put replaces the first, leaving the plain key, the key with the third part
        // and the key with a null first part, which is 3 entries.
        assertEquals(3, cars.size());
        assertEquals("updated", cars.get(new CarKey("P", "101", null)));
        assertNotEquals(new CarKey("P", "101", null), new CarKey("Q", "101", null));
    }
}
