/*
 * Dagger factory for the application context: get() asks the module each time and throws a
 * NullPointerException instead of returning null, and create() wraps the given module in a new
 * factory.
 */
package com.quabelio.agescanner.di.application;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Returns the module's application context on every get(). A null context throws here.
 */
public final class ApplicationContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    Context context = module.getContext();
    if (context == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return context;
  }

  public static Factory<Context> create(ApplicationModule module) {
    return new ApplicationContextFactory(module);
  }
}
