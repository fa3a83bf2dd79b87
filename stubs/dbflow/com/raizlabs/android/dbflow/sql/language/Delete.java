// Stand-in for DBFlow 2 (no registry serves it): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.structure.Model;

/**
 * DELETE statements.
 */
public class Delete {

    /**
     * Deletes the rows of the table that match every condition; with none, all rows.
     */
    public static <ModelClass extends Model> void table(Class<ModelClass> table, Condition... conditions) {
        StringBuilder where = new StringBuilder();
        String[] args = new String[conditions.length];
        for (int i = 0; i < conditions.length; i++) {
            if (i > 0) {
                where.append(" AND ");
            }
            where.append('"').append(conditions[i].getColumnName()).append("\" = ?");
            args[i] = conditions[i].getValue();
        }
        FlowManager.getDatabaseForTable(table).getWritableDatabase().delete(
                FlowManager.getModelAdapter(table).getQuotedTableName(),
                conditions.length == 0 ? null : where.toString(),
                conditions.length == 0 ? null : args);
    }
}
