/*
 * Collects the invitation's text fields (sender, recipient, venue, date, time and two name
 * fields), saves them and moves on to the card display. initViews binds and styles the views, then
 * either refills the fields from the "Key_Edit_1" preferences or blanks them, depending on
 * ContentState.state. The next button writes every field to the "Key" preferences and copies them
 * into the string fields. It then passes a callback to the ad helper, and that callback's
 * onNextAction starts CardDisplayActivity and requests a new interstitial. The date and time
 * fields open pickers instead of the keyboard, and the clickable flag blocks repeat taps until
 * onStop.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Calendar;

import ads.AdIds;
import callback.AdCallback;
import ads.AdsEnabledChecker;
import common.ContentState;

public class CardDetailActivity extends base.BaseActivity {

    Button backButton;
    TextView pleaseEnterView;
    TextView coupleNameView;
    TextView titleView;
    Animation pushAnimation;
    Button clearButton;
    Button nextButton;
    SharedPreferences preferences;
    Calendar calendar;

    EditText fromNameField;
    EditText toNameField;
    EditText venueField;
    EditText dateField;
    EditText timeField;
    EditText mrField;
    EditText missField;

    /**
     * Filled from the current clock in showTimePicker only to seed the dialog; TimeSetListener
     * receives its own hour and minute parameters, which hide these fields.
     */
    private int hour;
    private int minute;
    /**
     * Guards the next button. It is set to FALSE after the first accepted tap, so a second tap
     * cannot save and start the display twice, and it is set back to TRUE in onStop once another
     * screen covers this one.
     */
    Boolean clickable = Boolean.TRUE;
    LinearLayout detailsLayout;
    Typeface typeface;
    String name;
    String recipient;
    String venue;
    String date;
    String time;
    String mr;
    String miss;
    /**
     * Suffix written by TimeSetListener, either "AM" or "PM", chosen from the 24-hour value the
     * picker reports.
     */
    String amPm;

    TimePickerDialog timePickerDialog;
    int textValue;
    /**
     * Set to the instance that last ran initViews; being public and static, it stays set after
     * that activity finishes until another instance replaces it.
     */
    public static Activity currentActivity;


    private void closeActivity() {
        finish();
    }


    private void initViews() {
        currentActivity = this;
        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        titleView = findViewById(R.id.tvTitle);
        preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        fromNameField = findViewById(R.id.etFromName);
        toNameField = findViewById(R.id.etToName);
        venueField = findViewById(R.id.etVenue);
        dateField = findViewById(R.id.etEventDate);
        timeField = findViewById(R.id.etEventTime);
        mrField = findViewById(R.id.etMr);
        missField = findViewById(R.id.etMiss);

        clearButton = findViewById(R.id.btnClear);
        nextButton = findViewById(R.id.btnNext);
        backButton = findViewById(R.id.btnBack);

        detailsLayout = findViewById(R.id.layDetails);
        pleaseEnterView = findViewById(R.id.pleaseEnter);
        coupleNameView = findViewById(R.id.coupleName);


        Typeface tempTypeface= Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        fromNameField.setTypeface(tempTypeface);
        toNameField.setTypeface(tempTypeface);
        venueField.setTypeface(tempTypeface);
        dateField.setTypeface(tempTypeface);
        timeField.setTypeface(tempTypeface);
        mrField.setTypeface(tempTypeface);
        missField.setTypeface(tempTypeface);

        backButton.setTypeface(tempTypeface);
        nextButton.setTypeface(tempTypeface);
        clearButton.setTypeface(tempTypeface);

        pleaseEnterView.setTypeface(typeface);
        coupleNameView.setTypeface(typeface);
        titleView.setTypeface(typeface);

        SharedPreferences eventPrefs = getSharedPreferences("Key1", Context.MODE_PRIVATE);
        // The default is the field's own value, which is still 0 here because initViews runs once
        // per instance from onCreate.
        textValue = eventPrefs.getInt("text", textValue);

        // ContentState.state is a shared static, so whatever an earlier screen left there decides
        // how the form starts; a value other than 0 or 1 leaves the fields as the layout defines
        // them and the string fields null.
        int contentState = ContentState.state;

        // 0: load previously saved details, 1: start with empty fields
        if(contentState==0){

            // Keys missing from this file come back as empty strings, so the first time this
            // branch runs it shows blank fields.
            SharedPreferences sharedPreferences = getSharedPreferences("Key_Edit_1", Context.MODE_PRIVATE);
            name = sharedPreferences.getString("name_1_1", "");
            recipient = sharedPreferences.getString("recipient_1_1", "");
            venue = sharedPreferences.getString("venue_1_1", "");
            date = sharedPreferences.getString("date_1_1", "");
            time = sharedPreferences.getString("time_1_1", "");
            mr = sharedPreferences.getString("mr_1_1", "");
            miss = sharedPreferences.getString("miss_1_1", "");

            fromNameField.setText(name);
            toNameField.setText(recipient);
            venueField.setText(venue);
            dateField.setText(date);
            timeField.setText(time);
            mrField.setText(mr);
            missField.setText(miss);
        } else if(contentState==1){
            name="";
            recipient="";
            venue="";
            date="";
            time="";
            mr="";
            miss="";

            fromNameField.setText("");
            toNameField.setText(recipient);
            venueField.setText(venue);
            dateField.setText(date);
            timeField.setText(time);
            mrField.setText(mr);
            missField.setText(miss);

        }



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils.WindowUtil.setup(this);
        setContentView(R.layout.activity_details);
        com.amazic.ads.util.e_2.r().w(this, AdIds.bannerAll);

        if (AdsEnabledChecker.isEnabled(this)) {
            findViewById(R.id.banner).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.banner).setVisibility(View.GONE);
        }

        // Requested before the views are bound, so an ad can be loading while the form is filled
        // in; the method does nothing when one is already held in AdIds.interstitialAd.
        loadInterstitialAd();

        // Must run before the listeners below are attached, because they use the buttons and
        // fields that initViews looks up.
        this.initViews();

        // Save the entered details and show the card after the interstitial
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first tap after onCreate or after the last onStop gets through; the
                // flag is cleared at the end of this block.
                if (clickable) {
                    v.startAnimation(pushAnimation);
                    SharedPreferences sharedPreferences = getSharedPreferences("Key", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("name", fromNameField.getText().toString());
                    editor.putString("recipient", toNameField.getText().toString());
                    editor.putString("venue", venueField.getText().toString());
                    editor.putString("date", dateField.getText().toString());
                    editor.putString("time", timeField.getText().toString());
                    editor.putString("mr", mrField.getText().toString());
                    editor.putString("miss", missField.getText().toString());
                    // apply writes to disk in the background, but the in-memory preferences change
                    // at once, so a screen started next that reads "Key" sees these values.
                    editor.apply();

                    name = fromNameField.getText().toString();
                    recipient = toNameField.getText().toString();
                    venue = venueField.getText().toString();
                    date = dateField.getText().toString();
                    time = timeField.getText().toString();
                    mr = mrField.getText().toString();
                    miss = missField.getText().toString();

                    // Navigation happens only inside onNextAction, so CardDisplayActivity opens
                    // only when the helper invokes this callback.
                    com.amazic.ads.util.e_2.r().H(CardDetailActivity.this, AdIds.interstitialAd, new AdCallback() {
                        @Override
                        public void onNextAction() {
                            super.onNextAction();
                            startActivity(new Intent(CardDetailActivity.this, CardDisplayActivity.class));
                            // Set to null and reload new interstitial ad
                            AdIds.interstitialAd = null;
                            // The field was just cleared, so this always issues a new request,
                            // ready for the next time the form is submitted.
                            loadInterstitialAd();
                        }
                    });
                    clickable = Boolean.FALSE;
                }
            }
        });

        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the field unfocusable after the first tap, so later taps raise neither the
                // keyboard nor a cursor but still open the picker; the hide call below dismisses
                // any keyboard already shown.
                dateField.setFocusable(false);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(dateField.getWindowToken(), 0);

                // This local calendar hides the field of the same name and only seeds the dialog
                // with today's year, month and day.
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(CardDetailActivity.this, R.style.TimePickerTheme, new DateSetListener(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        timeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeField.setFocusable(false);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(timeField.getWindowToken(), 0);

                showTimePicker();
            }
        });

        // Clearing changes only the visible text; the saved preferences and the string fields keep
        // their values, and focus returns to the first field.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                fromNameField.setText("");
                toNameField.setText("");
                venueField.setText("");
                dateField.setText("");
                timeField.setText("");
                mrField.setText("");
                missField.setText("");
                fromNameField.requestFocus();

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                // Clears the shared message choice before leaving; the system back key goes
                // through onBackPressed, which leaves it set.
                ContentState.selectedMessage = null;
                closeActivity();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs whenever another activity covers this one, such as CardDisplayActivity after a
        // submit, so returning to the form lets next be pressed again.
        clickable = Boolean.TRUE;
    }


    // Helper Class to get selected date from datepicker
    class DateSetListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero-based, hence the +1. Nothing is zero-padded, so day 5
            // with monthOfYear 2 gives "5/3/" followed by the year.
            dateField.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
        }
    }

    private void loadInterstitialAd() {
        // The held ad is a static in AdIds, so another screen may already have filled it, and then
        // no request is made.
        if (AdIds.interstitialAd == null) {
            com.amazic.ads.util.e_2.r().z(this, AdIds.interAll, new AdCallback() {
                @Override
                public void onInterstitialLoad(InterstitialAd interstitialAd) {
                    super.onInterstitialLoad(interstitialAd);
                    // Stores the delivered ad in the shared static slot that the null check above
                    // tests.
                    AdIds.interstitialAd = interstitialAd;
                }
            });
        }
    }

    private void showTimePicker() {
        calendar = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23, which the dialog takes as its starting value even though the
        // final false argument makes it show a 12-hour clock.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        timePickerDialog = new TimePickerDialog(this, R.style.TimePickerTheme, new TimeSetListener(), hour, minute, false);
        timePickerDialog.show();
    }

    class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {

            // Converts the 24-hour value to a 12-hour one: 0 becomes 12 AM, 12 stays 12 PM, 13 to
            // 23 lose 12 and are PM, and 1 to 11 stay AM. For example, 15 becomes 3 PM.
            if (hour == 0) {
                hour += 12;
                amPm = "AM";
            } else if (hour == 12) {
                amPm = "PM";
            } else if (hour > 12) {
                hour -= 12;
                amPm = "PM";
            } else {
                amPm = "AM";
            }

            // Only the minutes get a leading zero, so hour 21 with minute 5 is written "9:05 PM";
            // the hour is never padded.
            if (minute < 10) {
                timeField.setText(hour + ":0" + minute + " " + amPm);
            } else {
                timeField.setText(hour + ":" + minute + " " + amPm);
            }
        }
    }
}
