/*
 * Loads the image folders when its view is built and shows the last folder's grid items, which are
 * the folder cells. The single CellAdapter always draws shownItems, and showingFolders decides
 * both the labels and what a tap does. A tap on a folder cell swaps in that folder's images; a tap
 * on an image cell goes to the listener.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvoro.camera.filter.hight.beaut.MediaFolderLoader;
import com.velvoro.camera.filter.process.gesture.utils.GridViewItem;

import java.util.ArrayList;
import java.util.List;

import app.gallery.GridSpacingItemDecoration;
import gallery.ImageFolder;
import selfie.camera.filter.R;

/**
 * The album: a grid of the device's image folders (the overview entry MediaFolderLoader appends);
 * a tapped folder shows its images, and a tapped image goes to the listener.
 */
public class GalleryFragment extends Fragment {

    public interface Listener {
        void onImagePicked(GridViewItem item);
    }

    public Listener listener;
    public ArrayList<ImageFolder> folders;
    public List<GridViewItem> shownItems = new ArrayList<>();
    public boolean showingFolders = true;
    public RecyclerView recyclerView;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        recyclerView = view.findViewById(R.id.rcv_gallery);
        // Three columns, matching the span given to the spacing decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 8, true));
        recyclerView.setAdapter(new CellAdapter());
        // Loaded synchronously on the thread that builds the view; an empty result leaves an empty
        // grid.
        folders = MediaFolderLoader.loadImageFolders(getActivity());
        if (!folders.isEmpty()) {
            show(folders.get(folders.size() - 1).gridItems, true);
        }
        return view;
    }

    /**
     * Keeps the caller's list as it is, not a copy. Call this only after onCreateView, since it
     * uses recyclerView.
     */
    public void show(List<GridViewItem> items, boolean areFolders) {
        shownItems = items;
        showingFolders = areFolders;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void onCellClicked(int position) {
        if (showingFolders) {
            // Folder cell i opens folders.get(i), so the folder cells must be in the same order as
            // folders.
            show(folders.get(position).gridItems, false);
        } else if (listener != null) {
            // Taps made while no listener is set are ignored.
            listener.onImagePicked(shownItems.get(position));
        }
    }

    public class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GridViewItem item = shownItems.get(position);
            ((ImageView) holder.itemView.findViewById(R.id.imv_gallery)).setImageBitmap(item.loadThumbnail());
            TextView name = holder.itemView.findViewById(R.id.tv_gallery_name);
            // Folder cells carry the folder name in path and the image count in type.
            name.setText(showingFolders ? item.path + " (" + item.type + ")" : "");
            // The position is read at tap time, because rows shift when the list is replaced.
            holder.itemView.setOnClickListener(v -> onCellClicked(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return shownItems.size();
        }
    }
}
