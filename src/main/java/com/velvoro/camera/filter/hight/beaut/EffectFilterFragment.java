/*
 * Hosts an effect-editing panel that draws a source bitmap with a chosen filter, overlay, texture
 * and blend settings, and sends previews and finished images to an ImageUpdateListener. The
 * selection state lives in a Parameter (effectParameter), which the thumbnail adapters, seek bars
 * and buttons update. refreshView and applyAdapterSelection then start a RenderTask, which redraws
 * the source into a reusable workingBitmap in the background and hands it to onImageReady. Quick
 * previews, from the beauty alpha bar and from the filter list built in loadFilters, skip that
 * task and call showImage directly. onActivityCreated must run before handleButton or showPage,
 * because it restores effectParameter, builds the adapters and finds the switcher, flipper and
 * label those methods use.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.photo.frame.async.MyAsyncTask;
import com.photo.frame.collageFunction.helper.Parameter;
import com.velvoro.camera.filter.reflect.data.base.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import adapter.FilterAdapter;
import db.FilterCatalog;
import effect.FilterEffect;
import filter.FilterItem;
import render.EffectRenderer;
import repository.FilterRepository;
import selfie.camera.filter.R;

public class EffectFilterFragment extends Fragment {

    /**
     * Slide animations loaded in onActivityCreated; showPage picks an in/out pair by the direction
     * of the page change.
     */
    public Animation rightToLeftInAnim;

    public Animation rightToLeftOutAnim;

    public Animation leftToRightInAnim;

    public Animation leftToRightOutAnim;

    /**
     * Shows the title of the current tab; updateTitle writes it, and it is looked up in
     * onActivityCreated before the first showPage.
     */
    public TextView currentLabel;

    public final int enabledState;
    public final int disabledState;
    public int currentState;
    /**
     * Minimum gap in milliseconds between progress events the filter and beauty alpha bars act on;
     * the texture bar uses its own 400 ms gap.
     */
    public final long touchThrottle;

    public EffectFilterFragment() {
        enabledState = 1;
        disabledState = 0;
        currentState = 0;
        lastTouchTime = 0L;
        touchThrottle = 350L;
    }

    /**
     * True from onPreExecute until the render task finishes or skips its work.
     */
    public boolean isRendering = false;
    /**
     * Stays true until the end of onActivityCreated, so the showPage calls made during setup do
     * not notify pageListener.
     */
    public boolean initialized = true;
    /**
     * thumbnailSize is passed to each EffectThumbAdapter; imageWidth and imageHeight are taken
     * from the source in setSourceBitmap and passed to the renderer.
     */
    public int imageWidth, imageHeight, thumbnailSize = 1000;
    public Activity activity;
    public Context context;
    /**
     * Mutable ARGB_8888 copy of sourceBitmap that renders draw into; null means the next render or
     * filter preview must copy the source again.
     */
    public Bitmap workingBitmap;
    public Paint filterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint texturePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public BeautySelectionListener selectionListener;
    public Bitmap sourceBitmap, previousBitmap;
    public FullFilterFragment.OnFilterDoneListener sessionListener;
    public FullFilterFragment.OnItemSelectedListener pageListener;

    public EffectThumbAdapter overlayAdapter, textureAdapter, beautyThumbAdapter;
    public Parameter effectParameter;
    /**
     * Snapshot taken by handleButton before each action except cancel, which revertChanges
     * restores.
     */
    public Parameter savedParameter = new Parameter();

    /**
     * startPage is the first page shown by onActivityCreated; thumbSize is read from a dimension
     * resource in onCreateView.
     */
    public int startPage = 2, thumbSize;
    public static Paint sepiaPaint, grayPaint;

    public boolean navigationVisible;
    public boolean lightEnabled = true;
    public LinearLayout resetButton;
    public Button[] tabButtons;
    public TabLayout tabLayout;
    public boolean beautyPending;
    public boolean beautyActive;
    public int beautyLevel;
    public boolean fitMode;
    public Button styleToggleButton;
    public RelativeLayout styleRow;
    public SeekBar filterAlphaBar, textureAlphaBar, beautyAlphaBar;
    public ViewSwitcher librarySwitcher;
    public ViewFlipper controlFlipper;
    public FilterAdapter filterListAdapter;
    /**
     * When set before onCreate, the fragment calls FilterAssets.initFilters on creation; it is
     * static, so it applies to every instance.
     */
    public static boolean needsInit;
    public LinearLayout overlayPanel, beautyPanel, texturePanel;

    public ImageUpdateListener imageListener;
    /**
     * Shared by all three seek bars, so dragging one bar also delays the next accepted event on
     * the others.
     */
    public long lastTouchTime = 0;

    /**
     * finishListener is fired by fireFinish when a locked thumbnail is tapped; startListener and
     * readyListener are fired once at the end of onActivityCreated.
     */
    public FilterAssets.OnTextureChangeListener finishListener;
    public FilterAssets.OnOverlayChangeListener startListener;
    public FilterAssets.OnFilterChangeListener readyListener;

    /**
     * Rebuilds the two static paints each time onActivityCreated runs. ColorMatrix.set reads the
     * first 20 values as four rows of five, so each output channel is a weighted sum of R, G and
     * B, and alpha passes through. For white (255,255,255), red becomes 1.351×255, which is
     * clamped to 255, and blue becomes 0.937×255 ≈ 239, giving the warm tint.
     */
    public static void initColorFilters() {
        sepiaPaint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[]{
                .393f, .769f, .189f, 0, 0,
                .349f, .686f, .168f, 0, 0,
                .272f, .534f, .131f, 0, 0,
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1
        });
        sepiaPaint.setColorFilter(new ColorMatrixColorFilter(cm));

        grayPaint = new Paint();
        ColorMatrix cm2 = new ColorMatrix();
        // Saturation 0 turns each pixel into its luminance, giving grayscale.
        cm2.setSaturation(0);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(cm2));
    }


    /**
     * Bound to the reset view as a method reference, so a reset goes through handleButton,
     * including the snapshot into savedParameter.
     */
    private void onResetClick(View view) {
        handleButton(R.id.button_filter_reset);
    }

    public static EffectFilterFragment newInstance() {
        return new EffectFilterFragment();
    }

    /**
     * Static accessors through which the render task and the filter-list callback read or write
     * fields; they add no logic.
     */
    public static boolean getBeautyPending(EffectFilterFragment fragment) {
        return fragment.beautyPending;
    }

    public static Bitmap getSourceBitmap(EffectFilterFragment fragment) {
        return fragment.sourceBitmap;
    }

    public static LinearLayout getTexturePanel(EffectFilterFragment fragment) {
        return fragment.texturePanel;
    }

    public static FilterAdapter getFilterListAdapter(EffectFilterFragment fragment) {
        return fragment.filterListAdapter;
    }

    public static FilterAdapter setFilterListAdapter(EffectFilterFragment fragment, FilterAdapter adapter) {
        fragment.filterListAdapter = adapter;
        return adapter;
    }

    public static Paint getTexturePaint(EffectFilterFragment fragment) {
        return fragment.texturePaint;
    }

    public static boolean getBeautyActive(EffectFilterFragment fragment) {
        return fragment.beautyActive;
    }

    public static int getBeautyLevel(EffectFilterFragment fragment) {
        return fragment.beautyLevel;
    }

    public static boolean isFitMode(EffectFilterFragment fragment) {
        return fragment.fitMode;
    }

    public static Paint getFilterPaint(EffectFilterFragment fragment) {
        return fragment.filterPaint;
    }

    public static long getLastTouchTime(EffectFilterFragment fragment) {
        return fragment.lastTouchTime;
    }

    public static long setLastTouchTime(EffectFilterFragment fragment, long time) {
        fragment.lastTouchTime = time;
        return time;
    }

    public static LinearLayout getBeautyPanel(EffectFilterFragment fragment) {
        return fragment.beautyPanel;
    }

    public static LinearLayout getOverlayPanel(EffectFilterFragment fragment) {
        return fragment.overlayPanel;
    }

    /**
     * Maps page numbers onto the three tab buttons: 2→0, 3→1, 5→2, while 0 and 1 stay as they are.
     * A negative position, or page 4 or 6–12 (no tab button), returns "Effect".
     */
    public String getTabTitle(int position) {
        // Any position of 6 or more, not only 6 to 12, falls through to "Effect"; positions 0 and
        // 1 index tabButtons directly.
        if (position >= 0 && position != 4 && position < 6) {
            if (position == 3) {
                position = 1;
            } else if (position == 2) {
                position = 0;
            } else if (position == 5) {
                position = 2;
            }
            // tabButtons is filled lazily by updateTitle, so this throws if no title has been
            // shown yet.
            return tabButtons[position].getText().toString();
        } else {
            return "Effect";
        }
    }

    public boolean isBeautyActive() {
        return beautyActive;
    }

    /**
     * Must run after the view exists and effectParameter is set, since it looks up the
     * RecyclerViews and applies the stored indexes. Each adapter's tap callback hides all three
     * panels on position 0, otherwise shows its own panel. Unless ads are removed, a position
     * above the adapter's free count fires fireFinish and returns without applying the selection.
     * For example, with freeItemCount 5, position 5 applies and position 6 fires.
     */
    public final void setupAdapters() {
        textureAdapter = new EffectThumbAdapter(sourceBitmap, FilterAssets.textureIds, new EffectThumbAdapter.ThumbSelectListener() {
            @Override
            public void onThumbSelected(int adapterPosition) {
                if (adapterPosition == 0) {
                    beautyPanel.setVisibility(View.INVISIBLE);
                    overlayPanel.setVisibility(View.INVISIBLE);
                    texturePanel.setVisibility(View.INVISIBLE);
                } else {
                    texturePanel.setVisibility(View.VISIBLE);
                }
                if (!FilterAssets.adsRemoved) {
                    if (adapterPosition > textureAdapter.freeItemCount) {
                        fireFinish();
                        return;
                    }
                }
                applyAdapterSelection();
            }
        }, R.color.main_sub_menu_background, R.color.colorAccent,
                thumbnailSize,
                FilterAssets.shouldShowAds(activity),
                getContext(), 10);
        // The index listener keeps the texture index in effectParameter in step with what the
        // adapter reports.
        textureAdapter.setIndexChangeListener(new EffectThumbAdapter.IndexChangeListener() {
            @Override
            public void onIndexChanged(int index) {
                effectParameter.selectedTextureIndex = index;
            }
        });
        overlayAdapter = new EffectThumbAdapter(sourceBitmap, FilterAssets.overlayIds, new EffectThumbAdapter.ThumbSelectListener() {
            @Override
            public void onThumbSelected(int adapterPosition) {
                if (adapterPosition == 0) {
                    beautyPanel.setVisibility(View.INVISIBLE);
                    overlayPanel.setVisibility(View.INVISIBLE);
                    texturePanel.setVisibility(View.INVISIBLE);
                } else {
                    overlayPanel.setVisibility(View.VISIBLE);
                }
                if (!FilterAssets.adsRemoved) {
                    if (adapterPosition > overlayAdapter.freeItemCount) {
                        fireFinish();
                        return;
                    }
                }
                applyAdapterSelection();
            }
        }, R.color.main_sub_menu_background, R.color.colorAccent,
                thumbnailSize, FilterAssets.shouldShowAds(activity),
                getContext(), 20);
        overlayAdapter.setIndexChangeListener(new EffectThumbAdapter.IndexChangeListener() {
            @Override
            public void onIndexChanged(int index) {
                effectParameter.selectedOverlayIndex = index;

            }
        });
        // Built from the same overlay ids as overlayAdapter, and its index listener also writes
        // selectedOverlayIndex. loadFilters later replaces this adapter on the beauty RecyclerView
        // with a FilterAdapter.
        beautyThumbAdapter = new EffectThumbAdapter(sourceBitmap, FilterAssets.overlayIds, new EffectThumbAdapter.ThumbSelectListener() {
            @Override
            public void onThumbSelected(int adapterPosition) {
                if (adapterPosition == 0) {
                    beautyPanel.setVisibility(View.INVISIBLE);
                    overlayPanel.setVisibility(View.INVISIBLE);
                    texturePanel.setVisibility(View.INVISIBLE);
                } else {
                    beautyPanel.setVisibility(View.VISIBLE);
                }

                if (!FilterAssets.adsRemoved) {
                    if (adapterPosition > beautyThumbAdapter.freeItemCount) {
                        fireFinish();
                        return;
                    }
                }
                applyAdapterSelection();

            }
        }, R.color.main_sub_menu_background, R.color.colorAccent,
                thumbnailSize, FilterAssets.shouldShowAds(activity),
                getContext(), 20);
        beautyThumbAdapter.setIndexChangeListener(new EffectThumbAdapter.IndexChangeListener() {
            @Override
            public void onIndexChanged(int index) {
                effectParameter.selectedOverlayIndex = index;

            }
        });


        // set texture adapter
        RecyclerView textureRecyclerView = getView().findViewById(R.id.texture_RecyclerView);
        LinearLayoutManager textureLayoutManager = new LinearLayoutManager(context);
        textureLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        textureRecyclerView.setLayoutManager(textureLayoutManager);
        textureRecyclerView.setAdapter(textureAdapter);
        textureRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // set overlay adapter
        RecyclerView overlayRecyclerView = getView().findViewById(R.id.overlay_RecyclerView);
        LinearLayoutManager overlayLayoutManager = new LinearLayoutManager(context);
        overlayLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        overlayRecyclerView.setLayoutManager(overlayLayoutManager);
        overlayRecyclerView.setAdapter(overlayAdapter);
        overlayRecyclerView.setItemAnimator(new DefaultItemAnimator());

        RecyclerView beautyRecyclerView = getView().findViewById(R.id.beauty_RecyclerView);
        LinearLayoutManager beautyLayoutManager = new LinearLayoutManager(context);
        beautyLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        beautyRecyclerView.setLayoutManager(beautyLayoutManager);
        beautyRecyclerView.setAdapter(beautyThumbAdapter);
        beautyRecyclerView.setItemAnimator(new DefaultItemAnimator());


        // Restores the selection from effectParameter, which onActivityCreated may have loaded
        // from saved state or arguments.
        textureAdapter.setSelectedIndex(effectParameter.selectedTextureIndex);


        overlayAdapter.setSelectedIndex(effectParameter.selectedOverlayIndex);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needsInit) {
            FilterAssets.initFilters(getActivity());
        }
    }

    /**
     * Sets a fresh Parameter, which onActivityCreated keeps only when neither saved state nor
     * arguments hold one.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        this.context = activity;
        effectParameter = new Parameter();
    }

    /**
     * Writes the static FilterAssets.adsRemoved flag that the thumbnail callbacks check, so it
     * affects every instance.
     */
    public void setAutoFit(boolean removeAds) {

        FilterAssets.adsRemoved = removeAds;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // navigationVisible is read only here, so setNavigationVisible must be called before the
        // view is created to take effect.
        thumbSize = (int) getResources().getDimension(R.dimen.thumb_save_size);
        View view;
        view = inflater.inflate(R.layout.horizontal_fragment_filter, container, false);

        LinearLayout fragmentNavLayer = view.findViewById(R.id.ll_fragment_effect_navigation);
        if (navigationVisible) {
            fragmentNavLayer.setVisibility(View.VISIBLE);
        } else {
            fragmentNavLayer.setVisibility(View.GONE);
        }
        styleToggleButton = view.findViewById(R.id.btn_filter_change_style);
        styleRow = view.findViewById(R.id.rlt_filter_change_style);
        tabLayout = view.findViewById(R.id.tabLayoutFilter);
        setupTabs(tabLayout);
        resetButton = view.findViewById(R.id.btn_toggle_reset);
        resetButton.setOnClickListener(EffectFilterFragment.this::onResetClick);
        filterAlphaBar = view.findViewById(R.id.skb_filter_transparent);
        beautyAlphaBar = view.findViewById(R.id.beauty_filter_transparent);
        textureAlphaBar = view.findViewById(R.id.texture_filter_transparent);
        overlayPanel = view.findViewById(R.id.llOverlay);
        beautyPanel = view.findViewById(R.id.llBeauty);
        texturePanel = view.findViewById(R.id.llTexture);
        ImageUtils.tintSeekBar(activity, filterAlphaBar);
        // Progress events within touchThrottle of the last accepted event, or of the touch start,
        // are dropped, and the final value is always applied on release. With a touch at 0 ms,
        // events at 200 and 600 ms are dropped, the event at 400 ms applies and moves the mark to
        // 400, and release applies the end value.
        filterAlphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // throttle re-rendering while dragging
                if ((System.currentTimeMillis() - lastTouchTime) > touchThrottle) {
                    lastTouchTime = System.currentTimeMillis();
                    EffectFilterFragment.this.setFilterAlpha(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lastTouchTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                EffectFilterFragment.this.setFilterAlpha(seekBar.getProgress());
            }
        });
        // The button label mirrors fitMode; handleButton flips both together.
        if (fitMode) {
            styleToggleButton.setText("Fit");
        } else {
            styleToggleButton.setText("Scale");
        }
        ImageUtils.tintSeekBar(activity, textureAlphaBar);
        textureAlphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if ((System.currentTimeMillis() - lastTouchTime) > 400) {
                    lastTouchTime = System.currentTimeMillis();
                    EffectFilterFragment.this.setTextureAlpha(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lastTouchTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                EffectFilterFragment.this.setTextureAlpha(seekBar.getProgress());
            }
        });

        ImageUtils.tintSeekBar(activity, beautyAlphaBar);
        beautyAlphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Draws a translucent copy of workingBitmap straight to the listener without
                // running the render task. Before the first render of a new source there is
                // nothing to draw.
                if (workingBitmap != null && (System.currentTimeMillis() - lastTouchTime) > touchThrottle) {
                    lastTouchTime = System.currentTimeMillis();
                    imageListener.showImage(withAlpha(workingBitmap, progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lastTouchTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (workingBitmap != null)
                    imageListener.showImage(withAlpha(workingBitmap, seekBar.getProgress()));
            }
        });
        // All three panels start hidden; a thumbnail or filter selection other than position 0
        // reveals one.
        overlayPanel.setVisibility(View.INVISIBLE);
        beautyPanel.setVisibility(View.INVISIBLE);
        texturePanel.setVisibility(View.INVISIBLE);

        return view;
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size, cleared to fully transparent, with the
     * original drawn at the given paint alpha (0–255). For example, alpha 128 draws it at about
     * half opacity. The input is left untouched.
     */
    public Bitmap withAlpha(Bitmap originalImage, int alpha) {
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        Bitmap transparentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(transparentBitmap);
        canvas.drawARGB(0, 0, 0, 0);

        Paint paint = new Paint();
        paint.setAlpha(alpha);
        canvas.drawBitmap(originalImage, 0, 0, paint);

        return transparentBitmap;
    }

    /**
     * Every action except cancel first snapshots effectParameter into savedParameter and resets
     * the beauty alpha bar to 255, so cancel returns to the state before the last action. OK also
     * takes a snapshot, which keeps the current state as the new restore point.
     */
    public void handleButton(int viewId) {
        if (viewId != R.id.button_lib_cancel) {
            savedParameter.set(effectParameter);
            beautyAlphaBar.setProgress(255);
        }
        if (viewId == R.id.button_light) {
            styleRow.setVisibility(View.VISIBLE);
            // The light button shows flipper child 2 and reveals the overlay panel only when an
            // overlay other than index 0 is selected.
            showPage(2);
            if (overlayAdapter != null) {
                if (overlayAdapter.getSelectedIndex() == 0) {
                    overlayPanel.setVisibility(View.INVISIBLE);
                    beautyPanel.setVisibility(View.INVISIBLE);
                    texturePanel.setVisibility(View.INVISIBLE);
                } else {
                    overlayPanel.setVisibility(View.VISIBLE);

                }
            }
            lightEnabled = false;


        } else if (viewId == R.id.button_texture) {
            styleRow.setVisibility(View.GONE);
            showPage(3);
            if (textureAdapter != null) {
                if (textureAdapter.getSelectedIndex() == 0) {
                    overlayPanel.setVisibility(View.INVISIBLE);
                    beautyPanel.setVisibility(View.INVISIBLE);
                    texturePanel.setVisibility(View.INVISIBLE);
                } else {

                    texturePanel.setVisibility(View.VISIBLE);
                }
            }
        } else if (viewId == R.id.button_beauty_filter) {
            // The beauty button leaves panel visibility to the filter list's selection.
            showBeautyControls();
        } else if (viewId == R.id.button_filter_reset) {
            resetParameters();
            beautyAlphaBar.setProgress(255);

        } else if (viewId == R.id.button_lib_cancel) {
            // Cancel restores the snapshot and returns the library switcher to child 1.
            revertChanges();

            librarySwitcher.setDisplayedChild(1);
        } else if (viewId == R.id.button_lib_ok) {
            librarySwitcher.setDisplayedChild(1);
        } else if (viewId == R.id.btn_filter_change_style) {
            if (fitMode) {
                fitMode = false;
                styleToggleButton.setText("Scale");
            } else {
                fitMode = true;
                styleToggleButton.setText("Fit");
            }
            // Toggling between fit and scale re-renders, because the renderer takes fitMode as an
            // argument.
            refreshView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Shows page 5 and sets the panels from the filter list: position 0 (the "None" entry) or -1
     * (nothing chosen) hides all three, any other position shows the beauty panel. Before
     * loadFilters builds the list, the panels are left as they are.
     */
    public final void showBeautyControls() {

        styleRow.setVisibility(View.GONE);
        showPage(5);
        if (filterListAdapter != null) {
            if (filterListAdapter.getSelectedPosition() == 0 || filterListAdapter.getSelectedPosition() == -1) {
                overlayPanel.setVisibility(View.INVISIBLE);
                beautyPanel.setVisibility(View.INVISIBLE);
                texturePanel.setVisibility(View.INVISIBLE);
            } else {
                beautyPanel.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Unlike resetAll, this also schedules a render.
     */
    public void resetParameters() {
        effectParameter.reset();
        refreshView();
    }

    /**
     * Resets the parameters and syncs the adapters, but starts no render.
     */
    public void resetAll() {
        effectParameter.reset();
        syncAdapters();
        onParametersChanged();
    }

    /**
     * Empty hook called first by refreshView and by resetAll.
     */
    public void onParametersChanged() {
    }

    /**
     * The hook runs first, the adapters are synced to the parameters, and then a render is
     * requested.
     */
    public void refreshView() {
        onParametersChanged();
        syncAdapters();
        scheduleRender();
    }

    public void setSelectionListener(BeautySelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Clearing workingBitmap makes the next render copy the new source, so the working bitmap
     * always matches the source's size.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        imageWidth = bitmap.getWidth();
        imageHeight = sourceBitmap.getHeight();
        workingBitmap = null;
    }

    /**
     * Recycles previousBitmap if it is still live, then clears the reference.
     */
    public void replaceBitmap(Bitmap bitmap) {
        setSourceBitmap(bitmap);
        if (previousBitmap != null && !previousBitmap.isRecycled()) {
            previousBitmap.recycle();
        }
        previousBitmap = null;
    }

    public void setImageListener(ImageUpdateListener listener) {
        imageListener = listener;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    public void setBeautyPending(boolean pending) {
        this.beautyPending = pending;
    }

    /**
     * Order matters: effectParameter is restored before setupAdapters reads its indexes, and the
     * switcher, flipper, animations and label are found before showPage uses them. Saved state
     * takes precedence over arguments, and a missing value falls back to a new Parameter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            effectParameter = savedInstanceState.getParcelable(getString(R.string.effect_parameter_bundle_name));
        } else if (getArguments() != null) {
            effectParameter = getArguments().getParcelable(getString(R.string.effect_parameter_bundle_name));
        }
        if (effectParameter == null) {
            effectParameter = new Parameter();
        }
        context = getActivity();
        activity = getActivity();

        initColorFilters();
        setupAdapters();


        librarySwitcher = getView().findViewById(R.id.viewswitcher);
        controlFlipper = getView().findViewById(R.id.control_container);

        this.rightToLeftInAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_right_to_left_for_start);
        this.rightToLeftOutAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_right_to_left_for_exit);
        this.leftToRightInAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_left_to_right_for_start);
        this.leftToRightOutAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_left_to_right_for_exit);


        currentLabel = getView().findViewById(R.id.lib_current_adjustmen_label);
        // initialized is still true, so pageListener is not told about these setup pages.
        showPage(startPage);
        librarySwitcher.setDisplayedChild(1);
        updateTitle(startPage);

        if (startListener != null)
            startListener.onChanged();

        if (readyListener != null)
            readyListener.onChanged();

        // Runs showPage(5), which sets the library switcher back to child 0 and leaves the beauty
        // page shown instead of startPage.
        showBeautyControls();

        initialized = false;
    }

    /**
     * Copies param into the existing Parameter rather than keeping a reference to it, then
     * re-renders.
     */
    public void applyParameter(Parameter param) {
        effectParameter.set(param);
        refreshView();
    }

    /**
     * Saves under the same key that onActivityCreated reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(getString(R.string.effect_parameter_bundle_name), effectParameter);
        super.onSaveInstanceState(outState);
    }

    /**
     * Makes the adapters' selection match the current parameters.
     */
    public void syncAdapters() {
        // The adapters are null until setupAdapters runs, so calls before then change only the
        // parameters.
        if (textureAdapter != null) {
            textureAdapter.setSelectedIndex(effectParameter.selectedTextureIndex);
        }
        if (overlayAdapter != null) {
            overlayAdapter.setSelectedIndex(effectParameter.selectedOverlayIndex);
        }
    }

    /**
     * Pages 0, 1, 2, 3 and 5 show the flipper child of the same number; pages 4 and 6–12 all show
     * child 4. The title is updated even when the page is already shown, and the method returns
     * early then. Any other number only switches the library switcher and notifies the listener.
     */
    public void showPage(int pageNumber) {
        if (!initialized && pageListener != null)
            pageListener.onItemSelected(pageNumber);

        // Shows the controls side of the library switcher; handleButton's OK and cancel switch
        // back to child 1.
        librarySwitcher.setDisplayedChild(0);

        int previous_child_index = controlFlipper.getDisplayedChild();

        if (pageNumber == 0) {
            updateTitle(0);

            if (previous_child_index == 0)
                return;
            // Page 0 always uses these animations, whatever the previous page.
            controlFlipper.setInAnimation(rightToLeftInAnim);
            controlFlipper.setOutAnimation(leftToRightOutAnim);
            controlFlipper.setDisplayedChild(0);
        }

        if (pageNumber == 1) {

            updateTitle(1);

            if (previous_child_index == 1)
                return;
            if (previous_child_index == 0) {
                controlFlipper.setInAnimation(leftToRightInAnim);
                controlFlipper.setOutAnimation(rightToLeftOutAnim);
            } else {
                controlFlipper.setInAnimation(rightToLeftInAnim);
                controlFlipper.setOutAnimation(leftToRightOutAnim);
            }

            controlFlipper.setDisplayedChild(1);
        }
        if (pageNumber == 2) {
            updateTitle(0);
            if (previous_child_index == 2)
                return;

            // Coming from pages 0 or 1, no animation is set, so the flipper reuses whichever pair
            // was set last.
            if (previous_child_index > 2) {
                controlFlipper.setInAnimation(leftToRightInAnim);
                controlFlipper.setOutAnimation(leftToRightOutAnim);
            }

            controlFlipper.setDisplayedChild(2);
        }
        if (pageNumber == 3) {
            updateTitle(1);

            if (previous_child_index == 3)
                return;
            if (previous_child_index > 3) {
                controlFlipper.setInAnimation(leftToRightInAnim);
                controlFlipper.setOutAnimation(leftToRightOutAnim);
            } else if (previous_child_index < 3) {
                controlFlipper.setInAnimation(rightToLeftInAnim);
                controlFlipper.setOutAnimation(rightToLeftOutAnim);
            }
            controlFlipper.setDisplayedChild(3);
        }
        if (pageNumber == 5) {
            updateTitle(2);

            if (previous_child_index == 5)
                return;
            if (previous_child_index > 5) {
                controlFlipper.setInAnimation(leftToRightInAnim);
                controlFlipper.setOutAnimation(leftToRightOutAnim);
            } else if (previous_child_index < 5) {
                controlFlipper.setInAnimation(rightToLeftInAnim);
                controlFlipper.setOutAnimation(rightToLeftOutAnim);
            }
            controlFlipper.setDisplayedChild(5);
        }

        if (pageNumber == 4
                || pageNumber == 6
                || pageNumber == 7
                || pageNumber == 8
                || pageNumber == 9
                || pageNumber == 10
                || pageNumber == 11
                || pageNumber == 12) {
            // These pages have no tab button, so the label stays as it is.
            updateTitle(-1);

            // The whole group shares child 4, so switching between two of these pages does nothing
            // visible.
            if (previous_child_index == 4)
                return;
            controlFlipper.setInAnimation(leftToRightInAnim);
            controlFlipper.setOutAnimation(rightToLeftOutAnim);

            controlFlipper.setDisplayedChild(4);
        }
    }

    /**
     * pageNumber is a tab index: 0 light, 1 texture, 2 beauty. Negative values leave the label
     * unchanged, and values above 2 go past the three-button array.
     */
    public final void updateTitle(int pageNumber) {

        if (tabButtons == null) {
            tabButtons = new Button[3];
            tabButtons[0] = getView().findViewById(R.id.button_light);

            tabButtons[1] = getView().findViewById(R.id.button_texture);

            tabButtons[2] = getView().findViewById(R.id.button_beauty_filter);
        }
        if (pageNumber >= 0)
            currentLabel.setText(tabButtons[pageNumber].getText());
    }

    /**
     * The opacity takes effect through the render task, which receives filterPaint.
     */
    public void setFilterAlpha(int opacity) {
        filterPaint.setAlpha(opacity);
        refreshView();
    }

    public void setTextureAlpha(int opacity) {
        texturePaint.setAlpha(opacity);
        refreshView();
    }

    /**
     * Tab positions run in the reverse order of tabButtons: tab 0 is beauty and tab 2 is light.
     */
    public final void setupTabs(TabLayout tabLayout) {

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        handleButton(R.id.button_beauty_filter);
                        break;
                    case 1:
                        handleButton(R.id.button_texture);
                        break;
                    case 2:
                        handleButton(R.id.button_light);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    public void setNavigationVisible(boolean shouldShowNavigation) {

        this.navigationVisible = shouldShowNavigation;

    }

    /**
     * Called by the thumbnail callbacks when a locked item is tapped; nothing happens without a
     * listener.
     */
    public void fireFinish() {
        if (finishListener != null) {
            finishListener.onChanged();
        }
    }

    public void setSessionListener(FullFilterFragment.OnFilterDoneListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    public void setPageListener(FullFilterFragment.OnItemSelectedListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setBeautyActive(boolean beautyActive) {
        this.beautyActive = beautyActive;
    }

    public void setBeautyState(boolean active, int level) {
        beautyActive = active;
        beautyLevel = level;
    }

    /**
     * Gives the overlay and texture adapters a new thumbnail bitmap; the beauty adapter is not
     * updated here.
     */
    public void updateBitmaps(Bitmap thumb) {
        if (overlayAdapter != null) {
            overlayAdapter.setThumbBitmap(thumb);
        }
        if (textureAdapter != null) {
            textureAdapter.setThumbBitmap(thumb);
        }
    }

    /**
     * Copies the adapters' current selections into effectParameter before rendering, so the render
     * uses what the user last tapped.
     */
    public void applyAdapterSelection() {
        if (textureAdapter != null) {
            effectParameter.selectedTextureIndex = textureAdapter.getSelectedIndex();
        }
        if (overlayAdapter != null) {
            effectParameter.selectedOverlayIndex = overlayAdapter.getSelectedIndex();
        }
        scheduleRender();
    }

    /**
     * index is a filter-list position minus one, so -1 means the "None" entry and anything below
     * -1 (no selection) is ignored. It draws only when overlay and texture are both at index 0: -1
     * shows the untouched source, and otherwise FilterCatalog's filter at index is applied to
     * workingBitmap, which is copied from the source first if absent. For example, list position 3
     * gives index 2.
     */
    public void renderFilter(int index, Parameter effectParameter) {

        if (index < -1) {
            return;
        }


        if (effectParameter.selectedOverlayIndex == 0 && effectParameter.selectedTextureIndex == 0) {
            if (index == -1) {
                imageListener.showImage(getSourceBitmap(this));
            } else if (workingBitmap != null) {
                imageListener.showImage(FilterCatalog.getFilters(context).get(index).apply(workingBitmap));
            } else {
                workingBitmap = getSourceBitmap(this).copy(Bitmap.Config.ARGB_8888, true);
                imageListener.showImage(FilterCatalog.getFilters(context).get(index).apply(workingBitmap));
            }
        }
    }

    /**
     * Does nothing when the parameters match the snapshot. Otherwise it restores them, sets both
     * adapters, which must already exist, and re-renders.
     */
    public final void revertChanges() {
        if (effectParameter.isParameterReallyChanged(savedParameter)) {
            effectParameter.set(savedParameter);
            textureAdapter.setSelectedIndex(effectParameter.selectedTextureIndex);
            overlayAdapter.setSelectedIndex(effectParameter.selectedOverlayIndex);
            scheduleRender();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
        this.activity = getActivity();
    }

    /**
     * The latest task, checked by scheduleRender; renderAgain records a request that arrived while
     * it was running.
     */
    public RenderTask renderTask;
    public boolean renderAgain;


    public void scheduleRender() {
        // Starts a new render only when none is running. A request that arrives during a render is
        // remembered, and the render runs again once the current one finishes.
        if (renderTask == null || renderTask.getStatus() != MyAsyncTask.Status.RUNNING) {
            renderTask = new RenderTask();
            try {
                renderTask.execute();
            } catch (Exception e) {
            }
        } else {
            renderAgain = true;
        }
    }

    /**
     * The work is posted to a Handler on the calling thread's looper, so it runs later and needs
     * the view to exist then. A "None" item is put at the front of the catalog list, and the
     * repository is refilled with one entry per item, all sharing the given bitmap. The result
     * replaces the beauty RecyclerView's adapter.
     */
    public void loadFilters(final Bitmap bitmap) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                List<FilterItem> items = FilterCatalog.getFilters(context);

                FilterItem item = new FilterItem();
                item.setName("None");
                item.setEffect(new FilterEffect(0));


                items.add(0, item);
                FilterRepository.clear();

                if (items.size() > 0) {
                    // Iterates over a copy of the list, so FilterRepository.add can run without
                    // touching the list being looped over.
                    for (FilterItem localItem : new ArrayList<FilterItem>(items)) {
                        BitmapEntry thumb = new BitmapEntry();
                        thumb.bitmap = bitmap;
                        thumb.editState = localItem;
                        FilterRepository.add(thumb);
                    }
                    List<BitmapEntry> thumbs = FilterRepository.getEntries(context);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    RecyclerView recyclerView = getView().findViewById(R.id.beauty_RecyclerView);
                    recyclerView.setLayoutManager(layoutManager);
                    ItemCallback callback = new ItemCallback() {
                        @Override
                        public void onItemChosen(BitmapEntry thumb, FilterItem editState,
                                                 int position) {
                            // A real filter clears the overlay and texture selections to 0 in both
                            // the parameters and the adapters, the state renderFilter also
                            // requires before it draws.
                            if (position == 0) {
                                beautyPanel.setVisibility(View.INVISIBLE);
                                overlayPanel.setVisibility(View.INVISIBLE);
                                texturePanel.setVisibility(View.INVISIBLE);
                            } else {
                                beautyPanel.setVisibility(View.VISIBLE);


                                effectParameter.selectedOverlayIndex = 0;
                                effectParameter.selectedTextureIndex = 0;

                                textureAdapter.setSelectedIndex(0);
                                overlayAdapter.setSelectedIndex(effectParameter.selectedOverlayIndex);
                            }
                            beautyAlphaBar.setProgress(255);
                            // Each choice starts from a fresh copy of the source, so filters do
                            // not stack.
                            workingBitmap = getSourceBitmap(EffectFilterFragment.this).copy(Bitmap.Config.ARGB_8888, true);
                            imageListener.showImage(editState.apply(workingBitmap));
                            // position - 1 removes the "None" offset: "None" reports -1 and
                            // position 4 reports 3.
                            if (selectionListener != null)
                                selectionListener.onIndexSelected(position - 1);
                        }
                    };
                    filterListAdapter = new FilterAdapter(thumbs, context, callback);
                    recyclerView.setAdapter(getFilterListAdapter(EffectFilterFragment.this));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());

                    if (getFilterListAdapter(EffectFilterFragment.this) != null) {
                        // Re-applies the adapter's current selection, then previews it: a
                        // selection of -1 maps to index -2 and draws nothing, and 0 shows the
                        // source.
                        getFilterListAdapter(EffectFilterFragment.this).setSelectedPosition(getFilterListAdapter(EffectFilterFragment.this).getSelectedPosition());

                        renderFilter(getFilterListAdapter(EffectFilterFragment.this).getSelectedPosition() - 1, effectParameter);
                    }
                    getFilterListAdapter(EffectFilterFragment.this).notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * Renders on a background task and delivers workingBitmap itself to onImageReady, so the next
     * render draws into the same object.
     */
    public class RenderTask extends MyAsyncTask<Void, Void, Void> {
        // The bitmap this render draws into, kept even if workingBitmap is replaced meanwhile.
        Bitmap working;

        @Override
        public void onPreExecute() {

            isRendering = true;


        }

        @Override
        public Void doInBackground(Void... params) {
            // Renders only when isAdded() is true or a beauty render is pending. Otherwise the task
            // just clears isRendering and produces nothing.
            if (EffectFilterFragment.this.isAdded() || getBeautyPending(EffectFilterFragment.this)) {
                working = workingBitmap;
                if (working == null) {
                    working = workingBitmap = getSourceBitmap(EffectFilterFragment.this).copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    // Drawing the source over the existing working bitmap resets it before the
                    // effects are reapplied; both have the same size because workingBitmap is
                    // always copied from the current source.
                    Canvas canvas = new Canvas(working);
                    canvas.drawBitmap(getSourceBitmap(EffectFilterFragment.this), 0, 0, new Paint());
                }
                if (EffectFilterFragment.this.isAdded() || getBeautyPending(EffectFilterFragment.this)) {
                    // Texture blend mode depends on the texture's type: SCREEN by default,
                    // MULTIPLY for TYPE_MULTIPLY, and OVERLAY for TYPE_OVERLAY on SDK above 10, else
                    // MULTIPLY. selectedTextureIndex must be a valid index into textureTypes and
                    // textureIds.
                    PorterDuff.Mode mode = PorterDuff.Mode.SCREEN;

                    {
                        if (FilterAssets.textureTypes[effectParameter.selectedTextureIndex]
                                == FilterAssets.TYPE_MULTIPLY) {
                            mode = PorterDuff.Mode.MULTIPLY;
                        } else if (FilterAssets.textureTypes[effectParameter.selectedTextureIndex]
                                == FilterAssets.TYPE_OVERLAY
                                && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            mode = PorterDuff.Mode.OVERLAY;
                        } else if (FilterAssets.textureTypes[effectParameter.selectedTextureIndex]
                                == FilterAssets.TYPE_OVERLAY
                                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                            mode = PorterDuff.Mode.MULTIPLY;

                        }
                    }

                    // The xfermode is set on the shared texturePaint, which the renderer receives
                    // below.
                    getTexturePaint(EffectFilterFragment.this).setXfermode(new PorterDuffXfermode(mode));

                    // With no overlay adapter yet, the renderer gets index 0.
                    int effectFilterIndex = overlayAdapter == null ? 0 : overlayAdapter.getSelectedIndex();

                    final Resources res = activity.getResources();

                    // selectedOverlayIndex and selectedTextureIndex must be valid indexes into
                    // overlayIds and textureIds, or the lookups here throw.
                    EffectRenderer.render(working, getBeautyActive(EffectFilterFragment.this), getBeautyLevel(EffectFilterFragment.this), effectParameter.selectedOverlayIndex, isFitMode(EffectFilterFragment.this), effectFilterIndex, effectParameter.selectedTextureIndex, res, imageHeight, imageWidth, FilterAssets.overlayIds.length, FilterAssets.overlayIds[effectParameter.selectedOverlayIndex], getFilterPaint(EffectFilterFragment.this), EffectFilterFragment.this.isAdded(), getBeautyPending(EffectFilterFragment.this), getTexturePaint(EffectFilterFragment.this), FilterAssets.textureIds[effectParameter.selectedTextureIndex]);
                } else {
                    // Reached when the fragment is detached and no beauty render is pending
                    // between the two checks; the task cancels itself and clears the flag.
                    cancel(true);
                    isRendering = false;
                }
            } else {
                isRendering = false;
            }
            return null;
        }


        @Override
        public void onPostExecute(Void result) {
            // The finished bitmap is delivered only while the fragment is added or a beauty render
            // is pending.
            isRendering = false;
            if (EffectFilterFragment.this.isAdded() || getBeautyPending(EffectFilterFragment.this))
                imageListener.onImageReady(working);
            if (renderAgain) {
                // This task still counts as running here, so it is let go before the next starts.
                renderAgain = false;
                renderTask = null;
                scheduleRender();
            }

        }
    }

    /**
     * Receives the chosen filter-list position minus one, so "None" arrives as -1.
     */
    public interface BeautySelectionListener {
        void onIndexSelected(int index);
    }

    /**
     * showImage takes direct previews from the alpha bar and filter list; onImageReady takes each
     * finished RenderTask result.
     */
    public interface ImageUpdateListener {
        void onImageReady(Bitmap bitmap);

        void showImage(Bitmap bitmap);
    }
}
