/*
 * Checks a glitch-effect renderer and the strip for picking an effect, under Robolectric. The
 * first test builds a bitmap with known pixels and sets a shift of 3 on one renderer. It then
 * switches modes, reading the preview for the negative and the full result for the channel shift
 * and for mode -1. The second wires EffectAdapter to a RecyclerView through a listener that
 * renders each preview from a fresh renderer, lays the list out, and checks names, text colours, a
 * preview pixel and the reported tap.
 */
package glitchview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvoro.camera.filter.hight.beaut.EffectAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import selfie.camera.filter.R;

@RunWith(RobolectricTestRunner.class)
public class GlitchRendererTest {

    @Test
    public void negativeInvertsAndChannelShiftsMoveByTheStrength() {
        // Mid grey, a white column at x = 5 and one known colour.
        Bitmap source = Bitmap.createBitmap(12, 4, Bitmap.Config.ARGB_8888);
        // Grey 100 in every channel. A channel moved onto a pixel from grey shows 100, and one
        // taken from the white column shows 255.
        source.eraseColor(Color.rgb(100, 100, 100));
        for (int y = 0; y < 4; y++) {
            source.setPixel(5, y, Color.WHITE);
        }
        // Its three channels differ, so the negative check can tell red, green and blue apart.
        source.setPixel(10, 3, Color.rgb(10, 200, 60));
        GlitchRenderer renderer = new GlitchRenderer(Robolectric.setupActivity(Activity.class), source);
        renderer.setTranslateValues(3);
        renderer.setMode(4);
        // The negative subtracts each channel from 255, so (10, 200, 60) becomes (245, 55, 195).
        // The preview is read at the source's coordinates, so it must be at least as large as this
        // 12 by 4 source.
        assertEquals(Color.rgb(245, 55, 195), renderer.getPreview().getPixel(10, 3));

        // RB: red moves right by 3, blue left by 3, green stays.
        renderer.setMode(1);
        Bitmap result = renderer.getResultBitmap();
        // The white column's red channel lands at 5 + 3 = 8; green and blue there still come from
        // grey.
        assertEquals(Color.rgb(255, 100, 100), result.getPixel(8, 0));
        // At x = 5 only green stays white. Its red now comes from x = 2 and its blue from x = 8,
        // both grey.
        assertEquals(Color.rgb(100, 255, 100), result.getPixel(5, 0));
        // The white column's blue channel lands at 5 - 3 = 2.
        assertEquals(Color.rgb(100, 100, 255), result.getPixel(2, 0));

        renderer.setMode(-1);
        // Mode -1 leaves (8, 0) as the source's grey, where mode 1 had put red 255.
        assertEquals(source.getPixel(8, 0), renderer.getResultBitmap().getPixel(8, 0));
    }

    @Test
    public void effectStripShowsEachPreviewAndNameAndReportsTaps() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Bitmap source = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // One colour over the whole bitmap, so any pixel of the negative preview is (245, 55,
        // 195).
        source.eraseColor(Color.rgb(10, 200, 60));
        String[] names = {"RGB", "Negative"};
        List<Integer> taps = new ArrayList<>();
        EffectAdapter adapter = new EffectAdapter(new EffectAdapter.EffectListener() {
            public Bitmap getPreview(String name) {
                GlitchRenderer renderer = new GlitchRenderer(activity, source);
                // Each call builds its own renderer, so the two previews share no state. Only
                // "Negative" gets mode 4; any other name gets mode 0.
                renderer.setMode(name.equals("Negative") ? 4 : 0);
                return renderer.getPreview();
            }
            public String getName(int i) {
                return names[i];
            }
            public void onSelected(int position) {
                taps.add(position);
            }
            public int getCount() {
                return names.length;
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Set before the first layout, so both items are bound with index 1 already selected.
        adapter.setSelectedIndex(1);
        list.measure(0, 0);
        // Measured unbounded, then laid out 1000 by 300 so both items get holders.
        // findViewHolderForAdapterPosition gives null for a position that has not been laid out.
        list.layout(0, 0, 1000, 300);

        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        TextView name = second.itemView.findViewById(R.id.tvEffect);
        assertEquals("Negative", name.getText().toString());
        // The selected item's name takes effect_item_selected; the other item takes
        // effect_item_normal.
        assertEquals(activity.getColor(R.color.effect_item_selected), name.getCurrentTextColor());
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvEffect);
        assertEquals(activity.getColor(R.color.effect_item_normal), first.getCurrentTextColor());
        BitmapDrawable preview = (BitmapDrawable) ((ImageView) second.itemView.findViewById(R.id.imvEffect)).getDrawable();
        assertEquals(Color.rgb(245, 55, 195), preview.getBitmap().getPixel(1, 1));

        // A tap on the item view must reach onSelected exactly once, with its position 1.
        second.itemView.performClick();
        assertEquals(List.of(1), taps);
    }
}
