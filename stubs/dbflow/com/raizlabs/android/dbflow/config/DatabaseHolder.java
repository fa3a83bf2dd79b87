// Stand-in for DBFlow 2 (no registry serves it): only the members this app calls.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.Model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps each model class to its database definition. The app's generated holder,
 * {@code com.raizlabs.android.dbflow.config.Database$Holder}, registers its definitions in its
 * constructor.
 */
public abstract class DatabaseHolder {

    final Map<Class<? extends Model>, BaseDatabaseDefinition> databaseForTable = new LinkedHashMap<>();

    public void putDatabaseForTable(Class<? extends Model> table, BaseDatabaseDefinition definition) {
        databaseForTable.put(table, definition);
    }
}
