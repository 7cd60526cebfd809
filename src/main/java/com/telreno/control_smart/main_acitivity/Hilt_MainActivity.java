/*
 * Activity base that injects dependencies into MainActivity through Hilt once a context is
 * available. The constructor registers a context-available listener that calls inject(). The
 * injected flag makes the injection run at most once, even if inject() is also called elsewhere.
 * The component is cast to MainActivity_GeneratedInjector, which injects this instance as
 * MainActivity.
 */
package com.telreno.control_smart.main_acitivity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.telreno.control_smart.core.ui.ReflexActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_MainActivity extends ReflexActivity {
    private boolean injected = false;

    Hilt_MainActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((MainActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectMainActivity(UnsafeCasts.<MainActivity>unsafeCast(this));
        }
    }
}
