/*
 * Builds and shows at once an alert dialog with an optional title, a message, and a positive
 * button wired to the caller's listener. A negative button is added only if requested.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import selfie.camera.filter.R;

public class DialogHelper {
    public static void showAlertDialog(Activity context, String title, String contentString, String buttonOkString, boolean cancel, boolean buttonCancel, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // TextUtils.isEmpty is true for both null and empty, so either value leaves the dialog
        // untitled.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(contentString);
        builder.setCancelable(cancel);
        builder.setPositiveButton(buttonOkString, listener);
        if (buttonCancel) {
            // The empty listener adds no work, since the dialog still dismisses itself when this
            // button is pressed.
            builder.setNegativeButton(R.string.negative_dialog_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        builder.show();
    }
}
