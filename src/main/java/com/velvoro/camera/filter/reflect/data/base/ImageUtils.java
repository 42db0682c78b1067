/*
 * Stateless static helpers for the app's image handling: sharing to a Twitter composer, styling
 * tabs and seek bars, copying and deleting files, sizing, scaling and rotating bitmaps, and
 * picking and decoding images. getFileUri, copyToTempFile and getFileIn build on getDir, which
 * resolves paths under Context.getFilesDir and falls back to the package data directory. The
 * picker helpers form one path: startImagePicker, then getPathFromIntent turns the result into a
 * string, which callers parse back to a Uri for getImageOrientation and decodeSampledBitmap, both
 * reading through openStream. The memory-based sizing helpers read live Runtime figures, so their
 * results change between calls.
 */
package com.velvoro.camera.filter.reflect.data.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.tabs.TabLayout;
import com.velvoro.camera.filter.hight.beaut.Placeholder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import config.Constants;
import selfie.camera.filter.R;

public class ImageUtils {

    public static void initialize(Context context) {

    }

    /**
     * Sends a JPEG ACTION_SEND carrying text and uri straight to the first activity whose class
     * name contains twitter.composer.ComposerActivity, and falls back to a chooser when none
     * matches. A null context or uri returns quietly, and any exception while launching shows a
     * centred toast instead.
     */
    public static void shareToTwitter(Context context, String text, Uri uri) {
        if (context == null) {
            return;
        }

        if (uri == null) {
            return;
        }

        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // NEW_TASK is needed so that this can start an activity from a non-Activity context
            // such as the application.
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.setType("image/jpeg");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The read grant lets the receiver open a content Uri, such as the FileProvider
                // Uris that getFileUri returns from N onward.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

            // targetedShare points to the same object as sendIntent, so setClassName below changes
            // sendIntent itself; the chooser is built only when no class was set.
            Intent targetedShare = sendIntent;
            boolean found = false;
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                if (info.activityInfo.name.contains("twitter.composer.ComposerActivity")) {
                    targetedShare.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    found = true;
                    break;
                }
            }

            if (!found) {
                targetedShare = Intent.createChooser(sendIntent, context.getString(R.string.choose_one));
            }

            context.startActivity(targetedShare);
        }
        catch (Exception ex) {
            Toast toast = Toast.makeText(context, context.getString(R.string.save_image_no_twitter_app), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
        }
    }

    /**
     * Casts the TabLayout's child 0 and each of its children to ViewGroup, so it throws
     * ClassCastException if that layout differs. It gives each direct TextView child of a tab the
     * Hornbill font, creating a new Typeface per label, and turns off all-caps. Tabs added after
     * this call keep the default font.
     */
    public static void applyTabFont(TabLayout tabLayout, Context context) {

        if (context == null) {
            return;
        }

        ViewGroup vg = (ViewGroup)tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup)vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Hornbill-Personal-Regular.otf"));
                    ((TextView) tabViewChild).setAllCaps(false);
                }
            }
        }
    }

    /**
     * Returns true when no entry name has the exact extension png or jpg, so an empty directory
     * gives true and IMG.JPG does not count. dir.list() returns null for a non-directory, and the
     * loop then throws.
     */
    public static boolean hasNoImages(File dir) {
        for (String f : dir.list()) {
            if (getFileExtension(f).equals("png") || getFileExtension(f).equals("jpg")) {
                return false;
            }
        }
        return true;
    }

    /**
     * SRC_IN keeps each drawable's alpha shape and replaces its colour with colorAccent. The thumb
     * is tinted only from API 16, where getThumb exists.
     */
    public static void tintSeekBar(Context context, SeekBar seekBar) {
        seekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorAccent),
                PorterDuff.Mode.SRC_IN);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            seekBar.getThumb().setColorFilter(ContextCompat.getColor(context, R.color.colorAccent),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    public static float dpToPx(float dp, Context context) {
        Resources r = context.getResources();
        // densityDpi / 160 is the dp-to-pixel factor; for example, 10 dp at 480 dpi gives 10 * 3 =
        // 30 px.
        return dp * (r.getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Copies in 1 KB chunks, creating or truncating dst. The nested finally blocks close the
     * output and then the input even when a read or write throws, and the IOException reaches the
     * caller.
     */
    public static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Always copies to the same name in the app files dir, so each call overwrites the previous
     * temp file; that temp file itself is returned as it is. The extension is kept when it looks
     * like an image, otherwise ".jpg" is used. A copy error is only logged, and the file is
     * returned anyway.
     */
    public static File copyToTempFile(File srcfile, Context ctx) {

        String ext = getFileExtension(srcfile.getName());
        String fileName = "tmppic1412";
        // For example, photo.PNG gives ext PNG, which matches after lowercasing, so the name
        // becomes tmppic1412.PNG.
        if (isImageFileName(ext)) {
            fileName = fileName + "." + ext;
        }
        else {
            fileName = fileName + ".jpg";
        }

        File tempFile = getFileIn(fileName, ctx, "", "");
        try {
            // Copying is skipped when the source already is the temp file, because opening it for
            // output would truncate it before it is read.
            if (!srcfile.getAbsoluteFile().equals(tempFile))
                copyFile(srcfile, tempFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return tempFile;
    }

    /**
     * Resolves filename inside getAppFilesDir(path1, path2), creating that directory if needed;
     * returns null when ctx is null or no base directory is found.
     */
    public static File getFileIn(String filename, Context ctx, String path1, String path2) {
        if (ctx == null) {
            return null;
        }
        File dir = getAppFilesDir(ctx, path1, path2);
        if (dir != null) {
            return new File(dir, filename);
        }

        return null;
    }

    /**
     * Works depth-first, removing children before their directory, because File.delete fails on a
     * non-empty directory. A missing path does nothing, and delete results are ignored.
     */
    public static void deleteRecursive(String pathname) {
        File fileOrDirectory = new File(pathname);

        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()) {
                    deleteRecursive(child.getAbsolutePath());
                }
            }
            fileOrDirectory.delete();
        }
    }

    /**
     * Builds <dataDir>/files from the package's ApplicationInfo; any lookup failure gives null,
     * which getDir treats as having no directory.
     */
    public static String getAppDataPath(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.applicationInfo.dataDir + "/files";
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Divides maxSize by the square root of min and truncates; for example, min 100 and maxSize
     * 2048 give 204.
     */
    public static int computeSampleSize(int min, float maxSize) {

        return (int) (maxSize / Math.sqrt(min));
    }

    public static File getAppFilesDir(Context ctx, String path1, String path2) {
        return getDir(ctx, path1, path2, true);
    }

    /**
     * path1 and path2 are joined to the base path by plain string concatenation, so they need
     * their own leading separators: path1 "/frames" gives <files>/frames, and empty strings give
     * the base directory. The fallback branch uses mkdir, which creates only the last level.
     * Creation results are ignored, and targetDir is returned either way.
     */
    public static File getDir(Context ctx, String path1, String path2, boolean create) {
        if (ctx == null) {
            return null;
        }

        File dir = ctx.getFilesDir();
        if (dir != null) {
            File targetDir = new File(dir.getAbsolutePath() + path1 + path2);
            if (create) {
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
            }
            return targetDir;
        }
        else {
            String path = getAppDataPath(ctx);
            if (path == null) {
                return null;
            }
            File targetDir = new File(path + path1 + path2);
            if (create) {
                if (!targetDir.exists()) {
                    targetDir.mkdir();
                }
            }
            return targetDir;
        }
    }

    /**
     * Returns the text after the last dot, or empty when there is no dot or the only dot is at
     * index 0. For example, a.b.jpg gives jpg, .nomedia gives an empty string, and dir.x/file
     * gives x/file.
     */
    public static String getFileExtension(String path) {
        int i_dot = path.lastIndexOf('.');
        String ext = "";
        if (i_dot > 0) {
            ext = path.substring(i_dot + 1);
        }
        return ext;
    }

    public static Uri getFileUri(Context context, File file, boolean bCamera) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !bCamera) {
            File fil = file;

            String fileName = "tmppic141218.jpg";
            // A file already named tmppic141218.jpg is exposed as it is; any other file goes
            // through copyToTempFile.
            if (!file.getName().equals(fileName)) {
                fil = copyToTempFile(file, context);
            }

            return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", fil);
        }
        else {
            return Uri.fromFile(file);
        }
    }

    public static double getAvailableMemory() {
        // For example, a max of 256 MB, a total of 100, 20 free and 30 native gives 256 - 110 =
        // 146 MB; a large native heap can make the result negative.
        Double totalMemory =  Double.valueOf(Runtime.getRuntime().maxMemory());
        // usedMemory = (totalMemory - freeMemory) + nativeHeap that is allocated
        Double usedMemory = Double.valueOf(Runtime.getRuntime().totalMemory())
                - Double.valueOf(Runtime.getRuntime().freeMemory()) + Double.valueOf(Debug.getNativeHeapAllocatedSize());
        // available memory = max memory of java heap - used memory
        return totalMemory - usedMemory;
    }

    /**
     * Opens the file in both branches, so a missing file throws FileNotFoundException before EXIF
     * is read. Above API 23 the tag is read from that stream; older versions read it by path,
     * because the stream constructor only exists from API 24.
     */
    public static int getExifOrientation(String filepath) throws IOException {
        FileInputStream in = new FileInputStream(filepath);
        try {
            ExifInterface ei = null;

            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                ei = new ExifInterface(in);
            } else {
                ei = new ExifInterface(filepath);
            }

            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);


            return orientation;
        } finally {
            in.close();
        }
    }

    public static boolean isValidImage(String path) {
        Placeholder placeholder = Constants.PLACEHOLDER;
        return true;
    }

    public static boolean isEmptyString(String str) {
        if (str == null || str.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Lowercases the path and tests it against each suffix in Constants.IMAGES_EXT. Matching uses
     * endsWith, so whether a dot is required depends on those entries.
     */
    public static boolean hasImageExtension(String path) {
        for (int i=0; i<Constants.IMAGES_EXT.length; i++) {
            if (path.toLowerCase().endsWith(Constants.IMAGES_EXT[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * copyToTempFile passes only an extension here. endsWith also accepts any string that merely
     * ends in these letters, so both JPEG and xjpg match.
     */
    public static boolean isImageFileName(String fileName) {
        String[] imagesExt = {"png", "jpg", "jpeg", "gif", "bmp"};
        for (int i=0; i<imagesExt.length; i++) {
            if (fileName.toLowerCase().endsWith(imagesExt[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Estimates need as min * minPixels (minPixels is 30, or 160 up to Honeycomb), takes the
     * square root of available memory over that, and caps the result at computeSampleSize(min,
     * maxSize), which is also used when the estimate truncates to 0. For example, with 146,000,000
     * available and min 100, r is about 48,667 and its square root is 220; with maxSize 2048 the
     * cap is 204, so 204 is returned.
     */
    public static int calculateInSampleSize(Context context, int min, float maxSize) {
        float minPixels = 30f;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk <= Build.VERSION_CODES.HONEYCOMB) {
            minPixels = 160f;
        }

        double memoryRequired = min * minPixels;
        double memoryAvailable = getAvailableMemory();

        double r = memoryAvailable / memoryRequired;
        int inSampleSize = (int) Math.sqrt(r);

        if (inSampleSize <= 0) {
            inSampleSize = computeSampleSize(min,maxSize);
        }

        inSampleSize = Math.min(inSampleSize, computeSampleSize(min,maxSize));

        return inSampleSize;
    }

    /**
     * Returns sqrt(available / minPixels) capped at maxSize; for example, 146,000,000 / 30 gives a
     * root of about 2206, so maxSize 2048 wins. When available memory is zero or negative the root
     * truncates to 0, and maxSize is returned.
     */
    public static int calculateMaxSize(Context context, float maxSize) {
        float minPixels = 30f;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk <= Build.VERSION_CODES.HONEYCOMB) {
            minPixels = 160f;
        }

        double memoryRequired = minPixels;
        double memoryAvailable = getAvailableMemory();

        double r = memoryAvailable / memoryRequired;
        int maxSize2 = (int) Math.sqrt(r);

        if (maxSize2 > 0) {
            return (int) Math.min(maxSize2, maxSize);
        }
        else {
            return (int) maxSize;
        }
    }

    /**
     * Scales to exactly 500 px wide and keeps the aspect ratio, so smaller images are enlarged
     * too; for example, 2000x1500 uses factor 0.25 and becomes 500x375. Filtering is off, and
     * source is left as it was.
     */
    public static Bitmap scaleBitmap(final Bitmap source) {
        final int TARGET_WIDTH = 500;
        float factor = TARGET_WIDTH / (float)source.getWidth();

        return Bitmap.createScaledBitmap(source, (int)(factor * source.getWidth()), (int)(factor * source.getHeight()), false);
    }

    /**
     * Only 90, 180 and 270 set a rotation, and 0 returns bmp itself. Any other angle reaches
     * createBitmap with an identity matrix.
     */
    public static Bitmap rotateBitmap(Bitmap bmp, int angle) {
        Matrix matrix = new Matrix();
        if (angle == 90) {
            matrix.postRotate(90);
        }
        else if (angle == 180) {
            matrix.postRotate(180);
        }
        else if (angle == 270) {
            matrix.postRotate(270);
        }
        if (angle == 0) {
            return bmp;
        }

        Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

        return rotatedBitmap;
    }

    /**
     * Turns the three EXIF rotation tags into degrees. The flipped and transposed orientations,
     * NORMAL and UNDEFINED all return bmp unchanged, and filepath is not read.
     */
    public static Bitmap applyExifRotation(Bitmap bmp, String filepath, int orientation) {
        Bitmap bmOriented = bmp;

        if ( orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            bmOriented = rotateBitmap(bmp, 90);

        } else if ( orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            bmOriented = rotateBitmap(bmp, 180);

        } else if ( orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            bmOriented = rotateBitmap(bmp, 270);
        }

        return bmOriented;
    }

    /**
     * Maps a 0–100 seek-bar progress to 0–25 in quarter steps, with clamping; for example, 50
     * gives 12.5, 120 gives 25 and -4 gives 0.
     */
    public static float progressToValue(int progress) {
        float ret = progress / 4f;
        if (ret > 25f) {
            ret = 25f;
        }
        if (ret < 0f) {
            ret = 0f;
        }
        return ret;
    }

    /**
     * The inverse for whole values: 10 gives 40, 25 or more gives 100, and 0 or less gives 0.
     * Because the parameter is an int, a fractional result of progressToValue such as 12.5 cannot
     * come back exactly.
     */
    public static int valueToProgress(int value) {
        if (value >= 25f) {
            return 100;
        }
        if (value <= 0) {
            return 0;
        }
        return value * 4;
    }

    /**
     * Starts the system image picker; the result comes back in onActivityResult with requestCode,
     * the picked image in the intent's data. authority names the app's FileProvider.
     */
    public static void startImagePicker(Activity activity, int requestCode, String authority) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.choose_one)), requestCode);
    }

    /**
     * The picked image's Uri as a string; callers parse it back with Uri.parse.
     */
    public static String getPathFromIntent(Intent intent) {
        // Throws NullPointerException when intent or its data is null, as after a cancelled pick.
        return intent.getData().toString();
    }

    /**
     * The image's EXIF orientation tag (ExifInterface.ORIENTATION_*), the same value
     * getExifOrientation gives for a file; ORIENTATION_NORMAL when it cannot be read.
     */
    public static int getImageOrientation(Context context, Uri uri) {
        // try-with-resources closes the stream; a failed open, a null stream or unreadable EXIF
        // all fall through to ORIENTATION_NORMAL.
        try (InputStream in = openStream(context, uri)) {
            return new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * A content or file Uri, or a bare file path parsed as a Uri.
     */
    public static InputStream openStream(Context context, Uri uri) throws IOException {
        // A Uri without a scheme, such as Uri.parse("/sdcard/a.jpg"), is opened as a file path.
        // Everything else goes to the ContentResolver, which handles content, file and
        // android.resource schemes.
        if (uri.getScheme() == null) {
            return new FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }

    /**
     * Decodes the image with the smallest power-of-two sample size that keeps its longer side
     * within twice maxSide, scales it down to maxSide, then rotates it by rotation degrees. Null
     * when the image cannot be read.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, float rotation, int maxSide) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the bounds. The stream is opened again for the real decode
            // because the first one has been consumed.
            options.inJustDecodeBounds = true;
            try (InputStream in = openStream(context, uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // For example, a 4000x3000 image with maxSide 1024: 4000 exceeds 2048, but 4000/2 =
            // 2000 does not, so sample is 2 and the decode is 2000x1500. Unreadable bounds leave
            // outWidth at -1, so the loop exits and the second decode returns null.
            while (Math.max(options.outWidth, options.outHeight) / sample > maxSide * 2) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = openStream(context, uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            float scale = Math.min(1f, maxSide / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
            // Scale and rotation share one matrix, so at most one extra bitmap is made, and
            // createBitmap shifts the rotated result to keep it fully in frame. Continuing the
            // example, scale 0.512 gives 1024x768.
            if (scale < 1f || rotation != 0f) {
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                matrix.postRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

}
