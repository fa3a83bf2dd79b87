// Stand-in for DBFlow 2 (no registry serves it): only the members this app calls.
package com.raizlabs.android.dbflow.sql.builder;

/**
 * One "column = value" test; the value is passed to SQLite as a bound argument.
 */
public class Condition {

    private final String columnName;
    private String value;

    private Condition(String columnName) {
        this.columnName = columnName;
    }

    public static Condition column(String columnName) {
        return new Condition(columnName);
    }

    public Condition is(Object value) {
        this.value = value == null ? null : String.valueOf(value);
        return this;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getValue() {
        return value;
    }
}
