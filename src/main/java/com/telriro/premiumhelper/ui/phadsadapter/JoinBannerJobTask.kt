/*
 * Suspends the caller until the given banner job completes or is cancelled.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import kotlinx.coroutines.Job

internal suspend fun AdLoader.joinBannerJob(job: Job) {
    job.join()
}
