package com.landebex.rl.host

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication
import org.robolectric.util.ReflectionHelpers

/**
 * Android creates the manifest's content providers (FirebaseInitProvider, Airship's, the
 * FileProvider) before the application's onCreate body runs; Robolectric doesn't. This shadow
 * creates them, highest initOrder first, when the application's onCreate reaches
 * Application.onCreate. Registered for the start and the tests in robolectric.properties.
 */
@Implements(Application::class)
class ShadowStartingApplication : ShadowApplication() {
    @RealObject
    private lateinit var application: Application

    @Implementation
    protected fun onCreate() {
        // On a device each application starts a new process; Robolectric keeps one JVM, so AppsFlyer's
        // process-wide SDK object (6.13.0) is made afresh, as a new process would have it.
        Class.forName("com.appsflyer.internal.AFb1vSDK").let { ReflectionHelpers.setStaticField(it, "d", it.getConstructor().newInstance()) }
        val info = application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_PROVIDERS)
        info.providers.orEmpty().sortedByDescending { it.initOrder }.forEach { provider ->
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
    }
}
