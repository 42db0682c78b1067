package com.telriro.permissions

import androidx.activity.result.ActivityResultLauncher

class MultiplePermissionsRequester: BasePermissionRequester() {
    /**
     * Null until assigned. The inherited launcher property returns this same value, so it is null
     * too.
     */
    var permissionsLauncher: ActivityResultLauncher<Array<String>>? = null

    override val launcher: ActivityResultLauncher<*>?
        get() = permissionsLauncher
}
