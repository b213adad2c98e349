/*
 * Drives the My Creations list, its See All screen and the card preview under Robolectric, against
 * a real database and real PNG files. setUp resets the database singleton and the FileProvider
 * cache, then inserts three events, so each test starts with Birthday, Wedding and Party groups in
 * that order and no cards. Tests add cards through saveCard, open screens through show so they
 * have a laid-out size, and read the intent a tap started through TestSupport.nextStarted. Cards
 * are told apart by the width of their PNG, which shownWidth reads back from the preview's bitmap.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationcardmaker.card.wedding.birthday.db.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import model.CardEntity;
import model.EventEntity;

/** My Creations (MyCreationActivity, SeeAllActivity) and the card preview (PreviewScreenActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyCreationsTest {
    private Application app;
    private Database db;
    private File folder;

    @Before
    public void setUp() throws Exception {
        // Both resets run before Database.getInstance, so an earlier test's singleton and cached
        // files folder are not reused with this test's fresh application.
        TestSupport.resetDatabase();
        TestSupport.resetFileProvider();
        app = RuntimeEnvironment.getApplication();
        db = Database.getInstance(app);
        // The same PartyInvitationCards folder under the app's external Downloads directory that
        // SaveAndLastTest expects SaveActivity to save numbered Card PNGs into; mkdirs makes it
        // exist before saveCard writes.
        folder = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "PartyInvitationCards");
        folder.mkdirs();
        // Events as SelectEventActivity stores them (three of its eight names).
        for (String name : new String[]{"Birthday", "Wedding", "Party"}) {
            EventEntity event = new EventEntity();
            event.name = name;
            // Insertion order fixes the group order the tests read later: Birthday at position 0,
            // Wedding at 1, Party at 2.
            db.classifyDao().insert(event);
        }
    }

    /** Saves a card as SaveActivity does: its PNG (the width tells the cards apart) and its row. */
    private File saveCard(String event, int width) throws Exception {
        // The file name carries the width, so two cards of one width would share a file; the tests
        // use distinct widths such as 10, 20 and 30.
        File file = new File(folder, "Card" + width + ".png");
        // Height is fixed at 50; only the width is ever checked.
        SaveAndLastTest.writePng(file, width, 50);
        CardEntity card = new CardEntity();
        card.path = file.getAbsolutePath();
        card.eventName = event;
        // The row keeps the absolute path, which the delete tests compare against.
        db.cardDao().insert(card);
        return file;
    }

    private static <T extends Activity> T show(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; laidOut then sizes its
        // window at 480x800 so the RecyclerViews lay out rows that the tests can find.
        return SaveAndLastTest.laidOut(Robolectric.buildActivity(type, intent).setup().get());
    }

    private static View row(RecyclerView list, int position) {
        // Works only for a row that has been laid out: for any other position the holder is null
        // and reading itemView throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a card (its row: the image itself takes no clicks) in a group of My Creations. */
    private static Intent tapCard(MyCreationActivity creations, int group, int card) {
        // Each group row holds its own nested RecyclerView of cards; group is the event position
        // (0 Birthday, 1 Wedding, 2 Party) and card the position inside that event's list.
        RecyclerView cards = row(creations.findViewById(R.id.gridCreatedCardImage), group).findViewById(R.id.nested_rv);
        row(cards, card).performClick();
        // The click only records a start request; nextStarted idles the main looper and pops that
        // intent, and the preview is created only when a test passes it to show.
        return TestSupport.nextStarted(creations);
    }

    private static int shownWidth(PreviewScreenActivity preview) {
        ImageView image = preview.findViewById(R.id.imgFinalCards);
        // The cast needs the preview to have set a BitmapDrawable; the width read back is the one
        // given to saveCard, e.g. 30 for Card30.png.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    private static void confirmDelete(PreviewScreenActivity preview) {
        preview.findViewById(R.id.layDelete).performClick();
        // The delete click only opens a confirmation; the latest dialog is taken to be that one,
        // and its positive button confirms.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirmation posted, so the file, row and next intent can be
        // checked straight after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<CardEntity> rows() {
        // Read afresh on each call, so assertions see the table as it stands after a delete.
        return db.cardDao().getAllCards();
    }

    @Test
    public void withoutCardsTheEmptyStateShows() {
        // A null intent starts the screen with no extras.
        MyCreationActivity creations = show(MyCreationActivity.class, null);

        // setUp stored events but no cards and the empty state still shows, so it turns on cards,
        // not on events.
        assertEquals(View.VISIBLE, creations.findViewById(R.id.layNoCard).getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.gridCreatedCardImage).getVisibility());
    }

    @Test
    public void cardsGroupedUnderEventsOpenPreviewAndSeeAll() throws Exception {
        // Inserted out of group order: Wedding 10, Birthday 20, Wedding 30, so the Wedding group
        // holds 10 then 30 at positions 0 and 1.
        saveCard("Wedding", 10);
        saveCard("Birthday", 20);
        saveCard("Wedding", 30);
        MyCreationActivity creations = show(MyCreationActivity.class, null);

        RecyclerView groups = creations.findViewById(R.id.gridCreatedCardImage);
        assertEquals(View.GONE, creations.findViewById(R.id.layNoCard).getVisibility());
        // Every event gets a group, Party included even with no card.
        assertEquals(3, groups.getAdapter().getItemCount());
        String[] names = {"Birthday", "Wedding", "Party"};
        // The count label as the adapter writes it: a leading space, and "cards" even for one.
        String[] counts = {" (1 cards)", " (2 cards)", " (0 cards)"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) row(groups, i).findViewById(R.id.tvMyCardId)).getText().toString());
            assertEquals(counts[i], ((TextView) row(groups, i).findViewById(R.id.sumCard)).getText().toString());
        }
        // The See All link is hidden for the empty Party group.
        assertEquals(View.GONE, row(groups, 2).findViewById(R.id.ln_see_all).getVisibility());

        // The second Wedding card opens the preview, which shows that card.
        Intent open = tapCard(creations, 1, 1);
        assertEquals(PreviewScreenActivity.class.getName(), open.getComponent().getClassName());
        // 0 marks a preview opened from My Creations; See All passes 1, and the later tests show
        // delete returning to the screen this value names.
        assertEquals(0, open.getIntExtra("activity_select", -1));
        assertEquals(30, shownWidth(show(PreviewScreenActivity.class, open)));

        row(groups, 1).findViewById(R.id.tvSeeAll).performClick();
        Intent seeAll = TestSupport.nextStarted(creations);
        assertEquals(SeeAllActivity.class.getName(), seeAll.getComponent().getClassName());
        // The cards travel as a Serializable list inside the Bundle under BUNDLE; only its size,
        // the two Wedding cards, is checked.
        List<?> passed = (List<?>) seeAll.getBundleExtra("BUNDLE").getSerializable("listCard");
        assertEquals(2, passed.size());
        // Kept as a controller, not opened through show, so the test can take it through pause,
        // stop and destroy.
        ActivityController<SeeAllActivity> all = Robolectric.buildActivity(SeeAllActivity.class, seeAll).setup();
        assertEquals(2, ((RecyclerView) all.get().findViewById(R.id.rcvCardDesign)).getAdapter().getItemCount());
        // Once the screen is gone, no static field keeps its views or adapter.
        all.pause().stop().destroy();
        assertNull(SeeAllActivity.cardRecyclerView);
        assertNull(SeeAllActivity.cardAdapter);
    }

    @Test
    public void previewSharesAndDeleteRemovesFileAndRowBackToMyCreations() throws Exception {
        // One Birthday card (20) and one Wedding card (30); Wedding is group 1 and its only card
        // is at position 0.
        File birthday = saveCard("Birthday", 20);
        File wedding = saveCard("Wedding", 30);
        Intent open = tapCard(show(MyCreationActivity.class, null), 1, 0);
        PreviewScreenActivity preview = show(PreviewScreenActivity.class, open);
        assertEquals(30, shownWidth(preview));

        preview.findViewById(R.id.layShare).performClick();
        Intent chooser = TestSupport.nextStarted(preview);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent whose stream must be the FileProvider URI of the
        // shown card's file.
        SaveAndLastTest.assertStreams(app, wedding, chooser.getParcelableExtra(Intent.EXTRA_INTENT));

        // A second preview from the same intent is used for Home, leaving the first one open for
        // the delete below.
        PreviewScreenActivity other = show(PreviewScreenActivity.class, open);
        other.findViewById(R.id.layHome).performClick();
        assertEquals(HomeAppActivity.class.getName(), TestSupport.nextStarted(other).getComponent().getClassName());

        confirmDelete(preview);
        assertFalse(wedding.exists());
        // Only the deleted card's row goes; the Birthday row stays.
        assertEquals(1, rows().size());
        assertEquals(birthday.getAbsolutePath(), rows().get(0).path);
        // Opened from My Creations, delete starts My Creations again and finishes the preview.
        Intent back = TestSupport.nextStarted(preview);
        assertEquals(MyCreationActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(preview.isFinishing());
        RecyclerView groups = show(MyCreationActivity.class, back).findViewById(R.id.gridCreatedCardImage);
        // The fresh list shows the Wedding group with no card left.
        assertEquals(" (0 cards)", ((TextView) row(groups, 1).findViewById(R.id.sumCard)).getText().toString());
    }

    @Test
    public void previewDeleteFromSeeAllDropsCardFromItsList() throws Exception {
        // Two Wedding cards, 10 then 30, so See All lists them at positions 0 and 1.
        File first = saveCard("Wedding", 10);
        File second = saveCard("Wedding", 30);
        MyCreationActivity creations = show(MyCreationActivity.class, null);
        row(creations.findViewById(R.id.gridCreatedCardImage), 1).findViewById(R.id.tvSeeAll).performClick();
        SeeAllActivity all = show(SeeAllActivity.class, TestSupport.nextStarted(creations));

        row(all.findViewById(R.id.rcvCardDesign), 1).performClick();
        Intent open = TestSupport.nextStarted(all);
        // A preview opened from See All carries activity_select 1.
        assertEquals(1, open.getIntExtra("activity_select", -1));
        PreviewScreenActivity preview = show(PreviewScreenActivity.class, open);
        assertEquals(30, shownWidth(preview));

        confirmDelete(preview);
        assertFalse(second.exists());
        assertEquals(1, rows().size());
        // The delete also drops the card from SeeAllActivity's static cardList, which now holds
        // only Card10, while that screen is still alive.
        assertEquals(1, SeeAllActivity.cardList.size());
        assertEquals(first.getAbsolutePath(), SeeAllActivity.cardList.get(0).path);
        // Opened from See All, delete returns to SeeAllActivity rather than My Creations.
        assertEquals(SeeAllActivity.class.getName(), TestSupport.nextStarted(preview).getComponent().getClassName());
    }
}
