/*
 * Runs at launch without a toolbar: it stores a push token once, sets launch preferences, then
 * starts SyncService for the saved store and waits for its event. The handler offers a retry when
 * no account was stored, and picks the first store and syncs again when none is saved. Otherwise
 * it applies the account theme and opens the home screen or the phone registration form. The bus
 * stays registered until that routing, so each resync's event comes back to the same handler.
 */
package com.obvedex.clavo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.push.PushToken;
import com.obvedex.clavo.base.BaseActivity;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.database.Token;
import com.obvedex.clavo.event.SendItemSyncEvent;
import com.obvedex.clavo.fragments.PhoneRegistrationFragment;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.service.SyncService;
import com.obvedex.clavo.util.Bus;
import com.obvedex.clavo.util.SharedPreference;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The start: syncs the account and the current store into the database, choosing the account's
 * first store when none is chosen yet, then opens the home screen for a stored user or the phone
 * registration form.
 */
public class SplashActivity extends BaseActivity {
    private SharedPreference sharedPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container layout is reused for its R.id.flContent frame, where the registration form
        // goes.
        setContentView(R.layout.activity_container);
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        sharedPreference = new SharedPreference(this);
        // A token is saved only when no token row exists yet, so later launches keep the first
        // one.
        if (DB.helper.fetchToken() == null) {
            Token token = new Token();
            token.setToken(PushToken.getToken(this));
            token.save();
        }
        // Sets the rating prompt to "yes" only when nothing is stored yet, so a saved value is
        // kept.
        if (sharedPreference.getRateOpeningStatus().isEmpty()) {
            sharedPreference.putRateOpeningStatus("yes");
        }
        sharedPreference.putLaunchCount(sharedPreference.getLaunchCount() + "1");
        // Registered before the sync starts, so its event cannot be missed.
        Bus.register(this);
        launchSyncService();
    }

    @Override
    protected void onDestroy() {
        Bus.unregister(this);
        super.onDestroy();
    }

    private void launchSyncService() {
        Intent i = new Intent(this, SyncService.class);
        // On a first launch this id is empty; the handler then picks a store and calls this method
        // again.
        i.putExtra("MerchantId", sharedPreference.getMerchantId());
        startService(i);
    }

    public void onEventMainThread(SendItemSyncEvent event) {
        // With no account stored the server could not be reached: the retry syncs again.
        if (DB.helper.fetchAccountResponce() == null) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getString(R.string.network_error))
                    .setConfirmText(getString(R.string.retrys))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            launchSyncService();
                        }
                    })
                    .show();
            return;
        }
        // First run: the account's first store becomes current, and a second sync fetches its data
        // and sends its own event back here.
        if (sharedPreference.getMerchantId().isEmpty()) {
            sharedPreference.putMerchantId(DB.helper.fetchAccountResponce().getJsonData().getMerchantIds().get(0));
            launchSyncService();
            return;
        }
        // No further sync starts after this point, so the bus is released.
        Bus.unregister(this);
        ThemeModel.getInstance().setTheme(DB.helper.fetchAccountResponce().getJsonData().getTheme());
        if (sharedPreference.getMerchantName().isEmpty()) {
            // When preferences lack the store name, it is filled from the stored merchant data.
            sharedPreference.putMerchantName(DB.helper.fetchMerchantDataById(sharedPreference.getMerchantId()).getStoreName());
        }
        // A saved user id means registration is already done.
        if (!sharedPreference.getUserId().isEmpty()) {
            startActivity(new Intent(this, HomeScreenActivity.class));
            finish();
        } else if (getSupportFragmentManager().findFragmentById(R.id.flContent) == null) {
            Fragment fragment = Fragment.instantiate(this, PhoneRegistrationFragment.class.getName(), null);
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
        }
    }
}
