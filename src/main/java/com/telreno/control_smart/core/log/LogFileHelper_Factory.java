package com.telreno.control_smart.core.log;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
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
public final class LogFileHelper_Factory implements Factory<LogFileHelper> {
  private final Provider<Context> contextProvider;

  public LogFileHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LogFileHelper get() {
    return newInstance(contextProvider.get());
  }

  public static LogFileHelper_Factory create(Provider<Context> contextProvider) {
    return new LogFileHelper_Factory(contextProvider);
  }

  public static LogFileHelper newInstance(Context context) {
    return new LogFileHelper(context);
  }
}
