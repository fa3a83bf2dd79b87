// Stand-in for DBFlow 2 (no registry serves it): only the members this app calls.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.LinkedHashSet;

/**
 * Entry point: {@link #init(Context)} loads the app's generated holder and opens every database
 * it registers.
 */
public final class FlowManager {

    private static final String HOLDER_CLASS = "com.raizlabs.android.dbflow.config.Database$Holder";

    private static DatabaseHolder holder;

    private FlowManager() {
    }

    /**
     * Each call starts afresh with a new holder and newly opened databases.
     */
    public static synchronized void init(Context context) {
        DatabaseHolder newHolder;
        try {
            newHolder = (DatabaseHolder) Class.forName(HOLDER_CLASS).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load " + HOLDER_CLASS, e);
        }
        for (BaseDatabaseDefinition definition : new LinkedHashSet<>(newHolder.databaseForTable.values())) {
            definition.open(context);
        }
        holder = newHolder;
    }

    /**
     * An unregistered table gives null here, and then a NullPointerException in getModelAdapter,
     * where DBFlow throws InvalidDBConfiguration.
     */
    public static synchronized BaseDatabaseDefinition getDatabaseForTable(Class<? extends Model> table) {
        return holder.databaseForTable.get(table);
    }

    public static ModelAdapter getModelAdapter(Class<? extends Model> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
