// Stand-in for the device's "AndroidKeyStore" JCA provider, which the test host lacks: secret keys
// kept in memory. The start and the tests call install(); the app does not.
package com.landebex.rl.stubs.keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidParameterException
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

object AndroidKeyStoreProvider {
    const val NAME = "AndroidKeyStore"

    private class Entry(val key: SecretKey, val created: Date = Date())

    private val entries = ConcurrentHashMap<String, Entry>()

    /** Replaces any earlier provider of this name (e.g. from another Robolectric sandbox) with an empty store. */
    @JvmStatic
    fun install() {
        Security.removeProvider(NAME)
        /**
         * Keys live only in this map, so they are gone once install() runs again or the process
         * ends, unlike the device keystore, which keeps them.
         */
        entries.clear()
        Security.insertProviderAt(KeyStoreProvider(), 1)
    }

    private class KeyStoreProvider : Provider(NAME, "1.0", "In-memory stand-in for the device keystore") {
        init {
            putService(object : Service(this, "KeyStore", NAME, Store::class.java.name, null, null) {
                override fun newInstance(constructorParameter: Any?): Any = Store()
            })
            putService(object : Service(this, "KeyGenerator", "AES", AesGenerator::class.java.name, null, null) {
                override fun newInstance(constructorParameter: Any?): Any = AesGenerator()
            })
        }
    }

    class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {
            if (stream != null) throw IllegalArgumentException("$NAME loads from no stream")
        }

        override fun engineStore(stream: OutputStream?, password: CharArray?) =
            throw UnsupportedOperationException("$NAME can't be stored")

        override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.key

        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            entries[alias]?.let { KeyStore.SecretKeyEntry(it.key) }

        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            // Only secret keys are accepted here. Private keys with certificate chains, which the
            // device keystore also holds, throw a KeyStoreException.
            entries[alias] = Entry(key as? SecretKey ?: throw KeyStoreException("Only secret keys are kept"))
        }

        override fun engineSetEntry(alias: String, entry: KeyStore.Entry, protParam: KeyStore.ProtectionParameter?) {
            entries[alias] = Entry((entry as? KeyStore.SecretKeyEntry)?.secretKey ?: throw KeyStoreException("Only secret keys are kept"))
        }

        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw KeyStoreException("Only secret keys are kept")

        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw KeyStoreException("Only secret keys are kept")

        override fun engineDeleteEntry(alias: String) {
            entries.remove(alias)
        }

        override fun engineContainsAlias(alias: String) = entries.containsKey(alias)

        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())

        override fun engineSize() = entries.size

        override fun engineIsKeyEntry(alias: String) = entries.containsKey(alias)

        override fun engineIsCertificateEntry(alias: String) = false

        override fun engineGetCreationDate(alias: String): Date? = entries[alias]?.created

        override fun engineGetCertificate(alias: String): Certificate? = null

        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null

        override fun engineGetCertificateAlias(cert: Certificate): String? = null
    }

    /** Makes an AES key of the spec's size and keeps it under the spec's alias. */
    class AesGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private var random: SecureRandom? = null

        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            if (params !is KeyGenParameterSpec) throw InvalidAlgorithmParameterException("KeyGenParameterSpec required")
            val size = params.keySize
            if (size != -1 && size != 128 && size != 192 && size != 256) {
                throw InvalidAlgorithmParameterException("Unsupported AES key size: $size")
            }
            spec = params
            this.random = random
        }

        override fun engineInit(random: SecureRandom?) = throw InvalidParameterException("KeyGenParameterSpec required")

        override fun engineInit(keysize: Int, random: SecureRandom?) =
            throw InvalidParameterException("KeyGenParameterSpec required")

        override fun engineGenerateKey(): SecretKey {
            val spec = spec ?: throw IllegalStateException("Not initialized")
            // An unset size (-1) means 128 bits.
            val bytes = ByteArray((if (spec.keySize == -1) 128 else spec.keySize) / 8)
            (random ?: SecureRandom()).nextBytes(bytes)
            // The key is a plain SecretKeySpec whose encoded bytes can be read, unlike device
            // keystore keys, which give null from getEncoded. The spec's purposes, block modes and
            // paddings are not enforced either.
            val key = SecretKeySpec(bytes, "AES")
            entries[spec.keystoreAlias] = Entry(key)
            return key
        }
    }
}
