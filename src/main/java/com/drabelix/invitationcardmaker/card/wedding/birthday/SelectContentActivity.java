/*
 * Lets the user choose and edit the title and body text of an invitation once a theme has been
 * picked. onCreate reads the theme number stored under "Key1"/"text" and loads that theme's title
 * and content string arrays into the two edit fields, recording that text as what the Default
 * button restores. The next buttons cycle through the arrays and push the replaced text onto
 * per-field history lists, which the previous buttons take back from the end. Text watchers open
 * dialogs when the title or content crosses a length limit. Leaving saves both fields under "Key"
 * and opens a detail or display screen depending on the "check" preference, or passes the theme's
 * contents to the message screen through ContentState.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazic.ads.util.e_2;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

import ads.AdsEnabledChecker;
import app.dialog.DialogListener;
import app.dialog.PopupDialog;
import app.dialog.TitleCheckDialog;
import base.BaseActivity;
import callback.NativeAdCallback;
import common.ContentState;
import utils.WindowUtil;

public class SelectContentActivity extends BaseActivity {
    /**
     * Text that the Default button restores. It is set after loadThemeTexts in onCreate and
     * updated on every next and previous step, so Default returns to the last text taken from a
     * list or history and drops manual edits made since then.
     */
    String savedTitle;
    String savedContent;
    /**
     * Undo stacks of this visit; a new instance starts with empty ones.
     */
    ArrayList<String> contentHistory = new ArrayList<>();//array list for redo and undo buttons
    ArrayList<String> titleHistory = new ArrayList<>();//array list for redo and undo buttons
    /**
     * Index into titleText; starts at 0 on every new instance, as the undo history does.
     */
    int textIndex = 0;
    static String lastTitle; //lastTitle and lastContent keep the text shown before the last switch
    static String lastContent;
    public static Activity activity = null;
    EditText etEventTitle;
    SharedPreferences sharedPreferences;
    Button btnNext;
    Resources resources;
    String[] titleText;
    Button btnBack;
    Button btnContainPrev;
    Button btnContainNext;
    String[] containtext;
    EditText etEventContent;
    LinearLayout linearLayoutContent;
    /**
     * Target read by navigate(): "back", "messagecontent" or "detail"; any other value makes
     * navigate do nothing.
     */
    String direction = "back";
    LinearLayout layEventTitle;
    Button btnTitlePrev;
    Button btnTitleNext;
    /**
     * Position in containtext for the next-content button; starts at 0, the same entry
     * loadThemeTexts shows when no carried-over message exists.
     */
    int containIndex = 0;
    /**
     * Length captured in beforeTextChanged so afterTextChanged can tell whether an edit crossed
     * 250 characters.
     */
    int contentLengthBefore;
    /**
     * Theme number 1 to 8 taken from the "Key1" preference; MessageContentClick uses it to pick
     * the contents array.
     */
    int textposition;
    Animation pushAnim;
    TextView tvContainMsg;
    TextView etEvent;
    TextView textView;
    Typeface tf;
    TextView tvTitle;
    String msg = "";
    Button btnDefault;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    FrameLayout frameLayout;
    /**
     * After one save-and-continue tap it stays false until onStop, so further taps are ignored
     * while this screen is still visible.
     */
    Boolean clickable = true;

    private void closeScreen() {
        finish();
    }

    /**
     * "check" defaults to true when unset. SelectEventActivity writes true for themes 1 to 6 and
     * false for 7 and 8, so those two skip CardDetailActivity. finish removes this screen from the
     * back stack.
     */
    private void openNextScreen() {
        if (prefs.getBoolean("check", true)) {
            startActivity(new Intent(this, CardDetailActivity.class));
        } else {
            startActivity(new Intent(this, CardDisplayActivity.class));
        }
        finish();
    }

    /**
     * When ads are enabled, requests a native ad and, once it loads, inflates the ad layout into
     * frameLayout in place of anything already there. A failed load empties the container but
     * leaves it visible, while an exception or disabled ads also hide it. frameLayout must be
     * assigned first, which onCreate does just before the call.
     */
    private void loadNativeAd(){
        if (AdsEnabledChecker.isEnabled(this)) {
            try {
                e_2.r().B(this, getString(R.string.native_title), new NativeAdCallback() {
                    @Override
                    public void onAdLoaded(NativeAd nativeAd) {
                        NativeAdView adView = (NativeAdView) LayoutInflater.from(SelectContentActivity.this).inflate(R.layout.layout_native_show_per, null);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                        e_2.r().D(nativeAd, adView);
                    }

                    @Override
                    public void onAdFailedToLoad() {
                        frameLayout.removeAllViews();
                    }
                });
            } catch (Exception e){
                e.printStackTrace();
                frameLayout.removeAllViews();
                frameLayout.setVisibility(View.GONE);
            }


        } else {
            frameLayout.removeAllViews();
            frameLayout.setVisibility(View.GONE);
        }
    }

    private void openMessageScreen() {
        startActivity(new Intent(this, MessageContentActivity.class));
        finish();
    }

    /**
     * The comparison ignores case; an unmatched direction leaves the screen open.
     */
    private void navigate() {
        if (direction.equalsIgnoreCase("back")) {
            closeScreen();
        } else if (direction.equalsIgnoreCase("messagecontent")) {
            openMessageScreen();
        } else if (direction.equalsIgnoreCase("detail")) {
            openNextScreen();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setup(this);
        setContentView(R.layout.activity_content);
        frameLayout = findViewById(R.id.fr_ads);
        loadNativeAd();
        // prefs must be set before any click reaches openNextScreen, which reads "check" from it.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.editor = this.prefs.edit();

        // Initialize views and apply typeface
        initViews();

        // Set default title and content
        loadThemeTexts();
        // Captured after loadThemeTexts, so Default first restores the theme's starting texts or
        // the carried-over message.
        savedTitle = etEventTitle.getText().toString();
        savedContent = etEventContent.getText().toString();

        tvContainMsg.setOnClickListener(new MessageContentClick());
        btnTitleNext.setOnClickListener(new NextTitleClick());
        btnTitlePrev.setOnClickListener(new PreviousTitleClick());
        btnContainNext.setOnClickListener(new NextContentClick());
        btnContainPrev.setOnClickListener(new PreviousContentClick());
        btnNext.setOnClickListener(new SaveAndContinueClick());
        btnBack.setOnClickListener(new BackClick());
        btnDefault.setOnClickListener(v -> restoreText(v));  //click default button

        // Added after the initial setText calls, so the starting text never opens the length
        // dialogs.
        addTextWatchers();
    }

    private void addTextWatchers() {

        etEventTitle.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //
            }

            // s.length() - count + before is the length before the change. Typing one character
            // into a 39-character title gives 40 - 1 + 0 = 39, so the dialog opens; typing into a
            // 40-character title gives 41 - 1 + 0 = 40, so it does not.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires when a change takes the title from under 40 characters to 40 or more.
                if (etEventTitle.getText().toString().length() >= 40 && s.length() - count + before < 40) {
                    TitleCheckDialog titleCheckDialog = new TitleCheckDialog(new DialogListener() {
                        @Override
                        public void onConfirm() {

                        }
                    });
                    titleCheckDialog.show(SelectContentActivity.this);
                    Log.e("SelectContentActivity", etEventTitle.getText().toString().length() + "");//the dialog is shown once the title reaches 40 characters
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //
            }
        });

        etEventContent.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every change, including setText from the lists and Default, so
                // afterTextChanged always compares against the previous length.
                contentLengthBefore = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Opens the PopupDialog when an edit, or text set from the lists, takes the content
                // from under 250 characters to 250 or more.
                if (s.toString().length() >= 250 && contentLengthBefore < 250) {
                    // Example: contentLengthBefore 240 and a paste that makes 270 opens the
                    // dialog; a later edit from 270 to 271 does not, because the previous length
                    // was already at least 250.
                    PopupDialog popupDialog = new PopupDialog();
                    popupDialog.show(SelectContentActivity.this);
                } //dialog shown once the content reaches 250 characters
            }
        });
    }


    private void initViews() {
        // Exposed statically so other screens can reach this instance; cleared in onDestroy.
        activity = this;
        sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        pushAnim = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        tf = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        tvTitle = findViewById(R.id.tvTitle);
        btnNext = findViewById(R.id.btnNext);
        btnBack = findViewById(R.id.btnBack);
        etEventTitle = findViewById(R.id.etEventTitle);
        etEventContent = findViewById(R.id.etEventContent);
        btnContainPrev = findViewById(R.id.btnContainprev);
        btnContainNext = findViewById(R.id.btnContainNext);
        btnTitleNext = findViewById(R.id.btnTitleNext);
        btnTitlePrev = findViewById(R.id.btnTitlePrev);
        tvContainMsg = findViewById(R.id.tvContainMsg);
        etEvent = findViewById(R.id.etEvent);
        textView = findViewById(R.id.textView);
        layEventTitle = findViewById(R.id.layEventTitle);
        linearLayoutContent = findViewById(R.id.linearLyoutContent);
        btnNext.setTypeface(tf);
        btnBack.setTypeface(tf);
        etEventTitle.setTypeface(tf);
        etEventContent.setTypeface(tf);
        btnContainPrev.setTypeface(tf);
        btnContainNext.setTypeface(tf);
        btnTitleNext.setTypeface(tf);
        tvContainMsg.setTypeface(tf);
        etEvent.setTypeface(tf);
        textView.setTypeface(tf);
        tvTitle.setTypeface(tf);
        btnDefault= findViewById(R.id.btnDefault); // Initialize Default button
    }
    /**
     * Sets both fields back to savedTitle and savedContent. The content watcher is active, so
     * restoring long content can open the length dialog again.
     */
    private void restoreText(View view){

        etEventTitle.setText(savedTitle);
        etEventContent.setText(savedContent);
    }
    /**
     * Reads the theme number that SelectEventActivity saves under "Key1"/"text"; textposition, 0
     * on a new instance, is only the fallback when nothing is stored. Numbers 1 to 8 each select a
     * matching pair of title and content arrays, and the indexing below relies on the stored
     * number being one of them.
     */
    private void loadThemeTexts() {
        resources = getResources();

        SharedPreferences eventPrefs = getSharedPreferences("Key1", MODE_PRIVATE);

        int selectedTextIndex = eventPrefs.getInt("text", textposition);
        textposition = selectedTextIndex;


        if (selectedTextIndex == 1) {
            titleText = resources.getStringArray(R.array.TitleGeneral);
            containtext = resources.getStringArray(R.array.ContentGeneral);
        }
        if (selectedTextIndex == 2) {
            titleText = resources.getStringArray(R.array.TitleBirthday);
            containtext = resources.getStringArray(R.array.ContentBirthday);
        }
        if (selectedTextIndex == 3) {
            titleText = resources.getStringArray(R.array.TitleMarriage);
            containtext = resources.getStringArray(R.array.ContentMarriage);
        }
        if (selectedTextIndex == 4) {
            titleText = resources.getStringArray(R.array.TitleAnniversary);
            containtext = resources.getStringArray(R.array.ContentAnniversary);
        }
        if (selectedTextIndex == 5) {
            titleText = resources.getStringArray(R.array.TitleEngagement);
            containtext = resources.getStringArray(R.array.ContentEngagement);
        }
        if (selectedTextIndex == 6) {
            titleText = resources.getStringArray(R.array.TitleParty);
            containtext = resources.getStringArray(R.array.ContentParty);
        }
        if (selectedTextIndex == 7) {
            titleText = resources.getStringArray(R.array.TitleThankYou);
            containtext = resources.getStringArray(R.array.ContentThankYou);
        }
        if (selectedTextIndex == 8) {
            titleText = resources.getStringArray(R.array.TitleCongrats);
            containtext = resources.getStringArray(R.array.ContentCongrats);
        }

        // textIndex is 0 here, so the theme's first title is shown.
        etEventTitle.setText(titleText[textIndex]);
        // A message carried over in ContentState.selectedMessage takes priority over the theme's
        // first content; SelectEventActivity clears it when a new theme is chosen.
        String message = ContentState.selectedMessage;
        if (message != null) {
            etEventContent.setText(message);
        } else
            etEventContent.setText(containtext[textIndex]);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        direction = "back";
        // After the default back handling, navigate with "back" calls finish on this screen.
        navigate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points at this instance, so a newer
        // instance's reference set in initViews survives this one's destruction.
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Re-enables save-and-continue once the screen is no longer visible.
        clickable = true;
    }

    // Inner class for Back button click
    class BackClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            v.startAnimation(pushAnim);
            direction = "back";
            navigate();
        }
    }

    // Inner class for Next (Save and Continue) button click
    class SaveAndContinueClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (clickable) {

                v.startAnimation(pushAnim);

                // Saves the current field text, manual edits included. apply writes to disk
                // asynchronously but updates the in-memory values at once, so the next screen can
                // read them.
                SharedPreferences.Editor editor = getSharedPreferences("Key", MODE_PRIVATE).edit();
                editor.putString("title", etEventTitle.getText().toString());
                editor.putString("content", etEventContent.getText().toString());
                editor.apply();

                direction = "detail";
                navigate();
                // Set after navigation has started; taps that arrive before onStop are ignored.
                clickable = false;
            }
        }
    }

    // Inner class for Message Content button click
    class MessageContentClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            v.startAnimation(pushAnim);
            // Hands the full content list of the current theme to MessageContentActivity through
            // ContentState.messageOptions; any other textposition leaves it unchanged.
            if (textposition == 1) {
                containtext = resources.getStringArray(R.array.ContentGeneral);
                ContentState.messageOptions = containtext;
            } else if (textposition == 2) {
                containtext = resources.getStringArray(R.array.ContentBirthday);
                ContentState.messageOptions = containtext;
            } else if (textposition == 3) {
                containtext = resources.getStringArray(R.array.ContentMarriage);
                ContentState.messageOptions = containtext;
            } else if (textposition == 4) {
                containtext = resources.getStringArray(R.array.ContentAnniversary);
                ContentState.messageOptions = containtext;
            } else if (textposition == 5) {
                containtext = resources.getStringArray(R.array.ContentEngagement);
                ContentState.messageOptions = containtext;
            } else if (textposition == 6) {
                containtext = resources.getStringArray(R.array.ContentParty);
                ContentState.messageOptions = containtext;
            } else if (textposition == 7) {
                containtext = resources.getStringArray(R.array.ContentThankYou);
                ContentState.messageOptions = containtext;
            } else if (textposition == 8) {
                containtext = resources.getStringArray(R.array.ContentCongrats);
                ContentState.messageOptions = containtext;
            }
            direction = "messagecontent";
            navigate();
        }
    }

    // Inner class for Next Title button click
    class NextTitleClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            v.startAnimation(pushAnim);
            etEventTitle = findViewById(R.id.etEventTitle);
            lastTitle = etEventTitle.getText().toString();
            // The current title is pushed before advancing so that the previous button can return
            // to it.
            titleHistory.add(etEventTitle.getText().toString());
            textIndex++;
            // Wraps around: with 5 titles, index 4 becomes 5, which is at least the length, so it
            // resets to 0 and the first title is shown.
            if (textIndex >= titleText.length) {
                textIndex = 0;
            }
            etEventTitle.setText(titleText[textIndex]);
            // savedTitle follows the list, so Default returns to this title and not to an earlier
            // one.
            savedTitle = etEventTitle.getText().toString();
        }
    }

    // Inner class for Previous Title button click
    class PreviousTitleClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            v.startAnimation(pushAnim);
            try {
                // Shows and removes the newest history entry; with an empty history the field
                // stays unchanged. Example: Next twice from A shows B and then C, with history [A,
                // B]; Previous shows B and leaves [A], and again shows A and leaves []. textIndex
                // is not moved back, so a later Next continues from the last list position and not
                // from the restored title.
                int size = titleHistory.size();
                if (size != 0) {
                    lastTitle = titleHistory.get(size - 1);
                    etEventTitle.setText(lastTitle);
                    savedTitle = etEventTitle.getText().toString();
                    titleHistory.remove(size - 1);
                    if (size - 1 == 0) {
                        btnTitlePrev.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnTitlePrev.setVisibility(View.VISIBLE);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    // Inner class for Next Content button click
    class NextContentClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            v.startAnimation(pushAnim);
            etEventContent = findViewById(R.id.etEventContent);
            lastContent = etEventContent.getText().toString();
            // Pushes the current content, including manual edits, so Previous can bring it back.
            contentHistory.add(etEventContent.getText().toString());
            containIndex++;
            // Same wraparound as the titles: past the last content it returns to index 0.
            if (containIndex >= containtext.length) {
                containIndex = 0;
            }
            // setText fires the content watcher, so a long list entry can open the length dialog.
            etEventContent.setText(containtext[containIndex]);
            savedContent = etEventContent.getText().toString();
        }
    }

    // Inner class for Previous Content button click
    class PreviousContentClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            v.startAnimation(pushAnim);
            try {
                // Undoes content the same way titles are undone: newest entry first, nothing when
                // empty, and containIndex is left where it was.
                int size = contentHistory.size();
                if (size != 0) {
                    lastContent = contentHistory.get(size - 1);
                    etEventContent.setText(lastContent);
                    savedContent = etEventContent.getText().toString();
                    contentHistory.remove(size - 1);
                    if (size - 1 == 0) {
                        btnContainPrev.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnContainPrev.setVisibility(View.VISIBLE);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
