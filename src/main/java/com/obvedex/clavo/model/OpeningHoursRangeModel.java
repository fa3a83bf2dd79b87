/*
 * One opening range, with its start and end kept as text just as received.
 */
package com.obvedex.clavo.model;

public class OpeningHoursRangeModel {

    private String start;
    private String end;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
