/*
 * Defines a bitmap cache contract in which `get` and `put` map a `CacheKey` to a `CacheValue`, and
 * `trim` takes a size. `CacheKey` can travel through a Parcel and compares by value. `CacheValue`
 * pairs a bitmap with arbitrary extras and also compares by value.
 */
package app.cache

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/**
 * Bitmap 缓存模块
 *
 * 定义 Bitmap 缓存接口和数据模型。
 */
interface BitmapCache {
    /**
     * 获取缓存的 Bitmap
     *
     * @param key 缓存键
     * @return 缓存的值，如果不存在返回 null
     */
    fun get(key: CacheKey): CacheValue?

    /**
     * 添加或更新缓存
     *
     * @param key 缓存键
     * @param value 缓存值
     */
    fun put(key: CacheKey, value: CacheValue)

    /**
     * 缓存键
     *
     * @param key 唯一标识符
     * @param extras 额外参数（用于区分不同变体）
     */
    class CacheKey(
        val key: String,
        val extras: Map<String, String>
    ) : Parcelable {

        override fun toString(): String {
            return "Key(key=$key, extras=$extras)"
        }

        // Reads fields in exactly the order `writeToParcel` writes them: key, entry count, then
        // alternating extra keys and values. Any change must be mirrored on both sides. A null
        // string in the parcel makes the `!!` throw.
        companion object CREATOR : Parcelable.Creator<CacheKey> {
            override fun createFromParcel(parcel: Parcel): CacheKey =
                CacheKey(
                    key = parcel.readString()!!,
                    extras = parcel.readInt().let { size ->
                        LinkedHashMap<String, String>(size).apply {
                            repeat(size) {
                                // `LinkedHashMap` keeps the written order. If a key repeated in
                                // the parcel, the later value would overwrite the earlier one.
                                this[parcel.readString()!!] = parcel.readString()!!
                            }
                        }
                    }
                )

            override fun newArray(size: Int): Array<CacheKey?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(key)
            // The count must come before the pairs so the reader knows how many to read; for
            // example, extras {w=100, h=50} are written as key, 2, "w", "100", "h", "50".
            parcel.writeInt(extras.count())
            extras.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        }

        // Map equality ignores insertion order, so keys whose extras differ only in order are
        // equal. `hashCode` uses the same two fields, which keeps the two consistent for use as
        // map keys.
        override fun equals(other: Any?): Boolean {
            return this === other ||
                    (other is CacheKey &&
                            key == other.key &&
                            extras == other.extras)
        }

        override fun hashCode(): Int {
            return key.hashCode() * 31 + extras.hashCode()
        }
    }

    /**
     * 缓存值
     *
     * @param bitmap Bitmap 对象
     * @param extras 额外参数
     */
    class CacheValue(
        val bitmap: Bitmap,
        val extras: Map<String, Any>
    ) {
        override fun toString(): String {
            return "Value(bitmap=$bitmap, extras=$extras)"
        }

        /**
         * Equality depends on the bitmap's own `equals` and on extras compared as a map, with
         * `hashCode` built from the same two fields.
         */
        override fun equals(other: Any?): Boolean {
            return this === other ||
                    (other is CacheValue &&
                            bitmap == other.bitmap &&
                            extras == other.extras)
        }

        override fun hashCode(): Int {
            return bitmap.hashCode() * 31 + extras.hashCode()
        }
    }

    /**
     * 清理缓存
     */
    fun trim(size: Int)
}
