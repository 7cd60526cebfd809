package com.telreno.control_smart.core.ui;

import com.telreno.control_smart.core.log.LogFileHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReflexActivity_MembersInjector implements MembersInjector<ReflexActivity> {
  private final Provider<LogFileHelper> logFileHelperProvider;

  public ReflexActivity_MembersInjector(Provider<LogFileHelper> logFileHelperProvider) {
    this.logFileHelperProvider = logFileHelperProvider;
  }

  public static MembersInjector<ReflexActivity> create(
      Provider<LogFileHelper> logFileHelperProvider) {
    return new ReflexActivity_MembersInjector(logFileHelperProvider);
  }

  @Override
  public void injectMembers(ReflexActivity instance) {
    injectLogFileHelper(instance, logFileHelperProvider.get());
  }

  @InjectedFieldSignature("com.telreno.control_smart.core.ui.ReflexActivity.logFileHelper")
  public static void injectLogFileHelper(ReflexActivity instance, LogFileHelper logFileHelper) {
    instance.logFileHelper = logFileHelper;
  }
}
