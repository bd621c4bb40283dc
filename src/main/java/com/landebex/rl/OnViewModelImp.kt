package com.landebex.rl

import android.app.Application
import android.content.Intent
import com.landebex.rl.interfaces.onViewModelListener
import com.landebex.rl.model.GeoComplyDataModel
import com.landebex.rl.service.GeoComplyService
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class OnViewModelImp : onViewModelListener {
    /**
     * Starts the service with the data model as an extra. Then it blocks the calling thread on the
     * condition until the registered callback stores the script response and signals. The stored
     * string is returned.
     */
    override suspend fun startCheckGeoComply(application : Application, dataModel: GeoComplyDataModel): String {
        val lock = ReentrantLock()
        val condition = lock.newCondition()

        var geocomplyScriptResponse = ""

        val callback : ((String) -> Unit) = {
            upgradeScript -> geocomplyScriptResponse = upgradeScript
            lock.withLock { condition.signal() }
        }


        GeoComplyService.callback = callback
        val intent = Intent(application, GeoComplyService::class.java)
        intent.putExtra("GEOCOMPLY_DATA", dataModel)
        application.startService(intent)
        lock.withLock { condition.await() }
        return geocomplyScriptResponse
    }

}
