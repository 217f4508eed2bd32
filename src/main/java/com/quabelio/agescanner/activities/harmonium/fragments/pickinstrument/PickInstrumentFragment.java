/*
 * Shows the instrument picker as a vertical list of categories whose nested rows report picks and
 * close requests back to this fragment. A pick is saved as the program in SessionPreferences and
 * then reported to the host through FragmentCallback. A tap on the current instrument's check
 * reports a close. Both reports are skipped while locked is true. The host is used as a
 * FragmentCallback and is also cast to HarmoniumActivity, so it must be both.
 */
package com.quabelio.agescanner.activities.harmonium.fragments.pickinstrument;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quabelio.agescanner.R;
import com.quabelio.agescanner.activities.harmonium.HarmoniumActivity;
import com.quabelio.agescanner.di.dialog.DialogFactory;
import com.quabelio.agescanner.di.fragment.DaggerPickInstrumentFragmentComponent;
import com.quabelio.agescanner.di.fragment.PickInstrumentFragmentInjector;
import com.quabelio.agescanner.di.fragment.PickInstrumentFragmentModule;
import com.quabelio.agescanner.preferences.SessionPreferences;

@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi"})
public class PickInstrumentFragment extends Fragment implements InstrumentAdapter.InstrumentPickListener {
    // Taken from the host context in onAttach.
    private FragmentCallback listener;
    // These three views are filled by ButterKnife.bind in onCreateView, so they are null before
    // that point.
    @BindView(R.id.toolbar_pick_instrument_btn)
    View instrumentBtn;
    @BindView(R.id.pick_instrument_fragment_cash_ballance_tv)
    TextView cashValueTv;
    @BindView(R.id.pick_instrument_fragment_rv)
    RecyclerView instrumentsRv;
    private PickInstrumentFragmentInjector component;
    // While true, onInstrumentPicked and onCloseRequested do nothing.
    private boolean locked = false;

    // Runs from onCreate, before any view exists. It builds the component around this fragment and
    // a DialogFactory wrapping it, then injects this fragment.
    private void initInjector() {
        component = DaggerPickInstrumentFragmentComponent.builder()
                .setPickInstrumentFragmentModule(new PickInstrumentFragmentModule(this))
                .setFragmentsModule(new DialogFactory(this))
                .build();
        component.injectPickInstrumentFragment(this);
    }

    private void setupRecyclerView() {
        // Passes this fragment as the listener that every nested row will call.
        instrumentsRv.setAdapter(new InstrumentCategoryAdapter(getContext(), this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (FragmentCallback) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCloseRequested() {
        if (!locked)
            listener.onCloseRequested();
    }

    @OnClick(R.id.toolbar_menu_btn)
    public void backToMenu() {
        // Goes back through the activity's back handling rather than removing this fragment
        // directly.
        getActivity().onBackPressed();
    }

    @Override
    public void onInstrumentPicked(int program) {
        if (!locked) {
            // The program is saved before the host is notified, so it is already stored when
            // listener.onInstrumentPicked runs.
            SessionPreferences.getInstance(getContext()).setProgram(program);
            listener.onInstrumentPicked();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initInjector();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_instrument, container, false);
        ButterKnife.bind(this, view);
        // Sets the outer list to vertical; each category row sets its own horizontal manager.
        instrumentsRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        setupRecyclerView();
        // Dims the toolbar's pick-instrument button to 30% opacity.
        instrumentBtn.setAlpha(0.3f);
        ((HarmoniumActivity) getActivity()).isBusy = false;
        return view;
    }

    // Passes 1004 to playSongWithScreen; the cast throws if the host is not a HarmoniumActivity.
    @OnClick(R.id.toolbar_background_music_btn)
    public void onBackgroundMusicBtnClick() {
        ((HarmoniumActivity) getActivity()).playSongWithScreen(1004);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // The host implements this. onInstrumentPicked carries no program because the fragment has
    // already saved it in SessionPreferences.
    public interface FragmentCallback {
        void onInstrumentPicked();

        void onCloseRequested();
    }
}
