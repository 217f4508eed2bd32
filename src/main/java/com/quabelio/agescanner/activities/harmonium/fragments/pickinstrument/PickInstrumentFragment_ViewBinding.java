/*
 * Does the view binding that ButterKnife.bind performs for PickInstrumentFragment. It looks up
 * three views and two toolbar buttons in the inflated layout, fills the fragment's fields and
 * wires each button to its handler. Each lookup is required and throws if its id is missing from
 * the layout. unbind reverses the constructor, clearing the fields and listeners so the fragment
 * no longer holds its views.
 */
package com.quabelio.agescanner.activities.harmonium.fragments.pickinstrument;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quabelio.agescanner.R;

public class PickInstrumentFragment_ViewBinding<T extends PickInstrumentFragment> implements Unbinder {
    private T target;
    private View menuBtn;
    private View backgroundMusicBtn;

    public PickInstrumentFragment_ViewBinding(final T target, View view) {
        this.target = target;
        target.cashValueTv = Utils.findRequiredViewAsType(view, R.id.pick_instrument_fragment_cash_ballance_tv, "field 'cashValueTv'", TextView.class);
        target.instrumentsRv = Utils.findRequiredViewAsType(view, R.id.pick_instrument_fragment_rv, "field 'instrumentsRv'", RecyclerView.class);
        target.instrumentBtn = Utils.findRequiredView(view, R.id.toolbar_pick_instrument_btn, "field 'instrumentBtn'");
        menuBtn = Utils.findRequiredView(view, R.id.toolbar_menu_btn, "method 'backToMenu'");
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap runs backToMenu
        // once.
        menuBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.backToMenu();
            }
        });

        backgroundMusicBtn = Utils.findRequiredView(view, R.id.toolbar_background_music_btn, "method 'onBackgroundMusicBtnClick'");
        backgroundMusicBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackgroundMusicBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        target.cashValueTv = null;
        target.instrumentsRv = null;
        target.instrumentBtn = null;
        target = null;

        menuBtn.setOnClickListener(null);
        menuBtn = null;
        backgroundMusicBtn.setOnClickListener(null);
        backgroundMusicBtn = null;
    }
}
