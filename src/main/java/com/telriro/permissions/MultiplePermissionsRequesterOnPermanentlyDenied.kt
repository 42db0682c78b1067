package com.telriro.permissions

internal class MultiplePermissionsRequesterOnPermanentlyDenied(
    private val action: PermissionAction.ResultAction<MultiplePermissionsRequester, Map<String, Boolean>, Boolean>
) : (MultiplePermissionsRequester, Map<String, Boolean>, Boolean) -> Unit {
    /**
     * Forwards the result map and the Boolean flag to the ResultAction in the order received.
     */
    override fun invoke(p1: MultiplePermissionsRequester, p2: Map<String, Boolean>, p3: Boolean) {
        action.execute(p1, p2, p3)
    }
}
