/*
 * Single-method callback that receives an integer identifying which dialog option was chosen.
 */
package listener;

public interface OnDialogMoreListener {

    void OnDialogMore(int whichButton);

}
