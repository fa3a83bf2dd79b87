/*
 * Collects a name and phone number to register a user, checks both, and moves to a code-entry
 * screen when registration succeeds. onCreate injects the two controllers, and onCreateView binds
 * the views, styles them from the theme and fills the country code and phone fields. Tapping the
 * ripple button calls sendPhoneNumber, which validates both fields and calls the controller's
 * register. The controller answers through onPhoneSuccess or onPhoneFailed, and the fragment is
 * registered as its listener only between onResume and onPause. Failures other than a lost
 * connection are also posted to the error log controller.
 */
package com.obvedex.clavo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatEditText;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnFocusChange;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;
import com.obvedex.clavo.R;
import com.obvedex.clavo.base.BaseFragment;
import com.obvedex.clavo.controller.ErrorLogPostController;
import com.obvedex.clavo.controller.PhoneRegistrationController;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.model.ErrorSuccessModel;
import com.obvedex.clavo.model.PhoneRegModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.util.Bus;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.UserInputUtils;
import com.obvedex.clavo.util.Utils;

import dmax.dialog.SpotsDialog;

import javax.inject.Inject;

public class PhoneRegistrationFragment extends BaseFragment implements PhoneRegistrationController.PhoneRegListener,

						ErrorLogPostController.ErrorLogListener {


    /**
     * Holds the fully qualified class name, so a tag of this kind can also be handed to
     * Fragment.instantiate, as is done with CodeRegistrationFragment.TAG.
     */
    public static final String TAG = PhoneRegistrationFragment.class.getName();
    View root;
    @Bind(R.id.editTextPhone)
    AppCompatEditText editTextPhone;
    @Bind(R.id.editTextName)
    AppCompatEditText editTextName;
    @Bind(R.id.rippleButtonGetCode)
    RippleView rippleButtonGetCode;
    @Inject
    PhoneRegistrationController phoneRegistrationController;
    @Inject
    ErrorLogPostController errorLogPostController ;
    @Bind(R.id.name)
    TextInputLayout name;
    @Bind(R.id.phone)
    TextInputLayout phoneNumber;
    @Bind(R.id.textFieldCountryCode)
    AppCompatEditText textFieldCountryCode;
    SharedPreference myPreference;
    @Bind(R.id.labelRegsiterWith)
    TextView labelRegsiterWith;
    @Bind(R.id.buttonGetCode)
    Button buttonGetCode;
    /**
     * Created in onCreateView; it supplies the merchant name, the merchant id and the account id.
     */
    private SharedPreference sharedPreference;
    private SpotsDialog spotsDialog;
    /**
     * sendPhoneNumber sets these and onPhoneSuccess reads them back to pass on to the next screen.
     */
    private String phone = "", firstName = "", lastName = "";
    private TelephonyManager tm;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection runs in onCreate, so both controllers are set before onResume registers them.
        inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedState) {

        root =  inflater.inflate(R.layout.fragment_phone_registration, container, false);
        // Must run before any bound field below is used, or those fields are still null.
        ButterKnife.bind(this, root);
        UserInputUtils.setupUI(root, getActivity());
        sharedPreference = new SharedPreference(getActivity());
        buttonGetCode.setBackgroundColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        labelRegsiterWith.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        // Built once per view; it is shown while the register request runs and dismissed in both
        // callbacks.
        spotsDialog = new SpotsDialog(getActivity(), getResources().getString(R.string.spots_sending_code), R.style.spots_dialog_style);
        spotsDialog.setCancelable(false);
        // Appends the merchant name after the label text that comes from the layout.
        labelRegsiterWith.setText(labelRegsiterWith.getText()+" "+sharedPreference.getMerchantName());
        // Formats digits while the user types; sendPhoneNumber strips every non-digit again before
        // sending.
        editTextPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        UserInputUtils.hideKeyboard(getActivity());
        rippleButtonGetCode.setRippleDuration(50);
        rippleButtonGetCode.setCentered(false);
        rippleButtonGetCode.setRippleType(RippleView.RippleType.RECTANGLE);
        // Sending starts when the ripple animation completes, not on the tap itself.
        rippleButtonGetCode.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                sendPhoneNumber();
            }
        });


        tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String mobileNumber = tm.getLine1Number();
        // When the stored account response has no country code, the field falls back to "+1".
        if (DB.helper.fetchAccountResponce().getJsonData().getCountryCode() == null){
            textFieldCountryCode.setText("+1");
        }else{
            textFieldCountryCode.setText(DB.helper.fetchAccountResponce().getJsonData().getCountryCode());
        }

        if (mobileNumber != null) {
            // Only a line number of exactly 10 characters is filled in: "5551234567" is used,
            // while "+15551234567" (12 characters) is not.
            if (mobileNumber.length() == 10) {
                editTextPhone.setText(mobileNumber);
            }


        } else {
            editTextPhone.setText("");
        }


        UserInputUtils.setupUI(root, getActivity());
        return root;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the Bus registration and the
        // listener in step with the fragment being in the foreground.
        Bus.register(phoneRegistrationController);
        phoneRegistrationController.registerListener(this);
        Bus.register(errorLogPostController);
        errorLogPostController .registerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Bus.unregister(phoneRegistrationController);
        phoneRegistrationController.unregisterListener();
        Bus.unregister(errorLogPostController);
        errorLogPostController.unregisterListener();
    }

    @Override
    public String getViewName() {
        return "Registration";
    }


    public void sendPhoneNumber() {
        UserInputUtils.hideKeyboard(getActivity());
        // Joins the country code and the phone digits with a dash: "+1" and "(555) 123-4567"
        // become "+1-5551234567".
        phone = textFieldCountryCode.getText() + "-" + editTextPhone.getText().toString().replaceAll("\\D", "");
        // Because && short-circuits, a failed name check skips phoneValidate, so the phone field's
        // error is not refreshed on that tap.
        if (nameValidate()&&phoneValidate()) {
            spotsDialog.setCancelable(false);
            spotsDialog.show();
            // By this point nameValidate has rewritten a name that contains a space as two words
            // joined by one space; for example, "jane  doe" becomes "Jane Doe", giving firstName
            // "Jane" and lastName "Doe".
            if(editTextName.getText().toString().split(" ")[0]!=null){
                firstName = editTextName.getText().toString().split(" ")[0];
            }
            if(editTextName.getText().toString().split(" ")[1]!=null){
                lastName = editTextName.getText().toString().split(" ")[1];
            }
            phoneRegistrationController.register(phone, sharedPreference.getaccountId(), firstName,lastName);
        }
    }

    @Override
    public void onPhoneSuccess(PhoneRegModel response) {

        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("hash", response.getData());
        bundle.putString("firstName", firstName);
        bundle.putString("lastName", lastName);
        FragmentManager mfragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction mfragmentTransaction = mfragmentManager.beginTransaction();
        mfragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        // The fragment is created with null arguments; the bundle is set before the transaction
        // commits.
        Fragment mfragment = Fragment.instantiate(getActivity(),CodeRegistrationFragment.TAG,null);
        mfragment.setArguments(bundle);
        mfragmentTransaction.replace(R.id.flContent, mfragment, CodeRegistrationFragment.TAG);
        mfragmentTransaction.addToBackStack(null).commit();
        spotsDialog.dismiss();

    }

    @Override
    public void onPhoneFailed(String error) {
        spotsDialog.dismiss();
        // Only an error text equal to the no_data_connection string gets the network dialog. Any
        // other text gets the generic failure dialog and is also sent to the error log.
        if (error.equals(getString(R.string.no_data_connection))) {

            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getResources().getString(R.string.network_error))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .show();

        } else {

            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getResources().getString(R.string.failed_to_register_phone))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .show();
            // The level, app id and app name come from string resources, and the error text is
            // turned into JSON by Utils.parseToJson before it is posted.
            errorLogPostController.errorLogPlace(Utils.parseToJson(error), "Error occurred in PhoneRegistrationFragment while registering mobile number ", getString(R.string.level), sharedPreference.getMerchantId(), getString(R.string.app_id), getString(R.string.app_name));
        }

    }


    @OnFocusChange(R.id.editTextName)
    void onNameFocusChange(boolean hasfocus) {
        // Losing focus runs validation; gaining focus clears any earlier error while the user
        // edits.
        if (!hasfocus)
        {
            nameValidate();
        }
        else {
            name.setErrorEnabled(false);
            name.setError(null);

        }
    }


    /**
     * Trims the name and, when it contains a space, capitalises the first two words and writes
     * them back to the field; a third word is dropped, so "ana maria lopez" becomes "Ana Maria".
     * Then Utils.nameValidation result 1 or 2 sets the matching error and returns false; any other
     * result clears the error and returns true.
     */
    boolean nameValidate(){
        boolean isValid=true;
        String userName=editTextName.getText().toString().trim();
        if((!userName.isEmpty()||userName!="")||(!userName.equals(" "))) {
            if(userName.length()>1&&userName.contains(" ")){
                // Split on runs of spaces so repeated spaces don't yield an empty part
                String firstName = userName.split(" +")[0];
                String lastName = userName.split(" +")[1];
                String firstNameCaps = firstName.substring(0, 1).toUpperCase() + firstName.substring(1);
                String lastNameCaps = lastName.substring(0, 1).toUpperCase() + lastName.substring(1);
                userName = firstNameCaps + " " + lastNameCaps;
                editTextName.setText(userName.trim());
            }
        }
        // Validation checks the capitalised name, not what the user typed.
        int result = Utils.nameValidation(userName);
        // The error is turned on first so that setError is shown; on success both the flag and the
        // message are cleared.
        name.setErrorEnabled(true);
        if(result == 1){
            name.setError(getString(R.string.enter_name_like));
            isValid=false;
        } else if (result == 2){
            name.setError(getString(R.string.enter_valid_name));
            isValid=false;
        }else{
            name.setErrorEnabled(false);
            name.setError(null);
        }
        return isValid;
    }

    @OnFocusChange(R.id.editTextPhone)
    void onPhoneFocusChange(boolean hasfocus) {
        // Losing focus validates the number; gaining focus hides the error.
        if (!hasfocus)
            phoneValidate();
        else {
            phoneNumber.setErrorEnabled(false);
            phoneNumber.setError("");
        }
    }

    /**
     * Results 1 and 2 from Utils.phoneValidation give the same message. Otherwise the number must
     * have exactly 10 digits once non-digits are removed: "(555) 123-4567" passes, and "555-1234"
     * (7 digits) fails. The country code is not counted.
     */
    boolean phoneValidate(){
        boolean isValid=true;
        int result = Utils.phoneValidation(editTextPhone.getText().toString());
        phoneNumber.setErrorEnabled(true);
        if(result == 1){
            phoneNumber.setError(getString(R.string.mobile_correct_number));
            isValid=false;
        } else if (result == 2){
            phoneNumber.setError(getString(R.string.mobile_correct_number));
            isValid=false;
        }else if (editTextPhone.getText().toString().replaceAll("\\D", "").length() != 10) {
            phoneNumber.setError(getString(R.string.mobile_correct_number));
            isValid=false;
        } else {
            phoneNumber.setErrorEnabled(false);
            phoneNumber.setError(null);
        }
        return isValid;
    }


    /**
     * The outcome of posting the error log does not change what the user sees, so both callbacks
     * are empty.
     */
    @Override
    public void onErrorLogSuccess(ErrorSuccessModel response) {

    }

    @Override
    public void onErrorLogFailed(String error) {

    }
}
