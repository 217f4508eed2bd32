/*
 * Builds a credits screen from text files in an assets folder. Each file becomes one entry: the
 * title is the file name without its extension, and the body is the file's lines, where lines
 * containing "http" are parsed as HTML. onCreateView binds views and starts LoadCreditsTask. The
 * task shows a blocking progress dialog and reads all files off the main thread into the credits
 * list. Back on the main thread it hands that list to a CreditsAdapter, dismisses the dialog and
 * clears the activity's isBusy flag. The toolbar buttons forward to HarmoniumActivity.
 */
package com.quabelio.agescanner.activities.harmonium.fragments.credits;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi"})
public class CreditsFragment extends Fragment {

    @BindView(R.id.credits_fragment_credits_rv)
    RecyclerView creditsRv;

    private ProgressDialog progressDialog;
    // Filled by the background task and read by onCreditsLoaded only after the task finishes. A
    // new list replaces it on each load.
    private ArrayList<Pair<String, SpannableStringBuilder>> credits;


    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        creditsRv.setLayoutManager(layoutManager);
        // The layout manager is set before the task starts, so the list can lay out as soon as
        // onCreditsLoaded attaches the adapter.
        new LoadCreditsTask().execute();
    }

    private void loadCreditFiles() {
        credits = new ArrayList<>();
        try {
            // Files are read in the order the asset listing returns them. An exception from any
            // file ends the loop, so later files are skipped while entries already added are kept.
            String[] files = getContext().getAssets().list(AppConstants.creditsDir);
            for (String file : files) {
                readCreditFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void appendCreditLine(String line, SpannableStringBuilder text) {
        // Only lines containing "http" go through Html.fromHtml, so markup such as anchor tags
        // becomes spans. Other lines are appended as plain text with any tags left as they are.
        // Every line gets a trailing newline, so the body also ends with one.
        text.append(line.contains("http") ? Html.fromHtml(line) : line);
        text.append("\n");
    }

    private void readCreditFile(String fileName) throws IOException {
        // The title is everything before the last dot, e.g. "music.txt" gives "music". A name with
        // no dot makes substring throw, and loadCreditFiles catches that, which stops the
        // remaining files.
        String title = fileName.substring(0, fileName.lastIndexOf('.'));
        String line;
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(getContext().getAssets().open(AppConstants.creditsDir + File.separator + fileName)));
        SpannableStringBuilder text = new SpannableStringBuilder();
        // A read error is logged and ends this file, which then adds nothing.
        while (true) {
            try {
                line = reader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
                reader.close();
                return;
            }
            if (line == null) {
                try {
                    // The entry is added only when end of file is reached, so a file that fails
                    // partway never appears.
                    credits.add(new Pair<>(title, text));
                    reader.close();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                // A line that fails to append is logged and skipped, and reading goes on with the
                // next line.
                appendCreditLine(line, text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onCreditsLoaded() {
        CreditsAdapter adapter = new CreditsAdapter(credits);
        // creditsRv becomes null after the binding's unbind, so the adapter is attached only while
        // the view is still bound.
        if (creditsRv != null) {
            creditsRv.setAdapter(adapter);
        }
        progressDialog.dismiss();
        // getActivity() returns null once the fragment is detached. The resulting
        // NullPointerException is logged here instead of crashing.
        try {
            ((HarmoniumActivity) getActivity()).isBusy = false;
        } catch (NullPointerException e ) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.toolbar_menu_btn)
    public void backToMenu() {
        getActivity().onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credits, container, false);
        ButterKnife.bind(this, view);
        setupRecyclerView();
        return view;
    }

    @OnClick(R.id.toolbar_background_music_btn)
    public void onBackgroundMusicBtnClick() {
        ((HarmoniumActivity) getActivity()).playSongWithScreen(1004);
    }

    @OnClick(R.id.toolbar_pick_instrument_btn)
    public void onPickInstrumentButtonClick() {
        ((HarmoniumActivity) getActivity()).playSongWithScreen(1002);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class LoadCreditsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread. The dialog cannot be cancelled, so it blocks
            // input until onCreditsLoaded dismisses it.
            progressDialog = new ProgressDialog(getContext(), R.style.ThemeProgressDialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            loadCreditFiles();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onCreditsLoaded();
        }
    }

}
