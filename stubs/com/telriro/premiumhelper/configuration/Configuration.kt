// Stand-in for the vendor SDK's configuration (not served): typed keys with defaults, set in [values].
package com.telriro.premiumhelper.configuration

class Configuration {
    class ConfigParam<T>(val key: String, val default: T)

    enum class CappingType { SESSION, GLOBAL }

    object Offering {
        class Sku(val sku: String)
    }

    /**
     * Nothing here puts keys into values, so every param gives its default until a key is stored.
     */
    val values = HashMap<String, Any>()

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(param: ConfigParam<T>): T = (values[param.key] ?: param.default) as T

    fun getBoolean(param: ConfigParam<Boolean>) = get(param)

    fun getCappingType(param: ConfigParam<CappingType>) = get(param)

    companion object {
        val INTERSTITIAL_CAPPING_TYPE = ConfigParam("interstitial_capping_type", CappingType.SESSION)
        val ADMANAGER_ASYNC_INIT = ConfigParam("admanager_async_init", false)
        val FORCE_PREMIUM = ConfigParam("force_premium", false)
        val CONFIGURED_PREMIUM = ConfigParam("configured_premium", false)
    }
}
