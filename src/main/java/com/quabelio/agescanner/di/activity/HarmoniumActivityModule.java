/*
 * Creates the values injected into HarmoniumActivity: its support FragmentManager, the system
 * AudioManager, a yyyy-MM-dd date format and a Calendar for today at 19:00:00. Each method builds
 * or looks up its value again on every call.
 */
package com.quabelio.agescanner.di.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;

import androidx.fragment.app.FragmentManager;

import com.quabelio.agescanner.activities.harmonium.HarmoniumActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi"})
public class HarmoniumActivityModule {
    private HarmoniumActivity activity;

    public HarmoniumActivityModule(HarmoniumActivity activity) {
        this.activity = activity;
    }

    Calendar provideCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Hour, minute and second are fixed here; the date and milliseconds keep their values from
        // the current time.
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    SimpleDateFormat provideDateFormat() {
        // Uses the default locale, since none is given.
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    FragmentManager provideFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    AudioManager provideAudioManager() {
        return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }
}
