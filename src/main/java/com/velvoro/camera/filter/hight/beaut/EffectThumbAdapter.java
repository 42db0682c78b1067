/*
 * Renders each thumbnail lazily from the source bitmap and one drawable id, and caches it per
 * position until setThumbBitmap swaps the source and empties the cache. A tap on an unlocked cell
 * moves the selection, rebinds all cells and informs the optional IndexChangeListener. Every tap,
 * locked or not, then reaches the required ThumbSelectListener.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import render.EffectRenderer;
import selfie.camera.filter.R;

/**
 * A strip of thumbnails of the source with each overlay or texture drawn on. While ads are shown,
 * items past freeItemCount carry a lock and a tap on one selects nothing; the listener is told of
 * every tap.
 */
public class EffectThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and read at bind time, so a change takes effect on the next rebind.
     */
    public int freeItemCount;
    private Bitmap source;
    private final int[] drawableIds;
    private final ThumbSelectListener selectListener;
    private final int color, selectedColor, thumbnailSize;
    private final boolean showAds;
    private final Context context;
    /**
     * Same length as drawableIds; a null entry means that thumbnail still has to be rendered.
     */
    private final Bitmap[] thumbs;
    /**
     * Starts at 0, so the first item is marked until the host sets another.
     */
    private int selectedIndex;
    private IndexChangeListener indexChangeListener;

    public EffectThumbAdapter(Bitmap source, int[] drawableIds, ThumbSelectListener selectListener, int colorRes,
                              int selectedColorRes, int thumbnailSize, boolean showAds, Context context, int freeItemCount) {
        this.source = source;
        this.drawableIds = drawableIds;
        this.selectListener = selectListener;
        // Both colour resources are resolved to ARGB values once, here.
        this.color = ContextCompat.getColor(context, colorRes);
        this.selectedColor = ContextCompat.getColor(context, selectedColorRes);
        this.thumbnailSize = thumbnailSize;
        this.showAds = showAds;
        this.context = context;
        this.freeItemCount = freeItemCount;
        this.thumbs = new Bitmap[drawableIds.length];
    }

    public void setIndexChangeListener(IndexChangeListener listener) {
        indexChangeListener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public void setThumbBitmap(Bitmap bitmap) {
        source = bitmap;
        // Emptying the cache makes every cell render again from the new source on its next bind.
        Arrays.fill(thumbs, null);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter_thumb, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Rendering happens on the binding thread the first time a position shows; later binds,
        // such as the full rebind after a selection, reuse the cached bitmap.
        if (thumbs[position] == null) {
            thumbs[position] = EffectRenderer.thumbnail(source, context.getResources(), drawableIds[position], thumbnailSize);
        }
        ((ImageView) holder.itemView.findViewById(R.id.thumb)).setImageBitmap(thumbs[position]);
        // Uses >, so freeItemCount 3 leaves positions 0 to 3 open and locks 4 onward; with showAds
        // false nothing is locked.
        final boolean locked = showAds && position > freeItemCount;
        holder.itemView.findViewById(R.id.lock).setVisibility(locked ? View.VISIBLE : View.GONE);
        holder.itemView.setBackgroundColor(position == selectedIndex ? selectedColor : color);
        // The click uses the position captured at bind time, which holds because the list has a
        // fixed length and every change rebinds all cells.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!locked) {
                    setSelectedIndex(position);
                    if (indexChangeListener != null) {
                        indexChangeListener.onIndexChanged(position);
                    }
                }
                selectListener.onThumbSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return drawableIds.length;
    }

    public interface ThumbSelectListener {
        void onThumbSelected(int adapterPosition);
    }

    public interface IndexChangeListener {
        void onIndexChanged(int index);
    }
}
