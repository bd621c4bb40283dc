/*
 * Parcelable carrier for the geolocation request's five nullable strings. The parcel constructor
 * reads them in exactly the order writeToParcel writes them.
 */
package com.landebex.rl.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The page's geolocation request; it travels to GeoComplyService as an Intent extra.
 */
data class GeoComplyDataModel(
    val userId: String?,
    val geolocationReason: String?,
    val license: String?,
    val sessionKey: String?,
    val phoneNumber: String?
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order; since every field is a String, swapping two lines
     * would silently swap the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(geolocationReason)
        parcel.writeString(license)
        parcel.writeString(sessionKey)
        parcel.writeString(phoneNumber)
    }

    override fun describeContents() = 0

    /**
     * Named CREATOR so that Android's Parcelable lookup finds it as the static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<GeoComplyDataModel> {
        override fun createFromParcel(parcel: Parcel) = GeoComplyDataModel(parcel)

        override fun newArray(size: Int) = arrayOfNulls<GeoComplyDataModel>(size)
    }
}
