/*
 * Lets the customer edit first name, last name and email, and open the address list. onCreateView
 * fills the fields from the user name in SharedPreference and the stored customer profile, themes
 * the buttons and wires both ripple views. Tapping update validates the three fields and, only
 * when each passes, shows a non-cancelable progress dialog and calls UpdateUserController. Its
 * answer comes back through onUpdateSuccess or onUpdateFailed, both of which close the dialog.
 * Success writes the edits into the stored profile and SharedPreference and refreshes the drawer
 * name; failure shows an alert and, unless there was no connection, posts an error log.
 */
package com.obvedex.clavo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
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
import com.obvedex.clavo.AddressListActivity;
import com.obvedex.clavo.HomeScreenActivity;
import com.obvedex.clavo.R;
import com.obvedex.clavo.base.BaseFragment;
import com.obvedex.clavo.controller.ErrorLogPostController;
import com.obvedex.clavo.controller.UpdateUserController;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.model.CustomerModel;
import com.obvedex.clavo.model.CustomerProfileInfoModel;
import com.obvedex.clavo.model.ErrorSuccessModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.response.UserUpdateResponse;
import com.obvedex.clavo.util.Bus;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.ToastUtil;
import com.obvedex.clavo.util.UserInputUtils;
import com.obvedex.clavo.util.Utils;

import dmax.dialog.SpotsDialog;

import javax.inject.Inject;

/**
 * Fragment class for Profile, includes
 * first_name - Customer's first name
 * last_name - Customer's Last name
 * profile_email - Customer's email
 * <p/>
 * buttonUpdate - Update button to validate and update the details
 * buttonAddLocation - Button used to go to address screen
 */

public class UserProfileFragment extends BaseFragment implements UpdateUserController.UserUpdateListener,
        ErrorLogPostController.ErrorLogListener {

    public static final String TAG = UserProfileFragment.class.getName();
    /**
     * These controllers are set by the inject call in onCreate, which runs before onResume
     * registers them.
     */
    @Inject
    UpdateUserController updateUserController;
    @Inject
    ErrorLogPostController errorLogPostController;
    @Bind(R.id.user_profile_first_name)
    TextInputLayout first_name;
    @Bind(R.id.user_profile_last_name)
    TextInputLayout last_name;
    @Bind(R.id.user_profile_email)
    TextInputLayout profile_email;
    CustomerModel userProfileModel;

    @Bind(R.id.rippleUpdateProfile)
    RippleView rippleUpdateProfile;
    @Bind(R.id.buttonUpdate)
    Button buttonUpdate;
    @Bind(R.id.buttonAddLocation)
    Button buttonAddLocation;
    @Bind(R.id.rippleGotoAddAddress)
    RippleView rippleGotoAddAddress;

    View root;
    TextView toolbarTitle;
    private SharedPreference sharedPreference;
    /**
     * Drawer label owned by HomeScreenActivity, refreshed with the saved name after a successful
     * update.
     */
    TextView userNameOnDrawer;
    /**
     * Shown while an update request is pending and closed only by onUpdateSuccess or
     * onUpdateFailed.
     */
    private SpotsDialog spotsDialog;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        inject(this);
        sharedPreference = new SharedPreference(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedState) {
        root = inflator.inflate(R.layout.fragment_user_profile, container, false);

        // Must come before any bound field is used; it also attaches the three focus-change
        // handlers.
        ButterKnife.bind(this, root);
        UserInputUtils.setupUI(root, getActivity());

        // The update button and its ripple use the theme's secondary colour at half opacity, while
        // the add-location button uses it at full strength.
        rippleUpdateProfile.setBackgroundColor(Utils.changeColorOpacityTo50Percentage(ThemeModel.getInstance().getSecondaryColor().getHexColor()));
        buttonUpdate.setBackgroundColor(Utils.changeColorOpacityTo50Percentage(ThemeModel.getInstance().getSecondaryColor().getHexColor()));

        buttonAddLocation.setBackgroundColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());

        // The cast ties this fragment to a HomeScreenActivity host; any other activity throws
        // ClassCastException here.
        userNameOnDrawer = ((HomeScreenActivity) getActivity()).getUserLabel();

        userProfileModel = DB.helper.fetchUserProfileData();

        //setting up userfirstname and lastname
        String[] userName = sharedPreference.getUserName().trim().split("\\s+");
        // After trim the split always yields at least one element, so index 0 is present: an empty
        // stored name gives [""] and an empty first name, while "  Jo  Doe " trims and splits to
        // ["Jo", "Doe"].
        first_name.getEditText().setText(userName[0]);
        // The stored user name is split on runs of whitespace. The first word fills first name and
        // the second, if any, fills last name; any words after the second are dropped.
        last_name.getEditText().setText(userName.length > 1 ? userName[1] : "");

        // The title view is looked up in the activity's layout, not in this fragment's root.
        toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbarTitle);

        toolbarTitle.setText(getString(R.string.user_profile));

        // The stored profile is required here. Email is filled only when its info holds one.
        if (userProfileModel.getCustProfileInfo() != null && userProfileModel.getCustProfileInfo().getEmail() != null) {
            profile_email.getEditText().setText(userProfileModel.getCustProfileInfo().getEmail());
        }

        rippleGotoAddAddress = (RippleView) root.findViewById(R.id.rippleGotoAddAddress);

        // Both actions run only when the ripple completes, so a short duration keeps the delay
        // after a tap small.
        rippleGotoAddAddress.setRippleDuration(50);

        rippleGotoAddAddress.setCentered(false);

        rippleGotoAddAddress.setRippleType(RippleView.RippleType.RECTANGLE);

        rippleGotoAddAddress.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent addressIntent = new Intent(getActivity(), AddressListActivity.class);
                // Tells the address list which screen opened it.
                addressIntent.putExtra("PreviousActivity", "Profile");
                startActivity(addressIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });

        rippleUpdateProfile.setRippleDuration(50);

        rippleUpdateProfile.setCentered(false);

        rippleUpdateProfile.setRippleType(RippleView.RippleType.RECTANGLE);

        rippleUpdateProfile.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                updateProfile();
            }
        });

        // Not cancelable, so the user cannot close it while the update request is in flight.
        spotsDialog = new SpotsDialog(getActivity(), getResources().getString(R.string.spots_updating), R.style.spots_dialog_style);
        spotsDialog.setCancelable(false);

        return root;
    }

    @Override
    public String getViewName() {
        return null;
    }


    public void updateProfile() {
        // The && chain stops at the first failing check, so a bad first name leaves last name and
        // email unchecked and their errors unshown.
        if (firstNameValidate() && lastNameValidate() && emailValidate()) {
            spotsDialog.show();
            // Sends the merchant id, the three field texts as typed and the account id; the answer
            // arrives in onUpdateSuccess or onUpdateFailed.
            updateUserController.updateUser(sharedPreference.getMerchantId(), first_name.getEditText().getText().toString(), last_name.getEditText().getText().toString(), profile_email.getEditText().getText().toString(), sharedPreference.getaccountId());
        }
    }

    /**
     * Registering on resume and unregistering when the view is destroyed means controller
     * callbacks reach this fragment while it is paused too, so the progress dialog still closes.
     */
    @Override
    public void onResume() {
        super.onResume();

        Bus.register(updateUserController);
        updateUserController.registerListener(this);

        Bus.register(errorLogPostController);
        errorLogPostController.registerListener(this);

        // The toolbar belongs to the activity, so the title is set again each time this fragment
        // comes back to the front.
        toolbarTitle.setText(getString(R.string.user_profile));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Bus.unregister(updateUserController);
        updateUserController.unregisterListener();

        Bus.unregister(errorLogPostController);
        errorLogPostController.unregisterListener();
    }

    /**
     * UserUpdate Listeners onUpdate Successed
     **/

    @Override
    public void onUpdateSuccess(UserUpdateResponse response) {


        // The stored profile is read again here rather than reusing the copy loaded in
        // onCreateView.
        CustomerModel customerModel = DB.helper.fetchUserProfileData();

        if (customerModel != null) {
            CustomerProfileInfoModel customerProfileInfoModel = customerModel.getCustProfileInfo();
            // A profile stored without its info gets a new one to hold the names and email.
            if (customerProfileInfoModel == null) {
                customerProfileInfoModel = new CustomerProfileInfoModel();
            }

            customerProfileInfoModel.setFirstName(first_name.getEditText().getText().toString());
            customerProfileInfoModel.setLastName(last_name.getEditText().getText().toString());

            // An empty email is stored as null, which onCreateView treats as no email to show.
            if (profile_email.getEditText().getText().toString().equals("")) {
                customerProfileInfoModel.setEmail(null);
            } else {
                customerProfileInfoModel.setEmail(profile_email.getEditText().getText().toString());
            }

            customerModel.setCustProfileInfo(customerProfileInfoModel);
        }


        String dataItem = DB.gson.toJson(customerModel);

        // Overwrites the stored profile under the key "1" with the whole customer serialised by
        // Gson.
        DB.helper.updateUserProfile("1", dataItem);


        // Joined with a single space; the fields are filled again by splitting on whitespace.
        sharedPreference.putUserName(first_name.getEditText().getText().toString() + " " + last_name.getEditText().getText().toString());
        // The email saved here is the field text as sent in the update.
        sharedPreference.putCustomerEmailId(profile_email.getEditText().getText().toString());

        spotsDialog.dismiss();
        userNameOnDrawer.setText(sharedPreference.getUserName());
        ToastUtil.clavoToast(getActivity(), getActivity().getString(R.string.profile_update_success));
    }

    @Override
    public void onUpdateFailed(String result) {
        spotsDialog.dismiss();
        // Failure text equal to the no-connection string gets a network alert and posts no error
        // log; any other text gets a generic alert plus a log.
        if (result.equals(getString(R.string.no_data_connection))) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getResources().getString(R.string.network_error))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })

                    .show();
        } else {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getResources().getString(R.string.profile_update_error))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })

                    .show();
            // The failure text is parsed to JSON and posted with a fixed message and the level,
            // merchant id, app id and app name; the two empty callbacks below ignore the log's
            // outcome.
            errorLogPostController.errorLogPlace(Utils.parseToJson(result), "Error occurred in UserProfileFragment while updating user profile ", getString(R.string.level), sharedPreference.getMerchantId(), getString(R.string.app_id), getString(R.string.app_name));
        }
    }
    /**
     * Focus change validations
     **/

    @OnFocusChange(R.id.userTextFieldFirstName)
    void onFNameFocusChange(boolean hasfocus) {
        // Leaving the field checks that field alone; entering it hides any error shown on it.
        if (!hasfocus)
            firstNameValidate();
        else {
            first_name.setErrorEnabled(false);
        }
    }

    @OnFocusChange(R.id.userTextFieldLastName)
    void onLNameFocusChange(boolean hasfocus) {
        if (!hasfocus)
            lastNameValidate();
        else {
            last_name.setErrorEnabled(false);
        }
    }

    @OnFocusChange(R.id.userTextFieldEmail)
    void onEmailFocusChange(boolean hasfocus) {
        if (!hasfocus)
            emailValidate();
        else {
            profile_email.setErrorEnabled(false);
        }
    }

    /**
     * Code 1 from Utils.firstNameValidation shows the enter-first-name message, code 2 the
     * valid-first-name message, and both return false; any other code counts as valid and clears
     * the error. Example: code 2 shows enter_valid_first_name and blocks the update.
     */
    boolean firstNameValidate() {
        int result = Utils.firstNameValidation(first_name.getEditText().getText().toString());
        // Errors are enabled before setError so the message shows; the success branch turns them
        // off again.
        first_name.setErrorEnabled(true);
        if (result == 1) {
            first_name.setError(getString(R.string.enter_first_name));
            return false;
        } else if (result == 2) {
            first_name.setError(getString(R.string.enter_valid_first_name));
            return false;
        } else {
            first_name.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Same codes as firstNameValidate: 1 and 2 set the matching last-name message and return
     * false, anything else clears the error.
     */
    boolean lastNameValidate() {
        int result = Utils.lastNameValidation(last_name.getEditText().getText().toString());
        last_name.setErrorEnabled(true);
        if (result == 1) {
            last_name.setError(getString(R.string.enter_last_name));
            return false;
        } else if (result == 2) {
            last_name.setError(getString(R.string.enter_valid_last_name));
            return false;
        } else {
            last_name.setErrorEnabled(false);
            return true;
        }
    }

    boolean emailValidate() {

        // An empty field is rejected before Utils.emailValidation runs; code 1 from it shows the
        // same enter-email message as empty, code 2 the invalid-email message, and any other code
        // passes.
        if (profile_email.getEditText().getText().toString().equals("")) {
            profile_email.setError(getString(R.string.enter_email_id));
            return false;
        } else {
            // Clears a leftover error from an earlier empty check before the format check, which
            // may set a new one.
            profile_email.setErrorEnabled(false);
        }
        int result = Utils.emailValidation(profile_email.getEditText().getText().toString());
        if (result == 1) {
            profile_email.setError(getString(R.string.enter_email_id));
            return false;
        } else if (result == 2) {
            profile_email.setError(getString(R.string.enter_valid_email_id));
            return false;
        } else {
            profile_email.setErrorEnabled(false);
            return true;
        }
    }

    @Override
    public void onErrorLogSuccess(ErrorSuccessModel errorSuccessModel) {
        //No logic
    }

    @Override
    public void onErrorLogFailed(String s) {
        //No logic
    }
    
}
