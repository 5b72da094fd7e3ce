/*
 * Single-method callback that receives an integer status for an update check.
 */
package listener;

public interface OnUpdateListener {

    void onUpdateStatus(int status);

}
