/*
 * Hilt module that binds LogFileHelper as an application-wide singleton built from the application
 * context, so every injected activity and fragment shares one file writer and queue.
 */
package com.telreno.control_smart.core.log;

import android.content.Context;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

@Module
@InstallIn(SingletonComponent.class)
public class LoggingModule {

    @Provides
    @Singleton
    public LogFileHelper provideLogFileHelper(@ApplicationContext Context context) {
        return new LogFileHelper(context);
    }
}
