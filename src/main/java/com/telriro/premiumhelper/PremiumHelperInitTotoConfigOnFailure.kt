/*
 * Failure callback for the toto config fetch: it marks the fetch as ended for startup tracking and
 * reports failure through a flag the caller also holds.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.performance.StartupPerformanceTracker
import com.telriro.premiumhelper.util.PHResult
import kotlin.jvm.internal.Ref

internal class PremiumHelperInitTotoConfigOnFailure(
    private val result: Ref.BooleanRef
) : Function1<PHResult.Failure, Unit> {
    override fun invoke(it: PHResult.Failure) {
        StartupPerformanceTracker.getInstance().onTotoConfigFetchEnded()
        // Writes false into the shared BooleanRef; the error carried by the failure is not kept.
        result.element = false
    }
}
