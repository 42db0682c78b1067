/*
 * Base activity that picks a content layout from the subclass's toolbar type and reports
 * connectivity changes for as long as the activity lives. onCreate runs its steps in a fixed
 * order: register the network receiver, call the subclass's initData, set the layout, then look up
 * the content frame and progress bar. Views can only be found once setupLayout has set a content
 * view. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import network.NetworkUtils;
import selfie.camera.filter.R;

public abstract class AbstractActivity extends AppCompatActivity {
    public Context activity;
    public FrameLayout contentFrame;
    public Toolbar toolbar;
    public ProgressBar progressBar;
    public TextViewNunitoBoldFont titleView;

    /**
     * Chooses the connected or not-connected message id on each connectivity broadcast.
     * showMessage is empty here, so nothing appears unless a subclass overrides it.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtils.isConnected()) {
                AbstractActivity.this.showMessage(R.string.msg_network_connected);
            } else {
                AbstractActivity.this.showMessage(R.string.msg_network_notify);
            }
        }
    };

    public abstract ToolbarType getToolbarType();

    // Hook for subclasses; does nothing by default.
    public void showMessage(int message) {
    }

    public void setupBackNavigation() {
        // getSupportActionBar is non-null only because initToolbar already called
        // setSupportActionBar, so this must run after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        titleView = toolbar.findViewById(R.id.tb_tv_title);
        toolbar.setNavigationIcon(R.drawable.ic_editor_back);
        toolbar.setBackgroundResource(R.drawable.main_title_background);
        setSupportActionBar(toolbar);
        // An empty action-bar title leaves titleView as the only visible title text.
        getSupportActionBar().setTitle("");
    }

    public final void initViews() {
        contentFrame = findViewById(R.id.content_main);
        progressBar = findViewById(R.id.progress);
    }

    public void registerNetworkReceiver() {
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        registerNetworkReceiver();
        initData();
        setupLayout();
        // Must follow setupLayout, because findViewById returns null before a content view exists.
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
    }

    public abstract void initData();

    public void setTitleText(String text) {
        // titleView is assigned only in initToolbar, so in NONE layouts it stays null.
        titleView.setText(text);
    }

    public final void setupLayout() {
        // A null toolbar type matches neither branch, so no content view is set and later view
        // lookups return null.
        if (getToolbarType() == ToolbarType.NAVI) {
            setContentView(R.layout._base_nav);
            initToolbar();
            setupBackNavigation();
        } else if (getToolbarType() == ToolbarType.NONE) {
            setContentView(R.layout._base_content);
        }
    }

    public enum ToolbarType {
        NAVI, NONE;
    }
}
