/*
 * Dagger members injector for ScanActivity. It first fills the inherited ReflexActivity field,
 * then this class's own logFileHelper field, taking each value from its provider.
 */
package com.telreno.control_smart.scan;

import com.telreno.control_smart.core.log.LogFileHelper;
import com.telreno.control_smart.core.ui.ReflexActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ScanActivity_MembersInjector implements MembersInjector<ScanActivity> {
  // Provider for the field declared in ReflexActivity; it is kept separate from the one for
  // ScanActivity's own field.
  private final Provider<LogFileHelper> reflexLogFileHelperProvider;

  private final Provider<LogFileHelper> logFileHelperProvider;

  public ScanActivity_MembersInjector(Provider<LogFileHelper> reflexLogFileHelperProvider,
      Provider<LogFileHelper> logFileHelperProvider) {
    this.reflexLogFileHelperProvider = reflexLogFileHelperProvider;
    this.logFileHelperProvider = logFileHelperProvider;
  }

  public static MembersInjector<ScanActivity> create(
      Provider<LogFileHelper> reflexLogFileHelperProvider,
      Provider<LogFileHelper> logFileHelperProvider) {
    return new ScanActivity_MembersInjector(reflexLogFileHelperProvider, logFileHelperProvider);
  }

  @Override
  public void injectMembers(ScanActivity instance) {
    // The superclass field is injected before the subclass field, matching the order of the class
    // hierarchy.
    ReflexActivity_MembersInjector.injectLogFileHelper(instance, reflexLogFileHelperProvider.get());
    injectLogFileHelper(instance, logFileHelperProvider.get());
  }

  // Assigns the package-visible field directly; this is why ScanActivity.logFileHelper cannot be
  // private.
  public static void injectLogFileHelper(ScanActivity instance, LogFileHelper logFileHelper) {
    instance.logFileHelper = logFileHelper;
  }
}
