/*
 * Loads the device's images from MediaStore whose stored path contains the app's directory string,
 * newest modified first, and groups them by bucket into ImageFolder entries. Each row appends its
 * id, orientation and content URI to its bucket's three parallel lists, and the first row seen for
 * a bucket fixes that folder's name and cover. After the scan, loadImageFolders appends one extra
 * folder whose grid items summarize every real folder. It then fills each real folder's grid items
 * through buildGridItems. Without the read permission for the running API level it returns an
 * empty list instead.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.velvoro.camera.filter.process.gesture.utils.GridViewItem;

import java.util.ArrayList;
import java.util.List;

import gallery.ImageFolder;
import selfie.camera.filter.R;

public class MediaFolderLoader {
    public static boolean hasPermission(Activity activity, String permission) {
        return activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Turns folder folderIndex into one grid item per image. imageIds, orientations and imageUris
     * are parallel lists built together in loadImageFolders, so index i reads the same image from
     * all three. Each item gets an empty name, a count of 0 and the flag false.
     */
    public static List<GridViewItem> buildGridItems(Activity activity, ArrayList<ImageFolder> folders, int folderIndex) {
        List<GridViewItem> gridItems = new ArrayList<>();
        ImageFolder folder = folders.get(folderIndex);
        List<Long> imageIdList = folder.imageIds;
        List<Integer> imageOrientationList = folder.orientations;
        List<String> uriList = folder.imageUris;
        // The three lists have equal length because every cursor row appends one value to each of
        // them, so get(i) cannot run past orientations or imageUris.
        for (int i = 0; i < imageIdList.size(); i++) {
            GridViewItem item = new GridViewItem(
                    activity, "", 0, false,
                    imageIdList.get(i),
                    imageOrientationList.get(i), uriList.get(i)
            );
            gridItems.add(item);
        }
        return gridItems;
    }

    /**
     * Returns the bucket folders in the order their newest image appeared, followed by one summary
     * entry; only a missing permission omits that entry. Example: rows from buckets A, B, A give
     * [A with 2 images, B with 1 image, summary with 2 items].
     */
    public static ArrayList<ImageFolder> loadImageFolders(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermission(activity, Manifest.permission.READ_MEDIA_IMAGES)) {
                return new ArrayList<>();
            }
        } else {
            if (!hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                return new ArrayList<>();
            }
        }

        ArrayList<ImageFolder> folders = new ArrayList<>();
        // buckets.get(k) is the bucket id of folders.get(k), since a new bucket's id and its
        // folder are appended in the same iteration; the indexOf lookup below depends on that
        // alignment.
        List<Integer> buckets = new ArrayList<>();

        ContentResolver cr = activity.getContentResolver();
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.DATA
        };

        // The pattern wraps the directory string in % on both sides, so any path containing it
        // anywhere matches, including a longer folder name that merely contains it; the value is
        // bound as an argument rather than spliced into the SQL.
        String selection = "_data like ? ";
        String[] selectionArgs = new String[]{"%" + activity.getString(R.string.directory) + "%"};
        // Descending modification date makes the first row of each bucket its newest image, which
        // becomes the cover id and the orientations index 0 used for the summary items.
        String sort = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

        Cursor cursor = cr.query(contentUri, projection, selection, selectionArgs, sort);
        if (cursor != null && cursor.moveToFirst()) {
            int imageBucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int imageBucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int imageOrientationColumn = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
            cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            do {
                ImageFolder folder = new ImageFolder();
                folder.bucketId = cursor.getInt(imageBucketIdColumn);
                if (buckets.contains(folder.bucketId)) {
                    folder = folders.get(buckets.indexOf(folder.bucketId));
                    folder.imageIds.add(cursor.getLong(imageIdColumn));
                    folder.orientations.add(cursor.getInt(imageOrientationColumn));
                    folder.imageUris.add(
                            ContentUris.withAppendedId(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    cursor.getInt(imageIdColumn)).toString());
                } else {
                    folder.bucketName = cursor.getString(imageBucketNameColumn);
                    buckets.add(folder.bucketId);

                    folder.coverImageId = cursor.getLong(imageIdColumn);
                    folder.imageIds.add(folder.coverImageId);

                    folders.add(folder);

                    folder.orientations.add(cursor.getInt(imageOrientationColumn));
                    folder.imageUris.add(
                            ContentUris.withAppendedId(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    cursor.getInt(imageIdColumn)).toString());
                }
            } while (cursor.moveToNext());
            cursor.close();

            // One summary item per folder carries its name, image count and cover; a bucket with 3
            // matched images yields count 3 and the orientation of its newest image.
            List<GridViewItem> gridItems = new ArrayList<>();
            for (int i = 0; i < folders.size(); i++) {
                GridViewItem item = new GridViewItem(
                        activity, folders.get(i).bucketName, folders.get(i).imageIds.size(),
                        true, folders.get(i).coverImageId, folders.get(i).orientations.get(0)
                );
                gridItems.add(item);
            }

            // Extra last entry that holds one grid item per folder
            ImageFolder overviewFolder = new ImageFolder();
            folders.add(overviewFolder);
            folders.get(folders.size() - 1).gridItems = gridItems;

            // The bound stops before the summary entry so it keeps its summary items instead of
            // being overwritten with per-image ones.
            for (int i = 0; i < folders.size() - 1; i++) {
                folders.get(i).gridItems = buildGridItems(activity, folders, i);
            }
            return folders;
        } else {
            // Reached on a null cursor or an empty result; folders is still empty here, so both
            // loops do nothing and the result holds only the summary entry, whose grid item list
            // is empty.
            if (cursor != null)
                cursor.close();
            List<GridViewItem> gridItems = new ArrayList<>();
            for (int i = 0; i < folders.size(); i++) {
                GridViewItem item = new GridViewItem(
                        activity, folders.get(i).bucketName, folders.get(i).imageIds.size(),
                        true, folders.get(i).coverImageId, folders.get(i).orientations.get(0)
                );
                gridItems.add(item);
            }

            ImageFolder overviewFolder = new ImageFolder();
            folders.add(overviewFolder);
            folders.get(folders.size() - 1).gridItems = gridItems;

            for (int i = 0; i < folders.size() - 1; i++) {
                folders.get(i).gridItems = buildGridItems(activity, folders, i);
            }
            return folders;
        }
    }
}
