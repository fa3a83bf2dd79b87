/*
 * Shows a merchant's discounts in a list. onCreate sets up the themed toolbar, shows a blocking
 * progress dialog and asks the injected DiscountController to fetch discounts; the controller
 * answers through onDiscountSuccess or onDiscountFailed. Those listeners are registered only
 * between onResume and onPause, together with the error-log controller. A successful response
 * replaces the single stored Discount row, so a later failure can still fill the list from the
 * last saved copy. Before reaching the adapter, offers flagged hideInApp are dropped, and an
 * offerCode passed in the intent moves that offer to the front.
 */
package com.obvedex.clavo;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obvedex.clavo.adapter.DiscountAdapter;
import com.obvedex.clavo.base.BaseActivity;
import com.obvedex.clavo.controller.DiscountController;
import com.obvedex.clavo.controller.ErrorLogPostController;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.database.Discount;
import com.obvedex.clavo.model.DiscountModel;
import com.obvedex.clavo.model.ErrorSuccessModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.response.DiscountResponse;
import com.obvedex.clavo.util.Bus;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.Utils;
import com.raizlabs.android.dbflow.sql.language.Delete;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

public class DiscountsActivity extends BaseActivity implements
        DiscountController.DiscountListener, ErrorLogPostController.ErrorLogListener {

    /**
     * Adapter on the recycler view, rebuilt from the fresh response on success or from the stored
     * copy on failure.
     */
    private RecyclerView.Adapter mAdapter;
    @Inject
    DiscountController discountController;
    /**
     * Last successful response; startDiscountAdapter reads its merchant id from it, so it must be
     * set before that call.
     */
    private DiscountResponse response;
    @Bind(R.id.discountLabel)
    TextView discountLabel;
    @Inject
    ErrorLogPostController errorLogPostController;
    @Bind(R.id.dicountRecyclerView)
    RecyclerView discountRecyclerView;
    /**
     * Working list from the latest response; it is reordered and filtered in place before being
     * handed to the adapter.
     */
    private ArrayList<DiscountModel> discountList;
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private SpotsDialog spotsDialog;
    private SharedPreference sharedPreference;
    private Button closeDiscountActivity;
    private String backActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discounts);
        // Injection must run before the controllers are used below and in onResume, and binding
        // before discountLabel and discountRecyclerView are touched.
        inject(this);
        ButterKnife.bind(this);
        sharedPreference = new SharedPreference(this);
        // When both a stored error cause and the place it occurred are non-empty, the activity
        // finishes instead of staying on the offers.
        if(!sharedPreference.getCause().isEmpty() && !sharedPreference.getErrorOccuredIn().isEmpty()){
            finish();
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Utils.context is shared static state, also set by HomeScreenActivity to the application
        // context; whichever onCreate ran last wins.
        Utils.context = this;
        setSupportActionBar(toolbar);
        toolbarTitle = (TextView)findViewById(R.id.toolbarTitle);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(sharedPreference.getMerchantName());
        // The theme comes from the stored account response and goes into the ThemeModel singleton,
        // which the status bar, label and toolbar colours below read from.
        ThemeModel themeModel = DB.helper.fetchAccountResponce().getJsonData().getTheme();
        ThemeModel.getInstance().setTheme(themeModel);
        ActionBar ab = getSupportActionBar();
        assert ab != null;
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        // An activity extra marks entry from another screen; in that case a close button is also
        // shown, which finishes with the same slide-out animation as back.
        if (getIntent().hasExtra("activity")) {
            backActivity = getIntent().getStringExtra("activity");
        }

        if(getIntent().hasExtra("activity")) {
            closeDiscountActivity = (Button) findViewById(R.id.closeOfferActivity);
            closeDiscountActivity.setVisibility(View.VISIBLE);
            closeDiscountActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                }
            });
        }

        // Status bar colouring needs API 21 (Lollipop) or later; older versions keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        }

        discountLabel.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());

        // The dialog cannot be cancelled by the user, so it stays up until one of the discount
        // callbacks dismisses it.
        spotsDialog = new SpotsDialog(this,
                getResources().getString(R.string.spots_downloading_offers), R.style.spots_dialog_style);
        spotsDialog.setCancelable(false);

        discountRecyclerView.setHasFixedSize(true);
        discountRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        toolbar.setBackgroundColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        spotsDialog.show();

        // A merchantId extra overrides the stored merchant; the stored user id is sent either way.
        if(getIntent().hasExtra("merchantId")){
            discountController.fetchDiscounts(getIntent().getStringExtra("merchantId"),
                    sharedPreference.getUserId());
        }else{
            discountController.fetchDiscounts(sharedPreference.getMerchantId(),
                    sharedPreference.getUserId());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus and listener registration are paired here and undone in onPause, so this activity is
        // a listener only while in the foreground.
        Bus.register(discountController);
        discountController.registerListener(this);
        Bus.register(errorLogPostController);
        errorLogPostController.registerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Bus.unregister(discountController);
        discountController.unregisterListener();
        Bus.unregister(errorLogPostController);
        errorLogPostController.unregisterListener();
    }

    @Override
    public void onDiscountSuccess(DiscountResponse response) {
        this.response = response;

        discountList = response.getDiscountList();
        // The Discount table is emptied and the whole response saved as one JSON row, then read
        // back through DB.helper to decide whether there is anything to show.
        Delete.table(Discount.class);
        Discount discountDB = new Discount();
        discountDB.setDiscountObject(DB.gson.toJson(response));
        discountDB.save();

        DiscountResponse res = DB.helper.getDiscount();
        ArrayList<DiscountModel> discountDBList = res.getDiscountList();
        // An empty stored list shows the no-discount message and sets no adapter.
        if(discountDBList.isEmpty()){
            discountLabel.setText(getResources().getString(R.string.DiscountMessage));
            spotsDialog.dismiss();
        }else {
            DiscountModel discountModel = null;
            // Each offer matching offerCode is pulled out and the last match appended, then the
            // list is reversed so it comes first. Example: codes A,B,C with offerCode B gives A,C,
            // then A,C,B, reversed to B,C,A; the other offers end up in reverse order, and without
            // a match the list is still reversed.
            if(getIntent().hasExtra("offerCode")) {
                for (int i = 0; i < discountList.size(); i++) {
                    if (discountList.get(i).getCode().equals(getIntent().getStringExtra("offerCode"))) {
                        discountModel = discountList.get(i);
                        discountList.remove(i);
                    }
                }
                //finally store the discount model to list zeroth item
                if (discountModel != null) {
                    discountList.add(discountModel);
                }
                Collections.reverse(discountList);

            }

            startDiscountAdapter();
            spotsDialog.dismiss();
        }
    }

    @Override
    public void onDiscountFailed(String errorMessage) {
        spotsDialog.dismiss();
        // Only an exact match with the no-data-connection string gets a network alert; any other
        // message goes to the error-log controller as JSON with this screen's description.
        if(errorMessage.equals(getString(R.string.no_data_connection))){
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getResources().getString(R.string.network_error))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .show();
        }else {
            errorLogPostController.errorLogPlace(Utils.parseToJson(errorMessage),
                    "Error occurred in DiscountActivity while fetching discount",
                    getString(R.string.level),
                    sharedPreference.getMerchantId(),
                    getString(R.string.app_id),
                    getString(R.string.app_name));
        }

        // Whatever the error, the last stored response is shown if it has entries; the adapter's
        // merchant id is taken from its first offer.
        DiscountResponse res = DB.helper.getDiscount();
        ArrayList<DiscountModel> discountDBList = res.getDiscountList();
        if(discountDBList.isEmpty()){
            discountLabel.setText(getResources().getString(R.string.DiscountMessage));
        }else {
            String merchantId = discountDBList.get(0).getMerchantId();
            mAdapter = new DiscountAdapter(this, this,filterOfferObjectWithHideInApp(discountDBList), merchantId);
            discountRecyclerView.setAdapter(mAdapter);
        }

        spotsDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back, so both use the slide-out animation; other items fall
        // through to the superclass.
        boolean success = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                success = true;
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the reverse slide replaces the default exit animation.
        overridePendingTransition(R.anim.slide_in_from_left ,R.anim.slide_out_to_right);
    }

    /**
     * Requires response and discountList set by onDiscountSuccess and a non-empty response list,
     * since the merchant id is read from its first entry.
     */
    public void startDiscountAdapter(){
        String merchantId = response.getDiscountList().get(0).getMerchantId();
        mAdapter = new DiscountAdapter(this,this, filterOfferObjectWithHideInApp(discountList), merchantId);
        discountRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Error-log results need no handling on this screen.
     */
    @Override
    public void onErrorLogSuccess(ErrorSuccessModel errorSuccessModel) {

    }

    @Override
    public void onErrorLogFailed(String errorMessage) {

    }

    /**
     * Removes in place every offer whose hideInApp is the exact string "true" and returns the same
     * list. Stepping i back after a removal makes the next pass check the element that slid into
     * the gap; for example, with [x(hidden), y], x is removed at i=0, i drops to -1, and the next
     * pass checks y at 0.
     */
    public ArrayList<DiscountModel> filterOfferObjectWithHideInApp(ArrayList<DiscountModel> discountList) {

        for (int i = 0; i < discountList.size(); i++) {
            DiscountModel discountModel = discountList.get(i);
            if (discountModel.getHideInApp().equals("true")) {
                discountList.remove(i);
                i--;
            }
        }
        return discountList;

    }

}
