/*
 * Runs a blur editor screen in which the user picks one of three blur modes (focal, motion,
 * radial) on a BlurEffectView, tunes each mode with seek bars, and hands the blurred bitmap back
 * through EffectListener. The caller must supply the image with setBitmap before the view is
 * created, and a listener with setListener before the save or back button is tapped. onCreateView
 * binds the widgets, wires the listeners, builds the BlurEffectView over the source bitmap,
 * renders small mode previews, applies default slider values and opens the focal mode. Each
 * slider's progress is read as a percentage and mapped into an effect-specific range by
 * scaleProgress or scaleProgressUnit. Live drag updates are throttled by one shared timestamp, and
 * the final value is applied when the slider is released.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.makeramen.roundedimageview.RoundedImageView;
import com.photo.editor.view.BlurEffectView;
import com.velvoro.camera.filter.model.stream.FrameEditorActivity;

import selfie.camera.filter.R;
import util.MatrixUtils;

public class EffectFragment extends Fragment {
    public TextView sizeFocalText;
    public TextView hardnessFocalText;
    public TextView fadeFocalText;
    public TextView motionText;
    public TextView motionAngleText;
    public TextView motionFadeText;
    public TextView radialText;
    public TextView radialFadeText;
    public ImageButton backButton;
    public ImageButton saveButton;
    public ImageButton eraserButton;
    /**
     * Receives the save and close results. It stays null until setListener is called, and the save
     * and back handlers dereference it without a check.
     */
    public EffectListener listener;
    /**
     * Created in onCreateView on the thread running it, so work posted here runs later on that
     * thread's looper, after onCreateView has returned.
     */
    public Handler handler;
    /**
     * Unblurred input from setBitmap. setupBlurView, loadPreviews and the eraser all read it, so
     * it must be non-null before onCreateView runs.
     */
    public Bitmap sourceBitmap;
    public RelativeLayout rootLayout;
    /**
     * Created in setupBlurView. Every slider and button handler writes settings into this one view
     * or reads its bitmap.
     */
    public BlurEffectView blurView;
    public SeekBar distanceFocalSeekBar;
    public SeekBar motionSeekBar;
    public SeekBar radialSeekBar;
    public SeekBar fadeFocalSeekBar;
    public SeekBar motionFadeSeekBar;
    public SeekBar motionAngleSeekBar;
    public SeekBar radialFadeSeekBar;
    public SeekBar sizeFocalSeekBar;
    public SeekBar hardnessFocalSeekBar;
    public RoundedImageView focalImage;
    public RoundedImageView motionImage;
    public RoundedImageView radialImage;
    public RoundedImageView focalMask;
    public RoundedImageView motionMask;
    public RoundedImageView radialMask;
    public LinearLayout focalOptions;
    public LinearLayout motionOptions;
    public LinearLayout radialOptions;
    public TextView distanceFocalText;

    // Time of the last applied seek bar change; live updates are throttled to one per interval
    public long lastUpdateTime = 0;
    /**
     * Milliseconds. A live change goes through only when strictly more than this has passed since
     * lastUpdateTime, and because all sliders share that timestamp, moving one slider also delays
     * live updates on the others.
     */
    public final long updateInterval = 250;

    /**
     * Casts the host to FrameEditorActivity, so hosting this fragment in any other activity throws
     * ClassCastException here. It passes the tag "effect", the unblurred source and the current
     * blurred result.
     */
    private void onEraserClick(View view) {
        ((FrameEditorActivity) getActivity()).openEraser("effect", sourceBitmap, blurView.getBitmap());
    }

    private void onBackClick(View view) {
        closeEditor();
    }

    /**
     * Hands the blurred result to the listener. The fragment does not close itself here; what
     * happens next is up to the listener.
     */
    private void onSaveClick(View view) {
        listener.onEffectApplied(blurView.getBitmap());
    }

    /**
     * Tapping the focal preview while its options are already visible hides every options panel.
     * Either way, the mode is switched to focal and its mask is shown, so the mode stays selected
     * even when its panel collapses.
     */
    private void onFocalClick(View view) {
        hideMasks();
        if (focalOptions.getVisibility() == View.INVISIBLE) {
            hideOptions();
            focalOptions.setVisibility(View.VISIBLE);
        } else {
            hideOptions();
        }
        // Mode indices as used throughout: 0 is focal, 1 is motion and 2 is radial.
        blurView.setModeView(0);
        focalMask.setVisibility(View.VISIBLE);
    }

    private void onRadialClick(View view) {
        hideMasks();
        if (radialOptions.getVisibility() == View.INVISIBLE) {
            hideOptions();
            radialOptions.setVisibility(View.VISIBLE);
        } else {
            hideOptions();
        }
        blurView.setModeView(2);
        radialMask.setVisibility(View.VISIBLE);
    }

    private void onMotionClick(View view) {
        hideMasks();
        if (motionOptions.getVisibility() == View.INVISIBLE) {
            hideOptions();
            motionOptions.setVisibility(View.VISIBLE);
        } else {
            hideOptions();
        }
        motionMask.setVisibility(View.VISIBLE);
        blurView.setModeView(1);
    }

    public static EffectFragment newInstance() {
        return new EffectFragment();
    }

    // Renders a small preview of each blur mode into its selector image
    public final void loadPreviews() {
        // Deferred through the handler so the preview rendering runs after onCreateView returns
        // instead of inside it. The mask lines below run first, synchronously.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Quarter-size copy keeps preview rendering cheap. Integer division means a
                // 1080x1920 source gives 270x480, and a side under 4 px gives 0, which
                // createScaledBitmap rejects with IllegalArgumentException.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap,
                        sourceBitmap.getWidth() / 4,
                        sourceBitmap.getHeight() / 4,
                        false);
                // A separate, never-attached view used only to draw previews, so the on-screen
                // blurView and its settings are untouched.
                BlurEffectView previewView = new BlurEffectView(
                        getContext(),
                        scaledBitmap,
                        scaledBitmap.getWidth(),
                        scaledBitmap.getHeight(),
                        R.drawable.ic_target);
                // Identity matrix: the preview is drawn at the scaled bitmap's own size, without
                // the screen-fitting matrix the main view gets.
                previewView.setMatrixSetup(new Matrix());

                // The same preview view is reused for all three modes. Each getBitmap call comes
                // right after switching mode and invalidating, before the next mode is set.
                previewView.setModeView(0);
                // Progress 50 maps to 0.002 * 50 / 100 = 0.001.
                previewView.setBlurFocal(scaleProgress(50, 0, 0.002f));
                previewView.invalidate();
                focalImage.setImageBitmap(previewView.getBitmap());

                previewView.setModeView(1);
                // Progress 50 maps to 0.5 through scaleProgressUnit, and the raw 50 is passed as
                // the second argument.
                previewView.setMotionBlur(scaleProgressUnit(50, 0, 1f), 50);
                previewView.invalidate();
                motionImage.setImageBitmap(previewView.getBitmap());

                previewView.setModeView(2);
                // Progress 50 maps to 0.1 * 50 / 100 = 0.05.
                previewView.setValueBlurRadius(scaleProgress(50, 0, 0.1f));
                previewView.invalidate();
                radialImage.setImageBitmap(previewView.getBitmap());
            }
        });

        // Runs before the posted preview work, so the focal mask shows at once as the default
        // selection.
        hideMasks();
        focalMask.setVisibility(View.VISIBLE);
    }

    /**
     * Clears every selection mask. Callers then show the one mask that matches the chosen mode.
     */
    public final void hideMasks() {
        focalMask.setVisibility(View.INVISIBLE);
        radialMask.setVisibility(View.INVISIBLE);
        motionMask.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores a scaled bitmap at the input's own width and height. A null bitmap throws at
     * getWidth.
     */
    public void setBitmap(Bitmap bitmap) {
        sourceBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
    }

    /**
     * Sets each slider to its default and pushes the matching value straight into blurView. It
     * does not rely on the slider listeners, whose live path is throttled and mostly requires
     * fromUser.
     */
    public final void resetValues() {
        motionSeekBar.setProgress(25);
        // Progress 25 gives 0.25 as the blur value, with 25 passed raw.
        blurView.setMotionBlur(scaleProgressUnit(25, 0, 1f), 25);
        motionText.setText("25");

        motionFadeSeekBar.setProgress(70);
        motionFadeText.setText("70");

        motionAngleSeekBar.setProgress(0);
        // The angle's upper bound is half of getDistanceMotion(), but progress 0 yields 0 whatever
        // that distance is.
        blurView.setAngleMotion(scaleProgress(0, 0,
                blurView.getDistanceMotion() / 2.0f));
        motionAngleText.setText("0");

        radialSeekBar.setProgress(50);
        // Progress 50 gives 0.05.
        blurView.setValueBlurRadius(scaleProgress(50, 0, 0.1f));
        radialText.setText("50");

        radialFadeSeekBar.setProgress(70);
        radialFadeText.setText("70");

        distanceFocalSeekBar.setProgress(25);
        // Progress 25 gives 0.002 * 25 / 100 = 0.0005.
        blurView.setBlurFocal(scaleProgress(25, 0, 0.002f));
        distanceFocalText.setText("25");

        fadeFocalSeekBar.setProgress(70);
        // Progress 70 gives 255 * 70 / 100 = 178.5.
        blurView.setFadeFocal(scaleProgress(70, 0, 255f));
        fadeFocalText.setText("70");

        sizeFocalSeekBar.setProgress(25);
        // Range 1 to 300, so progress 25 gives 299 * 25 / 100 + 1 = 75.75.
        blurView.setSizeFocal(scaleProgress(25, 1, 300f));
        sizeFocalText.setText("25");

        hardnessFocalSeekBar.setProgress(25);
        // Range 0 to 100, so the hardness value equals the progress: 25.
        blurView.setHardness(scaleProgress(25, 0, 100f));
        hardnessFocalText.setText("25");
    }

    public void setListener(EffectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the container's context and attachToRoot false, since the fragment
        // machinery attaches the returned view. A null container would throw here.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.effect_fragment, container, false);

        rootLayout = view.findViewById(R.id.layout);
        distanceFocalSeekBar = view.findViewById(R.id.DistanceFocal);
        fadeFocalSeekBar = view.findViewById(R.id.fadeFocal);
        sizeFocalSeekBar = view.findViewById(R.id.sizeFocal);
        hardnessFocalSeekBar = view.findViewById(R.id.hardnessFocal);
        motionSeekBar = view.findViewById(R.id.seekBarMotion);
        motionFadeSeekBar = view.findViewById(R.id.seekBarMotionFade);
        motionAngleSeekBar = view.findViewById(R.id.seekBarMotionAngle);
        radialSeekBar = view.findViewById(R.id.seekBarRadial);
        radialFadeSeekBar = view.findViewById(R.id.fadeRadial);
        focalImage = view.findViewById(R.id.imvFocal);
        motionImage = view.findViewById(R.id.imvMotion);
        radialImage = view.findViewById(R.id.imvRadius);
        focalMask = view.findViewById(R.id.maskFocal);
        motionMask = view.findViewById(R.id.maskMotion);
        radialMask = view.findViewById(R.id.maskRadial);
        focalOptions = view.findViewById(R.id.optionFocal);
        motionOptions = view.findViewById(R.id.optionMotion);
        radialOptions = view.findViewById(R.id.optionRadial);
        distanceFocalText = view.findViewById(R.id.textValueDistanceFocal);
        sizeFocalText = view.findViewById(R.id.textValuesizeFocal);
        hardnessFocalText = view.findViewById(R.id.textValuehardnessFocal);
        fadeFocalText = view.findViewById(R.id.textValueFade);
        motionText = view.findViewById(R.id.textValueseekBarMotion);
        motionAngleText = view.findViewById(R.id.textValueseekBarMotionAngle);
        motionFadeText = view.findViewById(R.id.textValueseekBarMotionFade);
        radialText = view.findViewById(R.id.textValueseekBarRadial);
        radialFadeText = view.findViewById(R.id.textValuefadeRadial);
        backButton = view.findViewById(R.id.btnBack);
        saveButton = view.findViewById(R.id.btnSave);
        eraserButton = view.findViewById(R.id.btnEraser);


        // Must exist before loadPreviews posts to it.
        handler = new Handler();

        // Order matters. Listeners need the bound widgets, setupBlurView needs rootLayout and
        // sourceBitmap, and loadPreviews and resetValues both need blurView, which only exists
        // after setupBlurView.
        setupListeners();
        setupBlurView();
        loadPreviews();
        resetValues();

        // Same steps as a focal preview tap, so the screen opens in focal mode with its options
        // shown when the layout starts them invisible.
        if (focalOptions.getVisibility() == View.INVISIBLE) {
            hideOptions();
            focalOptions.setVisibility(View.VISIBLE);
        } else {
            hideOptions();
        }
        blurView.setModeView(0);
        focalMask.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * Builds the on-screen blur view over the full-size source and adds it to rootLayout, so it
     * must run after rootLayout is bound and after setBitmap.
     */
    public final void setupBlurView() {
        blurView = new BlurEffectView(
                getContext(),
                sourceBitmap,
                sourceBitmap.getWidth(),
                sourceBitmap.getHeight(),
                R.drawable.ic_target);

        // Full display height in pixels, which the next steps reduce by the controls' height.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Leave room for the controls below the image
        float controlHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 156, getResources().getDisplayMetrics());
        // The matrix is built from the source and the space left for the image: full screen width
        // by screen height minus 156 dp. At density 3 that is 468 px, so a 1920 px tall screen
        // leaves 1452 px.
        Matrix matrix = MatrixUtils.createMatrix(sourceBitmap,
                getResources().getDisplayMetrics().widthPixels,
                (int)(screenHeight - controlHeight));

        blurView.setMatrixSetup(matrix);
        // Added as the last child of rootLayout, so it draws above the children already in the
        // inflated layout.
        rootLayout.addView(blurView);
    }

    /**
     * Hides all three options panels. Callers re-show at most one of them.
     */
    public final void hideOptions() {
        focalOptions.setVisibility(View.INVISIBLE);
        motionOptions.setVisibility(View.INVISIBLE);
        radialOptions.setVisibility(View.INVISIBLE);
    }

    /**
     * Always reports true to onClose, and dereferences the listener without a null check.
     */
    public void closeEditor() {
        listener.onClose(true);
    }

    /**
     * Wires buttons, mode previews and all nine sliders. Every slider listener updates its text on
     * each change, applies blurView changes at most once per updateInterval while dragging, and
     * applies the final value on release.
     */
    public final void setupListeners() {
        eraserButton.setOnClickListener(v -> onEraserClick(v));
        backButton.setOnClickListener(v -> onBackClick(v));
        saveButton.setOnClickListener(v -> onSaveClick(v));
        focalImage.setOnClickListener(v -> onFocalClick(v));
        radialImage.setOnClickListener(v -> onRadialClick(v));
        motionImage.setOnClickListener(v -> onMotionClick(v));


        radialFadeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                radialFadeText.setText(String.valueOf(progress));
                // Throttle trace: a drag starts at t=1000, setting lastUpdateTime to 1000. A
                // change at 1100 (100 ms later) is skipped, a change at 1260 (260 ms later) is
                // applied and moves the stamp to 1260, and releasing at 1300 applies the final
                // value regardless.
                if (System.currentTimeMillis() - lastUpdateTime > updateInterval) {
                    lastUpdateTime = System.currentTimeMillis();
                    // Programmatic setProgress calls refresh the label but leave blurView alone
                    // here.
                    if (fromUser) {
                        blurView.setFadeFocal(scaleProgress(progress, 0, 255));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Restarting the clock when a touch begins means the first live update waits at
                // least one full interval into the drag.
                lastUpdateTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reads the progress again on release so the last position is applied even when
                // the throttle skipped it during the drag.
                int progress = seekBar.getProgress();
                blurView.setFadeFocal(scaleProgress(progress, 0, 255));
                radialFadeText.setText(String.valueOf(progress));
            }
        });
        fadeFocalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fadeFocalText.setText(String.valueOf(progress));
                if (System.currentTimeMillis() - lastUpdateTime > updateInterval) {
                    lastUpdateTime = System.currentTimeMillis();
                    if (fromUser) {
                        blurView.setFadeFocal(scaleProgress(progress, 0, 255));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lastUpdateTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                blurView.setFadeFocal(scaleProgress(progress, 0, 255));
                fadeFocalText.setText(String.valueOf(progress));
            }
        });
        sizeFocalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                sizeFocalText.setText(String.valueOf(progress));
                if (System.currentTimeMillis() - lastUpdateTime > updateInterval) {
                    lastUpdateTime = System.currentTimeMillis();
                    if (fromUser) {
                        // The size range starts at 1 rather than 0, so progress 0 still yields 1.
                        blurView.setSizeFocal(scaleProgress(progress, 1, 300));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lastUpdateTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                blurView.setSizeFocal(scaleProgress(progress, 1, 300));
                sizeFocalText.setText(String.valueOf(progress));
            }
        });
        hardnessFocalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                hardnessFocalText.setText(String.valueOf(progress));
                if (System.currentTimeMillis() - lastUpdateTime > updateInterval) {
                    lastUpdateTime = System.currentTimeMillis();
                    if (fromUser) {
                        blurView.setHardness(scaleProgress(progress, 0, 100));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lastUpdateTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                blurView.setHardness(scaleProgress(progress, 0, 100));
                hardnessFocalText.setText(String.valueOf(progress));
            }
        });
        distanceFocalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                distanceFocalText.setText(String.valueOf(progress));
                if (System.currentTimeMillis() - lastUpdateTime > updateInterval) {
                    lastUpdateTime = System.currentTimeMillis();
                    if (fromUser) {
                        // Very small range: progress 100 gives only 0.002.
                        blurView.setBlurFocal(scaleProgress(progress, 0, 0.002f));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lastUpdateTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                blurView.setBlurFocal(scaleProgress(progress, 0, 0.002f));
                distanceFocalText.setText(String.valueOf(progress));
            }
        });
        motionFadeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                motionFadeText.setText(String.valueOf(progress));
                if (System.currentTimeMillis() - lastUpdateTime > updateInterval) {
                    lastUpdateTime = System.currentTimeMillis();
                    blurView.setFadeFocal(scaleProgress(progress, 0, 255));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lastUpdateTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                blurView.setFadeFocal(scaleProgress(progress, 0, 255));
            }
        });
        motionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                motionText.setText(String.valueOf(progress));
                if (System.currentTimeMillis() - lastUpdateTime > updateInterval) {
                    lastUpdateTime = System.currentTimeMillis();
                    if (fromUser) {
                        // Passes both the scaled value (progress 60 gives 0.6) and the raw
                        // progress to setMotionBlur.
                        blurView.setMotionBlur(scaleProgressUnit(progress, 0, 1), progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lastUpdateTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                blurView.setMotionBlur(scaleProgressUnit(progress, 0, 1), progress);
                motionText.setText(String.valueOf(progress));
            }
        });
        radialSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                radialText.setText(String.valueOf(progress));
                if (System.currentTimeMillis() - lastUpdateTime > updateInterval) {
                    lastUpdateTime = System.currentTimeMillis();
                    if (fromUser) {
                        // Progress 100 gives 0.1.
                        blurView.setValueBlurRadius(scaleProgress(progress, 0, 0.1f));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lastUpdateTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                blurView.setValueBlurRadius(scaleProgress(progress, 0, 0.1f));
                radialText.setText(String.valueOf(progress));
            }
        });
        setupAngleListener();
    }

    /**
     * Attached separately but follows the same throttle and release pattern as the other sliders.
     */
    public final void setupAngleListener() {
        motionAngleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                motionAngleText.setText(String.valueOf(progress));
                if (System.currentTimeMillis() - lastUpdateTime > updateInterval) {
                    lastUpdateTime = System.currentTimeMillis();
                    if (fromUser) {
                        // The upper bound is read from blurView at each update. If
                        // getDistanceMotion() is 200, the maximum is 100 and progress 40 yields
                        // 40.
                        blurView.setAngleMotion(scaleProgress(progress, 0,
                                blurView.getDistanceMotion() / 2.0f));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lastUpdateTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                blurView.setAngleMotion(scaleProgress(progress, 0,
                        blurView.getDistanceMotion() / 2.0f));
                motionAngleText.setText(String.valueOf(progress));
            }
        });
    }

    /**
     * Linear map of a percentage onto the range from minValue to maxValue, computed in float, so
     * nothing is truncated. Progress 25 over 1 to 300 gives 75.75. Progress outside 0 to 100 is
     * not clamped and extrapolates past the range.
     */
    public float scaleProgress(int progress, float minValue, float maxValue) {
        return ((maxValue - minValue) * progress / 100) + minValue;
    }

    /**
     * Same formula as scaleProgress. The motion blur slider, its default and its preview use this
     * one.
     */
    public float scaleProgressUnit(int progress, float minValue, float maxValue) {
        return ((maxValue - minValue) * progress / 100) + minValue;
    }

    /**
     * Callback contract for the host. onEffectApplied receives the blurred bitmap from blurView,
     * and onClose receives true from closeEditor.
     */
    public interface EffectListener {
        void onEffectApplied(Bitmap effectBitmap);
        void onClose(boolean isApply);
    }
}
