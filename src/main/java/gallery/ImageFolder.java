/*
 * Plain data for one image bucket; GalleryFragment receives a list of these from
 * MediaFolderLoader.loadImageFolders.
 */
package gallery;

import com.velvoro.camera.filter.process.gesture.utils.GridViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One MediaStore bucket: its images (ids, orientations and content Uris as parallel lists), its
 * cover image and the grid items shown for it.
 */
public class ImageFolder {
    public int bucketId;
    public String bucketName;
    public long coverImageId;
    /**
     * Index i in these three lists is the same image, so all three must grow together.
     */
    public List<Long> imageIds = new ArrayList<>();
    public List<Integer> orientations = new ArrayList<>();
    public List<String> imageUris = new ArrayList<>();
    /**
     * Null until assigned; GalleryFragment draws these cells.
     */
    public List<GridViewItem> gridItems;
}
