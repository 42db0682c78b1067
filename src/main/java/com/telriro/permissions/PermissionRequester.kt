package com.telriro.permissions

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher

class PermissionRequester: BasePermissionRequester() {
    /**
     * Null until assigned. The inherited launcher property returns this value, so it is null too.
     */
    var permissionLauncher: ActivityResultLauncher<String>? = null

    override val launcher: ActivityResultLauncher<*>?
        get() = permissionLauncher

    var permission = ""
    private var granted: ((PermissionRequester) -> Unit)? = null
    private var denied: ((PermissionRequester) -> Unit)? = null
    private var rationale: ((PermissionRequester) -> Unit)? = null
    private var permanentlyDenied: ((PermissionRequester, Boolean) -> Unit)? = null

    fun onGranted(action: PermissionAction.Action<PermissionRequester>) = apply { granted = PermissionRequesterOnGranted(action) }
    fun onDenied(action: PermissionAction.Action<PermissionRequester>) = apply { denied = PermissionRequesterOnDenied(action) }
    fun onRationale(action: PermissionAction.Action<PermissionRequester>) = apply { rationale = PermissionRequesterOnRationale(action) }

    /** The flag tells whether the rationale was shown before this denial. */
    fun onPermanentlyDenied(action: PermissionAction.ArgAction<PermissionRequester, Boolean>) =
        apply { permanentlyDenied = PermissionRequesterOnPermanentlyDenied(action) }

    /** Grants at once, shows the rationale once when the system asks for it, or launches the request. */
    fun request(activity: Activity) {
        this.activity = activity
        when {
            isGranted(permission) -> granted?.invoke(this)
            rationale != null && !rationaleShown && shouldShowRationale(permission) -> {
                rationaleShown = true
                rationale?.invoke(this)
            }
            else -> permissionLauncher?.launch(permission)
        }
    }

    /** The launcher's callback: a denial the system may ask again about is denied, else permanently denied. */
    fun onResult(result: Boolean) {
        val shown = takeRationaleShown()
        when {
            result -> granted?.invoke(this)
            shouldShowRationale(permission) -> denied?.invoke(this)
            else -> permanentlyDenied?.invoke(this, shown)
        }
    }
}
