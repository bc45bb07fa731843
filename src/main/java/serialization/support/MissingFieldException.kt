/*
 * A serialization error that also carries the names of the missing fields.
 */
package serialization.support

import kotlinx.serialization.SerializationException

public class MissingFieldException(
    val missingFields: List<String>,
    message: String?,
    cause: MissingFieldException?
) : SerializationException(message, cause)
