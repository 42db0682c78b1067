/*
 * Callback for reporting a selected sticker's BaseData or a selected DecorateView.
 */
package sticker.callback;

import com.photo.editor.sticker.DecorateView;
import com.photo.frame.collageFunction.textsticker.BaseData;

public interface StickerCallback
        <T extends DecorateView> {
    void onStickerSelected (BaseData baseData);
    void onDecorateSelected (DecorateView decorateView);
}
