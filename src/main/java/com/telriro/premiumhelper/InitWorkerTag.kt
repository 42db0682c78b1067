package com.telriro.premiumhelper

import androidx.work.WorkRequest

internal object InitWorkerTag : (WorkRequest.Builder<*, *>) -> Unit {
    override fun invoke(it: WorkRequest.Builder<*, *>) {
        // Always passes the constant "InitWorker" to addTag, whatever else is set.
        it.addTag("InitWorker")
    }
}
