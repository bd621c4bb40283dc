package com.landebex.rl

import android.app.Application
import android.content.Intent
import com.landebex.rl.interfaces.onViewModelListener
import com.landebex.rl.model.GeoComplyDataModel
import com.landebex.rl.service.GeoComplyService
import kotlinx.coroutines.CompletableDeferred

class OnViewModelImp : onViewModelListener {
    /**
     * Starts the service with the data model as an extra. Then it suspends until the registered
     * callback completes the response, even when the callback ran first. The stored string is
     * returned.
     */
    override suspend fun startCheckGeoComply(application : Application, dataModel: GeoComplyDataModel): String {
        val geocomplyScriptResponse = CompletableDeferred<String>()

        GeoComplyService.callback = { script -> geocomplyScriptResponse.complete(script) }
        val intent = Intent(application, GeoComplyService::class.java)
        intent.putExtra(GeoComplyService.GEOCOMPLY_DATA, dataModel)
        application.startService(intent)
        return geocomplyScriptResponse.await()
    }

}
