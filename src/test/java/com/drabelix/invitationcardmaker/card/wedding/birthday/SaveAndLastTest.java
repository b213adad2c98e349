/*
 * Covers the screen that saves and shares the edited card and the final screen after saving. setUp
 * resets the database and FileProvider cache, sets the static holders these screens read (selected
 * event, card path and bitmap, ContentState), and writes a 60x90 PNG where the editor leaves its
 * card. The static helpers writePng, laidOut and assertStreams are shared with MyCreationsTest.
 * Each test builds a screen, clicks a button and follows the intent that click started.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.drabelix.invitationcardmaker.card.wedding.birthday.db.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import common.ContentState;
import data.CardImageHolder;
import data.SelectedEventHolder;
import model.CardEntity;

/** Save and share (SaveActivity) and the last screen (LastActivity). */
@RunWith(RobolectricTestRunner.class)
public class SaveAndLastTest {
    /**
     * Must match the authority of the app's FileProvider, or getUriForFile throws and no expected
     * URI can be built.
     */
    static final String AUTHORITY = "com.drabelix.invitationcardmaker.card.wedding.birthday.provider";

    private Application app;
    private File downloads;
    private File editorCard;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        TestSupport.resetFileProvider();
        app = RuntimeEnvironment.getApplication();
        downloads = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Static holders outlive a test, so each is set here; Wedding is the event the saved row
        // is expected to carry.
        SelectedEventHolder.event = "Wedding";
        CardImageHolder.path = null;
        CardImageHolder.bitmap = null;
        // The edit test expects Edit to change this 1 to 0.
        ContentState.state = 1;
        // What the editor leaves for this screen.
        editorCard = new File(downloads, ".temp~cache/Card.png");
        // The dotted cache folder is not there in a fresh test's files.
        editorCard.getParentFile().mkdirs();
        // Every share test expects this file's URI in the sent intent.
        writePng(editorCard, 60, 90);
    }

    /** FileProvider caches the first test's files folder in a static map; each test has its own. */
    static void writePng(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Filled red so the PNG is not blank; PNG is lossless, so the quality of 100 has no
        // effect.
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Gives the screen a real size, as a device window would. */
    static <T extends Activity> T laidOut(T activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs fix the decor view at 480x800 and layout places it at the origin; without
        // this every view keeps a width and height of 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return activity;
    }

    static void assertStreams(Application app, File file, Intent send) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Built the way the app's share must build it, so the check fails if another file or
        // authority is shared.
        Uri expected = FileProvider.getUriForFile(app, AUTHORITY, file);
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static String nextScreen(Activity activity) {
        return TestSupport.nextStarted(activity).getComponent().getClassName();
    }

    @Test
    public void saveWritesNextFreeNumberedPngRecordsCardAndOpensLastScreen() throws Exception {
        File folder = new File(downloads, "PartyInvitationCards");
        folder.mkdirs();
        // An empty Card1.png already exists, so the save must take the next free number,
        // Card2.png.
        new File(folder, "Card1.png").createNewFile();
        SaveActivity activity = laidOut(Robolectric.buildActivity(SaveActivity.class).setup().get());
        ImageView image = activity.findViewById(R.id.imgMain);

        activity.findViewById(R.id.btnCardSave).performClick();

        File saved = new File(folder, "Card2.png");
        // The saved path is left in CardImageHolder for the next screen.
        assertEquals(saved.getAbsolutePath(), CardImageHolder.path);
        // The PNG is the card view's picture, at the view's size.
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // laidOut gave the image view a real size, which the PNG must match pixel for pixel.
        assertEquals(image.getWidth(), png.getWidth());
        assertEquals(image.getHeight(), png.getHeight());
        List<CardEntity> cards = Database.getInstance(app).cardDao().getAllCards();
        assertEquals(1, cards.size());
        assertEquals(saved.getAbsolutePath(), cards.get(0).path);
        // The event comes from SelectedEventHolder, set in setUp.
        assertEquals("Wedding", cards.get(0).eventName);
        assertEquals(LastActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editCopiesDetailsAndReopensDetailOrContentScreen() {
        // Each detail is read from Key_Edit under key_1 and copied to Key_Edit_1 under key_1_1,
        // e.g. venue_1 becomes venue_1_1.
        String[] keys = {"name", "recipient", "venue", "date", "time", "mr", "miss"};
        SharedPreferences.Editor saved = app.getSharedPreferences("Key_Edit", 0).edit();
        for (String key : keys) {
            saved.putString(key + "_1", key + " value");
        }
        // commit writes synchronously, so the values are there before the screen reads them.
        saved.commit();
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class).setup().get();

        activity.findViewById(R.id.btnCardEdit).performClick();

        SharedPreferences edit = app.getSharedPreferences("Key_Edit_1", 0);
        for (String key : keys) {
            assertEquals(key + " value", edit.getString(key + "_1_1", null));
        }
        assertEquals(0, ContentState.state);
        assertEquals(CardDetailActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());

        // Themes 7-8 ("check" false) have no detail form: Edit goes back to the texts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("check", false).commit();
        SaveActivity other = Robolectric.buildActivity(SaveActivity.class).setup().get();
        other.findViewById(R.id.btnCardEdit).performClick();
        assertEquals(SelectContentActivity.class.getName(), nextScreen(other));
    }

    @Test
    public void shareButtonsSendCardThroughFileProviderAndHomeOpensHome() {
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class).setup().get();
        int[] buttons = {R.id.btnWhatsApp, R.id.btnFaceBook, R.id.btnInstagram};
        // Matched by index to the buttons: each click must send to the package at the same
        // position.
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent send = TestSupport.nextStarted(activity);
            assertEquals(packages[i], send.getPackage());
            // All three send the file the editor left in .temp~cache/Card.png.
            assertStreams(app, editorCard, send);
        }

        activity.findViewById(R.id.btnShareMore).performClick();
        Intent chooser = TestSupport.nextStarted(activity);
        // Share More sends the same card through a chooser instead of a fixed package.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertStreams(app, editorCard, chooser.getParcelableExtra(Intent.EXTRA_INTENT));

        activity.findViewById(R.id.btnCardHome).performClick();
        assertEquals(HomeAppActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void lastScreenShowsCardOpensMyCreationsAndHomeClosesFlow() {
        CardImageHolder.bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        LastActivity last = Robolectric.buildActivity(LastActivity.class).setup().get();
        ImageView image = last.findViewById(R.id.imgFinalCards);
        // assertSame: the screen shows the very bitmap object left in CardImageHolder.
        assertSame(CardImageHolder.bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());

        last.findViewById(R.id.layFinalImagePath).performClick();
        // The path row opens My Creations and finishes the last screen.
        assertEquals(MyCreationActivity.class.getName(), nextScreen(last));
        assertTrue(last.isFinishing());

        // Home closes the flow screens still open under the last screen, then the last screen.
        SaveActivity flow = Robolectric.buildActivity(SaveActivity.class).setup().get();
        LastActivity again = Robolectric.buildActivity(LastActivity.class).setup().get();
        again.findViewById(R.id.layHome).performClick();
        assertTrue(flow.isFinishing());
        assertTrue(again.isFinishing());
        // Home only finishes screens; it starts none.
        assertNull(TestSupport.nextStarted(again));
    }
}
