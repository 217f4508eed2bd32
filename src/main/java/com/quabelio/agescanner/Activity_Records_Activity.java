/*
 * Lists the .wav files of the records folder by name and plays the tapped one. The records array
 * built in onCreate is also read by onItemClick, whose position indexes it in the same sorted
 * order as the adapter's names. At most one MediaPlayer is kept, and it is released before each
 * new one and when the screen is destroyed.
 */
package com.quabelio.agescanner;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quabelio.agescanner.wav.AudioRecording;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the saved recordings, the WAV files of the records folder, by name. Tapping one plays it.
 */
public class Activity_Records_Activity extends Activity implements AdapterView.OnItemClickListener {
    private File[] records;
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        records = AudioRecording.getRecordsDir().listFiles((dir, name) -> name.endsWith(".wav"));
        // listFiles gives null when the folder can't be listed; an empty array then gives an empty
        // list instead of a crash in the sort or the loop.
        if (records == null) {
            records = new File[0];
        }
        // Files sort by path, and all of them share the folder, so this orders them by name.
        Arrays.sort(records);
        List<String> names = new ArrayList<>();
        for (File record : records) {
            names.add(record.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        releasePlayer();
        try {
            player = new MediaPlayer();
            player.setDataSource(records[position].getAbsolutePath());
            // prepare blocks until the file is ready, so start follows it directly; on an
            // IOException the unstarted player stays in the field until the next tap or onDestroy
            // releases it.
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
