package com.telriro.premiumhelper

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll

/**
 *  Await for both tasks:
 *  - minimum splash timeout
 *  - init actions
 */
internal suspend fun awaitSplashAndInit(
    minSplashTimeout: Deferred<Boolean>,
    initActions: Deferred<Boolean>
) = awaitAll(minSplashTimeout, initActions)
