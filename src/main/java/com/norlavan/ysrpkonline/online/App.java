/*
 * Installs MultiDex when the base context is attached, which happens before onCreate, so classes
 * in secondary dex files can load for the rest of the app.
 */
package com.norlavan.ysrpkonline.online;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class App extends Application {
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }
}
