/*
 * Lists MIDI song assets so the user can pick a background track, and passes a tapped song to the
 * host activity. onCreate injects a progress dialog through Dagger and sets this fragment as the
 * song click listener. onCreateView binds views, dims the background music toolbar button and
 * starts LoadSongsTask. The task shows the dialog and, on a worker thread, rescans the "sounds"
 * asset folder only when no list exists yet or stored preferences show files changed since the
 * last indexing. Back on the main thread it builds a SongsAdapter, dismisses the dialog and clears
 * the activity's isBusy flag. A tapped song reaches the host as a File through SongFileListener.
 */
package com.quabelio.agescanner.activities.harmonium.fragments.pickbackgroundmusic;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quabelio.agescanner.R;
import com.quabelio.agescanner.activities.harmonium.HarmoniumActivity;
import com.quabelio.agescanner.config.AppConstants;
import com.quabelio.agescanner.di.dialog.DialogFactory;
import com.quabelio.agescanner.di.fragment.DaggerPickBackgroundMusicFragmentComponent;
import com.quabelio.agescanner.di.fragment.PickBackgroundMusicFragmentModule;
import com.quabelio.agescanner.preferences.SessionPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi", "StaticFieldLeak"})
public class PickBackgroundMusicFragment extends Fragment implements SongsAdapter.SongClickListener {
    // Set in onAttach from the host context. It stays null if the host does not implement
    // SongFileListener, because the ClassCastException is only logged.
    private SongFileListener listener;

    // Null until the first scan. It holds bare asset file names, not paths that include the
    // "sounds" folder.
    private List<String> songFiles;

    @Inject
    ProgressDialog progressDialog;

    @BindView(R.id.pick_background_music_fragment_cash_ballance_tv)
    TextView cashValueTv;

    @BindView(R.id.toolbar_background_music_btn)
    View pickBackgroundMusicBtn;

    @BindView(R.id.pick_background_music_fragment_list_rv)
    RecyclerView songsList;

    private SongsAdapter.SongClickListener songClickListener;

    boolean loaded;

    private void loadSongFiles() {
        songFiles = new ArrayList<>();
        try {
            String[] files = getContext().getAssets().list("sounds");
            for (String file: files) {
                // A name is kept if it contains the extension anywhere, not only at its end.
                if (file.contains(AppConstants.midiExtension))
                    songFiles.add(file);
            }
            // The indexing time is saved only when listing succeeds, since an exception skips this
            // line. loadSongsIfNeeded compares this time against the last file change time.
            SessionPreferences.getInstance(getContext()).setLastBackgroundIndexingDate(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // onCreate calls this, so progressDialog is set before onCreateView starts LoadSongsTask.
    private void injectDependencies() {
        DaggerPickBackgroundMusicFragmentComponent.Builder daggerBuilder = DaggerPickBackgroundMusicFragmentComponent.builder();
        daggerBuilder.setFragmentsModule(new DialogFactory(this));
        daggerBuilder.setPickBackgroundMusicFragmentModule(new PickBackgroundMusicFragmentModule(this));
        daggerBuilder.build().injectPickBackgroundMusicFragment(this);
    }

    private void showSongs() {
        // Everything here shares one try. If the fragment is detached, the activity cast throws
        // after the dialog has already been dismissed, and the exception is only logged.
        try {
            SongsAdapter adapter = new SongsAdapter(songClickListener, songFiles);
            songsList.setAdapter(adapter);
            progressDialog.dismiss();
            ((HarmoniumActivity) getActivity()).isBusy = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSongsIfNeeded() {
        // Rescans when files changed after the last indexing or when no list exists yet. For
        // example, a change time of 200 and an indexing time of 100 rebuild the list. Because
        // songFiles belongs to the instance, a new fragment always scans once.
        if (SessionPreferences.getInstance(getContext()).getLastFileChangeDate()
                    >
                SessionPreferences.getInstance(getContext()).getLastBackgroundIndexingDate() ||
                songFiles == null) {
            loadSongFiles();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.listener = (SongFileListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.toolbar_menu_btn)
    public void backToMenu() {
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependencies();
        // The fragment handles its own song clicks and keeps itself here so showSongs can pass it
        // to the adapter.
        songClickListener = this;
    }

    @Override
    public void onSongClick(String songPath) {
        // songPath is the bare asset name from songFiles, so the File carries only that name,
        // without the "sounds" folder.
        listener.onSongFileSelected(new File(songPath));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_background_music, container, false);
        ButterKnife.bind(this, view);
        // The button is set to 30% opacity, and the binding gives it no click handler on this
        // screen.
        pickBackgroundMusicBtn.setAlpha(0.3f);
        songsList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Each view creation starts a new task. A list that is already loaded is reused unless
        // preferences show a newer file change.
        new LoadSongsTask().execute();
        return view;
    }

    @OnClick(R.id.toolbar_pick_instrument_btn)
    public void onPickInstrumentButtonClick() {
        ((HarmoniumActivity) getActivity()).playSongWithScreen(1002);
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface SongFileListener {
        void onSongFileSelected(File songFile);
    }

    class LoadSongsTask extends AsyncTask<Void, Boolean, Boolean> {

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before doInBackground, so the dialog stays
            // visible for the whole scan.
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            loadSongsIfNeeded();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            showSongs();
            super.onPostExecute(aBoolean);
        }
    }

}
