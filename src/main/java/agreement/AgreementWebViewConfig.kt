/*
 * Holds the address and heading of one agreement page for the page dialog.
 */
package agreement

data class AgreementWebViewConfig(
    val url: String,
    val title: String
)
