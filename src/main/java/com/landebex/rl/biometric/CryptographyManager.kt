/*
 * Keeps one AES-GCM key in the Android Keystore, usable only after user authentication, and
 * returns ciphers set up with it to encrypt or decrypt a token. To encrypt, a caller gets a cipher
 * from getInitializedCipherForEncryption and passes it to encryptData, which returns the
 * ciphertext and IV. To decrypt, a caller passes that IV to getInitializedCipherForDecryption and
 * gives the resulting cipher to decryptData. globalKeyStore is set during each key lookup and read
 * by checkBiometricsException. When initialization fails with a key-related exception, the stored
 * token and key entry are removed and null is returned.
 */
package com.landebex.rl.biometric

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Log
import com.landebex.rl.misc.SharedPrefManager
import com.landebex.rl.model.EncryptedTouchIDToken
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 *  CryptographyManager contains the methods for getting and initializing a cipher, which will be used to perform encryption and
 *  decryption. It also contains methods to encrypt and decrypt the touchId token.
 *
 */
object CryptographyManager {

    private val TAG = CryptographyManager::class.java.name
    private val ENCRYPTION_BLOCK_MODE = "GCM"
    private val ENCRYPTION_PADDING = "NoPadding"
    private val ENCRYPTION_ALGORITHM = "AES"
    private val ANDROID_KEYSTORE = "AndroidKeyStore"
    private val KEY_SIZE = 128
    private val SPECTATE_BIOMETRIC_SECRET_KEY = "spectate_biometric_secret_key"

    /**
     * Reassigned on every key lookup; it stays null until the first lookup, so the deleteEntry
     * call in checkBiometricsException then does nothing.
     */
    private var globalKeyStore: KeyStore? = null

    private fun getCipher(): Cipher =  Cipher.getInstance("$ENCRYPTION_ALGORITHM/$ENCRYPTION_BLOCK_MODE/$ENCRYPTION_PADDING")

   private fun getOrCreateSecretKey(keyName: String): SecretKey {
        // If Secretkey was previously created for that keyName, then grab and return it.
        globalKeyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
        globalKeyStore!!.load(null) // Keystore must be loaded before it can be accessed
        // Reusing an existing key keeps earlier ciphertexts decryptable; a new key is generated
        // only when no entry exists under keyName.
        globalKeyStore?.getKey(keyName, null)?.let { return it as SecretKey }

        // if you reach here, then a new SecretKey must be generated for that keyName
        val paramsBuilder = KeyGenParameterSpec.Builder(
            keyName,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
        paramsBuilder.apply {
            setBlockModes(ENCRYPTION_BLOCK_MODE)
            setEncryptionPaddings(ENCRYPTION_PADDING)
            setKeySize(KEY_SIZE)
            setUserAuthenticationRequired(true)
        }

        // On API 26 (O) the same settings are applied again, user authentication included.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            paramsBuilder.apply {
                setBlockModes(ENCRYPTION_BLOCK_MODE)
                setEncryptionPaddings(ENCRYPTION_PADDING)
                setKeySize(KEY_SIZE)
                setUserAuthenticationRequired(true)
            }
        }

        val keyGenParams = paramsBuilder.build()
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        keyGenerator.init(keyGenParams)
        return keyGenerator.generateKey()
    }

    fun getInitializedCipherForEncryption(): Cipher? {
        val cipher = getCipher()
        // The key lookup sits outside the try, so exceptions it throws reach the caller without
        // the cleanup in checkBiometricsException.
        val secretKey = getOrCreateSecretKey(SPECTATE_BIOMETRIC_SECRET_KEY)
        return try {
            // No IV is passed here, so the provider picks one; encryptData reads it back through
            // cipher.iv.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            cipher
        } catch (e: Exception) {
            checkBiometricsException(e)
        }
    }

    fun getInitializedCipherForDecryption(initializationVector: ByteArray): Cipher? {
        val cipher = getCipher()
        val secretKey = getOrCreateSecretKey(SPECTATE_BIOMETRIC_SECRET_KEY)
        return try {
            // 128 is the GCM tag length in bits. The IV must be the one returned with this
            // ciphertext, or doFinal in decryptData fails tag verification.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, initializationVector))
            cipher
        } catch (e: Exception) {
            checkBiometricsException(e)
        }
    }

    fun encryptData(token: String, cipher: Cipher): EncryptedTouchIDToken {
        val cipherText = cipher.doFinal(token.toByteArray(Charset.forName("UTF-8")))
        // The IV must be stored along with the ciphertext because decryption cannot rebuild it.
        return EncryptedTouchIDToken(cipherText, cipher.iv)
    }

    fun decryptData(cipherToken: ByteArray, cipher: Cipher): String {
        // Every curly brace is removed from the decoded text, so "{abc}" becomes "abc".
        return String(cipher.doFinal(cipherToken), Charset.forName("UTF-8")).replace("{","").replace("}","")
    }

    private fun checkBiometricsException(exception: Exception): Cipher? {
        // Only these key or keystore exception types trigger cleanup. Any other exception just
        // yields null.
        if (exception is KeyPermanentlyInvalidatedException ||
            exception is CertificateException ||
            exception is UnrecoverableKeyException ||
            exception is InvalidKeyException ||
            exception is KeyStoreException) {

            Log.e(TAG, "Biometric Authentication failure, due to ${exception.message}")
            // Drops the saved token and key entry together, because a token encrypted under the
            // old key can't be decrypted by the new key that the next lookup generates.
            SharedPrefManager.remove(BiometricDataManager.ENCRYPTED_TOUCH_ID_TOKEN)
            globalKeyStore?.deleteEntry(SPECTATE_BIOMETRIC_SECRET_KEY)
        }
        return null
    }
}
