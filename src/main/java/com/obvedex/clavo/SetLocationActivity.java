/*
 * Lists the account's stores by name from the database, skipping ids that have no stored merchant
 * data. A tap starts SyncService for that store and listens for the end of a sync, and only the
 * tapped store's event is handled. If the store's order types were stored, its id and name go into
 * preferences and the screen closes. If not, the network error is shown and the preferences stay
 * as they were.
 */
package com.obvedex.clavo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.event.SendItemSyncEvent;
import com.obvedex.clavo.model.MerchantModel;
import com.obvedex.clavo.service.SyncService;
import com.obvedex.clavo.util.Bus;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.Utils;

import java.util.ArrayList;

/**
 * The account's stores to choose from. The choice becomes the current store once its order types
 * are stored, since the home screen reads them when it resumes; then the screen closes. A sync
 * that could not store them shows the network error and leaves the current store.
 */
public class SetLocationActivity extends ContainerActivity {

    /**
     * The store last tapped; it is set before the bus registration, so the event handler always
     * finds it set.
     */
    private MerchantModel chosen;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_location;
    }

    @Override
    protected int getTitleId() {
        return R.string.choose_store;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // stores and names are filled together, so one list position indexes both.
        final ArrayList<MerchantModel> stores = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (String merchantId : DB.helper.fetchAccountResponce().getJsonData().getMerchantIds()) {
            MerchantModel merchant = DB.helper.fetchMerchantDataById(merchantId);
            if (merchant != null) {
                stores.add(merchant);
                names.add(merchant.getStoreName());
            }
        }
        ListView storeList = (ListView) findViewById(R.id.storeList);
        storeList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        storeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A second tap before the first sync ends replaces the choice, and the id check
                // then ignores the earlier store's event.
                chosen = stores.get(position);
                Bus.register(SetLocationActivity.this);
                Intent sync = new Intent(SetLocationActivity.this, SyncService.class);
                sync.putExtra("MerchantId", chosen.getId());
                startService(sync);
            }
        });
    }

    public void onEventMainThread(SendItemSyncEvent event) {
        // Another screen's sync of another store may end first.
        if (!chosen.getId().equals(event.getMerchantId())) {
            return;
        }
        // The bus is released before the checks, so after a failed sync the user must tap again to
        // retry.
        Bus.unregister(this);
        // Stored order types show that the sync succeeded for this store.
        if (DB.helper.fetchOrderTypeData(chosen.getId()) == null) {
            Utils.showRequestError(this, getString(R.string.no_data_connection), null, null);
            return;
        }
        SharedPreference sharedPreference = new SharedPreference(this);
        sharedPreference.putMerchantId(chosen.getId());
        sharedPreference.putMerchantName(chosen.getStoreName());
        // With no fragment on the back stack, onBackPressed finishes the screen.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Covers a screen that is closed while a sync is still running.
        Bus.unregister(this);
        super.onDestroy();
    }
}
