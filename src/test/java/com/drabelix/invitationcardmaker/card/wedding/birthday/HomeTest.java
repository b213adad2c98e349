/*
 * Robolectric tests for the Home screen, its rate and exit dialogs, and the About screen. Each
 * test builds a fresh HomeAppActivity after clearing the static interstitial and setting
 * ContentState.state to 0. Clicks on the entries and popup-menu items are checked through the
 * intents they start. The back button's dialog depends on the launch count and rated flag kept by
 * AppUtils, which the tests raise with launches() and reset by clearing "app_prefs". Review
 * requests complete asynchronously, so dialog-closing checks poll the main looper.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drabelix.invitationcardmaker.card.wedding.birthday.language.LanguageStartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ads.AdIds;
import app.dialog.ExitDialog;
import app.dialog.RatingDialog;
import common.ContentState;
import utils.AppUtils;

/**
 * Home screen (card flows, popup menu, back), its rate dialog, and the About screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeAppActivity> controller;
    private HomeAppActivity home;

    @Before
    public void setUp() {
        // Clears the static interstitial so no ad object from another test is in place.
        AdIds.interstitialAd = null;
        // Starts at 0, so the later assertion that Create sets 1 shows a real change.
        ContentState.state = 0;
        controller = Robolectric.buildActivity(HomeAppActivity.class, new Intent(app, HomeAppActivity.class)).setup();
        home = controller.get();
    }

    /** Opens the popup menu and returns the given item of it. */
    private View menuItem(int id) {
        // Each call opens the popup again and looks the item up in the content view of the latest
        // PopupWindow.
        home.findViewById(R.id.btnPopupMenu).performClick();
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private Dialog backDialog() {
        // Calls onBackPressed directly and returns whatever dialog the screen showed last.
        home.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    /** Sets the launch count as the splash screen does, once per launch. */
    private void launches(int count) {
        // The loop only raises the count, one setup call per launch, so the tests clear
        // "app_prefs" before asking for a lower count.
        while (AppUtils.getLaunchCount(home) < count) {
            AppUtils.setup(home);
        }
    }

    private void idleUntilClosed(Dialog dialog) throws InterruptedException {
        // Waits up to 5 s, draining the main looper every 10 ms, for the asynchronous review
        // result to close the dialog.
        for (long end = System.currentTimeMillis() + 5000; dialog.isShowing() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void cardFlowsAndMenuItemsStartTheirScreens() {
        home.findViewById(R.id.createCard).performClick();
        assertEquals(1, ContentState.state);
        assertEquals(SelectEventActivity.class.getName(), TestSupport.nextStarted(home).getComponent().getClassName());

        // The next screen covered Home; coming back re-arms the entries.
        controller.pause().stop().restart().start().resume();
        home.findViewById(R.id.myCard).performClick();
        assertEquals(MyCreationActivity.class.getName(), TestSupport.nextStarted(home).getComponent().getClassName());

        menuItem(R.id.itemLang).performClick();
        assertEquals(LanguageStartActivity.class.getName(), TestSupport.nextStarted(home).getComponent().getClassName());

        menuItem(R.id.itemMoreApp).performClick();
        Intent more = TestSupport.nextStarted(home);
        // More apps opens a VIEW intent whose data is the "more" string resource.
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(home.getString(R.string.more), more.getDataString());

        menuItem(R.id.itemShare).performClick();
        Intent chooser = TestSupport.nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the app's own package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + home.getPackageName()));

        menuItem(R.id.itemAbout).performClick();
        assertEquals(AboutActivity.class.getName(), TestSupport.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void backShowsExitDialogWhoseCancelKeepsAndExitFinishes() {
        // Launch 2 is not a rate launch, so back shows the exit dialog.
        launches(2);
        Dialog exit = backDialog();
        assertTrue(exit instanceof ExitDialog);
        // Cancel closes the dialog and leaves Home running, while Exit also finishes it.
        exit.findViewById(R.id.tv_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        exit = backDialog();
        exit.findViewById(R.id.tv_exit).performClick();
        assertFalse(exit.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOffersRateDialogOnLaunches1_4_7_10WhileUnrated() throws Exception {
        for (int count = 1; count <= 11; count++) {
            // Each pass raises the count by exactly one, so launches 1 through 11 are checked in
            // order.
            launches(count);
            Dialog dialog = backDialog();
            // Only launches 1, 4, 7 and 10 offer the rate dialog; every other launch gets the exit
            // dialog.
            boolean due = count == 1 || count == 4 || count == 7 || count == 10;
            assertEquals("launch " + count, due, dialog instanceof RatingDialog);
            assertEquals("launch " + count, !due, dialog instanceof ExitDialog);
            // Dismissed so the next back press shows a new dialog.
            dialog.dismiss();
        }
        app.getSharedPreferences("app_prefs", 0).edit().clear().commit();
        // With the count reset and the app marked rated, even launch 1, a rate launch, gets the
        // exit dialog.
        AppUtils.markRated(home);
        launches(1);
        Dialog dialog = backDialog();
        assertTrue(dialog instanceof ExitDialog);
        dialog.dismiss();

        // Exit flow: a positive rating asks the review manager; without a Play Store the
        // request fails, and the dialog closes and the app ends.
        app.getSharedPreferences("app_prefs", 0).edit().clear().commit();
        // After a second reset, launch 4 is a rate launch again.
        launches(4);
        RatingDialog rate = (RatingDialog) backDialog();
        ((RatingBar) rate.findViewById(R.id.rtb)).setRating(4);
        rate.findViewById(R.id.btnRate).performClick();
        idleUntilClosed(rate);
        assertFalse(rate.isShowing());
        assertTrue(home.isFinishing());
        // The failed review request leaves the app unrated.
        assertFalse(AppUtils.isRated(home));
    }

    @Test
    public void rateDialogFromMenuReportsByStars() throws Exception {
        menuItem(R.id.itemRateUs).performClick();
        RatingDialog rate = (RatingDialog) ShadowDialog.getLatestDialog();
        // Later closes the dialog without rating.
        rate.findViewById(R.id.btnLater).performClick();
        assertFalse(rate.isShowing());

        menuItem(R.id.itemRateUs).performClick();
        rate = (RatingDialog) ShadowDialog.getLatestDialog();
        RatingBar stars = rate.findViewById(R.id.rtb);
        View rateButton = rate.findViewById(R.id.btnRate);
        // With no stars, Rate shows the feedback toast, keeps the dialog open and starts nothing.
        rateButton.performClick();
        assertEquals(home.getString(R.string.Please_feedback), ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isShowing());
        assertNull(TestSupport.nextStarted(home));

        // 4-5 stars: the review request fails here, so the dialog only closes.
        stars.setRating(5);
        // At 5 stars the review request fails under Robolectric, so the dialog only closes and
        // nothing is started.
        rateButton.performClick();
        idleUntilClosed(rate);
        assertFalse(rate.isShowing());
        assertNull(TestSupport.nextStarted(home));
        assertFalse(AppUtils.isRated(home));

        // 1-3 stars: the feedback field shows, and Rate sends the feedback mail.
        menuItem(R.id.itemRateUs).performClick();
        rate = (RatingDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rtb)).setRating(3);
        // At 3 stars the dialog switches to feedback mode, showing the feedback field and the
        // Oh_no title.
        assertEquals(View.VISIBLE, rate.findViewById(R.id.editFeedback).getVisibility());
        assertEquals(home.getString(R.string.Oh_no), ((TextView) rate.findViewById(R.id.tvTitle)).getText().toString());
        rate.findViewById(R.id.btnRate).performClick();
        assertFalse(rate.isShowing());
        Intent chooser = TestSupport.nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:" + AppUtils.supportEmail));
        // The mail data carries the rating as a float, so 3 stars appear as "3.0".
        assertTrue(mail.getData().toString().contains("Rate : 3.0"));
        // Sending feedback marks the app rated.
        assertTrue(AppUtils.isRated(home));

        // Once rated, the menu hides its Rate us item.
        assertEquals(View.GONE, menuItem(R.id.itemRateUs).getVisibility());
    }

    @Test
    public void aboutShowsTitleAndVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup().get();
        assertEquals(about.getString(R.string.about), ((TextView) about.findViewById(R.id.tvTitle)).getText().toString());
        // The About screen shows the version text "1.2.2".
        assertEquals("1.2.2", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }
}
