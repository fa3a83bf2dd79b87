/*
 * Lets the user choose a future date and time for an order, within the merchant's day limit and
 * opening hours, and then go on to address entry or payment. onCreateView themes the bound views,
 * picks the opening hours for the current order type and seeds the date dialog with today's
 * merchant-zone date. selectDate must run before selectTime, because it creates futureCalendar,
 * records in Utils.flagFutureDate whether the day is today or later, and resets the time prompt.
 * The time listener fills futureCalendar, publishes the result through static Utils fields and
 * enables submit only when its checks pass. The ripple's completion listener checks the time once
 * more before navigating.
 */
package com.obvedex.clavo.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andexert.library.RippleView;
import com.obvedex.clavo.AddressListActivity;
import com.obvedex.clavo.PaymentInfoActivity;
import com.obvedex.clavo.R;
import com.obvedex.clavo.base.BaseFragment;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.model.MerchantModel;
import com.obvedex.clavo.model.OpeningHoursModel;
import com.obvedex.clavo.model.OrderTypeModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.response.OrderTypeResponse;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.SubwayLayout;
import com.obvedex.clavo.util.ToastUtil;
import com.obvedex.clavo.util.UserInputUtils;
import com.obvedex.clavo.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.commons.lang3.time.DateUtils;

public class FutureOrderScreenFragment extends BaseFragment
{
    public static final String TAG = FutureOrderScreenFragment.class.getName();
    @Nullable
    @Bind(R.id.subwaylayout)
    SubwayLayout subwayLayout;
    private SharedPreference sharedPreference;
    @Nullable
    @Bind(R.id.btnSubmitDate)
    Button btnSubmitDate;
    @Nullable
    @Bind(R.id.recyclerViewDayHours)
    RecyclerView recyclerViewDayHours;
    @Nullable
    @Bind(R.id.btnSelectDate)
    TextView btnSelectDate;
    @Nullable
    @Bind(R.id.textStoreHoursView)
    TextView textStoreHoursView;
    /**
     * Hours used to check picked times. onCreateView takes them from the order type that matches
     * the current order type, or else from the merchant's first opening-hours element. While this
     * is null, the date and time buttons stay disabled and the store-hours dialog is blocked.
     */
    private OpeningHoursModel openingHoursModel;
    @Nullable
    @Bind(R.id.textViewErrorMessage)
    TextView textViewErrorMessage;
    @Nullable
    @Bind(R.id.textViewAt)
    TextView textViewAt;
    /**
     * Each counter is set to 0 before its dialog opens. The listener acts only while the counter
     * is 0 and then increments it, so a repeated set callback from the same dialog is ignored.
     */
    int datePickerCounter = 0;
    int timePickerCounter = 0;
    @Nullable
    @Bind(R.id.textiewFutureOrder)
    TextView textiewFutureOrder;
    @Bind(R.id.textViewInfo)
    TextView textViewInfo;
    /**
     * Chosen date and time parts, with the month zero-based as in Calendar. The date parts start
     * as today in the merchant zone, and the time listener writes all of them into futureCalendar.
     */
    int intYear;
    int intMonthOfYear;
    int intDayOfMonth;
    int intHour;
    int intMinute;

    @Nullable
    @Bind(R.id.textFutureMassageScreen)
    TextView textFutureMassageScreen;
    @Nullable
    @Bind(R.id.btnSubmitDate1)
    RippleView btnSubmitDate1;

    @Nullable
    @Bind(R.id.btnSelectTime)
    TextView btnSelectTime;
    /**
     * Null until selectDate creates it in the merchant zone. The time listener sets the picked
     * date and time into it, and the submit listener compares it with now.
     */
    Calendar futureCalendar;
    boolean timeSetFlag;
    String futureDate;
    String futureTime;
    /**
     * Initial values for the time dialog, and the values checked against opening hours. Between
     * dialogs they keep the last picked time.
     */
    int minute,hour;
    SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    MerchantModel merchantModel;
    @Nullable
    @Bind(R.id.textPickUpDeliveryStatement)
    TextView textPickUpDeliveryStatement;
    /**
     * timeZone must be set here, before any click handler runs, because selectDate, selectTime and
     * the submit listener all build their calendars from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        timeZone= TimeZone.getTimeZone(Utils.merchantTimeZone);
        sharedPreference=new SharedPreference(getActivity());
        merchantModel=DB.helper.fetchMerchantDataById(sharedPreference.getMerchantId());
    }

    @Override
    public String getViewName()
    {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_future_order_screen, container, false);
        // Fields must be bound before the theming below touches them.
        ButterKnife.bind(this, root);
        UserInputUtils.setupUI(root,getActivity());
        futureDate="";
        futureTime="";
        subwayLayout.setView(sharedPreference.getCurrentTheme(),sharedPreference.getOrderType(),true,1);
        // The ripple button takes the secondary colour while btnSubmitDate starts gray. The code
        // turns btnSubmitDate to the secondary colour when submit is enabled and back to gray
        // whenever submit is disabled.
        btnSubmitDate1.setBackgroundColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        btnSubmitDate.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
        textStoreHoursView.setBackgroundColor(ThemeModel.getInstance().getSecondaryDarkColor()
                .getHexColor());
        // The date and time buttons use the secondary colour at half opacity.
        btnSelectDate.setBackgroundColor(Utils.changeColorOpacityTo50Percentage
                (ThemeModel.getInstance()
                .getSecondaryColor().getHexColor()));
        btnSelectTime.setBackgroundColor(Utils.changeColorOpacityTo50Percentage(ThemeModel
                .getInstance
                ().getSecondaryColor().getHexColor()));
        textViewErrorMessage.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        textViewErrorMessage.setVisibility(View.INVISIBLE);
        textViewAt.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        textViewInfo.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        textFutureMassageScreen.setTextColor(ThemeModel.getInstance().getSecondaryColor()
                .getHexColor());
        textiewFutureOrder.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());

        merchantModel = DB.helper.fetchMerchantDataById(sharedPreference.getMerchantId());
        if (merchantModel!=null)
        {
            OrderTypeResponse orderTypeResponse = DB.helper.fetchOrderTypeData(sharedPreference.getMerchantId());
            if (orderTypeResponse!=null)
            {
                // Finds the order type that matches the current order type: delivery pairs with
                // "DELIVERY-TYPE" and takeout with "PICK-UP-TYPE". Each match resets
                // openingHoursModel, so if several elements match, the last one wins. If none
                // match, the field keeps its earlier value.
                for (OrderTypeModel orderTypeModel : orderTypeResponse.getElements())
                {
                    if (orderTypeModel.getSystemOrderTypeId().equalsIgnoreCase("DELIVERY-TYPE")
                            && sharedPreference.getOrderType().equalsIgnoreCase(getString(R.string.delivery)))
                    {
                        // Cleared first, so a non-custom type never keeps hours left over from an
                        // earlier match.
                        openingHoursModel = null;

                        if (orderTypeModel.getHoursAvailable().equalsIgnoreCase("CUSTOM"))
                        {
                            openingHoursModel = orderTypeModel.getHours();
                        }
                        // Also reached when a custom type has null hours. It falls back to the
                        // merchant's first opening-hours element, or stays null when the merchant
                        // has none.
                        if (openingHoursModel == null)
                        {
                            if (merchantModel.getJsonData().getOpening_hours().getElements().size() > 0)
                            {
                                openingHoursModel = merchantModel.getJsonData().getOpening_hours().getElements().get(0);
                            }
                        }

                    }
                    if (orderTypeModel.getSystemOrderTypeId().equalsIgnoreCase("PICK-UP-TYPE")
                            && sharedPreference.getOrderType().equalsIgnoreCase(getString(R.string.takeout)))
                    {
                        openingHoursModel = null;
                        if (orderTypeModel.getHoursAvailable().equalsIgnoreCase("CUSTOM"))
                        {
                            openingHoursModel = orderTypeModel.getHours();
                        }
                        if (openingHoursModel == null)
                        {
                            if (merchantModel.getJsonData().getOpening_hours().getElements().size() > 0)
                            {
                                openingHoursModel = merchantModel.getJsonData().getOpening_hours().getElements().get(0);
                            }
                        }
                    }
                }
            }
            // The limit is a string. It is shown here as is, and selectDate parses it as a day
            // count.
            if (merchantModel.getMaximumFutureOrderDays()!=null)
            {
                textFutureMassageScreen.setText(getString(R.string.future_order_screen_message) + " " + merchantModel.getMaximumFutureOrderDays() + " "+ getString(R.string.days_in_future));
            }
        }
        // Without hours neither picker can open, so no time can be picked and submit stays
        // disabled.
        if (openingHoursModel == null)
        {
            btnSelectDate.setEnabled(false);
            btnSelectTime.setEnabled(false);
            textViewErrorMessage.setVisibility(View.VISIBLE);
            textViewErrorMessage.setText(getString(R.string.store_hours_not_available));
        } else
        {
            btnSelectDate.setEnabled(true);
            btnSelectTime.setEnabled(true);
            // The message is emptied but stays visible, so the same view keeps its place for later
            // errors.
            textViewErrorMessage.setText("");
            textViewErrorMessage.setVisibility(View.VISIBLE);
        }
        // Submit starts disabled. Only a time pick that passes every check in selectTime enables
        // it.
        btnSubmitDate1.setEnabled(false);
        btnSubmitDate1.setClickable(false);
        btnSubmitDate1.setRippleDuration(50);
        btnSubmitDate1.setCentered(false);
        btnSubmitDate1.setRippleColor(R.color.teal);
        btnSubmitDate1.setRippleType(RippleView.RippleType.RECTANGLE);
        // Runs when the ripple animation ends. It checks the picked time again against the current
        // clock, because the clock has moved on since the pick.
        btnSubmitDate1.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView)
            {
                Calendar currentDate= Calendar.getInstance(timeZone);
                // A same-day order must be later than now plus the alert offset, while a later day
                // only needs to be after now. Example: now is 14:00 and the alert is "30" on the
                // same day, so currentDate is 14:30. A pick of 14:20 fails, while 14:45 passes.
                if (!Utils.flagFutureDate && merchantModel.getFutureOrderAlertTime() !=null)
                    currentDate.add(Calendar.MINUTE, Integer.parseInt(merchantModel.getFutureOrderAlertTime()));
                // futureCalendar is non-null here, because submit is enabled only from the time
                // listener, and that listener needs the calendar created in selectDate.
                if(futureCalendar.after(currentDate))
                {
                    textViewErrorMessage.setVisibility(View.INVISIBLE);
                    // Uses the cart's order type, not the order type used to choose hours.
                    // Delivery orders go to the address list with "PreviousActivity" set to
                    // "Payment"; every other type goes straight to payment.
                    if ( sharedPreference.getCurrentOrderTypeInCart().equals(getString(R.string.delivery)))
                    {

                        Intent intent = new Intent(getActivity(), AddressListActivity.class);
                        intent.putExtra("PreviousActivity","Payment");
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim
                                .slide_out_to_left);
                    } else
                    {

                        Intent intent = new Intent(getActivity(), PaymentInfoActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    }
                }
                else
                {
                    // The message passes the offset as alertMinutes()*60 seconds, so an alert of
                    // "30" hands 1800 to the formatter.
                    textViewErrorMessage.setVisibility(View.VISIBLE);
                    textViewErrorMessage.setText(getString(R.string.future_order_time_should_be)+" "+
                            Utils.ConvertSecondToHHMMString(alertMinutes()*60)+" "+getString(R.string.from_current_time));
                }

            }
        });
        // The dialog opens only when hours are known; otherwise a toast reports that they are
        // unavailable.
        textStoreHoursView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (openingHoursModel == null)
                {
                    ToastUtil.clavoToast(getActivity(), getString(R.string.store_hours_not_available));
                } else
                {
                    FragmentManager fm = getFragmentManager();
                    new StoreHoursDialogFragment().show(fm, null);
                }
            }
        });
        // This local zone shadows the field but comes from the same Utils.merchantTimeZone.
        // Today's merchant-zone date becomes the date dialog's first default.
        TimeZone timeZone=TimeZone.getTimeZone(Utils.merchantTimeZone);
        Calendar c= Calendar.getInstance(timeZone);
        intYear = c.get(Calendar.YEAR);
        intMonthOfYear = c.get(Calendar.MONTH);
        intDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        // No time has been chosen yet, so the hour and minute parts are marked -1.
        resetTimePicker();
        return root;
    }

    @OnClick(R.id.btnSelectTime)
    public void selectTime()
    {
        // Re-armed so that this dialog's first set callback is handled.
        timePickerCounter=0;

        // A date counts as chosen once the date button no longer shows its prompt. Invalid dates
        // reset the button to the prompt, so they block this branch.
        if (!btnSelectDate.getText().toString().equals(getString(R.string.select_date)))
        {
            // Only sets defaults while the time button shows its prompt. After a pick, the last
            // chosen hour and minute stay as the default. Default hour and minute are the
            // merchant-zone clock's. Same-day orders add one hour, so 14:35 opens at 15:35.
            if (btnSelectTime.getText().toString().equals(getString(R.string.select_time)))
            {
                minute = Calendar.getInstance(timeZone).get(Calendar.MINUTE);
                hour = Calendar.getInstance(timeZone).get(Calendar.HOUR_OF_DAY);
               if (!Utils.flagFutureDate)
                    hour=hour+1;
            }

            // The dialog opens at hour and minute, in 24-hour mode when the device uses it.
            new TimePickerDialog(getActivity(),
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minuteofhours) {

                            if (timePickerCounter == 0) {

                                // hour and minute keep the pick, so a reopened dialog starts there
                                // and the checks below use it.
                                intHour = hourOfDay;
                                hour = hourOfDay;
                                intMinute = minuteofhours;
                                minute = minuteofhours;
                                // This is the only place the chosen date reaches futureCalendar.
                                // Seconds and milliseconds are cleared below.
                                futureCalendar.set(intYear, intMonthOfYear,
                                        intDayOfMonth, intHour,
                                        intMinute);
                                timeSetFlag = true;
                                // This local formatter, set to the merchant zone, shadows the
                                // field and formats the time as a 12-hour clock with AM/PM.
                                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                                sdf.setTimeZone(timeZone);
                                FutureOrderScreenFragment.this.sdf.setTimeZone(TimeZone.getTimeZone(Utils.merchantTimeZone));
                                // Merchant-zone now, plus the alert offset for same-day orders. Used
                                // in the check below.
                                Calendar currentDate= Calendar.getInstance(timeZone);
                                if (!Utils.flagFutureDate && merchantModel.getFutureOrderAlertTime()!=null)
                                    currentDate.add(Calendar.MINUTE,Integer.parseInt(merchantModel.getFutureOrderAlertTime()));
                                // The alert offset is added only to format Utils.futureTime and
                                // then removed, so futureCalendar and the button keep the picked
                                // time. Example: picked 15:00 with alert "30" gives Utils.futureTime
                                // "03:30 PM" and button "03:00 PM".
                                futureCalendar.add(Calendar.MINUTE,alertMinutes());
                                Utils.futureTime = sdf.format(futureCalendar.getTime());
                                futureCalendar.add(Calendar.MINUTE,-alertMinutes());
                                btnSelectTime.setText(sdf.format(futureCalendar.getTime()));
                                futureCalendar.set(Calendar.SECOND,0);
                                futureCalendar.set(Calendar.MILLISECOND,0);
                                // Store the value in long of date.
                                Calendar calendar=Calendar.getInstance();
                                // getTimeInMillis counts milliseconds since the epoch whatever the
                                // zone, so Utils.orderDateTime is futureCalendar's instant with
                                // seconds cleared.
                                calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                calendar.setTime(futureCalendar.getTime());
                                Utils.orderDateTime=calendar.getTimeInMillis();
                                sdf.setTimeZone(timeZone);
                                // Shares the calendar object rather than a copy. Later set or add
                                // calls on futureCalendar change it too, until selectDate assigns
                                // a new calendar to the field.
                                Utils.orderDateTimeCalendar=futureCalendar;


                                // 0 for Sunday through 6 for Saturday, in the merchant zone.
                                Utils.getStartAndEndTime(futureCalendar.get(Calendar.DAY_OF_WEEK)-1,openingHoursModel);
                                // Runs after the weekday and openingHoursModel are given to Utils,
                                // and has three outcomes. For a same-day order, a status of "1"
                                // for the picked time, or a time before currentDate, shows an
                                // error and disables submit; otherwise the padded-time status
                                // decides. Future days skip both same-day checks.
                                if(!Utils.flagFutureDate && Utils.getOpenCloseStatus(hour+"."+minute).equalsIgnoreCase("1"))
                                {
                                    textViewErrorMessage.setVisibility(View.VISIBLE);
                                    textViewErrorMessage.setText(getString(R.string.invalid_store_fitire_timing));
                                    textPickUpDeliveryStatement.setVisibility(View.INVISIBLE);
                                    btnSubmitDate1.setEnabled(false);
                                    btnSubmitDate.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                                    btnSubmitDate1.setClickable(false);
                                }
                                else if(!Utils.flagFutureDate && hour*60+minute < currentDate.get(Calendar.HOUR_OF_DAY)*60+currentDate.get(Calendar.MINUTE))
                                {
                                    // Compares minutes since midnight. With currentDate at 14:30
                                    // (now 14:00 plus "30"), a pick of 14:20 gives 860, which is
                                    // below 870, so the pick lands here.
                                    textViewErrorMessage.setVisibility(View.VISIBLE);
                                    textViewErrorMessage.setText(getString(R.string.future_order_time_should_be)+" "+Utils.ConvertSecondToHHMMString(alertMinutes()*60)+" "+getString(R.string.from_current_time));
                                    textPickUpDeliveryStatement.setVisibility(View.INVISIBLE);
                                    btnSubmitDate1.setEnabled(false);
                                    btnSubmitDate.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                                    btnSubmitDate1.setClickable(false);
                                }
                                else
                                {

                                    // Pads the minute to two digits before building the status
                                    // key, so 9:05 becomes "9.05".
                                    String min=""+minuteofhours;
                                    if(min.length()<2)
                                    {
                                        for( int i=min.length();i<2;i++)
                                        {
                                            min="0"+min;
                                        }
                                    }
                                    // Only a status of "0" enables submit and colours
                                    // btnSubmitDate with the secondary colour. Any other value
                                    // shows the invalid-timing message.
                                    if(Utils.getOpenCloseStatus(hourOfDay+"."+min).equalsIgnoreCase("0"))
                                    {

                                        btnSubmitDate1.setEnabled(true);
                                        btnSubmitDate.setBackgroundColor(ThemeModel.getInstance().getSecondaryColor()
                                                .getHexColor());
                                        btnSubmitDate1.setClickable(true);
                                        textViewErrorMessage.setVisibility(View.INVISIBLE);
                                    }
                                    else
                                    {
                                        textViewErrorMessage.setVisibility(View.VISIBLE);
                                        textViewErrorMessage.setText(getString(R.string.invalid_store_fitire_timing));
                                        textPickUpDeliveryStatement.setVisibility(View.INVISIBLE);
                                        btnSubmitDate1.setEnabled(false);
                                        btnSubmitDate.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                                        btnSubmitDate1.setClickable(false);
                                    }
                                }

                                // Hides the picker widget after the first callback, and the
                                // counter increment then blocks any further callback.
                                view.setVisibility(View.GONE);
                                timePickerCounter++;
                            }

                        }
                    }, hour, minute,
                    DateFormat.is24HourFormat(getActivity())).show();
        }
        else
        {
            // Without a date, no dialog opens and the user is asked to choose a date first.
            textViewErrorMessage.setVisibility(View.VISIBLE);
            textViewErrorMessage.setText(getString(R.string.please_select_date));
        }

    }


    /**
     * The merchant zone, set in onCreate from Utils.merchantTimeZone. It is used for
     * futureCalendar, the default time and the submit check.
     */
    TimeZone timeZone;

    /**
     * Each call starts over. futureCalendar becomes now in the merchant zone and submit is
     * disabled until a new time is picked. The future-day flag is cleared once a date is set.
     */
    @OnClick(R.id.btnSelectDate)
    public void selectDate()
    {
        futureCalendar=Calendar.getInstance(timeZone);
        timeSetFlag=false;
        datePickerCounter = 0;
        btnSubmitDate1.setEnabled(false);
        btnSubmitDate.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
        btnSubmitDate1.setClickable(false);
        // The dialog opens on intYear, intMonthOfYear and intDayOfMonth: today's merchant-zone
        // date at first, and afterwards the last accepted date.
        new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year,
                                          int month, int day) {
                        if (datePickerCounter == 0) {

                            Utils.flagFutureDate=false;
                            // The time button goes back to its prompt, so selectTime recomputes
                            // the default hour and minute for the new day.
                            btnSelectTime.setText(getString(R.string.select_time));
                            boolean isDateValid = true;
                            // set(year, month, day) changes only the date fields, so selectedDate
                            // keeps the current time of day. Today is therefore caught by
                            // isSameDay rather than by after.
                            Calendar selectedDate = Calendar.getInstance();
                            selectedDate.setTimeZone(TimeZone.getTimeZone(merchantModel.getJsonData().getProperties().getTimezone()));
                            selectedDate.set(year,month,day);
                            Calendar currentDate = Calendar.getInstance();
                            currentDate.setTimeZone(TimeZone.getTimeZone(merchantModel.getJsonData().getProperties().getTimezone()));
                            // Today or any later day passes this check. A past day shows the
                            // invalid-date message and disables submit.
                            if(DateUtils.isSameDay(selectedDate,currentDate) || selectedDate.after(currentDate))
                            {
                                // When no maximum is set, any date from today on is accepted and
                                // flagFutureDate stays false.
                                if (merchantModel.getMaximumFutureOrderDays()!=null)
                                {
                                    // maxDate is now plus the maximum day count in the merchant's
                                    // zone. A non-numeric count makes parseInt throw.
                                    Calendar maxDate = Calendar.getInstance();
                                    maxDate.setTimeZone(TimeZone.getTimeZone(merchantModel.getJsonData().getProperties().getTimezone()));
                                    maxDate.add(Calendar.DAY_OF_MONTH,Integer.parseInt(merchantModel.getMaximumFutureOrderDays()));
                                    // Today counts as same-day, so the alert offset applies, even
                                    // when it is also the last allowed day (max "0"). Later days up
                                    // to the last allowed one set flagFutureDate. Example: max "3"
                                    // on the 10th gives false for the 10th, true for the 11th to
                                    // the 13th, and rejects the 14th.
                                    if(DateUtils.isSameDay(maxDate,selectedDate) || selectedDate.equals(maxDate))
                                    {
                                        Utils.flagFutureDate = !DateUtils.isSameDay(currentDate, selectedDate);
                                        isDateValid=true;
                                    }
                                    else if(DateUtils.isSameDay(currentDate, selectedDate) || selectedDate.equals(currentDate))
                                    {
                                        Utils.flagFutureDate = false;
                                        isDateValid = true;
                                    }
                                    else
                                    {
                                        // A day after today and before the last allowed day counts
                                        // as a future-day order.
                                        if(selectedDate.before(maxDate))
                                        {
                                            Utils.flagFutureDate = true;
                                            isDateValid=true;
                                        }else
                                        {
                                            // A day beyond the limit is rejected: the prompt is
                                            // restored and submit is disabled.
                                            isDateValid=false;
                                            textViewErrorMessage.setVisibility(View.VISIBLE);
                                            textViewErrorMessage.setText(getString(R.string.future_orders_can_place_up_to)+" "+merchantModel.getMaximumFutureOrderDays() + getString(R.string.days_in_future));
                                            btnSelectDate.setText(getString(R.string.select_date));
                                            textPickUpDeliveryStatement.setVisibility(View.INVISIBLE);
                                            btnSubmitDate1.setEnabled(false);
                                            btnSubmitDate.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                                            btnSubmitDate1.setClickable(false);
                                        }
                                    }
                                }
                            }else
                            {
                                isDateValid=false;
                                textViewErrorMessage.setVisibility(View.VISIBLE);
                                textViewErrorMessage.setText(getString(R.string.invalid_date_select_comming_date));
                                textPickUpDeliveryStatement.setVisibility(View.INVISIBLE);
                                btnSubmitDate1.setEnabled(false);
                                btnSubmitDate.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                                btnSubmitDate1.setClickable(false);
                            }

                            if((isDateValid) || Utils.flagFutureDate)
                            {
                                textViewErrorMessage.setVisibility(View.INVISIBLE);
                                // Only accepted dates reach here. They are copied into the fields
                                // that the time listener writes into futureCalendar and that seed
                                // the next date dialog.
                                intYear = selectedDate.get(Calendar.YEAR);
                                intMonthOfYear = selectedDate.get(Calendar.MONTH);
                                intDayOfMonth = selectedDate.get(Calendar.DAY_OF_MONTH);
                                Calendar calendar=Calendar.getInstance();
                                calendar.set(intYear,intMonthOfYear,intDayOfMonth);
                                // Formats the date as weekday abbreviation, full month name,
                                // two-digit day and year, in the device's default zone. The same
                                // text goes to the button and to Utils.futureDate.
                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        "EEE, MMMM dd, yyyy");
                                calendar.setTimeZone(TimeZone.getDefault());

                                btnSelectDate.setText(sdf.format(calendar.getTime()));
                                Utils.futureDate=sdf.format(calendar.getTime());
                                futureCalendar.getTime().setYear(calendar.getTime().getYear());
                                futureCalendar.getTime().setMonth(calendar.getTime().getMonth());
                                futureCalendar.getTime().setDate(calendar.getTime().getDay());
                            }
                            else
                            {
                                btnSelectDate.setText(getString(R.string.select_date));
                                textPickUpDeliveryStatement.setVisibility(View.INVISIBLE);
                                btnSubmitDate1.setEnabled(false);
                                btnSubmitDate.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                                btnSubmitDate1.setClickable(false);
                            }
                            // Hides the picker widget once the date has been handled.
                            datePicker.setVisibility(View.GONE);
                        }
                        // Incremented on every callback, so any later callback from this dialog is
                        // skipped.
                        datePickerCounter++;

                    }
                }, intYear, intMonthOfYear, intDayOfMonth)
                .show();
        // show() returns at once, so the time parts are marked -1 as soon as the dialog opens, not
        // after a date is chosen.
        resetTimePicker();
    }

    /**
     * The merchant's alert offset in minutes, 0 when it is not set.
     */
    private int alertMinutes() {
        // Parsed on every call: "30" gives 30, and a non-numeric value throws
        // NumberFormatException.
        return merchantModel.getFutureOrderAlertTime() == null ? 0 : Integer.parseInt(merchantModel.getFutureOrderAlertTime());
    }

    /**
     * Marks that no time has been chosen. The time listener overwrites both values before it
     * writes them into futureCalendar.
     */
    private void resetTimePicker() {
        intHour = -1;
        intMinute = -1;
    }
}
