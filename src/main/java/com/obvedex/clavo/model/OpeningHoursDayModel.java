/*
 * One day's opening ranges, taken from the elements array of that day's object.
 */
package com.obvedex.clavo.model;

import java.util.List;

public class OpeningHoursDayModel {

    private List<OpeningHoursRangeModel> elements;

    public List<OpeningHoursRangeModel> getElements() {
        return elements;
    }
}
