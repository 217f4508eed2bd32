/*
 * Runs a harmonium keyboard screen. It builds the piano layout, shows a loading bar that fills
 * over about ten seconds, loads instruments through InstrumentLoadTask, and swaps fragment screens
 * in one container to pick an instrument, pick a background song or show credits. A chosen MIDI
 * asset loops in a MediaPlayer. The record button starts a RecordingTask that streams 8 kHz mono
 * 16-bit microphone audio into a raw temp file and turns it into a WAV file once isRecording goes
 * false. The static mainHandler and interstitialAd are created in onCreate, so runOnMainThread,
 * loadInterstitialAd and showAdOrNext rely on onCreate having run first.
 */
package com.quabelio.agescanner.activities.harmonium;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quabelio.agescanner.Activity_Records_Activity;
import com.quabelio.agescanner.R;
import com.quabelio.agescanner.activities.harmonium.fragments.credits.CreditsFragment;
import com.quabelio.agescanner.activities.harmonium.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import com.quabelio.agescanner.activities.harmonium.fragments.pickinstrument.PickInstrumentFragment;
import com.quabelio.agescanner.config.AppConstants;
import com.quabelio.agescanner.di.activity.HarmoniumActivityComponent;
import com.quabelio.agescanner.di.activity.HarmoniumActivityInjector;
import com.quabelio.agescanner.di.activity.HarmoniumActivityModule;
import com.quabelio.agescanner.keyboard.BaseKeyboard;
import com.quabelio.agescanner.model.sound.SoundPlayer;
import com.quabelio.agescanner.wav.AudioRecording;
import com.quabelio.agescanner.wav.WavUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Serves as the keyboard, instrument-picker and song-file listener at once. The fragment screens
 * and the keyboard report back through the callbacks below, and those callbacks clear isBusy and
 * pop the back stack.
 */
@SuppressLint({ "WrongConstant", "ResourceType", "LongLogTag", "NewApi" }) public class HarmoniumActivity extends FragmentActivity implements BaseKeyboard.KeyboardListener, PickInstrumentFragment.FragmentCallback, PickBackgroundMusicFragment.SongFileListener {

    // Bound to the main looper in onCreate. runOnMainThread posts through it without a null check,
    // so posting before onCreate throws NullPointerException.
    public static Handler mainHandler;
    // Replaced with a new ad object on every onCreate. loadInterstitialAd dereferences it
    // directly, while showAdOrNext first checks it for null.
    public static InterstitialAd interstitialAd;

    // Holds the component built in injectDependencies, which fills this activity's injectable
    // fields.
    private HarmoniumActivityInjector activityComponent;


    // Cancelled and set to null by stopSongTimer, which onPause calls.
    private Timer songTimer;
    /**
     * The Selected song path.
     */
    public String selectedSongPath = "sounds/0002_30_0-Carol of the Bells.mid";
    // Created in setupPianoView. Most methods here reach the keyboard through its defaultKeyboard
    // field, and several of them check that field for null first.
    private PianoActivityView pianoView;
    // Set by createFragment, shown by showFragment, inspected by popFragmentIfNotMusic and cleared
    // at the end of handleBackNavigation.
    private Fragment currentFragment;
    // When non-null, showFragment dismisses this dialog before it replaces the container.
    private DialogFragment backStackFragment = null;
    // The task that is currently capturing audio. Starting a new recording cancels it before a new
    // task is created.
    private RecordingTask recordingTask = null;
    /**
     * The Record seconds.
     */
    public volatile int recordSeconds = 0;
    // Names the temp and final files of the latest recording. Its final file is deleted when the
    // next recording starts, and the timer thread checks it to report whether the save worked.
    private AudioRecording audioRecording = null;
    // Shared by the main thread, the timer thread and doInBackground, hence volatile. Setting it
    // to false is the only stop signal for both capture loops.
    private volatile boolean isRecording = false;
    private ImageView recordButton;
    private TextView timeText;
    private ImageView fileButton;
    // Released at the start of each recording by releaseClickPlayer.
    private MediaPlayer clickSoundPlayer = null;
    /**
     * The Is busy.
     */
    public boolean isBusy;
    /**
     * The Start time nanos.
     */
    public long startTimeNanos;
    /**
     * The Last time nanos.
     */
    public long lastTimeNanos;
    /**
     * The Activity context.
     */
    public Context activityContext;
    /**
     * The Song player.
     */
    MediaPlayer songPlayer;
    /**
     * The Fragment manager.
     */
    FragmentManager fragmentManager;
    /**
     * The Calendar.
     */
    Calendar calendar;
    /**
     * The Date format.
     */
    SimpleDateFormat dateFormat;
    /**
     * The Audio manager.
     */
    AudioManager audioManager;
    /**
     * The Asset manager.
     */
    AssetManager assetManager;
    /**
     * The Asset descriptor.
     */
    AssetFileDescriptor assetDescriptor;
    // Created by showLoadingDialog. The main-thread handler raises its progress, and the worker
    // thread reads that progress and dismisses the dialog.
    ProgressDialog loadingDialog;

    /**
     * Loads the interstitial ad.
     */
    public static void loadInterstitialAd() {
        // A request is sent only when the ad is neither loading nor loaded. onCreate and every ad
        // close both call this, and the check keeps those calls from stacking requests.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    // Has no body. showAdOrNext calls it when interstitialAd is null or isLoaded() is false, and the ad
    // listener calls it before reloading.
    public static void onInterstitialClosed() {

    }

    // Key presses need no work at the activity level, so the body is empty.
    @Override
    public void onKeyPressed(int pointer, int keyIndex) {
    }

    /**
     * Show fragment.
     *
     * @param type the type
     */
    private void showFragment(int type) {
        // Dismissing the dialog first keeps it from staying above the new screen. A failure there
        // is only logged.
        try {
            if(this.backStackFragment != null) {
                this.backStackFragment.dismiss();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Nothing is shown when no fragment has been created. showSongScreen always calls
        // createFragment just before this.
        if (currentFragment == null) {
            return;
        }
        // Pops the open screen before adding the new one, so switching screens keeps a single
        // back-stack entry instead of stacking them.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            try {
                fragmentManager.popBackStack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag is the type as text, for example "1002" for the instrument picker.
        transaction.replace(R.id.piano_activity_fragment_container, currentFragment, "" + type);
        transaction.addToBackStack(null);
        // commit throws IllegalStateException once the activity state has been saved.
        // showSongScreen catches it.
        transaction.commit();
    }

    // Called from the finally block of onSongFileSelected, after setDataSource has taken the
    // descriptor. A close failure is only logged.
    private void closeAssetDescriptor() {
        try {
            if (assetDescriptor != null) {
                assetDescriptor.close();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On key down.
     *
     * @param keyCode the key code
     * @param event   the event
     * @return the boolean
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // A volume key handled here is consumed, so the default handling does not adjust the
            // volume again. adjustStreamVolume can throw SecurityException. It is logged, and the
            // key still reaches super.onKeyDown.
            if (handleVolumeKey(keyCode, event)) {
                return true;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Handle volume key.
     *
     * @param keyCode the key code
     * @param event   the event
     * @return the boolean
     */
    private boolean handleVolumeKey(int keyCode, KeyEvent event) {
        // Changes STREAM_MUSIC with the system volume UI shown. onKeyDown returns true when this
        // does.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            // The back key goes to the framework handler here. A true result ends onKeyDown, and
            // the framework then delivers onBackPressed, which opens the exit dialog.
            case KeyEvent.KEYCODE_BACK:
                return super.onKeyDown(keyCode, event);
            // Any other key returns false, so onKeyDown passes it to super.onKeyDown.
            default:
                return false;
        }
    }

    /**
     * Inject dependencies.
     */
    private void injectDependencies() {
        // The module wraps this activity. inject fills this activity's injectable fields, and
        // onCreate runs it before attachKeyboardListener.
        HarmoniumActivityComponent.Builder builder = HarmoniumActivityComponent.builder();
        builder.harmoniumActivityModule(new HarmoniumActivityModule(this));
        activityComponent = builder.build();
        activityComponent.inject(this);
    }

    /**
     * Setup piano view.
     */
    private void setupPianoView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflation is tried twice. When the second attempt also fails, the activity is finished.
        try {
            View contentView = inflater.inflate(R.layout.activity_piano, null);
            setContentView(contentView);
            pianoView = new PianoActivityView(this, contentView);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                View contentView = inflater.inflate(R.layout.activity_piano, null);
                setContentView(contentView);
                pianoView = new PianoActivityView(this, contentView);
            } catch(Exception e2) {
                e2.printStackTrace();
                finish();
            }
            }
        // Keeps the screen awake and hides the status bar while the keyboard is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pianoView.showRecordingControls();
        // The loading dialog starts here, so it appears on every onCreate, including recreations.
        showLoadingDialog();
    }

    /**
     * Is external storage mounted boolean.
     *
     * @return boolean boolean
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts. A read-only mount or any other state returns false.
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Create fragment.
     *
     * @param type the type
     */
    private void createFragment(int type) {
        // Maps 1004 to the background-music picker, 1002 to the instrument picker and 1005 to
        // credits, each as a new instance. Any other value leaves currentFragment as it was, so
        // showFragment works with the previous fragment or returns when it is null.
        switch (type) {
            case 1004:
                currentFragment = new PickBackgroundMusicFragment();
                break;
            case 1002:
                currentFragment = new PickInstrumentFragment();
                break;
            case 1005:
                currentFragment = new CreditsFragment();
                break;
        }
    }

    /**
     * Resume keyboard.
     */
    private void resumeKeyboard() {
        // Restarts the instrument only when a keyboard with an instrument exists and
        // fragmentManager.getBackStackEntryCount() is 0.
        if (pianoView.defaultKeyboard != null && pianoView.defaultKeyboard.getInstrument() != null && fragmentManager.getBackStackEntryCount() == 0) {
            // onResume calls this, so returning with no picker open restarts the loaded
            // instrument, while an open picker keeps it stopped.
            pianoView.defaultKeyboard.startInstrument();
        }
    }

    private void releaseClickPlayer() {
        if (clickSoundPlayer != null) {
            // The field is cleared only when stop and release both succeed. A caught failure
            // leaves the player referenced, and the next call tries again.
            try {
                clickSoundPlayer.stop();
                clickSoundPlayer.release();
                clickSoundPlayer = null;
            } catch(IllegalStateException e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
            } catch (OutOfMemoryError e1) {
                e1.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (StackOverflowError e3) {
                e3.printStackTrace();
            } catch (ActivityNotFoundException e4) {
                e4.printStackTrace();
            } catch (Resources.NotFoundException e5) {
                e5.printStackTrace();
            }
        }
    }

    private void popFragmentIfNotMusic() {
        boolean shouldPop = true;
        try {

            if (currentFragment != null) {
                // The exact class is compared, and the pop is skipped only when the music picker
                // reports isLoaded() as true. In that case isBusy stays set and the keyboard is
                // not restarted.
                if (currentFragment.getClass() == PickBackgroundMusicFragment.class) {
                    if (((PickBackgroundMusicFragment) currentFragment).isLoaded()) {
                        shouldPop = false;
                    }
                }
            }

            // The instrument is restarted and isBusy cleared before fragmentManager.popBackStack(). An
            // IllegalStateException there still leaves the keyboard playing and the song screen
            // able to open again.
            if (shouldPop) {
                try {
                    if(pianoView.defaultKeyboard != null) {
                        try {
                            pianoView.defaultKeyboard.startInstrument();
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                    isBusy = false;


                    try {
                        fragmentManager.popBackStack();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }


                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    // Always posts rather than running inline, so even a call from the main thread runs the
    // runnable later.
    public static void runOnMainThread(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * Stop song playback.
     */
    private void stopSongPlayback() {
        // Held keys are released before the song stops. The method assumes defaultKeyboard is
        // non-null, unlike onPause.
        pianoView.defaultKeyboard.releaseAllKeys();
        // stop and reset run only while the player is playing. After reset the player needs a new
        // data source, and onSongFileSelected builds a new player anyway.
        if (songPlayer != null && songPlayer.isPlaying()) {
            try {
                songPlayer.stop();
                songPlayer.reset();
            } catch(IllegalStateException e) {
                e.printStackTrace();
            }
        }

        // Puts the default background-music image back on the button through Glide when the view
        // is an ImageButton. A failure is only logged.
        if (pianoView.backgroundMusicBtn instanceof ImageButton) {
            try {
                RequestBuilder<Drawable> requestBuilder =
                    Glide.with(this).load(R.drawable.backgroundmusic);
                requestBuilder.placeholder(R.drawable.backgroundmusic);

                requestBuilder.into(
                    (ImageButton) pianoView.backgroundMusicBtn);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Show ad or next.
     */
    public static void showAdOrNext() {

        // With no ad object, or an ad that has not loaded, the empty close hook runs at once. A
        // shown ad later reaches the same hook through the listener set in onCreate.
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                onInterstitialClosed();
            }
        } else {
            onInterstitialClosed();
        }
    }


    /**
     * Gets piano view.
     *
     * @return the piano view
     */
    public PianoActivityView getPianoView() {
        return pianoView;
    }

    public void  showLoadingDialog() {
        // This handler uses the looper of the calling thread, the main thread when reached from
        // onCreate. handleMessage therefore raises the bar on the UI thread, while the worker
        // below only reads it.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingDialog.incrementProgressBy(2);
            }
        };
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMax(100);
        loadingDialog.setIcon(R.mipmap.logo_harmonium);
        loadingDialog.setMessage("Please Wait While It's Loading...");
        loadingDialog.setTitle("Harmonium Keyboard");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        loadingDialog.show();
        // With cancel disabled, back cannot close the dialog. Only the worker's dismiss ends it.
        loadingDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each message adds 2 toward a maximum of 100, one every 200 ms. The bar
                    // therefore fills in 50 ticks, about 10 seconds, before the dismiss below.
                    // The toast is posted to the main thread, and the loop ends after the dismiss.
                    while (loadingDialog.getProgress() <= loadingDialog.getMax()) {
                        Thread.sleep(200);
                        handler.sendMessage(handler.obtainMessage());
                        // ProgressBar clamps progress at its maximum, so the value stops at
                        // exactly 100 and this test is met. Dialog.dismiss posts itself to the
                        // dialog's own thread when it is called from another thread.
                        if (loadingDialog.getProgress() == loadingDialog.getMax()) {
                            loadingDialog.dismiss();
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Enjoy Harmonium Keyboard", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Update timer text.
     */
    public synchronized void updateTimerText() {
        // synchronized covers only the post. Each tick formats recordSeconds on the main thread,
        // for example 125 gives mins 2 and secs 125 - 120 = 5, shown as "02:05". 600 gives
        // "10:00".
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // keep UI updated in main thread.
                    if (isRecording) {
                        int mins = recordSeconds / 60;
                        int secs = recordSeconds;
                        try {
                            if (mins > 0) {
                                secs -= mins * 60;
                            }
                            timeText.setText((mins < 10 ? "0" : "") + mins + ":" + (secs >= 10 ? "" : "0") + secs);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (OutOfMemoryError e1) {
                            e1.printStackTrace();
                        } catch (NullPointerException e2) {
                            e2.printStackTrace();
                        } catch (StackOverflowError e3) {
                            e3.printStackTrace();
                        } catch (ActivityNotFoundException e4) {
                            e4.printStackTrace();
                        } catch (Resources.NotFoundException e5) {
                            e5.printStackTrace();
                        }
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e1) {
                    e1.printStackTrace();
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                } catch (StackOverflowError e3) {
                    e3.printStackTrace();
                } catch (ActivityNotFoundException e4) {
                    e4.printStackTrace();
                } catch (Resources.NotFoundException e5) {
                    e5.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCloseRequested() {
        // The music picker calls this. isBusy is cleared first so the song screen can open again,
        // then the picker is popped and the instrument restarted.
        isBusy = false;
        fragmentManager.popBackStack();
        pianoView.defaultKeyboard.startInstrument();
    }


    @Override
    public void onBackPressed() {
        // Back always asks for confirmation first. No cancels the dialog and keeps the activity
        // open.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage("Do you want to exit?");
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {
                try {
                    // handleBackNavigation runs only when AppConstants.isInitialized is false. The
                    // activity then finishes either way.
                    if (!AppConstants.isInitialized) {
                        handleBackNavigation();
                    }

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // Runs on every Yes, so the activity closes whether or not a screen was popped or
                // the keyboard reset first.
                HarmoniumActivity.this.finish();
            }
        });
        alertBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });
        AlertDialog exitDialog = alertBuilder.create();
        exitDialog.show();
    }

    @Override
    public void onLayoutReady() {
        // The first instrument load starts once the layout reports ready, with a SoundPlayer built
        // with 0. onInstrumentPicked builds its SoundPlayer with 1.
        new InstrumentLoadTask(this, pianoView.defaultKeyboard, new SoundPlayer(getApplicationContext(), 0)).execute();
    }

    /**
     * Stop song timer.
     */
    public void stopSongTimer() {
        // A failure while cancelling is logged, and the field then stays set.
        if(songTimer != null) {
            try {
                songTimer.cancel();
                songTimer = null;
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSongFileSelected(File songFile) {
        // The file's absolute path is matched against a fixed list. For "/0005_40_3-Chickens.mid",
        // selectedSongPath becomes "sounds/0005_40_3-Chickens.mid" and the toast reads "Chickens".
        // An unmatched path keeps the previous selection and toasts " Select Song !!!", yet the
        // previous song is still reloaded and played below.
        String toastMessage = " Select Song !!!";
        switch(songFile.getAbsolutePath()) {
            case "/0002_30_0-Carol of the Bells.mid":
                selectedSongPath = "sounds/0002_30_0-Carol of the Bells.mid";
                toastMessage = "Carol of the Bells";
                break;
            case "/0003_30_0-Cat song.mid":
                selectedSongPath = "sounds/0003_30_0-Cat song.mid";
                toastMessage = "Cat song";
                break;
            case "/0004_40_1-Amazing Grace.mid":
                selectedSongPath = "sounds/0004_40_1-Amazing Grace.mid";
                toastMessage = "Amazing Grace";
                break;
            case "/0005_40_3-Chickens.mid":
                selectedSongPath = "sounds/0005_40_3-Chickens.mid";
                toastMessage = "Chickens";
                break;
            case "/0006_30_1-Let it snow.mid":
                selectedSongPath = "sounds/0006_30_1-Let it snow.mid";
                toastMessage = "Let it snow";
                break;
            case "/0007_40_0-Silent Night.mid":
                selectedSongPath = "sounds/0007_40_0-Silent Night.mid";
                toastMessage = "Silent Night";
                break;
            case "/0008_30_0-Ave Maria.mid":
                selectedSongPath = "sounds/0008_30_0-Ave Maria.mid";
                toastMessage = "Ave Maria";
                break;
            case "/1004_40_0-Beauty and the Beast.mid":
                selectedSongPath = "sounds/1004_40_0-Beauty and the Beast.mid";
                toastMessage = "Beauty and the Beast";
                break;
            case "/1005_30_1-Air de zarastro.mid":
                selectedSongPath = "sounds/1005_30_1-Air de zarastro.mid";
                toastMessage = "Air de zarastro";
                break;
            case "/1007_30_0-Rainy day.mid":
                selectedSongPath = "sounds/1007_30_0-Rainy day.mid";
                toastMessage = "Rainy day";
                break;
            case "/1010_35_1-Menuet.mid":
                selectedSongPath = "sounds/1010_35_1-Menuet.mid";
                toastMessage = "Menuet";
                break;
            case "/1012_35_1-Symphony no. 9.mid":
                selectedSongPath = "sounds/1012_35_1-Symphony no. 9.mid";
                toastMessage = "Symphony no. 9";
                break;
            case "/2002_60_0-Joy to the World.mid":
                selectedSongPath = "sounds/2002_60_0-Joy to the World.mid";
                toastMessage = "Joy to the World";
                break;
            case "/2003_60_1-Minuet in D.mid":
                selectedSongPath = "sounds/2003_60_1-Minuet in D.mid";
                toastMessage = "Minuet in D";
                break;
            case "/2006_50_0-Swan Lake.mid":
                selectedSongPath = "sounds/2006_50_0-Swan Lake.mid";
                toastMessage = "Swan Lake";
                break;
            case "/2007_50_1-Concerto for flute.mid":
                selectedSongPath = "sounds/2007_50_1-Concerto for flute.mid";
                toastMessage = "Concerto for flute";
                break;
            case "/2008_50_1-Etude in F minor.mid":
                selectedSongPath = "sounds/2008_50_1-Etude in F minor.mid";
                toastMessage = "Etude in F minor";
                break;
            case "/2014_40_1-Conzerto for flute 4.mid":
                selectedSongPath = "sounds/2014_40_1-Conzerto for flute 4.mid";
                toastMessage = "Conzerto for flute 4";
                break;
            case "/3006_60_0-Oh Susanna.mid":
                selectedSongPath = "sounds/3006_60_0-Oh Susanna.mid";
                toastMessage = "Oh Susanna";
                break;
            case "/3007_50_1-Concerto No. 8.mid":
                selectedSongPath = "sounds/3007_50_1-Concerto No. 8.mid";
                toastMessage = "Concerto No. 8";
                break;
            case "/3008_70_1-Queen of the night.mid":
                selectedSongPath = "sounds/3008_70_1-Queen of the night.mid";
                toastMessage = "Queen of the night";
                break;
            case "/3015_70_0-Dies irae.mid":
                selectedSongPath = "sounds/3015_70_0-Dies irae.mid";
                toastMessage = "Dies irae";
                break;
        }
        Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show();
        pianoView.disableBackgroundMusic();

        // Every selection releases the previous MediaPlayer and builds a new one that loops the
        // asset at 60% volume on STREAM_MUSIC. prepare() is synchronous, so start() can follow at
        // once. Any failure is logged and nothing plays.
        try {
            if (songPlayer != null) {
                songPlayer.release();
            }
            songPlayer = new MediaPlayer();
            assetManager = getAssets();
            // openFd works only for assets stored uncompressed in the package. Otherwise it
            // throws, the catch logs it, and songPlayer is left created but not prepared.
            assetDescriptor = assetManager.openFd(selectedSongPath);
            songPlayer.setDataSource(assetDescriptor.getFileDescriptor(), assetDescriptor.getStartOffset(), assetDescriptor.getLength());
            songPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            songPlayer.setVolume(0.60f, 0.60f);
            songPlayer.setLooping(true);
            songPlayer.prepare();
            songPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
           // The descriptor is closed on every path, including success, after the player has taken
           // it.
           closeAssetDescriptor();
        }
    }

    /**
     * Play song with screen.
     *
     * @param type the type
     */
    public void playSongWithScreen(final int type) {
        // isBusy stops a second tap from opening another screen. It stays true even when an
        // exception is caught here, and only onCloseRequested, onInstrumentPicked or a pop in
        // popFragmentIfNotMusic clears it.
        if (!isBusy) {
            try {
                isBusy = true;
                stopSongPlayback();
                showSongScreen(type);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Show song screen.
     *
     * @param type the type
     */
    public void showSongScreen(int type) {
        // Logs the previous timestamp pair at error level, with startTimeNanos as the tag, before
        // both fields are reset to current System.nanoTime readings.
        Log.e(" " + startTimeNanos,  "    " + lastTimeNanos);
        lastTimeNanos = System.nanoTime();
        startTimeNanos = System.nanoTime();
        createFragment(type);
        try {
            // showFragment can throw IllegalStateException from the commit after state is saved.
            // It is logged, and the screen does not open.
            showFragment(type);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onInstrumentPicked() {
        // The picker is popped, then InstrumentLoadTask loads the new choice with a SoundPlayer
        // built with 1.
        isBusy = false;
        fragmentManager.popBackStack();
        new InstrumentLoadTask(this, pianoView.defaultKeyboard, new SoundPlayer(getApplicationContext(), 1)).execute();

    }

    @Override
    public void onKeyReleased(int pointer, int keyIndex) {
    }

    // Order matters here. The layout and pianoView must exist before attachKeyboardListener and
    // the findViewById calls, and injection runs before the listener is attached.
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        startTimeNanos = System.nanoTime();


        setupPianoView();

        // showLoadingDialog, started inside setupPianoView, first uses runOnMainThread only when
        // its bar fills about ten seconds later, and by then this handler exists.
        mainHandler = new Handler(getMainLooper());

        injectDependencies();


        pianoView.attachKeyboardListener();

        activityContext = this;
        this.timeText = findViewById(R.id.rectime);
        recordButton = findViewById(R.id.record);
        fileButton = findViewById(R.id.file);

        recordButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                if (isRecording) {
                    // stop the timer and start the saving process
                    try {
                        recordButton.setImageResource(R.mipmap.recordstope);
                        // Clearing isRecording is the stop signal. The doInBackground loop ends
                        // and writes the WAV, while the timer thread leaves its loop and waits for
                        // that write. The return keeps this tap from starting a new recording.
                        isRecording = false;
                        recordSeconds = 0;
                        return;
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                    } catch (NullPointerException e2) {
                        e2.printStackTrace();
                    } catch (StackOverflowError e3) {
                        e3.printStackTrace();
                    } catch (ActivityNotFoundException e4) {
                        e4.printStackTrace();
                    } catch (Resources.NotFoundException e5) {
                        e5.printStackTrace();
                    } catch (IllegalArgumentException e6) {
                        e6.printStackTrace();
                    }
                }

                // start the timer
                isRecording = true;
                // A tap while idle starts a recording. The counter, icon and "00:00" text are
                // reset before any capture begins.
                recordSeconds = 0;
                recordButton.setImageResource(R.mipmap.record);
                timeText.setText("00:00");

                releaseClickPlayer();
                if (audioRecording != null) {

                    try {
                        // The previous recording's final file is deleted before a new
                        // AudioRecording replaces it, so starting again removes the last saved
                        // take.
                        audioRecording.deleteFile(audioRecording.getFilename());
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                    } catch (NullPointerException e2) {
                        e2.printStackTrace();
                    } catch (StackOverflowError e3) {
                        e3.printStackTrace();
                    } catch (ActivityNotFoundException e4) {
                        e4.printStackTrace();
                    } catch (Resources.NotFoundException e5) {
                        e5.printStackTrace();
                    }
                }
                audioRecording = new AudioRecording();

                if (recordingTask != null) {
                    try {
                        // user launched recording twice in a row, stop previous and start new task.
                        recordingTask.cancel(true);
                        recordingTask = null;
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                    } catch (NullPointerException e2) {
                        e2.printStackTrace();
                    } catch (StackOverflowError e3) {
                        e3.printStackTrace();
                    } catch (ActivityNotFoundException e4) {
                        e4.printStackTrace();
                    } catch (Resources.NotFoundException e5) {
                        e5.printStackTrace();
                    }
                }
                // execute uses AsyncTask's serial executor, so this task's doInBackground begins
                // only after a cancelled predecessor's doInBackground has returned.
                recordingTask = new RecordingTask();
                recordingTask.execute(audioRecording);

            }
        });

        fileButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                // The records screen is started first, and the interstitial is shown right after
                // it when one has loaded.
                startActivity(new Intent(getApplicationContext(), Activity_Records_Activity.class));
                HarmoniumActivity.showAdOrNext();
            }
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(this.getString(R.string.ad_id_interstitial));
        // On each close the empty hook runs and a new ad is requested, so one is ready for the
        // next file-button tap.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                onInterstitialClosed();
                loadInterstitialAd();
            }
        });
        // The first ad request is sent once the listener is in place.
        loadInterstitialAd();
    }

    /**
     * Handle back navigation.
     */
    private void handleBackNavigation() {
        // With screens on the back stack, only popFragmentIfNotMusic runs. With none, the keyboard
        // is reset and the framework back handling runs. With no fragment manager, only the
        // framework handling runs.
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
            try {
                popFragmentIfNotMusic();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fragmentManager != null) {
            int count = fragmentManager.getBackStackEntryCount();
            try {
                if (count == 0) {
                    // When fragmentManager.getBackStackEntryCount() is 0, the keyboard is released before the default
                    // back handling runs.
                    if (pianoView.defaultKeyboard != null) {
                            try {
                                pianoView.defaultKeyboard.resetKeyboard();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                    super.onBackPressed();
                } else {
                    super.onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared on every path, so showFragment returns early until createFragment sets a new
        // fragment.
        currentFragment = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Puts the default music image back on the button, since onPause stops the song.
        if (pianoView.backgroundMusicBtn instanceof ImageButton) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(R.drawable.backgroundmusic);
            requestBuilder.placeholder(R.drawable.backgroundmusic);
            requestBuilder.into((ImageButton) pianoView.backgroundMusicBtn);
        }
        if (pianoView.defaultKeyboard != null) {
            pianoView.defaultKeyboard.releaseAllKeys();
        }
        // The song is stopped and reset, not released. Playback does not resume on return until a
        // song is selected again.
        if (songPlayer != null && songPlayer.isPlaying()) {
            songPlayer.stop();
            songPlayer.reset();
        }
        // Cancels the song timer as the last pause step.
        stopSongTimer();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        // Restarts the instrument unless a picker screen is still on the back stack.
        super.onResume();
        resumeKeyboard();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Async task that records from the microphone into a wav file until the user stops the recording.
     */

    private class RecordingTask extends AsyncTask<AudioRecording, Double, Void> {
        /**
         * The Title.
         */
        final String title = "Harmonium Recording";
        /**
         * The timer thread started by this task's doInBackground, which runs timerRunnable.
         */
        private Thread recordingThread = null;

        private Runnable timerRunnable = new Runnable() {
            @Override
            public void run() {
                // Ticks while recording continues and the thread is not interrupted. The sleep
                // comes first, so the first tick shows "00:01" after one second.
                while (isRecording && !Thread.currentThread().isInterrupted()) {
                    try {
                        Thread.sleep(1000);
                        if (!isCancelled()) {
                            recordSeconds++;
                            updateTimerText();
                        } else {
                            break;
                        }
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag that sleep cleared, so the loop condition
                        // sees it and the loop ends.
                        Thread.currentThread().interrupt();
                    }
                    catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                    } catch (NullPointerException e2) {
                        e2.printStackTrace();
                    } catch (StackOverflowError e3) {
                        e3.printStackTrace();
                    } catch (ActivityNotFoundException e4) {
                        e4.printStackTrace();
                    } catch (Resources.NotFoundException e5) {
                        e5.printStackTrace();
                    }
                }

                // Reset once the loop ends, so the next recording counts from zero.
                recordSeconds = 0;

                // get() blocks this timer thread, not the main thread, until doInBackground
                // returns. doInBackground returns null on both success and its caught errors, so
                // the file check below decides what the user is told.
                if (!isCancelled()) {
                    // when recording ends, wait until doInBackground has written the file, then
                    // report the save result on the main thread
                    try {
                        get();
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checks the file named by the activity's current audioRecording,
                                // and does so only when recording has stopped.
                                if (!isRecording && audioRecording != null) {
                                    try {
                                        if (audioRecording.fileExists(audioRecording.getFilename())) {
                                            try {
                                                recordButton.clearAnimation();
                                                Toast.makeText(HarmoniumActivity.this, "File has been saved successfully", Toast.LENGTH_SHORT).show();
                                            } catch (ArrayIndexOutOfBoundsException e) {
                                                e.printStackTrace();
                                            } catch (OutOfMemoryError e1) {
                                                e1.printStackTrace();
                                            } catch (NullPointerException e2) {
                                                e2.printStackTrace();
                                            } catch (StackOverflowError e3) {
                                                e3.printStackTrace();
                                            } catch (ActivityNotFoundException e4) {
                                                e4.printStackTrace();
                                            } catch (Resources.NotFoundException e5) {
                                                e5.printStackTrace();
                                            }
                                        } else {
                                            try {
                                                Toast.makeText(HarmoniumActivity.this, "Errors where detected while saving.", Toast.LENGTH_SHORT).show();
                                            } catch (ArrayIndexOutOfBoundsException e) {
                                                e.printStackTrace();
                                            } catch (OutOfMemoryError e1) {
                                                e1.printStackTrace();
                                            } catch (NullPointerException e2) {
                                                e2.printStackTrace();
                                            } catch (StackOverflowError e3) {
                                                e3.printStackTrace();
                                            } catch (ActivityNotFoundException e4) {
                                                e4.printStackTrace();
                                            } catch (Resources.NotFoundException e5) {
                                                e5.printStackTrace();
                                            }
                                        }
                                    } catch (ArrayIndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                    } catch (OutOfMemoryError e1) {
                                        e1.printStackTrace();
                                    } catch (NullPointerException e2) {
                                        e2.printStackTrace();
                                    } catch (StackOverflowError e3) {
                                        e3.printStackTrace();
                                    } catch (ActivityNotFoundException e4) {
                                        e4.printStackTrace();
                                    } catch (Resources.NotFoundException e5) {
                                        e5.printStackTrace();
                                    }

                                }
                            }
                        });
                    } catch (InterruptedException | ExecutionException | CancellationException e) {
                        // A task cancelled while the file is being written reports nothing.
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                    } catch (NullPointerException e2) {
                        e2.printStackTrace();
                    } catch (StackOverflowError e3) {
                        e3.printStackTrace();
                    } catch (ActivityNotFoundException e4) {
                        e4.printStackTrace();
                    } catch (Resources.NotFoundException e5) {
                        e5.printStackTrace();
                    }
                }
            }
        };

        private RecordingTask() {

        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the toast appears before capture
            // starts.
            super.onPreExecute();

            // let user know recording is started
            Toast.makeText(getApplicationContext(), "Recording Started", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Void doInBackground(AudioRecording... params) {
            try {
                // Without an AudioRecording nothing is captured, and the timer thread is never
                // started.
                if (params.length == 0) {
                    return null;
                }

                // get the audio recording
                AudioRecording aRecording = params[0];
                // The final name is set first. Both the save check in timerRunnable and the delete
                // at the next start rely on it.
                aRecording.setFilename(aRecording.createFilename(title, "input"));

                // buffer size to read 2 bytes per sample (Mono 16 bit)
                int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // The array holds bufferSize shorts, twice the minimum size in bytes. Each read
                // asks for that many samples and returns the count actually read.
                short[] audioData = new short[bufferSize];
                int samplesRead = 0;

                // When the temp file cannot be opened, FileNotFoundException skips to the catch
                // below. No audio is captured and the timer thread never starts.
                FileOutputStream out = new FileOutputStream(aRecording.createTempFilename(title, "record_temp.raw"));
                // Captures from the microphone at 8000 Hz, mono, 16-bit PCM, the same format
                // passed to convertToWav.
                AudioRecord audRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                if (recordingThread != null) {
                    try {
                        recordSeconds = 0;
                        recordingThread.interrupt();
                        recordingThread = null;
                    } catch(ArrayIndexOutOfBoundsException ae) {
                        ae.printStackTrace();
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                    } catch (NullPointerException e2) {
                        e2.printStackTrace();
                    } catch (StackOverflowError e3) {
                        e3.printStackTrace();
                    } catch (ActivityNotFoundException e4) {
                        e4.printStackTrace();
                    } catch (Resources.NotFoundException e5) {
                        e5.printStackTrace();
                    }
                }
                // The timer thread starts before the microphone, so the clock runs during
                // startRecording.
                recordingThread = new Thread(timerRunnable);
                recordingThread.start();
                /*
                 * Reads from the microphone one buffer at a time and streams it into a raw file
                 * until the recording is stopped or the task is cancelled.
                 */
                audRecorder.startRecording();
                // Each pass reads one buffer. The loop ends when isRecording turns false or the
                // task is cancelled.
                while (isRecording && !isCancelled()) {
                    try {
                        samplesRead = audRecorder.read(audioData, 0, audioData.length);

                        // if no errors, write the data to the file.
                        if (samplesRead != AudioRecord.ERROR_INVALID_OPERATION) {
                            try {
                                out.write(WavUtils.shortsToBytes(audioData, samplesRead));
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            } catch (ArrayIndexOutOfBoundsException e3) {
                                e3.printStackTrace();
                            } catch (OutOfMemoryError e4) {
                                e4.printStackTrace();
                            } catch (ActivityNotFoundException e5) {
                                e5.printStackTrace();
                            } catch (Resources.NotFoundException e6) {
                                e6.printStackTrace();
                            } catch (NullPointerException e7) {
                                e7.printStackTrace();
                            } catch (StackOverflowError e8) {
                                e8.printStackTrace();
                            }
                        }
                    } catch (OutOfMemoryError e9) {
                        e9.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e10) {
                        e10.printStackTrace();
                    } catch (ActivityNotFoundException e11) {
                        e11.printStackTrace();
                    } catch (Resources.NotFoundException e12) {
                        e12.printStackTrace();
                    } catch (NullPointerException e13) {
                        e13.printStackTrace();
                    } catch (StackOverflowError e14) {
                        e14.printStackTrace();
                    }
                }

                // Order matters: the recorder is stopped and the raw stream closed before
                // convertToWav reads the temp file. The temp file is deleted only after the final
                // file has been written.
                audRecorder.stop();
                audRecorder.release();

                try {
                out.close();
                } catch (IOException e15) {
                    try {
                        e15.printStackTrace();
                    } catch (OutOfMemoryError e2) {
                        e2.printStackTrace();
                    } catch (ActivityNotFoundException e3) {
                        e3.printStackTrace();
                    } catch (Resources.NotFoundException e4) {
                        e4.printStackTrace();
                    } catch (NullPointerException e5) {
                        e5.printStackTrace();
                    } catch (StackOverflowError e6) {
                        e6.printStackTrace();
                    }
                }
                // Builds the final file from the raw temp file, passing the capture rate, sample
                // width and buffer size.
                WavUtils.convertToWav(aRecording.getTempFilename(), aRecording.getFilename(), 8000L, (byte) 16,
                    bufferSize);
                // The temp file is removed only after conversion returns normally.
                aRecording.deleteFile(aRecording.getTempFilename());
                return null;

            } catch (FileNotFoundException e16) {
                try {
                    e16.printStackTrace();
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e3) {
                    e3.printStackTrace();
                } catch (ActivityNotFoundException e4) {
                    e4.printStackTrace();
                } catch (Resources.NotFoundException e5) {
                    e5.printStackTrace();
                } catch (NullPointerException e6) {
                    e6.printStackTrace();
                } catch (StackOverflowError e7) {
                    e7.printStackTrace();
                }
            } catch (OutOfMemoryError e17) {
                e17.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e18) {
                e18.printStackTrace();
            } catch (ActivityNotFoundException e19) {
                e19.printStackTrace();
            } catch (Resources.NotFoundException e20) {
                e20.printStackTrace();
            } catch (NullPointerException e21) {
                e21.printStackTrace();
            } catch (StackOverflowError e22) {
                e22.printStackTrace();
            } catch (IllegalStateException e23) {
                // startRecording throws this when the recorder failed to initialise, e.g. without
                // the microphone permission. Nothing is saved, which the stop then reports.
                e23.printStackTrace();
            }

            // Caught errors also end here with null, so get() in the timer thread returns normally
            // and the file check reports the save failure.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Does nothing beyond the default. The save result is reported by the timer thread
            // instead.
            super.onPostExecute(aVoid);
        }
    }
}
