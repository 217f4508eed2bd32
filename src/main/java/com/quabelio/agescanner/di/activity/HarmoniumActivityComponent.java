/*
 * Injects HarmoniumActivity with a FragmentManager, an AudioManager, a SimpleDateFormat and a
 * Calendar, all drawn from one HarmoniumActivityModule. The module must be passed to the builder
 * before build, or build throws. initialize then wraps the module in one provider per type and
 * hands those providers to HarmoniumActivity_MembersInjector.
 */
package com.quabelio.agescanner.di.activity;

import com.quabelio.agescanner.activities.harmonium.HarmoniumActivity;
import com.quabelio.agescanner.activities.harmonium.HarmoniumActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

public final class HarmoniumActivityComponent implements HarmoniumActivityInjector {
  /**
   * Built once in the constructor and reused by every inject call.
   */
  private MembersInjector<HarmoniumActivity> activityInjector;

  private HarmoniumActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // None of these providers caches, so each injection asks the module for fresh values.
    this.activityInjector = HarmoniumActivity_MembersInjector.create(
        MembersInjectors.noOp(),
        FragmentManagerProvider.create(builder.harmoniumActivityModule),
        AudioManagerProvider.create(builder.harmoniumActivityModule),
        DateFormatProvider.create(builder.harmoniumActivityModule),
        CalendarProvider.create(builder.harmoniumActivityModule));
  }

  @Override
  public HarmoniumActivity inject(HarmoniumActivity instance) {
    activityInjector.injectMembers(instance);
    return instance;
  }

  public static final class Builder {
    private HarmoniumActivityModule harmoniumActivityModule;

    private Builder() {}

    public HarmoniumActivityInjector build() {
      // The module is the only input and has no default.
      if (harmoniumActivityModule == null) {
        throw new IllegalStateException("harmoniumActivityModule must be set");
      }
      return new HarmoniumActivityComponent(this);
    }

    public Builder harmoniumActivityModule(HarmoniumActivityModule harmoniumActivityModule) {
      if (harmoniumActivityModule == null) {
        throw new NullPointerException("harmoniumActivityModule");
      }
      this.harmoniumActivityModule = harmoniumActivityModule;
      return this;
    }
  }
}
