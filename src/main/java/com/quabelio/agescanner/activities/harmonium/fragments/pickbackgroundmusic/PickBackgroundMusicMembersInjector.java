/*
 * Fills the injected members of PickBackgroundMusicFragment for Dagger. It first runs the injector
 * for the Fragment supertype, then sets the fragment's progressDialog from the provider.
 */
package com.quabelio.agescanner.activities.harmonium.fragments.pickbackgroundmusic;

import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickBackgroundMusicMembersInjector implements MembersInjector<PickBackgroundMusicFragment> {
  private final MembersInjector<Fragment> fragmentMembersInjector;
  private final Provider<ProgressDialog> progressDialogProvider;

  public PickBackgroundMusicMembersInjector(
      MembersInjector<Fragment> fragmentMembersInjector,
      Provider<ProgressDialog> progressDialogProvider) {
    this.fragmentMembersInjector = fragmentMembersInjector;
    this.progressDialogProvider = progressDialogProvider;
  }

  /**
   * Static factory that returns a new injector with the same two arguments as the constructor.
   */
  public static MembersInjector<PickBackgroundMusicFragment> create(
      MembersInjector<Fragment> fragmentMembersInjector,
      Provider<ProgressDialog> progressDialogProvider) {
    return new PickBackgroundMusicMembersInjector(fragmentMembersInjector, progressDialogProvider);
  }

  @Override
  public void injectMembers(PickBackgroundMusicFragment instance) {
    // A null instance fails at once with this message, before the supertype injector is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    fragmentMembersInjector.injectMembers(instance);
    // get() is called on every injection. Whether it yields a new dialog depends on the provider's
    // scope.
    instance.progressDialog = progressDialogProvider.get();
  }
}
