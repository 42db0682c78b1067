/*
 * Adapts an ArgAction into the denied callback, which onResult calls with the full result map when
 * no denial is permanent.
 */
package com.telriro.permissions

/** Handle response */
internal class MultiplePermissionsRequesterOnDenied(
    private val action: PermissionAction.ArgAction<MultiplePermissionsRequester, Map<String, Boolean>>
) : (MultiplePermissionsRequester, Map<String, Boolean>) -> Unit {
    override fun invoke(requester: MultiplePermissionsRequester, result: Map<String, Boolean>) {
        action.execute(requester, result)
    }
}
