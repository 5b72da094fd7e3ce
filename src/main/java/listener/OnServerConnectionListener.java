/*
 * Single-method callback that receives an integer status for a server connection attempt.
 */
package listener;

public interface OnServerConnectionListener {

    void OnServerConnection(int status);

}
