/*
 * Single-method callback that receives an integer identifying which dialog button was pressed.
 */
package listener;

public interface OnDialogButtonListener {

    void OnDialogButton(int whichButton);

}
