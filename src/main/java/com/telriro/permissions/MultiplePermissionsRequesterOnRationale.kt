package com.telriro.permissions

internal class MultiplePermissionsRequesterOnRationale(
    private val action: PermissionAction.ArgAction<MultiplePermissionsRequester, List<String>>
) : (MultiplePermissionsRequester, List<String>) -> Unit {
    /**
     * Passes the permission list to the ArgAction as given, without filtering.
     */
    override fun invoke(p1: MultiplePermissionsRequester, p2: List<String>) {
        action.execute(p1, p2)
    }
}
