/*
 * Base fragment that records its create, resume, pause and destroy events as INFO entries in the
 * shared log file. LOG_TAG comes from getClass(), so each subclass logs under its own class name.
 */
package com.telreno.control_smart.core.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telreno.control_smart.core.log.LogFileHelper;
import com.telreno.control_smart.core.log.LogType;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

@AndroidEntryPoint(Fragment.class)
public class ReflexFragment extends Hilt_ReflexFragment {
    private final String LOG_TAG = getClass().getSimpleName();

    @Inject
    LogFileHelper logFileHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Hilt injects fragment fields during attach, so logFileHelper is already set when
        // onCreate runs.
        super.onCreate(savedInstanceState);
        logFileHelper.log(LogType.INFO, LOG_TAG, "create");
    }

    @Override
    public void onResume() {
        super.onResume();
        logFileHelper.log(LogType.INFO, LOG_TAG, "resume");
    }

    @Override
    public void onPause() {
        super.onPause();
        logFileHelper.log(LogType.INFO, LOG_TAG, "pause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logFileHelper.log(LogType.INFO, LOG_TAG, "destroy");
    }
}
