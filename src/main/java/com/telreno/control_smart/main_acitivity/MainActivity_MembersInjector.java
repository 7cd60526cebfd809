/*
 * Fills the LogFileHelper fields of a MainActivity from two providers. The first fills the field
 * that ReflexActivity declares, through ReflexActivity_MembersInjector, and the second fills
 * MainActivity's own logFileHelper, in that order.
 */
package com.telreno.control_smart.main_acitivity;

import com.telreno.control_smart.core.log.LogFileHelper;
import com.telreno.control_smart.core.ui.ReflexActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<LogFileHelper> logFileHelperProvider;

  // Supplies MainActivity's own field; the first provider serves the field in ReflexActivity.
  private final Provider<LogFileHelper> logFileHelperProvider2;

  public MainActivity_MembersInjector(Provider<LogFileHelper> logFileHelperProvider,
      Provider<LogFileHelper> logFileHelperProvider2) {
    this.logFileHelperProvider = logFileHelperProvider;
    this.logFileHelperProvider2 = logFileHelperProvider2;
  }

  public static MembersInjector<MainActivity> create(Provider<LogFileHelper> logFileHelperProvider,
      Provider<LogFileHelper> logFileHelperProvider2) {
    return new MainActivity_MembersInjector(logFileHelperProvider, logFileHelperProvider2);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    ReflexActivity_MembersInjector.injectLogFileHelper(instance, logFileHelperProvider.get());
    injectLogFileHelper(instance, logFileHelperProvider2.get());
  }

  // A static plain assignment to the package-private field, with no null check, so it can also be
  // called without an injector instance.
  @InjectedFieldSignature("com.telreno.control_smart.main_acitivity.MainActivity.logFileHelper")
  public static void injectLogFileHelper(MainActivity instance, LogFileHelper logFileHelper) {
    instance.logFileHelper = logFileHelper;
  }
}
