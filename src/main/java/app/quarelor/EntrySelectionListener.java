/*
 * Callback that receives a page position and the stack entry chosen on that page.
 */
package app.quarelor;

public interface EntrySelectionListener {
    void onEntrySelected(int position, StackEntry entry);
}
