/*
 * Opens a photo for cutting out. The image named by the "path" extra is decoded, rotated and
 * handed to the eraser view, and an EraserController builds the tool panel that steers that view.
 * Back only closes the screen; save first stores the erased bitmap in OverlayHolder.current, then
 * starts the editor and closes.
 */
package com.velvoro.camera.filter.ui.fragment.pack;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.velvoro.camera.filter.hight.beaut.CutEraserFragment;
import com.velvoro.camera.filter.hight.beaut.FilterBaseActivity;
import com.velvoro.camera.filter.reflect.data.base.ImageUtils;

import eraser.EraserController;
import eraser.EraserImageView;
import overlay.OverlayHolder;
import selfie.camera.filter.R;

/**
 * The cut screen: the photo ("path", a file path or a Uri string, turned by its EXIF
 * "orientationImage") in the eraser view with the cut tool panel below. Save keeps the cut-out in
 * OverlayHolder and opens the editor on the photo, where the cut-out is the default overlay.
 */
public class CutActivity extends FilterBaseActivity {

    public EraserImageView eraserView;
    public String path;
    public int orientation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut);
        path = getIntent().getStringExtra("path");
        orientation = getIntent().getIntExtra("orientationImage", 0);

        Bitmap photo = ImageUtils.decodeSampledBitmap(this, Uri.parse(path), 0f, 1500);
        eraserView = findViewById(R.id.cut_eraser_view);
        eraserView.setImageBitmap(ImageUtils.applyExifRotation(photo, path, orientation));
        CutEraserFragment fragment = new EraserController(eraserView).newPanel();
        getSupportFragmentManager().beginTransaction().add(R.id.cut_tools, fragment).commit();

        findViewById(R.id.btn_cut_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_cut_save).setOnClickListener(v -> save());
    }

    public void save() {
        // Set before the editor starts. The value is the view's own working bitmap, not a copy.
        OverlayHolder.current = eraserView.getBitmap();
        startFrameEditor(this, path, orientation, false, false, Uri.parse(path).getScheme() == null);
        finish();
    }
}
