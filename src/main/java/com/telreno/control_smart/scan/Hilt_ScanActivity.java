/*
 * Connects ScanActivity to Hilt member injection. The constructor registers a context-available
 * listener, and when the activity's context becomes ready, inject() gets the component's injector
 * and fills the annotated fields.
 */
package com.telreno.control_smart.scan;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.telreno.control_smart.core.ui.ReflexActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ScanActivity extends ReflexActivity {
  /**
   * Set before injecting, so every later call to inject() does nothing and the fields are filled
   * only once.
   */
  private boolean injected = false;

  Hilt_ScanActivity() {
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
      ((ScanActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectScanActivity((ScanActivity) UnsafeCasts.<ScanActivity>unsafeCast(this));
    }
  }
}
