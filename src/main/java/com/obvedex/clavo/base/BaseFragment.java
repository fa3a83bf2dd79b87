/*
 * Gives fragments the same inject call as activities, reaching the graph through the host
 * activity's application.
 */
package com.obvedex.clavo.base;

import android.support.v4.app.Fragment;

import com.obvedex.clavo.CoreApplication;

/**
 * Base of the app's fragments: injects their @Inject fields from the application's object graph
 * (call it once the fragment is attached, e.g. in onCreate).
 */
public class BaseFragment extends Fragment {

    /**
     * getActivity() returns null while the fragment is detached, so a call after detach also
     * throws.
     */
    public void inject(Object object) {
        ((CoreApplication) getActivity().getApplication()).inject(object);
    }

    /**
     * The screen's name, or null.
     */
    public String getViewName() {
        return null;
    }
}
