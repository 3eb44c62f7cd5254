/*
 * Callback through which a question page reports the next stack entry.
 */
package app.question;

import app.quarelor.StackEntry;

/**
 * Gets the entry chosen on a question page.
 */
public interface EntryHandler {
    void onEntry(StackEntry entry);
}
