/*
 * Starts the app: after the Hilt-generated base class runs its onCreate, it initializes
 * SharedPreferencesManager with this application as context.
 */
package com.telreno.control_smart;

import android.app.Application;

import com.telreno.control_smart.core.data.SharedPreferencesManager;

import dagger.hilt.android.HiltAndroidApp;

@HiltAndroidApp(Application.class)
public class ControlSmartApplication extends Hilt_ControlSmartApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesManager.init(this);
    }
}
