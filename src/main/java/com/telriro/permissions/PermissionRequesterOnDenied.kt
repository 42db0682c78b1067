package com.telriro.permissions

internal class PermissionRequesterOnDenied(private val action: PermissionAction.Action<PermissionRequester>) :
    (PermissionRequester) -> Unit {
    /**
     * Lets an Action be used where a one-argument Kotlin function is expected.
     */
    override fun invoke(p1: PermissionRequester) {
        action.execute(p1)
    }
}
