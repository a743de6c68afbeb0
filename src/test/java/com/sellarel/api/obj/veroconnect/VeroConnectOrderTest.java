package com.sellarel.api.obj.veroconnect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VeroConnectOrderTest {

    private static VeroConnectApplicant applicant() {
        return VeroConnectApplicant.newBuilder().setBasicInformation(new VeroConnectApplicantBasicInformation()).setAddress(new VeroConnectApplicantAddress()).build();
    }

    @Test
    public void orderWithRequiredPartsBuilds() {
        VeroConnectOrder o = VeroConnectOrder.newBuilder().setPackageId("p1").setLocationId("l1").setUser(new VeroConnectUser()).setApplicant(applicant()).build();
        assertEquals("p1", o.getPackageId());
    }

    @Test(expected = NullPointerException.class)
    public void orderNeedsApplicant() {
        VeroConnectOrder.newBuilder().setPackageId("p1").setLocationId("l1").setUser(new VeroConnectUser()).build();
    }

    @Test(expected = NullPointerException.class)
    public void applicantNeedsAddress() {
        VeroConnectApplicant.newBuilder().setBasicInformation(new VeroConnectApplicantBasicInformation()).build();
    }

    @Test(expected = NullPointerException.class)
    public void driversLicenseNeedsState() {
        VeroConnectApplicantDriversLicense.newBuilder().setDlNumber(12).build();
    }
}
