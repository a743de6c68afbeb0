package com.sellarel.api.obj.drivertraining;

import com.sellarel.api.obj.driverdrugtest.DrugTestDriverId;

import java.time.Instant;

import org.junit.Test;

public class DriverTrainingEventTest {

    @Test(expected = NullPointerException.class)
    public void eventNeedsTrainingId() {
        DriverTrainingEvent.builder().setDriverId(new DrugTestDriverId()).setEventTime(Instant.EPOCH).setEventType(1).build();
    }
}
