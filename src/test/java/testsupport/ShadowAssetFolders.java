/*
 * Replaces AssetManager's native folder listing under Robolectric. It takes the default listing
 * and keeps the part of each path before the first slash, dropping repeats in first-seen order.
 * For example, pack2/a.png, pack2/b.png and pack10/a.png give pack2, pack10.
 */
package testsupport;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Robolectric 4.18.1 lists an asset folder with the paths of every file below it ("pack2/a.png");
 * Android lists its direct entries ("pack2"). Use with @Config(shadows = ShadowAssetFolders.class)
 * where code lists nested asset folders.
 */
@Implements(AssetManager.class)
public class ShadowAssetFolders extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        Set<String> names = new LinkedHashSet<>();
        for (String name : ShadowArscAssetManager10.nativeList(ptr, path)) {
            // A file lying directly in the folder has no slash and is kept whole.
            names.add(name.split("/")[0]);
        }
        return names.toArray(new String[0]);
    }
}
