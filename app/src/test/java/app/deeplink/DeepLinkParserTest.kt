/*
 * Feeds raw strings to DeepLinkParser.parse. Every malformed cskg link must give Invalid, other
 * schemes give External, and scheme and host match regardless of case.
 */
package app.deeplink

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Malformed links: each is Invalid (android.net.Uri needs Robolectric). */
@RunWith(RobolectricTestRunner::class)
class DeepLinkParserTest {
    @Test
    fun malformedLinksAreInvalid() {
        // The last three have a menuId but carry questionType 4, pageSize 0 or an unknown mode.
        for (link in listOf(
            "   ",                                        // blank
            "app/home",                                   // no scheme
            "cskg://other/home",                          // wrong host
            "cskg://app/nowhere",                         // unknown path
            "cskg://app",                                 // no path
            "cskg://app/home?tab=settings",               // bad tab
            "cskg://app/history?tab=Exam",                // bad history tab
            "cskg://app/report",                          // missing examLogId
            "cskg://app/question?questionId=%20",         // blank questionId
            "cskg://app/memory-card",                     // missing menuId
            "cskg://app/xmind?title=a",                   // missing url
            "cskg://app/practice?questionType=1",         // missing menuId
            "cskg://app/practice?menuId=1&questionType=4",
            "cskg://app/practice?menuId=1&pageSize=0",
            "cskg://app/practice?menuId=1&mode=exam",
        )) {
            // The link is the failure message, so a failure names the offending link.
            assertEquals(link, DeepLinkResult.Invalid, DeepLinkParser.parse(link))
        }
    }

    @Test
    fun otherSchemesAreExternalAndDefaultsApply() {
        // Surrounding spaces are trimmed before the scheme is judged.
        assertEquals(DeepLinkResult.External("https://127.0.0.1/x"), DeepLinkParser.parse(" https://127.0.0.1/x "))
        // An upper-case scheme and host still match, and home without a tab opens PRACTICE.
        assertEquals(DeepLinkResult.Internal(DeepLinkRoute.Home(HomeTab.PRACTICE)), DeepLinkParser.parse("CSKG://APP/home"))
        // Non-numeric questionType and pageSize fall back to defaults, unlike the out-of-range
        // values above, which make the link Invalid.
        assertEquals(
            DeepLinkResult.Internal(DeepLinkRoute.Practice("9", 0, "练习", null, "practice", null)),
            DeepLinkParser.parse("cskg://app/practice?menuId=9&questionType=x&pageSize=y"),
        )
    }
}
