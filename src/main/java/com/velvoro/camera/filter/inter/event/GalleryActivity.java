/*
 * Screen that shows a GalleryFragment inside the list layout, titled with the album string and
 * with no toolbar. The on-screen back button finishes the activity directly, while system back
 * first runs BackPressHelper and then the default back handling.
 */
package com.velvoro.camera.filter.inter.event;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velvoro.camera.filter.hight.beaut.AbstractActivity;
import com.velvoro.camera.filter.hight.beaut.BaseActivity;

import backpress.BackPressHelper;

import fragment.GalleryFragment;

import launcher.ActivityLauncher;

import listener.GalleryFragmentListener;

import selfie.camera.filter.R;

public class GalleryActivity extends BaseActivity {
    @Override
    public void onPrepare() {
        ActivityLauncher.prepare(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    public void initContent() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.home_title_album);
        FragmentManager fragmentManager = getSupportFragmentManager();
        GalleryFragment fragment = new GalleryFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.gallery_fragment_container, fragment);
        // Allows the commit after state is saved instead of throwing; the transaction runs later,
        // so the listener below is set before the fragment is attached.
        transaction.commitAllowingStateLoss();
        fragment.setListener(new GalleryFragmentListener(this, fragment));
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackClicked(v));
    }

    @Override
    public AbstractActivity.ToolbarType getToolbarType() {
        return AbstractActivity.ToolbarType.NONE;
    }

    @Override
    public void onBackPressed() {
        BackPressHelper.handleBackPressed(this);
        superBackPressed();
    }

    private void onBackClicked(View v) {
        closeScreen();
    }


    public final void closeScreen() {
        finish();
    }

    /**
     * Gives direct access to the default back handling, skipping the BackPressHelper call in
     * onBackPressed.
     */
    public final void superBackPressed() {
        super.onBackPressed();
    }
}
