/*
 * Injection entry point that HarmoniumActivityComponent implements; returns the activity it
 * injects.
 */
package com.quabelio.agescanner.di.activity;

import com.quabelio.agescanner.activities.harmonium.HarmoniumActivity;

public interface HarmoniumActivityInjector {
    HarmoniumActivity inject(HarmoniumActivity activity);
}
