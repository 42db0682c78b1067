// Stand-in for the vendor SDK's debug log function (not served): writes to android.util.Log.
package logging

import android.util.Log

fun debugLog(message: String) = Log.d("PremiumHelper", message)
