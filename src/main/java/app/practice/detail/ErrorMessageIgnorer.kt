package app.practice.detail

/**
 * Serves as a (String) -> Unit error callback and drops every message.
 */
class ErrorMessageIgnorer :
    (String) -> Unit {

    override fun invoke(error: String) {
        //  ignore error message
    }
}
