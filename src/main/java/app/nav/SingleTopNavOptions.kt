package app.nav

class SingleTopNavOptions : Function1<androidx.navigation.NavOptionsBuilder, Unit> {
    override fun invoke(options: androidx.navigation.NavOptionsBuilder) {
        // Stateless: applying it only sets b, so instances are interchangeable.
        options.b = true
    }
}
