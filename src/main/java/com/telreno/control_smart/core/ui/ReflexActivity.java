/*
 * Base activity that records its create, resume, pause and destroy events as INFO entries in the
 * shared log file. LOG_TAG comes from getClass(), so each subclass logs under its own class name.
 */
package com.telreno.control_smart.core.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telreno.control_smart.core.log.LogFileHelper;
import com.telreno.control_smart.core.log.LogType;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

@AndroidEntryPoint(AppCompatActivity.class)
public class ReflexActivity extends Hilt_ReflexActivity {
    private final String LOG_TAG = getClass().getSimpleName();

    @Inject
    LogFileHelper logFileHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Hilt base class injects logFileHelper during super.onCreate, so logging must come
        // after this call.
        super.onCreate(savedInstanceState);
        logFileHelper.log(LogType.INFO, LOG_TAG, "create");
    }

    @Override
    protected void onResume() {
        super.onResume();
        logFileHelper.log(LogType.INFO, LOG_TAG, "resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        logFileHelper.log(LogType.INFO, LOG_TAG, "pause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logFileHelper.log(LogType.INFO, LOG_TAG, "destroy");
    }
}
