// Stand-in for the Airship push SDK, which no registry serves: the content provider that takes
// Airship off at process start, before Application.onCreate.
package com.urbanairship

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class AirshipInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        Autopilot.automaticTakeOff(context ?: return false)
        return true
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
