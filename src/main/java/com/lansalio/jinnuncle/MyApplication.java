package com.lansalio.jinnuncle;

import android.app.Application;

import com.lansalio.jinnuncle.prefrences.PrefManager;

/**
 * Opens the preferences once for the whole process, before any screen reads them.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefManager.init(this);
    }
}
