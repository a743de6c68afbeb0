/*
 * Checks id lookups of two enums: webhook response statuses match the upper-case id, credentialing
 * statuses the lower-case code.
 */
package com.sellarel.api.obj.modivcare.webhook;

import static org.junit.Assert.assertEquals;

import com.sellarel.api.obj.modivcare.ModivCareCredentialingStatusType;

import org.junit.Test;

public class ModivCareEventBuilderTest {

    @Test
    public void codesById() {
        assertEquals(ModivCareWebhookResponseStatusType.DENIED, ModivCareWebhookResponseStatusType.parseId("DENIED"));
        assertEquals(ModivCareCredentialingStatusType.PENDING, ModivCareCredentialingStatusType.parseCode("pending"));
    }
}
