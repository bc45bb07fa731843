package app.nav

import app.network.request3.MemoryCardContentState

// kind 0 switches a flag on the given options builder; other kinds select a card value.
internal class NavStateLambda(private val kind: Int) : (Any) -> Any? {
    override fun invoke(value: Any): Any? {
        when (kind) {
            0 -> {
                (value as androidx.navigation.NavOptionsBuilder).launchSingleTop = true
                return Unit
            }
            else -> {
                // Kinds other than 0 need a MemoryCardContentState and return its card's id.
                val state = value as MemoryCardContentState
                return state.card.id
            }
        }
    }
}
