/*
 * Adapts a ResultAction into the permanently denied callback; onResult passes the result map and
 * the flag returned by takeRationaleShown.
 */
package com.telriro.permissions

internal class MultiplePermissionsRequesterOnPermanentlyDenied(
    private val action: PermissionAction.ResultAction<MultiplePermissionsRequester, Map<String, Boolean>, Boolean>
) : (MultiplePermissionsRequester, Map<String, Boolean>, Boolean) -> Unit {
    override fun invoke(requester: MultiplePermissionsRequester, result: Map<String, Boolean>, rationaleShown: Boolean) {
        action.execute(requester, result, rationaleShown)
    }
}
