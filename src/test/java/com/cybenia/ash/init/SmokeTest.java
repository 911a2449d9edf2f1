package com.cybenia.ash.init;

import static org.junit.Assert.assertEquals;

import com.cybenia.ash.init.db.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void startsApp() {
        Data.INSTANCE.setCompanyId("ACME");
        assertEquals("ACME", Data.INSTANCE.getCompanyId());
    }
}
