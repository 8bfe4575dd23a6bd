// Stand-in for the device's "AndroidKeyStore" security provider, which Robolectric lacks and which
// androidx.security-crypto (MasterKey, EncryptedSharedPreferences) needs: a KeyStore over an in-memory
// alias map and an AES KeyGenerator that takes the alias and key size from the KeyGenParameterSpec.
// Keys live for the JVM's lifetime. Call install() before the app starts.
package com.zensanix.stubs

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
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

class AndroidKeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "In-memory stand-in for the Android keystore") {
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) created[alias] else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key
            created[alias] = Date()
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("Only key objects can be stored")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate?) =
            throw UnsupportedOperationException("Certificates are not kept")
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
            created.remove(alias)
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    /** init reads getKeystoreAlias() and getKeySize() from the KeyGenParameterSpec by reflection, since each Robolectric sandbox loads its own android classes. */
    class AesGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        private var size = 256
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom?) {
            throw IllegalStateException("A KeyGenParameterSpec is required")
        }

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Only the alias and key size are read, and the spec's purposes, block modes, paddings
            // and user-authentication settings are ignored, whereas Android's keystore enforces
            // them when the key is used.
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            size = (params.javaClass.getMethod("getKeySize").invoke(params) as Int).takeIf { it > 0 } ?: 256
            random?.let { this.random = it }
        }

        override fun engineInit(keysize: Int, random: SecureRandom?) {
            throw IllegalStateException("A KeyGenParameterSpec is required")
        }

        override fun engineGenerateKey(): SecretKey {
            // The key is a plain SecretKeySpec whose getEncoded gives the raw bytes, while keys
            // from Android's keystore give null there.
            val key = SecretKeySpec(ByteArray(size / 8).also(random::nextBytes), "AES")
            val alias = checkNotNull(alias) { "Not initialised" }
            keys[alias] = key
            created[alias] = Date()
            return key
        }
    }

    companion object {
        private val keys = ConcurrentHashMap<String, Key>()
        private val created = ConcurrentHashMap<String, Date>()

        /** Adds the provider once per JVM (a provider from another Robolectric sandbox counts). */
        @JvmStatic
        fun install() {
            synchronized(Security::class.java) {
                if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
            }
        }
    }
}
