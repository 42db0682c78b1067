/*
 * Provides the cut eraser's tool panel: brush size and hardness sliders, undo and redo buttons,
 * and eraser, redraw and zoom selectors. Slider moves and tool choices go to a
 * CutEraserController, undo and redo taps go to an EraserCallback, and the controller drives the
 * undo and redo buttons back through the EraserView methods after attachView. The controller must
 * be set before the view is created, because onCreateView highlights the eraser and that calls
 * into it. A local broadcast can swap the eraser and redraw click mappings at any time; its
 * receiver lives from onCreateView until onDestroyView.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import eraser.EraserCallback;
import eraser.EraserView;

import selfie.camera.filter.R;

public class CutEraserFragment extends Fragment implements EraserView {

    /**
     * Receives every slider and tool event from this panel; setControlsEnabled is switched off
     * while zoom is active and back on whenever the tool highlights are reset.
     */
    public interface CutEraserController {
        void attachView(EraserView view);
        void onSizeChanged(int progress);
        void onSizeChangeFinished();
        void onHardnessChanged(int progress);
        void onHardnessChangeFinished();
        void onRedrawMode();
        void onEraserMode();
        void setControlsEnabled(boolean enabled);
    }

    public CutEraserController controller;
    public EraserCallback callback;

    /**
     * Starting slider values read from the arguments in onCreate and shown once in onCreateView;
     * they are not updated as the sliders move.
     */
    public int size;
    public int hardness;

    public View rootView;
    public Context context;

    public ImageView undoButton;
    public ImageView redoButton;

    public FragmentActivity activity;

    public SeekBar sizeSeekBar;
    public TextView sizeCount;
    public SeekBar hardnessSeekBar;
    public TextView hardnessCount;

    public LinearLayout eraserLayout;
    public LinearLayout redrawLayout;
    public LinearLayout zoomLayout;

    public ImageButton eraserButton;
    public ImageButton redrawButton;
    public TextView eraserText;
    public TextView redrawText;

    public ImageButton zoomButton;
    public TextView zoomText;

    /**
     * Created and registered in onCreateView and unregistered in onDestroyView, giving one
     * registration per view lifetime.
     */
    public ToggleReceiver receiver;


    /**
     * Passes the starting size and hardness through the argument Bundle, which onCreate reads back
     * under the same keys; without arguments both stay 0.
     */
    public static CutEraserFragment newInstance(int size, int hardness) {
        CutEraserFragment fragment = new CutEraserFragment();
        Bundle args = new Bundle();
        args.putInt("size", size);
        args.putInt("hardness", hardness);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            size = getArguments().getInt("size");
            hardness = getArguments().getInt("hardness");
        }
        // Kept as the Context for the LocalBroadcastManager calls in registerToggleReceiver and
        // onDestroyView.
        activity = getActivity();

    }

    public void setController(CutEraserController controller) {
        this.controller = controller;
        // Attaching here and again in onCreateView hands the controller this view whichever
        // happens first; setUndoEnabled and setRedoEnabled accept calls made before the buttons
        // exist.
        this.controller.attachView(this);
    }

    public void setCallback(EraserCallback callback) {
        this.callback = callback;
    }

    public class ToggleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent, an empty action or another action is ignored; a missing isToggle
            // extra reads as false and restores the normal mapping.
            if (intent == null) return;
            if (TextUtils.isEmpty(intent.getAction())) return;
            if (intent.getAction().equals("toggle-broadcastintent")) {
                boolean isToggle = intent.getBooleanExtra("isToggle", false);
                onToggleRedraw(isToggle);
            }
        }
    }

    public void onZoomSelected() {
        // resetToolColors re-enables the controls, so the disable call below has to come after it;
        // undo and redo are also turned off while zooming.
        resetToolColors();
        zoomButton.setColorFilter(getResources().getColor(R.color.red_main));
        zoomText.setTextColor(getResources().getColor(R.color.red_main));

        controller.setControlsEnabled(false);

        setUndoEnabled(false);
        setRedoEnabled(false);
    }

    public boolean selected = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cut_eraser_fragment, container, false);

        context = getContext();

        hardnessCount = rootView.findViewById(R.id.tvHardnessCount);
        sizeCount = rootView.findViewById(R.id.tvSizeCount);
        sizeSeekBar = rootView.findViewById(R.id.seekbar_size_cut);
        hardnessSeekBar = rootView.findViewById(R.id.seekbar_hardness_cut);
        // Progress and labels are set before setupSeekBars attaches listeners, so these starting
        // values are not sent to the controller.
        sizeSeekBar.setProgress(size);
        hardnessSeekBar.setProgress(hardness);
        sizeCount.setText(String.valueOf(size));
        hardnessCount.setText(String.valueOf(hardness));

        undoButton = rootView.findViewById(R.id.btn_eraser_undo_cut);
        redoButton = rootView.findViewById(R.id.btn_eraser_redo_cut);

        eraserLayout = rootView.findViewById(R.id.layout_eraser);
        redrawLayout = rootView.findViewById(R.id.layout_redraw);
        zoomLayout = rootView.findViewById(R.id.layout_zoom);

        zoomButton = rootView.findViewById(R.id.btn_zoom_cut);

        eraserButton = rootView.findViewById(R.id.btn_eraser_cut);
        redrawButton = rootView.findViewById(R.id.btn_redraw_cut);
        eraserText = rootView.findViewById(R.id.tvEraser);
        redrawText = rootView.findViewById(R.id.tvRedraw);

        zoomText = rootView.findViewById(R.id.zoom);

        // Needs controller set already, since resetToolColors calls
        // controller.setControlsEnabled(true).
        highlightEraser();

        // Both start disabled until the controller reports history through setUndoEnabled and
        // setRedoEnabled.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onUndo();
                }
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRedo();
                }
            }
        });

        if (controller != null) {
            controller.attachView(this);
        }

        // Each tool's layout and button carry the same action; these four listeners form the
        // normal mapping and are replaced whenever onToggleRedraw runs.
        eraserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.onEraserMode();
                highlightEraser();
            }
        });
        redrawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.onRedrawMode();
                highlightRedraw();
            }
        });
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.onEraserMode();
                highlightEraser();
            }
        });
        redrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.onRedrawMode();
                highlightRedraw();
            }
        });

        zoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onZoomSelected();
            }
        });

        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onZoomSelected();
            }
        });



        setupSeekBars();

        registerToggleReceiver();
        return rootView;
    }

    @SuppressLint({"ResourceAsColor", "ResourceType"})
    public void highlightRedraw() {
        // Leaves eraserButton unselected, so a false isSelected means redraw or zoom is the
        // current tool.
        resetToolColors();
        redrawButton.setColorFilter(getResources().getColor(R.color.red_main));
        redrawText.setTextColor(getResources().getColor(R.color.red_main));
    }

    @SuppressLint("ResourceAsColor")
    public void highlightEraser() {
        resetToolColors();
        // This selected flag is the only record of which tool is current; onToggleRedraw reads it
        // to decide which button to click again.
        eraserButton.setSelected(true);
        eraserButton.setColorFilter(getResources().getColor(R.color.red_main));
        eraserText.setTextColor(getResources().getColor(R.color.red_main));
    }

    /**
     * The "Toggled" handlers form the toggled mapping: a control switches to the opposite mode but
     * keeps its own highlight. The others form the normal mapping, the same as the listeners set
     * in onCreateView.
     */
    private void onEraserLayoutToggledClick(View v) {
        controller.onRedrawMode();
        highlightEraser();
    }

    private void onEraserLayoutClick(View v) {
        controller.onEraserMode();
        highlightEraser();
    }

    private void onEraserButtonToggledClick(View v) {
        controller.onRedrawMode();
        highlightEraser();
    }

    private void onEraserButtonClick(View v) {
        controller.onEraserMode();
        highlightEraser();
    }

    private void onRedrawLayoutToggledClick(View v) {
        controller.onEraserMode();
        highlightRedraw();
    }

    private void onRedrawLayoutClick(View v) {
        controller.onRedrawMode();
        highlightRedraw();
    }

    private void onRedrawButtonToggledClick(View v) {
        controller.onEraserMode();
        highlightRedraw();
    }

    private void onRedrawButtonClick(View v) {
        controller.onRedrawMode();
        highlightRedraw();
    }

    // When toggled, the eraser and redraw controls trigger the opposite mode
    public void onToggleRedraw(boolean isToggleRedraw) {
        if (isToggleRedraw) {
            redrawButton.setOnClickListener(this::onRedrawButtonToggledClick);
            redrawLayout.setOnClickListener(this::onRedrawLayoutToggledClick);
            eraserButton.setOnClickListener(this::onEraserButtonToggledClick);
            eraserLayout.setOnClickListener(this::onEraserLayoutToggledClick);
        } else {
            eraserLayout.setOnClickListener(this::onEraserLayoutClick);
            redrawLayout.setOnClickListener(this::onRedrawLayoutClick);
            eraserButton.setOnClickListener(this::onEraserButtonClick);
            redrawButton.setOnClickListener(this::onRedrawButtonClick);
        }
        // Re-applies the current tool through the new listeners so the controller mode follows the
        // new mapping at once. Example: with the eraser highlighted and isToggleRedraw true,
        // eraserButton's click calls onRedrawMode but keeps the eraser highlighted. If zoom was
        // active the flag is false, so redraw is clicked and zoom is left.
        if (eraserButton.isSelected()) {
            eraserButton.performClick();
        } else {
            redrawButton.performClick();
        }
    }

    public final void registerToggleReceiver() {
        receiver = new ToggleReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("toggle-broadcastintent");
        // Registers with the activity captured in onCreate; the receiver only hears broadcasts
        // sent through LocalBroadcastManager inside this process.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    public void resetToolColors() {
        // Clears the selection flag along with all three tints, so each highlight method sets its
        // own state afterwards; the controls are re-enabled as part of every reset.
        eraserButton.setSelected(false);
        redrawButton.setColorFilter(getResources().getColor(R.color.main_default_tint_icon));
        eraserButton.setColorFilter(getResources().getColor(R.color.main_default_tint_icon));
        eraserText.setTextColor(getResources().getColor(R.color.main_default_tint_icon));
        redrawText.setTextColor(getResources().getColor(R.color.main_default_tint_icon));
        zoomText.setTextColor(getResources().getColor(R.color.main_default_tint_icon));
        zoomButton.setColorFilter(getResources().getColor(R.color.main_default_tint_icon));
        controller.setControlsEnabled(true);
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver created in onCreateView, so toggle broadcasts no longer rewire
        // the buttons of a destroyed view.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    public final void setupSeekBars() {
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every progress change, programmatic ones included, since fromUser is
                // not checked; the label and controller follow each step.
                sizeCount.setText(String.valueOf(progress));
                controller.onSizeChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Signals the end of a drag, once after a series of onSizeChanged calls.
                controller.onSizeChangeFinished();
            }
        });

        hardnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hardnessCount.setText(String.valueOf(progress));
                controller.onHardnessChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                controller.onHardnessChangeFinished();
            }
        });
    }

    @Override
    public void setUndoEnabled(boolean enabled) {
        if (undoButton != null) {
            // Pairs the enabled state with the highlighted icon and the disabled state with the
            // plain one.
            undoButton.setEnabled(enabled);
            if (enabled) {
                undoButton.setImageResource(R.drawable.ic_undo_select);
            } else {
                undoButton.setImageResource(R.drawable.ic_undo);
            }
        }
    }

    @Override
    public void setRedoEnabled(boolean enabled) {
        if (redoButton != null) {
            redoButton.setEnabled(enabled);
            if (enabled) {
                redoButton.setImageResource(R.drawable.ic_redo_select);
            } else {
                redoButton.setImageResource(R.drawable.ic_redo);
            }
        }
    }
}
