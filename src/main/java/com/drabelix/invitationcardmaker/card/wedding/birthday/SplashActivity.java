/*
 * Shows a loading animation while deciding when to move on to LanguageStartActivity. With ads
 * enabled it fetches ad ids over the network, sorts them into AdIds by name, and then moves on
 * only through AdCallback.onNextAction. A failed call or a null body moves on at once, and with
 * ads off it waits three seconds. A remote config fetch runs alongside and only stores a flag;
 * navigation never waits for it. Back presses are ignored.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.amazic.ads.util.AppOpenManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.tasks.Task;
import com.drabelix.invitationcardmaker.card.wedding.birthday.api.AdsModel;
import com.drabelix.invitationcardmaker.card.wedding.birthday.api.ApiService;
import com.drabelix.invitationcardmaker.card.wedding.birthday.language.LanguageStartActivity;

import java.util.List;

import callback.AdCallback;

import ads.AdsEnabledChecker;
import base.BaseActivity;
import ads.AdIds;
import data.RemoteConfig;
import utils.AppUtils;
import utils.WindowUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {
 ImageView loadingImage;
 AdCallback adCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setup(this);
        setContentView(R.layout.activity_splash);
        // When the task already exists and the launcher starts the app again, this extra copy
        // closes and the existing task's screens stay in front.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            // Returning here stops the closed copy from starting fetches, timers or navigation.
            return;
        }

        // Makes the status bar transparent over the gradient window background, so the gradient
        // shows behind it.
        Window w = getWindow();
        if (w != null) {
            Drawable background = getResources().getDrawable(R.drawable.bg_gradient_toolbar);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            w.setBackgroundDrawable(background);
        }

        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(8192);
        }
        AppUtils.setup(this);
        loadGif();
        // Asynchronous; handleRemoteConfig runs whenever the fetch completes, whichever branch
        // below does the navigation.
        RemoteConfig.fetch(task -> handleRemoteConfig(task));
        if (AdsEnabledChecker.isEnabled(this)) {
            // Retrofit on Android delivers these callbacks on the main thread, so they can start
            // the next activity directly.
            ApiService.apiService.callAds()
                    .enqueue(new Callback<List<AdsModel>>() {
                        @Override
                        public void onFailure(Call<List<AdsModel>> call, Throwable t) {
                            Log.e("call_api", "onFailure: " + t.getMessage());
                            openLanguageStart();
                        }

                        @Override
                        public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                            if (response.body() != null) {
                                for (AdsModel model : response.body()) {
                                    // Names not listed are ignored. Each id is appended, so
                                    // several entries with the same name add several ids to that
                                    // slot.
                                    switch (model.getName()) {
                                        case "open_splash":
                                            AdIds.openSplash.add(model.getAds_id());
                                            break;
                                        case "native_language":
                                            AdIds.nativeLanguage.add(model.getAds_id());
                                            break;
                                        case "native_intro":
                                            AdIds.nativeIntro.add(model.getAds_id());
                                            break;
                                        case "collapse_banner":
                                            AdIds.collapseBanner.add(model.getAds_id());
                                            break;
                                        case "inter_all":
                                            AdIds.interAll.add(model.getAds_id());
                                            break;
                                        case "banner_all":
                                            AdIds.bannerAll.add(model.getAds_id());
                                            break;
                                        case "banner_home":
                                            AdIds.bannerHome.add(model.getAds_id());
                                            break;
                                    }
                                }
                                // From here, navigation happens only when the ad callback fires.
                                loadAppOpenAd();
                            } else {
                                openLanguageStart();
                            }
                        }
                    });
        } else {
            // Fixed 3000 ms wait before moving on when ads are off.
            new Handler().postDelayed(SplashActivity.this::openLanguageStart, 3000);
        }
    }

    private void handleRemoteConfig(Task task) {
        // The cast expects a Boolean result. Only a successful task whose result is true reads
        // "inter_intro3" and saves it; any other outcome leaves this handler doing nothing.
        if (task.isSuccessful() && task.isSuccessful() && (boolean) task.getResult()) {
            RemoteConfig.isShowIntro = RemoteConfig.getValue("inter_intro3");
            RemoteConfig.save(this, RemoteConfig.isShowIntro);
            Log.e("remote_config", "isShowIntro: " + RemoteConfig.isShowIntro);
        }
    }

    private void loadGif() {
        loadingImage = findViewById(R.id.load_file);
        Glide.with(this)
                .load(R.drawable.gif_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(loadingImage);
    }

    /**
     * Once the ad ids have arrived, navigation happens only through this callback, so the splash
     * stays until the callback fires.
     */
    private void loadAppOpenAd() {
        // Kept in a field so onResume can hand the same callback back when the activity returns to
        // the foreground.
        adCallback = new AdCallback() {
            @Override
            public void onNextAction() {
                super.onNextAction();
                openLanguageStart();
            }
        };
        AppOpenManager.K().R(this, AdIds.openSplash, true, adCallback);
    }

    private void openLanguageStart() {
        startActivity(new Intent(this, LanguageStartActivity.class));
        // Finishing removes the splash, so pressing back on the next screen does not return here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until the ad ids have arrived, so the no-ads path and a pending network call skip
        // this step.
        if (adCallback != null) {
            AppOpenManager.K().S(this, adCallback, 1000);
        }
    }

    /**
     * Empty and without a super call, so back is swallowed while the splash is up.
     */
    @Override
    public void onBackPressed() {

    }
}
