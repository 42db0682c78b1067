package com.telriro.permissions

import androidx.activity.result.ActivityResultLauncher

class PermissionRequester: BasePermissionRequester() {
    /**
     * Null until assigned. The inherited launcher property returns this value, so it is null too.
     */
    var permissionLauncher: ActivityResultLauncher<String>? = null

    override val launcher: ActivityResultLauncher<*>?
        get() = permissionLauncher
}
