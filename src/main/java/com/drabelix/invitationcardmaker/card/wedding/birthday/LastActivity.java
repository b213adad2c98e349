/*
 * Last screen of the card flow: it shows the bitmap held in CardImageHolder, shares a saved card
 * image file to WhatsApp, Facebook, Instagram or a general chooser, and navigates away. The home
 * and my-creations actions close the earlier flow screens through their static instance fields,
 * which are null-checked because a screen may never have been created. backTarget picks what
 * navigateBack does.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazic.ads.util.AppOpenManager;
import com.amazic.ads.util.e_2;
import com.drabelix.invitationcardmaker.card.wedding.birthday.utils.TouchImageView;

import java.io.File;

import ads.AdsEnabledChecker;
import common.ShareUtil;

import base.BaseActivity;

import utils.WindowUtil;

import ads.AdIds;
import data.CardImageHolder;

public class LastActivity extends BaseActivity {

    TouchImageView finalCardImage;
    /**
     * Set to this in initViews and passed as the context to every ShareUtil call below.
     */
    public static Activity currentActivity;
    LinearLayout filePathLayout;
    LinearLayout homeLayout;

    ImageView whatsAppButton;
    ImageView faceBookButton;
    ImageView instagramButton;
    ImageView shareMoreButton;

    Animation pushAnimation;

    TextView titleView;
    Typeface titleFont;

    /**
     * Matched ignoring case against "back", "folder" and "home"; any other value makes
     * navigateBack do nothing.
     */
    String backTarget = "back";

    private void finishScreen() {
        finish();
    }

    /**
     * Finishes each flow screen that still has a static instance, then this one, so the screen
     * below them in the task comes back to the front.
     */
    private void openHomeScreen() {
        if (CardStyleSelectionActivity.currentActivity != null) {
            CardStyleSelectionActivity.currentActivity.finish();
        }
        if (SelectEventActivity.currentActivity != null) {
            SelectEventActivity.currentActivity.finish();
        }
        if (SelectContentActivity.activity != null) {
            SelectContentActivity.activity.finish();
        }
        if (MessageContentActivity.activeInstance != null) {
            MessageContentActivity.activeInstance.finish();
        }
        if (CardDetailActivity.currentActivity != null) {
            CardDetailActivity.currentActivity.finish();
        }
        if (CardDisplayActivity.currentActivity != null) {
            CardDisplayActivity.currentActivity.finish();
        }
        if (CardDetailActivity.currentActivity != null) {
            CardDetailActivity.currentActivity.finish();
        }
        if (SaveActivity.currentActivity != null) {
            SaveActivity.currentActivity.finish();
        }
        if (MyCreationActivity.currentActivity != null) {
            MyCreationActivity.currentActivity.finish();
        }
        finish();
    }

    /**
     * Dispatches on backTarget: "back" finishes only this screen, "folder" rebuilds the stack
     * around MyCreationActivity, and "home" closes the whole flow.
     */
    private void navigateBack() {
        if (backTarget.equalsIgnoreCase("back")) {
            finishScreen();
        } else if (backTarget.equalsIgnoreCase("folder")) {
            goToMyCreations();
        } else if (backTarget.equalsIgnoreCase("home")) {
            openHomeScreen();
        }
    }

    /**
     * Shows whatever bitmap CardImageHolder.bitmap holds when this screen is created, and
     * publishes this instance through currentActivity.
     */
    private void initViews() {
        currentActivity = this;
        titleFont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");

        titleView = findViewById(R.id.tvTitle);
        titleView.setTypeface(titleFont);

        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        finalCardImage = findViewById(R.id.imgFinalCards);
        filePathLayout = findViewById(R.id.layFinalImagePath);
        homeLayout = findViewById(R.id.layHome);

        finalCardImage.setImageBitmap(CardImageHolder.bitmap);

        whatsAppButton = findViewById(R.id.btnWhatsApp);
        faceBookButton = findViewById(R.id.btnFaceBook);
        instagramButton = findViewById(R.id.btnInstagram);
        shareMoreButton = findViewById(R.id.btnShareMore);
    }


    /**
     * Closes the same flow screens as openHomeScreen, including any existing MyCreationActivity,
     * so the list started below is the only copy.
     */
    private void goToMyCreations() {
        if (CardStyleSelectionActivity.currentActivity != null) {
            CardStyleSelectionActivity.currentActivity.finish();
        }
        if (SelectEventActivity.currentActivity != null) {
            SelectEventActivity.currentActivity.finish();
        }
        if (SelectContentActivity.activity != null) {
            SelectContentActivity.activity.finish();
        }
        if (MessageContentActivity.activeInstance != null) {
            MessageContentActivity.activeInstance.finish();
        }
        if (CardDetailActivity.currentActivity != null) {
            CardDetailActivity.currentActivity.finish();
        }
        if (CardDisplayActivity.currentActivity != null) {
            CardDisplayActivity.currentActivity.finish();
        }
        if (CardDetailActivity.currentActivity != null) {
            CardDetailActivity.currentActivity.finish();
        }
        if (SaveActivity.currentActivity != null) {
            SaveActivity.currentActivity.finish();
        }
        if (MyCreationActivity.currentActivity != null) {
            MyCreationActivity.currentActivity.finish();
        }
        // Started after the old instance is finished, so a single fresh MyCreationActivity ends up
        // on top when this screen finishes.
        Intent myCreations = new Intent(this, MyCreationActivity.class);
        startActivity(myCreations);
        finish();
    }

    /**
     * Each share button makes the AppOpenManager.E call with this class before sharing, the same
     * call HomeAppActivity makes before handing off to another app.
     */
    private void setButtonListeners() {

        whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppOpenManager.K().E(LastActivity.class);
                shareToWhatsApp();
            }
        });

        faceBookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppOpenManager.K().E(LastActivity.class);
                shareToFacebook();
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppOpenManager.K().E(LastActivity.class);
                shareToInstagram();
            }
        });

        shareMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppOpenManager.K().E(LastActivity.class);
                shareToOthers();
            }
        });
    }

    private void shareToFacebook() {
        File pictureFolder = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The path is the app-specific external Downloads folder followed by
        // "/.temp~cache/Card.png"; parsing it and calling getPath gives back the plain file path
        // that ShareUtil takes.
        Uri uri = Uri.parse(pictureFolder.getAbsolutePath() +"/.temp~cache/Card.png");
        // Targets the Facebook package constant; the Instagram and WhatsApp methods differ only in
        // the package, and shareToOthers uses shareGeneric with no package.
        ShareUtil.shareTo(currentActivity,uri.getPath(),ShareUtil.facebookPackage,false);
    }

    private void shareToInstagram() {
        File pictureFolder = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        Uri uri = Uri.parse(pictureFolder.getAbsolutePath() +"/.temp~cache/Card.png");
        ShareUtil.shareTo(currentActivity,uri.getPath(),ShareUtil.instagramPackage,false);
    }

    private void shareToOthers() {
        File pictureFolder = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        Uri uri = Uri.parse(pictureFolder.getAbsolutePath() +"/.temp~cache/Card.png");
        ShareUtil.shareGeneric(currentActivity,uri.getPath(),false);
    }

    private void shareToWhatsApp() {
        File pictureFolder = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS );
        Uri uri = Uri.parse(pictureFolder.getAbsolutePath() +"/.temp~cache/Card.png");
        ShareUtil.shareTo(currentActivity,uri.getPath(),ShareUtil.whatsAppPackage,false);
    }

    @Override
    public void onBackPressed() {
        // The base call runs first, then the "back" target leads to finishScreen.
        super.onBackPressed();
        backTarget = "back";
        navigateBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setup(this);
        setContentView(R.layout.activity_final);

        // The banner is requested first, and then its container is shown or hidden depending on
        // AdsEnabledChecker.
        e_2.r().w(this, AdIds.bannerAll);
        if (AdsEnabledChecker.isEnabled(this)) {
            findViewById(R.id.banner).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.banner).setVisibility(View.GONE);
        }

        initViews();

        // The saved-file row goes straight to goToMyCreations without touching backTarget.
        filePathLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToMyCreations();
            }
        });

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // backTarget is set before navigateBack runs, so this tap takes the path that
                // closes the whole flow.
                backTarget = "home";
                navigateBack();
            }
        });

        setButtonListeners();
    }

}
