/*
 * Supplies the objects every controller is built from: the application Context and one started
 * Volley RequestQueue. Both providers are @Singleton, so the graph calls each one once. The result
 * is shared by all injected activities, fragments and controllers.
 */
package com.obvedex.clavo.base;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The application's bindings: its Context and one Volley RequestQueue. Controllers are built
 * from their @Inject constructors.
 *
 * Annotation processing is off, so Dagger reads this module through the hand-written
 * AppModule$$ModuleAdapter beside it. The classes that call inject(this) are listed there, by
 * name, in INJECTS: add every new one.
 */
@Module(library = true, complete = false)
public class AppModule {

    private final Context context;

    public AppModule(Context context) {
        // The application context outlives any single activity, so this singleton never keeps a
        // finished activity reachable.
        this.context = context.getApplicationContext();
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return context;
    }

    /**
     * The queue that Volley.newRequestQueue(context) builds on current Android (disk cache,
     * HttpURLConnection stack), put together here because newRequestQueue also links Volley's
     * Apache HttpClient stack. Under Robolectric, android-all has no org.apache.http classes:
     * HurlStack's base class still needs httpcore on the test class path.
     */
    @Provides
    @Singleton
    public RequestQueue provideRequestQueue() {
        // Responses are cached on disk in a "volley" folder under the app's cache directory.
        RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        // start() launches Volley's cache and network dispatcher threads. Without it, queued
        // requests would sit in the queue and never be sent.
        requestQueue.start();
        return requestQueue;
    }
}
