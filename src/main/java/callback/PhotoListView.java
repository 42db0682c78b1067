/*
 * A one-method callback that receives the tapped position index.
 */
package callback;

/** Told which item of a list (a photo grid, a sticker-pack strip) the user tapped. */
public interface PhotoListView {

    void onItemClick(int position);
}
