/*
 * Wraps an Action as the granted callback, called by request or by onResult on success.
 */
package com.telriro.permissions

internal class PermissionRequesterOnGranted(private val action: PermissionAction.Action<PermissionRequester>) :
    (PermissionRequester) -> Unit {
    override fun invoke(requester: PermissionRequester) {
        action.execute(requester)
    }
}
