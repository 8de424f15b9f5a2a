// Stand-in for the Paper server API (see README): something that happens, handed to listeners.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    /** Only read by the server for events that implement Cancellable. */
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
