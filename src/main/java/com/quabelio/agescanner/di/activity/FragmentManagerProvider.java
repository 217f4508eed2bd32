/*
 * Supplies the activity's support FragmentManager through HarmoniumActivityModule. Every get asks
 * the module again, and a null result throws NullPointerException, so the activity is never
 * injected with null.
 */
package com.quabelio.agescanner.di.activity;

import androidx.fragment.app.FragmentManager;

import dagger.internal.Factory;

public final class FragmentManagerProvider implements Factory<FragmentManager> {
  private final HarmoniumActivityModule module;

  public FragmentManagerProvider(HarmoniumActivityModule module) {
    this.module = module;
  }

  @Override
  public FragmentManager get() {
    FragmentManager fragmentManager = module.provideFragmentManager();
    if (fragmentManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return fragmentManager;
  }

  /**
   * Static factory that HarmoniumActivityComponent.initialize calls.
   */
  public static Factory<FragmentManager> create(HarmoniumActivityModule module) {
    return new FragmentManagerProvider(module);
  }
}
