/*
 * Displays one saved image, passed in by URI, and lets the user share it, set it as the wallpaper,
 * preview it full screen, or go back to editing. initContent reads the launch extras, decodes a
 * downsampled bitmap, sizes the image card so its longer side spans the screen width, and builds
 * the share text and hashtag. Each app-specific share button checks that its target package is
 * installed, shows an interstitial, and sends an ACTION_SEND intent restricted to that package,
 * while the generic share opens a chooser instead. Setting the wallpaper goes through a confirm
 * dialog and then WallpaperTask, which relies on the loader created in initContent.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.velvoro.camera.filter.filter.provider.TouchImageView;
import com.velvoro.camera.filter.reflect.data.base.ImageUtils;

import java.io.File;
import java.io.IOException;

import ads.AdManager;
import launcher.ActivityLauncher;
import screen.ScreenUtils;
import selfie.camera.filter.R;

public class SaveAndShareActivity extends BaseActivity {
    /**
     * Resource hashtag string plus a trailing space, built in initContent and passed as the share
     * text by onInstagram and onTwitter.
     */
    public String hashtag;

    public ImageView imageView;
    /**
     * Created in initContent; WallpaperTask shows it before decoding and dismisses it afterwards,
     * so it must exist before the wallpaper dialog can be confirmed.
     */
    public LoadingDialog loader;
    /**
     * Package names that shareToPackage checks for installation and then targets with setPackage.
     */
    public String messengerPackage = "com.facebook.orca";
    public String instagramPackage = "com.instagram.android";
    public String whatsappPackage = "com.whatsapp";
    public String twitterPackage = "com.twitter.android";
    public String facebookPackage = "com.facebook.katana";
    public String snapchatPackage = "com.snapchat.android";
    /**
     * Parsed from the KEY_CHOOSE extra, and the source of every decode and every shared stream in
     * this activity.
     */
    public Uri imageUri;
    public String title;
    /**
     * Message made of a resource string, the app label and a store link built from
     * getPackageName(). Only onSnapchat and onWhatsapp send it as EXTRA_TEXT.
     */
    public String shareText;
    public Button saveButton;
    public View resultView, editView;
    public ProgressBar progressBar;
    /**
     * Read from the IsShow extra, defaulting to false.
     */
    public boolean showFlag;
    /**
     * Read from the fromAct extra, or -1 when it is absent. Only the value 1 makes onEditMore
     * reopen the home screen with the image.
     */
    public int sourceType;


    /**
     * Static accessors that WallpaperTask uses to reach the loader and the URI of its enclosing
     * activity.
     */
    public static LoadingDialog getLoader(SaveAndShareActivity saveAndShareActivity) {
        return saveAndShareActivity.loader;
    }

    public static Uri getImageUri(SaveAndShareActivity saveAndShareActivity) {
        return saveAndShareActivity.imageUri;
    }

    /**
     * Resolves the application's label resource, which is placed inside shareText.
     */
    public static String getAppLabel(Context context) {
        return context.getString(context.getApplicationInfo().labelRes);
    }

    @Override
    public AbstractActivity.ToolbarType getToolbarType() {
        return AbstractActivity.ToolbarType.NAVI;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For 104, RESULT_CANCELED clears the cache and brings back the
        // save button, and a null intent also opens the "sticker_pack_not_added" dialog. Any other
        // result shows the post-save views.
        if (requestCode == 104) {
            if (resultCode == RESULT_CANCELED) {
                CacheCleaner.clearCache(this);

                showPrimaryViews();
                if (intent == null) {
                    new CacheCleaner.UpdateWhatsAppDialogFragment()
                            .show(getSupportFragmentManager(), "sticker_pack_not_added");
                }
            } else {
                showSecondaryViews();
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager.showAdOnNavigate(this);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        final MenuItem saveHomeItem = menu.findItem(R.id.save_home);
        // Clicks on the save_home item's custom action view do not reach onOptionsItemSelected on
        // their own. This listener forwards them through performIdentifierAction so they end up
        // there.
        saveHomeItem.getActionView().setOnClickListener(view -> performSaveHomeAction(menu, saveHomeItem, view));
        return true;
    }

    public static void performSaveHomeAction(Menu menu, MenuItem item, View view) {
        menu.performIdentifierAction(item.getItemId(), 0);
    }

    /**
     * When sourceType is 1, the activity finishes and brings StartHomeActivity to the front with
     * CLEAR_TOP, passing the image URI string as imagePath along with the editMore and startManual
     * flags. Any other source only finishes, which returns to the previous screen. The ad call
     * runs first in both cases.
     */
    public void onEditMore(View view) {
        AdManager.showAdOnNavigate(this);
        if (sourceType == 1) {
            finish();
            Intent intent = new Intent(getApplicationContext(), StartHomeActivity.class);
            intent.putExtra("editMore", true);
            intent.putExtra("imagePath", imageUri.toString());
            intent.putExtra("startManual", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }


    public void onFacebook(View view) {
        // The null text makes shareImageToPackage send the image with no EXTRA_TEXT.
        shareToPackage(facebookPackage, null, "Facebook");
    }

    public void onInstagram(View view) {
        shareToPackage(instagramPackage, hashtag, "Instagram");
    }

    public void onMessenger(View view) {
        shareToPackage(messengerPackage, null, "Messenger");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than save_home fall through to the default handling. save_home shows an ad
        // and opens the home screen without finishing this activity.
        if (item.getItemId() != R.id.save_home) {
            return super.onOptionsItemSelected(item);
        }
        AdManager.showAdOnNavigate(this);

        openStartHome();
        return true;
    }

    public void onSetWallpaper(View view) {
        // The positive button runs confirmSetWallpaper.
        DialogHelper.showAlertDialog(this, null, "Do you want to set wallpaper?", "Ok", true, true, this::confirmSetWallpaper);
    }

    public void onShare(View view) {
        AdManager.showInterstitialAd();
        shareImage();
    }

    public void onSnapchat(View view) {
        shareToPackage(snapchatPackage, shareText, "Snapchat");
    }

    public void onTwitter(View view) {
        // Twitter goes through ImageUtils with the hashtag instead of shareToPackage, so it gets
        // no interstitial.
        if (ActivityLauncher.isAppInstalled(twitterPackage, getPackageManager())) {
            ImageUtils.shareToTwitter(this, hashtag, this.imageUri);
            return;
        }
        // no_messager_app is a format string that takes the app's display name.
        Toast.makeText(this, String.format(getString(R.string.no_messager_app), "Twitter"), Toast.LENGTH_SHORT).show();
    }

    public void onWhatsapp(View view) {
        shareToPackage(whatsappPackage, shareText, "Whatsapp");
    }

    private void confirmSetWallpaper(DialogInterface dialog, int which) {
        // A new task instance is needed on every confirm, because an AsyncTask can only be
        // executed once.
        new WallpaperTask().execute(new Void[0]);
    }

    /**
     * Shared by the per-app buttons. An installed package gets the interstitial and then the
     * direct share. A missing package gets the no_messager_app toast, with toastString as the app
     * name, and no ad.
     */
    public final void shareToPackage(String packageName, String text, String toastString) {
        if (ActivityLauncher.isAppInstalled(packageName, getPackageManager())) {
            AdManager.showInterstitialAd();
            shareImageToPackage(packageName, text);
            return;
        }
        Toast.makeText(this, String.format(getString(R.string.no_messager_app), toastString), Toast.LENGTH_SHORT).show();
    }

    public final void showSecondaryViews() {
        // Hides the save button and progress bar and shows the edit and result panels.
        saveButton.setVisibility(View.GONE);
        editView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the height that keeps the aspect ratio when the longer side fills the screen width.
     * A 2000x1000 bitmap on a 1080-pixel-wide screen gives 1000 * 1080 / 2000 = 540. A portrait or
     * square bitmap gets the full screen width as its height.
     */
    public final float getScaledHeight(Bitmap bitmap) {
        if (bitmap.getHeight() <= bitmap.getWidth()) {
            return bitmap.getHeight() * (((float) ScreenUtils.getScreenWidth()) / bitmap.getWidth());
        }
        return ScreenUtils.getScreenWidth();
    }

    /**
     * Mirrors getScaledHeight for the width. A 1000x2000 bitmap on a 1080-pixel screen gives 1000
     * * 1080 / 2000 = 540, and a landscape or square bitmap gets the full screen width, so a
     * square image becomes a screen-width square.
     */
    public final float getScaledWidth(Bitmap bitmap) {
        if (bitmap.getHeight() > bitmap.getWidth()) {
            return bitmap.getWidth() * (((float) ScreenUtils.getScreenWidth()) / bitmap.getHeight());
        }
        return ScreenUtils.getScreenWidth();
    }

    /**
     * Opens the system chooser with the image as a JPEG stream. Any failure to start it, such as
     * no matching activity, shows the no_email_intent toast centred with halved offsets.
     */
    public final void shareImage() {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("image/jpeg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        } catch (Exception e) {
            Toast toast = Toast.makeText(this, getString(R.string.no_email_intent), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
        }
    }

    /**
     * setPackage sends the intent straight to packageName, so no chooser appears. If that package
     * cannot handle it, startActivity throws and the no_app_install toast is shown instead.
     */
    public final void shareImageToPackage(String packageName, String text) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // Null or empty text is left out rather than sent as an empty extra.
            if (!TextUtils.isEmpty(text)) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            intent.setPackage(packageName);
            startActivity(intent);
        } catch (Exception e) {
            Toast toast = Toast.makeText(this, getString(R.string.no_app_install), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
        }
    }

    /**
     * Decodes the image again on every call and shows it in a zoomable view inside a full-screen
     * dialog. If decoding returns null, the dialog opens with an empty viewer.
     */
    public void showImagePreview(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_view_image_previewer, null);
        TouchImageView touchImageView = view.findViewById(R.id.imvPreviewer);
        ImageView imageView = view.findViewById(R.id.imvClose);
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(this, this.imageUri, 0.0f, 1400);
        if (bitmap != null) {
            touchImageView.setImageBitmap(bitmap);
        }
        Dialog dialog = new Dialog(context, R.style.ImagePreviewerTheme);
        dialog.setContentView(view);
        dialog.show();
        imageView.setOnClickListener((view1) -> dismissDialog(dialog, view1));
        // Keeps the close icon drawn above the preview so it can still be tapped.
        imageView.bringToFront();
    }

    public static void dismissDialog(Dialog dialog, View view) {
        dialog.cancel();
    }

    /**
     * Counterpart of showSecondaryViews, used after a cancelled 104 result. It leaves progressBar
     * and resultView as they were.
     */
    public final void showPrimaryViews() {
        saveButton.setVisibility(View.VISIBLE);
        editView.setVisibility(View.GONE);
    }

    /**
     * CLEAR_TOP reuses an existing home activity in the task, and startManual marks the launch.
     */
    public final void openStartHome() {
        Intent intent = new Intent(getApplicationContext(), StartHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("startManual", true);
        startActivity(intent);
    }

    /**
     * Moves the wallpaper change off the UI thread. onPreExecute shows the loader, doInBackground
     * decodes and applies the image, and onPostExecute dismisses the loader and reports the
     * outcome in a toast.
     */
    public class WallpaperTask extends AsyncTask<Void, Void, Boolean> {
        public WallpaperTask() {
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // Uses 4000 here in place of the 1400 used for display. A null bitmap and an
            // IOException from setBitmap both end in false.
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(SaveAndShareActivity.this, SaveAndShareActivity.getImageUri(SaveAndShareActivity.this), 0.0f, 4000);
            if (bitmap != null) {
                WallpaperManager instance = WallpaperManager.getInstance(SaveAndShareActivity.this.activity);
                try {
                    instance.setBitmap(bitmap);
                    return true;
                } catch (IOException e) {
                }
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            SaveAndShareActivity.getLoader(SaveAndShareActivity.this).dismiss();
            // result is never null here, because doInBackground returns only true or false.
            if (result.booleanValue()) {
                ActivityLauncher.showToast(SaveAndShareActivity.this.activity, R.string.photo_has_been_set_wallpaper);
            } else {
                ActivityLauncher.showToast(SaveAndShareActivity.this.activity, R.string.error_set_wallpaper);
            }
        }

        @Override
        public void onPreExecute() {
            SaveAndShareActivity.getLoader(SaveAndShareActivity.this).show();
        }
    }

    @Override
    public void updateTitle() {
        // A missing or empty param_title falls back to the home_title_save string.
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }else {
            setTitleText(getString(R.string.home_title_save));
        }
    }

    @Override
    public void initContent() {
        // With no intent there is no image to show, so the activity closes before any view is
        // touched.
        if (getIntent() == null) {
            finish();
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        String imageUriString = getIntent().getStringExtra("KEY_CHOOSE");
        title = getIntent().getStringExtra("param_title");
        showFlag = getIntent().getBooleanExtra("IsShow", false);
        sourceType = getIntent().getIntExtra("fromAct", -1);
        imageUri = Uri.parse(imageUriString);
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(this, imageUri, 0.0f, 1400);
        new File(imageUri.getPath());
        this.imageView = findViewById(R.id.img_choose);
        saveButton = findViewById(R.id.btn_save);
        editView = findViewById(R.id.ll_edit);
        resultView = findViewById(R.id.ll_result);
        progressBar = findViewById(R.id.progress_save);
        CardView cardView = findViewById(R.id.ll_imv_save);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
        // An undecodable image keeps the layout's own size and shows the placeholder below
        if (bitmap != null) {
            layoutParams.height = (int) getScaledHeight(bitmap);
            layoutParams.width = (int) getScaledWidth(bitmap);
        }
        // The margins are applied whether or not the card was resized.
        layoutParams.setMargins(ScreenUtils.getDefaultMargin(), ScreenUtils.getDefaultMargin(), ScreenUtils.getDefaultMargin(), ScreenUtils.getDefaultMargin());
        cardView.setLayoutParams(layoutParams);
        // Must be created here, before any WallpaperTask can run.
        loader = new LoadingDialog(this);
        shareText = "\n\n" + getString(R.string.save_image_created) + " " + getAppLabel(this) + ".\n\n" + " https://play.google.com/store/apps/details?id=" + getPackageName();
        hashtag = getString(R.string.hashtag_twitter) + " ";
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(ContextCompat.getColor(this, R.color.place_holder_even));
        }
        // Tapping the image opens the full-screen preview dialog.
        imageView.setOnClickListener((view -> onImageClicked(view)));


    }

    private void onImageClicked(View view){
        showImagePreview(imageView.getContext());
    }

    @Override
    public void onLayoutReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

}
