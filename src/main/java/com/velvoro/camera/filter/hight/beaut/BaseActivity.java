/*
 * Template onCreate for content screens; a subclass must give a layout id and overrides only the
 * empty hooks it needs.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.os.Bundle;

/**
 * Base of the screens that show their own layout inside the content frame of AbstractActivity's
 * layout: onPrepare runs first, then the layout from getLayoutId is inflated into content_main,
 * then initContent, updateTitle and onLayoutReady run in that order (titles may depend on what
 * initContent read).
 */
public abstract class BaseActivity extends AbstractActivity {

    public abstract int getLayoutId();

    public void onPrepare() {
    }

    public void initContent() {
    }

    public void updateTitle() {
    }

    public void onLayoutReady() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before the base class's onCreate has run, so nothing that onCreate sets up exists
        // yet.
        onPrepare();
        super.onCreate(savedInstanceState);
        // contentFrame is inherited and must be set by the base onCreate before this line; the
        // layout is attached to it.
        getLayoutInflater().inflate(getLayoutId(), contentFrame, true);
        initContent();
        updateTitle();
        onLayoutReady();
    }
}
