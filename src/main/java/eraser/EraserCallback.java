/*
 * EraserController implements these and steps the image's history on each click.
 */
package eraser;

/**
 * Receives the tool panel's undo and redo clicks.
 */
public interface EraserCallback {
    void onUndo();
    void onRedo();
}
