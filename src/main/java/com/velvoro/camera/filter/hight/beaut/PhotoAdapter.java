/*
 * Decodes each PhotoItem's path, taken as a Uri, into a downsampled bitmap at bind time, and
 * reports taps through PhotoListView.onItemClick with the holder's current position.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvoro.camera.filter.reflect.data.base.ImageUtils;

import java.util.ArrayList;

import callback.PhotoListView;
import selfie.camera.filter.R;

/**
 * Grid cells of photos; a tap tells the view the tapped position. A null list shows no cells.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    /**
     * May be null; getItemCount then reports 0, so onBindViewHolder is never called.
     */
    public ArrayList<PhotoItem> photos;
    public Context context;
    public PhotoListView view;

    public PhotoAdapter(ArrayList<PhotoItem> photos, Context context, int maxCount, PhotoListView view) {
        this.photos = photos;
        this.context = context;
        this.view = view;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        // getPath must hold a Uri string, since it is parsed rather than opened as a file; the
        // decode repeats on every bind, with no cache.
        holder.image.setImageBitmap(ImageUtils.decodeSampledBitmap(context, Uri.parse(photos.get(position).getPath()), 0f, 300));
        // The position is read at tap time, so it stays right if the list shifted after binding.
        holder.itemView.setOnClickListener(v -> view.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public PhotoHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imv_photo);
        }
    }
}
