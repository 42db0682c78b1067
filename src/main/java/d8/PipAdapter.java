/*
 * Binds a list of PipItem frames to a RecyclerView; each row is inflated from the given layout and
 * its image is decoded from assets when bound. The highlighted row is the selected index, painted
 * only while selectable is true. Taps go to the listener, and the caller moves the highlight with
 * setSelected.
 */
package d8;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velvoro.camera.filter.hight.beaut.PhotoLoader;

import java.util.List;

import model.PipItem;
import selfie.camera.filter.R;

/**
 * Strip of PIP frames, each shown from its asset path. The selected position is kept for the caller;
 * only a selectable strip marks it.
 */
public class PipAdapter extends RecyclerView.Adapter<PipAdapter.PipViewHolder> {

    public List<PipItem> items;
    public Context context;
    public int itemLayout;
    public boolean selectable = true;
    public int selected = 0;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(PipItem item, int position);
    }

    public PipAdapter(List<PipItem> items, Context context, int itemLayout) {
        this.items = items;
        this.context = context;
        this.itemLayout = itemLayout;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        // Every row is rebound because the old highlight could be on any of them.
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    @NonNull
    @Override
    public PipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PipViewHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PipViewHolder holder, int position) {
        // Decoded from assets on every bind, on the thread RecyclerView binds on, with no caching
        // here.
        holder.image.setImageBitmap(PhotoLoader.loadBitmapFromAssets(context, items.get(position).getPath()));
        // The transparent branch also clears a highlight left on a recycled holder.
        holder.image.setBackgroundColor(selectable && position == selected
                ? ContextCompat.getColor(context, R.color.pip_item_selected) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PipViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public PipViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.imvPip);
            // A tap only reports the row; the selection stays where it was until the caller calls
            // setSelected. Taps are dropped while no listener is set.
            v.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(items.get(getAdapterPosition()), getAdapterPosition());
                }
            });
        }
    }
}
