// Stand-in for the GeoComply client SDK, which no registry serves: the ways a geolocation request
// can fail, each with its code.
package com.geocomply.client

enum class Error(val code: Int) {
    INVALID_LICENSE(1),
    PERMISSION_NOT_GRANTED(2),
    LOCATION_SERVICES_DISABLED(3),
    LOCATION_UNAVAILABLE(4)
}
