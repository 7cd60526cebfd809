/*
 * Hilt entry point installed in the fragment component; the component implements it, and
 * injectReflexFragment fills ReflexFragment's injected fields such as logFileHelper.
 */
package com.telreno.control_smart.core.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ReflexFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ReflexFragment_GeneratedInjector {
  void injectReflexFragment(ReflexFragment reflexFragment);
}
