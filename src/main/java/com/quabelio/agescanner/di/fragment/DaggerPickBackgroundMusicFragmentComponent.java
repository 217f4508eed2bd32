/*
 * Builds the injector for PickBackgroundMusicFragment. Builder takes a DialogFactory and a
 * PickBackgroundMusicFragmentModule through setters that reject null, and build refuses to run
 * until both are set. The private constructor calls initialize, which wires a ProgressDialog
 * provider made from the DialogFactory into a members injector once. Every later
 * injectPickBackgroundMusicFragment call reuses that injector and hands back the same fragment.
 */
package com.quabelio.agescanner.di.fragment;

import android.app.ProgressDialog;

import com.quabelio.agescanner.activities.harmonium.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import com.quabelio.agescanner.activities.harmonium.fragments.pickbackgroundmusic.PickBackgroundMusicMembersInjector;
import com.quabelio.agescanner.di.dialog.DialogFactory;
import com.quabelio.agescanner.di.dialog.ProgressDialogProvider;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerPickBackgroundMusicFragmentComponent implements PickBackgroundMusicFragmentInjector {
  private Provider<ProgressDialog> progressDialogProvider;

  private MembersInjector<PickBackgroundMusicFragment> pickBackgroundMusicFragmentMembersInjector;

  private DaggerPickBackgroundMusicFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // This must be created before the members injector below, which takes this provider as an
    // argument. Swapping the two assignments would pass null into it.
    this.progressDialogProvider =
        ProgressDialogProvider.create(builder.fragmentsModule);
    this.pickBackgroundMusicFragmentMembersInjector =
        PickBackgroundMusicMembersInjector.create(
            MembersInjectors.noOp(), progressDialogProvider);
  }

  @Override
  public PickBackgroundMusicFragment injectPickBackgroundMusicFragment(PickBackgroundMusicFragment pickBackgroundMusicFragment) {
    pickBackgroundMusicFragmentMembersInjector.injectMembers(pickBackgroundMusicFragment);
    return pickBackgroundMusicFragment;
  }

  public static final class Builder {
    private DialogFactory fragmentsModule;

    private PickBackgroundMusicFragmentModule pickBackgroundMusicFragmentModule;

    private Builder() {}

    /**
     * fragmentsModule is checked first, so when both modules are missing the exception names
     * fragmentsModule.
     */
    public PickBackgroundMusicFragmentInjector build() {
      if (fragmentsModule == null) {
        throw new IllegalStateException("fragmentsModule must be set");
      }
      if (pickBackgroundMusicFragmentModule == null) {
        throw new IllegalStateException("pickBackgroundMusicFragmentModule must be set");
      }
      return new DaggerPickBackgroundMusicFragmentComponent(this);
    }

    public Builder setFragmentsModule(DialogFactory fragmentsModule) {
      if (fragmentsModule == null) {
        throw new NullPointerException("fragmentsModule");
      }
      this.fragmentsModule = fragmentsModule;
      return this;
    }

    public Builder setPickBackgroundMusicFragmentModule(
        PickBackgroundMusicFragmentModule pickBackgroundMusicFragmentModule) {
      if (pickBackgroundMusicFragmentModule == null) {
        throw new NullPointerException("pickBackgroundMusicFragmentModule");
      }
      this.pickBackgroundMusicFragmentModule = pickBackgroundMusicFragmentModule;
      return this;
    }
  }
}
