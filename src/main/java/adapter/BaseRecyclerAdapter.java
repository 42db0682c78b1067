package adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's RecyclerView adapters; the subclass binds its own view holders.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
