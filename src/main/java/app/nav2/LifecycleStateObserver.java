/*
 * Keeps the navigation state in sendCodeContinuation in step with the lifecycle of the host it
 * observes. Without a graph only the host state is recorded. With one, every back stack entry's
 * state object gets the target state of the event before its updateState runs.
 */
package app.nav2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

import androidx.navigation.NavBackStackEntry;

import kotlin.collections.CollectionsKt;

public final class LifecycleStateObserver implements LifecycleEventObserver {
    public final SendCodeContinuation sendCodeContinuation;

    public LifecycleStateObserver(SendCodeContinuation sendCodeContinuation) {
        this.sendCodeContinuation = sendCodeContinuation;
    }

    // Stores the host's new state and, once a graph is set, passes it on to a copy of the back stack.
    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Lifecycle.State targetState;
        targetState = event.getTargetState();
        SendCodeContinuation controller = this.sendCodeContinuation;
        controller.hostLifecycleState = targetState;
        if (controller.graph != null) {
            // Looping over a copy keeps this loop stable if backStack changes while entries update
            // their state.
            ArrayList entryCopy = CollectionsKt.toMutableList(controller.backStack);
            int index = 0;
            while (index < entryCopy.size()) {
                Object item = entryCopy.get(index);
                index = index + 1;
                NavBackStackEntry entry = (NavBackStackEntry)item;
                BackStackEntryState state = entry.j;
                // Both the owner's hostState and the entry state's hostLifecycleState are set
                // before updateState is called.
                state.owner.hostState = event.getTargetState();
                state.hostLifecycleState = event.getTargetState();
                state.updateState();
            }
        }
    }
}
