/*
 * Shows the customer's push and email notification switches and saves them to the server through a
 * chain of controller callbacks. onCreateView fills the switches from the stored customer profile
 * and shows an email field only when email is switched on and no email is stored. Saving may first
 * update the user with a typed email, then registers the device token when push is on, and last
 * posts both switch states. On that success the returned profile info is stored and the saving
 * dialog closes. Each failure closes the dialog and shows an alert, and most failures also post an
 * error log.
 */
package com.obvedex.clavo.fragments;

import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;
import com.obvedex.clavo.R;
import com.obvedex.clavo.base.BaseFragment;
import com.obvedex.clavo.controller.EndPointRegistrationController;
import com.obvedex.clavo.controller.ErrorLogPostController;
import com.obvedex.clavo.controller.NotificationController;
import com.obvedex.clavo.controller.UpdateUserController;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.model.CustomerModel;
import com.obvedex.clavo.model.CustomerProfileInfoModel;
import com.obvedex.clavo.model.ErrorSuccessModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.response.EndPointRegistrationResponse;
import com.obvedex.clavo.response.UserUpdateResponse;
import com.obvedex.clavo.util.Bus;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.ToastUtil;
import com.obvedex.clavo.util.UserInputUtils;
import com.obvedex.clavo.util.Utils;

import dmax.dialog.SpotsDialog;

import javax.inject.Inject;

/**
 * The four listener interfaces let each controller report its result back to this fragment's
 * callbacks.
 */
public class NotificationsFragment extends BaseFragment implements NotificationController.MobileEmailPuchNotificationListner,
        EndPointRegistrationController.EndPointRegistrationListener, UpdateUserController.UserUpdateListener,
ErrorLogPostController.ErrorLogListener{
    /**
     * The four controllers are filled by inject(this) in onCreate, then registered on the bus in
     * onResume.
     */
    @Inject
    NotificationController notificationController;
    @Inject
    EndPointRegistrationController     endPointRegistrationController;
    @Inject
    UpdateUserController updateUserController;
    @Inject
    ErrorLogPostController errorLogPostController;
    private View root;
    /**
     * These fields are filled by the generated ViewBinder when ButterKnife.bind runs in
     * onCreateView.
     */
    @Bind(R.id.push_notifications_offer)
    SwitchCompat push_notifications_offer;
    @Bind(R.id.email_notifications_offers)
    SwitchCompat email_notifications_offers;

    @Bind(R.id.rippleButtonSave)
    RippleView buttonNotificationsSave;
    @Bind(R.id.buttonSaveNotifiation)
    Button buttonSaveNotifiation;

    /**
     * Created in onCreate; supplies the merchant, account, user id and user name sent with each
     * request.
     */
    private SharedPreference sharedPreference;
    /**
     * Loaded in onCreateView and updated by onNotificationSuccess, which then stores it back.
     */
    private CustomerModel customerModel;
    private CustomerProfileInfoModel customerProfileInfoModel;
    private SpotsDialog spotsDialog;
    @Bind(R.id.editTextEmail)
    TextInputLayout editTextEmail;
    /**
     * Set only by setEmailView; null means no email is stored, which makes saving ask for one
     * first.
     */
    private String emailINDB;
    /**
     * The typed email sent by updateUser; onUpdateSuccess writes it into the stored profile.
     */
    private String emailId;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Must run before onResume, which registers the injected controllers.
        inject(this);
        sharedPreference = new SharedPreference(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_notifications, container, false);
        // Must come before any bound field is used below.
        ButterKnife.bind(this, root);
        buttonSaveNotifiation.setBackgroundColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        customerModel = DB.helper.fetchUserProfileData();
        UserInputUtils.setupUI(root,getActivity());
        // The dialog cannot be cancelled, so only the result callbacks dismiss it.
        spotsDialog = new SpotsDialog(getActivity(), getResources().getString(R.string.saving),R.style.spots_dialog_style);
        spotsDialog.setCancelable(false);
        customerProfileInfoModel = customerModel.getCustProfileInfo();
        TextView toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(getString(R.string.notifications));
        // Both switches are looked up again by the same ids in root, replacing the bound
        // references.
        push_notifications_offer = (SwitchCompat) root.findViewById(R.id.push_notifications_offer);
        email_notifications_offers = (SwitchCompat) root.findViewById(R.id.email_notifications_offers);
        // With no profile info, both switches keep their layout state. The stored values are
        // strings, so "TRUE" checks a switch while "yes" or null leaves it unchecked.
        if (null!=customerProfileInfoModel) {
            push_notifications_offer.setChecked(Boolean.parseBoolean(customerProfileInfoModel.getPushNotification()));
            email_notifications_offers.setChecked(Boolean.parseBoolean(customerProfileInfoModel.getEmailNotification()));
        }
        // Sets the email field's visibility once for the initial switch state; the listener below
        // repeats it on each toggle.
        setEmailView();
        email_notifications_offers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setEmailView();
            }
        });
        // The save logic runs when the ripple animation completes, not on the raw click.
        buttonNotificationsSave.setRippleDuration(50);
        buttonNotificationsSave.setCentered(false);
        buttonNotificationsSave.setRippleType(RippleView.RippleType.RECTANGLE);
        buttonNotificationsSave.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                spotsDialog.setCancelable(false);
                // Email on with no stored email means an email must be collected and saved first.
                // Every other case goes straight to token registration or posting the settings.
                if (emailINDB == null && email_notifications_offers.isChecked()){
                    // An invalid email leaves the error shown on the field; no dialog appears and
                    // nothing is sent.
                    if(emailValidate(editTextEmail.getEditText().getText().toString(),editTextEmail)) {
                        spotsDialog.show();
                        emailId = editTextEmail.getEditText().getText().toString();
                        // The stored name is split on runs of whitespace, and the first two words
                        // become the first and last names. For example, "Ann  Lee Roe" gives "Ann"
                        // and "Lee", and "Roe" is not sent; a single word is sent with no last name.
                        String[] name = sharedPreference.getUserName().split("\\s+");
                        // The result arrives in onUpdateSuccess or onUpdateFailed.
                        updateUserController.updateUser(sharedPreference.getMerchantId(), name[0], name.length > 1 ? name[1] : "", emailId, sharedPreference.getaccountId());
                    }
                }else {
                    spotsDialog.show();
                    // Concatenating "" turns a null ANDROID_ID into the text "null".
                    String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID) + "";
                    // With push on, the token is registered first and onRegistrationSuccess posts
                    // the settings. With push off, the settings are posted at once.
                    if (push_notifications_offer.isChecked()){
                    endPointRegistrationController.postRegistrationToken(sharedPreference.getMongoUserIde(),
                            DB.helper.fetchToken(), deviceId, getActivity().getString(R.string.device_type));
                    }else {
                        // Both switch states are sent as the strings "true" or "false", email
                        // first.
                        notificationController.EmailPushNotification(String.valueOf(email_notifications_offers.isChecked()),
                                String.valueOf(push_notifications_offer.isChecked()));
                    }
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each controller is put on the bus and given this listener when the screen resumes, and
        // keeps both until onDestroyView, so a result that arrives while paused still closes the
        // saving dialog.
        Bus.register(updateUserController);
        updateUserController.registerListener(this);
        Bus.register(notificationController);
        notificationController.registerListener(this);
        Bus.register(endPointRegistrationController);
        endPointRegistrationController.registerListener(this);
        Bus.register(errorLogPostController);
        errorLogPostController.registerListener(this);
    }

    /**
     * Undoes, controller by controller, the bus and listener registration made in onResume.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bus.unregister(updateUserController);
        updateUserController.unregisterListener();
        Bus.unregister(notificationController);
        notificationController.unregisterListener();
        Bus.unregister(endPointRegistrationController);
        endPointRegistrationController.unregisterListener();
        Bus.unregister(errorLogPostController);
        errorLogPostController.unregisterListener();
    }

    @Override
    public String getViewName() {
        return null;
    }



    /**
     * This is the last step of every successful save. The server's profile info replaces the
     * in-memory one, and the whole customer is stored as JSON under the key "1", the same key
     * onUpdateSuccess writes.
     */
    @Override
    public void onNotificationSuccess(CustomerProfileInfoModel response) {
        customerModel.setCustProfileInfo(response);
        DB.helper.updateUserProfile("1", DB.gson.toJson(customerModel));
        spotsDialog.dismiss();
        ToastUtil.clavoToast(getActivity(), getString(R.string.notification_setting_saved));
    }

    /**
     * An error equal to the no-connection text gets a network alert and no log. Any other error
     * gets the general alert and posts an error log.
     */
    @Override
    public void onNotificationFailed(String error) {
        spotsDialog. dismiss();
        if (error.equals(getString(R.string.no_data_connection))) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getResources().getString(R.string.network_error))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .show();
        } else {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getResources().getString(R.string.notification_setting_error))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .show();
            errorLogPostController.errorLogPlace(Utils.parseToJson(error),
                    "Error occurred in NotificationsFragment while updating notification status ",
                    getString(R.string.level), sharedPreference.getMerchantId(),
                    getString(R.string.app_id), getString(R.string.app_name));
        }
    }

    /**
     * The chain continues by posting the switch states. The dialog stays open until the
     * notification result arrives.
     */
    @Override
    public void onRegistrationSuccess(EndPointRegistrationResponse response) {
        notificationController.EmailPushNotification(String.valueOf(email_notifications_offers.isChecked()),
                String.valueOf(push_notifications_offer.isChecked()));
    }

    /**
     * Failure ends the chain, so the switch states are not posted. Alert and logging follow the
     * same rule as onNotificationFailed.
     */
    @Override
    public void onRegistrationFailed(String error) {
        spotsDialog. dismiss();
        if (error.equals(getString(R.string.no_data_connection))) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getResources().getString(R.string.network_error))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .show();
        } else {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getResources().getString(R.string.notification_setting_error))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .show();

            errorLogPostController.errorLogPlace(Utils.parseToJson(error),
                    "Error occurred in NotificationsFragment while registering end point ",
                            getString(R.string.level), sharedPreference.getMerchantId(),
                    getString(R.string.app_id), getString(R.string.app_name));
        }
    }


     /**
      * The stored customer is read afresh rather than taken from customerModel. emailId is added
      * and written back under "1", and then the chain continues exactly as the save button's other
      * branch does.
      */
     @Override
     public void onUpdateSuccess(UserUpdateResponse response) {
        CustomerModel userData = DB.helper.fetchUserProfileData();
         CustomerProfileInfoModel customerProfileInfoModel = userData.getCustProfileInfo();
         // A profile stored without its info gets a new one to hold the email.
         if (null == customerProfileInfoModel) {
             customerProfileInfoModel = new CustomerProfileInfoModel();
         }
         customerProfileInfoModel.setEmail(emailId);
         userData.setCustProfileInfo(customerProfileInfoModel);
         DB.helper.updateUserProfile("1", DB.gson.toJson(userData));
         String  deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID) + "";
         // Same choice as in the save button: register the token first when push is on, otherwise
         // post the settings directly.
         if (push_notifications_offer.isChecked()){
             endPointRegistrationController.postRegistrationToken(sharedPreference.getMongoUserIde(),
                     DB.helper.fetchToken(), deviceId, getActivity().getString(R.string.device_type));
         }else {
             notificationController.EmailPushNotification(String.valueOf(email_notifications_offers.isChecked()),String.valueOf(push_notifications_offer.isChecked()));
         }
    }

    /**
     * The alert text follows the same no-connection check as the other failures, but here the
     * error log is posted in both cases.
     */
    @Override
    public void onUpdateFailed(String error) {
        // the saving dialog is not cancelable, so close it on failure and say that nothing was saved
        spotsDialog.dismiss();
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText(getString(R.string.error))
                .setContentText(getResources().getString(error.equals(getString(R.string.no_data_connection)) ? R.string.network_error : R.string.notification_setting_error))
                .setConfirmText(getResources().getString(R.string.ok))
                .show();
        errorLogPostController.errorLogPlace(Utils.parseToJson(error),
                "Error occurred in NotificationsFragment while updating user profile ",
                        getString(R.string.level), sharedPreference.getMerchantId(),
                getString(R.string.app_id), getString(R.string.app_name));
    }

    /**
     * The email field is visible only when the email switch is on and no email is stored. For
     * example, switch on with a stored email hides it, and switch off hides it in every case.
     */
    private void setEmailView(){
        // The stored email is refreshed only here, which happens on view creation and on each
        // email switch toggle. With no profile info stored, no email is stored either.
        CustomerProfileInfoModel storedProfileInfo = DB.helper.fetchUserProfileData().getCustProfileInfo();
        emailINDB = null == storedProfileInfo ? null : storedProfileInfo.getEmail();
        if(email_notifications_offers.isChecked()){
            if (emailINDB == null) {
                editTextEmail.setVisibility(View.VISIBLE);
            }
            else {
                editTextEmail.setVisibility(View.GONE);
            }
        }else {
            editTextEmail.setVisibility(View.GONE);
        }
    }
    /**
     * An empty string gets the enter-email error without calling Utils.emailValidation. Otherwise
     * status 1 gives the same error and status 2 the invalid-email error. Any other status clears
     * the field's error and passes.
     */
    boolean emailValidate(String email, TextInputLayout emailView) {
        boolean validValue = true;
        if(email.equals("")||email.equals(null)) {
            emailView.setError(getString(R.string.enter_email_id));
            validValue=false;
        }
        else {
            int emailStatus = Utils.emailValidation(email);
            if (emailStatus == 1) {
                emailView.setError(getString(R.string.enter_email_id));
                validValue = false;
            } else if (emailStatus == 2) {
                emailView.setError(getString(R.string.enter_valid_email_id));
                validValue = false;
            } else {
                emailView.setError("");
                validValue = true;
            }
        }
        return validValue;
    }

    /**
     * Both error-log results are ignored, so logging never changes the screen.
     */
    @Override
    public void onErrorLogSuccess(ErrorSuccessModel response) {

    }

    @Override
    public void onErrorLogFailed(String error) {

    }

}
