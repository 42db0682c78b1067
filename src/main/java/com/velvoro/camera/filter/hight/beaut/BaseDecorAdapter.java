/*
 * Binds each PipItem's path to an ImageView cell and marks one position as selected. The host sets
 * the selection with setSelectedPosition and swaps the list with setItems, and both rebind every
 * cell.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.photo.frame.collageFunction.textsticker.BaseData;

import java.util.List;

import callback.PhotoListView;
import model.PipItem;
import selfie.camera.filter.R;

/** The sticker tool's strip of pack thumbnails; a tap tells the listener the pack's index. */
public class BaseDecorAdapter extends RecyclerView.Adapter<BaseDecorAdapter.ThumbHolder> {
    public List<PipItem> items;
    public Context context;
    public PhotoListView listener;
    /**
     * Starts at 0, so the first pack is marked until the host chooses another.
     */
    public int selectedPosition;

    public BaseDecorAdapter(List<PipItem> items, Context context, PhotoListView listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setItems(List<PipItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        // The root of item_sticker_thumb must be an ImageView for this cast.
        ImageView image = (ImageView) holder.itemView;
        // The bitmap is loaded again on every bind; nothing is cached.
        image.setImageBitmap(BaseData.loadBitmap(context, items.get(position).getPath()));
        image.setSelected(position == selectedPosition);
        // Reads the position at tap time, so the index stays right if items moved after binding;
        // the listener must be non-null.
        image.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ThumbHolder extends RecyclerView.ViewHolder {
        public ThumbHolder(View itemView) {
            super(itemView);
        }
    }
}
