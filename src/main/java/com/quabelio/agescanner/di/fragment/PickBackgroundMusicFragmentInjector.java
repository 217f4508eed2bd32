/*
 * Declares the single entry point that injects a PickBackgroundMusicFragment and returns one;
 * DaggerPickBackgroundMusicFragmentComponent implements it.
 */
package com.quabelio.agescanner.di.fragment;

import com.quabelio.agescanner.activities.harmonium.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;

public interface PickBackgroundMusicFragmentInjector {
  PickBackgroundMusicFragment injectPickBackgroundMusicFragment(PickBackgroundMusicFragment pickBackgroundMusicFragment);
}
