/*
 * Shows saved cards, passed in through the intent, in a vertical grid and opens
 * PreviewScreenActivity when one is tapped. The list, adapter, recycler view and tapped position
 * are public statics, so they outlive the instance; onDestroy clears only the view and the
 * adapter.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ads.AdsEnabledChecker;
import base.BaseActivity;
import model.CardEntity;
import utils.WindowUtil;
import ads.AdIds;

public class SeeAllActivity extends BaseActivity {
    public static RecyclerView cardRecyclerView;
    Button backButton;
    public static ArrayList<CardEntity> cardList;
    public static ImageAdapter cardAdapter;
    public static int selectedPosition;
    TextView titleText;
    private void setupCardList() {
        cardList = new ArrayList<>();
        // The caller must put a bundle under "BUNDLE" holding the list under "listCard"; without
        // the bundle getBundleExtra returns null and this line throws, and the cast assumes an
        // ArrayList of CardEntity.
        cardList = (ArrayList<CardEntity>) getIntent().getBundleExtra("BUNDLE").getSerializable("listCard");
        cardAdapter = new ImageAdapter(cardList, this,new OnCardClickListener() {
            @Override
            public void onChildItemClick(int selectedPosition, int list) {
                // The static field is qualified because the parameter has the same name; it is set
                // before the preview starts, since the intent carries only "activity_select" set
                // to 1 and not the position.
                SeeAllActivity.selectedPosition =selectedPosition;
                Intent intentToPreview = new Intent(SeeAllActivity.this, PreviewScreenActivity.class);
                intentToPreview.putExtra("activity_select" , 1);
                startActivity(intentToPreview);
            }
        });

        // A span count of 2 puts two cards in each row.
        cardRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        cardRecyclerView.setAdapter(cardAdapter);
    }
    private void bindViews() {
        backButton = findViewById(R.id.btnBack);
        cardRecyclerView = findViewById(R.id.rcvCardDesign);
        titleText = findViewById(R.id.tvTitle);
    }
    private void closeScreen(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setup(this);
        setContentView(R.layout.activity_see_all);
        com.amazic.ads.util.e_2.r().w(this, AdIds.bannerAll);
        if (AdsEnabledChecker.isEnabled(this)) {
            findViewById(R.id.banner).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.banner).setVisibility(View.GONE);
        }
        bindViews();
        backButton.setOnClickListener(v -> {
            closeScreen(v);
        });
        setupCardList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The preview reaches the list and adapter only while this screen lives; they go with it.
        cardRecyclerView = null;
        cardAdapter = null;
    }
}
