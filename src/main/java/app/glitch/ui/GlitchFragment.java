/*
 * Shows a source bitmap through a GlitchRenderer added to the content layout, with a horizontal
 * list of named effects and a seek bar for intensity. onCreateView builds the effect listener,
 * then binds views, then wires the buttons and the seek bar. Binding views creates the adapter,
 * sizes the renderer to the screen width and to the screen height minus 180 dp, and adds the
 * renderer to the layout. The renderer is built from sourceBitmap during view creation, so
 * setSourceBitmap must be called before that. Effect names map to renderer mode numbers; Save
 * passes the rendered result to the callback and Back closes through it.
 */
package app.glitch.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvoro.camera.filter.hight.beaut.EffectAdapter;
import com.velvoro.camera.filter.hight.beaut.EffectFragment;
import com.velvoro.camera.filter.hight.beaut.PhotoLoader;

import util.MatrixUtils;

import glitchview.GlitchRenderer;

import selfie.camera.filter.R;

public class GlitchFragment extends Fragment {

    /**
     * Full name table; the lookups below compare against fixed indices here, so reordering entries
     * changes which mode each name gets.
     */
    public static final String[] EFFECT_NAMES = new String[]{"RGB", "RB",
            "GB", "RG", "Negative", "Swirl", "Pixel", "Emboss", "Sepia",
            "Bulge", "Cross", "Glitch", "Neon", "Droste", "Scanline",
            "RedPaper", "Colortint", "TV VHS"};
    /**
     * Names the list shows and selects by position; Cross and Droste are left out, so from
     * position 10 on these positions run one or two behind EFFECT_NAMES (position 10 is Glitch,
     * which is EFFECT_NAMES index 11 and mode 13).
     */
    public static final String[] VISIBLE_EFFECT_NAMES = new String[]{"RGB", "RB",
            "GB", "RG", "Negative", "Swirl", "Pixel", "Emboss", "Sepia",
            "Bulge", "Glitch", "Neon", "Scanline",
            "RedPaper", "Colortint", "TV VHS"};
    public GlitchRenderer glitchView;
    public ImageView btnBack, btnSave, btnNone;
    public RecyclerView effectList;
    public EffectFragment.EffectListener callback;
    public SeekBar intensitySeekBar;
    public LinearLayout contentLayout;
    public Bitmap previewBitmap;
    public Bitmap sourceBitmap;
    public EffectAdapter effectAdapter;
    /**
     * Starting intensity, applied to the seek bar and the renderer at setup and restored on every
     * effect selection.
     */
    public int intensity = 15;
    /**
     * Area the renderer's setup matrix is computed for, filled in bindViews.
     */
    public int viewWidth, viewHeight;
    public EffectAdapter.EffectListener effectListener;

    public GlitchFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_glitch, container, false);
        // Must come before bindViews, because bindViews constructs the adapter with effectListener
        // and would otherwise pass null.
        createEffectListener();
        bindViews(view);
        bindListeners();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the renderer created in setupGlitchView.
        glitchView.release();
    }

    public final void setupGlitchView() {
        glitchView = new GlitchRenderer(getContext(), sourceBitmap);
        // The matrix is computed from the bitmap and the available width and height from
        // bindViews.
        glitchView.setSetUpMatrix(MatrixUtils.createMatrix(sourceBitmap, viewWidth , viewHeight));
        glitchView.setTranslateValues(intensity);

        contentLayout.addView(glitchView);
    }

    public final void setupRecyclerView(RecyclerView rv, EffectAdapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        // Only marks position 0 in the adapter; the renderer's mode is not set here.
        adapter.setSelectedIndex(0);
    }

    public final float dpToPx(float dp) {
        // Converts using the display density, e.g. 180 dp at density 3 gives 540 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public final void createEffectListener() {
        effectListener = new EffectAdapter.EffectListener() {
            @Override
            public Bitmap getPreview(String filterName) {
                // Each call builds a throwaway renderer over the 100x100 previewBitmap with a
                // fixed translate of 10, so thumbnails ignore the user's intensity.
                GlitchRenderer gl = new GlitchRenderer(getContext(), previewBitmap);
                gl.setTranslateValues(10);
                if (filterName.equals(EFFECT_NAMES[0])) {
                    gl.setMode(0);
                    return gl.getPreview();
                }
                if (filterName.equals(EFFECT_NAMES[1])) {
                    gl.setMode(1);
                    return gl.getPreview();
                }
                if (filterName.equals(EFFECT_NAMES[2])) {
                    gl.setMode(2);
                    return gl.getPreview();
                }
                if (filterName.equals(EFFECT_NAMES[3])) {
                    gl.setMode(3);
                    return gl.getPreview();
                }
                if (filterName.equals(EFFECT_NAMES[4])) {
                    gl.setMode(4);
                    return gl.getPreview();
                }
                if (filterName.equals(EFFECT_NAMES[5])) {
                    gl.setMode(5);
                    return gl.getPreview();
                }
                if (filterName.equals(EFFECT_NAMES[6])) {
                    gl.setMode(6);
                    return gl.getPreview();
                }
                if (filterName.equals(EFFECT_NAMES[7])) {
                    // From Emboss on, the mode is the table index plus 2 (Sepia 10, TV VHS 19), so
                    // modes 7 and 8 are never requested.
                    gl.setMode(9);
                    return gl.getPreview();
                }
                if (filterName.equals(EFFECT_NAMES[8])) {
                    gl.setMode(10);
                    return gl.getPreview();
                }
                if (filterName.equals(EFFECT_NAMES[9])) {
                    gl.setMode(11);
                    return gl.getPreview();
                }
                if (filterName.equals(EFFECT_NAMES[10])) {
                    gl.setMode(12);
                    return gl.getPreview();
                }
                if (filterName.equals(EFFECT_NAMES[11])) {
                    gl.setMode(13);
                    return gl.getPreview();
                }
                if (filterName.equals(EFFECT_NAMES[12])) {
                    gl.setMode(14);
                    return gl.getPreview();
                }
                if (filterName.equals(EFFECT_NAMES[13])) {
                    gl.setMode(15);
                    return gl.getPreview();
                }
                if (filterName.equals(EFFECT_NAMES[14])) {
                    gl.setMode(16);
                    return gl.getPreview();
                }
                if (filterName.equals(EFFECT_NAMES[15])) {
                    gl.setMode(17);
                    return gl.getPreview();
                }
                if (filterName.equals(EFFECT_NAMES[16])) {
                    gl.setMode(18);
                    return gl.getPreview();
                }
                if (filterName.equals(EFFECT_NAMES[17])) {
                    gl.setMode(19);
                    return gl.getPreview();
                }
                // A name not in EFFECT_NAMES gets no thumbnail.
                return null;
            }

            @Override
            public String getName(int position) {
                // Positions index the visible table, so they must stay below getCount.
                return VISIBLE_EFFECT_NAMES[position];
            }

            @Override
            public void onSelected(int position) {
                effectAdapter.setSelectedIndex(position);
                // The seek bar listener only forwards progress to the renderer and never writes
                // intensity, so each selection starts again from 15.
                intensitySeekBar.setProgress(intensity);
                glitchView.setTranslateValues(intensity);
                String filterName = VISIBLE_EFFECT_NAMES[position];
                if (filterName.equals(EFFECT_NAMES[0])) {
                    glitchView.setMode(0);
                } else if (filterName.equals(EFFECT_NAMES[1])) {
                    glitchView.setMode(1);
                } else if (filterName.equals(EFFECT_NAMES[2])) {
                    glitchView.setMode(2);
                } else if (filterName.equals(EFFECT_NAMES[3])) {
                    glitchView.setMode(3);
                } else if (filterName.equals(EFFECT_NAMES[4])) {
                    glitchView.setMode(4);
                } else if (filterName.equals(EFFECT_NAMES[5])) {
                    // Swirl overrides the generic reset just above with 52 for both the bar and
                    // the renderer.
                    intensitySeekBar.setProgress(52);
                    glitchView.setTranslateValues(52);
                    glitchView.setMode(5);
                } else if (filterName.equals(EFFECT_NAMES[6])) {
                    glitchView.setMode(6);
                } else if (filterName.equals(EFFECT_NAMES[7])) {
                    glitchView.setMode(9);
                } else if (filterName.equals(EFFECT_NAMES[8])) {
                    glitchView.setMode(10);
                } else if (filterName.equals(EFFECT_NAMES[9])) {
                    glitchView.setMode(11);
                } else if (filterName.equals(EFFECT_NAMES[10])) {
                    glitchView.setMode(12);
                } else if (filterName.equals(EFFECT_NAMES[11])) {
                    glitchView.setMode(13);
                } else if (filterName.equals(EFFECT_NAMES[12])) {
                    glitchView.setMode(14);
                } else if (filterName.equals(EFFECT_NAMES[13])) {
                    glitchView.setMode(15);
                } else if (filterName.equals(EFFECT_NAMES[14])) {
                    glitchView.setMode(16);
                } else if (filterName.equals(EFFECT_NAMES[15])) {
                    glitchView.setMode(17);
                } else if (filterName.equals(EFFECT_NAMES[16])) {
                    glitchView.setMode(18);
                } else if (filterName.equals(EFFECT_NAMES[17])) {
                    glitchView.setMode(19);
                }
                // Negative hides the intensity control; every other effect shows it again,
                // including after None hid it.
                if (filterName.equals(EFFECT_NAMES[4])) {
                    intensitySeekBar.setVisibility(View.GONE);
                } else {
                    intensitySeekBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public int getCount() {
                return VISIBLE_EFFECT_NAMES.length;
            }
        };
    }

    public final void bindListeners() {
        btnNone.setOnClickListener(view -> {
            onNoneClicked(view);
        });
        btnBack.setOnClickListener(view -> {
            onBackClicked(view);
        });

        btnSave.setOnClickListener(view -> {
            onSaveClicked(view);
        });

        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress goes straight to the renderer; this also fires for programmatic
                // setProgress calls that change the value, such as Swirl's 52.
                glitchView.setTranslateValues(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void onBackClicked(View view) {
        finishEditing();
    }

    private void onSaveClicked(View view) {
        // Does nothing when no callback has been set.
        if (callback != null) callback.onEffectApplied(glitchView.getResultBitmap());
    }

    private void onNoneClicked(View view) {
        // Mode -1 and selection -1 turn the effect off and clear the list highlight; picking any
        // effect restores both.
        glitchView.setMode(-1);
        effectAdapter.setSelectedIndex(-1);
        intensitySeekBar.setVisibility(View.GONE);
    }

    public final void bindViews(View view) {
        btnBack = view.findViewById(R.id.btnBack_glitch);
        btnSave = view.findViewById(R.id.btnSave_glitch);
        btnNone = view.findViewById(R.id.imvNone);
        effectList = view.findViewById(R.id.rcyGlitch);
        intensitySeekBar = view.findViewById(R.id.seekbarGlitch);
        contentLayout = view.findViewById(R.id.contentGlitch);
        // effectListener must already exist here; see the order in onCreateView.
        effectAdapter = new EffectAdapter(effectListener);
        viewWidth = getResources().getDisplayMetrics().widthPixels;
        // Reserves 180 dp of height, e.g. 2400 px at density 3 leaves 2400 - 540 = 1860.
        viewHeight = (int) (getResources()
                .getDisplayMetrics().heightPixels - dpToPx(180));
        // Runs before bindListeners attaches the seek bar listener and before glitchView exists,
        // so it triggers no renderer call; setupGlitchView applies intensity itself.
        intensitySeekBar.setProgress(intensity);
        setupRecyclerView(effectList, effectAdapter);
        setupGlitchView();
    }

    /**
     * Handles the back button.
     */
    public void finishEditing() {
        // Uses callback without a check, so setCallback must have been called first.
        callback.onClose(false);
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
        // The 100x100 thumbnail source is computed once here and reused for every list preview.
        previewBitmap = PhotoLoader.fitBitmap(sourceBitmap, 100, 100);
    }

    public void setCallback(EffectFragment.EffectListener callback) {
        this.callback = callback;
    }
}
