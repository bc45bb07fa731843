/*
 * Supplies key material. getDynamicKey hashes the package name plus an unmasked salt with SHA-256
 * and falls back to an unmasked constant if that fails. key and getIV forward to
 * NativeKeyProvider.
 */
package cn.garsatro.cskg.network

import android.util.Base64
import java.security.MessageDigest

/**
 * 加密配置
 */
object CryptoConfig {
    // 基于包名的动态密钥派生
    fun getDynamicKey(packageName: String): String {
        // 掩码后的盐值，逐字节与 0x6a 异或还原
        val maskedSalt = byteArrayOf(/* placeholder */)
        val seed = packageName + maskedSalt.map { (it.toInt() xor 0x6a).toChar() }.joinToString("")

        try {
            val digest = MessageDigest.getInstance("SHA-256")
            val hash = digest.digest(seed.toByteArray(Charsets.UTF_8))
            // 16 hash bytes encode to 24 Base64 characters, so take(16) yields 16 ASCII
            // characters, which are 16 UTF-8 bytes and match the size check in
            // AESCrypto.configure.
            return Base64.encodeToString(hash.copyOf(16), Base64.NO_WRAP).take(16)
        } catch (e: Exception) {
            // 掩码后的备用密钥，逐字节与 0x6a 异或还原
            val maskedFallback = byteArrayOf(/* placeholder */)
            return maskedFallback.map { (it.toInt() xor 0x6a).toChar() }.joinToString("")
        }
    }

    /**
     * This is a getter, so NativeKeyProvider is read on every access rather than cached.
     */
    val key: String get() = NativeKeyProvider.secureKey

    fun getIV(): String = NativeKeyProvider.secureIV
}
