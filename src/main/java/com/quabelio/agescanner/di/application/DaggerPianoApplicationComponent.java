/*
 * Builds the application-level injector. Builder must receive a non-null ApplicationModule, or
 * build throws IllegalStateException. The private constructor then runs initialize once.
 * injectPianoApplication hands back the same application object it was given.
 */
package com.quabelio.agescanner.di.application;

import com.quabelio.agescanner.Piano_Application;

import dagger.internal.MembersInjectors;

/**
 * Injection is handed to MembersInjectors.noOp(); the module this builder requires is passed to
 * ApplicationContextFactory.create in initialize.
 */
public final class DaggerPianoApplicationComponent implements PianoApplicationInjector {
  private DaggerPianoApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    ApplicationContextFactory.create(builder.applicationModule);
  }

  @Override
  public Piano_Application injectPianoApplication(Piano_Application pianoApplication) {
    MembersInjectors.noOp().injectMembers(pianoApplication);
    return pianoApplication;
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    public PianoApplicationInjector build() {
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerPianoApplicationComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException, so a Builder that got past this call always
     * passes the check in build. Returning this lets the setter be chained with build.
     */
    public Builder setApplicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
