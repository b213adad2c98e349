/*
 * Shows the user's saved invitation cards grouped by event, or an empty-state layout when there
 * are none. loadCardGroups reads every event and every card from Database, builds the static
 * cardGroups list and hands it to a CardGroupAdapter with two listeners. A card tap stores the
 * group and card indices in static fields and opens PreviewScreenActivity, and a "see all" tap
 * sends that group's cards to SeeAllActivity. The list is rebuilt in onCreate and again in
 * onRestart, so deletions made elsewhere show on return. PreviewScreenActivity reads cardGroups
 * and the indices, and uses the static adapter and RecyclerView after a delete.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.drabelix.invitationcardmaker.card.wedding.birthday.db.Database;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCreationActivity extends BaseActivity {

    Button backButton;

    public static Activity currentActivity;

    /**
     * Static so PreviewScreenActivity can call notifyDataSetChanged on it and reattach it to
     * cardRecyclerView after deleting a card; each loadCardGroups call that finds cards replaces
     * it with a new adapter.
     */
    public static CardGroupAdapter cardGroupAdapter;

    Typeface typeface;
    TextView titleText;
    TextView noImagesText;

    // Index into cardGroups of the card to preview
    public static int selectedGroup;

    /**
     * Rebuilt on every loadCardGroups call. PreviewScreenActivity indexes into it with
     * selectedGroup and selectedPosition.
     */
    public static List<model.EventEntity> cardGroups;
    private List<model.CardEntity> cards;
    private List<model.CardEntity> groupCards;
    private List<model.EventEntity> events;
    private File[] files;
    private String[] fileNames;
    File folder;
    RelativeLayout noCardLayout;
    // Index into the selected group's cards of the card to preview
    public static int selectedPosition = 0;
    public static RecyclerView cardRecyclerView;
    TextView newCardButton;
    /**
     * Guards the new-card button: it turns false once SelectEventActivity has been started and
     * true again in onStop, so repeated taps before this screen leaves the foreground start the
     * editor only once.
     */
    Boolean canOpenEditor = true;

    private void openHome() {
        startActivity(new Intent(this, HomeAppActivity.class));
        finish();
    }

    private void handleBack() {
        openHome();
    }

    private void loadCards() {
        this.cards = Database.getInstance(this).cardDao().getAllCards();
    }

    private void loadEvents() {
        this.events = Database.getInstance(this).classifyDao().getAllEvents();
    }

    private void initViews() {
        com.amazic.ads.util.e_2.r().w(this, ads.AdIds.bannerAll);
        if (ads.AdsEnabledChecker.isEnabled(this))
            findViewById(R.id.banner).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.banner).setVisibility(View.GONE);
        currentActivity = this;
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        noImagesText = findViewById(R.id.tvNoImages);
        titleText = findViewById(R.id.tvTitle);
        noImagesText.setTypeface(typeface);
        titleText.setTypeface(typeface);
        noCardLayout = findViewById(R.id.layNoCard);
        cardRecyclerView = findViewById(R.id.gridCreatedCardImage);
        this.cards = new ArrayList();
        this.folder = null;
        this.fileNames = null;
        this.files = null;
        this.cards.clear();
        backButton = findViewById(R.id.btnBack);
        newCardButton = findViewById(R.id.btnEditNewCard);
    }

    private void loadCardGroups() {
        loadEvents();
        loadCards();
        // A fresh list on each call keeps groups from piling up across the onCreate and onRestart
        // reloads.
        cardGroups = new ArrayList();
        // Group the saved cards under each event whose name contains the card's event name
        for (int i = 0; i < this.events.size(); i++) {
            this.groupCards = new ArrayList();
            for (int j = 0; j < this.cards.size(); j++) {
                // Matching is by substring, so an event named "Wedding Party" takes cards whose
                // event name is "Wedding", and one card can land in several groups; events with no
                // matching card still get a group with an empty list.
                if (this.events.get(i).name.contains(this.cards.get(j).eventName)) {
                    this.groupCards.add(this.cards.get(j));
                }
            }
            cardGroups.add(new model.EventEntity(this.events.get(i).name, this.groupCards));
        }

        // Visibility follows the total number of cards, not the number of non-empty groups.
        if (this.cards.size() > 0) {
            this.noCardLayout.setVisibility(View.GONE);
            cardRecyclerView.setVisibility(View.VISIBLE);

            cardGroupAdapter = new CardGroupAdapter(cardGroups, this, new OnCardClickListener() {
                @Override
                public void onChildItemClick(int cardIndex, int groupIndex) {
                    // The card index goes into selectedPosition and the group index into
                    // selectedGroup. PreviewScreenActivity reads both fields back with the same
                    // names.
                    MyCreationActivity.selectedPosition = cardIndex;
                    MyCreationActivity.selectedGroup = groupIndex;

                    Intent intent = new Intent(MyCreationActivity.this, PreviewScreenActivity.class);
                    intent.putExtra("activity_select", 0);
                    startActivity(intent);
                }
            }, new OnSeeAllClickListener() {
                @Override
                public void onSeeAllClick(int groupIndex) {
                    Intent intent = new Intent(MyCreationActivity.this, SeeAllActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast needs the list returned by getCards to implement Serializable at
                    // run time.
                    bundle.putSerializable("listCard", (Serializable) MyCreationActivity.cardGroups.get(groupIndex).getCards());

                    intent.putExtra("BUNDLE", bundle);
                    startActivity(intent);
                }

            });

            final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            cardRecyclerView.setLayoutManager(layoutManager);
            cardRecyclerView.setAdapter(cardGroupAdapter);
        } else {
            this.noCardLayout.setVisibility(View.VISIBLE);
            cardRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen, then handleBack opens HomeAppActivity, so
        // system back lands on the home screen.
        handleBack();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        utils.WindowUtil.setup(this);
        setContentView(R.layout.activity_mycreation);
        initViews();
        newCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canOpenEditor) {
                    startActivity(new Intent(MyCreationActivity.this, SelectEventActivity.class));
                    canOpenEditor = false;
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back button only finishes, which returns to whatever screen is
                // below, unlike system back, which also starts HomeAppActivity.
                finish();
            }
        });
        loadCardGroups();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the groups and a new adapter when returning from another activity, so cards
        // saved or deleted there appear.
        loadCardGroups();
    }

    @Override
    protected void onStop() {
        super.onStop();
        canOpenEditor = true;
    }
}
