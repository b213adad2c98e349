/*
 * Runs the home screen: two tiles start the card flows, an overflow popup menu offers language,
 * more apps, rating, sharing and about, and the back key leads to an exit or rating dialog. The
 * create tile sets ContentState.state to 1 and opens SelectEventActivity. The my-cards tile hands
 * the shared interstitial from AdIds to the ad helper and opens MyCreationActivity only in its
 * onNextAction callback, then preloads the next ad. clickEnabled blocks repeat tile taps until
 * onStop. skipAdOnResume is set before handing off to another app and is read in onResume.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amazic.ads.util.AppOpenManager;
import com.amazic.ads.util.e_2;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.drabelix.invitationcardmaker.card.wedding.birthday.language.LanguageStartActivity;

import java.util.ArrayList;
import java.util.Arrays;

import ads.AdsEnabledChecker;
import common.ContentState;

import base.BaseActivity;

import callback.AdCallback;

import callback.ExitCallback;

import app.dialog.ExitDialog;
import app.dialog.RatingDialog;

import utils.AppUtils;
import utils.WindowUtil;

import ads.AdIds;


public class HomeAppActivity extends BaseActivity {
    RelativeLayout popupMenuButton;
    LinearLayout myCardLayout, createCardLayout;
    Animation pushAnimation;
    boolean rateShown = false;
    /**
     * Set to true by the more-apps, share and rate menu actions; nothing in this class sets it
     * back to false, so once set it stays true while this instance lives.
     */
    Boolean skipAdOnResume = false;
    /**
     * Blocks a second tile tap from launching another screen before this one is covered; onStop
     * sets it back to true.
     */
    Boolean clickEnabled = true;

    LinearLayout langItem, moreAppItem, rateUsItem, shareItem, aboutItem;

    /**
     * Kept as a field so the callbacks can check isShowing on the same instance they dismiss.
     */
    private ExitDialog exitDialog;

    private ReviewInfo reviewInfo;
    private ReviewManager reviewManager;

    private boolean dialogShown = false;

    /**
     * Must run before onCreate attaches the tile listeners, because it assigns createCardLayout
     * and myCardLayout; it also starts the first interstitial preload.
     */
    private void initViews() {
        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        createCardLayout = findViewById(R.id.createCard);
        myCardLayout = findViewById(R.id.myCard);

        loadInterstitialAd();
    }

    // launch counts at which the rate dialog is offered on exit
    ArrayList<String> ratePromptSteps = new ArrayList<>(Arrays.asList("1", "4", "7", "10"));

    /**
     * Makes the same skipAdOnResume and AppOpenManager calls as the other menu items that leave
     * the app, then shows the rating dialog that keeps the app open.
     */
    private void onRateUsClicked(PopupWindow popupWindow, View view) {
        skipAdOnResume = true;
        AppOpenManager.K().E(HomeAppActivity.class);
        showRateDialog();
        popupWindow.dismiss();
    }

    /**
     * AdIds.interstitialAd is a static slot read by the my-cards tile; a request is made only
     * while the slot is empty, and the loaded ad reaches the slot through the callback rather than
     * a return value.
     */
    private void loadInterstitialAd() {
        if (AdIds.interstitialAd == null) {
            AdCallback loadCallback = new AdCallback() {
                @Override
                public void onInterstitialLoad(InterstitialAd interstitialAd) {
                    super.onInterstitialLoad(interstitialAd);
                    AdIds.interstitialAd = interstitialAd;
                }
            };
            e_2.r().z(this, AdIds.interAll, loadCallback);
        }
    }

    /**
     * Builds a new PopupWindow and inflates the menu on each call, so the item fields are
     * reassigned every time the menu opens.
     */
    private void showPopupMenu() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        PopupWindow popupWindow = new PopupWindow(this);
        View menuView = inflater.inflate(R.layout.menu_popup, null);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(menuView);
        popupWindow.setFocusable(true);
        // The offsets shift the menu 100 pixels left and 50 pixels up from the button's lower-left
        // corner.
        popupWindow.showAsDropDown(popupMenuButton, -100, -50);

        langItem = menuView.findViewById(R.id.itemLang);
        moreAppItem = menuView.findViewById(R.id.itemMoreApp);
        rateUsItem = menuView.findViewById(R.id.itemRateUs);
        shareItem = menuView.findViewById(R.id.itemShare);
        aboutItem = menuView.findViewById(R.id.itemAbout);

        // A touch on the menu root that no item consumes closes the popup, and returning true
        // stops the event there.
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });

        // Once the user is marked rated, the rate row and its divider line are both hidden, so no
        // empty separator is left.
        if (AppUtils.isRated(this)) {
            rateUsItem.setVisibility(View.GONE);
            menuView.findViewById(R.id.lineRate).setVisibility(View.GONE);
        }

        langItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeAppActivity.this, LanguageStartActivity.class));
                popupWindow.dismiss();
            }
        });

        moreAppItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pre-handoff steps as the rate and share items, taken before the more-apps
                // link from R.string.more opens in another app.
                skipAdOnResume = true;
                AppOpenManager.K().E(HomeAppActivity.class);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more))));
                popupWindow.dismiss();
            }
        });

        rateUsItem.setOnClickListener(view -> onRateUsClicked(popupWindow, view));

        shareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipAdOnResume = true;
                AppOpenManager.K().E(HomeAppActivity.class);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The store link is built from getPackageName, so it always points at the
                // installed app's own id.
                String shareBody = "Download application :https://play.google.com/store/apps/details?id=" + getPackageName();
                String shareSub = getString(R.string.app_name);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
                popupWindow.dismiss();
            }
        });

        aboutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeAppActivity.this, AboutActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * A new dialog is made on each back press; Exit calls finishAffinity to close this task's
     * activities, while Cancel only dismisses it.
     */
    private void showExitDialog() {
        exitDialog = new ExitDialog(this, new ExitCallback() {
            @Override
            public void onExit() {
                if (exitDialog.isShowing()) {
                    exitDialog.dismiss();
                    finishAffinity();
                }
            }

            @Override
            public void onCancel() {
                if (exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
            }
        });
        exitDialog.show();
    }

    /**
     * Same rating dialog as showRateDialog, but its outcomes close the app: Later calls
     * finishAffinity and then System.exit(0), and a started mail chooser or a finished review flow
     * calls finishAffinity.
     */
    private void showExitRateDialog() {
        RatingDialog rateDialog = new RatingDialog(this);
        rateDialog.setCallback(this, new RatingDialog.RatingCallback() {
            @Override
            public void onLater() {
                finishAffinity();
                System.exit(0);
            }

            @Override
            public void onNegativeRating() {
                rateDialog.dismiss();
                // Builds a mailto URI with the support and cc addresses joined by a comma, a
                // "Review for" subject with the app name, and a body carrying the chosen rating
                // text.
                Uri uri = Uri.parse("mailto:" + AppUtils.supportEmail + "," + AppUtils.ccEmail +
                        "?subject=Review for " + AppUtils.appName + "&body="
                        + AppUtils.appName + "\nRate : " + rateDialog.getRatingText() +
                        "\nContent: ");
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                // markRated and finishAffinity run only after the chooser starts; if no mail app
                // exists, a toast shows and the app stays open and unrated.
                try {
                    startActivity(Intent.createChooser(intent, getString(R.string.Send_Email)));
                    AppUtils.markRated(HomeAppActivity.this);
                    finishAffinity();
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(HomeAppActivity.this, getString(R.string.There_is_no), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPositiveRating() {
                // The ReviewInfo must be fetched asynchronously first, because launchReviewFlow
                // needs it; the app is marked rated only when the launched flow reports success.
                reviewManager = ReviewManagerFactory.create(HomeAppActivity.this);

                Task<ReviewInfo> reviewInfoTask = reviewManager.requestReviewFlow();
                reviewInfoTask.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                    @Override
                    public void onComplete(Task<ReviewInfo> task) {

                        if (task.isSuccessful()) {
                            // We can get the ReviewInfo object
                            reviewInfo = task.getResult();

                            Log.e("ReviewInfo", reviewInfo + "");

                            Task<Void> flow = reviewManager.launchReviewFlow(HomeAppActivity.this, reviewInfo);
                            flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    // The flow has finished.

                                    AppUtils.markRated(HomeAppActivity.this);
                                    rateDialog.dismiss();
                                    finishAffinity();
                                }
                            });
                        } else {
                            // If the review info request fails, the dialog closes and the app
                            // exits without marking the user rated.
                            rateDialog.dismiss();
                            finishAffinity();
                        }

                    }
                });


            }
        });
        // show can throw BadTokenException when this activity's window is no longer valid; it is
        // caught so the back press does not crash.
        try {
            rateDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Menu variant of the rating dialog: the same Later, mail and in-app review paths, but no path
     * closes the app.
     */
    private void showRateDialog() {
        RatingDialog rateDialog = new RatingDialog(this);
        rateDialog.setCallback(this, new RatingDialog.RatingCallback() {
            @Override
            public void onLater() {
                rateDialog.dismiss();
            }

            @Override
            public void onNegativeRating() {
                rateDialog.dismiss();
                Uri uri = Uri.parse("mailto:" + AppUtils.supportEmail + "," + AppUtils.ccEmail +
                        "?subject=Review for " + AppUtils.appName + "&body="
                        + AppUtils.appName + "\nRate : " + rateDialog.getRatingText() +
                        "\nContent: ");
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                try {
                    startActivity(Intent.createChooser(intent, getString(R.string.Send_Email)));
                    // Marked rated only once the mail chooser has started, so a missing mail app
                    // leaves the rate item visible in the menu.
                    AppUtils.markRated(HomeAppActivity.this);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(HomeAppActivity.this, getString(R.string.There_is_no), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPositiveRating() {
                reviewManager = ReviewManagerFactory.create(HomeAppActivity.this);

                Task<ReviewInfo> reviewInfoTask = reviewManager.requestReviewFlow();
                reviewInfoTask.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                    @Override
                    public void onComplete(Task<ReviewInfo> task) {

                        if (task.isSuccessful()) {
                            // We can get the ReviewInfo object
                            reviewInfo = task.getResult();

                            Log.e("ReviewInfo", reviewInfo + "");

                            Task<Void> flow = reviewManager.launchReviewFlow(HomeAppActivity.this, reviewInfo);
                            flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    // The flow has finished.

                                    AppUtils.markRated(HomeAppActivity.this);
                                    rateDialog.dismiss();

                                }
                            });
                        } else {
                            rateDialog.dismiss();
                        }

                    }
                });

            }
        });
        try {
            rateDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the given activity class without extras, on top of this screen.
     */
    void openScreen(Class screen) {
        Intent screenIntent = new Intent(this, screen);
        startActivity(screenIntent);
    }

    @Override
    public void onBackPressed() {
        // An unrated user gets the rating dialog instead of the exit dialog only at the launch
        // counts in ratePromptSteps; a rated user always gets the exit dialog.
        if (!AppUtils.isRated(this)) {
            // The list holds strings, so the count is converted before the lookup: launch 4
            // becomes "4" and shows the rating dialog, while launch 5 becomes "5" and shows the
            // plain exit dialog.
            String launchCount = String.valueOf(AppUtils.getLaunchCount(this));
            if (ratePromptSteps.contains(launchCount)) {
                showExitRateDialog();
            } else {
            showExitDialog();
            }
        } else {
            showExitDialog();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setup(this);
        setContentView(R.layout.activity_home);

        // The banner is requested first, and then its container is shown or hidden depending on
        // AdsEnabledChecker.
        e_2.r().w(this, AdIds.bannerHome);
        if (AdsEnabledChecker.isEnabled(this)) {
            findViewById(R.id.ll_banner).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_banner).setVisibility(View.GONE);
        }

        popupMenuButton = findViewById(R.id.btnPopupMenu);
        popupMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu();
            }
        });

        initViews();

        createCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // state 1 is set before SelectEventActivity starts, so that screen sees it from
                // its first frame.
                if (clickEnabled) {
                    view.startAnimation(pushAnimation);
                    ContentState.state = 1;
                    openScreen(SelectEventActivity.class);
                    // Cleared only inside the guard, so taps after the first do nothing until
                    // onStop runs.
                    clickEnabled = false;
                }
            }
        });
        myCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickEnabled) {
                    // Navigation waits for onNextAction, so MyCreationActivity opens only after
                    // the ad step reports done.
                    e_2.r().H(HomeAppActivity.this, AdIds.interstitialAd, new AdCallback() {
                        @Override
                        public void onNextAction() {
                            super.onNextAction();
                            view.startAnimation(pushAnimation);
                            openScreen(MyCreationActivity.class);
                            // The slot is emptied because loadInterstitialAd loads only into an
                            // empty slot; without this line, no new ad would be fetched for the
                            // next tap.
                            AdIds.interstitialAd = null;
                            loadInterstitialAd();
                        }
                    });
                    // Cleared right away, before the callback fires, so taps made during the ad do
                    // not queue a second one.
                    clickEnabled = false;
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The H call on AppOpenManager is made only after a menu action has set skipAdOnResume.
        if (skipAdOnResume) {
            AppOpenManager.K().H(HomeAppActivity.class);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resetting here re-enables both tiles once the opened screen has fully covered this one
        // and the user later returns.
        clickEnabled = true;

    }

}
