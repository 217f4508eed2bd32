/*
 * Builds a Dagger MembersInjector for HarmoniumActivity from one parent injector and four
 * Providers. create and the constructor only store these. injectMembers later applies them to an
 * activity instance, which is where all the work and any failure happens.
 */
package com.quabelio.agescanner.activities.harmonium;

import android.media.AudioManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Sets the activity's injected fields from the given sources. The parent injector runs first, then
 * each field receives its own get() result.
 */
public final class HarmoniumActivity_MembersInjector implements MembersInjector<HarmoniumActivity> {
  /**
   * Handles members declared at the FragmentActivity level, so this class only sets the four
   * fields HarmoniumActivity adds.
   */
  private final MembersInjector<FragmentActivity> parentInjector;

  /**
   * Each Provider is asked once per injectMembers call, so whether activities share one object
   * depends on how the binding is scoped, not on this class.
   */
  private final Provider<FragmentManager> fragmentManagerProvider;

  private final Provider<AudioManager> audioManagerProvider;

  private final Provider<SimpleDateFormat> dateFormatProvider;

  private final Provider<Calendar> calendarProvider;

  public HarmoniumActivity_MembersInjector(MembersInjector<FragmentActivity> parentInjector,
      Provider<FragmentManager> fragmentManagerProvider, Provider<AudioManager> audioManagerProvider,
      Provider<SimpleDateFormat> dateFormatProvider, Provider<Calendar> calendarProvider) {
    this.parentInjector = parentInjector;
    this.fragmentManagerProvider = fragmentManagerProvider;
    this.audioManagerProvider = audioManagerProvider;
    this.dateFormatProvider = dateFormatProvider;
    this.calendarProvider = calendarProvider;
  }

  /**
   * Same as calling the constructor; no argument is null-checked, so a null provider only fails
   * later, inside injectMembers.
   */
  public static MembersInjector<HarmoniumActivity> create(
      MembersInjector<FragmentActivity> parentInjector, Provider<FragmentManager> fragmentManagerProvider,
      Provider<AudioManager> audioManagerProvider, Provider<SimpleDateFormat> dateFormatProvider,
      Provider<Calendar> calendarProvider) {
    return new HarmoniumActivity_MembersInjector(parentInjector, fragmentManagerProvider, audioManagerProvider, dateFormatProvider, calendarProvider);
  }

  @Override
  public void injectMembers(HarmoniumActivity instance) {
    // Rejecting null before anything runs means a null activity is never partly injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If the parent injector throws, none of the four fields below are set.
    parentInjector.injectMembers(instance);
    instance.fragmentManager = fragmentManagerProvider.get();
    instance.audioManager = audioManagerProvider.get();
    instance.dateFormat = dateFormatProvider.get();
    instance.calendar = calendarProvider.get();
  }
}
