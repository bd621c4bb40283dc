// Stand-in for the GeoComply client SDK, which no registry serves: asked when location services
// are off; returning true ends the request with LOCATION_SERVICES_DISABLED.
package com.geocomply.client

interface GeoComplyClientDeviceConfigListener {
    fun onLocationServicesDisabled(serviceTypes: Set<IGeoComplyClient.LocationServiceType>): Boolean
}
