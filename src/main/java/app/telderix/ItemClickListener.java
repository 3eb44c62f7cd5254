/*
 * Receives the project item of a row that was clicked.
 */
package app.telderix;

public interface ItemClickListener {
    void onItemClick(ProjectStorageItem item);
}
