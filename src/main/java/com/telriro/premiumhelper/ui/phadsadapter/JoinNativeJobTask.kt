/*
 * Suspends the caller until the given native job completes or is cancelled.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import kotlinx.coroutines.Job

internal suspend fun AdLoader.joinNativeJob(job: Job) {
    job.join()
}
