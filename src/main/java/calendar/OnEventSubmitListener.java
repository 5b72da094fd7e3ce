/*
 * Callback interface with one method that takes a single int value.
 */
package calendar;

public interface OnEventSubmitListener {
    void OnEventSubmit(int event);
}
