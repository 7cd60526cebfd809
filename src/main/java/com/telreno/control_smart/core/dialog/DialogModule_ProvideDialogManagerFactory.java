/*
 * Dagger factory that builds a DialogManager on each get call by invoking DialogModule's provider
 * method; checkNotNullFromProvides throws if that method returns null. create and the static
 * provideDialogManager let callers obtain the factory, or a value directly from a module instance.
 */
package com.telreno.control_smart.core.dialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DialogModule_ProvideDialogManagerFactory implements Factory<DialogManager> {
  private final DialogModule module;

  public DialogModule_ProvideDialogManagerFactory(DialogModule module) {
    this.module = module;
  }

  @Override
  public DialogManager get() {
    return provideDialogManager(module);
  }

  public static DialogModule_ProvideDialogManagerFactory create(DialogModule module) {
    return new DialogModule_ProvideDialogManagerFactory(module);
  }

  public static DialogManager provideDialogManager(DialogModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDialogManager());
  }
}
