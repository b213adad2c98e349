/*
 * Shows a grid of card backgrounds and records which one the user picks before moving on to
 * SelectContentActivity. onCreate fills the cardImages list with drawable ids, hands it to
 * CardImageAdapter and wires the grid. A tap stores the choice in CardBackgrounds, ContentState
 * and the "Key" preferences, then starts the next screen. The clickable flag lets only one tap
 * through until onStop resets it. At the end of onCreate, a failed eight-permission check leads to
 * the storage permission request.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ads.AdIds;
import ads.AdsEnabledChecker;
import common.CardImageAdapter;
import common.ContentState;
import cards.CardBackgrounds;

public class CardStyleSelectionActivity extends base.BaseActivity {

    Animation pushAnimation;
    Button backButton;
    TextView titleView;
    Typeface typeface;
    GridView cardGridView;
    /**
     * Filled once per instance by populateCardImages in onCreate, so each new activity starts from
     * an empty list and ends with 72 ids.
     */
    List<Integer> cardImages = new ArrayList<>();

    /**
     * One-based copy of the chosen grid position, written to the "image" preference; it stays 0
     * until a tap on this instance.
     */
    int selectedStyle = 0;
    Boolean clickable = Boolean.TRUE;

    public static Activity currentActivity;
    /**
     * Both permissions are passed to requestPermissions together, while requestStoragePermission
     * checks only the write permission before asking.
     */
    private static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The grid shows items in list order: card_53 to card_72 take positions 0 to 19, and card_01
     * to card_52 follow at positions 20 to 71. Reordering these calls changes which drawable a
     * position, and so each stored index, refers to.
     */
    private void populateCardImages() {

        cardImages.add(R.drawable.card_53);
        cardImages.add(R.drawable.card_54);
        cardImages.add(R.drawable.card_55);
        cardImages.add(R.drawable.card_56);
        cardImages.add(R.drawable.card_57);
        cardImages.add(R.drawable.card_58);
        cardImages.add(R.drawable.card_59);


        cardImages.add(R.drawable.card_60);
        cardImages.add(R.drawable.card_61);
        cardImages.add(R.drawable.card_62);
        cardImages.add(R.drawable.card_63);
        cardImages.add(R.drawable.card_64);
        cardImages.add(R.drawable.card_65);
        cardImages.add(R.drawable.card_66);

        cardImages.add(R.drawable.card_67);
        cardImages.add(R.drawable.card_68);
        cardImages.add(R.drawable.card_69);
        cardImages.add(R.drawable.card_70);
        cardImages.add(R.drawable.card_71);
        cardImages.add(R.drawable.card_72);
        cardImages.add(R.drawable.card_01);


        cardImages.add(R.drawable.card_02);
        cardImages.add(R.drawable.card_03);
        cardImages.add(R.drawable.card_04);
        cardImages.add(R.drawable.card_05);
        cardImages.add(R.drawable.card_06);
        cardImages.add(R.drawable.card_07);
        cardImages.add(R.drawable.card_08);


        cardImages.add(R.drawable.card_09);
        cardImages.add(R.drawable.card_10);
        cardImages.add(R.drawable.card_11);
        cardImages.add(R.drawable.card_12);
        cardImages.add(R.drawable.card_13);
        cardImages.add(R.drawable.card_14);
        cardImages.add(R.drawable.card_15);

        cardImages.add(R.drawable.card_16);
        cardImages.add(R.drawable.card_17);
        cardImages.add(R.drawable.card_18);
        cardImages.add(R.drawable.card_19);
        cardImages.add(R.drawable.card_20);
        cardImages.add(R.drawable.card_21);
        cardImages.add(R.drawable.card_22);


        cardImages.add(R.drawable.card_23);
        cardImages.add(R.drawable.card_24);
        cardImages.add(R.drawable.card_25);
        cardImages.add(R.drawable.card_26);
        cardImages.add(R.drawable.card_27);
        cardImages.add(R.drawable.card_28);
        cardImages.add(R.drawable.card_29);

        cardImages.add(R.drawable.card_30);
        cardImages.add(R.drawable.card_31);
        cardImages.add(R.drawable.card_32);
        cardImages.add(R.drawable.card_33);
        cardImages.add(R.drawable.card_34);
        cardImages.add(R.drawable.card_35);
        cardImages.add(R.drawable.card_36);


        cardImages.add(R.drawable.card_37);
        cardImages.add(R.drawable.card_38);
        cardImages.add(R.drawable.card_39);
        cardImages.add(R.drawable.card_40);
        cardImages.add(R.drawable.card_41);
        cardImages.add(R.drawable.card_42);
        cardImages.add(R.drawable.card_43);


        cardImages.add(R.drawable.card_44);
        cardImages.add(R.drawable.card_45);
        cardImages.add(R.drawable.card_46);
        cardImages.add(R.drawable.card_47);
        cardImages.add(R.drawable.card_48);
        cardImages.add(R.drawable.card_49);
        cardImages.add(R.drawable.card_50);

        cardImages.add(R.drawable.card_51);
        cardImages.add(R.drawable.card_52);

    }


    private void requestStoragePermission() {

        // Asks only when write access is missing; request code 23 tags the result the system
        // returns to this activity.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, storagePermissions, 23);
        }
    }

    public boolean hasAllPermissions() {
        // True only when all eight permissions are granted; a single missing one, such as
        // CALL_PHONE, makes it false.
        return androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils.WindowUtil.setup(this);
        setContentView(R.layout.activity_card_style);

        com.amazic.ads.util.e_2.r().w(CardStyleSelectionActivity.this, AdIds.bannerAll);
        if (AdsEnabledChecker.isEnabled(this)) {
            findViewById(R.id.banner).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.banner).setVisibility(View.GONE);
        }
        // Public static reference to the newest instance, set before the grid is wired and kept
        // after finish until another instance replaces it.
        currentActivity = this;

        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        titleView = findViewById(R.id.tvTitle);
        titleView.setTypeface(typeface);

        cardGridView = findViewById(R.id.gridCardList);
        populateCardImages();
        // The adapter receives the list filled just above, so it shows exactly those 72 ids in
        // that order.
        cardGridView.setAdapter(new CardImageAdapter(getApplicationContext(), 0, cardImages));

        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                // Leaving this way does not touch the selection state, so values stored by an
                // earlier tap remain in CardBackgrounds, ContentState and the preferences.
                finish();
            }
        });
        cardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The flag stays FALSE after the first accepted tap, so quick repeat taps cannot
                // start SelectContentActivity twice.
                if (clickable) {
                    // CardBackgrounds keeps the zero-based position, while ContentState and the
                    // "image" preference use position + 1. Tapping the first cell stores 0 here
                    // and 1 below.
                    CardBackgrounds.selectedIndex=position;
                    view.startAnimation(pushAnimation);
                    // Save the selection to shared preferences
                    ContentState.imageIndex=position+1;

                    // Same value as ContentState.imageIndex; tapping the fifth cell (position 4)
                    // stores 5 under "image".
                    selectedStyle = position + 1;
                    // CardDetailActivity's next button writes the text fields to this same "Key"
                    // file, so both screens' choices sit side by side under different keys.
                    SharedPreferences sharedPreferences = getSharedPreferences("Key", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("image", selectedStyle);
                    editor.apply();

                    // This activity stays on the back stack, and coming back to it after onStop
                    // lets taps through again.
                    startActivity(new Intent(CardStyleSelectionActivity.this, SelectContentActivity.class));


                    clickable = Boolean.FALSE;
                }

            }
        });

        hasAllPermissions();

        // requestStoragePermission checks write access again itself, so a device that has storage
        // access but lacks one of the other permissions gets no prompt here.
        if (!hasAllPermissions()) {
            requestStoragePermission();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Re-enables grid taps once another activity has covered this one, so coming back from
        // SelectContentActivity allows a new choice.
        clickable = Boolean.TRUE;
    }
}
