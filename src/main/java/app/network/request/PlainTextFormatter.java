package app.network.request;

import app.nav.NavArgOrJsonConfig;

public final class PlainTextFormatter {
    public static final m7.v lazyFormatter = m7.w.a(new NavArgOrJsonConfig(1));

    // Wraps plain text into an escaped HTML section unless it already starts as markup
    public static final String wrapPlainText(String str) {
        if (u6.t.r(str, "<html", true) || u6.t.r(str, "<section", true)) {
            return str;
        }
        // Ampersands are escaped first; otherwise an already escaped "<" would end as "&amp;lt;".
        String escaped = u6.p_2.n(u6.p_2.n(str, "&", "&amp;"), "<", "&lt;");
        return u6.l_2.b("\n        <section>\n          <div class=\"plain-text\">" + u6.p_2.n(u6.p_2.n(escaped, ">", "&gt;"), "\n", "<br>") + "</div>\n        </section>\n    ");
    }
}
