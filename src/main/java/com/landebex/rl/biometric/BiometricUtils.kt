/*
 * Wraps the AndroidX biometric API: it checks whether strong biometric authentication is available
 * and shows a prompt tied to a CryptographyManager cipher. showBiometricPrompt builds the prompt
 * info and a BiometricPrompt whose callback forwards errors and success to a BiometricAuthListener
 * on the activity's main executor. It then picks either a fresh encryption cipher or a decryption
 * cipher built from the stored token's initialization vector. The prompt is shown only when such a
 * cipher is obtained, and the success result carries that CryptoObject to the listener.
 */
package com.landebex.rl.biometric

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.landebex.rl.model.EncryptedTouchIDToken

object BiometricUtils {

    /**
     * True only when BIOMETRIC_STRONG can authenticate now; any other status, such as no enrolled
     * biometrics or no hardware, gives false.
     */
    fun isBiometricEnabled(context: Context): Boolean {
        val biometricManager = BiometricManager.from(context)
        return (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
                BiometricManager.BIOMETRIC_SUCCESS)
    }

    private fun createBiometricPrompt(activity: AppCompatActivity, listener: BiometricAuthListener): BiometricPrompt {
        val executor = ContextCompat.getMainExecutor(activity)
        // Only error and success are forwarded, so the listener is not told about individual
        // failed attempts, which this callback does not override.
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                listener.onBiometricAuthenticationError(errorCode, errString.toString())
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                listener.onBiometricAuthenticationSuccess(result)
            }
        }
        return BiometricPrompt(activity, executor, callback)
    }

    private fun setPromptInfo(title: String?, subTitle: String?, description: String?, cancelTitle: String?): BiometricPrompt.PromptInfo {
        // A null title or cancelTitle is passed on as the text "null" because of toString, while
        // subtitle and description may stay null.
        return BiometricPrompt.PromptInfo.Builder()
            .setTitle(title.toString())
            .setSubtitle(subTitle)
            .setDescription(description)
            .setNegativeButtonText(cancelTitle.toString())
            .build()
    }

    fun showBiometricPrompt(isEncryption: Boolean,
                            title: String?,
                            subtitle: String?,
                            description: String?,
                            negativeButtonText: String?,
                            activity: AppCompatActivity,
                            listener: BiometricAuthListener,
                            encryptedTouchIDToken: EncryptedTouchIDToken?) {
        val promptInfo = setPromptInfo(title, subtitle, description, negativeButtonText)
        val prompt: BiometricPrompt = createBiometricPrompt(activity, listener)

        // Stays null if no cipher is obtained, and in that case no prompt is shown.
        var cryptoObject: BiometricPrompt.CryptoObject? = null

        // Encryption mode needs no stored token, because the cipher comes straight from
        // CryptographyManager.
        if (isEncryption) {
            val cipher = CryptographyManager.getInitializedCipherForEncryption()
            cipher?.let { encryptCipher ->
                cryptoObject = BiometricPrompt.CryptoObject(encryptCipher)
            }
        } else {
            // Decryption needs the saved token's initialization vector, so a null token or a null
            // cipher leaves cryptoObject null.
            encryptedTouchIDToken?.let { passcodeToken ->
                val decryptCipher = CryptographyManager.getInitializedCipherForDecryption(passcodeToken.initializationVector)
                decryptCipher?.let { decryptCipher ->
                    cryptoObject = BiometricPrompt.CryptoObject(decryptCipher)
                }
            }
        }
        // The result passed to onBiometricAuthenticationSuccess carries this CryptoObject, so the
        // listener receives the same cipher after a successful match.
        cryptoObject?.let { crypt ->
            prompt.authenticate(promptInfo, crypt)
        }
    }
}
