/*
 * Base for the Robolectric tests of the harmonium screen. Before each test it clears the SoundPool
 * recorder, saves program 0 and gives every media source a fixed duration; a test then calls
 * start() to launch the activity and wait for its samples. The helpers click views, send
 * multi-pointer touches to the keyboard and run the main looper, and waitFor polls a condition
 * between looper slices. After each test, closeApp completes the loading dialog and waits for its
 * greeting before it destroys the activity.
 */
package com.quabelio.agescanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.MotionEvent;

import com.bumptech.glide.Glide;
import com.quabelio.agescanner.activities.harmonium.HarmoniumActivity;
import com.quabelio.agescanner.preferences.SessionPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as its launcher does, drives its views and waits on its background work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundPoolRecorder.class)
public abstract class AppTest {
    protected ActivityController<HarmoniumActivity> controller;
    protected HarmoniumActivity activity;

    @Before
    public void resetApp() {
        SoundPoolRecorder.reset();
        SessionPreferences.getInstance(RuntimeEnvironment.getApplication()).setProgram(0);
        // Every source reports 500 ms and no preparation delay, so players prepare without real
        // media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void closeApp() {
        if (controller != null) {
            // The loading thread ends here, so its greeting is not posted into the next test.
            ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
            loading.setProgress(loading.getMax());
            waitFor(() -> ShadowToast.showedToast("Enjoy Harmonium Keyboard"));
            controller.pause().stop().destroy();
        }
        Glide.tearDown();
    }

    /** Launches the activity and waits until the instrument is loaded and its last sample preloaded. */
    protected HarmoniumActivity start() {
        controller = Robolectric.buildActivity(HarmoniumActivity.class).setup();
        activity = controller.get();
        // The wait ends once a load's asset offset maps to MIDI 106 in the recorder's table.
        waitFor(() -> SoundPoolRecorder.loadedMidi().contains(106));
        return activity;
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Sends one touch event to the keyboard; each pointer is {id, x, y}, index the acting one. */
    protected void touch(int action, int index, int[]... pointers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers.length];
        for (int i = 0; i < pointers.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = pointers[i][0];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = pointers[i][1];
            coords[i].y = pointers[i][2];
        }
        // The pointer index is shifted into the action bits, e.g. ACTION_POINTER_DOWN with index 1
        // makes the second pointer the acting one; times, meta state and flags are zero and the
        // precisions are 1.
        MotionEvent event = MotionEvent.obtain(0, 0, action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                pointers.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        activity.findViewById(R.id.piano_activity_keyboard).dispatchTouchEvent(event);
    }

    protected static void idle() {
        // Runs the main-looper work that falls due in the next 10 ms of the paused clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        // The condition is checked first, so one that already holds returns at once; otherwise
        // each round advances the looper by 10 ms and sleeps 10 ms of real time for background
        // threads, and it fails after 30 seconds.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
