package app.network.request;

import kotlin.text.StringsKt;
import kotlinx.serialization.json.Json;

public final class PlainTextFormatter {
    // Read by nothing; its builder config (NavArgOrJsonConfig kind 1, obfuscated JsonBuilder flags) is not
    // in the build, so it is the default Json.
    public static final Json lazyFormatter = Json.Default;

    // Wraps plain text into an escaped HTML section unless it already starts as markup
    public static final String wrapPlainText(String str) {
        if (StringsKt.startsWith(str, "<html", true) || StringsKt.startsWith(str, "<section", true)) {
            return str;
        }
        // Ampersands are escaped first; otherwise an already escaped "<" would end as "&amp;lt;".
        String escaped = StringsKt.replace(StringsKt.replace(str, "&", "&amp;", false), "<", "&lt;", false);
        return StringsKt.trimIndent("\n        <section>\n          <div class=\"plain-text\">" + StringsKt.replace(StringsKt.replace(escaped, ">", "&gt;", false), "\n", "<br>", false) + "</div>\n        </section>\n    ");
    }
}
