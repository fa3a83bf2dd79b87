/*
 * Base for static pages: it adds no fragment, and once the container has set up the toolbar it
 * puts the page's text resource into the pageText view of its own layout.
 */
package com.obvedex.clavo;

import android.os.Bundle;
import android.widget.TextView;

/**
 * A plain page of text from resources, opened from the about screen.
 */
public abstract class TextPageActivity extends ContainerActivity {

    protected abstract int getTextId();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.pageText)).setText(getTextId());
    }
}
