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
public final class ReflexFragment_MembersInjector implements MembersInjector<ReflexFragment> {
  private final Provider<LogFileHelper> logFileHelperProvider;

  public ReflexFragment_MembersInjector(Provider<LogFileHelper> logFileHelperProvider) {
    this.logFileHelperProvider = logFileHelperProvider;
  }

  public static MembersInjector<ReflexFragment> create(
      Provider<LogFileHelper> logFileHelperProvider) {
    return new ReflexFragment_MembersInjector(logFileHelperProvider);
  }

  @Override
  public void injectMembers(ReflexFragment instance) {
    injectLogFileHelper(instance, logFileHelperProvider.get());
  }

  @InjectedFieldSignature("com.telreno.control_smart.core.ui.ReflexFragment.logFileHelper")
  public static void injectLogFileHelper(ReflexFragment instance, LogFileHelper logFileHelper) {
    instance.logFileHelper = logFileHelper;
  }
}
