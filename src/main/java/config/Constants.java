/*
 * Static values shared across the app: one Placeholder instance and the accepted sticker image
 * endings.
 */
package config;

import com.velvoro.camera.filter.hight.beaut.Placeholder;

public class Constants {
    public static Placeholder PLACEHOLDER = new Placeholder();
    /** Lower-case endings of a downloaded pack's sticker images (packs hold no png or jpg). */
    public static String[] IMAGES_EXT = {".webp"};
}
