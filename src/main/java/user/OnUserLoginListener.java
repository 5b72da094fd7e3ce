/*
 * Callback for login results and user data results, each reported as an integer status.
 */
package user;

public interface OnUserLoginListener
{
    public void OnUserLogin(int status);
    public void OnUserData(int status);
}
