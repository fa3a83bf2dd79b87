// Stand-in for DBFlow 2 (no registry serves it): only the members this app calls.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Base class of the app's tables: saving goes through the adapter registered for the class.
 */
public abstract class BaseModel implements Model {

    /**
     * Always inserts here, unlike DBFlow's insert-or-update.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void save() {
        ((ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass())).save(this);
    }
}
