/*
 * Forwards the panel's slider and mode events to the image view as brush size, hardness, redraw
 * and zoom settings. Undo and redo run on the view and, like each finished stroke, end in
 * updateHistory. updateHistory sets the panel buttons from canUndo and canRedo once attachView has
 * supplied the panel.
 */
package eraser;

import com.velvoro.camera.filter.hight.beaut.CutEraserFragment;

/**
 * Joins the cut tool panel (CutEraserFragment) to the EraserImageView: tool, brush and zoom choices
 * go to the view, and the panel's undo and redo buttons follow the view's history.
 */
public class EraserController implements CutEraserFragment.CutEraserController, EraserCallback {

    private final EraserImageView imageView;
    private EraserView view;

    public EraserController(EraserImageView imageView) {
        this.imageView = imageView;
        // Every finished stroke clears the redo history, so the buttons are refreshed then too.
        imageView.setOnStrokeListener(this::updateHistory);
    }

    /**
     * The cut tool panel joined to this controller, the brush starting at the panel's first size and
     * hardness (the panel sets its bars before it listens to them).
     */
    public CutEraserFragment newPanel() {
        onSizeChanged(40);
        onHardnessChanged(50);
        CutEraserFragment panel = CutEraserFragment.newInstance(40, 50);
        panel.setController(this);
        panel.setCallback(this);
        return panel;
    }

    @Override
    public void attachView(EraserView view) {
        this.view = view;
        updateHistory();
    }

    @Override
    public void onSizeChanged(int progress) {
        imageView.setBrushSize(progress);
    }

    /**
     * Nothing to do here, because each change already reached the view while the bar moved.
     */
    @Override
    public void onSizeChangeFinished() {
    }

    @Override
    public void onHardnessChanged(int progress) {
        imageView.setHardness(progress);
    }

    @Override
    public void onHardnessChangeFinished() {
    }

    @Override
    public void onRedrawMode() {
        imageView.setRedrawMode(true);
    }

    @Override
    public void onEraserMode() {
        imageView.setRedrawMode(false);
    }

    /** Disabled controls mean zoom: touches then pan and zoom the photo instead of erasing. */
    @Override
    public void setControlsEnabled(boolean enabled) {
        imageView.setZoomMode(!enabled);
        // Leaving zoom refreshes the buttons from the current history.
        if (enabled) {
            updateHistory();
        }
    }

    @Override
    public void onUndo() {
        imageView.undo();
        updateHistory();
    }

    @Override
    public void onRedo() {
        imageView.redo();
        updateHistory();
    }

    /**
     * attachView calls this at once, so changes made before the panel attached still show.
     */
    private void updateHistory() {
        if (view != null) {
            view.setUndoEnabled(imageView.canUndo());
            view.setRedoEnabled(imageView.canRedo());
        }
    }
}
