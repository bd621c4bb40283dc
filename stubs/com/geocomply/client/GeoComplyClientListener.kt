// Stand-in for the GeoComply client SDK, which no registry serves: receives the answer to a
// geolocation request.
package com.geocomply.client

interface GeoComplyClientListener {
    fun onGeolocationAvailable(data: String?)
    fun onGeolocationFailed(error: Error?, errorMessage: String?)
}
