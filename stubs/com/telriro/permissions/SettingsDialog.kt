// Stand-in for the vendor permissions library (com.telriro.permissions, not served): the "go to settings" dialog.
package com.telriro.permissions

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object SettingsDialog {
    /** Shows a dialog whose positive button opens this app's details page in the system settings. */
    @JvmStatic
    fun show(activity: Activity, titleRes: Int, messageRes: Int, positiveRes: Int, negativeRes: Int) {
        AlertDialog.Builder(activity)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setPositiveButton(positiveRes) { _, _ ->
                activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.packageName, null)))
            }
            .setNegativeButton(negativeRes, null)
            .show()
    }
}
