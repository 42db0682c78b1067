/*
 * Success callback for the toto config fetch: it ends the startup timing, calls fetch on the
 * helper's totoConfig, and then stores the current time under toto_get_config_timestamp.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.performance.StartupPerformanceTracker

internal class PremiumHelperInitTotoConfigOnSuccess(
    private val helper: PremiumHelper
) : Function1<Any, Unit> {
    override fun invoke(it: Any) {
        StartupPerformanceTracker.getInstance().onTotoConfigFetchEnded()
        helper.totoConfig.fetch()

        // Written after fetch returns, so the stored time reflects when this callback ran.
        helper.sharedPreferences.putLong(
            /* key = */ "toto_get_config_timestamp",
            /* value = */ System.currentTimeMillis()
        )
    }
}
