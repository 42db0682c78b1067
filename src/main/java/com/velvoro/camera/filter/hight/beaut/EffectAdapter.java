/*
 * Holds no data of its own: the item count, names and previews are read from the listener on every
 * bind, and a tap is passed back as the holder's current position. The host shows a choice by
 * calling setSelectedIndex, which rebinds all cells so the old and the new selection both
 * recolour.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import selfie.camera.filter.R;

/**
 * Strip of effects, each shown as a preview and a name, both asked from the listener. A tap reports
 * the position; the selected item (-1 for none) is marked by its name's colour.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {

    public EffectListener listener;
    /**
     * -1 matches no position, so no name is highlighted until the host sets one.
     */
    public int selectedIndex = -1;

    public interface EffectListener {
        Bitmap getPreview(String name);
        String getName(int position);
        void onSelected(int position);
        int getCount();
    }

    public EffectAdapter(EffectListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EffectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EffectViewHolder holder, int position) {
        // The name is looked up by position and the preview by that name, so getName and
        // getPreview must agree.
        String name = listener.getName(position);
        holder.preview.setImageBitmap(listener.getPreview(name));
        holder.name.setText(name);
        holder.name.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                position == selectedIndex ? R.color.effect_item_selected : R.color.effect_item_normal));
    }

    @Override
    public int getItemCount() {
        return listener.getCount();
    }

    /**
     * Not static, so the click handler can reach the adapter's listener.
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView preview;
        public TextView name;

        public EffectViewHolder(View v) {
            super(v);
            preview = v.findViewById(R.id.imvEffect);
            name = v.findViewById(R.id.tvEffect);
            // getAdapterPosition is read at tap time; the host decides whether to call
            // setSelectedIndex.
            v.setOnClickListener(view -> listener.onSelected(getAdapterPosition()));
        }
    }
}
