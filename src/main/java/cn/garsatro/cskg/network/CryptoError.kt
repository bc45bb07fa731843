/*
 * Sealed set of singleton exceptions for the crypto layer. Each case overrides message with a
 * fixed string, so callers can branch with when and is checks, and every throw of a case reuses
 * the same object.
 */
package cn.garsatro.cskg.network

sealed class CryptoError : Exception() {
    object InvalidKeySize : CryptoError() {
        override val message: String = "invalidKeySize"
    }
    object InvalidIVSize : CryptoError() {
        override val message: String = "invalidIVSize"
    }
    object DecryptionFailed : CryptoError() {
        override val message: String = "decryptionFailed"
    }
    object InvalidBase64 : CryptoError() {
        override val message: String = "invalidBase64"
    }
    object InvalidData : CryptoError() {
        override val message: String = "invalidData"
    }
    object ConfigurationNotSet : CryptoError() {
        override val message: String = "configurationNotSet"
    }
}
