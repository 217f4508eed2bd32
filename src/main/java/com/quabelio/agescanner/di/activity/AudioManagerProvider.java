/*
 * Supplies the AudioManager from HarmoniumActivityModule to the injector and refuses null: a null
 * lookup makes get throw NullPointerException instead of being injected.
 */
package com.quabelio.agescanner.di.activity;

import android.media.AudioManager;

import dagger.internal.Factory;

public final class AudioManagerProvider implements Factory<AudioManager> {
  private final HarmoniumActivityModule module;

  public AudioManagerProvider(HarmoniumActivityModule module) {
    this.module = module;
  }

  @Override
  public AudioManager get() {
    AudioManager manager = module.provideAudioManager();
    if (manager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return manager;
  }

  /**
   * Creates a new provider; its get asks the module again on every call, with no caching.
   */
  public static Factory<AudioManager> create(HarmoniumActivityModule module) {
    return new AudioManagerProvider(module);
  }
}
