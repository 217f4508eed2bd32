/*
 * Connects CreditsFragment to its inflated view through ButterKnife. The constructor looks up the
 * required RecyclerView into the fragment's field and attaches click listeners to the menu,
 * instrument and background music toolbar buttons, each calling the matching fragment method.
 * unbind reverses this by clearing the field, the target and the listeners, so the views stop
 * referencing the fragment.
 */
package com.quabelio.agescanner.activities.harmonium.fragments.credits;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quabelio.agescanner.R;

public class CreditsFragment_ViewBinding<T extends CreditsFragment> implements Unbinder {
  private T target;
  private View menuBtnView;
  private View pickInstrumentBtnView;
  private View backgroundMusicBtnView;

  @UiThread
  public CreditsFragment_ViewBinding(final T target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing from the layout or has a different type.
    // The quoted text names the field in that error.
    target.creditsRv = Utils.findRequiredViewAsType(source, R.id.credits_fragment_credits_rv, "field 'creditsRv'", RecyclerView.class);
    menuBtnView = Utils.findRequiredView(source, R.id.toolbar_menu_btn, "method 'backToMenu'");
    // A DebouncingOnClickListener filters rapid repeated taps so they do not run the method
    // several times back to back.
    menuBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToMenu();
      }
    });
    pickInstrumentBtnView = Utils.findRequiredView(source, R.id.toolbar_pick_instrument_btn, "method 'onPickInstrumentButtonClick'");
    pickInstrumentBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickInstrumentButtonClick();
      }
    });
    backgroundMusicBtnView = Utils.findRequiredView(source, R.id.toolbar_background_music_btn, "method 'onBackgroundMusicBtnClick'");
    backgroundMusicBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackgroundMusicBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    // From here on CreditsFragment sees creditsRv as null, which onCreditsLoaded checks before
    // setting the adapter.
    target.creditsRv = null;
    target = null;

    menuBtnView.setOnClickListener(null);
    menuBtnView = null;
    pickInstrumentBtnView.setOnClickListener(null);
    pickInstrumentBtnView = null;
    backgroundMusicBtnView.setOnClickListener(null);
    backgroundMusicBtnView = null;
  }

}
