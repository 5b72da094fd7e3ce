/*
 * Callback reporting a user check and a registration, each as an integer status.
 */
package user;

public interface OnUserRegisterListener
{
    public void OnUserCheck(int status);
    public void OnUserRegister(int status);
}
