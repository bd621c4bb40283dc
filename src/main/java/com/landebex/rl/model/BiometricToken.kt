package com.landebex.rl.model

/**
 * The page's answer to requestToken: {"data": {...}}.
 */
data class BiometricToken(val data: BiometricTokenData?)

/**
 * The login token that is encrypted behind biometrics and later spliced back into the login call.
 */
data class BiometricTokenData(val username: String?, val token: String?)

data class EncryptedTouchIDToken(val cipherText: ByteArray, val initializationVector: ByteArray)

data class EnrolledBiometricCallbackResponse(val isOk: Boolean, val errorCode: Int)
