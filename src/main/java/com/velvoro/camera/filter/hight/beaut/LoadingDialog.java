/*
 * Wraps a non-cancelable alert dialog that shows a loader animation from a custom layout. show
 * starts the animation and dismiss pauses it.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;

import selfie.camera.filter.R;

public class LoadingDialog {

    public LottieAnimationView animationView;
    public AlertDialog dialog;
    public AlertDialog.Builder builder;

    public LoadingDialog(Activity activity) {
        // Below this version the dialog stays null, and setCancelable, show and dismiss then do
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder = new AlertDialog.Builder(activity);
            View view = activity.getLayoutInflater().inflate(R.layout.layout_dialog_loading, null);
            builder.setView(view);
            animationView = view.findViewById(R.id.animation_view);
            animationView.setVisibility(View.VISIBLE);
            animationView.setAnimation("315-loader-ring.json");
            builder.setCancelable(false);
            dialog = builder.create();
        }
    }

    public void setCancelable(boolean value) {
        if (dialog != null) {
            dialog.setCancelable(value);
        }
    }

    public void show() {
        if (dialog != null) {
            animationView.playAnimation();
            dialog.show();
            // The dialog's window is set up once show has run, so its background is cleared here,
            // after show, leaving only the custom view visible.
            dialog.getWindow().setBackgroundDrawable(null);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            // cancel closes the dialog, and pausing afterwards stops the animation from running
            // while the dialog is hidden.
            dialog.cancel();
            animationView.pauseAnimation();
        }
    }

}
