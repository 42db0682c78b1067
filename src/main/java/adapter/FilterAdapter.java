/*
 * Shows a strip of filter thumbnails. Each row filters a thumbnail of the entry's bitmap through
 * the entry's editState and labels it with the state's name. selectedPosition is the only shared
 * state: binding reads it to paint the accent background, and a tap writes it, redraws every row,
 * then reports the entry to the callback. setSelectedPosition does not redraw, so a caller must
 * notify the adapter itself.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velvoro.camera.filter.hight.beaut.BitmapEntry;
import com.velvoro.camera.filter.hight.beaut.ItemCallback;

import java.util.List;

import render.EffectRenderer;
import selfie.camera.filter.R;

/**
 * The filter list: each entry's bitmap with its filter applied and the filter's name. A tap selects
 * the entry and hands it to the callback. Nothing is selected (-1) at first.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<BitmapEntry> entries;
    private final Context context;
    private final ItemCallback callback;
    private int selectedPosition = -1;

    public FilterAdapter(List<BitmapEntry> entries, Context context, ItemCallback callback) {
        this.entries = entries;
        this.context = context;
        this.callback = callback;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass; views are looked up by id on
        // every bind rather than kept in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter_thumb, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BitmapEntry entry = entries.get(position);
        // The filter runs on the scaled copy, not the full bitmap, so its cost follows the
        // thumb_save_size dimension.
        int size = context.getResources().getDimensionPixelSize(R.dimen.thumb_save_size);
        ((ImageView) holder.itemView.findViewById(R.id.thumb)).setImageBitmap(
                entry.editState.apply(EffectRenderer.thumbnail(entry.bitmap, size)));
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(entry.editState.getName());
        holder.itemView.setBackgroundColor(position == selectedPosition
                ? ContextCompat.getColor(context, R.color.colorAccent) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // A full refresh is needed because the row highlighted before is not tracked and
                // must repaint as transparent.
                notifyDataSetChanged();
                callback.onItemChosen(entry, entry.editState, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}
