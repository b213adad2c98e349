/*
 * Stand-in for the ad library's Application base class: the app's Application extends it and
 * answers its four settings. No ad library runs here, so nothing reads them.
 */
package com.amazic.ads.util;

import android.app.Application;

import java.util.List;

public abstract class j_2 extends Application {
    public abstract Boolean a();

    public abstract boolean b();

    public abstract List<String> c();

    public abstract String d();
}
