/*
 * Lets the user create a saved address or edit an existing one, with Google Places suggestions
 * filling the street, city, state and zip fields. onCreate themes the screen and fills the fields
 * from Utils.addressInfoModel when Utils.editFlag is set. It also wires the autocomplete adapter,
 * the GoogleApiClient and the save button; the client connects in onStart and disconnects in
 * onStop, and the controllers are attached only between onResume and onPause. Saving validates
 * every field and then asks AddressController to add or update. The answer comes back through
 * onAddAddressSuccess, which merges the result into the locally stored customer profile and
 * leaves, or through onAddAddressFailed, which shows an error dialog. Utils.editFlag,
 * Utils.addressInfoModel and Utils.addressFlagNumber are static state shared through Utils.
 */
package com.obvedex.clavo;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.obvedex.clavo.adapter.PlaceArrayAdapter;
import com.obvedex.clavo.base.BaseActivity;
import com.obvedex.clavo.controller.AddressController;
import com.obvedex.clavo.controller.ErrorLogPostController;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.model.AddressInfoModel;
import com.obvedex.clavo.model.AddressModel;
import com.obvedex.clavo.model.CustomerModel;
import com.obvedex.clavo.model.ErrorSuccessModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.response.AddressResponse;
import com.obvedex.clavo.util.Bus;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.ToastUtil;
import com.obvedex.clavo.util.UserInputUtils;
import com.obvedex.clavo.util.Utils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Implements the address controller's result callbacks, the Places client's connection callbacks
 * and the error-log callbacks, so one instance receives every asynchronous result this screen
 * uses.
 */
public class NewAddressActivity extends BaseActivity implements AddressController.AddressInfoListener
        , GoogleApiClient.OnConnectionFailedListener
        , GoogleApiClient.ConnectionCallbacks
        , ErrorLogPostController.ErrorLogListener {

    private static final String LOG_TAG = "Google";
    private GoogleApiClient mGoogleApiClient;
    /**
     * Bounds passed to PlaceArrayAdapter in onCreate; LatLngBounds takes the south-west corner
     * first and the north-east corner second.
     */
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));
    private AutoCompleteTextView mAutocompleteTextView;
    private PlaceArrayAdapter mPlaceArrayAdapter;
    @Bind(R.id.phone)
    TextInputLayout address_screen_phone;
    @Bind(R.id.buttonLocationAdd_ripple)
    RippleView buttonLocationAddRipple;
    @Bind(R.id.buttonLocationAdd)
    Button buttonLocationAdd;
    @Bind(R.id.address)
    TextInputLayout textField_address;
    @Bind(R.id.address_screen_name)
    TextInputLayout textField_address_screen_name;
    @Bind(R.id.city)
    TextInputLayout textField_city;
    @Bind(R.id.state)
    TextInputLayout textField_state;
    @Bind(R.id.zipcode)
    TextInputLayout textField_zipcode;
    @Bind(R.id.switch_default_address)
    SwitchCompat switch_default_address;
    @Bind(R.id.labelAddEditAddress)
    TextView labelAddEditAddress;

    private SharedPreference sharedPreference;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private String customerId;
    private String merchantId;
    private String accountNumber;
    private String fullname;
    private String email;
    /**
     * addAddress sets this to the added or updated string before sending the request, and
     * onAddAddressSuccess reads it to tell an add from an edit.
     */
    private String message = "";
    private ArrayList<AddressInfoModel> addressInfoModels = null;
    /**
     * Progress dialog. addAddress replaces it with a new dialog carrying a saving text, and the
     * address result callbacks and onConnectionFailed dismiss whichever one is current.
     */
    private SpotsDialog spotsDialog;
    @Inject
    AddressController addressController;

    @Inject
    ErrorLogPostController errorLogPostController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and the findViewById calls below, because
        // they all look up views in it.
        setContentView(R.layout.activity_new_address);
        sharedPreference = new SharedPreference(this);

        // On Lollipop and later the screen fades in and shared elements animate their bounds over
        // 200 ms. The toolbar and the status and navigation bar backgrounds are excluded, so they
        // do not take part in these transitions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.transition.Fade fadeTransition = new android.transition.Fade();
            fadeTransition.setDuration(200);
            fadeTransition.excludeTarget(R.id.toolbar, true);
            fadeTransition.excludeTarget(android.R.id.statusBarBackground, true);
            fadeTransition.excludeTarget(android.R.id.navigationBarBackground, true);
            getWindow().setEnterTransition(fadeTransition);
            android.transition.ChangeBounds changeBoundsTransition = new android.transition.ChangeBounds();
            changeBoundsTransition.setDuration(200);
            changeBoundsTransition.excludeTarget(R.id.toolbar, true);
            changeBoundsTransition.excludeTarget(android.R.id.statusBarBackground, true);
            changeBoundsTransition.excludeTarget(android.R.id.navigationBarBackground, true);
            getWindow().setSharedElementEnterTransition(changeBoundsTransition);
        }
        // Account identifiers are read once here; addAddress reuses them for every request.
        merchantId = sharedPreference.getMerchantId();
        customerId = sharedPreference.getUserId();
        accountNumber = sharedPreference.getaccountId();
        fullname = sharedPreference.getUserName();

        // email stays null unless a non-empty address is stored, and that value is what
        // updateAddress receives.
        if (!sharedPreference.getCustomerEmailId().equalsIgnoreCase("")) {
            email = sharedPreference.getCustomerEmailId();
        }

        inject(this);
        ButterKnife.bind(this);
        // The stored account theme is copied into the ThemeModel singleton before any colour below
        // is read from it.
        ThemeModel themeModel = DB.helper.fetchAccountResponce().getJsonData().getTheme();
        ThemeModel.getInstance().setTheme(themeModel);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        setSupportActionBar(toolbar);

        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        }
        ActionBar ab = getSupportActionBar();
        assert ab != null;
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setHomeButtonEnabled(true);

        // Tapping anywhere on the toolbar acts like the back key.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        buttonLocationAdd.setBackgroundColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());


        // Add-mode label; the edit branch below overwrites it along with the button and toolbar
        // texts.
        labelAddEditAddress.setText(getString(R.string.add_new_address));
        labelAddEditAddress.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        UserInputUtils.setupUI(findViewById(R.id.view), this);

        // Edit mode fills the fields from the shared model. Setting the button text to
        // update_address is what makes addAddress send an update. The flag is cleared when the
        // screen is left, so a recreated screen stays in edit mode and the next launch starts in
        // add mode unless it is set again.
        if (Utils.editFlag) {
            textField_address_screen_name.getEditText().setText(Utils.addressInfoModel.getAddressType());
            textField_address.getEditText().setText(Utils.addressInfoModel.getAddress().getAddress1());
            textField_city.getEditText().setText(Utils.addressInfoModel.getAddress().getCity());
            textField_state.getEditText().setText(Utils.addressInfoModel.getAddress().getState());
            textField_zipcode.getEditText().setText(Utils.addressInfoModel.getAddress().getZip());
            address_screen_phone.getEditText().setText(Utils.addressInfoModel.getAddress().getPhoneNumber());
            buttonLocationAdd.setText(getString(R.string.update_address));
            labelAddEditAddress.setText(getString(R.string.update_address));
            toolbarTitle.setText(getString(R.string.update_address));

            // getIsDefault holds text, and onAddAddressSuccess writes it as "true" or "false".
            // Only an exact "true" checks the switch; any other value leaves the switch as the
            // layout set it.
            if (Utils.addressInfoModel.getIsDefault().equals("true"))
                switch_default_address.setChecked(true);
        }
        // Retrieve the AutoCompleteTextView that will display Place suggestions.
        mAutocompleteTextView = (AutoCompleteTextView)
                findViewById(R.id.textField_address);
        mAutocompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        // The client uses only the Places geo-data API, and this activity receives its connection
        // callbacks. It is built here but connected in onStart.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // Suggestions start after three typed characters, and choosing one runs
        // mAutocompleteClickListener.
        mAutocompleteTextView.setThreshold(3);
        mAutocompleteTextView.setOnItemClickListener(mAutocompleteClickListener);
        // The adapter is created without a client (null) and receives one only in onConnected.
        mPlaceArrayAdapter = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1,
                BOUNDS_MOUNTAIN_VIEW, null);
        mAutocompleteTextView.setAdapter(mPlaceArrayAdapter);

        buttonLocationAddRipple.setRippleDuration(50);
        buttonLocationAddRipple.setCentered(false);
        buttonLocationAddRipple.setRippleType(RippleView.RippleType.RECTANGLE);
        // Saving runs when the ripple animation completes rather than on the raw click, so a tap
        // first shows the 50 ms rectangular ripple.
        buttonLocationAddRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                addAddress();
            }
        });


        // Created here so spotsDialog already exists when onConnectionFailed dismisses it before
        // any save has started. setCancelable(false) keeps back presses from closing it.
        spotsDialog = new SpotsDialog(this, getResources().getString(R.string.spots_loading), R.style.spots_dialog_style);
        spotsDialog.setCancelable(false);
    }

    /**
     * Runs on every change to the street text, including text set by the place callback. Emptying
     * the street clears city, state and zip, so values filled from an earlier place are removed
     * with it.
     */
    @OnTextChanged(R.id.textField_address)
    public void textFiledAddressChanged() {
        if (textField_address.getEditText().getText().toString().equals("")) {

            textField_state.getEditText().setText("");
            textField_city.getEditText().setText("");
            textField_zipcode.getEditText().setText("");

        }

    }

    /**
     * The toolbar's up arrow (android.R.id.home) goes back like the back key; every other item
     * falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean onOptionsItemSelected = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                onOptionsItemSelected = true;
                break;
            default:
                onOptionsItemSelected = super.onOptionsItemSelected(item);
        }
        return onOptionsItemSelected;
    }

    /**
     * Copies the saved address into the customer profile kept in the local database, then shows a
     * toast and leaves the screen.
     */
    @Override
    public void onAddAddressSuccess(AddressResponse response) {

        spotsDialog.dismiss();
        CustomerModel customerModel = DB.helper.fetchUserProfileData();
        AddressModel addressModel;
        AddressInfoModel addressInfoModel = null;

        // Any message other than the added text is treated as an edit. The stored entry whose id
        // matches Utils.addressInfoModel is reused with its AddressModel, so fields not set below
        // keep their stored values.
        if (!message.equals(getString(R.string.added))) {


            for (int i = 0; i < customerModel.getAddress().size(); i++) {

                if (TextUtils.equals(Utils.addressInfoModel.getId(), customerModel.getAddress().get(i).getId())) {

                    addressInfoModel = customerModel.getAddress().get(i);
                    break;
                }
            }

            addressModel = addressInfoModel.getAddress();

        } else {
            // A new address starts from empty models.
            addressModel = new AddressModel();
            addressInfoModel = new AddressInfoModel();

        }

        addressModel.setAddressType(textField_address_screen_name.getEditText().getText().toString());
        addressModel.setCity(textField_city.getEditText().getText().toString());
        addressModel.setZip(textField_zipcode.getEditText().getText().toString());
        addressModel.setState(textField_state.getEditText().getText().toString());
        addressModel.setPhoneNumber(address_screen_phone.getEditText().getText().toString());
        addressModel.setAddress1(textField_address.getEditText().getText().toString());
        // The country is always stored as US.
        addressModel.setCountry("US");


        addressInfoModel.setAddress(addressModel);
        addressInfoModel.setAddressType(textField_address_screen_name.getEditText().getText().toString());
        addressInfoModel.setAccountnumber(sharedPreference.getaccountId());
        addressInfoModel.setIsDefault(switch_default_address.isChecked() + "");
        // The entry takes the id from the server response.
        addressInfoModel.setId(response.getMongo_Addr_id());

        // When message is "Updated", the id of the address opened for editing replaces the
        // response id.
        if (message.equals("Updated"))
            addressInfoModel.setId(Utils.addressInfoModel.getId());

        // The list is read again from the same profile, so in edit mode it still holds the entry
        // found above.
        ArrayList<AddressInfoModel> addressList = customerModel.getAddress();
        // A profile stored without an address list starts one here.
        if (addressList == null)
            addressList = new ArrayList<>();


        // In edit mode the entry was taken from this list, so it is removed and appended again,
        // which moves the edited address to the end. A new entry is simply appended.
        if (addressList.contains(addressInfoModel))
            addressList.remove(addressInfoModel);


        addressList.add(addressInfoModel);

        // With the switch on, this entry becomes the only default: each entry is reset to "false"
        // and the one with a matching id is set to "true". Example: with ids A, B and C and A as
        // default, saving C with the switch on leaves only C as "true". With the switch off, the
        // other entries keep their flags.
        if (switch_default_address.isChecked()) {
            for (int i = 0; i < addressList.size(); i++) {

                addressList.get(i).setIsDefault("false");

                if (addressList.get(i).getId().equals(addressInfoModel.getId())) {
                    addressList.get(i).setIsDefault("true");
                }
            }
        }
        Utils.editFlag = false;
        customerModel.setAddress(addressList);

        // The whole profile, including the rebuilt address list, is written back as JSON in one
        // call.
        DB.helper.updateUserProfile("1", DB.gson.toJson(customerModel));
        spotsDialog.dismiss();
        // The toast uses the same "Updated" test as the id choice above.
        if (!message.equals("Updated")) {
            ToastUtil.clavoToast(this, getString(R.string.address_added));
        } else {
            ToastUtil.clavoToast(this, getString(R.string.address_updated));
        }

         /* reinitialize the initial flagNumber after a successful save */
        Utils.addressFlagNumber = -1;
        // Clearing the shared model before leaving keeps a later launch from picking up this
        // address.
        Utils.addressInfoModel = null;
        onBackPressed();

    }

    @Override
    public void onAddAddressFailed(String error) {
        spotsDialog.dismiss();
        // A failure equal to the no-data-connection string shows a network dialog. Any other error
        // shows a generic dialog and is also posted to the error log.
        if (error.equals(getString(R.string.no_data_connection))) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getString(R.string.network_error))
                    .setCustomImage(R.drawable.orderfailed)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).show();

        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getString(R.string.could_not_add_address))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).show();

            // The error text goes through Utils.parseToJson and is sent with the merchant id and
            // the app's level, id and name resources.
            errorLogPostController.errorLogPlace(Utils.parseToJson(error),
                    "Error occurred in NewAddressActivity while Adding/Updating address",
                    getString(R.string.level),
                    sharedPreference.getMerchantId(),
                    getString(R.string.app_id),
                    getString(R.string.app_name));

        }
    }

    /**
     * Results of posting the error log are ignored; nothing on this screen waits for them.
     */
    @Override
    public void onErrorLogSuccess(ErrorSuccessModel response) {

    }

    @Override
    public void onErrorLogFailed(String error) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        // The adapter receives the client only once it is connected and loses it again in
        // onConnectionSuspended.
        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
        Log.i(LOG_TAG, "Google Places API connected.");

    }

    @Override
    public void onBackPressed() {
        Utils.editFlag = false;
        super.onBackPressed();
        // Up to API 20 the window transitions set in onCreate do not exist, so the exit uses a
        // slide animation instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH)
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // The progress dialog is dismissed first, and the connection error code is then both
        // logged and shown in a dialog.
        spotsDialog.dismiss();

        Log.e(LOG_TAG, "Google Places API connection failed with error code: "
                + connectionResult.getErrorCode());
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(getString(R.string.error))
                .setContentText(getString(R.string.googleplacesapieroor)
                        + connectionResult.getErrorCode())
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();


    }

    @Override
    public void onConnectionSuspended(int i) {
        // The adapter stays without a client until onConnected runs again.
        mPlaceArrayAdapter.setGoogleApiClient(null);
        Log.e(LOG_TAG, "Google Places API connection suspended.");
    }

    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Choosing a suggestion starts an asynchronous lookup of the place by its id, and the
            // result arrives in mUpdatePlaceDetailsCallback.
            final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            Log.i(LOG_TAG, "Selected: " + item.description);
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
            Log.i(LOG_TAG, "Fetching details for ID: " + item.placeId);
        }
    };
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            // On failure the status is only logged, and the fields keep what the user typed.
            if (!places.getStatus().isSuccess()) {
                Log.e(LOG_TAG, "Place query did not complete. Error: " +
                        places.getStatus().toString());

            } else {
                // Only the first place is used. Its address is converted to plain text and split
                // at commas, and the number of parts decides which part is the street, the city,
                // and the state with zip. Splitting the state part at whitespace yields an empty
                // first element from the space after the comma, so the state is element 1 and the
                // zip element 2. Any count other than 3 to 6 leaves every field unchanged.
                final Place place = places.get(0);
                String[] addressParts = Html.fromHtml(place.getAddress() + "").toString().split(",");
                if (addressParts.length == 6) {
                    // With six parts, the first three form the street joined with spaces, part 3
                    // is the city and part 4 holds the state and zip.
                    mAutocompleteTextView.setText(addressParts[0] + " " + addressParts[1] + " " + addressParts[2]);
                    mAutocompleteTextView.clearFocus();

                    if (!addressParts[3].replaceAll("\\s", "").isEmpty())
                        textField_city.getEditText().setText(addressParts[3].replaceAll("\\s", ""));
                    if (!addressParts[4].split("\\s")[1].replaceAll("\\s", "").isEmpty())
                        textField_state.getEditText().setText(addressParts[4].split("\\s")[1].replaceAll("\\s", ""));
                    // The zip is written only when the state part has exactly three pieces (empty,
                    // state, zip); a state without a zip leaves the zip field as it was.
                    if (addressParts[4].split("\\s").length == 3)
                        textField_zipcode.getEditText().setText(addressParts[4].split("\\s")[2].replaceAll("\\s", ""));

                } else if (addressParts.length == 5) {
                    // Example with five parts, "100 Main St, Suite 2, Springfield, IL 62701, USA":
                    // the street becomes "100 Main St Suite 2" because part 1 keeps its leading
                    // space, and the city is "Springfield". " IL 62701" splits into "", "IL" and
                    // "62701", giving state IL and zip 62701.
                    mAutocompleteTextView.setText(addressParts[0] + addressParts[1]);
                    mAutocompleteTextView.clearFocus();

                    if (!addressParts[2].replaceAll("\\s", "").isEmpty())
                        textField_city.getEditText().setText(addressParts[2].replaceAll("\\s", ""));
                    if (!addressParts[3].split("\\s")[1].replaceAll("\\s", "").isEmpty())
                        textField_state.getEditText().setText(addressParts[3].split("\\s")[1].replaceAll("\\s", ""));
                    if (addressParts[3].split("\\s").length == 3)
                        textField_zipcode.getEditText().setText(addressParts[3].split("\\s")[2].replaceAll("\\s", ""));

                } else if (addressParts.length == 4) {
                    // Example with four parts, "100 Main St, Springfield, IL 62701, USA": the
                    // street is part 0, the city is part 1, and the state and zip come from part
                    // 2.
                    mAutocompleteTextView.setText(addressParts[0]);
                    mAutocompleteTextView.clearFocus();

                    if (!addressParts[1].replaceAll("\\s", "").isEmpty())
                        textField_city.getEditText().setText(addressParts[1].replaceAll("\\s", ""));
                    if (!addressParts[2].split("\\s")[1].replaceAll("\\s", "").isEmpty())
                        textField_state.getEditText().setText(addressParts[2].split("\\s")[1].replaceAll("\\s", ""));
                    if (addressParts[2].split("\\s").length == 3)
                        textField_zipcode.getEditText().setText(addressParts[2].split("\\s")[2].replaceAll("\\s", ""));

                } else if (addressParts.length == 3) {
                    // Example with three parts and no street, "Springfield, IL, USA": the street
                    // is cleared, the city is part 0 and the state comes from " IL". The zip field
                    // is not touched.
                    mAutocompleteTextView.setText("");
                    mAutocompleteTextView.clearFocus();


                    if (!addressParts[0].replaceAll("\\s", "").isEmpty())
                        textField_city.getEditText().setText(addressParts[0].replaceAll("\\s", ""));
                    if (!addressParts[1].split("\\s")[1].replaceAll("\\s", "").isEmpty())
                        textField_state.getEditText().setText(addressParts[1].split("\\s")[1].replaceAll("\\s", ""));

                }
            }
            // The buffer is released on both paths, since a PlaceBuffer must be released once it
            // has been read.
            places.release();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The client is connected only while the activity is started, so onConnected runs again
        // each time the screen returns.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both controllers are registered on the bus and given this activity as listener here, and
        // onPause undoes both, so this activity is their listener only while it is in the
        // foreground.
        Bus.register(addressController);
        addressController.registerListener(this);

        Bus.register(errorLogPostController);
        errorLogPostController.registerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Bus.unregister(addressController);
        addressController.unregisterListener();

        Bus.unregister(errorLogPostController);
        errorLogPostController.unregisterListener();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Each field checks itself when it loses focus and turns its error off when it gains focus, so
     * an error shown on leaving a field disappears once the user returns to it.
     */
    @OnFocusChange(R.id.textField_address_screen_name)
    void onNameFocusChange(boolean hasfocus) {

        if (!hasfocus) {
            nameValidate();
        } else {
            textField_address_screen_name.setErrorEnabled(false);
        }
    }

    @OnFocusChange(R.id.textField_address)
    void onAddressFocusChange(boolean hasfocus) {

        if (!hasfocus) {
            addressValidate();
        } else {
            textField_address.setErrorEnabled(false);
        }
    }

    @OnFocusChange(R.id.textField_city)
    void onCityFocusChange(boolean hasfocus) {

        if (!hasfocus) {
            cityValidate();
        } else {
            textField_city.setErrorEnabled(false);
        }
    }

    @OnFocusChange(R.id.textField_state)
    void onStateFocusChange(boolean hasfocus) {

        if (!hasfocus) {
            stateNameValidate();
        } else {
            textField_state.setErrorEnabled(false);
        }
    }

    @OnFocusChange(R.id.textField_zipcode)
    void onZipcodeFocusChange(boolean hasfocus) {

        if (!hasfocus) {
            zipcodeValidate();
        } else {
            textField_zipcode.setErrorEnabled(false);
        }
    }

    public void addAddress() {


        // Checks run in the order name, street, city, state, zip, and || stops at the first
        // failure, so only that field shows an error. Example: an empty name returns before the
        // street is checked.
        if (!nameValidate() || !addressValidate() || !cityValidate() || !stateNameValidate() || !zipcodeValidate()) {
            return;
        }

        // Only the add_address text leads to an add request; any other button text sends an
        // update.
        if (buttonLocationAdd.getText().toString().equals(getResources().getString(R.string.add_address))) {
            spotsDialog = new SpotsDialog(this, getString(R.string.spots_adding), R.style.spots_dialog_style);
            spotsDialog.setCancelable(false);
            spotsDialog.show();

            // message records the mode for onAddAddressSuccess. The street comes from the
            // autocomplete view, and spaces are removed from the customer id.
            message = getString(R.string.added);
            addressController.addNewAddress(mAutocompleteTextView.getText().toString(),
                    textField_city.getEditText().getText().toString(),
                    textField_state.getEditText().getText().toString(),
                    textField_zipcode.getEditText().getText().toString(),
                    accountNumber,
                    customerId.replace(" ", ""),
                    switch_default_address.isChecked(),
                    textField_address_screen_name.getEditText().getText().toString());

        } else {

            spotsDialog = new SpotsDialog(this, getString(R.string.spots_updating1), R.style.spots_dialog_style);
            spotsDialog.setCancelable(false);
            spotsDialog.show();

            message = getString(R.string.updated);
            // fullname is split at spaces into a first and a last name. "first second third" gives
            // "first" and "second", and a one-word name gives an empty last name.
            String fname = fullname.split(" ")[0];
            String lname = fullname.split(" ").length > 1 ? fullname.split(" ")[1] : "";
            // The update carries the id of the address opened for editing, so
            // Utils.addressInfoModel must still be set at this point.
            addressController.updateAddress(fname, lname, customerId, accountNumber, mAutocompleteTextView.getText().toString(),
                    textField_city.getEditText().getText().toString(),
                    textField_state.getEditText().getText().toString(),
                    textField_zipcode.getEditText().getText().toString(),
                    accountNumber,
                    customerId.replace(" ", ""),
                    switch_default_address.isChecked(),
                    textField_address_screen_name.getEditText().getText().toString(), email, Utils.addressInfoModel.getId());

        }

    }

    /**
     * The validators share one pattern: the Utils check returns a code, codes 1 and 2 each set
     * their own error text and fail, and any other code passes. Error display is switched on
     * before setError and switched off on success, which also removes the message.
     */
    boolean nameValidate() {

        boolean valid = true;
        int result = Utils.addressValidation(textField_address_screen_name.getEditText().getText().toString());
        textField_address_screen_name.setErrorEnabled(true);
        if (result == 1) {
            textField_address_screen_name.setError(getString(R.string.enter_address_type));
            return false;
        } else if (result == 2) {
            textField_address_screen_name.setError(getString(R.string.enter_valid_address_type));
            return false;
        } else {
            textField_address_screen_name.setErrorEnabled(false);
        }

        return valid;
    }

    boolean addressValidate() {

        boolean valid = true;
        // The street text is read from the autocomplete view and checked with the same rule as the
        // name. Unlike the other validators, this one only sets error text and never switches
        // error display on or off.
        int result = Utils.addressValidation(mAutocompleteTextView.getText().toString());
        if (result == 1) {
            textField_address.setError(getString(R.string.enter_address));
            return false;
        } else if (result == 2) {
            textField_address.setError(getString(R.string.enter_valid_address));
            return false;
        }

        return valid;
    }

    boolean cityValidate() {

        boolean valid = true;
        // The city has its own Utils rule, and its codes are handled as in nameValidate.
        int result = Utils.cityValidation(textField_city.getEditText().getText().toString());
        textField_city.setErrorEnabled(true);
        if (result == 1) {
            textField_city.setError(getString(R.string.enter_city));
            return false;
        } else if (result == 2) {
            textField_city.setError(getString(R.string.enter_valid_city));
            return false;
        } else {
            textField_city.setErrorEnabled(false);
        }

        return valid;
    }

    boolean stateNameValidate() {

        boolean valid = true;
        // The state has its own Utils rule, and its codes are handled as in nameValidate.
        int result = Utils.stateValidation(textField_state.getEditText().getText().toString());
        textField_state.setErrorEnabled(true);
        if (result == 1) {
            textField_state.setError(getString(R.string.enter_state));
            return false;
        } else if (result == 2) {
            textField_state.setError(getString(R.string.enter_valid_state));
            return false;
        } else {
            textField_state.setErrorEnabled(false);
        }

        return valid;
    }

    boolean zipcodeValidate() {

        boolean valid = true;
        // The zip has its own Utils rule, and its codes are handled as in nameValidate.
        int result = Utils.zipcodeValidation(textField_zipcode.getEditText().getText().toString());
        textField_zipcode.setErrorEnabled(true);
        if (result == 1) {
            textField_zipcode.setError(getString(R.string.enter_zipcode));
            return false;
        } else if (result == 2) {
            textField_zipcode.setError(getString(R.string.enter_valid_zipcode));
            return false;
        } else {
            textField_zipcode.setErrorEnabled(false);
        }

        return valid;
    }


}
