/*
 * Loads the harmonium's SoundPlayer off the UI thread while a non-cancelable progress dialog
 * blocks the screen. onPreExecute shows the dialog. doInBackground builds the player from the
 * session's stored program, hands it to the piano view and clears AppConstants.instrumentLoading.
 * onPostExecute then dismisses the dialog, redraws the keyboard, sets up the seek bars and starts
 * a second task that preloads samples.
 */
package com.quabelio.agescanner.activities.harmonium;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.quabelio.agescanner.R;
import com.quabelio.agescanner.config.AppConstants;
import com.quabelio.agescanner.keyboard.DefaultKeyboard;
import com.quabelio.agescanner.model.sound.SoundPlayer;
import com.quabelio.agescanner.preferences.SessionPreferences;

@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi", "StaticFieldLeak"})
public class InstrumentLoadTask extends AsyncTask<Void, Boolean, Boolean> {
    @SuppressLint("StaticFieldLeak")
    private HarmoniumActivity activity;
    private DefaultKeyboard keyboard;
    // The value passed to the constructor is replaced in doInBackground, and that new player is
    // the one preloaded after loading.
    private SoundPlayer instrument;
    private ProgressDialog progressDialog;

    InstrumentLoadTask(HarmoniumActivity activity, DefaultKeyboard keyboard, SoundPlayer instrument) {
        this.activity = activity;
        this.keyboard = keyboard;
        this.instrument = instrument;
    }

    @SuppressLint("StaticFieldLeak")
    private void runPostLoadTask(final SoundPlayer soundPlayer) {
        new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                soundPlayer.preloadSamples(activity);
                return true;
            }
        }.execute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        instrument = new SoundPlayer(activity, SessionPreferences.getInstance(activity)
                .getProgram());
        activity.getPianoView().setInstrument(instrument);
        // Clearing this flag lets the size and position seek-bar listeners in PianoActivityView
        // start applying changes to the keyboard.
        AppConstants.instrumentLoading = false;
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // If any step throws IllegalArgumentException, the steps after it are skipped, including
        // sample preloading, and only a stack trace is printed.
        try {
            progressDialog.dismiss();
            keyboard.invalidate();
            activity.getPianoView().setupControls();
            runPostLoadTask(instrument);
            super.onPostExecute(aBoolean);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity, R.style.ThemeProgressDialog);
        progressDialog.setCancelable(false);
        progressDialog.show();
        super.onPreExecute();
    }
}
