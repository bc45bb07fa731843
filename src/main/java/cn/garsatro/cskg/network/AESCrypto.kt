/*
 * Holds one process-wide AES/CBC/PKCS5Padding key and IV, set by configure, and uses them to turn
 * Base64 text into plaintext bytes and bytes into Base64 text. configure must succeed before
 * decrypt or encrypt, which otherwise throw ConfigurationNotSet. Both read the same stored key and
 * IV. Bad Base64 becomes InvalidBase64, and any cipher failure becomes a CryptoError.
 */
package cn.garsatro.cskg.network

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESCrypto {
    private const val KEY_SIZE = 16
    private const val IV_SIZE = 16
    private const val ALGORITHM = "AES"
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    /**
     * Null until configure succeeds, and set together with iv only after both size checks pass.
     */
    private var key: ByteArray? = null
    private var iv: ByteArray? = null

    /**
     * Decrypts data encrypted with AES-128-CBC (PKCS5Padding)
     */
    private fun aesDecrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        try {
            // A fresh Cipher is made on each call, so concurrent calls never share cipher state.
            val cipher = Cipher.getInstance(TRANSFORMATION)
            val keySpec = SecretKeySpec(key, ALGORITHM)
            val ivSpec = IvParameterSpec(iv)
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            return cipher.doFinal(data)
        } catch (e: Exception) {
            // Any failure here, such as a wrong key or bad padding, surfaces as DecryptionFailed
            // and the original cause is dropped.
            throw CryptoError.DecryptionFailed
        }
    }

    /**
     * Encrypts data using AES-128-CBC (PKCS5Padding)
     */
    private fun aesEncrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            val keySpec = SecretKeySpec(key, ALGORITHM)
            val ivSpec = IvParameterSpec(iv)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            return cipher.doFinal(data)
        } catch (e: Exception) {
            throw CryptoError.DecryptionFailed
        }
    }

    fun configure(key: String, iv: String) {
        // Sizes are checked on UTF-8 bytes, not characters. For example, 16 ASCII characters give
        // 16 bytes and pass, while 15 ASCII characters plus é give 17 bytes and fail.
        val keyData = key.toByteArray(Charsets.UTF_8)
        val ivData = iv.toByteArray(Charsets.UTF_8)

        if (keyData.size != KEY_SIZE) {
            throw CryptoError.InvalidKeySize
        }

        if (ivData.size != IV_SIZE) {
            throw CryptoError.InvalidIVSize
        }

        // Assigned only after both checks pass, so a failed call leaves any earlier configuration
        // in place.
        this.key = keyData
        this.iv = ivData
    }

    fun decrypt(base64String: String): ByteArray {
        val key = this.key ?: throw CryptoError.ConfigurationNotSet
        val iv = this.iv ?: throw CryptoError.ConfigurationNotSet

        val encryptedData = try {
            Base64.decode(base64String, Base64.DEFAULT)
        } catch (e: Exception) {
            // Malformed input from Android's decoder is reported as InvalidBase64 instead of the
            // decoder's own exception.
            throw CryptoError.InvalidBase64
        }

        return aesDecrypt(encryptedData, key, iv)
    }

    fun encrypt(data: ByteArray): String {
        val key = this.key ?: throw CryptoError.ConfigurationNotSet
        val iv = this.iv ?: throw CryptoError.ConfigurationNotSet

        val encryptedData = aesEncrypt(data, key, iv)
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(encryptedData, Base64.NO_WRAP)
    }
}
