package com.quabelio.agescanner;

import android.app.Application;

import com.quabelio.agescanner.config.AppConstants;
import com.quabelio.agescanner.config.ScreenUtils;
import com.quabelio.agescanner.di.application.ApplicationModule;
import com.quabelio.agescanner.di.application.DaggerPianoApplicationComponent;

/**
 * Injects itself, then does the start-up the screens rely on: the screen size the keyboard divides
 * by, and the instrument categories and names that the instrument screen lists.
 */
public class Piano_Application extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DaggerPianoApplicationComponent.builder()
                .setApplicationModule(new ApplicationModule(this))
                .build()
                .injectPianoApplication(this);

        ScreenUtils.measureScreen();
        // loadInstruments needs 11 category titles and 112 instrument names, in General MIDI order.
        AppConstants.categoryTitles = getResources().getStringArray(R.array.category_titles);
        AppConstants.programNames = getResources().getStringArray(R.array.program_names);
        AppConstants.loadInstruments(this);
    }
}
