/*
 * Runs a one-shot GeoComply geolocation request as a service. onStartCommand reads a parcelable
 * data model from the intent and, on Android O and later, posts a foreground notification. It then
 * gives the GeoComply client the model's license, user and session fields and asks for a location.
 * The listener methods turn the result into a JavaScript call string, pass it to the shared
 * companion callback and stop the service, and a client exception during setup takes the same
 * failure path.
 */
package com.landebex.rl.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.geocomply.client.Error
import com.geocomply.client.GeoComplyClient
import com.geocomply.client.GeoComplyClientDeviceConfigListener
import com.geocomply.client.GeoComplyClientException
import com.geocomply.client.GeoComplyClientListener
import com.geocomply.client.IGeoComplyClient
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.landebex.rl.MainActivity
import com.landebex.rl.R
import com.landebex.rl.model.GeoComplyDataModel
import com.landebex.rl.viewModels.BaseMainViewModel

import org.json.JSONObject

/**
 * Foreground service that requests a geolocation check from GeoComply and
 * reports the result to the web app through [callback].
 */
class GeoComplyService : Service(), GeoComplyClientListener, GeoComplyClientDeviceConfigListener {

    /**
     * Fetched lazily from GeoComplyClient.getInstance on the first request and reused on later
     * starts of this instance.
     */
    private var client: GeoComplyClient? = null
    /**
     * Replaced on every start command; null when the intent or its extra is missing.
     */
    private var dataModel: GeoComplyDataModel? = null

    override fun onBind(intent: Intent?): IBinder? = null

    @Suppress("DEPRECATION")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or absent extra leaves dataModel null, which makes requestGeolocation
        // return early.
        dataModel = intent?.getParcelableExtra(GEOCOMPLY_DATA)
        buildNotification()
        requestGeolocation()
        // START_NOT_STICKY keeps the system from recreating the service with a null intent after
        // it is killed.
        return START_NOT_STICKY
    }

    override fun onGeolocationAvailable(data: String?) {
        // The result is wrapped as a call to onGeoLocationResponseSuccess with the interface
        // prefix in front; a null payload becomes an empty string argument.
        callback?.invoke("${BaseMainViewModel.JAVASCRIPT_INTERFACE}onGeoLocationResponseSuccess(\"${data ?: ""}\")")
        stopSelf()
    }

    override fun onGeolocationFailed(error: Error?, errorMessage: String?) {
        val errorJsonObject = JSONObject().apply {
            put("code", error?.code)
            put("description", errorMessage)
        }
        // The error JSON goes in as a quoted, escaped string. org.json drops a key put with a null
        // value, so code is absent when error is null.
        callback?.invoke("${BaseMainViewModel.JAVASCRIPT_INTERFACE}onGeoLocationResponseError(${JSONObject.quote(errorJsonObject.toString())})")
        stopSelf()
    }

    /**
     * Returns false and does nothing with the reported service types.
     */
    override fun onLocationServicesDisabled(serviceTypes: Set<IGeoComplyClient.LocationServiceType>): Boolean {
        return false
    }

    private fun buildNotification() {
        // Below Android O nothing is posted and startForeground is never called, so the service
        // runs without a foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
    }

    private fun createNotificationChannel() {
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
        val notificationChannels = NotificationChannel(
            GEOCOMPLY_CHANNEL_ID,
            GEOCOMPLY_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW
        )
        notificationChannels.lightColor = Color.BLUE
        notificationChannels.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        notificationManager?.createNotificationChannel(notificationChannels)
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Tapping the notification brings MainActivity forward, reusing an existing instance
        // through the clear-top and single-top flags.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE)
        val builder = NotificationCompat.Builder(
            this,
            GEOCOMPLY_CHANNEL_ID
        )
        builder.setSmallIcon(R.drawable.sport_app_icon)
        builder.setContentTitle(resources.getString(R.string.geoComply_notification))
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        builder.setCategory(Notification.CATEGORY_SERVICE)
        builder.setContentIntent(pendingIntent)
        val notification = builder.build()
        // Ongoing and no-clear flags keep the user from swiping the notification away while the
        // request runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
        NotificationManagerCompat.from(this)
            .notify(SERVICE_RUNNING_NOTIFICATION_ID, notification)
        startForeground(SERVICE_RUNNING_NOTIFICATION_ID, notification)
    }

    private fun requestGeolocation() {
        if (client == null) client = GeoComplyClient.getInstance(this)
        // With no data model nothing is requested and neither the callback nor stopSelf runs.
        if (dataModel == null) return
        try {
            client?.setEventListener(this)
            client?.setDeviceConfigEventListener(this)


            client?.setLicense(dataModel?.license)
            client?.userId = dataModel?.userId
            client?.userPhoneNumber = dataModel?.phoneNumber
            client?.geolocationReason = dataModel?.geolocationReason
            client?.customFields?.put("session_key", dataModel?.sessionKey)

            client?.requestGeolocation()
        } catch (e: GeoComplyClientException) {
            FirebaseCrashlytics.getInstance().log("Fail to requestGeolocation, due to ${e.localizedMessage}")
            Log.e(TAG, "GeoComplyClientException caught, due to ${e.localizedMessage}")
            // A setup failure reuses the failure path, so the web side gets the exception message
            // as the description and the service stops.
            onGeolocationFailed(null, e.localizedMessage)
        }
    }

    companion object {
        const val GEOCOMPLY_DATA = "GEOCOMPLY_DATA"
        /**
         * Static and shared by every instance; while null, results are dropped but the service
         * still stops.
         */
        var callback: ((String) -> Unit)? = null
        private const val TAG = "GeoComplyService"
        private const val SERVICE_RUNNING_NOTIFICATION_ID = 1
        private const val GEOCOMPLY_CHANNEL_ID = "999"
        private const val GEOCOMPLY_CHANNEL_NAME ="Geolocation foreground service"
    }
}
