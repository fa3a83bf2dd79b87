/*
 * Sets up process-wide state before any screen runs: the context for error texts, the DBFlow
 * database, and the Dagger graph built from AppModule. inject() then uses that graph to fill the
 * @Inject fields of screens.
 */
package com.obvedex.clavo;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.obvedex.clavo.base.AppModule;
import com.obvedex.clavo.util.Utils;
import com.raizlabs.android.dbflow.config.FlowManager;

import dagger.ObjectGraph;

/**
 * The application: opens the database and builds the Dagger object graph that the screens inject
 * themselves from.
 */
public class CoreApplication extends Application {

    private ObjectGraph objectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until a screen sets its own, error texts are read through the application.
        Utils.context = this;
        // The database is initialised here, before screens such as the splash read from it through
        // DB.helper.
        FlowManager.init(this);
        // Built once per process, so every inject() call shares the same graph.
        objectGraph = ObjectGraph.create(new AppModule(this));
    }

    /**
     * Fills the @Inject fields of an object whose class the module lists.
     */
    public void inject(Object object) {
        objectGraph.inject(object);
    }

    /**
     * Told of the payment screen that is showing; nothing reads it back.
     */
    public static void setActivityContext(Fragment fragment) {
    }
}
