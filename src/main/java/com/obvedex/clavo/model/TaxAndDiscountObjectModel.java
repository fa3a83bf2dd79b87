/*
 * Wraps the totals block of an answer; read-only.
 */
package com.obvedex.clavo.model;

public class TaxAndDiscountObjectModel {

    private TotalsModel totals;

    public TotalsModel getTotals() {
        return totals;
    }
}
