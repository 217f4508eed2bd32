/*
 * Binds PickBackgroundMusicFragment to its inflated view through ButterKnife. It sets cashValueTv,
 * songsList and pickBackgroundMusicBtn, and wires the menu and instrument buttons to backToMenu
 * and onPickInstrumentButtonClick. The background music button is bound only as a field and gets
 * no click listener here. unbind nulls the three fields, the target and both listeners, so the
 * views stop referencing the fragment.
 */
package com.quabelio.agescanner.activities.harmonium.fragments.pickbackgroundmusic;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quabelio.agescanner.R;

public class PickBackgroundMusicFragment_ViewBinding<T extends PickBackgroundMusicFragment> implements Unbinder {
  private T target;
  private View menuBtnView;
  private View pickInstrumentBtnView;

  @UiThread
  public PickBackgroundMusicFragment_ViewBinding(final T target, View source) {
    this.target = target;
    target.cashValueTv = Utils.findRequiredViewAsType(source, R.id.pick_background_music_fragment_cash_ballance_tv, "field 'cashValueTv'", TextView.class);
    target.songsList = Utils.findRequiredViewAsType(source, R.id.pick_background_music_fragment_list_rv, "field 'songsList'", RecyclerView.class);
    // Bound as a plain View so the fragment can change its opacity. findRequiredView throws if the
    // id is absent from the layout.
    target.pickBackgroundMusicBtn = Utils.findRequiredView(source, R.id.toolbar_background_music_btn, "field 'pickBackgroundMusicBtn'");
    menuBtnView = Utils.findRequiredView(source, R.id.toolbar_menu_btn, "method 'backToMenu'");
    // Debounced, so rapid repeated taps do not call backToMenu several times back to back.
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
  }

  @Override
  public void unbind() {
    target.cashValueTv = null;
    target.songsList = null;
    // Once songsList is cleared, a LoadSongsTask finishing later makes showSongs throw inside its
    // try, and that exception is only logged.
    target.pickBackgroundMusicBtn = null;
    target = null;

    menuBtnView.setOnClickListener(null);
    menuBtnView = null;
    pickInstrumentBtnView.setOnClickListener(null);
    pickInstrumentBtnView = null;
  }

}
