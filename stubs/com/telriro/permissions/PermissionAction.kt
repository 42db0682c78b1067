// Stand-in for the vendor permissions library (com.telriro.permissions, not served): the callback types.
package com.telriro.permissions

interface PermissionAction {
    fun interface Action<T> {
        fun execute(requester: T)
    }

    fun interface ArgAction<T, A> {
        fun execute(requester: T, arg: A)
    }

    fun interface ResultAction<T, A, B> {
        fun execute(requester: T, arg: A, flag: B)
    }
}
