// Stand-in for the GeoComply client SDK, which no registry serves: the client's interface, naming
// the location services it uses.
package com.geocomply.client

interface IGeoComplyClient {
    enum class LocationServiceType { GPS, NETWORK }

    fun requestGeolocation()
}
