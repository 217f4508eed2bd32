/*
 * Connects PianoActivityView's fields and click methods to views under a root view, and undoes
 * this in unbind. The constructor looks up each id with Utils.findRequiredView calls, which throw
 * when a view is missing or has the wrong type. It assigns the target's fields and attaches
 * DebouncingOnClickListeners, which drop rapid repeat clicks. The three clickable views are kept
 * here so that unbind can detach their listeners after the target is released.
 */
package com.quabelio.agescanner.activities.harmonium;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quabelio.agescanner.R;
import com.quabelio.agescanner.keyboard.DefaultKeyboard;

public class PianoActivityView_ViewBinding<T extends PianoActivityView> implements Unbinder {
  private T target;

  private View backgroundMusicButton;

  private View toggleRecordingButton;

  private View pickInstrumentButton;

  public PianoActivityView_ViewBinding(T target, View view) {
    this.target = target;
    target.volumeSeekBar = Utils.findRequiredViewAsType(view, R.id.seekvol, "field 'volumeSeekBar'", SeekBar.class);
    target.defaultKeyboard = Utils.findRequiredViewAsType(view, R.id.piano_activity_keyboard, "field 'defaultKeyboard'", DefaultKeyboard.class);
    target.sizeSeekBar = Utils.findRequiredViewAsType(view, R.id.piano_activity_size_seekbar, "field 'sizeSeekBar'", SeekBar.class);
    target.positionSeekBar = Utils.findRequiredViewAsType(view, R.id.piano_activity_position_seekbar, "field 'positionSeekBar'", SeekBar.class);
    View view1 = Utils.findRequiredView(view, R.id.toolbar_background_music_btn, "field 'backgroundMusicBtn' and method 'onBackgroundMusicBtnClick'");
    target.backgroundMusicBtn = view1;
    backgroundMusicButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackgroundMusicBtnClick();
      }
    });
    // This one view fills toggleRecordingBtn and also triggers rateapp on click.
    view1 = Utils.findRequiredView(view, R.id.toolbar_toogle_record_btn, "field 'toggleRecordingBtn' and method 'rateapp'");
    target.toggleRecordingBtn = view1;
    toggleRecordingButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateapp();
      }
    });
    // This button has no field on the target; only this class holds it, for unbind.
    view1 = Utils.findRequiredView(view, R.id.toolbar_pick_instrument_btn, "method 'onPickInstrumentButtonClick'");
    pickInstrumentButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickInstrumentButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    target.volumeSeekBar = null;
    target.defaultKeyboard = null;
    target.sizeSeekBar = null;
    target.positionSeekBar = null;
    target.backgroundMusicBtn = null;
    target.toggleRecordingBtn = null;
    target = null;

    backgroundMusicButton.setOnClickListener(null);
    backgroundMusicButton = null;
    toggleRecordingButton.setOnClickListener(null);
    toggleRecordingButton = null;
    pickInstrumentButton.setOnClickListener(null);
    pickInstrumentButton = null;
  }
}
