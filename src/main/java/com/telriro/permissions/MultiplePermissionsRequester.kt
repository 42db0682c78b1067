package com.telriro.permissions

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher

class MultiplePermissionsRequester: BasePermissionRequester() {
    /**
     * Null until assigned. The inherited launcher property returns this same value, so it is null
     * too.
     */
    var permissionsLauncher: ActivityResultLauncher<Array<String>>? = null

    override val launcher: ActivityResultLauncher<*>?
        get() = permissionsLauncher

    var permissions: Array<String> = emptyArray()
    private var granted: ((MultiplePermissionsRequester) -> Unit)? = null
    private var denied: ((MultiplePermissionsRequester, Map<String, Boolean>) -> Unit)? = null
    private var rationale: ((MultiplePermissionsRequester, List<String>) -> Unit)? = null
    private var permanentlyDenied: ((MultiplePermissionsRequester, Map<String, Boolean>, Boolean) -> Unit)? = null

    fun onGranted(action: PermissionAction.Action<MultiplePermissionsRequester>) =
        apply { granted = MultiplePermissionsRequesterOnGranted(action) }
    fun onDenied(action: PermissionAction.ArgAction<MultiplePermissionsRequester, Map<String, Boolean>>) =
        apply { denied = MultiplePermissionsRequesterOnDenied(action) }
    fun onRationale(action: PermissionAction.ArgAction<MultiplePermissionsRequester, List<String>>) =
        apply { rationale = MultiplePermissionsRequesterOnRationale(action) }

    /** The flag tells whether the rationale was shown before this denial. */
    fun onPermanentlyDenied(action: PermissionAction.ResultAction<MultiplePermissionsRequester, Map<String, Boolean>, Boolean>) =
        apply { permanentlyDenied = MultiplePermissionsRequesterOnPermanentlyDenied(action) }

    /** Grants at once, shows the rationale once for the permissions that need it, or launches the request. */
    fun request(activity: Activity) {
        this.activity = activity
        val needRationale = permissions.filter { !isGranted(it) && shouldShowRationale(it) }
        when {
            permissions.all { isGranted(it) } -> granted?.invoke(this)
            rationale != null && !rationaleShown && needRationale.isNotEmpty() -> {
                rationaleShown = true
                rationale?.invoke(this, needRationale)
            }
            else -> permissionsLauncher?.launch(permissions)
        }
    }

    /**
     * The launcher's callback: any denial the system will not ask about again makes the whole result permanently denied.
     * An empty result (an interrupted request) is a denial.
     */
    fun onResult(result: Map<String, Boolean>) {
        val shown = takeRationaleShown()
        when {
            result.isNotEmpty() && result.values.all { it } -> granted?.invoke(this)
            result.any { !it.value && !shouldShowRationale(it.key) } -> permanentlyDenied?.invoke(this, result, shown)
            else -> denied?.invoke(this, result)
        }
    }
}
