package com.obvedex.clavo.util;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.obvedex.clavo.model.OpeningHoursModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void validationsAnswerOkEmptyOrInvalid() {
        assertEquals(0, Utils.nameValidation("Ann Lee"));
        assertEquals(1, Utils.nameValidation("Ann"));
        assertEquals(2, Utils.nameValidation("Ann L33"));
        assertEquals(0, Utils.phoneValidation("(415) 555-0100"));
        assertEquals(1, Utils.phoneValidation(""));
        assertEquals(2, Utils.phoneValidation("415555010"));
        assertEquals(0, Utils.emailValidation("ann@example.com"));
        assertEquals(2, Utils.emailValidation("ann@example"));
        assertEquals(0, Utils.zipcodeValidation("94103"));
        assertEquals(2, Utils.zipcodeValidation("9410"));
        assertEquals(1, Utils.cityValidation(" "));
    }

    @Test
    public void storeIsOpenWithinItsHoursAndPastMidnight() {
        OpeningHoursModel hours = new Gson().fromJson("{"
                + "\"monday\":{\"elements\":[{\"start\":\"0900\",\"end\":\"1700\"}]},"
                + "\"friday\":{\"elements\":[{\"start\":\"1800\",\"end\":\"0200\"}]}}", OpeningHoursModel.class);
        Utils.getStartAndEndTime(1, hours);
        assertEquals(" 9:00 AM - 5:00 PM", Utils.timing);
        assertEquals("0", Utils.getOpenCloseStatus("9.00"));
        assertEquals("1", Utils.getOpenCloseStatus("17.00"));
        assertEquals("1", Utils.getOpenCloseStatus("8.59"));
        Utils.getStartAndEndTime(6, hours);
        assertEquals("", Utils.timing);
        assertEquals("0", Utils.getOpenCloseStatus("1.30"));
        assertEquals("1", Utils.getOpenCloseStatus("2.00"));
    }

    @Test
    public void amountsAndPhoneNumbersAreFormatted() {
        assertEquals("1234.50", Utils.formatDecimal(1234.5));
        assertEquals("0.99", Utils.formatDecimal(Double.valueOf(0.985)));
        assertEquals("+1 (415) 555-0100", Utils.formatMobileNumber("+1-4155550100").toString());
        assertEquals("01:30", Utils.ConvertSecondToHHMMString(5400));
    }
}
