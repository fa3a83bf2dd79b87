/*
 * Gives every activity one inject call that hands an object to the application's graph. Subclasses
 * fill their @Inject fields by calling inject(this).
 */
package com.obvedex.clavo.base;

import android.support.v7.app.AppCompatActivity;

import com.obvedex.clavo.CoreApplication;

/**
 * Base of the app's activities: injects their @Inject fields from the application's object graph.
 */
public class BaseActivity extends AppCompatActivity {

    public void inject(Object object) {
        ((CoreApplication) getApplication()).inject(object);
    }
}
