/*
 * Calls static helpers of Utils directly, with no screen. It covers the validation codes that the
 * form tests leave out, and how opening hours parsed by Gson into OpeningHoursModel become a
 * display string and an open or closed status.
 */
package com.obvedex.clavo.util;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.obvedex.clavo.model.OpeningHoursModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** The branches that the registration form's tests do not reach. */
    @Test
    public void aFullNameWithOtherSignsAndAnEmptyPhoneAreRefused() {
        assertEquals(2, Utils.nameValidation("Ann L33"));
        assertEquals(1, Utils.phoneValidation(""));
    }

    @Test
    public void storeIsOpenFromItsOpeningUpToItsClosing() {
        OpeningHoursModel hours = new Gson().fromJson("{"
                + "\"monday\":{\"elements\":[{\"start\":\"0900\",\"end\":\"1700\"}]}}", OpeningHoursModel.class);
        // Day 1 picks the monday entry, and the result is stored in the static field Utils.timing,
        // with unpadded hours and a leading space.
        Utils.getStartAndEndTime(1, hours);
        assertEquals(" 9:00 AM - 5:00 PM", Utils.timing);
        // These are checked against Monday's 0900 to 1700, where "0" means open and "1" closed.
        // 9.00 is open, 17.00 is already closed and 8.59 is not yet open. Times use a dot between
        // hours and minutes.
        assertEquals("0", Utils.getOpenCloseStatus("9.00"));
        assertEquals("1", Utils.getOpenCloseStatus("17.00"));
        assertEquals("1", Utils.getOpenCloseStatus("8.59"));
        // Day 6 has no entry in this JSON, and timing becomes empty rather than keeping Monday's
        // text.
        Utils.getStartAndEndTime(6, hours);
        assertEquals("", Utils.timing);
    }
}
