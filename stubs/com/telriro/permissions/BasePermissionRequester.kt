// Stand-in for the vendor permissions library (com.telriro.permissions, not served): the requesters' superclass.
package com.telriro.permissions

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

abstract class BasePermissionRequester {
    abstract val launcher: ActivityResultLauncher<*>?

    /** The activity of the last request, used to check the permissions and their rationale. */
    protected var activity: Activity? = null

    /** Set when the rationale callback was run, so the next request launches the system dialog. */
    protected var rationaleShown = false

    protected fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity!!, permission) == PackageManager.PERMISSION_GRANTED

    protected fun shouldShowRationale(permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity!!, permission)

    /** Reads and resets rationaleShown once a result has come back. */
    protected fun takeRationaleShown(): Boolean = rationaleShown.also { rationaleShown = false }
}
