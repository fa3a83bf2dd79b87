/*
 * A named set of weekly opening hours, with one OpeningHoursDayModel per weekday, each holding a
 * list of start and end ranges. The fields are private and have no setters, so values come only
 * from reflective JSON mapping. A day that is absent from the answer stays null, so code that
 * walks the week must check each day's getter before reading its ranges.
 */
package com.obvedex.clavo.model;

public class OpeningHoursModel {

    private String id;
    private String name;
    private OpeningHoursDayModel sunday;
    private OpeningHoursDayModel monday;
    private OpeningHoursDayModel tuesday;
    private OpeningHoursDayModel wednesday;
    private OpeningHoursDayModel thursday;
    private OpeningHoursDayModel friday;
    private OpeningHoursDayModel saturday;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public OpeningHoursDayModel getSunday() {
        return sunday;
    }

    public OpeningHoursDayModel getMonday() {
        return monday;
    }

    public OpeningHoursDayModel getTuesday() {
        return tuesday;
    }

    public OpeningHoursDayModel getWednesday() {
        return wednesday;
    }

    public OpeningHoursDayModel getThursday() {
        return thursday;
    }

    public OpeningHoursDayModel getFriday() {
        return friday;
    }

    public OpeningHoursDayModel getSaturday() {
        return saturday;
    }
}
