/*
 * Shows a three-page swipeable intro and then moves the user on to either the permission screen or
 * the home screen. onCreate finds the ad container, starts a native ad request and an interstitial
 * request, then builds the pager from three layout ids. A page listener keeps the next/start
 * buttons and the dot indicators in step with the page. The start button checks the ad switches
 * and the launch count, then ends in openNextScreen, which finishes this activity.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amazic.ads.util.e_2;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.drabelix.invitationcardmaker.card.wedding.birthday.HomeAppActivity;
import com.drabelix.invitationcardmaker.card.wedding.birthday.PermissionScreenActivity;
import com.drabelix.invitationcardmaker.card.wedding.birthday.R;

import ads.AdIds;
import ads.AdsEnabledChecker;
import base.BaseActivity;
import callback.AdCallback;
import callback.NativeAdCallback;
import data.RemoteConfig;
import utils.AppUtils;
import utils.WindowUtil;

public class IntroScreenActivity extends BaseActivity {
    ViewPager viewPager;
    TextView nextButton;
    TextView startButton;
    ImageView[] dotViews = null;
    FrameLayout adContainer;
    int[] layoutIds;
    int currentPosition = 0;
    IntroPagerAdapter pagerAdapter;
    /**
     * Set only when onInterstitialLoad fires, so a start press that comes before that passes null
     * to e_2.r().H.
     */
    private InterstitialAd interstitialAd;

    private void loadNativeAd() {
        // When ads are disabled the container is emptied and hidden so it takes no space, and no
        // request is made.
        if (!AdsEnabledChecker.isEnabled(IntroScreenActivity.this)){
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
            return;
        }
        try {
            e_2.r().C(this, AdIds.nativeIntro, new NativeAdCallback(){
                @Override
                public void onAdFailedToLoad() {
                    // On a failed load the container is emptied but stays visible, unlike the
                    // disabled and exception paths, which also set GONE.
                    adContainer.removeAllViews();
                }

                @Override
                public void onAdLoaded(NativeAd nativeAd) {
                    // The ad view is inflated with no parent, placed in adContainer in place of
                    // any earlier view, and only then passed to e_2.r().D with the ad.
                    NativeAdView adView = (NativeAdView) LayoutInflater.from(IntroScreenActivity.this).inflate(R.layout.layout_native_show_intro, null);
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    e_2.r().D(nativeAd, adView);
                }
            });
        } catch (Exception e) {
            // An exception while making the request leaves no ad, so the container is hidden as in
            // the disabled case.
            e.printStackTrace();
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }

    private void updateDots(int position) {
        // Walks all three dots, so the one at position is marked selected and the rest are
        // cleared; position must be 0, 1 or 2 to match dotViews.
        for (int i = 0; i < 3; i++) {
            if (i == position) {
                dotViews[i].setImageResource(R.drawable.ic_dot_selected);
            } else {
                dotViews[i].setImageResource(R.drawable.ic_dot_not_select);
            }
        }
    }

    private void openNextScreen() {
        // A permission state of 0 routes to PermissionScreenActivity, and any other value routes
        // to HomeAppActivity.
        if (AppUtils.getPermissionState(this) == 0) {
            startActivity(new Intent(IntroScreenActivity.this, PermissionScreenActivity.class));
        } else {
            startActivity(new Intent(IntroScreenActivity.this, HomeAppActivity.class));
        }
        // finish takes the intro off the back stack, so Back from the next screen does not return
        // here.
        finish();
    }

    private void loadInterstitialAd() {
        // The interstitial unit id comes from the inter_intro string resource, while the native
        // request uses AdIds.nativeIntro.
        e_2.r().y(this, getString(R.string.inter_intro), new AdCallback() {
            @Override
            public void onInterstitialLoad(InterstitialAd inter) {
                super.onInterstitialLoad(inter);
                interstitialAd = inter;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes this task's activities instead of stepping back, so the user cannot leave
        // the intro for an earlier screen.
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WindowUtil.setup(this);
        setContentView(R.layout.activity_intro);
        // adContainer must be found before loadNativeAd, which hides or fills it.
        adContainer = findViewById(R.id.fr_ads_intro);
        loadNativeAd();
        loadInterstitialAd();
        viewPager = findViewById(R.id.view_pager2);
        nextButton = findViewById(R.id.btn_next);
        startButton = findViewById(R.id.btn_start);
        dotViews = new ImageView[]{
                findViewById(R.id.cricle_1),
                findViewById(R.id.cricle_2),
                findViewById(R.id.cricle_3)
        };
        layoutIds = new int[]{
                R.layout.item_intro_1,
                R.layout.item_intro_2,
                R.layout.item_intro_3
        };
        pagerAdapter = new IntroPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost visible page: dragging from page 1 toward 2 keeps it at
                // 1 (Next shown) until page 2 settles, while dragging from 2 back toward 1 makes
                // it 1 at once, so Next returns.
                currentPosition = position;
                if (position == 0 || position == 1) {
                    nextButton.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                } else if (position == 2) {
                    nextButton.setVisibility(View.GONE);
                    startButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Dots change only on selection; the first page is never reported here, so onStart
                // sets the dots for it.
                updateDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Next moves forward one page; it is hidden on the last page, so it is never pressed
        // there.
        nextButton.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1));
        startButton.setOnClickListener(v -> {
            // With ads disabled, or RemoteConfig reporting that showing is off, the intro moves on
            // without touching the interstitial.
            if (!AdsEnabledChecker.isEnabled(this) || !RemoteConfig.isShowEnabled(this)) {
                openNextScreen();
                return;
            }
            // Only the second launch shows the interstitial. Both callbacks still continue to the next
            // screen.
            switch (AppUtils.getLaunchCount(this)) {
                case 2:
                    e_2.r().H(this, interstitialAd, new AdCallback() {
                        @Override
                        public void onNextAction() {
                            super.onNextAction();
                            openNextScreen();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            openNextScreen();
                        }
                    });
                    break;
                // Every other launch count, including the first launch, moves on straight away.
                default:
                    openNextScreen();
                    break;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, so the dots match the current page both on first display and after
        // returning to the activity.
        updateDots(viewPager.getCurrentItem());
    }

    public class IntroPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public int getCount() {
            // Page count comes from layoutIds in the enclosing activity, so that array must be set
            // before setAdapter, as onCreate does.
            return layoutIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // The page is inflated without attaching it and then added by hand, and destroyItem
            // removes that same view when the pager drops the page.
            View page = inflater.inflate(layoutIds[position], container, false);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
