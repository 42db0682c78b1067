/*
 * Wraps an Action as the rationale callback; request calls it after setting rationaleShown, in
 * place of launching.
 */
package com.telriro.permissions

internal class PermissionRequesterOnRationale(private val action: PermissionAction.Action<PermissionRequester>) :
    (PermissionRequester) -> Unit {
    override fun invoke(requester: PermissionRequester) {
        action.execute(requester)
    }
}
