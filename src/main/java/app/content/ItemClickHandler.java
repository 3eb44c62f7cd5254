/*
 * Receives the item of a tapped cell in the content grid.
 */
package app.content;

public interface ItemClickHandler {
    void onItemClick(ContentListItem contentListItem);
}
