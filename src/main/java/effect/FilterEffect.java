/*
 * Recolours a bitmap pixel by pixel. apply reads all pixels into one array, runs each through the
 * chosen 4x5 matrix, clamps the results and writes them back.
 */
package effect;

import android.graphics.Bitmap;

/**
 * A colour filter: a 4x5 colour matrix (ColorMatrix layout, offsets in 0-255) applied to every
 * pixel. Type 0 is "None" (identity), 1 mono, 2 sepia, 3 warm.
 */
public class FilterEffect {
    private static final float[][] MATRICES = {
            {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0},
            {.299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, 0, 0, 0, 1, 0},
            {.393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0},
            {1.1f, 0, 0, 0, 10, 0, 1, 0, 0, 0, 0, 0, .85f, 0, 0, 0, 0, 0, 1, 0}
    };

    private final float[] matrix;

    public FilterEffect(int type) {
        // The row is shared, not copied; a type outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        matrix = MATRICES[type];
    }

    /** Filters the mutable bitmap it is given in place and returns it. */
    public Bitmap apply(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        float[] m = matrix;
        for (int i = 0; i < px.length; i++) {
            // The unsigned shift keeps alpha in 0 to 255 even when the pixel int is negative.
            int a = px[i] >>> 24, r = (px[i] >> 16) & 0xff, g = (px[i] >> 8) & 0xff, b = px[i] & 0xff;
            // Each channel is one row of the matrix. Mono turns r 200, g 100, b 50 into 0.299*200
            // + 0.587*100 + 0.114*50 = 124.2, so 124 in all three channels.
            px[i] = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]) << 24
                    | clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]) << 16
                    | clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]) << 8
                    | clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
        }
        source.setPixels(px, 0, w, 0, 0, w, h);
        return source;
    }

    private static int clamp(float v) {
        // Rounds first, then caps: warm red 240 gives 1.1*240 + 10 = 274, which is stored as 255.
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}
