/*
 * Wraps an Action as the granted callback, called by request when all are granted or by onResult.
 */
package com.telriro.permissions

internal class MultiplePermissionsRequesterOnGranted(private val action: PermissionAction.Action<MultiplePermissionsRequester>) :
    (MultiplePermissionsRequester) -> Unit {
    override fun invoke(requester: MultiplePermissionsRequester) {
        action.execute(requester)
    }
}
