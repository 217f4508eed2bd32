package com.quabelio.agescanner.activities.harmonium;

import android.media.AudioManager;

import androidx.fragment.app.d_2;
import androidx.fragment.app.i;

import provision.source.ValueSource;
import app.sink.Sink;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Sets the activity's injected fields from the given sources. The parent sink runs first, then
 * each field receives its own get() result.
 */
public final class HarmoniumActivity_MembersInjector implements Sink<HarmoniumActivity> {
  private final Sink<d_2> parentFragmentManagerProvider;

  private final ValueSource<i> fragmentProvider;

  private final ValueSource<AudioManager> audioManagerProvider;

  private final ValueSource<SimpleDateFormat> dateFormatProvider;

  private final ValueSource<Calendar> calendarProvider;

  public HarmoniumActivity_MembersInjector(Sink<d_2> parentFragmentManagerProvider,
      ValueSource<i> fragmentProvider, ValueSource<AudioManager> audioManagerProvider,
      ValueSource<SimpleDateFormat> dateFormatProvider, ValueSource<Calendar> calendarProvider) {
    this.parentFragmentManagerProvider = parentFragmentManagerProvider;
    this.fragmentProvider = fragmentProvider;
    this.audioManagerProvider = audioManagerProvider;
    this.dateFormatProvider = dateFormatProvider;
    this.calendarProvider = calendarProvider;
  }

  public static Sink<HarmoniumActivity> create(
      Sink<d_2> parentFragmentManagerProvider, ValueSource<i> fragmentProvider,
      ValueSource<AudioManager> audioManagerProvider, ValueSource<SimpleDateFormat> dateFormatProvider,
      ValueSource<Calendar> calendarProvider) {
    return new HarmoniumActivity_MembersInjector(parentFragmentManagerProvider, fragmentProvider, audioManagerProvider, dateFormatProvider, calendarProvider);
  }

  @Override
  public void injectMembers(HarmoniumActivity instance) {
    // A null instance is rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent runs before the assignments below, so these values win over any the parent sets
    // on the same fields.
    parentFragmentManagerProvider.injectMembers(instance);
    instance.fragmentManager = fragmentProvider.get();
    instance.audioManager = audioManagerProvider.get();
    instance.dateFormat = dateFormatProvider.get();
    instance.calendar = calendarProvider.get();
  }
}
