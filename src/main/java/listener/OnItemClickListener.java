/*
 * Item-click callback with two overloads, one adding the clicked item's position.
 */
package listener;

public interface OnItemClickListener
{

    void OnItemClick(String message);
    void OnItemClick(String message, int position);
}
