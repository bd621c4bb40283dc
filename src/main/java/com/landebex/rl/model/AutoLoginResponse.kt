package com.landebex.rl.model

/**
 * The page's performActionResult for the casino auto-login; the numbers arrive as strings.
 */
data class AutoLoginResponse(val resultData: AutoLoginResultData)

data class AutoLoginResultData(val relativeUrl: String, val queryObject: AutoLoginQueryObject)

data class AutoLoginQueryObject(
    val userInfo: String,
    val sessionTimer: String,
    val sourceProductPackage: String,
    val brandId: String,
    val sourceSubBrand: String,
    val targetSubBrand: String
)
