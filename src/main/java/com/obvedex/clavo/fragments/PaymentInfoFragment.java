/*
 * Collects card details or a cash choice for the current order and hands them to
 * ConfirmOrderFragment. onCreateView binds and themes the views, then uses the merchant's accepted
 * payment types to hide either the card form or the cash option. The payByCash checkbox switches
 * between a disabled card form and an editable one, recording the choice in Utils.paymentType. A
 * TextWatcher inserts dashes into the card number and detects its brand, setting validCardFlag and
 * cardType, which the focus-loss validators and the CVV length check read later. The confirm
 * button runs the validators in order, packs a PaymentModel and a Base64 form of the card number
 * into a Bundle and replaces this fragment with the confirmation screen on the back stack, and
 * onResume refills the fields from the kept PaymentModel when the user comes back.
 */
package com.obvedex.clavo.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;
import com.obvedex.clavo.CoreApplication;
import com.obvedex.clavo.R;
import com.obvedex.clavo.base.BaseFragment;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.model.MerchantModel;
import com.obvedex.clavo.model.PaymentModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.util.PaymentUtil;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.SubwayLayout;
import com.obvedex.clavo.util.ToastUtil;
import com.obvedex.clavo.util.UserInputUtils;
import com.obvedex.clavo.util.Utils;

import dmax.dialog.SpotsDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own OnDateSetListener so MonthYearPickerDialog can deliver the chosen month and year
 * straight to onDateSet.
 */
public class PaymentInfoFragment extends  BaseFragment implements DatePickerDialog.OnDateSetListener {

    public static final String TAG = PaymentInfoFragment.class.getName();
    View root;
    @Nullable @Bind(R.id.or)
    TextView or;
    @Nullable @Bind(R.id.imageViewProvider)
    ImageView imageViewProvider;
    @Nullable @Bind(R.id.subwaylayout)
    SubwayLayout subwayLayout;
    @Nullable @Bind(R.id.subwayLineLeft)
    LinearLayout subwayLineLeft;
    @Bind(R.id.orLeft)
    LinearLayout orLeft;
    @Bind(R.id.orRight)
    LinearLayout orRight;
    @Bind(R.id.cardPaymentLayout)
    LinearLayout cardPaymentLayout;
    @Nullable
    @Bind(R.id.cardName) TextInputLayout textFieldCardName;
    @Nullable @Bind(R.id.cardNumber) TextInputLayout textFieldCardNumber;
    @Nullable @Bind(R.id.expDate) TextInputLayout textFieldExpDate;
    @Nullable @Bind(R.id.cvvNumber) TextInputLayout textFieldCVVCode;
    @Nullable @Bind (R.id.zipCode) TextInputLayout textFieldZipCode;
    @Nullable @Bind (R.id.buttonReviewConfirm_ripple) RippleView buttonReviewConfirmRipple;
    @Nullable @Bind (R.id.relativeLayout2) LinearLayout relativeLayout2;
    @Nullable @Bind (R.id.lineforcash) LinearLayout lineforcash;
    @Nullable @Bind(R.id.payByCashLayout) LinearLayout payByCashLayout;
    @Bind(R.id.textViewMsg) TextView textViewMsg;
    @Bind(R.id.payByCash) CheckBox payByCash;
    /**
     * The merchant's accepted payment types, assigned in onCreateView only when the merchant has
     * any; later reads sit behind the same getPaymentType() null check.
     */
    private ArrayList<String> paymentTypeArray;
    /**
     * Arguments for ConfirmOrderFragment, built fresh in setButtonReviewConfirm_onClick for a card
     * payment and in moveToConfirmOrderFragment for cash.
     */
    private Bundle bundle;
    /**
     * The last submitted card details; the fragment instance keeps them while it waits on the back
     * stack, and onResume copies them back into the fields.
     */
    private PaymentModel paymentModel;
    /**
     * Set to 1 when an AMEX number is recognised and 2 for every other brand; focusNoOnCVVCode
     * turns it into a 4-digit or 3-digit CVV length.
     */
    private int cardType;
    private SpotsDialog spotsDialog;
    @Bind(R.id.buttonReviewConfirm) Button buttonReviewConfirm;
    /**
     * Set true by afterTextChanged only when PaymentUtil recognises the brand of a number at least
     * 16 characters long, and reset to false on every edit; focusNoOnCardNUmber rejects the number
     * while it is false.
     */
    boolean validCardFlag;
    @Bind(R.id.tipAmountExcludeMessage) TextView tipAmountExcludeMessage;
    private SharedPreference sharedPreference;
    private MerchantModel merchantModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject(this);
        CoreApplication.setActivityContext(this);
        // Created here because onCreateView reads the user name, order type and merchant id from
        // it.
        sharedPreference= new SharedPreference(getActivity());
    }

    /**
     * Clicking the expiry layout empties its text and hides the soft keyboard, because the value
     * is filled in by the month/year picker rather than by typing.
     */
    @OnClick(R.id.expDate) void setTextFieldExpDate() {
        textFieldExpDate.getEditText().setText("");
        Utils.hideKeyboard(getActivity());
        UserInputUtils.hideSoftKeyboard(getActivity());
        UserInputUtils.hideKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_payment_info, container, false);
        // Binding has to come first, since every view access below goes through the fields it
        // fills.
        ButterKnife.bind(this, root);

        Utils.addressFlagNumber=-1;

        // Created once per view; setButtonReviewConfirm_onClick shows and dismisses it around
        // packing the payment data.
        spotsDialog = new SpotsDialog(getActivity(), getString(R.string.spots_processing_payment), R.style.spots_dialog_style);
        spotsDialog.setCancelable(false);
        // Installs the dash-inserting, brand-detecting watcher on the card number's EditText.
        textFieldCardNumber.getEditText().addTextChangedListener(mTextEditorWatcher);

        // Starts from the 3-digit CVV case until a brand is detected.
        cardType=2;
        or.setTextColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
        orLeft.setBackgroundColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
        orRight.setBackgroundColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
        subwayLineLeft.setBackgroundColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
        buttonReviewConfirm.setBackgroundColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        textViewMsg.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());

        textFieldCardName.getEditText().setText(sharedPreference.getUserName());
        // Takeout orders label the checkbox as pay at store and all other order types as pay by
        // cash; the same string test picks the header in the cash-only branch below.
        if (sharedPreference.getCurrentOrderTypeInCart().equals(getString(R.string.takeout)))
            payByCash.setText(getString(R.string.pay_at_store));
        else
            payByCash.setText(getString(R.string.pay_by_cash));

        // The merchant must be loaded before setChecked(true) below, because that call fires
        // onChecked, and setCheckedToPaybyCash reads merchantModel and paymentTypeArray.
        merchantModel = DB.helper.fetchMerchantDataById(sharedPreference.getMerchantId());
        if (merchantModel.getPaymentType()!=null){
            paymentTypeArray= merchantModel.getPaymentType();
            // A cash-only merchant gets the box pre-checked and the card form hidden, and a
            // card-only merchant gets the cash option hidden; when both or neither type is listed,
            // both stay visible.
            if (paymentTypeArray.contains("CASH") && !paymentTypeArray.contains("CARD")){

                if (sharedPreference.getCurrentOrderTypeInCart().equals(getString(R.string.takeout)))
                    textViewMsg.setText(getString(R.string.pay_at_store_header));
                else
                    textViewMsg.setText(getString(R.string.pay_by_cash_header));

                // Checking the box from code still triggers the bound listener, which records
                // Utils.paymentType as CASH and disables the card inputs.
                payByCash.setChecked(true);
                cardPaymentLayout.setVisibility(View.GONE);
                lineforcash.setVisibility(View.GONE);
            }else if (paymentTypeArray.contains("CARD") && !paymentTypeArray.contains("CASH")) {

                payByCashLayout.setVisibility(View.GONE);
                lineforcash.setVisibility(View.GONE);
            }
        }
        subwayLayout.setView(sharedPreference.getCurrentTheme(), sharedPreference.getOrderType(), Utils.isFuture, 3);

        // The confirm action runs from the ripple's completion callback, so it starts only after
        // the 50 ms rectangular ripple has finished.
        buttonReviewConfirmRipple.setRippleDuration(50);
        buttonReviewConfirmRipple.setCentered(false);
        buttonReviewConfirmRipple.setRippleType(RippleView.RippleType.RECTANGLE);
        buttonReviewConfirmRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                setButtonReviewConfirm_onClick();
            }
        });

        // Shows the generic card picture until afterTextChanged recognises a brand.
        imageViewProvider.setBackgroundResource(R.drawable.card_provider);

        UserInputUtils.setupUI(root, getActivity());
        textFieldCardName.requestFocus();
        return root;
    }

    @Override
    public String getViewName() {
        return null;
    }

    /**
     * Runs every time the fragment comes back from the back stack with a new view, so restoring
     * state has to happen here and not in onCreate.
     */
    @Override
    public void onResume(){
        super.onResume();
        textFieldCardName.requestFocus();

        // Utils.paymentType is static and outlives this view, so a cash choice made before leaving
        // is applied again; setChecked alone calls onChecked only when the state changes, and the
        // explicit calls cover a box that is already checked.
        if (Utils.paymentType.equals("CASH")) {
            payByCash.setChecked(true);
            setCheckedToPaybyCash();
            setTipAmountExcludeMessage();
        }
        if (paymentModel!=null){
            // Setting the card number text also runs the card number watchers, so the brand,
            // cardType and validCardFlag are recomputed from the restored value.
            textFieldCardNumber.getEditText().setText(paymentModel.getCardNumber());
            textFieldCardName.getEditText().setText(paymentModel.getCardName());
            textFieldExpDate.getEditText().setText(paymentModel.getExpDate());
            textFieldCVVCode.getEditText().setText(paymentModel.getCvvCode());
            textFieldZipCode.getEditText().setText(paymentModel.getZipCode());
        }
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    /**
     * Caps the CVV at 3 characters whenever the text is exactly 15 or 16 characters long;
     * afterTextChanged sets a 4-character cap instead when it recognises AMEX.
     */
    @OnTextChanged(R.id.textFieldCardNumber) void textFieldCardNumberChanged(Editable s) {
        String number = s.toString();
        boolean flag = false;
        if (number.length() == 15 || number.length() == 16) {
            textFieldCVVCode.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        }
        if (flag) {
            textFieldCardNumber.getEditText().setText(String.format("%s-%s-%s-%s", number.substring(0, 4), number.substring(4, 8), number.substring(8, 12), number.substring(12)));
        }
    }

    /**
     * Losing focus validates the expiry text; gaining focus clears its error and opens
     * MonthYearPickerDialog.
     */
    @OnFocusChange(R.id.textFieldExpDate) void lostFocustextFieldExpDate(boolean hasfocus) {
        if (!hasfocus){
            focusNoOnExpDate();
        }
        else{
            textFieldExpDate.setErrorEnabled(false);
            final MonthYearPickerDialog pd=new MonthYearPickerDialog();
            pd.setListener(this);
            // The target fragment lets a recreated dialog recover this fragment as its listener in
            // onCreateDialog.
            pd.setTargetFragment(this, 0);
            // The picker is shown 100 ms after focus arrives, posted to a Handler on the UI thread
            // rather than from inside the focus callback.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    pd.show(getFragmentManager(), "MonthYearPickerDialog");
                }
            }, 100);

        }

    }

    @OnFocusChange(R.id.textFieldCVVCode) void lostFocusCVVCode (boolean hasfocus){
        if (!hasfocus){
            focusNoOnCVVCode();
        }else{
            textFieldCVVCode.setErrorEnabled(false);
        }
    }

    /**
     * The check on focus loss also depends on validCardFlag, so its result follows the brand the
     * watcher detected.
     */
    @OnFocusChange(R.id.textFieldCardNumber) void lostFocustextFieldCardNumber(boolean hasfocus) {
        if (!hasfocus) {
            focusNoOnCardNUmber();
        }else{
            textFieldCardNumber.setErrorEnabled(false);
        }
    }

    /**
     * Checked disables the card inputs through setCheckedToPaybyCash. Unchecked records CARD,
     * restores the white background and themed message colour and re-enables every input that
     * setCheckedToPaybyCash turned off. Both branches refresh the tip notice, which shows only
     * while cash is checked.
     */
    @OnCheckedChanged(R.id.payByCash) void onChecked() {
        if(payByCash.isChecked())
        {
            setCheckedToPaybyCash();
            setTipAmountExcludeMessage();
        }
        else {
            Utils.paymentType="CARD";
            cardPaymentLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));

            textViewMsg.setTextColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());

            textFieldCardName.getEditText().setEnabled(true);
            textFieldCardNumber.getEditText().setEnabled(true);
            textFieldExpDate.getEditText().setEnabled(true);
            textFieldCVVCode.getEditText().setEnabled(true);
            textFieldCVVCode.setEnabled(true);
            textFieldZipCode.getEditText().setEnabled(true);
            setTipAmountExcludeMessage();
        }
    }

    /**
     * MonthYearPickerDialog calls this with 0 in the day slot, its 1 to 12 month value and the
     * year, so the parameter names match the values that dialog passes rather than DatePicker's
     * own order.
     */
    @Override
    public void onDateSet(DatePicker view, int day, int month, int year)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date strDate = null;
        try {
            // Parses the first day of the month after the chosen one, so the card counts as valid
            // through the whole chosen month: month 3 becomes "1/4/<year>". Month 12 gives month
            // 13, which the default lenient SimpleDateFormat rolls into January of the next year.
            strDate = sdf.parse("1/"+(month+1)+"/"+year);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date=new Date();
        if (date.before(strDate)) {
            // Writes month/year without zero padding, so month 3 appears as "3/<year>";
            // Utils.dateValidation later checks this text.
            textFieldExpDate.getEditText().setText(month+"/"+year);
        }
        else {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.alert))
                    .setContentText(getString(R.string.select_valid_date))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
        // Focus moves on to the CVV field after either outcome.
        textFieldCVVCode.getEditText().requestFocus();
    }

    @OnFocusChange(R.id.textFieldZipCode) void onZipcodeFocusChange(boolean hasfocus){
        if (!hasfocus)
            zipcodeValidate();
        else
            textFieldZipCode.setErrorEnabled(false);
    }

    @OnFocusChange(R.id.textFieldCardName) void lostFocusNameOnCard(boolean hasfocus){
        if (!hasfocus)
            focusNoOnCardName();
        else
            textFieldCardName.setErrorEnabled(false);
    }

    /**
     * For cash a new Bundle is made here; for a card it relies on the Bundle that
     * setButtonReviewConfirm_onClick filled just before the call. The address, when present, is
     * added in both cases.
     */
    public void moveToConfirmOrderFragment(){

        if (payByCash.isChecked()){
            bundle=new Bundle();
        }
        if (Utils.addressInfoModel!=null)
            bundle.putSerializable("addressModel" , Utils.addressInfoModel.getAddress());

        FragmentTransaction mfragmentTransaction= getActivity().getSupportFragmentManager().beginTransaction();
        mfragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        // Fragment.instantiate treats ConfirmOrderFragment.TAG as a class name and creates the
        // fragment by reflection, and the same TAG names it in the transaction.
        Fragment fragment = Fragment.instantiate(getActivity(), ConfirmOrderFragment.TAG, null);
        fragment.setArguments(bundle);
        mfragmentTransaction.replace(R.id.flContent, fragment,ConfirmOrderFragment.TAG);
        // The back stack keeps this fragment instance, so Back returns here with paymentModel
        // intact, and onResume refills the fields.
        mfragmentTransaction.addToBackStack(null).commit();
    }

    /**
     * Has three outcomes: a delivery order without Utils.addressInfoModel gets a warning and goes
     * nowhere, a cash choice moves on at once, and otherwise the card fields are validated and
     * packed.
     */
    void setButtonReviewConfirm_onClick() {

        if (sharedPreference.getOrderType().equals(getActivity().getResources().getString(R.string.delivery)) && Utils.addressInfoModel==null) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Warning")
                    .setContentText("Please add an address for delivery.")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
        else if (payByCash.isChecked()){
            moveToConfirmOrderFragment();
        }else{
            // When the merchant takes cash only and the box is unchecked, a toast asks for a
            // payment option, but the card validators below still run.
            if (merchantModel.getPaymentType()!=null && paymentTypeArray.contains("CASH") && !paymentTypeArray.contains("CARD")){
                ToastUtil.clavoToast(getActivity(), getString(R.string.select_payment_option));
            }

            // The || chain stops at the first failing validator, so only that field shows an
            // error; the order is number, name, expiry, zip code, CVV.
            if (!focusNoOnCardNUmber() || !focusNoOnCardName() || !focusNoOnExpDate() || !zipcodeValidate() || !focusNoOnCVVCode())
            {/*nill*/}
            else{
                paymentModel = new PaymentModel();
                paymentModel.setCardNumber(textFieldCardNumber.getEditText().getText().toString());
                paymentModel.setCardName(textFieldCardName.getEditText().getText().toString());
                paymentModel.setExpDate(textFieldExpDate.getEditText().getText().toString());
                paymentModel.setCvvCode(textFieldCVVCode.getEditText().getText().toString());
                paymentModel.setZipCode(textFieldZipCode.getEditText().getText().toString());

                spotsDialog.setCancelable(false);
                spotsDialog.show();

                // Card number without separators, Base64 encoded
                String cardNumber = "";
                String cardEncrypt = "";
                // \\W removes every non-word character, so "1234-5678" becomes "12345678" before
                // its bytes are Base64 encoded.
                cardNumber = paymentModel.getCardNumber().replaceAll("\\W","");
                byte[] input = cardNumber.getBytes();
                cardEncrypt = Base64.encodeToString(input, Base64.DEFAULT);
                bundle = new Bundle();
                bundle.putSerializable("paymentModel", paymentModel);

                if (Utils.addressInfoModel!=null)
                    bundle.putSerializable("addressModel" , Utils.addressInfoModel.getAddress());

                // The encoded number travels under the key "enrypt" next to the PaymentModel,
                // which still holds the dashed number.
                bundle.putString("enrypt",cardEncrypt);
                spotsDialog.dismiss();
                moveToConfirmOrderFragment();

                // Hides the soft keyboard only when some view still has focus, since the window
                // token comes from that view.
                if (getActivity().getCurrentFocus()!=null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            }
        }

    }

    /**
     * Utils.nameValidation result 1 sets the enter-name error and 2 the proper-name error, both
     * returning false; any other result returns true without touching the error.
     */
    boolean focusNoOnCardName() {

        boolean valid = true;
        int result =Utils.nameValidation(textFieldCardName.getEditText().getText().toString());
        if(result==1) {
            textFieldCardName.setError(getString(R.string.enter_name_on_card));
        }
        else if(result==2)
        {
            textFieldCardName.setError(getString(R.string.enter_proper_name_on_card));

        }else{
            return valid;
        }
        valid = false;
        return valid;

    }

    /**
     * The expected CVV length is 4 when cardType is 1 and 3 otherwise; results 1 and 2 set their
     * errors and return false, and anything else passes.
     */
    boolean focusNoOnCVVCode() {


        int result =Utils.cvvValidation(textFieldCVVCode.getEditText().getText().toString(), cardType==1 ? 4 : 3);

        if(result==1) {
            textFieldCVVCode.setError(getString(R.string.enter_cvv));
            return  false;
        }
        else if (result==2){
            textFieldCVVCode.setError(getString(R.string.enter_proper_cvv));
            return  false;
        }
        return  true;
    }

    /**
     * Records CASH and greys out the card form; every input is disabled but keeps its text, so
     * unchecking brings it back unchanged. The message colour is dimmed when the merchant takes
     * both types, or when no types are set, in which case the tip notice is refreshed as well.
     */
    public void setCheckedToPaybyCash(){
        Utils.paymentType="CASH";

        if (merchantModel.getPaymentType()!=null){
            if (paymentTypeArray.contains("CASH") && paymentTypeArray.contains("CARD")) {
                textViewMsg.setTextColor(getResources().getColor(R.color.dark_gray));
            }
        }else{
            textViewMsg.setTextColor(getResources().getColor(R.color.dark_gray));
            setTipAmountExcludeMessage();
        }
        cardPaymentLayout.setBackgroundColor(getResources().getColor(R.color.colorWhiteWithOpacity));
        textFieldCardName.getEditText().setEnabled(false);
        textFieldCardNumber.getEditText().setEnabled(false);
        textFieldExpDate.getEditText().setEnabled(false);
        textFieldCVVCode.getEditText().setEnabled(false);
        textFieldZipCode.getEditText().setEnabled(false);
        textFieldCVVCode.setEnabled(false);
    }

    public void setTipAmountExcludeMessage(){
        // The notice shows only while cash is checked and Utils.tipAmount is anything other than
        // the exact string "0": "0" hides it, while "1.50" shows it.
        if (payByCash.isChecked() && !Utils.tipAmount.equals("0")){
            tipAmountExcludeMessage.setVisibility(View.VISIBLE);
            tipAmountExcludeMessage.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        }
        else
            tipAmountExcludeMessage.setVisibility(View.GONE);

    }
    /**
     * Checks the text written by onDateSet; result 1 asks for a date, 2 for a valid date, and any
     * other result passes.
     */
    boolean focusNoOnExpDate() {

        boolean valid = true;
        int result = Utils.dateValidation(textFieldExpDate.getEditText().getText().toString());
        if (result==1) {
            textFieldExpDate.setError(getString(R.string.select_date));
        }
        else if (result==2){
            textFieldExpDate.setError(getString(R.string.select_valid_date));
        }else{
            return valid;
        }
        valid = false;
        return valid;
    }

    /**
     * Passing Utils.cardValidation is not enough, because the number is also rejected unless
     * afterTextChanged recognised its brand and set validCardFlag.
     */
    boolean focusNoOnCardNUmber() {

        boolean valid = true;
        int result = Utils.cardValidation(textFieldCardNumber.getEditText().getText().toString());
        if (result==1) {
            textFieldCardNumber.setError(getString(R.string.enter_card_number));
        }else if (result==2){
            textFieldCardNumber.setError(getString(R.string.enter_valid_card_number));
        }else{
            if (validCardFlag)
                return valid;
            else
                textFieldCardNumber.setError(getString(R.string.enter_valid_card_number));
        }
        valid = false;
        return valid;
    }

    // This method is used to validate the given ZipCode
    boolean zipcodeValidate(){
        boolean valid = true;
        // Result 1 asks for a zip code and 2 for a valid one; any other result passes without
        // touching the error.
        int result = Utils.zipcodeValidation(textFieldZipCode.getEditText().getText().toString());
        if (result==1) {
            textFieldZipCode.setError(getString(R.string.enter_zipcode));
        }
        else if (result==2){
            textFieldZipCode.setError(getString(R.string.enter_valid_zipcode));
        }else{
            return valid;
        }
        valid = false;
        return valid;
    }

    /**
     * Scratch buffers shared by mTextEditorWatcher's dash insertion; tempString is set to null
     * after each insertion.
     */
    char[] stringArray;
    String tempString ="";

    /**
     * Held in a final field so the same instance is added in onCreateView; onTextChanged inserts
     * the dashes and afterTextChanged detects the card brand.
     */
    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        private static final char space = ' ';

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Insert a dash after each group of four digits
            if (textFieldCardNumber.getEditText().getText().length() == 5 || textFieldCardNumber.getEditText().getText().length() == 10 || textFieldCardNumber.getEditText().getText().length() == 15 || textFieldCardNumber.getEditText().getText().length() == 20)
            {
                // Dashes belong at 1-based positions 5, 10 and 15, so when the text reaches length
                // 5, 10, 15 or 20 a dash is appended and then swapped in front of the last typed
                // character.
                tempString=textFieldCardNumber.getEditText().getText().toString()+"-";

                // Last typed character, now just before the appended dash
                char x = tempString.charAt(tempString.length() - 2);

                // When the fifth character is already a dash, as after deleting back to "1234-",
                // nothing changes; otherwise "12345" becomes "1234-5".
                if ( x != '-')
                {
                    // Swap the typed character and the dash so the dash comes first
                    stringArray = tempString.toCharArray();
                    stringArray[tempString.length()-2] = stringArray[tempString.length()-1];
                    stringArray[tempString.length() - 1 ] = x;

                    tempString = new String(stringArray);
                    // setText runs this watcher again at length 6, 11, 16 or 21, none of which
                    // triggers an insertion, so the change does not loop.
                    textFieldCardNumber.getEditText().setText(tempString);

                    // Move the cursor back to the end of the text
                    textFieldCardNumber.getEditText().setSelection(tempString.length());

                    tempString = null;
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit first resets the picture and validCardFlag, so a number that is shortened
            // or no longer matches a brand loses its earlier validity.
            imageViewProvider.setBackgroundResource(R.drawable.card_provider);
            validCardFlag =false;
            // Sixteen characters means 13 digits plus three dashes; below that no brand is looked
            // up.
            if(s.length() >= 16)
            {
                textFieldCardNumber.setErrorEnabled(false);
                // Each recognised brand sets its picture, cardType and a maximum field length that
                // counts the dashes: 19 fits 16 digits plus three dashes, and AMEX's 18 fits 15
                // digits.
                switch (PaymentUtil.detectCardType(s.toString()))
                {
                    case PaymentUtil.VISA:
                        imageViewProvider.setBackgroundResource(R.drawable.visa);
                        cardType=2;
                        validCardFlag =true;
                        setEditTextSize(19);
                        break;

                    case PaymentUtil.MASTERCARD:
                        imageViewProvider.setBackgroundResource(R.drawable.mastercard);
                        cardType=2;
                        validCardFlag =true;
                        setEditTextSize(19);
                        break;

                    case PaymentUtil.AMEX:
                        imageViewProvider.setBackgroundResource(R.drawable.amex);
                        // Only AMEX widens the CVV input to 4 characters and sets cardType to 1.
                        textFieldCVVCode.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                        cardType=1;
                        setEditTextSize(18);
                        validCardFlag =true;
                        break;

                    case PaymentUtil.DISCOVER:
                        imageViewProvider.setBackgroundResource(R.drawable.discover);
                        cardType=2;
                        validCardFlag =true;
                        setEditTextSize(19);
                        break;

                    case PaymentUtil.DINERS:
                        imageViewProvider.setBackgroundResource(R.drawable.dinar);
                        cardType=2;
                        validCardFlag =true;
                        setEditTextSize(17);
                        break;
                    case PaymentUtil.JCB:
                        imageViewProvider.setBackgroundResource(R.drawable.jcb);
                        cardType=2;
                        validCardFlag =true;
                        setEditTextSize(19);
                        break;

                    case PaymentUtil.MAESTRO:
                        imageViewProvider.setBackgroundResource(R.drawable.maestro);
                        // Maestro's length cap depends on the first two characters: "50" gives 17,
                        // a prefix from 56 to 69 gives 22, and any other prefix keeps the previous
                        // cap.
                        if (textFieldCardNumber.getEditText().getText().toString().substring(0,2).equals("50")){
                            setEditTextSize(17);
                        }

                        if ((Integer.parseInt(textFieldCardNumber.getEditText().getText().toString().substring(0,2))>55)
                                && (Integer.parseInt(textFieldCardNumber.getEditText().getText().toString().substring(0,2))<70)){
                            setEditTextSize(22);
                        }
                        cardType=2;
                        validCardFlag =true;
                        break;

                    case PaymentUtil.DANKORT:
                        imageViewProvider.setBackgroundResource(R.drawable.dankort);
                        cardType=2;
                        validCardFlag =true;
                        setEditTextSize(19);
                        break;
                    case PaymentUtil.UNIONPAY:
                        imageViewProvider.setBackgroundResource(R.drawable.union);
                        cardType=2;
                        validCardFlag =true;
                        setEditTextSize(19);
                        break;

                    case PaymentUtil.INSTAPAYMENT:
                        imageViewProvider.setBackgroundResource(R.drawable.instapayment);
                        cardType=2;
                        validCardFlag =true;
                        setEditTextSize(19);
                        break;

                    case PaymentUtil.BCGLOBAL:
                        imageViewProvider.setBackgroundResource(R.drawable.bcg);
                        cardType=2;
                        validCardFlag =true;
                        setEditTextSize(19);
                        break;

                    // An unrecognised brand leaves validCardFlag false, so focusNoOnCardNUmber
                    // rejects the number.
                    default:
                        imageViewProvider.setBackgroundResource(R.drawable.card_provider);
                        validCardFlag =false;
                        break;
                }
            }


        }
    };


    /**
     * Replaces every filter on the card number with a single length cap, so characters beyond the
     * cap are dropped on input.
     */
    public void setEditTextSize(int length){
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(length);
        textFieldCardNumber.getEditText().setFilters(fArray);
    }

    /**
     * A month/year picker built from two NumberPickers that returns the choice through
     * listener.onDateSet.
     */
    public static class MonthYearPickerDialog extends DialogFragment {
        /**
         * Overwritten in onCreateDialog with the current year plus 20 before it is used.
         */
        private int MAX_YEAR=2015;


        private DatePickerDialog.OnDateSetListener listener;

        public void setListener(DatePickerDialog.OnDateSetListener listener) {
            this.listener = listener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A picker recreated with its screen gets its listener back from the target fragment.
            if (listener == null) {
                listener = (DatePickerDialog.OnDateSetListener) getTargetFragment();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            LayoutInflater inflater = getActivity().getLayoutInflater();

            final Calendar cal = Calendar.getInstance();

            View dialog = inflater.inflate(R.layout.date_picker_dialog, null);
            final NumberPicker monthPicker = (NumberPicker) dialog.findViewById(R.id.picker_month);
            final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.picker_year);

            // The month picker uses 1 to 12, so the 0-based Calendar.MONTH gets 1 added.
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            monthPicker.setValue(cal.get(Calendar.MONTH) + 1);

            // Years run from the current year to 20 years ahead, starting at the current one.
            int year = cal.get(Calendar.YEAR);
            yearPicker.setMinValue(year);
            MAX_YEAR=year + 20;
            yearPicker.setMaxValue(MAX_YEAR);
            yearPicker.setValue(year);

            builder.setView(dialog)
                    // Add action buttons
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Passes null for the DatePicker and 0 in the first int slot, followed
                            // by the month and year values.
                            listener.onDateSet(null, 0, monthPicker.getValue(), yearPicker.getValue());
                            MonthYearPickerDialog.this.getDialog().dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            MonthYearPickerDialog.this.getDialog().dismiss();
                        }
                    });
            return builder.create();
        }
    }

    /**
     * For message code 1 it reads the "address" string from the message data; any other code
     * leaves locationAddress null.
     */
    private class GeocoderHandler extends Handler {

        @Override
        public void handleMessage(Message message)
        {
            String locationAddress= null;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = null;
            }
        }
    }
}
