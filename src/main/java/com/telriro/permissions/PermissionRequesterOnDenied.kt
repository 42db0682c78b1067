/*
 * Wraps an Action as the denied callback, which onResult calls when the system may still ask
 * again.
 */
package com.telriro.permissions

internal class PermissionRequesterOnDenied(private val action: PermissionAction.Action<PermissionRequester>) :
    (PermissionRequester) -> Unit {
    override fun invoke(requester: PermissionRequester) {
        action.execute(requester)
    }
}
