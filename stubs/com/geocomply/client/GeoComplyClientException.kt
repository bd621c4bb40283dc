// Stand-in for the GeoComply client SDK, which no registry serves: thrown when a request can't be
// made at all.
package com.geocomply.client

class GeoComplyClientException(message: String) : Exception(message)
