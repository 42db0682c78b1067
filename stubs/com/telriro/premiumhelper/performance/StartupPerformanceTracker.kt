// Stand-in for the vendor SDK's start-up performance tracker (not served): measures nothing.
package com.telriro.premiumhelper.performance

class StartupPerformanceTracker private constructor() {
    fun onTotoConfigFetchEnded() {}

    companion object {
        private val tracker = StartupPerformanceTracker()

        fun getInstance() = tracker
    }
}
