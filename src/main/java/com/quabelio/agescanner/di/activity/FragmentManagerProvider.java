package com.quabelio.agescanner.di.activity;

import androidx.fragment.app.i;

import dagger.internal.Factory;

/**
 * Asks the module on every get(). A null result throws instead of reaching the injected field.
 */
public final class FragmentManagerProvider implements Factory<i> {
  private final HarmoniumActivityModule module;

  public FragmentManagerProvider(HarmoniumActivityModule module) {
    this.module = module;
  }

  @Override
  public i get() {
    i fragmentManager = module.provideFragmentManager();
    if (fragmentManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return fragmentManager;
  }

  public static Factory<i> create(HarmoniumActivityModule module) {
    return new FragmentManagerProvider(module);
  }
}
