/*
 * Runs the verification step of phone sign-up: a five-character code, typed or filled in from an
 * SMS, is sent together with the hash passed in the arguments. On success, a chain of controller
 * callbacks stores the customer, refreshes order history, posts the push token, turns
 * notifications on and opens the home screen, with each success callback starting the next
 * request. Failures show a dialog, log the error or let the chain go on. Some of them stop the
 * chain and some go on to the next step. The controllers deliver to this fragment between onResume
 * and onPause.
 */
package com.obvedex.clavo.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;
import com.obvedex.clavo.HomeScreenActivity;
import com.obvedex.clavo.R;
import com.obvedex.clavo.base.BaseFragment;
import com.obvedex.clavo.controller.CodeRegistrationController;
import com.obvedex.clavo.controller.EndPointRegistrationController;
import com.obvedex.clavo.controller.ErrorLogPostController;
import com.obvedex.clavo.controller.NotificationController;
import com.obvedex.clavo.controller.OrderHistoryController;
import com.obvedex.clavo.controller.PhoneRegistrationController;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.database.OrderHistory;
import com.obvedex.clavo.database.User;
import com.obvedex.clavo.model.CustomerModel;
import com.obvedex.clavo.model.CustomerProfileInfoModel;
import com.obvedex.clavo.model.ErrorSuccessModel;
import com.obvedex.clavo.model.OrderHistoryModel;
import com.obvedex.clavo.model.PhoneRegModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.response.EndPointRegistrationResponse;
import com.obvedex.clavo.response.OrderHistoryResponse;
import com.obvedex.clavo.util.Bus;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.ToastUtil;
import com.obvedex.clavo.util.UserInputUtils;
import com.obvedex.clavo.util.Utils;
import com.raizlabs.android.dbflow.sql.language.Delete;

import dmax.dialog.SpotsDialog;

import javax.inject.Inject;

/**
 * Implements six listener interfaces, one per controller, and each controller calls back into its
 * matching onXxxSuccess or onXxxFailed method.
 */
public class CodeRegistrationFragment extends BaseFragment implements CodeRegistrationController.CodeNumberListener, PhoneRegistrationController.PhoneRegListener, OrderHistoryController.OrderHistoryListener, EndPointRegistrationController.EndPointRegistrationListener, NotificationController.MobileEmailPuchNotificationListner, ErrorLogPostController.ErrorLogListener {

    public static final String TAG = CodeRegistrationFragment.class.getName();
    private static CodeRegistrationFragment inst;
    /**
     * Bound fields are package-private so that the ViewBinder in the same package can assign and
     * clear them.
     */
    @Bind(R.id.editTextCode)
    AppCompatEditText editTextCode;
    @Bind(R.id.labelMobileNumber)
    AppCompatTextView labelMobileNumber;
    @Bind(R.id.rippleButtonResendCode)
    RippleView rippleButtonResendCode;
    @Bind(R.id.buttonResendCode)
    Button buttonResendCode;
    @Inject
    CodeRegistrationController codeRegistrationController;
    @Inject
    PhoneRegistrationController phoneRegistrationController;
    @Inject
    OrderHistoryController orderHistoryController;
    @Inject
    EndPointRegistrationController endPointRegistrationController;
    @Inject
    ErrorLogPostController errorLogPostController;
    @Inject
    NotificationController notificationController;
    View root;
    @Bind(R.id.verifyCode)
    TextView verifyCode;
    /**
     * Hash sent with every code. It starts from the "hash" argument and is replaced when a resend
     * succeeds.
     */
    private String codeHash;
    private String phone;
    private String firstName;
    private String lastName;
    /**
     * One non-cancelable progress dialog shared by verify and resend. resendCode changes its
     * message, and the failure callbacks dismiss it.
     */
    private SpotsDialog spotsDialog;
    private String code;
    private SharedPreference sharedPreference;
    /**
     * Sent with both the code and the push token. It is read in onCreate and read again in
     * onOrderHistoryFailed.
     */
    String deviceId;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection here makes the controllers available before onResume registers them.
        inject(this);

        sharedPreference = new SharedPreference(getActivity());
        // ANDROID_ID from the secure settings provider identifies the device to the server.
        deviceId = "" + Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.fragment_code_registration, container, false);
        // Binding must come before the lines below, since every @Bind field is null until
        // ButterKnife assigns it.
        ButterKnife.bind(CodeRegistrationFragment.this, root);
        inject(this);
        UserInputUtils.setupUI(root, getActivity());

        //apply theme colors
        buttonResendCode.setBackgroundColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        labelMobileNumber.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        verifyCode.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        // The dialog is built here because the text watcher attached next uses it.
        // setCancelable(false) keeps it up until a callback dismisses it.
        spotsDialog = new SpotsDialog(getActivity(), getString(R.string.spots_verifying_code), R.style.spots_dialog_style);
        spotsDialog.setCancelable(false);
        editTextCode.addTextChangedListener(mTextEditorWatcher);

        // The resend runs from the ripple's completion listener, so it starts after the 50 ms
        // ripple ends rather than at the moment of the click.
        rippleButtonResendCode.setRippleDuration(50);
        rippleButtonResendCode.setCentered(false);
        rippleButtonResendCode.setRippleType(RippleView.RippleType.RECTANGLE);
        rippleButtonResendCode.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                resendCode();
            }
        });


        // If arguments are present, they supply the hash, phone and names. The phone is shown
        // formatted, and the names are reused by resendCode. Without arguments these fields stay
        // null.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            codeHash = bundle.getString("hash");
            phone = bundle.getString("phone");
            labelMobileNumber.setText(Utils.formatMobileNumber(phone));
            firstName = bundle.getString("firstName");
            lastName = bundle.getString("lastName");
        }

        UserInputUtils.setupUI(root, getActivity());
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set in onStart and cleared in onStop, so instance() is the code screen only while it
        // is shown, and null otherwise.
        inst = this;
    }

    @Override
    public void onStop() {
        super.onStop();
        inst = null;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Each controller is put on the bus and given this fragment as its listener. onPause
        // undoes the same pairs, so callbacks reach only a resumed fragment.
        Bus.register(codeRegistrationController);
        codeRegistrationController.registerListener(this);

        Bus.register(phoneRegistrationController);
        phoneRegistrationController.registerListener(this);

        Bus.register(orderHistoryController);
        orderHistoryController.registerListener(this);

        Bus.register(endPointRegistrationController);
        endPointRegistrationController.registerListener(this);

        Bus.register(notificationController);
        notificationController.registerListener(this);

    }

    /**
     * Unregistering here stops callbacks from arriving while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        Bus.unregister(codeRegistrationController);
        codeRegistrationController.unregisterListener();

        Bus.unregister(phoneRegistrationController);
        phoneRegistrationController.unregisterListener();

        Bus.unregister(orderHistoryController);
        orderHistoryController.unregisterListener();

        Bus.unregister(endPointRegistrationController);
        endPointRegistrationController.unregisterListener();

        Bus.unregister(errorLogPostController);
        errorLogPostController.unregisterListener();

        Bus.unregister(notificationController);
        notificationController.unregisterListener();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCodeSuccess(CustomerModel response) {
        // Stores the phone as user id, "first last" as user name and the profile _id as the mongo
        // id. The order history fetch below reads the user id written here, and the token post
        // later reads the mongo id.
        sharedPreference.putUserId(response.getCustProfileInfo().getPhone().toString());
        sharedPreference.putUserName(response.getCustProfileInfo().getFirstName() + " " + response.getCustProfileInfo().getLastName());
        sharedPreference.putMongoUserId(response.getCustProfileInfo().get_id());

        User userData = new User();
        // The whole customer response is saved as one JSON string in a User row.
        userData.setUserObject(DB.gson.toJson(response));
        userData.save();
        // Next step of the chain: onOrderHistorySuccess or onOrderHistoryFailed continues from
        // here.
        orderHistoryController.fetchOrderHistory(sharedPreference.getaccountId(), sharedPreference.getUserId());
    }

    @Override
    public void onCodeFailedStatus() {
        // The server rejected the code. Clearing the field lets the user type again, and the
        // watcher fires once the new text reaches five characters.
        spotsDialog.dismiss();
        ToastUtil.clavoToast(getActivity(), getString(R.string.enter_valid_code));
        editTextCode.getText().clear();
    }

    @Override
    public void onCodeFailed(String error) {
        spotsDialog.dismiss();

        // A network failure is recognised only when the error string equals the no_data_connection
        // resource text. Any other string takes the else branch.
        if (error.equals(getString(R.string.no_data_connection))) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getResources().getString(R.string.network_error))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();

        } else {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getResources().getString(R.string.received_code))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();

                        }
                    })
                    .show();

            // Only non-network failures are logged to the server, with the parsed error and this
            // screen's context.
            errorLogPostController.errorLogPlace(Utils.parseToJson(error), "Error occurred in CodeRegistrationFragment while verifying code ", getString(R.string.level), sharedPreference.getMerchantId(), getString(R.string.app_id), getString(R.string.app_name));
            editTextCode.getText().clear();
        }

    }

    @Override
    public String getViewName() {
        return "CodeRegistrationFragment";
    }

    @Override
    public void onPhoneSuccess(PhoneRegModel response) {
        spotsDialog.dismiss();
        // The new hash replaces the old one, so the next sendCode is checked against the resent
        // code.
        codeHash = response.getData();
        ToastUtil.clavoToast(getActivity(), getResources().getString(R.string.resend_code_message));
    }

    @Override
    public void onPhoneFailed(String error) {
        spotsDialog.dismiss();

        if (error.equals(getString(R.string.no_data_connection))) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getResources().getString(R.string.network_error))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        } else {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getResources().getString(R.string.failed_to_register_phone))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            errorLogPostController.errorLogPlace(Utils.parseToJson(error), "Error occurred in CodeRegistrationFragment while registering phone", getString(R.string.level), sharedPreference.getMerchantId(), getString(R.string.app_id), getString(R.string.app_name));
        }
    }

    @Override
    public void onOrderHistorySuccess(OrderHistoryResponse response) {
        // All existing rows are deleted first, so the table holds only this response. For example,
        // a response with 3 elements leaves exactly 3 rows, each keyed by order id with the full
        // model stored as JSON.
        Delete.table(OrderHistory.class);

        for (int i = 0; i < response.getElements().size(); i++) {

            OrderHistoryModel orderHistoryModel = response.getElements().get(i);
            OrderHistory orderHistoryTable = new OrderHistory();
            orderHistoryTable.setOrderId(orderHistoryModel.getId());
            orderHistoryTable.setOrderHistory(DB.gson.toJson(orderHistoryModel));
            orderHistoryTable.save();
        }

        // Whether history loads or not, the flow goes on to posting the stored push token with the
        // mongo id and device id.
        String token = DB.helper.fetchToken();
        endPointRegistrationController.postRegistrationToken(sharedPreference.getMongoUserIde(), token, deviceId, getString(R.string.device_type));
    }

    @Override
    public void onOrderHistoryFailed(String error) {
        // A failed history load still continues the sign-up. The user sees a toast, and the token
        // post runs just as it does on success.
        spotsDialog.dismiss();

        if (error.equals(getString(R.string.no_data_connection))) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getResources().getString(R.string.network_error))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        } else {
            errorLogPostController.errorLogPlace(Utils.parseToJson(error), "Error occurred in CodeRegistrationFragment while fetching order history", getString(R.string.level), sharedPreference.getMerchantId(), getString(R.string.app_id), getString(R.string.app_name));
        }
        ToastUtil.clavoToast(getActivity(), getResources().getString(R.string.failed_to_load_order_history));

        String token = DB.helper.fetchToken();
        // deviceId is read again from settings before the token post, the same way as in onCreate.
        deviceId = "" + Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        endPointRegistrationController.postRegistrationToken(sharedPreference.getMongoUserIde(), token, deviceId, getString(R.string.device_type));
    }

    @Override
    public void onRegistrationSuccess(EndPointRegistrationResponse response) {
        // The stored profile is read back, both notification flags are set to "true", and it is
        // written under id "1". The server is then told the same, and its success or failure
        // callback opens the home screen.
        CustomerModel customerModel = DB.helper.fetchUserProfileData();
        customerModel.getCustProfileInfo().setEmailNotification("true");
        customerModel.getCustProfileInfo().setPushNotification("true");
        DB.helper.updateUserProfile("1", DB.gson.toJson(customerModel));
        notificationController.EmailPushNotification("true", "true");
    }

    @Override
    public void onRegistrationFailed(String error) {
        spotsDialog.dismiss();

        if (error.equals(getString(R.string.no_data_connection))) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getResources().getString(R.string.network_error))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        } else {
            // Only this non-network branch goes on after the user confirms. It retries the
            // notification update, which leads to the home screen through its callbacks. The
            // network-error branch above just closes its dialog.
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getResources().getString(R.string.notification_error))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            notificationController.EmailPushNotification("true", "true");

                        }
                    })
                    .show();
            errorLogPostController.errorLogPlace(Utils.parseToJson(error), "Error occurred in CodeRegistrationFragment while registering end point", getString(R.string.level), sharedPreference.getMerchantId(), getString(R.string.app_id), getString(R.string.app_name));
        }

    }

    // Fills in the code from an SMS body, taking the text after the first ':'; a body without one
    // is left alone
    public void fillCodeFromSms(String smsFrom, String smsBody) {
        // For example, the body "Your code: 12345" splits into "Your code" and " 12345", which
        // trims to "12345". That text has five characters, so the watcher submits it.
        if (!smsBody.isEmpty() && !smsBody.equals("") && smsBody.contains(":")) {
            // The limit of 2 keeps everything after the first ':' as the code, including any later
            // ':' characters, without the spaces around it. Setting the text runs the watcher, so a
            // five-character code submits on its own.
            editTextCode.setText(smsBody.split(":", 2)[1].trim());

        }
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    /**
     * Returns null whenever the fragment is not between onStart and onStop, so callers must check
     * for null before using it.
     */
    public static CodeRegistrationFragment instance() {
        return inst;
    }

    // Submits the code automatically once five characters are entered
    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {

            // Fires only at exactly five characters. A sixth character does nothing, but deleting
            // back to five submits again, and so does any setText that produces five characters.
            if (s.length() == 5) {
                // The dialog may already be open from a previous attempt or a resend, so it is
                // shown only when it is not showing.
                if (!spotsDialog.isShowing()) {
                    spotsDialog.show();
                }
                sendCode();
                // Clearing focus, together with the keyboard hidden in sendCode, takes the user
                // out of editing while the request runs.
                editTextCode.clearFocus();
            }
        }
    };


    /**
     * Requests a new code for the stored phone and names under the saved account id.
     * onPhoneSuccess then stores the new hash, and onPhoneFailed shows an error.
     */
    public void resendCode() {
        spotsDialog.setMessage(getResources().getString(R.string.spots_resending_code));
        spotsDialog.show();
        phoneRegistrationController.register(phone, sharedPreference.getaccountId(), firstName, lastName);
    }


    public void sendCode() {
        UserInputUtils.hideKeyboard(getActivity());
        // Sends the typed text, the current hash, the device id, the device type resource and the
        // SDK level as a decimal string. The reply arrives in onCodeSuccess, onCodeFailedStatus or
        // onCodeFailed.
        codeRegistrationController.register(editTextCode.getText().toString(), codeHash, deviceId, getString(R.string.device_type), Build.VERSION.SDK_INT + "");
    }


    /**
     * Error-log results are ignored, so logging never changes the flow of the screen.
     */
    @Override
    public void onErrorLogSuccess(ErrorSuccessModel response) {

    }

    @Override
    public void onErrorLogFailed(String error) {

    }

    @Override
    public void onNotificationSuccess(CustomerProfileInfoModel response) {
        goToHomeScreen();
    }

    /**
     * A failed notification update is logged, but the user is still taken to the home screen.
     */
    @Override
    public void onNotificationFailed(String error) {
        errorLogPostController.errorLogPlace(Utils.parseToJson(error), "Error occurred in CodeRegistrationFragment while updating notification", getString(R.string.level), sharedPreference.getMerchantId(), getString(R.string.app_id), getString(R.string.app_name));
        goToHomeScreen();
    }

    /**
     * finish() closes the activity hosting this screen after the home screen starts, so pressing
     * back does not return to code entry. The slide animations apply to that switch.
     */
    public void goToHomeScreen() {
        Intent i = new Intent(getActivity(), HomeScreenActivity.class);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        getActivity().finish();
    }


}
