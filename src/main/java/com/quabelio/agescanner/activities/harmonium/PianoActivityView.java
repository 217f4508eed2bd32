/*
 * Connects the harmonium screen's controls to the on-screen keyboard, the system music volume and
 * toolbar actions. ButterKnife fills the view fields from the content view and routes toolbar
 * clicks to the click methods here. setupControls, called once an instrument has loaded, restores
 * keyboard size and position from the instrument's settings and attaches the seek-bar listeners.
 * Several methods read and write state on HarmoniumActivity: isBusy, songPlayer, audioManager and
 * fragmentManager.
 */
package com.quabelio.agescanner.activities.harmonium;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quabelio.agescanner.R;
import com.quabelio.agescanner.config.AppConstants;
import com.quabelio.agescanner.keyboard.DefaultKeyboard;
import com.quabelio.agescanner.model.sound.SoundPlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi"})
public class PianoActivityView {
    @BindView(R.id.piano_activity_position_seekbar)
    SeekBar positionSeekBar;
    @BindView(R.id.piano_activity_keyboard)
    DefaultKeyboard defaultKeyboard;
    @BindView(R.id.piano_activity_size_seekbar)
    SeekBar sizeSeekBar;
    @BindView(R.id.toolbar_background_music_btn)
    View backgroundMusicBtn;
    // Has no @BindView, so binding leaves it null, and showRecordingControls checks it before use.
    View pauseRecordingBtn;
    @BindView(R.id.toolbar_toogle_record_btn)
    View toggleRecordingBtn;
    @BindView(R.id.toolbar_menu_btn)
    View menuBtn;
    @BindView(R.id.seekvol)
    SeekBar volumeSeekBar;
    private HarmoniumActivity activity;
    // Set by disableBackgroundMusic and cleared by the next background-music click.
    private boolean backgroundMusicMuted = false;

    // Binding throws if any required id is missing under contentView or has the wrong view type.
    PianoActivityView(HarmoniumActivity activity, View contentView) {
        this.activity = activity;
        ButterKnife.bind(this, contentView);
    }

    // Uses the same drawable as image and placeholder; nothing happens unless the button is an
    // ImageButton, and Glide failures are only printed.
    private void updateBackgroundMusicIcon() {
        if (backgroundMusicBtn instanceof ImageButton) {
            try {
                RequestBuilder<Drawable> requestBuilder = Glide.with(activity)
                        .load(R.drawable.backgroundmusic);
                requestBuilder.placeholder(R.drawable.backgroundmusic);
                requestBuilder.into((ImageButton) backgroundMusicBtn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindPositionSeekBar() {
        positionSeekBar.setOnSeekBarChangeListener(new PositionChangeListener());
    }

    // The offset is read back from the bar, so it is clamped to 0..max; with range 40 and lowest
    // note 50, progress and offset both become 40.
    private void updatePositionSeekBar() {
        positionSeekBar.setMax(defaultKeyboard.getKeysPositionRange());
        positionSeekBar.setProgress(defaultKeyboard.getInstrument()
                .getLowestNote());
        defaultKeyboard.setKeyOffset(positionSeekBar.getProgress());

    }

    private void bindSizeSeekBar() {
        sizeSeekBar.setOnSeekBarChangeListener(new SizeChangeListener());
    }

    private void updateSizeSeekBar() {
        // Both listeners are detached first so that the setMax and setProgress calls below cannot
        // fire them while settings are restored; setupControls reattaches them right after.
        sizeSeekBar.setOnSeekBarChangeListener(null);
        positionSeekBar.setOnSeekBarChangeListener(null);
        sizeSeekBar.setMax(defaultKeyboard.getKeysCountRange());
        // size seek bar progress is offset by 8 keys
        sizeSeekBar.setProgress(defaultKeyboard.getInstrument()
                .getKeysPerScreen() - 8);
        // For example, 20 keys per screen give progress 12, and the keyboard shows 20 keys. A
        // value below 8 is clamped to progress 0, which gives 8 keys.
        defaultKeyboard.setKeysPerScreen(sizeSeekBar.getProgress() + 8);
    }

    // The bar uses the STREAM_MUSIC range, and the listener is attached only after setProgress, so
    // showing the current volume does not write it back.
    private void initVolumeSeekBar() {
        final int max = activity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final int value = activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        volumeSeekBar.setMax(max);
        volumeSeekBar.setProgress(value);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flags 0 means no system volume panel appears; programmatic progress changes also
                // reach this line.
                activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    // Works as a toggle: when playing, it stops and resets, then returns; when idle, or if stop or
    // reset throws IllegalStateException, it calls playSongWithScreen(1004).
    private void stopPlayback() {
        if (activity.songPlayer.isPlaying()) {
            try {
                activity.songPlayer.stop();
                activity.songPlayer.reset();
                return;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        activity.playSongWithScreen(1004);
    }

    // Shows the crossed icon, pops the top back-stack entry, restarts the instrument and clears
    // isBusy, so toolbar clicks work again.
    void disableBackgroundMusic() {
        backgroundMusicMuted = true;
        if (backgroundMusicBtn instanceof ImageButton) {
            try {
                RequestBuilder<Drawable> requestBuilder = Glide.with(activity)
                        .load(R.drawable.backgroundmusic_crossed);
                requestBuilder.placeholder(R.drawable.backgroundmusic_crossed);
                requestBuilder.into((ImageButton) backgroundMusicBtn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.fragmentManager.popBackStack();
        defaultKeyboard.startInstrument();
        activity.isBusy = false;
    }

    // Each view has its own null check and catch so that one failure cannot keep the others from
    // updating; GONE also frees the menu's layout space.
    void showRecordingControls() {
        if (pauseRecordingBtn != null) {
            try {
                pauseRecordingBtn.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (toggleRecordingBtn != null) {
            try {
                toggleRecordingBtn.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (menuBtn != null) {
            try {
                menuBtn.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Size comes before position because the position range depends on keys per screen; each bar
    // gets its listener only after its value is set.
    void setupControls() {
        updateSizeSeekBar();
        bindSizeSeekBar();
        updatePositionSeekBar();
        bindPositionSeekBar();
        initVolumeSeekBar();
    }

    // Makes the activity receive keyboard events; the null check covers a view whose bindings were
    // cleared by unbind.
    void attachKeyboardListener() {
        if (defaultKeyboard != null) {
            try {
                defaultKeyboard.setKeyboardListener(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Called from InstrumentLoadTask's background step; the instrument is started only after the
    // keyboard holds it.
    void setInstrument(SoundPlayer instrument) {
        defaultKeyboard.setInstrument(instrument);
        defaultKeyboard.startInstrument();
    }

    @OnClick
    public void onBackgroundMusicBtnClick() {
        // While isBusy is set, the click does nothing; otherwise it clears the muted flag, starts
        // playback if songPlayer is null or toggles it through stopPlayback, and resets the icon
        // to the uncrossed image.
        if (!activity.isBusy) {
            try {
                if (backgroundMusicMuted)
                    try {
                        backgroundMusicMuted = false;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                if (activity.songPlayer != null) {
                    try {
                        stopPlayback();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    try {
                        activity.playSongWithScreen(1004);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                updateBackgroundMusicIcon();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick
    public void onPickInstrumentButtonClick() {
        // Uses the same isBusy guard as the background-music button.
        if (!activity.isBusy)
            activity.playSongWithScreen(1002);
    }

    // Bound to the toolbar_toogle_record_btn view; it opens this app's store page through the
    // market scheme. If no app handles that scheme, it falls back to a web link without flags. An
    // ActivityNotFoundException from the fallback is not caught.
    @OnClick
    public void rateapp() {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page off the back stack once left; NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in its own task.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }

    }

    // While AppConstants.instrumentLoading is true, changes are ignored. InstrumentLoadTask clears
    // that flag once an instrument is set.
    class SizeChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // After keys per screen changes, the position bar's max is refreshed because the range
            // depends on it; progress 4 gives 12 keys.
            if (!AppConstants.instrumentLoading) {
                defaultKeyboard.setKeysPerScreen(progress + 8);
                positionSeekBar.setMax(defaultKeyboard.getKeysPositionRange());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class PositionChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress is used directly as the key offset, with no added base.
            if (!AppConstants.instrumentLoading) {
                defaultKeyboard.setKeyOffset(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
