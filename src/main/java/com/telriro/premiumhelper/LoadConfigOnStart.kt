/*
 * Fetches the toto config inside timeCapping.runWithCapping; the onPHResult block resets the
 * capping, saves the fetch time in milliseconds and refreshes remoteConfig.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.util.onPHResult

internal suspend fun PremiumHelper.loadConfigOnStart() = timeCapping.runWithCapping {
    totoFeature.getConfig().onPHResult {
        timeCapping.reset()
        preferences.putLong("toto_get_config_timestamp", System.currentTimeMillis())
        remoteConfig.refresh()
    }
}
