/*
 * Runs the home screen for the selected store: its name, address, phone, map marker and opening
 * hours, a status label coloured for open or closed, and a choice between take-out and delivery,
 * plus buttons for a now or future order, discounts and a location change. onCreateView binds and
 * themes the views, may show a feedback prompt for a stored order and a rate dialog, fills the
 * merchant data and the map, and wires the ripple buttons. onResume starts SyncService, registers
 * the two controllers and this fragment on Bus, and calls onResumeCodeAfterSync, which reloads the
 * merchant, stores the order-type ids, picks the order type and redraws the labels and the map.
 * The chosen order type is saved in SharedPreference and read back by setOpeningHours, so the type
 * must be stored before the hours are computed. Static Utils fields (isFuture, merchantTimeZone,
 * tipAmount, timing) carry state to and from code outside this fragment.
 */
package com.obvedex.clavo.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvedex.clavo.DiscountsActivity;
import com.obvedex.clavo.HomeScreenActivity;
import com.obvedex.clavo.R;
import com.obvedex.clavo.SetLocationActivity;
import com.obvedex.clavo.base.BaseFragment;
import com.obvedex.clavo.controller.ErrorLogPostController;
import com.obvedex.clavo.controller.FeedBackController;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.event.SendMerchantSyncEvent;
import com.obvedex.clavo.model.AddressModel;
import com.obvedex.clavo.model.ErrorSuccessModel;
import com.obvedex.clavo.model.MerchantModel;
import com.obvedex.clavo.model.OpeningHoursModel;
import com.obvedex.clavo.model.OrderHistoryVZCustomDataModel;
import com.obvedex.clavo.model.OrderTypeModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.response.OrderTypeResponse;
import com.obvedex.clavo.service.SyncService;
import com.obvedex.clavo.util.Bus;
import com.obvedex.clavo.util.LocationUtil;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.ToastUtil;
import com.obvedex.clavo.util.UserInputUtils;
import com.obvedex.clavo.util.Utils;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

/**
 * Implements both controller listener interfaces so that the feedback sender and the error logger
 * can report back here. The listeners are attached only between onResume and onPause.
 */
public class HomeScreenFragment extends BaseFragment implements FeedBackController.FeedbackListener,ErrorLogPostController.ErrorLogListener{

    /**
     * Static, so the inflated view outlives any single fragment instance; onCreateView falls back
     * to it when inflation throws.
     */
    public static View root;
    public static String TAG = HomeScreenFragment.class.getName();
    /**
     * Created in onCreate; every method that reads or writes preferences depends on it.
     */
    private SharedPreference sharedPreference;

    /**
     * Filled by ButterKnife.bind in onCreateView. The RippleView fields take the taps, while
     * buttonDelivery1 and buttonTakeOut1 carry the highlight that marks the chosen order type.
     */
    @Bind(R.id.buttonSetLocation1)
    Button buttonSetLocation1;
    @Bind(R.id.buttonSetLocation)
    RippleView buttonSetLocation;
    @Bind(R.id.buttonSpecial)
    RippleView buttonSpecial;
    @Bind(R.id.buttonDelivery)
    RippleView buttonDelivery;
    @Bind(R.id.buttonDelivery1)
    Button buttonDelivery1;
    @Bind(R.id.buttonStartOrder)
    RippleView buttonStartOrder;
    @Bind(R.id.buttonFutureOrder)
    RippleView buttonFutureOrder;
    @Bind(R.id.labelStatus)
    TextView labelStatus;
    @Bind(R.id.labelAddressDetail)
    TextView labelAddressDetail;
    @Bind(R.id.labelAddressDetail1)
    TextView labelAddressDetail1;
    @Bind(R.id.textOpeningHours)
    TextView textOpeningHours;
    @Bind(R.id.labelLocationName)
    TextView labelLocationName;
    @Bind(R.id.labelContactNumber)
    TextView labelContactNumber;
    @Bind(R.id.labelOrderFrom)
    TextView labelOrderFrom;
    @Bind(R.id.buttonTakeOut)
    RippleView buttonTakeOut;
    @Bind(R.id.buttonTakeOut1)
    Button buttonTakeOut1;
    @Bind(R.id.labelUserName)
    TextView labelUserName;
    @Bind(R.id.buttonSpecial1)
    Button buttonSpecial1;
    @Bind(R.id.buttonStartOrder1)
    Button buttonStartOrder1;
    @Bind(R.id.buttonFutureOrder1)
    Button buttonFutureOrder1;
    @Bind(R.id.textDownDelivery)
    TextView textDownDelivery;
    @Bind(R.id.textDownTakeout)
    TextView textDownTakeout;
    @Bind(R.id.addressLayout)
    LinearLayout addressLayout;
    @Bind(R.id.imageButton)
    ImageButton imageButton;
    @Bind(R.id.welcome)
    TextView welcome;
    /**
     * This view lives in the host activity, not in this layout, so onResume looks it up instead of
     * it being bound.
     */
    TextView toolbarTitle;

    /**
     * Reloaded from DB with the merchant id stored in preferences, in onCreate, in both order-type
     * handlers and in onResumeCodeAfterSync. setOpeningHours reads whichever instance was loaded
     * last.
     */
    MerchantModel merchantModel;
    private OpeningHoursModel openingHoursModel;
    /**
     * Starts as the closed-status string and is set to "1" in onResume. It is replaced by
     * Utils.getMerchantOpeningClosingStatus whenever hours are found, and setStatus saves it to
     * preferences.
     */
    private String merchantStatus;
    private String locationName;
    private AddressModel addressModel;
    /**
     * The last marker position. It is kept when geocoding throws, so the previous position is
     * shown again.
     */
    private LatLng myLatLng;
    /**
     * Looked up once per instance in onCreateView; it stays null if that lookup fails.
     */
    private GoogleMap googleMap;
    @Inject
    FeedBackController feedBackController;
    @Inject
    ErrorLogPostController errorLogPostController;
    /**
     * Progress dialog shown while feedback is being sent; either feedback callback dismisses it.
     */
    private SpotsDialog spotsDialog;
    private static final long MINIMUM_TIME_BETWEEN_UPDATES =1000;
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES =1 ;
    protected LocationManager locationManager;

    /**
     * Loads the merchant before the view exists, because onCreateView reads merchantModel straight
     * away. Utils.isFuture is reset so that a new home screen starts out with an immediate order.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        sharedPreference= new SharedPreference(getActivity());
        merchantModel= DB.helper.fetchMerchantDataById(sharedPreference.getMerchantId());
        Utils.isFuture=false;
    }

    @Override
    public String getViewName() {
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
    /**
     * Steps run in this order: inflate or reuse root, create the progress dialog and inject the
     * controllers, detach and bind the views, theme them, maybe show the feedback prompt, fill in
     * the merchant data and set up the map, wire the buttons, and maybe show the rate dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            root = inflater.inflate(R.layout.fragment_home_screen, container, false);
        } catch (InflateException e) {
            // keep the previously inflated view
        }

        // Single-element arrays let the anonymous OK listener write the rating and the text while
        // these locals stay final.
        final Float[] rating = new Float[1];
        final String[] feedback = new String[1];
        spotsDialog = new SpotsDialog(getActivity(), getString(R.string.spots_sending_feedback), R.style.spots_dialog_style);
        spotsDialog.setCancelable(false);
        // The injected feedBackController and errorLogPostController are used by the dialog below
        // and by onResume, so injection has to come first.
        inject(this);

        // When inflation failed, root is the view from an earlier call and may still sit in its
        // old parent. Android refuses to add a view that already has a parent, so it is detached
        // first.
        if (root != null) {
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null)
                parent.removeView(root);
        }
        // Assigns every @Bind field; each use of those fields below depends on this call.
        ButterKnife.bind(this, root);

        buttonStartOrder1.setBackgroundColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        buttonFutureOrder1.setBackgroundColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
        buttonDelivery1.setBackgroundColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        buttonDelivery.setBackgroundColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        buttonTakeOut1.setBackgroundColor(ThemeModel.getInstance().getBaseLightColor().getHexColor());
        buttonTakeOut.setBackgroundColor(ThemeModel.getInstance().getBaseLightColor().getHexColor());
        welcome.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        labelUserName .setTextColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
        labelOrderFrom.setTextColor(ThemeModel.getInstance().getBaseLightColor().getHexColor());
        labelLocationName.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        labelAddressDetail.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        labelAddressDetail1.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        labelContactNumber.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        buttonSetLocation1.setTextColor(ThemeModel.getInstance().getBackgroundViewDarkColor().getHexColor());
        // The special button gets the secondary colour at half opacity, through Utils.
        buttonSpecial1.setBackgroundColor(Utils.changeColorOpacityTo50Percentage(ThemeModel.getInstance().getSecondaryColor().getHexColor()));


        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now= new Date();
        // Stays -1 when no timer is stored or the stored value fails to parse, which keeps the
        // feedback prompt hidden. compareTo returns 0 or 1 once now is at or past the stored time;
        // for example, a stored time one hour in the past gives 1.
        int comparedToTimer=-1;
        if(sharedPreference.geOrderFeedBackTimer() != null && !sharedPreference.geOrderFeedBackTimer().equals("")) {
            try {
                comparedToTimer = now.compareTo(formatter.parse(sharedPreference.geOrderFeedBackTimer()));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        if(comparedToTimer>=0){
            // The prompt also needs a stored RtOrd order id, since that is the order being rated.
            if ((!(sharedPreference.getRtOrd().isEmpty()) && (sharedPreference.getRtOrd()!=""))){
                LayoutInflater li = LayoutInflater.from(getActivity());
                View promptsView = li.inflate(R.layout.dialog_feedback, null);
                final RatingBar orderRatingBar = (RatingBar) promptsView.findViewById(R.id.ratingBarOrder);
                final EditText textFeedBack = (EditText) promptsView.findViewById(R.id.editTextFeedBack);
                final Button buttonAlertCancel = (Button) promptsView.findViewById(R.id.buttonAlertCancel);
                final Button buttonAlertOk = (Button) promptsView.findViewById(R.id.buttonAlertOk);
                final TextView rateMessage = (TextView) promptsView.findViewById(R.id.rateMessage);
                TextView feedbackText = (TextView) promptsView.findViewById(R.id.feedback);
                buttonAlertOk .setBackgroundColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
                buttonAlertCancel .setBackgroundColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
                rateMessage.setTextColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
                feedbackText.setTextColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
                textFeedBack .setSelected(false);

                // From Lollipop on, the rating bar's progress drawable is a LayerDrawable whose
                // layer 2 holds the filled stars, so only those stars are tinted. Older versions
                // tint the whole drawable.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    LayerDrawable stars = (LayerDrawable) orderRatingBar.getProgressDrawable();
                    stars.getDrawable(2).setColorFilter(ThemeModel.getInstance().getBaseColor().getHexColor(), PorterDuff.Mode.SRC_ATOP);
                }else{
                    Drawable stars = orderRatingBar.getProgressDrawable();
                    stars.setColorFilter(ThemeModel.getInstance().getBaseColor().getHexColor(), PorterDuff.Mode.SRC_ATOP);
                }
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setView(promptsView);

                final AlertDialog alertD = alertDialogBuilder.create();
                buttonAlertOk .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A rating of 0 means no star was picked. Both warnings leave the dialog
                        // open for another try.
                        rating[0] = orderRatingBar.getRating();
                        feedback[0] = String.valueOf(textFeedBack.getText());
                        if(rating[0]==0)
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getString(R.string.warning))
                                    .setContentText(getString(R.string.please_give_rating))
                                    .show();
                        else if(textFeedBack.getText().toString().isEmpty())
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getString(R.string.warning))
                                    .setContentText(getString(R.string.please_give_feedback))
                                    .show();

                        else{
                            spotsDialog.setCancelable(false);
                            spotsDialog.show();
                            // The merchant id sent with the feedback is the one saved in the rated
                            // order's custom data when that order and that id exist; otherwise it
                            // is the current merchant id.
                            String marchantId=sharedPreference.getMerchantId();
                            if(DB.helper.fetchOrderHistoryByOrderId(sharedPreference.getRtOrd())!=null){
                                if(DB.helper.fetchOrderHistoryByOrderId(sharedPreference.getRtOrd()).getVzCustomData()!=null){
                                    if(DB.helper.fetchOrderHistoryByOrderId(sharedPreference.getRtOrd()).getVzCustomData().getMerchantId()!=null)
                                        marchantId= DB.helper.fetchOrderHistoryByOrderId(sharedPreference.getRtOrd()).getVzCustomData().getMerchantId();
                                    else
                                        marchantId=sharedPreference.getMerchantId();
                                }
                            }

                            // The result comes back through onFeedbackSuccess or onFeedbackFailed.
                            // The order id, items and timer are cleared right away, so this order
                            // is not offered again the next time the view is created.
                            feedBackController.updateFeedback(String.valueOf(rating[0]) ,feedback[0] ,sharedPreference.getRtOrd(),marchantId);
                            alertD.dismiss();
                            sharedPreference.putRtOrd("");
                            sharedPreference.putOrderItems("");
                            sharedPreference.putOrderFeedBackTimeer("");
                        }
                    }
                });
                // Declining clears the same three keys as sending does, so this order is not
                // offered for rating again.
                buttonAlertCancel .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertD.dismiss();
                        sharedPreference.putRtOrd("");
                        sharedPreference.putOrderItems("");
                        sharedPreference.putOrderFeedBackTimeer("");
                    }
                });

                // Hides the keyboard opened by the feedback text field once the dialog closes,
                // whichever button closed it.
                alertD.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(HomeScreenFragment.this.getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        alertD.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                });

                alertD.show();
                // A transparent window background leaves only the inflated layout visible.
                alertD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                UserInputUtils.hideKeyboard(getActivity());
            }
        }
        {
            // Stored in a static Utils field, so the value is shared beyond this fragment.
            Utils.merchantTimeZone = merchantModel.getJsonData().getProperties().getTimezone();
            addressModel = merchantModel.getJsonData().getAddress();
            // A store name takes priority over the name in the merchant's JSON data.
            if (merchantModel.getStoreName() != null) {
                locationName = merchantModel.getStoreName();
            } else {
                locationName = merchantModel.getJsonData().getName();
            }
            merchantStatus = getString(R.string.closed_status);
            try {
                // The map fragment sits in the activity's fragment manager under R.id.map. Any
                // exception in this block is only printed; if the lookup fails, googleMap stays
                // null and map drawing is skipped later on.
                if (googleMap == null) {
                    googleMap = ((MapFragment) getActivity().getFragmentManager()
                            .findFragmentById(R.id.map)).getMap();
                }
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                googleMap.getUiSettings().setZoomControlsEnabled(true);

                // Zoom level 1 shows the whole world until setMarkerOnMapForLocation animates to
                // the store at zoom 14.
                googleMap.moveCamera(CameraUpdateFactory.zoomTo(1));
            } catch (Exception e) {
                e.printStackTrace();
            }

            UserInputUtils.setupUI(root, getActivity());
            // Each ripple button runs its action in onComplete, so the screen changes only after
            // its 50 ms ripple has finished.
            buttonTakeOut.setRippleDuration(50);
            buttonTakeOut.setCentered(false);
            buttonTakeOut.setRippleType(RippleView.RippleType.RECTANGLE);
            buttonTakeOut.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    setButtonTakeOut();
                }
            });
            buttonDelivery.setRippleDuration(50);
            buttonDelivery.setCentered(false);
            buttonDelivery.setRippleType(RippleView.RippleType.RECTANGLE);
            buttonDelivery.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    setbuttonDelivery();
                }
            });
            buttonSetLocation.setRippleDuration(50);
            buttonSetLocation.setCentered(false);
            buttonSetLocation.setRippleType(RippleView.RippleType.RECTANGLE);
            buttonSetLocation.setRippleColor(R.color.teal);
            buttonSetLocation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    setButtonSetLocation();
                }
            });
            buttonStartOrder.setRippleDuration(50);
            buttonStartOrder.setCentered(false);
            buttonStartOrder.setRippleType(RippleView.RippleType.RECTANGLE);
            buttonStartOrder.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    setbuttonStartOrder();
                }
            });
            buttonFutureOrder.setRippleDuration(50);
            buttonFutureOrder.setCentered(false);
            buttonFutureOrder.setRippleType(RippleView.RippleType.RECTANGLE);
            buttonFutureOrder.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    setbuttonFutureOrder();
                }
            });

            buttonSpecial.setRippleDuration(50);
            buttonSpecial.setCentered(false);
            buttonSpecial.setRippleType(RippleView.RippleType.RECTANGLE);
            buttonSpecial.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Opens discounts with the same slide transition that the set-location screen
                    // uses.
                    Intent intent = new Intent(getActivity(), DiscountsActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            });
        }
        // The launch count is a string, and its length, not its value, is compared. The dialog
        // shows once more than 20 characters are stored and the rate status is still "yes". The
        // buttons in showRateUs set the status to "no" or empty the count.
        if ( sharedPreference.getRateOpeningStatus().equalsIgnoreCase("yes") && sharedPreference.getLaunchCount().length() > 20 )
        {
            showRateUs();
        }
        return root;
    }

    /**
     * Sets Utils.isFuture before switching the host pager to page 1, so the flag is already set
     * when that page is reached. The host has to be a HomeScreenActivity.
     */
    void setbuttonFutureOrder() {
        Utils.isFuture=true;
        ((HomeScreenActivity)getActivity()).getPager().setCurrentItem(1);
    }

    /**
     * Reloads the merchant, then refuses take-out with a toast when pick-up is "false" or no
     * take-out id is stored. Otherwise it highlights take-out, shows the take-out marker text, and
     * saves take-out as both the order type and the cart's type. Hours are recomputed in every
     * case, including when the merchant or its flag is null.
     */
    void setButtonTakeOut() {
        merchantModel= DB.helper.fetchMerchantDataById(sharedPreference.getMerchantId());
        if(merchantModel!=null && merchantModel.getPickUpEnabled()!=null){
        if(merchantModel.getPickUpEnabled().equals("false") || sharedPreference.getTakeOutId().equals("")){
            ToastUtil.clavoToast(getActivity(), labelLocationName.getText() +" "+getString(R.string.does_not_provide_pickup));
        }else {

            buttonTakeOut1.setBackgroundColor(ThemeModel.getInstance().getBaseColor().getHexColor());
            buttonDelivery1.setBackgroundColor(ThemeModel.getInstance().getBaseLightColor().getHexColor());
            textDownTakeout.setVisibility(View.VISIBLE);
            textDownDelivery.setVisibility(View.GONE);
            labelStatus.setText(getString(R.string.store_hours));
            sharedPreference.putOrderType(getString(R.string.takeout));
            sharedPreference.putCurrentOrderTypeInCart(getString(R.string.takeout));
        }}
        setOpeningHours();
    }

    /**
     * Works like setButtonTakeOut but for delivery, checking the delivery flag and the stored
     * delivery id instead.
     */
    void setbuttonDelivery() {
        merchantModel= DB.helper.fetchMerchantDataById(sharedPreference.getMerchantId());
        if(merchantModel!=null && merchantModel.getDeliveryEnabled()!=null){
            if(merchantModel.getDeliveryEnabled().equals("false") || sharedPreference.getDeliveryId().equals("")){
            ToastUtil.clavoToast(getActivity(), labelLocationName.getText() +" "+getString(R.string.does_not_provide_delivery));
        }else {

            buttonDelivery1.setBackgroundColor(ThemeModel.getInstance().getBaseColor().getHexColor());
            buttonTakeOut1.setBackgroundColor(ThemeModel.getInstance().getBaseLightColor().getHexColor());
            labelStatus.setText(getString(R.string.delivery_hours));
            textDownTakeout.setVisibility(View.GONE);
            textDownDelivery.setVisibility(View.VISIBLE);
            sharedPreference.putOrderType(getString(R.string.delivery));
            sharedPreference.putCurrentOrderTypeInCart(getString(R.string.delivery));
        }}
        setOpeningHours();
    }

    /**
     * Applies the stored order type without checking the merchant's flags. Any value other than
     * the delivery string, including an empty one, selects take-out, and the chosen type is
     * written back to both preference keys.
     */
    void setDefaultButton() {
        if (sharedPreference.getOrderType().equals(getString(R.string.delivery))) {
            buttonDelivery1.setBackgroundColor(ThemeModel.getInstance().getBaseColor().getHexColor());
            buttonTakeOut1.setBackgroundColor(ThemeModel.getInstance().getBaseLightColor().getHexColor());
            textDownTakeout.setVisibility(View.GONE);
            textDownDelivery.setVisibility(View.VISIBLE);
            labelStatus.setText(getString(R.string.delivery_hours));
            sharedPreference.putOrderType(getString(R.string.delivery));
            sharedPreference.putCurrentOrderTypeInCart(getString(R.string.delivery));

        } else {
            buttonTakeOut1.setBackgroundColor(ThemeModel.getInstance().getBaseColor().getHexColor());
            buttonDelivery1.setBackgroundColor(ThemeModel.getInstance().getBaseLightColor().getHexColor());
            textDownTakeout.setVisibility(View.VISIBLE);
            textDownDelivery.setVisibility(View.GONE);
            sharedPreference.putOrderType(getString(R.string.takeout));
            labelStatus.setText(getString(R.string.store_hours));
            sharedPreference.putCurrentOrderTypeInCart(getString(R.string.takeout));
        }
        setOpeningHours();
    }

    void setButtonSetLocation() {

        Intent intent=new Intent(getActivity(), SetLocationActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Works like setbuttonFutureOrder but clears Utils.isFuture, so page 1 starts an immediate
     * order.
     */
    void setbuttonStartOrder() {
        Utils.isFuture=false;
        ((HomeScreenActivity)getActivity()).getPager().setCurrentItem(1);
    }

    /**
     * Fills the name, address and phone labels from locationName and addressModel, and saves the
     * name as the merchant name. It then places a single red marker at the store and animates the
     * camera there at zoom 14.
     */
    @OnClick(R.id.addressLayout)
    public void setMarkerOnMapForLocation() {
        labelLocationName.setText(locationName);
        sharedPreference.putMerchantName(labelLocationName.getText().toString());
        addressModel= Utils.setNAAddressModelIfEmpty(addressModel);
        labelAddressDetail.setText(addressModel.getAddress1() + " "
                + addressModel.getAddress2() + " "
                + addressModel.getAddress3());
        labelAddressDetail1.setText(addressModel.getCity() + ", " + addressModel.getState() + " " + addressModel.getZip());
        labelContactNumber.setText(Utils.formatMobileNumber(addressModel.getPhoneNumber()));
        // The map stays null when onCreateView could not get it; only the labels are filled then.
        if (googleMap != null)
            googleMap.clear();
        addressModel= Utils.setNAAddressModelIfEmpty(addressModel);
        if (addressModel != null) {
            // The city is geocoded through LocationUtil only when both coordinates are empty. An
            // IOException from that lookup is printed, and the previous myLatLng is kept.
            if (addressModel.getLatitude().equals("") && addressModel.getLongitude().equals("")) {
                try {
                    myLatLng = LocationUtil.getLocationFromAddress(addressModel.getCity(), getActivity());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                myLatLng = new LatLng(
                        Double
                                .parseDouble(addressModel
                                        .getLatitude()),
                        Double
                                .parseDouble(addressModel
                                        .getLongitude()));
            }
        }
        if (null != (myLatLng) && googleMap != null) {
            googleMap.addMarker(new MarkerOptions().position(
                            myLatLng).icon(
                    BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

            googleMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(new CameraPosition.Builder()
                            .target(myLatLng).zoom(14f).build()));
        }
        sharedPreference.putMerchantName(locationName);
    }

    /**
     * Starts a sync, then registers both controllers and this fragment on Bus, together with their
     * listeners, before refreshing the screen; onPause undoes each registration. Utils.tipAmount
     * is reset to "0" each time the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        launchSyncService();

        Bus.register(feedBackController);
        feedBackController.registerListener(this);

        Bus.register(errorLogPostController);
        errorLogPostController.registerListener(this);

        Bus.register(this);
        // Looked up on every resume and set from the merchant name that onResumeCodeAfterSync has
        // just saved through setMarkerOnMapForLocation.
        toolbarTitle =(TextView) getActivity().findViewById(R.id.toolbarTitle);
        Utils.tipAmount="0";
        merchantStatus = "1";
        onResumeCodeAfterSync();
        labelUserName.setText(sharedPreference.getUserName());
        toolbarTitle.setText(sharedPreference.getMerchantName());

    }
    /**
     * Rebuilds the screen state from the database: the merchant, the store name, the order-type
     * ids, the future-order button, the selected order type with its hours, and finally the labels
     * and the map.
     */
    public void onResumeCodeAfterSync() {
        merchantModel= DB.helper.fetchMerchantDataById(sharedPreference.getMerchantId());
        // The store may have changed since the view was made; setMarkerOnMapForLocation stores this name.
        locationName = merchantModel.getStoreName() != null ? merchantModel.getStoreName() : merchantModel.getJsonData().getName();
        OrderTypeResponse orderTypeResponse= DB.helper.fetchOrderTypeData(sharedPreference.getMerchantId());
        // Until the store's order types are synced there are no ids to store.
        if(orderTypeResponse!=null)
        for(int i=0;i<orderTypeResponse.getElements().size();i++)
        {
            // Each element whose system order type matches the pick-up or delivery resource
            // string, ignoring case, stores its id. If several elements match, the last one wins.
            if(orderTypeResponse.getElements().get(i).getSystemOrderTypeId().equalsIgnoreCase(getResources().getString(R.string.clavo_pickup))) {
                sharedPreference.putTakeOutId(orderTypeResponse.getElements().get(i).getId());
            }
            if(orderTypeResponse.getElements().get(i).getSystemOrderTypeId().equalsIgnoreCase(this.getResources().getString(R.string.clavo_delivery))) {
                sharedPreference.putDeliveryId(orderTypeResponse.getElements().get(i).getId());
            }
        }
        // The future-order button shows only when the flag equals "true" in any letter case; null
        // or any other value hides it.
        if(merchantModel.getFutureOrderEnabled()!=null) {
            if (merchantModel.getFutureOrderEnabled().equalsIgnoreCase("true"))
                buttonFutureOrder.setVisibility(View.VISIBLE);
            else
                buttonFutureOrder.setVisibility(View.GONE);
        }else
            buttonFutureOrder.setVisibility(View.GONE);

        // A stored take-out choice is kept while pick-up is enabled. Otherwise a merchant offering
        // only delivery or only pick-up forces that type. Any other combination falls back to the
        // stored type through setDefaultButton. These flags are compared case-sensitively, and a
        // missing flag matches neither value.
        if(sharedPreference.getOrderType().equals(getString(R.string.takeout)) && "true".equals(merchantModel.getPickUpEnabled())){
            setButtonTakeOut();
        }
        else if("true".equals(merchantModel.getDeliveryEnabled()) && "false".equals(merchantModel.getPickUpEnabled())){
            setbuttonDelivery();
        }
        else if("true".equals(merchantModel.getPickUpEnabled()) && "false".equals(merchantModel.getDeliveryEnabled())){
            setButtonTakeOut();
        }
        else {
            setDefaultButton();
        }
        // Runs last, after the order type is chosen, so the labels and the map reflect the
        // merchant that was just loaded.
        setMarkerOnMapForLocation();
    }

    /**
     * Starts SyncService for the merchant id stored in preferences, passing it as the "MerchantId"
     * extra. onResume calls this each time the screen comes back.
     */
    public void launchSyncService(){
        System.out.println("sync number 2");
        Intent i = new Intent(getActivity(), SyncService.class);
        i.putExtra("MerchantId", sharedPreference.getMerchantId());
        getActivity().startService(i);
        System.out.println("sync number 3");
    }

    /**
     * Reverses the registrations made in onResume, so Bus events and controller callbacks stop
     * reaching this fragment while it is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        Bus.unregister(feedBackController);
        feedBackController.unregisterListener();
        Bus.unregister(this);
        Bus.unregister(errorLogPostController);
        errorLogPostController.unregisterListener();
    }


    /**
     * Clears the same three keys the dialog already cleared, so the prompt stays gone whichever
     * path ran.
     */
    @Override
    public void onFeedbackSuccess(OrderHistoryVZCustomDataModel response) {
        spotsDialog.dismiss();
        ToastUtil.clavoToast(getActivity(),getString(R.string.we_appriciat_your_feedback));
        sharedPreference.putRtOrd("");
        sharedPreference.putOrderItems("");
        sharedPreference.putOrderFeedBackTimeer("");
    }

    /**
     * A no-connection error gets a fixed network message and is not logged. Any other error is
     * shown as parsed by Utils.parseToJson and posted through errorLogPostController, whose
     * callbacks in this class do nothing.
     */
    @Override
    public void onFeedbackFailed(String error) {
        spotsDialog.dismiss();
        if(error.equals(getString(R.string.no_data_connection))){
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
        }else {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(Utils.parseToJson(error))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            errorLogPostController.errorLogPlace(Utils.parseToJson(error), "Error occurred in HomeScreenFragment while sending feedback " , getString(R.string.level), sharedPreference.getMerchantId() , getString(R.string.app_id) , getString(R.string.app_name));

        }
    }

    /**
     * Handles SendMerchantSyncEvent from Bus, but only while the fragment is visible. It refreshes
     * locationName and the address from the database and makes the phone label start a call to its
     * text. It then hands over to onResumeCodeAfterSync, whose setMarkerOnMapForLocation rewrites
     * the labels using locationName and the city, state zip format.
     */
    public void onEvent(SendMerchantSyncEvent event) {
        System.out.println("sync number 7");
        if (isVisible()) {
            // This local merchantModel shadows the field; the field itself is reloaded later by
            // onResumeCodeAfterSync.
            MerchantModel merchantModel = DB.helper.fetchMerchantDataById(sharedPreference.getMerchantId());
            if (merchantModel.getStoreName() != null) {
                locationName = merchantModel.getStoreName();
            } else {
                locationName = merchantModel.getJsonData().getName();
            }
            // The label takes the merchant name saved earlier and writes it back, until
            // setMarkerOnMapForLocation replaces it with locationName.
            labelLocationName.setText(sharedPreference.getMerchantName());
            sharedPreference.putMerchantName(labelLocationName.getText().toString());
            addressModel = merchantModel.getJsonData().getAddress();
            addressModel=Utils.setNAAddressModelIfEmpty(addressModel);
            labelAddressDetail.setText(addressModel.getAddress1() + " "
                    + addressModel.getAddress2() + " "
                    + addressModel.getAddress3());
            labelAddressDetail1.setText(addressModel.getCity() + " " + addressModel.getState() + " " + addressModel.getCountry() + " " + addressModel.getZip());
            labelContactNumber.setText(Utils.formatMobileNumber(addressModel.getPhoneNumber()));
            labelContactNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL dials straight away instead of opening the dialer, and Android
                    // allows it only with the CALL_PHONE permission.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + labelContactNumber.getText().toString())));
                }
            });
            onResumeCodeAfterSync();
        }
    }
    /**
     * Chooses which hours to show for the stored order type: the custom hours of the matching
     * order type if there are any, otherwise the merchant's first opening-hours element. For
     * example, with delivery stored and a DELIVERY-TYPE element whose hoursAvailable is CUSTOM,
     * that element's hours are used; if it is not CUSTOM, the merchant's general hours apply.
     * Nothing happens when merchantModel is null.
     */
    private void setOpeningHours() {
        if (merchantModel != null) {
            OrderTypeResponse orderTypeResponse= DB.helper.fetchOrderTypeData(sharedPreference.getMerchantId());
            // Reset so that hours from an earlier order type never carry over.
            openingHoursModel = null;
            if(orderTypeResponse!=null && !(orderTypeResponse.getElements().isEmpty())){
                // Later matches overwrite earlier ones. The delivery test ignores case, but the
                // take-out test does not.
                for (OrderTypeModel orderTypeModel:orderTypeResponse.getElements()) {
                    if((sharedPreference.getOrderType().equalsIgnoreCase(getString(R.string.delivery))) && (orderTypeModel.getHoursAvailable().equalsIgnoreCase("CUSTOM")) && (orderTypeModel.getSystemOrderTypeId().equalsIgnoreCase("DELIVERY-TYPE")))
                        openingHoursModel = orderTypeModel.getHours();
                    else if( sharedPreference.getOrderType().equals(getString(R.string.takeout)) && orderTypeModel.getHoursAvailable().equalsIgnoreCase("CUSTOM") && (orderTypeModel.getSystemOrderTypeId().equalsIgnoreCase("PICK-UP-TYPE")) )
                        openingHoursModel = orderTypeModel.getHours();
                }
            }
            if (openingHoursModel == null) {
                if(merchantModel.getJsonData().getOpening_hours().getElements().size()>0)
                    openingHoursModel = merchantModel.getJsonData().getOpening_hours().getElements().get(0);
            }
            if(openingHoursModel != null){
                // Both the status string and Utils.timing depend on the merchant's time zone;
                // textOpeningHours then renders Utils.timing as HTML.
                merchantStatus = Utils.getMerchantOpeningClosingStatus(openingHoursModel,merchantModel.getJsonData().getProperties().getTimezone(),-1);
                Utils.getStartAndEndTime(Utils.getDay(merchantModel.getJsonData().getProperties().getTimezone()),openingHoursModel);
                textOpeningHours.setText(Html.fromHtml(Utils.timing));
                if(!(Utils.timing==null && Utils.timing.equalsIgnoreCase("")))
                    setStatus("0");
                else
                    setStatus("1");
            }
            else{
                // With no hours at all, the store is shown as closed for today.
                setStatus("1");
            }
        }
    }

    /**
     * Saves merchantStatus, then colours labelStatus. A status of "1" or an empty Utils.timing
     * gets the closed colour, and the close-today message replaces the hours text. Otherwise the
     * open colour is used and the hours text stays.
     */
    private void setStatus(String status) {
        sharedPreference.putMerchantStatus(merchantStatus);
        if (((status.equals("1"))) || ((Utils.timing.equalsIgnoreCase("")))) {
            labelStatus.setTextColor(ThemeModel.getInstance().getCloseLabelColor().getHexColor());
            textOpeningHours.setVisibility(View.VISIBLE);
            textOpeningHours.setText(getActivity().getString(R.string.close_today));
        }
        else{
            textOpeningHours.setVisibility(View.VISIBLE);
            labelStatus.setTextColor(ThemeModel.getInstance().getOpenLabelColor().getHexColor());

        }
    }

    /**
     * Required by ErrorLogListener; the result of posting a log is not used.
     */
    @Override
    public void onErrorLogSuccess(ErrorSuccessModel response) {

    }

    /**
     * A failure to post the log is ignored.
     */
    @Override
    public void onErrorLogFailed(String error) {

    }
    /**
     * Shows the rate dialog. Rate now sets the rate status to "no", which stops onCreateView from
     * showing the dialog again, and opens the store listing. Remind later empties the launch
     * count, so its length has to pass 20 again. The close icon only dismisses the dialog, so it
     * returns on the next onCreateView while both conditions still hold.
     */
    public void showRateUs()
    {
        final Dialog rateUsDialog = new Dialog(getContext());
        // Window features must be requested before setContentView.
        rateUsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateUsDialog.setContentView(R.layout.rate_us_dialog);

        rateUsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout raterTitle = (LinearLayout)rateUsDialog.findViewById(R.id.raterTitle);
        LinearLayout raterButtonContainer = (LinearLayout)rateUsDialog.findViewById(R.id.raterButtonContainer);
        Button rateNow=(Button) rateUsDialog.findViewById(R.id.rateNow);
        Button remindLater=(Button) rateUsDialog.findViewById(R.id.remindLater);
        ImageView closeDialog =(ImageView)rateUsDialog.findViewById(R.id.closeDialog);

        raterTitle.setBackgroundColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        raterButtonContainer.setBackgroundColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        rateNow.setBackgroundColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        remindLater.setBackgroundColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());

        rateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreference.putRateOpeningStatus("no");
                Utils.openPlayStore(getContext());
                rateUsDialog.dismiss();
            }
        });

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateUsDialog.dismiss();
            }
        });

        remindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreference.putLaunchCount("");
                rateUsDialog.dismiss();
            }
        });

        rateUsDialog.show();
    }
}
