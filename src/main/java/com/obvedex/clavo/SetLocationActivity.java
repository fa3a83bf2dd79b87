package com.obvedex.clavo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvedex.clavo.base.BaseActivity;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.event.SendItemSyncEvent;
import com.obvedex.clavo.model.MerchantModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.service.SyncService;
import com.obvedex.clavo.util.Bus;
import com.obvedex.clavo.util.SharedPreference;

import java.util.ArrayList;

/**
 * The account's stores to choose from. The choice becomes the current store; the screen closes
 * once that store is synced, since the home screen reads its order types when it resumes.
 */
public class SetLocationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_location);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.choose_store);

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
                SharedPreference sharedPreference = new SharedPreference(SetLocationActivity.this);
                sharedPreference.putMerchantId(stores.get(position).getId());
                sharedPreference.putMerchantName(stores.get(position).getStoreName());
                Bus.register(SetLocationActivity.this);
                Intent sync = new Intent(SetLocationActivity.this, SyncService.class);
                sync.putExtra("MerchantId", stores.get(position).getId());
                startService(sync);
            }
        });
    }

    public void onEventMainThread(SendItemSyncEvent event) {
        Bus.unregister(this);
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        Bus.unregister(this);
        super.onDestroy();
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
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
