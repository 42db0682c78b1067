/*
 * Hosts a child EffectFilterFragment for filter browsing and shows its output in an ImageView,
 * reporting apply and cancel to a FilterCallback. onCreateView posts initFilterFragment so the
 * child is created after the view is returned. The child's image listener keeps currentBitmap and
 * the preview in step, and its selection listener keeps selectedPosition. Apply copies
 * selectedPosition into appliedPosition, and cancel reports appliedPosition back.
 * applyFilterResult pushes a new source bitmap and optional parameter down into the child.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.photo.frame.collageFunction.helper.Parameter;
import com.squareup.picasso.Picasso;

import java.io.File;

import selfie.camera.filter.R;

public class FullFilterFragment extends Fragment {
    /**
     * Stays null until the posted initFilterFragment runs, so the click handler and
     * applyFilterResult rely on it being set by then.
     */
    public EffectFilterFragment filterFragment;
    public ImageView imageView;
    public Bitmap previewBitmap;
    /**
     * The latest bitmap reported by the child. It stays null until the first report, and apply
     * treats null as a cancel.
     */
    public Bitmap currentBitmap;
    public View headerView;
    public TextView titleView;
    public FilterCallback callback;
    /**
     * Set to true when the child reports a page selection; nothing in this class clears it.
     */
    public boolean filterApplied;
    /**
     * -1 means no position yet. appliedPosition changes only on apply, while selectedPosition
     * follows every selection the child reports.
     */
    public int appliedPosition = -1;
    public int selectedPosition = -1;
    /**
     * Non-empty means onActivityCreated loads the image from this file path with Picasso instead
     * of showing previewBitmap.
     */
    public String imagePath = "";
    public Context context;
    public Activity activity;

    public boolean canGoBack() {
        return false;
    }

    public void closeFilterFragment() {
        // If filterFragment is null or isVisible() returns false, nothing happens and the callback is not
        // told.
        if (this.filterFragment != null && this.filterFragment.isVisible()) {
            this.filterFragment.resetAll();
            this.callback.onCancelled();
        }

    }

    /**
     * Apply with a bitmap commits the selection: with selectedPosition 3 and appliedPosition 1,
     * the callback gets onApplied and then onPositionChanged(3). Cancel reports the old position
     * 1, resets the child, then calls onCancelled. Any other id goes to the child's handleButton.
     */
    public void myClickHandler(View view) {
        if (view.getId() == R.id.button_apply_filter) {
            if (this.currentBitmap == null) {
                this.callback.onCancelled();
            } else {
                this.appliedPosition = this.selectedPosition;
                this.callback.onApplied(this.currentBitmap, new Parameter(this.filterFragment.effectParameter));
                this.callback.onPositionChanged(this.appliedPosition);
            }

        } else if (view.getId() == R.id.button_lib_cancel) {
            this.callback.onPositionChanged(this.appliedPosition);
            this.filterFragment.resetAll();
            this.callback.onCancelled();
        } else {
            // Looked up again through getView() if null, so the fragment's view must exist when a
            // non-apply, non-cancel button is clicked.
            if (this.headerView == null) {
                this.headerView = this.getView().findViewById(R.id.full_fragment_apply_filter_header);
            }

            int viewId = view.getId();
            if (viewId == R.id.button_filter_reset) {
                this.headerView.setVisibility(View.VISIBLE);
            }

            this.filterFragment.handleButton(viewId);
        }
    }

    /**
     * A parameter whose id matches the child's current effectParameter id, for example 7 and 7,
     * keeps the effect and only sets the source bitmap. Otherwise, including a null parameter, the
     * bitmap is replaced. After that the parameter is applied only if non-null, and the filter
     * thumbnails are rebuilt only for a non-null bitmap.
     */
    public void applyFilterResult(Bitmap bitmap, Parameter parameter) {
        this.previewBitmap = bitmap;
        if (this.imageView != null) {
            this.imageView.setImageBitmap(this.previewBitmap);
        }

        if (this.filterFragment != null) {
            if (parameter != null && this.filterFragment.effectParameter != null && parameter.getId() == this.filterFragment.effectParameter.id) {
                this.filterFragment.setSourceBitmap(this.previewBitmap);
            } else {
                this.filterFragment.replaceBitmap(this.previewBitmap);
            }

            this.filterFragment.updateBitmaps(this.previewBitmap);
            if (parameter != null) {
                this.filterFragment.applyParameter(parameter);
            }
        }

        if (this.previewBitmap != null && this.filterFragment != null) {
            this.filterFragment.loadFilters(this.previewBitmap);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_filter, container, false);
        this.imageView = view.findViewById(R.id.imageView1);
        this.headerView = view.findViewById(R.id.full_fragment_apply_filter_header);
        this.titleView = view.findViewById(R.id.txt_fragment_effect_title);
        (new Handler()).post(new Runnable() {
            @Override
            public void run() {
                FullFilterFragment.this.initFilterFragment(false);
            }
        });
        return view;
    }

    /**
     * Does all its work only on the first call. A child found under the "MY_FRAGMENT" tag gets
     * just its auto-fit flag updated, not the source bitmap, arguments or page listener. Both
     * paths then show the child and attach the image, selection and session listeners.
     */
    public void initFilterFragment(boolean direct) {
        if (this.filterFragment == null) {
            // Reuse the filter fragment if it was already added under its tag
            this.filterFragment = (EffectFilterFragment)this.getChildFragmentManager().findFragmentByTag("MY_FRAGMENT");
            if (this.filterFragment == null) {
                this.filterFragment = EffectFilterFragment.newInstance();
                this.filterFragment.setSourceBitmap(this.previewBitmap);
                this.filterFragment.setNavigationVisible(false);
                this.filterFragment.setAutoFit(direct);
                this.filterFragment.setArguments(this.getArguments());
                this.filterFragment.setPageListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position) {
                        FullFilterFragment.this.filterApplied = true;
                        FullFilterFragment.this.titleView.setText(FullFilterFragment.this.filterFragment.getTabTitle(position));
                    }
                });
                this.getChildFragmentManager().beginTransaction().add(R.id.fragment_container, this.filterFragment, "MY_FRAGMENT").commitAllowingStateLoss();
            } else {
                this.filterFragment.setAutoFit(direct);
            }

            this.getChildFragmentManager().beginTransaction().show(this.filterFragment).commit();
            // Both listener methods do the same thing: display the bitmap and store it as
            // currentBitmap for the apply button.
            this.filterFragment.setImageListener(new EffectFilterFragment.ImageUpdateListener() {
                @Override
                public void onImageReady(Bitmap bitmap) {
                    FullFilterFragment.this.imageView.setImageBitmap(bitmap);
                    FullFilterFragment.this.currentBitmap = bitmap;
                }

                @Override
                public void showImage(Bitmap bitmap) {
                    FullFilterFragment.this.imageView.setImageBitmap(bitmap);
                    FullFilterFragment.this.currentBitmap = bitmap;
                }
            });
            // Records the selection without applying it; appliedPosition changes only when the
            // apply button is pressed.
            this.filterFragment.setSelectionListener(this::setSelectedPosition);
            this.filterFragment.setSessionListener(new OnFilterDoneListener() {
            });
        }
    }

    public void setFilterCallback(FilterCallback filterCallback) {
        this.callback = filterCallback;
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a path, previewBitmap is shown on a posted message and may still be null at that
        // point.
        if (this.imagePath != null && !this.imagePath.isEmpty()) {
            Picasso.get().load(new File(this.imagePath)).into(this.imageView);
        } else {
            (new Handler()).post(new Runnable() {
                @Override
                public void run() {
                    FullFilterFragment.this.imageView.setImageBitmap(FullFilterFragment.this.previewBitmap);
                }
            });
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Writes nothing into the bundle, so positions and bitmaps are not restored from saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // context and activity both hold the host returned by getActivity().
        this.context = this.getActivity();
        this.activity = this.getActivity();
    }

    private void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * On apply, onApplied comes before onPositionChanged; on cancel, onPositionChanged comes
     * before onCancelled.
     */
    public interface FilterCallback {
        void onCancelled();

        void onApplied(Bitmap bitmap, Parameter parameter);

        void onPositionChanged(int position);
    }

    public interface OnFilterDoneListener {
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
