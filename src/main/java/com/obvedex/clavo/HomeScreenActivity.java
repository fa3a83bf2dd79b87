/*
 * Hosts the main screen: a navigation drawer, plus a two-page ViewPager holding the home and
 * category fragments that shares space with a frame for other drawer destinations, with only one
 * of the two visible at a time. Choosing home in the drawer clears the fragment back stack and
 * shows the pager again; other destinations replace the frame's content, add a back-stack entry
 * and hide the pager. Back returns the pager to its first page or pops a single frame entry before
 * it closes the activity. Toolbar, status bar and drawer colours come from the stored account
 * theme, and each settled swipe starts a sync service for the stored merchant.
 */
package com.obvedex.clavo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvedex.clavo.adapter.ViewPagerAdapter;
import com.obvedex.clavo.base.BaseActivity;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.fragments.AboutFragment;
import com.obvedex.clavo.fragments.CategoryFragment;
import com.obvedex.clavo.fragments.HomeScreenFragment;
import com.obvedex.clavo.fragments.NotificationsFragment;
import com.obvedex.clavo.fragments.OrderListFragment;
import com.obvedex.clavo.fragments.UserProfileFragment;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.service.SyncService;
import com.obvedex.clavo.util.BadgeUtil;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.Utils;

import java.util.ArrayList;

public class HomeScreenActivity extends BaseActivity {
    private DrawerLayout mDrawer;
    private Toolbar toolbar;
    private NavigationView nvDrawer;
    Context mContext;
    @Bind(R.id.userName)
    TextView username;
    @Bind(R.id.nuserMobileNo)
    TextView nuserMobileNo;
    @Bind(R.id.drawerHeader)
    RelativeLayout drawerHeader;
    @Bind(R.id.textViewVersion)
    TextView textViewVersion;
    ViewPagerAdapter viewPagerAdapter;

    @Bind(R.id.pager)
    ViewPager viewPager;
    @Bind(R.id.flContent)
    FrameLayout flContent;
    private TextView toolbarTitle;
    private SharedPreference sharedPreference;
    /**
     * Set once the options menu is created; until then it is null.
     */
    private Menu menu;
    /**
     * The two pager pages, created once in onCreate and reused whenever selectDrawerItem rebuilds
     * the pager adapter.
     */
    private ArrayList<Fragment> fragmentArrayList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homescreen);
        mContext = this;
        // Binding right after setContentView makes the bound fields available before the header
        // texts are set below.
        ButterKnife.bind(this);

        // Shared static context; here it is the application context rather than the activity.
        Utils.context = getApplicationContext();
        sharedPreference = new SharedPreference(this);
        // The theme must be loaded into the singleton before any colour below is read.
        ThemeModel themeModel = DB.helper.fetchAccountResponce().getJsonData().getTheme();
        ThemeModel.getInstance().setTheme(themeModel);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        setSupportActionBar(toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(sharedPreference.getMerchantName());

        // On API 21 and later, the window uses a menu-list transition when a shared element leaves
        // and a 500 ms slide when it returns.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.transition_menu_list);
            getWindow().setSharedElementExitTransition(transition);

            Slide slide = new Slide();
            slide.setDuration(500);
            getWindow().setSharedElementReenterTransition(slide);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        }
        username.setText(sharedPreference.getUserName());
        // The stored user id is shown as the mobile number, formatted by Utils.
        nuserMobileNo.setText(Utils.formatMobileNumber(sharedPreference.getUserId()));

        textViewVersion = (TextView) findViewById(R.id.textViewVersion);
        textViewVersion.setTextColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
        textViewVersion.setText(getString(R.string.version)+" 2.2.0");
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        nvDrawer = (NavigationView) findViewById(R.id.nvView);
        drawerHeader.setBackgroundColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
        setupDrawerContent(nvDrawer);
        // The first drawer item starts checked, and onBackPressed checks it again on every back
        // press.
        nvDrawer.getMenu().getItem(0).setChecked(true);
        ActionBar ab = getSupportActionBar();
        assert ab != null;
        // The up indicator shows a user icon; pressing it opens the drawer in
        // onOptionsItemSelected rather than navigating up.
        ab.setHomeAsUpIndicator(R.drawable.user);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        // Each page is built by class name with no arguments; the order puts home at page 0 and
        // category at page 1.
        fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(HomeScreenFragment.instantiate(this, HomeScreenFragment.class.getName(), null));
        fragmentArrayList.add(CategoryFragment.instantiate(this, CategoryFragment.class.getName(), null));


        // The pager gets its adapter here on a fresh start and when the activity is recreated from
        // saved state; the adapter then finds the restored pages.
        flContent = (FrameLayout) findViewById(R.id.flContent);
        viewPager = (ViewPager) findViewById(R.id.pager);

        // The pager starts visible and the frame hidden; every branch that switches content flips
        // these two together.
        flContent.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        viewPagerAdapter = new ViewPagerAdapter(this, getSupportFragmentManager(), fragmentArrayList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A sync starts every time a swipe settles, even if the page did not change.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    launchSyncService();
                }
            }
        });

    }

    public ViewPager getPager() {
        return viewPager;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The menu is kept so onResume can refresh its badge count later.
        this.menu = menu;
        BadgeUtil.setBadgeCounter(menu, this);
        return true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the badge count and the merchant name each time the screen comes back to the
        // foreground.
        BadgeUtil.setBadgeCounter(menu, this);
        toolbarTitle.setText(sharedPreference.getMerchantName());

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Here the home button opens the drawer from the start edge instead of going up.
                mDrawer.openDrawer(GravityCompat.START);
                success = true;
                break;

            // The cart opens sliding in from the right, the reverse of the animation used when
            // screens close.
            case R.id.item_cart:
                Intent intent = new Intent(this, ShoppingCartActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_right , R.anim.slide_out_to_left);
                success = true;
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back always resets the title to the merchant name and checks the first drawer item
        // before picking one of three cases.
        toolbarTitle.setText(sharedPreference.getMerchantName());
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        nvDrawer.getMenu().getItem(0).setChecked(true);
        // Case order matters: with no back-stack entries and the pager past page 0, back returns
        // to page 0; with exactly one entry, it pops it and shows the pager; otherwise the
        // activity finishes. Example: on the category page with nothing stacked, back goes to the
        // home page, and a second back closes the screen.
        if (viewPager.getCurrentItem() > 0
                && backStackCount == 0) {
            viewPager.setVisibility(View.VISIBLE);
            flContent.setVisibility(View.GONE);
            viewPager.setCurrentItem(0);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            viewPager.setVisibility(View.VISIBLE);
            flContent.setVisibility(View.GONE);
            // Popping with a null name and the inclusive flag clears the whole back stack, not
            // just the top entry.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Every drawer selection goes to selectDrawerItem and returns true, which keeps the item shown
     * as selected.
     */
    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        selectDrawerItem(menuItem);
                        return true;
                    }
                });
    }

    /**
     * Picks a fragment class and a title from the drawer item; the about item leaves the title
     * unchanged, and rate us opens the store page without picking a fragment.
     */
    public void selectDrawerItem(MenuItem menuItem) {
        Fragment fragment = null;
        Class fragmentClass = null;
        switch (menuItem.getItemId()) {
            case R.id.nav_home_fragment:
                fragmentClass = HomeScreenFragment.class;
                toolbarTitle.setText(sharedPreference.getMerchantName());
                break;
            case R.id.nav_profile_fragment:
                fragmentClass = UserProfileFragment.class;
                toolbarTitle.setText(getString(R.string.user_profile));
                break;
            case R.id.nav_orderhistory_fragment:
                fragmentClass = OrderListFragment.class;
                toolbarTitle.setText(getString(R.string.orderhistory));
                break;
            case R.id.nav_notification_fragment:
                fragmentClass = NotificationsFragment.class;
                toolbarTitle.setText(getString(R.string.notifications));
                break;
            case R.id.nav_about_fragment:
                fragmentClass = AboutFragment.class;
                break;
            case R.id.rate_us:
                Utils.openPlayStore(this);
                break;
            default:
                fragmentClass = HomeScreenFragment.class;
                toolbarTitle.setText(sharedPreference.getMerchantName());
                break;
        }
        try {
            // Home is recognised by comparing the class name with HomeScreenFragment.TAG; it
            // clears the back stack and gives the pager a new adapter over the same fragment list
            // instead of adding a fragment.
            if (fragmentClass.getName().equals(HomeScreenFragment.TAG)) {
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                flContent = (FrameLayout) findViewById(R.id.flContent);
                viewPager = (ViewPager) findViewById(R.id.pager);
                flContent.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                viewPagerAdapter = new ViewPagerAdapter(this, getSupportFragmentManager(), fragmentArrayList);
                viewPager.setAdapter(viewPagerAdapter);
                menuItem.setChecked(true);
            } else {
                flContent = (FrameLayout) findViewById(R.id.flContent);
                viewPager = (ViewPager) findViewById(R.id.pager);
                viewPager.setVisibility(View.GONE);
                flContent.setVisibility(View.VISIBLE);
                fragment = Fragment.instantiate(this, fragmentClass.getName(), null);
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Each non-home choice replaces the frame's content and adds a back-stack entry;
                // for example, profile then orders leaves two entries, so back then finishes the
                // activity instead of popping.
                fragmentManager.beginTransaction().replace(R.id.flContent, fragment).addToBackStack(null).commit();
                menuItem.setChecked(true);
            }

        } catch (Exception e) {
            // Any exception while switching is printed and swallowed, so the drawer still closes
            // below.
            e.printStackTrace();
        }
        mDrawer.closeDrawers();
    }

    public TextView getUserLabel() {
        return username;
    }

    /**
     * Starts SyncService with the stored merchant id under the MerchantId extra; each call sends a
     * new start request.
     */
    public void launchSyncService() {
        Intent i = new Intent(this, SyncService.class);
        i.putExtra("MerchantId", sharedPreference.getMerchantId());
        startService(i);
    }


}
