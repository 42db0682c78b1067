/*
 * Adds a no-argument refresh call to the BaseListener contract.
 */
package codec.api;

public interface Refreshable extends BaseListener {
    void refresh();
}
