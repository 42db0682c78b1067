/*
 * Checks how StickerFragment gathers sticker packs from files and assets and orders them. It also
 * checks that the strip, pager and selection stay in step, and that a picked sticker reaches the
 * host. The host activity implements StickerCallback and keeps the last BaseData picked. The test
 * writes pack files under the app's files directory, commits the fragment, idles the main looper,
 * and reads the fragment's package-visible fields. ShadowAssetFolders makes asset folder listings
 * give direct entries, as the nested asset packs need.
 */
package sticker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.photo.editor.sticker.DecorateView;
import com.photo.frame.collageFunction.textsticker.BaseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.PipItem;
import sticker.callback.StickerCallback;
import testsupport.ShadowAssetFolders;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetFolders.class)
public class StickerFragmentTest {

    /**
     * Public and static, so Robolectric can create it as an activity with no outer instance.
     */
    public static class Host extends FragmentActivity implements StickerCallback<DecorateView> {
        BaseData picked;

        @Override
        public void onStickerSelected(BaseData baseData) {
            picked = baseData;
        }

        @Override
        public void onDecorateSelected(DecorateView decorateView) {
        }
    }

    @Test
    public void packsFollowTheirOrderAndStripPagesAndStickersAnswerTaps() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Packs live in files/s; each folder is one pack, and old.dat is a loose file.
        File packs = new File(host.getFilesDir(), "s");
        File mine = new File(packs, "mine");
        File old = new File(packs, "old");
        // mine holds .webp files and old holds .png files. After loading, old and old.dat are
        // gone, while mine is kept and listed first.
        for (String name : new String[]{"mine/1.webp", "mine/2.webp", "old/1.png", "old/2.png", "old.dat"}) {
            write(host, new File(packs, name));
        }

        StickerFragment fragment = start(host, false);

        // Each pack is shown by its first sticker: the file pack first, then asset packs with
        // pack2 before pack10 by number, then the default pack last.
        assertEquals(Arrays.asList(mine + "/1.webp", "stickers/pack2/a.png", "stickers/pack10/a.png",
                "stickerDefault/default1/a.png"), paths(fragment));
        // One pager page per pack in the strip.
        assertEquals(4, fragment.pagerAdapter.getCount());
        assertFalse(old.exists());
        assertFalse(new File(packs, "old.dat").exists());

        // A strip tap moves the pager, a page change moves the strip's selection, and
        // selectSticker finds a pack by folder name. In all three cases the pager page and
        // selectedPosition must end up equal.
        fragment.stickerList.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, fragment.framePager.getCurrentItem());
        assertEquals(2, fragment.stickerAdapter.selectedPosition);
        fragment.framePager.setCurrentItem(3);
        assertEquals(3, fragment.stickerAdapter.selectedPosition);
        fragment.selectSticker("mine");
        assertEquals(0, fragment.framePager.getCurrentItem());
        assertEquals(0, fragment.stickerAdapter.selectedPosition);

        // Lets the first page create its view before its grid is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) fragment.pagerAdapter.getItem(0).getView()).performItemClick(null, 1, 1);
        // Grid position 1 of the file pack is its second file, 2.webp, and the host must receive
        // exactly that path.
        assertEquals(mine + "/2.webp", host.picked.path);

        // With loadDefault true the stickers/ asset packs are left out, while the file pack still
        // comes first.
        StickerFragment defaults = start(host, true);
        assertEquals(Arrays.asList(mine + "/1.webp", "stickerDefault/default1/a.png"), paths(defaults));
    }

    @Test
    public void namesWithoutDigitsFallBackToStringOrder() {
        // pack10 after pack9 shows that the numbers compare as numbers. With letters only, beta
        // and alpha fall back to string order, and so does b against a9, where b sorts after a.
        assertTrue(StickerFragment.compareNumeric("pack10", "pack9") > 0);
        assertTrue(StickerFragment.compareNumeric("beta", "alpha") > 0);
        assertTrue(StickerFragment.compareNumeric("b", "a9") > 0);
    }

    private static StickerFragment start(Host host, boolean loadDefault) {
        StickerFragment fragment = StickerFragment.newInstance(null, loadDefault);
        // commitNow attaches the fragment at once. Idling the main looper then runs whatever it
        // posted before the test reads its fields.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static List<String> paths(StickerFragment fragment) {
        List<String> paths = new ArrayList<>();
        for (PipItem item : fragment.stickerItems) {
            paths.add(item.getPath());
        }
        return paths;
    }

    private static void write(Host host, File file) throws Exception {
        file.getParentFile().mkdirs();
        // Every file gets the bytes of one real asset PNG, whatever its extension.
        try (InputStream in = host.getAssets().open("stickers/pack2/a.png");
             FileOutputStream out = new FileOutputStream(file)) {
            out.write(in.readAllBytes());
        }
    }
}
