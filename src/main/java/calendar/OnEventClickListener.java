/*
 * Callback interface with two overloads: a description alone, or a description with an int id.
 */
package calendar;

public interface OnEventClickListener {
    void OnEventClick(String description);
    void OnEventClick(String description, int id);
}
