/*
 * Adapts an ArgAction into the rationale callback; request calls it with only the ungranted
 * permissions that need a rationale.
 */
package com.telriro.permissions

internal class MultiplePermissionsRequesterOnRationale(
    private val action: PermissionAction.ArgAction<MultiplePermissionsRequester, List<String>>
) : (MultiplePermissionsRequester, List<String>) -> Unit {
    override fun invoke(requester: MultiplePermissionsRequester, permissions: List<String>) {
        action.execute(requester, permissions)
    }
}
