/*
 * Reads list[index] only for its bounds check, then always returns null.
 */
package app.network.request3

/**
 * 按下标访问列表元素（越界时抛出异常），结果恒为 null。
 */
class ListIndexLambda<T>(
    private val list: List<T?>
) : Function1<Int, T?> {
    override fun invoke(index: Int): T? {
        list[index]
        return null
    }
}
