package com.telreno.control_smart.core.log;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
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
public final class LoggingModule_ProvideLogFileHelperFactory implements Factory<LogFileHelper> {
  private final LoggingModule module;

  private final Provider<Context> contextProvider;

  public LoggingModule_ProvideLogFileHelperFactory(LoggingModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LogFileHelper get() {
    return provideLogFileHelper(module, contextProvider.get());
  }

  public static LoggingModule_ProvideLogFileHelperFactory create(LoggingModule module,
      Provider<Context> contextProvider) {
    return new LoggingModule_ProvideLogFileHelperFactory(module, contextProvider);
  }

  public static LogFileHelper provideLogFileHelper(LoggingModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideLogFileHelper(context));
  }
}
