/*
 * Base for screens that show either one fragment or a layout of their own. onCreate inflates
 * getLayoutId(), colours the toolbar with the theme, puts getTitleId() in its own title view and,
 * on a first start, adds getFragmentClass() to R.id.flContent. The back key and the toolbar's up
 * arrow both go through onBackPressed, which pops fragment steps before it finishes the screen.
 */
package com.obvedex.clavo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.obvedex.clavo.base.BaseActivity;
import com.obvedex.clavo.model.ThemeModel;

/**
 * A screen under the toolbar whose title view the fragments set, hosting one fragment in
 * R.id.flContent, or showing a layout of its own.
 */
public abstract class ContainerActivity extends BaseActivity {

    /** The fragment shown in R.id.flContent; null for a screen with a layout of its own. */
    protected Class<? extends Fragment> getFragmentClass() {
        return null;
    }

    /**
     * Any layout returned here must hold R.id.toolbar and R.id.toolbarTitle, since onCreate looks
     * them up for every subclass.
     */
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    protected abstract int getTitleId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        setSupportActionBar(toolbar);
        // The built-in title is hidden because the title is shown in the toolbarTitle view
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.toolbarTitle)).setText(getTitleId());
        // On recreation the fragment manager restores the earlier fragment itself, so adding
        // another here would stack a duplicate over it.
        if (getFragmentClass() != null && savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getFragmentClass().getName(), null);
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Fragments added to the back stack are popped one at a time; only an empty stack closes
        // the screen, with the reverse slide animation.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
    }
}
