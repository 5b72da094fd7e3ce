/*
 * Callback for login and registration results, each given as an integer status.
 */
package user;

public interface OnUserListener
{
    public void OnUserLogin(int status);
    public void OnUserRegister(int status);
}
