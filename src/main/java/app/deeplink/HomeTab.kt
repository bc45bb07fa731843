package app.deeplink

/** The home tabs a cskg://app/home?tab=KEY link can name. */
enum class HomeTab(val key: String) {
    PRACTICE("practice"),
    COURSE("course"),
    RECITE("recite"),
    PROFILE("profile"),
}
