/*
 * Checks that AccountUtils.formatDuration gives whole 31-day months when the seconds divide evenly
 * into them, and days otherwise, zero included.
 */
package cn.tellanor.client.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilsDurationTest {
    @Test
    public void wholeMonthsElseDays() {
        // The UserInfoManager singleton is set up with the Robolectric application before any
        // formatting call.
        UserInfoManager.getInstance(RuntimeEnvironment.getApplication());
        long day = 86400, month = 31 * day;
        assertEquals("1个月", AccountUtils.formatDuration(month));
        assertEquals("12个月", AccountUtils.formatDuration(12 * month));
        assertEquals("30天", AccountUtils.formatDuration(30 * day));
        // 32 days is more than one month but not a whole number of months, so it is expected in
        // days.
        assertEquals("32天", AccountUtils.formatDuration(month + day));
        assertEquals("0天", AccountUtils.formatDuration(0));
    }
}
