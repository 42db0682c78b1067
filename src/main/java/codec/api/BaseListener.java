/*
 * A single-method contract; implementers decide what request sends.
 */
package codec.api;

/**
 * A listener that can send its permission request (again).
 */
public interface BaseListener {
    void request();
}
