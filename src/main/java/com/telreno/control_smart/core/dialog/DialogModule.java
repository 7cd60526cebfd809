/*
 * Supplies Dagger with a DialogManager built with no arguments, scoped as a singleton.
 */
package com.telreno.control_smart.core.dialog;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DialogModule {
    @Provides
    @Singleton
    public DialogManager provideDialogManager() {
        return new DialogManager();
    }
}
