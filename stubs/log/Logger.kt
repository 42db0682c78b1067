// Stand-in for the vendor SDK's static logger (not served): writes to android.util.Log.
package log

import android.util.Log

object Logger {
    fun error(message: String) = Log.e("PremiumHelper", message)

    fun debug(message: String) = Log.d("PremiumHelper", message)
}
