package app.network.request;

import app.nav.NavArgOrJsonConfig;

public final class PlainTextFormatter {
    public static final m7.v lazyFormatter = m7.w.a(new NavArgOrJsonConfig(1));

    // Wraps plain text into an escaped HTML section unless it already starts as markup
    public static final String wrapPlainText(String str) {
        if (kotlin.text.StringsKt.startsWith(str, "<html", true) || kotlin.text.StringsKt.startsWith(str, "<section", true)) {
            return str;
        }
        // Ampersands are escaped first; otherwise an already escaped "<" would end as "&amp;lt;".
        String escaped = kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(str, "&", "&amp;", false), "<", "&lt;", false);
        return kotlin.text.StringsKt.trimIndent("\n        <section>\n          <div class=\"plain-text\">" + kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(escaped, ">", "&gt;", false), "\n", "<br>", false) + "</div>\n        </section>\n    ");
    }
}
