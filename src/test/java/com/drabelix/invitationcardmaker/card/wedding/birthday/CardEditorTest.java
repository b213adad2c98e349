/*
 * Robolectric tests drive CardDisplayActivity from the state earlier screens leave in the "Key"
 * preferences. setUp seeds those values, builds the activity through its full start-up and runs
 * pending main-looper work, so each test starts from a laid-out editor. The first test checks text
 * binding, font size steps, font choice, the colour dialog's OK versus Cancel, and the background
 * strip. The second checks that Save writes a PNG the size of the card view, copies the details to
 * "Key_Edit" and opens SaveActivity.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** Job 12: the card editor (CardDisplayActivity). */
@RunWith(RobolectricTestRunner.class)
public class CardEditorTest {
    private Application app;
    private CardDisplayActivity editor;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // What SelectContentActivity, CardDetailActivity and CardStyleSelectionActivity leave in "Key".
        app.getSharedPreferences("Key", Context.MODE_PRIVATE).edit()
                .putString("title", "Wedding Invitation").putString("content", "Please join us")
                .putString("name", "Ann").putString("recipient", "Bob").putString("venue", "Park")
                .putString("date", "5/3/2024").putString("time", "9:05 PM")
                .putString("mr", "Tom").putString("miss", "Eve").putInt("image", 1).commit();
        // Built only after the values are committed, because the texts are read from "Key" during
        // setup().
        editor = Robolectric.buildActivity(CardDisplayActivity.class, new Intent(app, CardDisplayActivity.class)).setup().get();
        // Runs work posted to the main looper during start-up, so layout and posted tasks finish
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView view(int id) {
        return editor.findViewById(id);
    }

    private int background() {
        // Robolectric's shadow records which resource id the drawable was created from, so the
        // result can be compared with R.drawable ids.
        return shadowOf(editor.findViewById(R.id.layMainRelative).getBackground()).getCreatedFromResId();
    }

    /**
     * The colour dialog is a framework AlertDialog, while the font dialog below is the androidx
     * one, so each is cast to its own class.
     */
    private AlertDialog openColours() {
        editor.findViewById(R.id.btnFontColor).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void tapSwatch(AlertDialog dialog, String hex) {
        ArrayList<View> found = new ArrayList<>();
        // Swatches are found by a content description equal to the hex text; get(0) throws if none
        // matches.
        dialog.getWindow().getDecorView().findViewsWithText(found, hex, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }

    @Test
    public void editorShowsTheCardAndAppliesSizeFontColourAndBackground() {
        assertEquals("Wedding Invitation", view(R.id.tvEventTitle).getText().toString());
        assertEquals("Please join us", view(R.id.tvEventContent).getText().toString());
        assertEquals("Ann", view(R.id.tvFromPersonName).getText().toString());
        assertEquals("9:05 PM", view(R.id.tvEventTime).getText().toString());
        // image 1 maps to card_53, the first entry of CardBackgrounds.drawables.
        assertEquals(R.drawable.card_53, background());

        float size = view(R.id.tvEventContent).getTextSize();
        editor.findViewById(R.id.btnFontPlus).performClick();
        editor.findViewById(R.id.btnFontPlus).performClick();
        // Two plus taps add 1 px in all, so each step is 0.5 px; the single minus tap below takes
        // 0.5 px off again.
        assertEquals(size + 1f, view(R.id.tvEventContent).getTextSize(), 0.01f);
        editor.findViewById(R.id.btnFontMinus).performClick();
        assertEquals(size + 0.5f, view(R.id.tvEventContent).getTextSize(), 0.01f);

        editor.findViewById(R.id.btnFontStyle).performClick();
        androidx.appcompat.app.AlertDialog fonts = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        TextView font3 = fonts.findViewById(R.id.tvFont3);
        font3.performClick();
        // assertSame checks that the exact Typeface instance shown on the tvFont3 preview is
        // applied to the title and the content.
        assertSame(font3.getTypeface(), view(R.id.tvEventTitle).getTypeface());
        assertSame(font3.getTypeface(), view(R.id.tvEventContent).getTypeface());
        assertFalse(fonts.isShowing());

        // A picked colour is applied only on OK; Cancel leaves the texts as they were.
        int before = view(R.id.tvEventTitle).getCurrentTextColor();
        AlertDialog colours = openColours();
        tapSwatch(colours, "#00FF00");
        // Cancel is pressed after a swatch tap; idle lets the dialog's posted click handling run
        // before the colour is read.
        colours.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, view(R.id.tvEventTitle).getCurrentTextColor());
        colours = openColours();
        tapSwatch(colours, "#00FF00");
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "#00FF00" becomes opaque green, which is 0xFF00FF00 as an ARGB int.
        assertEquals(0xFF00FF00, view(R.id.tvEventTitle).getCurrentTextColor());
        // tvMiss is checked too, so the colour reaches the other card texts and not only the
        // title.
        assertEquals(0xFF00FF00, view(R.id.tvMiss).getCurrentTextColor());

        RecyclerView strip = editor.findViewById(R.id.rcvListImg);
        // 72 is the length of CardBackgrounds.drawables.
        assertEquals(72, strip.getAdapter().getItemCount());
        // At least four strip items must be laid out, because findViewHolderForAdapterPosition
        // returns null for an unbound position; item 3 is card_56.
        strip.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(R.drawable.card_56, background());
    }

    @Test
    public void saveWritesCardPngStoresTheDetailsAndOpensSave() {
        // The save ignores taps within a second of boot time (elapsedRealtime); Robolectric's clock starts near 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        File card = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), ".temp~cache/Card.png");
        // Asserted absent first, so its existence afterwards shows that this click wrote it.
        assertFalse(card.exists());
        editor.findViewById(R.id.btnSaveCard).performClick();

        // Checked without idling the looper, so the file is written during the click itself.
        assertTrue(card.exists());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(card.getPath(), bounds);
        View cardView = editor.findViewById(R.id.layMainRelative);
        // A zero width would mean the card was never laid out, and the size checks below would
        // pass trivially.
        assertNotEquals(0, cardView.getWidth());
        // Decoding with inJustDecodeBounds reads only the size; the PNG must match the card view's
        // pixel size exactly.
        assertEquals(cardView.getWidth(), bounds.outWidth);
        assertEquals(cardView.getHeight(), bounds.outHeight);
        // The details land under suffixed keys in "Key_Edit", taken from what setUp put in "Key".
        assertEquals("Ann", app.getSharedPreferences("Key_Edit", Context.MODE_PRIVATE).getString("name_1", null));
        assertEquals("Eve", app.getSharedPreferences("Key_Edit", Context.MODE_PRIVATE).getString("miss_1", null));
        // The save also starts SaveActivity.
        assertEquals(SaveActivity.class.getName(), TestSupport.nextStarted(editor).getComponent().getClassName());
    }
}
