/*
 * Declares the single entry point that injects a PickInstrumentFragment and returns one;
 * DaggerPickInstrumentFragmentComponent implements it.
 */
package com.quabelio.agescanner.di.fragment;

import com.quabelio.agescanner.activities.harmonium.fragments.pickinstrument.PickInstrumentFragment;

public interface PickInstrumentFragmentInjector {
  PickInstrumentFragment injectPickInstrumentFragment(PickInstrumentFragment pickInstrumentFragment);
}
