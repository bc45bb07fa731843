/*
 * Holds an SQL string with optional arguments and binds them to a statement by runtime type,
 * mapping each array element to a 1-based parameter position.
 */
package app.db

class SimpleSqlQuery(override val sql: String, val bindArgs: Array<out Any?>?) : SupportQuery {
    constructor(sql: String) : this(sql, null)

    override fun bindTo(statement: SupportStatement) {
        // With null arguments nothing is bound.
        if (bindArgs == null) return
        // Positions are 1-based, so arrayOf("a", 5) binds "a" at 1 and 5L at 2.
        bindArgs.forEachIndexed { index, arg ->
            val maxIndex = index + 1
            // Booleans bind as 1L or 0L; any type not matched here throws
            // IllegalArgumentException.
            when (arg) {
                null -> statement.bindNull(maxIndex)
                is ByteArray -> statement.bindBlob(maxIndex, arg)
                is Float -> statement.bindDouble(arg.toDouble(), maxIndex)
                is Double -> statement.bindDouble(arg, maxIndex)
                is Long -> statement.bindLong(maxIndex, arg)
                is Int -> statement.bindLong(maxIndex, arg.toLong())
                is Short -> statement.bindLong(maxIndex, arg.toLong())
                is Byte -> statement.bindLong(maxIndex, arg.toLong())
                is String -> statement.bindString(maxIndex, arg)
                is Boolean -> statement.bindLong(maxIndex, if (arg) 1L else 0L)
                else -> throw IllegalArgumentException(
                    "Cannot bind $arg at index $maxIndex Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                )
            }
        }
    }
}
