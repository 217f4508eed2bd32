/*
 * Lists the tracks of one category as buttons that all show the same image, each with its track's
 * label underneath. Tapping a button passes that track's index to the InstrumentPickListener and
 * then calls HarmoniumActivity.showAdOrNext. Tapping the check overlay asks the listener to close
 * instead. The check is shown only on the row whose index equals the program stored in
 * SessionPreferences, so every bind reads that shared setting.
 */
package com.quabelio.agescanner.activities.harmonium.fragments.pickinstrument;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabelio.agescanner.R;
import com.quabelio.agescanner.activities.harmonium.HarmoniumActivity;
import com.quabelio.agescanner.model.Track;
import com.quabelio.agescanner.preferences.SessionPreferences;

import java.util.List;

@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi"})
class InstrumentAdapter extends RecyclerView.Adapter<InstrumentAdapter.InstrumentViewHolder> {
    // Used only to reach SessionPreferences while binding.
    private Context context;
    // Shared by every row; both picks and close requests go through it.
    private InstrumentPickListener listener;
    // The image resource for every button in this list.
    private int imageRes;
    private List<Track> instruments;

    InstrumentAdapter(Context context, InstrumentPickListener listener, List<Track> instruments, int imageRes) {
        this.context = context;
        this.listener = listener;
        this.instruments = instruments;
        this.imageRes = imageRes;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and onBindViewHolder never reads the
        // list.
        return instruments != null ? instruments.size() : 0;
    }

    @Override
    public void onBindViewHolder(InstrumentViewHolder holder, int position) {
        // Compares against the program saved by PickInstrumentFragment.onInstrumentPicked. A
        // recycled row hides the check it showed for another instrument.
        if (SessionPreferences.getInstance(context).getProgram() == instruments.get(position).index) {
            holder.checkRl.setVisibility(View.VISIBLE);
        } else {
            holder.checkRl.setVisibility(View.GONE);
        }
        holder.pickBtn.setImageResource(imageRes);
        holder.nameTv.setText(instruments.get(position).label);
        // The program passed on is the track's index, not the adapter position.
        // PickInstrumentFragment stores it, and later binds compare the stored value against this
        // same field.
        holder.pickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onInstrumentPicked(instruments.get(position).index);
                // Runs after the listener returns, whether or not the listener acted on the pick,
                // for example when PickInstrumentFragment is locked.
                HarmoniumActivity.showAdOrNext();
            }
        });
        // The check is visible only on the current program's row, so tapping it closes the picker
        // rather than picking that instrument again.
        holder.checkRl.setOnClickListener(new CheckClickListener());

    }

    @Override
    public InstrumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entry_pick_instrument, parent, false);
        return new InstrumentViewHolder(view);
    }

    class CheckClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            listener.onCloseRequested();
        }
    }

    // Looks up the three row views once when the row is inflated, so later binds skip
    // findViewById.
    public class InstrumentViewHolder extends RecyclerView.ViewHolder {
        ImageButton pickBtn;
        TextView nameTv;
        RelativeLayout checkRl;

        public InstrumentViewHolder(View itemView) {
            super(itemView);
            pickBtn = itemView.findViewById(R.id.entry_pick_instrument_btn);
            nameTv = itemView.findViewById(R.id.entry_pick_instrument_name_tv);
            checkRl = itemView.findViewById(R.id.entry_pick_instrument_check_rl);
        }
    }

    // PickInstrumentFragment implements this and forwards both calls to its host unless it is
    // locked.
    public interface InstrumentPickListener {
        void onInstrumentPicked(int program);

        void onCloseRequested();

    }
}
