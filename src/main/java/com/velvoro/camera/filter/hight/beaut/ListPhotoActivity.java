/*
 * Shows photos in a three-column grid and sends each tap to a screen chosen by a mode read from
 * the launching intent. initContent reads the max count, the mode and the image path from the
 * intent extras. It loads gallery images only when the mode is 3, then builds the adapter and the
 * grid. In mode 3, a tap opens the save-and-share screen with the chosen photo's path and closes
 * this screen. In any other mode, a tap opens the frame editor with the stored image path and the
 * tapped position as the frame index.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvoro.camera.filter.model.stream.FrameEditorActivity;
import com.velvoro.camera.filter.reflect.data.base.ImageUtils;

import java.util.ArrayList;

import callback.PhotoListView;
import launcher.ActivityLauncher;
import selfie.camera.filter.R;

public class ListPhotoActivity extends BaseActivity implements PhotoListView, View.OnClickListener {

    public RecyclerView recyclerView;
    public PhotoAdapter adapter;
    public TextView countText;
    public TextView titleText;
    public int maxCount;
    public ArrayList<PhotoItem> photos;
    public int chooseMode;

    public View backButton;
    public String imagePath;

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    public void onItemClick(int position) {
        if (chooseMode == 3) {
            Bundle b = new Bundle();
            // Reads from the gallery list, which is loaded only in this mode.
            b.putString("KEY_CHOOSE", photos.get(position).getPath());
            ActivityLauncher.launchActivity(activity, SaveAndShareActivity.class, b);
            finish();
        } else {
            // The result is passed to the editor as MAX_SIZE.
            int size = ImageUtils.calculateInSampleSize(this, 1, 1500.0F);
            // The grid position itself becomes the frame index, so item 4 selects frame 4.
            int frameRes = position;
            int frameType = 0;
            Intent intent = new Intent(getApplicationContext(), FrameEditorActivity.class);
            intent.putExtra("selectedImagePath", this.imagePath);
            intent.putExtra("MAX_SIZE", size);
            intent.putExtra("selectedFrameRes", frameRes);
            intent.putExtra("selectedFrameType", frameType);
            ImageUtils.initialize(this);
            startActivity(intent);
        }
    }

    @Override
    public ToolbarType getToolbarType() {
        return ToolbarType.NONE;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void updateTitle() {
        if (chooseMode == 3) {
            titleText.setText(getString(R.string.gallery));
        } else {
            titleText.setText(getString(R.string.choose_photo));
        }
    }

    @Override
    public void initContent() {
        ActivityLauncher.bindActivity(this);
        // getExtras must be non-null here; a missing int key gives 0 and a missing path gives
        // null.
        maxCount = getIntent().getExtras().getInt("KEY_MAX_COUNT");
        chooseMode = getIntent().getExtras().getInt("KEY_CHOOSE");
        imagePath = getIntent().getExtras().getString("IMAGE_PATH");
        countText = findViewById(R.id.tv_count);
        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.btn_back);
        // In any mode other than 3, photos stays null and is handed to the adapter as is.
        if (chooseMode == 3) {
            photos = PhotoLoader.loadGalleryImages(this);
        }
        adapter = new PhotoAdapter(photos, activity, maxCount, this);
        recyclerView = findViewById(R.id.rcv_data);
        // GridLayoutManager extends LinearLayoutManager, so this holds a three-column grid that
        // scrolls vertically.
        LinearLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        backButton.setOnClickListener(this);
        countText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back button has an action; clicks from any other view fall through without
        // effect.
        if (view == backButton) {
            onBackPressed();
        }
    }

}
