/*
 * Shows the eight event themes in a two-column grid and records the user's choice for later
 * screens. onCreate builds the theme names from string resources, pairs each with the drawable at
 * the same position, and refills the database's event table with those names. Tapping a theme
 * stores its 1-based number under "Key1"/"text", sets the "check" flag that decides which screen
 * follows content editing, clears any carried-over message, and opens the card style screen.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazic.ads.util.e_2;
import com.drabelix.invitationcardmaker.card.wedding.birthday.db.Database;

import java.util.ArrayList;
import java.util.List;

import ads.AdsEnabledChecker;
import common.ContentState;
import base.BaseActivity;
import model.EventEntity;
import utils.WindowUtil;
import ads.AdIds;
import data.EventTheme;
import data.SelectedEventHolder;

public class SelectEventActivity extends BaseActivity {
    String[] eventNames;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    Button backButton;
    ThemeAdapter eventAdapter;
    RecyclerView eventGrid;
    List<EventTheme> themes = new ArrayList<>();
    List<Integer> themeIcons = new ArrayList<>();
    List<String> themeNames = new ArrayList<>();
    int selectedIndex = 0;
    SharedPreferences sharedPrefs;
    /**
     * Must match eventNames in length and order, because buildThemeList pairs them by index. The
     * 1-based position is the theme number SelectContentActivity maps to its text arrays: 1 is
     * General, through 8 for Congrats.
     */
    int[] themeDrawables = {//add new style here
            R.drawable.general_theme,
            R.drawable.birthday_theme,
            R.drawable.wedding_theme,
            R.drawable.anniversary_theme,
            R.drawable.engagement_theme,
            R.drawable.party_theme,
            R.drawable.thank_you,
            R.drawable.congrats
    };
    /**
     * Turns false after a tap opens the next screen and back to true in onStop, so repeated taps
     * start only one activity.
     */
    Boolean canSelect = true;
    Animation animation;
    public static Activity currentActivity = null;

    /**
     * Called before the inserts in onCreate, so the table is refilled from eventNames each time
     * this screen is created.
     */
    private void clearEvents() {
        Database db = Database.getInstance(getApplicationContext());
        db.classifyDao().deleteAll();
    }

    private ArrayList<EventTheme> buildThemeList() {
        ArrayList<EventTheme> themeList = new ArrayList<>();
        for (int i = 0; i < eventNames.length; i++) {
            EventTheme theme = new EventTheme(eventNames[i], themeDrawables[i]);//add icon & name
            themeList.add(theme);
        }
        return themeList;
    }

    private void setupViews() {
        e_2.r().w(this,AdIds.bannerAll);
        if (AdsEnabledChecker.isEnabled(this)){
            findViewById(R.id.banner).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.banner).setVisibility(View.GONE);
        }
        currentActivity = this;
        animation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        backButton = findViewById(R.id.btnBack);
        eventGrid = findViewById(R.id.gridEvent);
    }

    private void insertEvent(final String eventName) {
        Database db = Database.getInstance(getApplicationContext());
        EventEntity event = new EventEntity();
        event.name = eventName;//title
        db.classifyDao().insert(event);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setup(this);
        setContentView(R.layout.activity_select_event);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.editor = this.prefs.edit();
        setupViews();
        sharedPrefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        eventNames = new String[]{
                getString(R.string.Genaral),
                getString(R.string.Birthday),
                getString(R.string.Wedding),
                getString(R.string.Anniversary),
                getString(R.string.Engagement),
                getString(R.string.Party_theme),
                getString(R.string.Thank_you),
                getString(R.string.Congrats)
        };//add name here
        // eventNames must already be built, because buildThemeList reads it.
        themes = buildThemeList();
        clearEvents();
        for (int i = 0; i < eventNames.length; i++) {
            insertEvent(eventNames[i]);
        }
        eventAdapter = new ThemeAdapter(themes, this, new ThemeClickListener() {
            @Override
            public void onItemClick(int index) {
                if (canSelect) {
                    SelectedEventHolder.event = eventNames[index];
                    // Converts the 0-based grid position to the theme number. Example: index 0
                    // (General) gives 1 and sets check to true; index 6 (Thank you) gives 7 and
                    // index 7 (Congrats) gives 8, both setting check to false.
                    selectedIndex = (index + 1);
                    if (selectedIndex > 0 && selectedIndex < 7) {
                        prefs.edit().putBoolean("check", true).apply();
                    } else {
                        prefs.edit().putBoolean("check", false).apply();
                    }
                    // Cleared so that SelectContentActivity loads the new theme's first content
                    // instead of a message picked for an earlier theme.
                    ContentState.selectedMessage = null;
                    SharedPreferences eventPrefs = getSharedPreferences("Key1", MODE_PRIVATE);
                    SharedPreferences.Editor eventEditor = eventPrefs.edit();
                    eventEditor.putInt("text", selectedIndex);
                    eventEditor.apply();
                    startActivity(new Intent(SelectEventActivity.this, CardStyleSelectionActivity.class));//card selection screen open
                    canSelect = false;
                }
            }
        });
        // Two columns scrolling vertically, so the eight themes fill four rows.
        eventGrid.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        eventGrid.setAdapter(eventAdapter);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(animation);
                finish();
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Re-enables selection once this screen is hidden, so returning to it allows another
        // choice.
        canSelect = true;
    }
}
