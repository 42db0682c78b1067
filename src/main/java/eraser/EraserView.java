/*
 * The controller receives the panel through attachView and resets both buttons after every history
 * change.
 */
package eraser;

/**
 * The eraser's tool panel as its controller sees it: the undo and redo buttons.
 */
public interface EraserView {
    void setUndoEnabled(boolean enabled);
    void setRedoEnabled(boolean enabled);
}
