/*
 * Robolectric tests for the event (theme) grid and the card-style grid. Tapping a theme stores its
 * 1-based number in "Key1", a "check" flag in the default preferences and the theme name in
 * SelectedEventHolder, then opens the style screen. Tapping a style stores a 1-based image number
 * in "Key" and ContentState and a 0-based index in CardBackgrounds, then opens the content screen.
 * setUp clears the database and these static holders, because each activity writes them and they
 * outlive a single test. Filtering goes through ThemeAdapter's Filter, whose result can arrive
 * later, so the filter helper polls the main looper.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cards.CardBackgrounds;
import common.ContentState;
import data.SelectedEventHolder;
import model.EventEntity;
import com.drabelix.invitationcardmaker.card.wedding.birthday.db.Database;

/**
 * Event screen (themes, their filter) and card style screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EventAndStyleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Empties the database so the stored-events check counts only rows written by this test.
        TestSupport.resetDatabase();
        SelectedEventHolder.event = null;
        // Set to -1 so the style test can see that the tap set the index.
        CardBackgrounds.selectedIndex = -1;
        ContentState.imageIndex = 0;
    }

    /** Opens the event screen as Home does and returns its grid, laid out tall enough for all rows. */
    private RecyclerView eventGrid(SelectEventActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.gridEvent);
        // Robolectric does no real layout, and RecyclerView binds holders only for rows inside its
        // bounds. An exact 1080 by 20000 px size fits all rows, so
        // findViewHolderForAdapterPosition returns a holder for every position.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 20000);
        return grid;
    }

    private SelectEventActivity openEvents() {
        return Robolectric.buildActivity(SelectEventActivity.class, new Intent(app, SelectEventActivity.class)).setup().get();
    }

    @Test
    public void eventTapStoresThemeAndOpensCardStyle() {
        // The themes in grid order; position i is names.get(i).
        List<String> names = Arrays.asList("General", "Birthday", "Wedding", "Anniversary",
                "Engagement", "Party", "Thank You", "Congratulations");
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);
        // Positions 2 and 5 sit below 6 and expect "check" true, while 6 and 7 expect false; a
        // fresh screen is opened for each.
        for (int i : new int[] {2, 5, 6, 7}) {
            SelectEventActivity activity = openEvents();
            RecyclerView grid = eventGrid(activity);
            assertEquals(8, grid.getAdapter().getItemCount());
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();

            // The stored number is the position plus one, so position 2 stores 3.
            assertEquals(i + 1, app.getSharedPreferences("Key1", 0).getInt("text", 0));
            // The default passed to getBoolean is the opposite of the expected value, so a missing
            // "check" key fails the assertion.
            assertEquals("item " + i, i < 6, defaults.getBoolean("check", i >= 6));
            assertEquals(names.get(i), SelectedEventHolder.event);
            assertEquals(CardStyleSelectionActivity.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());
        }
        // Each visit replaces the events rather than adding to them.
        List<String> stored = new ArrayList<>();
        // After four visits the table still holds the eight names once each, in order.
        for (EventEntity event : Database.getInstance(app).classifyDao().getAllEvents()) {
            stored.add(event.name);
        }
        assertEquals(names, stored);
    }

    @Test
    public void cardStyleTapStoresImageIndexAndOpensSelectContent() {
        CardStyleSelectionActivity activity = Robolectric.buildActivity(CardStyleSelectionActivity.class,
                new Intent(app, CardStyleSelectionActivity.class)).setup().get();
        GridView grid = activity.findViewById(R.id.gridCardList);
        // The style grid offers 72 cards.
        assertEquals(72, grid.getAdapter().getCount());

        int position = 20;
        // The cell is built through the adapter because performItemClick needs a view, position
        // and id to hand to the click listener.
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, grid.getAdapter().getItemId(position));

        // Position 20 is stored as 21 in both places, while CardBackgrounds keeps the 0-based 20.
        assertEquals(position + 1, app.getSharedPreferences("Key", 0).getInt("image", 0));
        assertEquals(position + 1, ContentState.imageIndex);
        assertEquals(position, CardBackgrounds.selectedIndex);
        // The card the editor will use is the one the tapped cell shows (card_01 here).
        assertEquals(grid.getAdapter().getItem(position), CardBackgrounds.drawables[CardBackgrounds.selectedIndex]);
        assertEquals(SelectContentActivity.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());
    }

    /**
     * Filter.filter returns at once and the new count arrives later. The loop drains the main
     * looper every 10 ms until the count matches or 5 s pass, and it returns either way, leaving
     * the caller's assertion to fail.
     */
    private void filter(RecyclerView grid, String text, int expectedCount) throws InterruptedException {
        ((ThemeAdapter) grid.getAdapter()).getFilter().filter(text);
        for (long end = System.currentTimeMillis() + 5000;
                grid.getAdapter().getItemCount() != expectedCount && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void themeFilterLeavesMatchingThemeOnlyAndTapPicksIt() throws Exception {
        SelectEventActivity activity = openEvents();
        RecyclerView grid = eventGrid(activity);

        filter(grid, "wed", 1);
        // The grid is laid out again after filtering so holders exist for the new rows.
        grid = eventGrid(activity);
        assertEquals(1, grid.getAdapter().getItemCount());
        ThemeAdapter.PartyViewHolder row = (ThemeAdapter.PartyViewHolder) grid.findViewHolderForAdapterPosition(0);
        assertEquals("Wedding", row.text.getText().toString());
        // The image's background must be the drawable built from the wedding theme resource.
        assertEquals(R.drawable.wedding_theme, shadowOf(row.image.getBackground()).getCreatedFromResId());
        // A tap on the only match picks Wedding, the third theme.
        row.itemView.performClick();
        assertEquals("Wedding", SelectedEventHolder.event);
        // The stored number is 3, Wedding's place in the full list, not its filtered position 0
        // plus one.
        assertEquals(3, app.getSharedPreferences("Key1", 0).getInt("text", 0));

        // An empty filter text brings back all eight themes, with Congratulations last.
        filter(grid, "", 8);
        grid = eventGrid(activity);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals("Congratulations", ((ThemeAdapter.PartyViewHolder) grid.findViewHolderForAdapterPosition(7)).text.getText().toString());
    }
}
