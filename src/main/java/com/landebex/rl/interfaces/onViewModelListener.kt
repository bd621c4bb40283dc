package com.landebex.rl.interfaces

import android.app.Application
import com.landebex.rl.model.GeoComplyDataModel

/**
 * Runs the geolocation check for the view model and returns the script to run in the page.
 */
interface onViewModelListener {
    suspend fun startCheckGeoComply(application: Application, dataModel: GeoComplyDataModel): String
}
