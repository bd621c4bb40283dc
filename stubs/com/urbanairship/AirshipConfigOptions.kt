// Stand-in for the Airship push SDK, which no registry serves: the keys and notification settings
// that Airship takes off with.
package com.urbanairship

class AirshipConfigOptions private constructor(builder: Builder) {
    @JvmField val developmentAppKey: String? = builder.developmentAppKey
    @JvmField val developmentAppSecret: String? = builder.developmentAppSecret
    @JvmField val productionAppKey: String? = builder.productionAppKey
    @JvmField val productionAppSecret: String? = builder.productionAppSecret
    @JvmField val inProduction: Boolean = builder.inProduction
    @JvmField val notificationIcon: Int = builder.notificationIcon
    @JvmField val notificationLargeIcon: Int = builder.notificationLargeIcon
    @JvmField val urlAllowListScopeOpenUrl: Array<String>? = builder.urlAllowListScopeOpenUrl

    class Builder {
        internal var developmentAppKey: String? = null
        internal var developmentAppSecret: String? = null
        internal var productionAppKey: String? = null
        internal var productionAppSecret: String? = null
        internal var inProduction = false
        internal var notificationIcon = 0
        internal var notificationLargeIcon = 0
        internal var urlAllowListScopeOpenUrl: Array<String>? = null

        fun setDevelopmentAppKey(key: String?) = apply { developmentAppKey = key }
        fun setDevelopmentAppSecret(secret: String?) = apply { developmentAppSecret = secret }
        fun setProductionAppKey(key: String?) = apply { productionAppKey = key }
        fun setProductionAppSecret(secret: String?) = apply { productionAppSecret = secret }
        fun setInProduction(inProduction: Boolean) = apply { this.inProduction = inProduction }
        fun setNotificationIcon(icon: Int) = apply { notificationIcon = icon }
        fun setNotificationLargeIcon(icon: Int) = apply { notificationLargeIcon = icon }
        fun setUrlAllowListScopeOpenUrl(urls: Array<String>?) = apply { urlAllowListScopeOpenUrl = urls }
        fun build() = AirshipConfigOptions(this)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
