/*
 * First-run language picker: it lists eight fixed languages with the saved one moved to the front,
 * tracks the user's pick through the adapter callback, and on Done saves that code and opens the
 * intro screen. A native ad is requested into a frame early in onCreate, and when ads are off or
 * the request throws, the frame is emptied and hidden. The chosen code lives in one field, seeded
 * from the saved language, so pressing Done without a tap keeps the saved value.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday.language;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.drabelix.invitationcardmaker.card.wedding.birthday.R;
import com.drabelix.invitationcardmaker.card.wedding.birthday.intro.IntroScreenActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import adapter.LanguageAdapter;
import ads.AdIds;
import ads.AdsEnabledChecker;
import base.BaseActivity;
import callback.NativeAdCallback;
import listener.OnLanguageSelectedListener;
import model.LanguageModel;
import utils.WindowUtil;

public class LanguageStartActivity extends BaseActivity {
    RecyclerView recyclerView;
    RelativeLayout doneButton;
    List<LanguageModel> languages;
    String selectedLanguage;
    FrameLayout adContainer;

    private void loadNativeAd() {
        if (AdsEnabledChecker.isEnabled(this)) {
            try {
                // Ads are on for this screen, so the native ad is requested under
                // AdIds.nativeLanguage, and the callback below decides what the container shows.
                com.amazic.ads.util.e_2.r().C(this, AdIds.nativeLanguage, new NativeAdCallback() {
                    @Override
                    public void onAdLoaded(NativeAd nativeAd) {
                        NativeAdView adView = (NativeAdView) LayoutInflater.from(LanguageStartActivity.this).inflate(R.layout.layout_native_show_lang, null);
                        // Clearing first means the container holds only this ad view, whatever it
                        // held before.
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        com.amazic.ads.util.e_2.r().D(nativeAd, adView);
                    }

                    @Override
                    public void onAdFailedToLoad() {
                        // A failed load empties the container but leaves it visible, unlike the
                        // exception and disabled paths below, which also hide it.
                        adContainer.removeAllViews();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }
        } else {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);

        }
    }

    private void initLanguageList() {
        languages = new ArrayList<>();
        String currentLanguage = WindowUtil.getSavedLanguage(getBaseContext());

        languages.add(new LanguageModel("China", "zh"));
        languages.add(new LanguageModel("English", "en"));
        languages.add(new LanguageModel("French", "fr"));
        languages.add(new LanguageModel("German", "de"));
        languages.add(new LanguageModel("Hindi", "hi"));
        languages.add(new LanguageModel("Indonesia", "in"));
        languages.add(new LanguageModel("Portuguese", "pt"));
        languages.add(new LanguageModel("Spanish", "es"));

        // Move the saved language to the top of the list
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getCode().equals(currentLanguage)) {
                // Insert at the front, then drop the old copy, which the insert shifted to i + 1.
                // With saved "fr" at index 2 the list becomes [fr, zh, en, fr, ...], and removing
                // index 3 leaves fr first. A code not in the list leaves the order unchanged.
                languages.add(0, languages.get(i));
                languages.remove(i + 1);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Closes this activity and any below it in the same task, so Back leaves the app instead
        // of returning to an earlier screen.
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_start);
        recyclerView = findViewById(R.id.recyclerView);
        doneButton = findViewById(R.id.done);
        selectedLanguage = Locale.getDefault().getLanguage();
        adContainer = findViewById(R.id.fr_ads);

        loadNativeAd();

        initLanguageList();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LanguageAdapter languageAdapter = new LanguageAdapter(languages, new OnLanguageSelectedListener() {
            @Override
            public void onLanguageSelected(String code) {
                // Each tap in the adapter overwrites the pick, and nothing is persisted until
                // Done.
                selectedLanguage = code;
            }
        }, this);
        // Seeds the pick from the saved language and hands it to the adapter as the selected
        // entry, so Done without a tap saves the same code again.
        selectedLanguage = WindowUtil.getSavedLanguage(getBaseContext());
        languageAdapter.setSelectedLanguage(selectedLanguage);


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(languageAdapter);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Persists the pick before leaving. The intro gets the INTRO_FROM_SPLASH flag set
                // to true, and finish drops this screen from the back stack.
                WindowUtil.saveLanguage(getBaseContext(), selectedLanguage);
                Intent i = new Intent(LanguageStartActivity.this, IntroScreenActivity.class);
                i.putExtra("INTRO_FROM_SPLASH", true);
                startActivity(i);
                finish();
            }
        });
    }
}
