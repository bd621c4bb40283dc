/*
 * Persists biometric-login data in SharedPrefManager's preferences as JSON strings produced by the
 * injected Gson. encryptTokenDataAndSave serializes biometricTokenData, encrypts it through
 * CryptographyManager with a caller-supplied cipher and stores the result.
 * getEncryptedTouchIDToken reads that result back for later decryption. The asked-for-biometrics
 * flag and a CID hash are stored the same way. Each getter returns a default of null, false or an
 * empty string when its entry is missing or is not valid JSON.
 */
package com.landebex.rl.biometric

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.landebex.rl.misc.SharedPrefManager
import com.landebex.rl.model.BiometricTokenData
import com.landebex.rl.model.EncryptedTouchIDToken
import javax.crypto.Cipher
import javax.inject.Inject

// region properties
class BiometricDataManager @Inject constructor(val gson: Gson) {

    private var cidData = ""
    private var biometricsAskedData = false

    // token data that gets encrypted and stored by encryptTokenDataAndSave
    var biometricTokenData: BiometricTokenData? = null
    // endregion properties

    // region global functions

    fun encryptTokenDataAndSave(cipher: Cipher): Boolean {
        // Returns false when biometricTokenData is null. Otherwise the caller's cipher encrypts
        // the token's JSON, and the encrypted object is itself stored as JSON under
        // ENCRYPTED_TOUCH_ID_TOKEN.
        return biometricTokenData?.let { tokenData ->
            gson.toJson(tokenData)?.let {
                val encryptText = CryptographyManager.encryptData(it, cipher)
                SharedPrefManager.preferences.edit()
                    .putString(ENCRYPTED_TOUCH_ID_TOKEN, gson.toJson(encryptText))
                    .apply()
                // Non-local return: leaves the whole function with true once the write is queued,
                // and apply writes to disk asynchronously.
                return true
            }
        } ?: false
    }

    // GETTER //

    fun getEncryptedTouchIDToken(): EncryptedTouchIDToken? {
        // A missing entry yields the default empty string, which is treated as no token.
        val json = SharedPrefManager.preferences.getString(ENCRYPTED_TOUCH_ID_TOKEN, "") as String

        if (json.isEmpty()) {
            return null
        }

        // Stored JSON that fails to parse is reported as null instead of throwing.
        return try {
            return gson.fromJson(json, EncryptedTouchIDToken::class.java)
        } catch (exception: JsonSyntaxException) {
            null
        }
    }

    fun removeEncryptedTouchIDToken() {
        // After removal, getEncryptedTouchIDToken returns null until a new token is saved.
        SharedPrefManager.remove(ENCRYPTED_TOUCH_ID_TOKEN)
    }

    fun saveBiometricsAsked(hasAsked: Boolean) {
        // Stores hasAsked as its JSON text, the string true or false.
        gson.toJson(biometricsAskedData)?.let {
            SharedPrefManager.preferences.edit()
                .putString(TOUCH_ID_HAS_ASKED, gson.toJson(hasAsked))
                .apply()
        }
    }

    fun getBiometricsAsked(): Boolean {
        // Defaults to "false" when absent. Gson parses the stored text to a primitive boolean, and
        // a JSON syntax error also yields false.
        val json =
            SharedPrefManager.preferences.getString(TOUCH_ID_HAS_ASKED, "false") as String
        if (json.isEmpty()) {
            return false
        }

        return try {
            gson.fromJson(json, Boolean::class.javaPrimitiveType).let { t ->
                t as Boolean
            }
        } catch (exception: JsonSyntaxException) {
            false
        }
    }

    fun saveCIDForBiometrics(hash: String) {
        gson.toJson(cidData)?.let {
            // The hash is stored as a JSON string literal, so abc is saved as "abc" with quotes,
            // and getCIDForBiometrics parses the quotes back off.
            SharedPrefManager.preferences.edit()
                .putString(CID_FOR_BIOMETRICS, gson.toJson(hash))
                .apply()
        }
    }

    fun getCIDForBiometrics(): String {
        val json =
            SharedPrefManager.preferences.getString(
                CID_FOR_BIOMETRICS, ""
            ) as String
        if (json.isEmpty()) {
            return ""
        }

        // Invalid JSON gives an empty string, the same result as a missing entry.
        return try {
            gson.fromJson(json, String::class.java).let { t ->
                t as String
            }
        } catch (exception: JsonSyntaxException) {
            ""
        }
    }
    // endregion global functions

    // region constants
    companion object {
        /**
         * Preference keys shared by the save, get and remove methods above.
         */
        const val TOUCH_ID_HAS_ASKED = "TOUCH_ID_HAS_ASKED"
        const val ENCRYPTED_TOUCH_ID_TOKEN = "ENCRYPTED_TOUCH_ID_TOKEN"
        const val CID_FOR_BIOMETRICS = "CID_FOR_BIOMETRICS"
    }
    // endregion constants

}
