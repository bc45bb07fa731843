/*
 * Holds a single error message string as a value type.
 */
package app.practice.detail

data class Failure(val message: String)
