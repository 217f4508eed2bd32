/*
 * Declares the injection entry point for Piano_Application, which takes and returns that type.
 */
package com.quabelio.agescanner.di.application;

import com.quabelio.agescanner.Piano_Application;

public interface PianoApplicationInjector {
  Piano_Application injectPianoApplication(Piano_Application pianoApplication);
}
