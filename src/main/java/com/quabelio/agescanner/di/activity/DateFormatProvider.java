/*
 * Supplies the yyyy-MM-dd SimpleDateFormat from HarmoniumActivityModule. get calls the module
 * every time, so each injection receives its own formatter instance.
 */
package com.quabelio.agescanner.di.activity;

import java.text.SimpleDateFormat;

import dagger.internal.Factory;

public final class DateFormatProvider implements Factory<SimpleDateFormat> {
    private final HarmoniumActivityModule module;

    public DateFormatProvider(HarmoniumActivityModule module) {
        this.module = module;
    }

    @Override
    public SimpleDateFormat get() {
        SimpleDateFormat format = module.provideDateFormat();
        // Null from the module becomes a NullPointerException here rather than a null field in the
        // activity.
        if (format == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return format;
    }

    public static Factory<SimpleDateFormat> create(HarmoniumActivityModule module) {
        return new DateFormatProvider(module);
    }
}
