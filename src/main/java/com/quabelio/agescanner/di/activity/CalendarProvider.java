/*
 * Supplies a Calendar by calling provideCalendar on every get, so each injection receives a new
 * instance set to 19:00:00 on the current date.
 */
package com.quabelio.agescanner.di.activity;

import java.util.Calendar;

import dagger.internal.Factory;

public final class CalendarProvider implements Factory<Calendar> {
  private final HarmoniumActivityModule module;

  public CalendarProvider(HarmoniumActivityModule module) {
    this.module = module;
  }

  @Override
  public Calendar get() {
    Calendar calendar = module.provideCalendar();
    // A null result throws here instead of being injected.
    if (calendar == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return calendar;
  }

  public static Factory<Calendar> create(HarmoniumActivityModule module) {
    return new CalendarProvider(module);
  }
}
