/*
 * Hilt entry point installed in the activity component; the component implements it, and
 * injectReflexActivity fills ReflexActivity's injected fields such as logFileHelper.
 */
package com.telreno.control_smart.core.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ReflexActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ReflexActivity_GeneratedInjector {
  void injectReflexActivity(ReflexActivity reflexActivity);
}
