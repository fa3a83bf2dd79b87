// Stand-in for DBFlow 2 (no registry serves it): only the members this app calls.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps one model class to its table. The table is named after the class, and its columns are the
 * model's own instance fields: String as TEXT, long as INTEGER. The long field named
 * "id" is the primary key, which SQLite fills on insert (INTEGER PRIMARY KEY without AUTOINCREMENT,
 * so a cleared table numbers its rows from 1 again).
 */
public abstract class ModelAdapter<T extends Model> {

    private static final String ID = "id";

    private final Class<T> modelClass;
    private final List<Field> columns = new ArrayList<>();

    protected ModelAdapter(Class<T> modelClass) {
        this.modelClass = modelClass;
        // Columns come from reflection over every declared field here; DBFlow instead generates
        // one adapter per model that lists only its annotated columns.
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
    }

    public String getTableName() {
        return modelClass.getSimpleName();
    }

    /**
     * The table name quoted, since names such as "Order" are SQL keywords.
     */
    public String getQuotedTableName() {
        return "\"" + getTableName() + "\"";
    }

    public String getCreationQuery() {
        StringBuilder query = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getQuotedTableName()).append(" (");
        for (int i = 0; i < columns.size(); i++) {
            Field field = columns.get(i);
            if (i > 0) {
                query.append(", ");
            }
            query.append('"').append(field.getName()).append("\" ");
            if (ID.equals(field.getName())) {
                query.append("INTEGER PRIMARY KEY");
            } else {
                query.append(field.getType() == String.class ? "TEXT" : "INTEGER");
            }
        }
        return query.append(')').toString();
    }

    public T newInstance() {
        try {
            return modelClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void loadFromCursor(Cursor cursor, T model) {
        try {
            for (Field field : columns) {
                int index = cursor.getColumnIndexOrThrow(field.getName());
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else {
                    field.set(model, cursor.getLong(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Inserts the model as a new row (the app saves only new models) and stores its new id in it.
     */
    public void save(T model) {
        try {
            SQLiteDatabase db = FlowManager.getDatabaseForTable(modelClass).getWritableDatabase();
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field field : columns) {
                if (ID.equals(field.getName())) {
                    idField = field;
                } else {
                    values.put(field.getName(), (String) field.get(model));
                }
            }
            // A row with no values but its new id still needs one column named in the INSERT.
            long rowId = db.insertOrThrow(getQuotedTableName(), ID, values);
            idField.set(model, rowId);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
