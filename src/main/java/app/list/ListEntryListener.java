/*
 * Callback run when an entry's action is triggered; it takes no arguments.
 */
package app.list;

/**
 * Gets the action of a ListEntry.
 */
public interface ListEntryListener {
    void onAction();
}
