package com.sellarel.jlimomapprototype.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class IOUtilsTest {

    @Test
    public void readsTheWholeStreamAsUtf8() throws Exception {
        StringBuilder config = new StringBuilder("{\"COMPANY_ID\":\"P\",\"NEW_RIDE_TEXT\":\"Nouvelle course \u00e9\"");
        for (int i = 0; i < 2000; i++) config.append(",\"K").append(i).append("\":").append(i);
        config.append('}');
        String text = config.toString();
        assertEquals(text, IOUtils.toString(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
    }
}
