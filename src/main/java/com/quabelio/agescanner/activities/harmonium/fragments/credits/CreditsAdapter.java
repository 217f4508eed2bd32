/*
 * Shows a list of titled credit entries in a RecyclerView, one row per pair, using the pair's
 * first element as the row title and its second as styled body text. The adapter keeps the list it
 * was given, creates each row from the entry_credits layout and fills it on bind.
 */
package com.quabelio.agescanner.activities.harmonium.fragments.credits;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quabelio.agescanner.R;

import java.util.List;

@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi"})
public class CreditsAdapter extends RecyclerView.Adapter<CreditsAdapter.CreditsViewHolder> {

    // Each pair is (title, body). The list may be null, which the adapter shows as an empty list.
    private List<Pair<String, SpannableStringBuilder>> entries;

    public CreditsAdapter(List<Pair<String, SpannableStringBuilder>> entries) {
        this.entries = entries;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so an adapter built before loading finishes draws
        // nothing instead of failing.
        return entries != null ? entries.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CreditsViewHolder holder, int position) {
        holder.titleTv.setText(entries.get(position).first);
        // The link movement method makes URL spans in the body clickable. Without it, links built
        // from HTML lines would render but not respond to taps.
        holder.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        holder.contentTv.setText(entries.get(position).second);
    }

    @NonNull
    @Override
    public CreditsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CreditsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.entry_credits, parent, false));
    }

    public class CreditsViewHolder extends RecyclerView.ViewHolder {

        TextView titleTv, contentTv;

        public CreditsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.entry_credits_title_tv);
            contentTv = itemView.findViewById(R.id.entry_credits_content_tv);
        }
    }

}
