/*
 * Builds the injector for PickInstrumentFragment. Builder needs both a DialogFactory and a
 * PickInstrumentFragmentModule, each set through a setter that rejects null, before build
 * constructs the component. Injecting runs a no-op members injector and returns the fragment it
 * was given, so this component sets no field of the fragment.
 */
package com.quabelio.agescanner.di.fragment;

import com.quabelio.agescanner.activities.harmonium.fragments.pickinstrument.PickInstrumentFragment;
import com.quabelio.agescanner.di.dialog.DialogFactory;

import dagger.internal.MembersInjectors;

public final class DaggerPickInstrumentFragmentComponent implements PickInstrumentFragmentInjector {

  private DaggerPickInstrumentFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Nothing is prepared here, so the component keeps no state of its own.
   */
  private void initialize(final Builder builder) {}

  @Override
  public PickInstrumentFragment injectPickInstrumentFragment(PickInstrumentFragment pickInstrumentFragment) {
    MembersInjectors.noOp().injectMembers(pickInstrumentFragment);
    return pickInstrumentFragment;
  }

  public static final class Builder {
    private DialogFactory fragmentsModule;

    private PickInstrumentFragmentModule pickInstrumentFragmentModule;

    private Builder() {}

    /**
     * fragmentsModule is checked first, so when neither module is set the IllegalStateException
     * names fragmentsModule.
     */
    public PickInstrumentFragmentInjector build() {
      if (fragmentsModule == null) {
        throw new IllegalStateException("fragmentsModule must be set");
      }
      if (pickInstrumentFragmentModule == null) {
        throw new IllegalStateException("pickInstrumentFragmentModule must be set");
      }
      return new DaggerPickInstrumentFragmentComponent(this);
    }

    /**
     * Null is rejected here at set time with NullPointerException, not later in build, and
     * returning the builder lets the calls be chained.
     */
    public Builder setFragmentsModule(DialogFactory fragmentsModule) {
      if (fragmentsModule == null) {
        throw new NullPointerException("fragmentsModule");
      }
      this.fragmentsModule = fragmentsModule;
      return this;
    }

    public Builder setPickInstrumentFragmentModule(
        PickInstrumentFragmentModule pickInstrumentFragmentModule) {
      if (pickInstrumentFragmentModule == null) {
        throw new NullPointerException("pickInstrumentFragmentModule");
      }
      this.pickInstrumentFragmentModule = pickInstrumentFragmentModule;
      return this;
    }
  }
}
