/*
 * Acts as the home screen's view layer by overriding StartHomeActivity hooks while the real
 * activity does the work. setupViews inflates the layout on host and wires every button to a
 * request on host. Both incoming-intent hooks go to host.handleEditMoreResult. The request codes
 * passed here must match what the host's result handling expects.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.content.Intent;
import android.os.Bundle;

import app.gallery.ImageFragment;
import app.pager.TitledPagerAdapter;
import launcher.ActivityLauncher;
import selfie.camera.filter.R;

/**
 * The home screen's UI. It is created with new and never attached to a Context, so every
 * Activity call goes through the host it was given.
 */
public class HomeDelegate extends StartHomeActivity {

    /**
     * The running activity that owns the window, the fragment manager and the request methods.
     */
    public final StartHomeActivity host;

    public HomeDelegate(StartHomeActivity host) {
        this.host = host;
    }

    /**
     * One button per route of the host's onActivityResult: picker codes 1xx, camera codes 5xx,
     * the album, and the photo grid for sharing. The banners open the picker for the editor.
     */
    @Override
    public void setupViews() {
        host.setContentView(R.layout.activity_home);
        // The edit button and both banners share this entry.
        host.findViewById(R.id.btn_home_edit).setOnClickListener(v -> host.requestPhotoPickFromHome(host));
        host.findViewById(R.id.btn_home_sticker).setOnClickListener(v -> host.requestPhotoPick(101, host));
        host.findViewById(R.id.btn_home_overlay).setOnClickListener(v -> host.requestPhotoPick(105, host));
        host.findViewById(R.id.btn_home_cut).setOnClickListener(v -> host.requestPhotoPick(103, host));
        host.findViewById(R.id.btn_home_cut_alt).setOnClickListener(v -> host.requestPhotoPick(106, host));
        host.findViewById(R.id.btn_home_camera).setOnClickListener(v -> host.requestCameraCapture(host));
        // The two camera-cut buttons differ only in the request code passed through the storage
        // request.
        host.findViewById(R.id.btn_home_camera_cut).setOnClickListener(v -> host.requestStorageAccessAlt(510, host));
        host.findViewById(R.id.btn_home_camera_cut_alt).setOnClickListener(v -> host.requestStorageAccessAlt(511, host));
        host.findViewById(R.id.btn_home_album).setOnClickListener(v -> host.openGallery(host));
        host.findViewById(R.id.btn_home_gallery).setOnClickListener(v -> {
            Bundle b = new Bundle();
            // Passed to ListPhotoActivity as KEY_CHOOSE in the extras it is started with.
            b.putInt("KEY_CHOOSE", 3);
            ActivityLauncher.launchActivity(host, ListPhotoActivity.class, b);
        });

        // The banner fragments must live in the host's fragment manager.
        TitledPagerAdapter adapter = new TitledPagerAdapter(host.getSupportFragmentManager());
        for (int banner : new int[]{R.drawable.home_banner_1, R.drawable.home_banner_2}) {
            // Each banner page is its own fragment showing one drawable; a tap on either page
            // starts the same pick as the edit button.
            ImageFragment page = ImageFragment.newInstance(12, 16);
            page.setImageResId(banner);
            page.setOnImageClickListener(() -> host.requestPhotoPickFromHome(host));
            adapter.addFragment(page);
        }
        ((PreviewViewPager) host.findViewById(R.id.vp_home_banner)).setAdapter(adapter);
    }

    @Override
    public void handleIncomingIntent(Intent intent, StartHomeActivity host) {
        host.handleEditMoreResult(intent, host);
    }

    @Override
    public void handleNewIntent(Intent intent) {
        host.handleEditMoreResult(intent, host);
    }
}
