// Stand-in for the GeoComply client SDK, which no registry serves: instead of GeoComply's servers,
// it answers with a packet built from the request and the device's last known position.
package com.geocomply.client

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.geocomply.client.IGeoComplyClient.LocationServiceType
import org.json.JSONObject

class GeoComplyClient private constructor(private val context: Context) : IGeoComplyClient {

    private var listener: GeoComplyClientListener? = null
    private var deviceConfigListener: GeoComplyClientDeviceConfigListener? = null
    private var license: String? = null
    var userId: String? = null
    var userPhoneNumber: String? = null
    var geolocationReason: String? = null
    val customFields: MutableMap<String, String?> = LinkedHashMap()

    fun setEventListener(listener: GeoComplyClientListener?) {
        this.listener = listener
    }

    fun setDeviceConfigEventListener(listener: GeoComplyClientDeviceConfigListener?) {
        deviceConfigListener = listener
    }

    fun setLicense(license: String?) {
        this.license = license
    }

    /** The answer reaches the event listener later, on the main thread. */
    override fun requestGeolocation() {
        val listener = listener ?: throw GeoComplyClientException("No event listener set")
        val answer = try {
            val packet = packet(checkedLocation())
            Runnable { listener.onGeolocationAvailable(packet) }
        } catch (e: Failure) {
            Runnable { listener.onGeolocationFailed(e.error, e.message) }
        }
        Handler(Looper.getMainLooper()).post(answer)
    }

    private fun checkedLocation(): Location {
        if (license.isNullOrBlank()) throw Failure(Error.INVALID_LICENSE, "License is missing")
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw Failure(Error.PERMISSION_NOT_GRANTED, "Location permission not granted")
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val disabled = PROVIDERS.filterKeys { !manager.isProviderEnabled(it) }.values.toSet()
        if (disabled.isNotEmpty() && deviceConfigListener?.onLocationServicesDisabled(disabled) == true) {
            throw Failure(Error.LOCATION_SERVICES_DISABLED, "Location services disabled")
        }
        return PROVIDERS.keys.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            ?: throw Failure(Error.LOCATION_UNAVAILABLE, "No location available")
    }

    /** Base64 of a JSON object, so the packet holds no quote. */
    private fun packet(location: Location): String {
        val json = JSONObject()
            .put("user_id", userId)
            .put("phone_number", userPhoneNumber)
            .put("reason", geolocationReason)
            .put("latitude", location.latitude)
            .put("longitude", location.longitude)
            .put("accuracy", location.accuracy.toDouble())
            .put("provider", location.provider)
            .put("time", location.time)
        customFields.forEach { (name, value) -> json.put(name, value) }
        // The packet is plain JSON in Base64 that any reader can decode, unlike GeoComply's SDK,
        // whose geolocation packet is encrypted and can only be decrypted on the operator's
        // server.
        return Base64.encodeToString(json.toString().toByteArray(), Base64.NO_WRAP)
    }

    private class Failure(val error: Error, message: String) : Exception(message)

    companion object {
        private val PROVIDERS = mapOf(
            LocationManager.GPS_PROVIDER to LocationServiceType.GPS,
            LocationManager.NETWORK_PROVIDER to LocationServiceType.NETWORK
        )
        private var instance: GeoComplyClient? = null

        /** One client per application (Robolectric makes a new application for each test). */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): GeoComplyClient {
            val app = context.applicationContext
            return instance?.takeIf { it.context === app } ?: GeoComplyClient(app).also { instance = it }
        }
    }
}
