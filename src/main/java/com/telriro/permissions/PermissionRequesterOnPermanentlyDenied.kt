package com.telriro.permissions

internal class PermissionRequesterOnPermanentlyDenied(private val action: PermissionAction.ArgAction<PermissionRequester, Boolean>) :
    (PermissionRequester, Boolean) -> Unit {
    /**
     * Passes the Boolean flag to the ArgAction exactly as received.
     */
    override fun invoke(p1: PermissionRequester, p2: Boolean) {
        action.execute(p1, p2)
    }
}
