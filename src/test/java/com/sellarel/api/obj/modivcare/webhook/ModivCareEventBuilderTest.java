package com.sellarel.api.obj.modivcare.webhook;

import static org.junit.Assert.assertEquals;

import com.sellarel.api.obj.modivcare.ModivCareCredentialingStatusType;
import com.sellarel.api.obj.modivcare.ModivCareDriver;
import com.sellarel.api.obj.modivcare.ModivCareVehicle;

import java.time.Instant;

import org.junit.Test;

public class ModivCareEventBuilderTest {

    private static ModivCarePickupCompletedEvent.Builder pickup() {
        return ModivCarePickupCompletedEvent.builder().setEventId("e1").setEventTime(Instant.EPOCH).setRideId("r1")
                .setTransportationProviderId("tp").setVehicle(new ModivCareVehicle()).setLatitude(40.0).setLongitude(-73.0);
    }

    @Test
    public void buildSetsEventType() {
        ModivCareEvent e = pickup().setDriver(new ModivCareDriver()).setSignature("sig").build();
        assertEquals("pickupCompleted", e.getEventType());
        assertEquals("sig", e.getSignature());
        assertEquals("rideCanceled", ModivCareRideCancelledEvent.builder().setEventId("e2").setEventTime(Instant.EPOCH).setRideId("r1")
                .setTransportationProviderId("tp").setReasonCode(3).build().getEventType());
    }

    @Test(expected = NullPointerException.class)
    public void buildNeedsDriver() {
        pickup().build();
    }

    @Test
    public void codesById() {
        assertEquals(ModivCareWebhookResponseStatusType.DENIED, ModivCareWebhookResponseStatusType.parseId("DENIED"));
        assertEquals(ModivCareCredentialingStatusType.PENDING, ModivCareCredentialingStatusType.parseCode("pending"));
    }
}
