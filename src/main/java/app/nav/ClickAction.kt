package app.nav

/**
 * Opens the VIP service agreement through a (title, url) link opener. No address for it is
 * configured, so the opener reports that instead of opening a page.
 */
class ClickAction(private val openLink: (String, String) -> Unit, private val kind: Int) : () -> Unit {
    override fun invoke() = openLink("《会员服务协议》", "")
}
