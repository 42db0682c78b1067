package com.telriro.premiumhelper

import androidx.work.multiprocess.l_2

internal object InitWorkerTag : (l_2) -> Unit {
    override fun invoke(it: l_2) {
        // Always passes the constant "InitWorker" to a, whatever else is set.
        it.a("InitWorker")
    }
}
