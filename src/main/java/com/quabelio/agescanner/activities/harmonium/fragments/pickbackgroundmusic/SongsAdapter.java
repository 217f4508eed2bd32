/*
 * Shows song entries in a RecyclerView. Each row gets a display name derived from its path and a
 * play button that reports the unchanged path to a SongClickListener. The adapter keeps the list
 * it was given, and a null list shows no rows.
 */
package com.quabelio.agescanner.activities.harmonium.fragments.pickbackgroundmusic;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quabelio.agescanner.R;
import com.quabelio.agescanner.config.AppConstants;

import java.io.File;
import java.util.List;

@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi"})
public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.SongViewHolder> {

    public interface SongClickListener {
        void onSongClick(String songPath);
    }

    private List<String> songs;
    private SongClickListener listener;

    SongsAdapter(SongClickListener listener, List<String> songs) {
        this.listener = listener;
        this.songs = songs;
    }

    @Override
    public int getItemCount() {
        return songs != null? songs.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull SongViewHolder holder, int position) {
        String path = songs.get(position);
        // The name is the text between the last separator and the last dot, e.g. "dir/a-b.mid"
        // gives "a-b". A path with no separator starts at index 0, and a path with no dot makes
        // substring throw.
        String name = path.substring(path.lastIndexOf(File.separator) + 1, path.lastIndexOf("."));
        // For names matching the configured pattern, the second hyphen-separated piece is shown,
        // e.g. "a-b-c" shows "b".
        if (name.matches(AppConstants.fileNamePattern)) {
            holder.songNameTv.setText(name.split("-")[1]);
        } else {
            holder.songNameTv.setText(name);
        }
        // This replaces the text set above. When the separator appears after the first character,
        // the row shows everything before its last occurrence, taken from the full name rather
        // than the hyphen piece. A separator at index 0 is ignored.
        if (name.lastIndexOf(AppConstants.separator) > 0) {
            holder.songNameTv.setText(name.substring(0, name.lastIndexOf(AppConstants.separator)));
        }
        // A new listener is set on every bind, so a recycled row reports the path of the item it
        // now shows.
        holder.playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSongClick(path);
            }
        });
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SongViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.entry_pick_background_music, parent, false));
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {

        TextView songNameTv;
        View playBtn;

        public SongViewHolder(@NonNull View itemView) {
            super(itemView);
            songNameTv = itemView.findViewById(R.id.entry_pick_background_music_song_namt_tv);
            playBtn = itemView.findViewById(R.id.entry_pick_background_music_play_ib);
        }
    }
}
