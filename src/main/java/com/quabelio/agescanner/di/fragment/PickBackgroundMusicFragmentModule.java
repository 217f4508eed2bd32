/*
 * Module object that DaggerPickBackgroundMusicFragmentComponent.Builder requires before build; its
 * constructor takes the fragment and keeps no state.
 */
package com.quabelio.agescanner.di.fragment;

import com.quabelio.agescanner.activities.harmonium.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;

public class PickBackgroundMusicFragmentModule {

    public PickBackgroundMusicFragmentModule(PickBackgroundMusicFragment fragment) {
    }

}
