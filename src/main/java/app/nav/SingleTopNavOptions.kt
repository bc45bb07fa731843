package app.nav

class SingleTopNavOptions : Function1<m1.q0_2, Unit> {
    override fun invoke(options: m1.q0_2) {
        // Stateless: applying it only sets b, so instances are interchangeable.
        options.b = true
    }
}
