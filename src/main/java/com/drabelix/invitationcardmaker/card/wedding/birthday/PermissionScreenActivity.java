/*
 * Runs the storage permission screen: a switch row that requests READ_EXTERNAL_STORAGE, a native
 * ad slot, and a continue button that leads to HomeAppActivity whether or not the permission is
 * granted. The first tap on the switch shows the system prompt. Once onRequestPermissionsResult
 * has seen a refusal, permissionDenied turns later taps into a jump to the app's settings page.
 * The switch image turns on after a grant, either in the result callback or, on return from
 * settings, in onResume. Back exits the whole task instead of going to a previous screen.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import base.BaseActivity;

import com.amazic.ads.util.AppOpenManager;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class PermissionScreenActivity extends BaseActivity{

    TextView continueButton;
    RelativeLayout switchLayout;
    ImageView switchImage;
    /**
     * permissionDenied starts false so the first tap asks for the permission; only
     * onRequestPermissionsResult sets it, and nothing resets it.
     */
    Boolean permissionDenied = false, nativeAdLoaded = false;
    FrameLayout adContainer;

    private void loadNativeAd() {
        if (ads.AdsEnabledChecker.isEnabled(this)) {
            try {
                com.amazic.ads.util.e_2.r().B(this, getString(R.string.native_per), new callback.NativeAdCallback() {
                    @Override
                    public void onAdFailedToLoad() {
                        // INVISIBLE hides the container but keeps its space in the layout; the
                        // same is done when loading throws or ads are disabled.
                        adContainer.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAdLoaded(NativeAd nativeAd) {
                        NativeAdView nativeAdView = (NativeAdView) LayoutInflater.from(PermissionScreenActivity.this).inflate(R.layout.layout_native_show_per, null);
                        // Clearing the container first leaves exactly one ad view in it if the
                        // callback fires again.
                        adContainer.removeAllViews();
                        adContainer.addView(nativeAdView);
                        com.amazic.ads.util.e_2.r().D(nativeAd, nativeAdView);
                        nativeAdLoaded = true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                adContainer.setVisibility(View.INVISIBLE);
            }
        } else {
            adContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void toggleStoragePermission(View view) {
        // When permission is already granted, a tap does nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!permissionDenied) {
                askPermission();
                return;
            }
            // Permission was denied before, so send the user to the app's settings page
            AppOpenManager.K().E(PermissionScreenActivity.class);
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
            // The settings page opens as a new task; on return, onResume rechecks the permission
            // and updates the switch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void askPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 nothing is requested; 922 is the request code that
            // onRequestPermissionsResult compares against.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 922);
        }
    }

    private void onContinueClicked(View view) {
        openHomeScreen();
    }

    private void openHomeScreen() {
        // Marks the screen as seen before HomeAppActivity starts, and finish removes this screen
        // from the back stack.
        utils.AppUtils.markPermissionScreenSeen(this);
        startActivity(new Intent(this, HomeAppActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also closes the activities below this one in the task, so back leaves the
        // app rather than returning to an earlier screen.
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_permission);
        adContainer=findViewById(R.id.fr_ads_permission);
        loadNativeAd();
        this.continueButton = findViewById(R.id.tv_continue);
        this.switchLayout = findViewById(R.id.switch_per);
        this.switchImage = findViewById(R.id.img_switch_per);
        this.switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleStoragePermission(view);
            }
        });
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onContinueClicked(view);
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission is checked directly instead of reading grantResults, so a denial from any
        // request marks permissionDenied.
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionDenied = true;
        } else if (requestCode == 922) {
            switchImage.setImageResource(R.drawable.ic_switch_on);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including coming back from the settings page, so
        // a permission granted there shows on the switch; a revoked permission does not turn the
        // image back off.
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            switchImage.setImageResource(R.drawable.ic_switch_on);
        }
    }
}
