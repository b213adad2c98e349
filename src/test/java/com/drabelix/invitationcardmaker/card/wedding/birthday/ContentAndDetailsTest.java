/*
 * Robolectric tests that drive the content-selection screen, the message list and the card-details
 * form by clicking real views. Each test checks the texts shown, the values written to the "Key"
 * preferences file and the next activity started, read back through TestSupport.nextStarted. The
 * screens share static fields in ContentState: the message list reads and writes them, and the
 * details form picks create or edit mode from ContentState.state. For that reason setUp resets
 * them before every test. openContent writes the theme number and the "check" flag before the
 * activity is built, so both are already stored when the screen is created.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import common.ContentState;

/** Jobs 10 (select content and the message list) and 11 (card details). */
@RunWith(RobolectricTestRunner.class)
public class ContentAndDetailsTest {
    /**
     * The seven form fields, in the order the edit-mode expectations and the Clear check walk
     * them.
     */
    private static final int[] FIELDS = {R.id.etFromName, R.id.etToName, R.id.etVenue, R.id.etEventDate,
            R.id.etEventTime, R.id.etMr, R.id.etMiss};
    private Application app;

    @Before
    public void setUp() {
        // The Robolectric application; the preference files written below are the ones the
        // activities under test open.
        app = RuntimeEnvironment.getApplication();
        // ContentState is static and outlives each test, so a message picked in one test would
        // otherwise show up in the next; state 1 is the value Home's Create entry sets, which
        // gives the details form empty fields.
        ContentState.selectedMessage = null;
        ContentState.messageOptions = null;
        ContentState.state = 1;
    }

    private SelectContentActivity openContent(int theme, boolean check) {
        // commit() rather than apply() writes synchronously, so the value is stored before
        // buildActivity runs onCreate.
        app.getSharedPreferences("Key1", Context.MODE_PRIVATE).edit().putInt("text", theme).commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("check", check).commit();
        return Robolectric.buildActivity(SelectContentActivity.class, new Intent(app, SelectContentActivity.class)).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        // The cast to TextView also covers the EditText fields, since EditText extends TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Job 10: theme texts, next/previous with history, Default, the message list round trip, Next. */
    @Test
    public void selectContentStepsPicksAMessageAndGoesToDetails() {
        // The expected texts come from the same resource arrays the screen shows for theme 2.
        String[] titles = app.getResources().getStringArray(R.array.TitleBirthday);
        String[] contents = app.getResources().getStringArray(R.array.ContentBirthday);
        SelectContentActivity screen = openContent(2, true);
        assertEquals(titles[0], text(screen, R.id.etEventTitle));
        assertEquals(contents[0], text(screen, R.id.etEventContent));

        // Title index 0 goes to 1 and then to 2 after two Next clicks; Previous then takes it back
        // to 1.
        screen.findViewById(R.id.btnTitleNext).performClick();
        screen.findViewById(R.id.btnTitleNext).performClick();
        assertEquals(titles[2], text(screen, R.id.etEventTitle));
        screen.findViewById(R.id.btnTitlePrev).performClick();
        assertEquals(titles[1], text(screen, R.id.etEventTitle));
        // Content keeps its own index, apart from the title's: Next takes it from 0 to 1 and
        // Previous takes it back to 0.
        screen.findViewById(R.id.btnContainNext).performClick();
        assertEquals(contents[1], text(screen, R.id.etEventContent));
        screen.findViewById(R.id.btnContainprev).performClick();
        assertEquals(contents[0], text(screen, R.id.etEventContent));

        // Default brings back the last picked texts after the user typed over them.
        ((EditText) screen.findViewById(R.id.etEventTitle)).setText("typed");
        ((EditText) screen.findViewById(R.id.etEventContent)).setText("typed too");
        // Default restores the last texts reached with the arrow buttons (title 1, content 0), not
        // the first ones and not what was typed.
        screen.findViewById(R.id.btnDefault).performClick();
        assertEquals(titles[1], text(screen, R.id.etEventTitle));
        assertEquals(contents[0], text(screen, R.id.etEventContent));

        // Tapping the content text opens the list and publishes the whole content array in
        // ContentState.messageOptions for the list to show.
        screen.findViewById(R.id.tvContainMsg).performClick();
        Intent toList = TestSupport.nextStarted(screen);
        assertEquals(MessageContentActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals(Arrays.asList(contents), Arrays.asList(ContentState.messageOptions));

        // The list is built with the intent the screen actually started, so it runs exactly as it
        // would when launched from there.
        MessageContentActivity list = Robolectric.buildActivity(MessageContentActivity.class, toList).setup().get();
        ListView listView = list.findViewById(R.id.listEventContain);
        assertEquals(contents.length, listView.getAdapter().getCount());
        // The position is 2 and the id is 2, so the pick is contents[2], which the list stores in
        // ContentState.selectedMessage before returning.
        listView.performItemClick(null, 2, 2);
        assertEquals(contents[2], ContentState.selectedMessage);
        Intent back = TestSupport.nextStarted(list);
        assertEquals(SelectContentActivity.class.getName(), back.getComponent().getClassName());

        // The returning screen is a new instance: its title starts again at index 0, while its
        // content is taken from the selected message.
        SelectContentActivity again = Robolectric.buildActivity(SelectContentActivity.class, back).setup().get();
        assertEquals(titles[0], text(again, R.id.etEventTitle));
        assertEquals(contents[2], text(again, R.id.etEventContent));
        // Next saves the title and content currently shown, not the arrow-button positions.
        again.findViewById(R.id.btnNext).performClick();
        SharedPreferences key = app.getSharedPreferences("Key", Context.MODE_PRIVATE);
        assertEquals(titles[0], key.getString("title", null));
        assertEquals(contents[2], key.getString("content", null));
        assertEquals(CardDetailActivity.class.getName(), TestSupport.nextStarted(again).getComponent().getClassName());
    }

    /** Themes 7-8 ("check" false) skip the details form and go straight to the editor. */
    @Test
    public void thankYouThemeGoesToTheEditor() {
        // Theme 7 with "check" false skips the details form, so Next opens the editor directly.
        SelectContentActivity screen = openContent(7, false);
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals(CardDisplayActivity.class.getName(), TestSupport.nextStarted(screen).getComponent().getClassName());
    }

    /** 39 characters of title pass quietly; 40 show the title warning; 250 of content the content warning. */
    @Test
    public void longTitleAndContentShowTheirWarnings() {
        SelectContentActivity screen = openContent(1, true);
        // Clears Robolectric's record of shown dialogs, so getLatestDialog returns null until the
        // screen shows a warning.
        ShadowDialog.reset();
        EditText title = screen.findViewById(R.id.etEventTitle);
        // This pair marks the limit: 39 characters show no dialog and 40 show one, so the warning
        // starts at 40.
        title.setText(repeat(39));
        assertNull(ShadowDialog.getLatestDialog());
        title.setText(repeat(40));
        Dialog titleWarning = ShadowDialog.getLatestDialog();
        assertTrue(titleWarning.isShowing());
        assertEquals(app.getString(R.string.title_too_long), ((TextView) titleWarning.findViewById(R.id.tv_message)).getText().toString());
        // The dialog's OK view dismisses it.
        titleWarning.findViewById(R.id.tv_ok).performClick();
        assertFalse(titleWarning.isShowing());

        ((EditText) screen.findViewById(R.id.etEventContent)).setText(repeat(250));
        Dialog contentWarning = ShadowDialog.getLatestDialog();
        // The content warning is a separate dialog instance from the title warning, not the same
        // one reused.
        assertTrue(contentWarning != titleWarning && contentWarning.isShowing());
        assertEquals(app.getString(R.string.content_too_long), ((TextView) contentWarning.findViewById(R.id.tv_message)).getText().toString());
    }

    private static String repeat(int n) {
        // new char[n] holds n '\0' characters, and replacing them gives n copies of 'a'; n = 0
        // gives "".
        return new String(new char[n]).replace('\0', 'a');
    }

    private CardDetailActivity openDetails() {
        // No extras are passed, so create or edit mode comes only from ContentState.state.
        return Robolectric.buildActivity(CardDetailActivity.class, new Intent(app, CardDetailActivity.class)).setup().get();
    }

    private static TimePickerDialog pickTime(CardDetailActivity screen, int hour, int minute) {
        // Clicking the time field opens a TimePickerDialog. updateTime sets the wheels, and the
        // positive button delivers the time to the screen's listener.
        screen.findViewById(R.id.etEventTime).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /** Job 11: typed fields, the date and time pickers, Next saves "Key" and opens the editor; Clear empties. */
    @Test
    public void detailsFormSavesAndOpensEditor() {
        CardDetailActivity screen = openDetails();
        // The date and time fields are left out here because they are filled through their pickers
        // below; values lines up with typed by index.
        int[] typed = {R.id.etFromName, R.id.etToName, R.id.etVenue, R.id.etMr, R.id.etMiss};
        String[] values = {"Ann", "Bob", "Town Hall", "Tom", "Eve"};
        for (int i = 0; i < typed.length; i++) {
            // In create mode (state 1 from setUp) every field starts empty.
            assertEquals("", text(screen, typed[i]));
            ((EditText) screen.findViewById(typed[i])).setText(values[i]);
        }
        screen.findViewById(R.id.etEventDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 is March; the field shows day/month/year, which
        // gives "5/3/2024".
        date.updateDate(2024, 2, 5);
        date.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs anything the positive button posted to the main looper before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5/3/2024", text(screen, R.id.etEventDate));
        // 21:05 becomes 9 PM with the minute padded to two digits, giving "9:05 PM".
        pickTime(screen, 21, 5);
        assertEquals("9:05 PM", text(screen, R.id.etEventTime));

        screen.findViewById(R.id.btnNext).performClick();
        SharedPreferences key = app.getSharedPreferences("Key", Context.MODE_PRIVATE);
        // Preference keys in the same order as values, so keys[i] should hold values[i].
        String[] keys = {"name", "recipient", "venue", "mr", "miss"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(values[i], key.getString(keys[i], null));
        }
        assertEquals("5/3/2024", key.getString("date", null));
        assertEquals("9:05 PM", key.getString("time", null));
        assertEquals(CardDisplayActivity.class.getName(), TestSupport.nextStarted(screen).getComponent().getClassName());

        // Clear is checked on the same activity after Next has saved; it must empty all seven
        // fields, including the date and time.
        screen.findViewById(R.id.btnClear).performClick();
        for (int id : FIELDS) {
            assertEquals("", text(screen, id));
        }
    }

    /** The 12-hour conversion: midnight hour, noon hour and a morning hour. */
    @Test
    public void timePickerWritesTwelveHourTimes() {
        CardDetailActivity screen = openDetails();
        // Hour 0 shows as 12 AM, hour 12 shows as 12 PM, and hour 9 keeps its number with AM.
        pickTime(screen, 0, 5);
        assertEquals("12:05 AM", text(screen, R.id.etEventTime));
        pickTime(screen, 12, 30);
        assertEquals("12:30 PM", text(screen, R.id.etEventTime));
        pickTime(screen, 9, 45);
        assertEquals("9:45 AM", text(screen, R.id.etEventTime));
    }

    /** Edit mode (state 0, set by SaveActivity's Edit) loads the details Edit stored. */
    @Test
    public void editModeLoadsTheStoredDetails() {
        // Seeds the "Key_Edit_1" file under the suffixed keys that edit mode reads.
        app.getSharedPreferences("Key_Edit_1", Context.MODE_PRIVATE).edit()
                .putString("name_1_1", "Ann").putString("recipient_1_1", "Bob").putString("venue_1_1", "Park")
                .putString("date_1_1", "1/2/2025").putString("time_1_1", "7:00 PM")
                .putString("mr_1_1", "Tom").putString("miss_1_1", "Eve").commit();
        // Set after setUp's reset and before the activity is built, so onCreate sees edit mode.
        ContentState.state = 0;
        CardDetailActivity screen = openDetails();
        String[] expected = {"Ann", "Bob", "Park", "1/2/2025", "7:00 PM", "Tom", "Eve"};
        // expected follows the FIELDS order: from, to, venue, date, time, mr, miss.
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(expected[i], text(screen, FIELDS[i]));
        }
    }
}
