/*
 * Application subclass of j_2; onCreate runs the base setup, passes SplashActivity to
 * AppOpenManager.E and starts AppsFlyerHelper with the key from R.string.appsflyer, while d, a, b
 * and c return fixed values.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import com.amazic.ads.util.AppOpenManager;
import com.amazic.ads.util.j_2;

import java.util.List;

import p2.AppsFlyerHelper;

public class InApp extends j_2 {
    @Override
    public String d() {
        return getString(R.string.app_open_resume);
    }

    @Override
    public Boolean a() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppOpenManager.K().E(SplashActivity.class);
        AppsFlyerHelper.getInstance().init(this, getString(R.string.appsflyer), true);
    }

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public List<String> c() {
        return null;
    }
}
