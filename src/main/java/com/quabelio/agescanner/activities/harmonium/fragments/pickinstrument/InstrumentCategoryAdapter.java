/*
 * Builds the outer list of the picker, with one row per entry in the static
 * AppConstants.instruments list. Each row shows the category title above its own horizontal
 * RecyclerView of that category's tracks. The same InstrumentPickListener is handed to every
 * nested InstrumentAdapter, so a pick or close request from any row reaches one receiver.
 */
package com.quabelio.agescanner.activities.harmonium.fragments.pickinstrument;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabelio.agescanner.R;
import com.quabelio.agescanner.config.AppConstants;

@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi"})
public class InstrumentCategoryAdapter extends RecyclerView.Adapter<InstrumentCategoryAdapter.CategoryViewHolder> {
    private Context context;
    // Never called here; it is only passed down to each nested adapter.
    private InstrumentAdapter.InstrumentPickListener listener;

    InstrumentCategoryAdapter(Context context, InstrumentAdapter.InstrumentPickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Reads the shared static list on every call; a null list shows no rows.
        return AppConstants.instruments != null ? AppConstants.instruments.size() : 0;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // A new nested adapter is built on every bind, so a recycled row never keeps the previous
        // category's tracks. The category's image becomes the image resource for every button in
        // that row.
        InstrumentAdapter instrumentAdapter = new InstrumentAdapter(context, listener, AppConstants.instruments.get(position).getTracks(), AppConstants.instruments.get(position).getImageRes());
        // A new horizontal manager is set on each bind as well, so every category row scrolls
        // sideways on its own.
        holder.instrumentsRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.instrumentsRv.setAdapter(instrumentAdapter);
        holder.categoryNameTv.setText(AppConstants.instruments.get(position).getTitle());
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entry_pick_category, parent, false);
        return new CategoryViewHolder(view);
    }

    // Holds the nested list and title view, found once when the row is inflated.
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        RecyclerView instrumentsRv;
        TextView categoryNameTv;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            instrumentsRv = itemView.findViewById(R.id.entry_pick_category_instruments_rv);
            categoryNameTv = itemView.findViewById(R.id.entry_pick_category_name_tv);
        }
    }
}
