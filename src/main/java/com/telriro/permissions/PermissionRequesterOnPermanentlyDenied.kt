/*
 * Adapts an ArgAction into the permanently denied callback; the Boolean is the flag onResult takes
 * from takeRationaleShown.
 */
package com.telriro.permissions

internal class PermissionRequesterOnPermanentlyDenied(private val action: PermissionAction.ArgAction<PermissionRequester, Boolean>) :
    (PermissionRequester, Boolean) -> Unit {
    override fun invoke(requester: PermissionRequester, rationaleShown: Boolean) {
        action.execute(requester, rationaleShown)
    }
}
