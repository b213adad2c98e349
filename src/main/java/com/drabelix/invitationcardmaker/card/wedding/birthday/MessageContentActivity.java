/*
 * Lists the preset messages from ContentState.messageOptions. A tap stores the chosen text in
 * ContentState.selectedMessage, opens SelectContentActivity and finishes this screen.
 * activeInstance lets LastActivity close this screen when it ends the flow.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amazic.ads.util.e_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.AdsEnabledChecker;
import common.ContentState;
import common.MessageAdapter;

import base.BaseActivity;

import utils.WindowUtil;

import ads.AdIds;

public class MessageContentActivity extends BaseActivity {
    List messages;
    MessageAdapter messageAdapter;
    ListView messageList;
    TextView titleView;
    Typeface titleFont;
    Button backButton;
    Animation pushAnimation;
    /**
     * Set in onCreate and read by LastActivity, which finishes this screen through it when still
     * set.
     */
    public static Activity activeInstance;


    /**
     * The list element at the tapped position is stored as text; this screen then finishes, so
     * going back from SelectContentActivity skips the list.
     */
    private void openSelectedMessage(int position) {
        ContentState.selectedMessage = messages.get(position).toString();
        Intent creatorIntent = new Intent(this, SelectContentActivity.class);
        startActivity(creatorIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setup(this);
        setContentView(R.layout.activity_msg_content);

        e_2.r().w(this, AdIds.bannerAll);
        if (AdsEnabledChecker.isEnabled(this)) {
            findViewById(R.id.banner).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.banner).setVisibility(View.GONE);
        }

        activeInstance = this;

        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);

        titleFont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        titleView = findViewById(R.id.tvTitle);
        titleView.setTypeface(titleFont);

        messages = new ArrayList();
        messageAdapter = new MessageAdapter(this);

        // Replaces the empty ArrayList with a fixed-size view over the messageOptions array, so
        // the rows keep the array's order and an empty array shows no rows.
        messages = Arrays.asList(ContentState.messageOptions);
        messageList = findViewById(R.id.listEventContain);

        messageAdapter.setMessages(messages);
        messageList.setAdapter(messageAdapter);

        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                openSelectedMessage(pos);
            }
        });

        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button plays the push animation and finishes without opening any other
                // screen.
                view.startAnimation(pushAnimation);
                finish();
            }
        });
    }
}
