/*
 * Wraps the elements array of a list answer of opening hours.
 */
package com.obvedex.clavo.model;

import java.util.List;

public class OpeningHoursListModel {

    private List<OpeningHoursModel> elements;

    public List<OpeningHoursModel> getElements() {
        return elements;
    }
}
