/*
 * Single-method callback that receives an integer status code, named for buying credit.
 */
package listener;

public interface OnBuyCreditListener {

    void onBuyCredit(int status);

}
