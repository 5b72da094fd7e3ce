/*
 * Single-method callback reporting through one boolean whether an operation succeeded.
 */
package listener;

public interface OnDoCompleteListener {

    void onDoComplete(boolean success);

}
