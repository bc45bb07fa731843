package app.nav

class NavigateFlagOptions : Function1<m1.q0_2, Unit> {
    override fun invoke(options: m1.q0_2) {
        // Same effect as SingleTopNavOptions: it only sets b to true.
        options.b = true
    }
}
