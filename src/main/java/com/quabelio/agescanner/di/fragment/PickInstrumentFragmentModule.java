/*
 * Module object that DaggerPickInstrumentFragmentComponent.Builder requires before build; its
 * constructor keeps no state.
 */
package com.quabelio.agescanner.di.fragment;

import com.quabelio.agescanner.activities.harmonium.fragments.pickinstrument.PickInstrumentFragment;

public class PickInstrumentFragmentModule {

    public PickInstrumentFragmentModule(PickInstrumentFragment fragment) {
    }

}
