package com.lorrivex.app.civil.engineer_assistant;

import static com.lorrivex.app.civil.engineer_assistant.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Random;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account jobs from the start: register and SMS activation, login/logout, the prize-draw form, support, refer and coins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {

    @Test
    public void registerThenActivateBySmsCode() throws Exception {
        Activity user = AppRun.start();
        click(user, R.id.btnRegistration);
        Activity reg = AppRun.follow(user);
        String mobile = newMobile();
        type(reg, R.id.edtMobile, mobile);
        type(reg, R.id.edtEmail, "eng" + mobile + "@example.com");
        type(reg, R.id.edtPassword, "concrete2024");
        type(reg, R.id.edtRePassword, "concrete2024");
        click(reg, R.id.btnRegistration);                       // the name was left empty
        assertEquals("نام و نام خانوادگی مناسب وارد نمایید.", text(reg, R.id.txtMessage));
        assertNull(AppRun.call("lastActivationCode", mobile));
        type(reg, R.id.edtName, "سارا مهندس");
        click(reg, R.id.btnRegistration);
        until(reg::isFinishing);
        assertEquals(mobile, G.USER_MOBILE);

        Activity act = AppRun.follow(reg);
        assertEquals(mobile, text(act, R.id.edtMobile));
        String code = (String) AppRun.call("lastActivationCode", mobile);
        type(act, R.id.edtActivationCode, "00000");
        click(act, R.id.btnActivate);
        untilText(act, R.id.txtMessage, str(R.string.Persian_User_Msg_19));
        AppRun.call("advanceClock", 6 * 60_000L);              // the code's 5 minutes run out
        type(act, R.id.edtActivationCode, code);
        click(act, R.id.btnActivate);
        untilText(act, R.id.txtMessage, str(R.string.Persian_User_Msg_17));
        assertEquals(View.VISIBLE, act.findViewById(R.id.layoutReSend).getVisibility());
        click(act, R.id.layoutReSend);
        untilToast(str(R.string.Persian_User_Msg_21));
        type(act, R.id.edtActivationCode, (String) AppRun.call("lastActivationCode", mobile));
        click(act, R.id.btnActivate);
        until(act::isFinishing);
        assertEquals("project.ActivityRoot", AppRun.follow(act).getClass().getName());
        assertTrue(G.isUserLogin);
        assertTrue(G.USER_ID.startsWith("EPM-") && G.USER_TOKEN.length() > 7);
    }

    @Test
    public void registrationOfAKnownMobileOffersLogin() throws Exception {
        Activity reg = AppRun.start();
        click(reg, R.id.btnRegistration);
        reg = AppRun.follow(reg);
        type(reg, R.id.edtName, "علی");
        type(reg, R.id.edtMobile, "9121234567");                // normalised to 09121234567, already registered
        type(reg, R.id.edtEmail, "a@b.c");
        type(reg, R.id.edtPassword, "short");
        type(reg, R.id.edtRePassword, "other");
        click(reg, R.id.btnRegistration);
        assertEquals("پست الکترونیکی مناسب وارد نمایید.\nرمز عبور حداقل باید 8 کاراکتر باشد.\nرمز عبور وارد شده مشابه نمی باشد.",
                text(reg, R.id.txtMessage));
        type(reg, R.id.edtEmail, "new.user@example.com");
        type(reg, R.id.edtPassword, "engineer000");
        type(reg, R.id.edtRePassword, "engineer000");
        click(reg, R.id.btnRegistration);
        untilText(reg, R.id.txtMessage, str(R.string.Persian_MobileExist));
        assertEquals(View.VISIBLE, reg.findViewById(R.id.layoutLogin).getVisibility());
        click(reg, R.id.layoutLogin);
        assertEquals("user.ActivityUserLogin", nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginWithAWrongPasswordOnceThenLogoutFromDrawer() throws Exception {
        Activity user = AppRun.start();
        click(user, R.id.btnLogin);
        Activity login = AppRun.follow(user);
        type(login, R.id.edtMobile, "09121234567");
        type(login, R.id.edtPassword, "engineer999");
        click(login, R.id.btnLogin);
        untilText(login, R.id.txtMessage, str(R.string.Persian_User_Msg_6));
        assertFalse(G.isUserLogin);
        type(login, R.id.edtPassword, "engineer123");
        click(login, R.id.btnLogin);
        until(() -> "علی رضایی".equals(G.USER_NAME));        // /GetInfoUser/ after /SignIn/
        assertTrue(G.isUserLogin);
        assertEquals("EPM-10001", G.USER_ID);
        assertEquals("2010001", G.USER_BARCODE);
        Activity root = AppRun.follow(login);
        assertTrue(login.isFinishing());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutLogout).getVisibility());
        click(root, R.id.txtLogout);
        assertFalse(G.isUserLogin);
        assertEquals("", G.USER_TOKEN);
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutLogin).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layoutLogout).getVisibility());
    }

    @Test
    public void loginAnswersForUnknownInactiveAndBannedAccounts() throws Exception {
        Activity login = AppRun.start();
        click(login, R.id.btnLogin);
        login = AppRun.follow(login);
        type(login, R.id.edtMobile, "09120000001");
        click(login, R.id.btnLogin);                             // no password
        assertEquals("رمز عبور مناسب وارد نمایید.", text(login, R.id.txtMessage));
        type(login, R.id.edtPassword, "anything1");
        click(login, R.id.btnLogin);
        untilText(login, R.id.txtMessage, str(R.string.Persian_User_Msg_3));
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnSubmit).getVisibility());

        type(login, R.id.edtMobile, "09351234567");
        type(login, R.id.edtPassword, "engineer456");
        click(login, R.id.btnLogin);
        untilText(login, R.id.txtMessage, str(R.string.Persian_User_Msg_4));
        assertEquals(View.VISIBLE, login.findViewById(R.id.layoutActivation).getVisibility());
        click(login, R.id.layoutActivation);
        Intent activation = nextStarted();
        assertEquals("ReSend", activation.getStringExtra("Activation"));
        assertEquals("09351234567", G.USER_MOBILE);

        type(login, R.id.edtMobile, "09191234567");
        type(login, R.id.edtPassword, "engineer789");
        click(login, R.id.btnLogin);
        untilText(login, R.id.txtMessage, str(R.string.Persian_User_Msg_5));
        assertEquals(View.GONE, login.findViewById(R.id.layoutButton).getVisibility());   // locked
        assertFalse(G.isUserLogin);
    }

    @Test
    public void loggedInStartRefreshesUserInfoAndAnUnknownTokenLogsOut() throws Exception {
        signIn("EPM-10001", "seed-token-10001");
        Activity root = AppRun.start();
        assertEquals("project.ActivityRoot", root.getClass().getName());
        until(() -> "علی رضایی".equals(G.USER_NAME));
        assertEquals("09121234567", G.USER_MOBILE);

        signIn("EPM-10001", "revoked-token-000");
        AppRun.start();
        until(() -> !G.isUserLogin);
        assertEquals("", G.USER_ID);
        assertEquals("", G.USER_TOKEN);
    }

    @Test
    public void prizeDrawProfileForm() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(System.nanoTime()));
        Activity root = AppRun.home();
        click(root, R.id.layoutUserRegister);
        Activity form = AppRun.follow(root);
        type(form, R.id.edtName, "رضا ناظر");
        type(form, R.id.edtAge, "3");
        type(form, R.id.edtMobile, "9127654321");
        type(form, R.id.edtEmail, "reza.nazer@example.com");
        click(form, R.id.btnConfirm);
        assertEquals("مقدار سن مناسب وارد نمایید.", text(form, R.id.txtError));
        assertFalse(form.isFinishing());
        type(form, R.id.edtAge, "34");
        form.findViewById(R.id.rbtnMale).performClick();
        form.findViewById(R.id.chkFriends).performClick();
        click(form, R.id.btnConfirm);
        untilToast("اطلاعات شما در قرعه کشی ثبت گردید.");
        assertTrue(form.isFinishing());
    }

    @Test
    public void supportMessageAsksAGuestToLogInFirst() throws Exception {
        Activity root = AppRun.home();
        click(root, R.id.layoutSMAboutUs);
        Activity contact = AppRun.follow(root);
        type(contact, R.id.edtNote, "لطفا جدول پروفیل ها را کامل کنید");
        click(contact, R.id.btnSend);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.Persian_YouAreNotLogin), ((TextView) ask.findViewById(R.id.txtDialogMessage)).getText().toString());
        ask.findViewById(R.id.btnDialogYes).performClick();
        assertEquals("user.ActivityUserLogin", nextStarted().getComponent().getClassName());

        signIn("EPM-10001", "seed-token-10001");
        Preferences.setIsUserLogin(true);
        type(contact, R.id.edtNote, "");
        click(contact, R.id.btnSend);
        assertEquals("متن پیام را وارد نمایید.", text(contact, R.id.txtError));
        String title = "Profiles " + System.nanoTime();
        type(contact, R.id.edtTitle, title);
        type(contact, R.id.edtNote, "لطفا جدول پروفیل ها را کامل کنید");
        click(contact, R.id.btnSend);
        untilText(contact, R.id.txtSend, "پیام شما با موفقیت ارسال شد.");
        assertEquals("", text(contact, R.id.edtTitle));
        @SuppressWarnings("unchecked") List<Map<String, String>> sent = (List<Map<String, String>>) AppRun.call("supportMessages");
        Map<String, String> last = sent.get(sent.size() - 1);
        assertEquals("عنوان : " + title, last.get("title"));
        assertEquals("EPM-10001", last.get("userid"));
    }

    @Test
    public void referAFriendThenActivateAMonthWithCoins() throws Exception {
        String[] friend = newUser(), me = newUser();
        signIn(me[1], me[2]);
        Activity root = AppRun.start();
        click(root, R.id.layoutSMReferApp);
        Activity refer = AppRun.follow(root);
        assertTrue(text(refer, R.id.txtYourReferCode).endsWith(me[1]));
        AppRun.settle(800);
        assertEquals(View.VISIBLE, refer.findViewById(R.id.layoutSubmit).getVisibility());
        type(refer, R.id.edtRefer, "EPM-99999");
        click(refer, R.id.layoutReferSubmit);
        untilToast(str(R.string.Referee_Msg_0));
        type(refer, R.id.edtRefer, friend[1]);
        click(refer, R.id.layoutReferSubmit);
        untilToast(str(R.string.Referee_Msg_1));
        assertEquals(View.GONE, refer.findViewById(R.id.layoutSubmit).getVisibility());

        click(root, R.id.imgCoin);
        Activity coin = AppRun.follow(root);
        untilText(coin, R.id.txtYourCoin, String.valueOf(G.UserCoinPrize));
        click(coin, R.id.btnActiveApp);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogYes).performClick();
        untilToast(str(R.string.Coin_Msg_7));                   // not enough coins yet

        earn(me[2], 50);                                        // coins earned on two days
        AppRun.call("advanceClock", 86_400_000L);
        earn(me[2], 50);
        click(root, R.id.imgCoin);                              // back to the coins page
        coin = AppRun.follow(root);
        untilText(coin, R.id.txtYourCoin, String.valueOf(G.UserCoinPrize + 100));
        click(coin, R.id.btnActiveApp);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogYes).performClick();
        untilToast(str(R.string.Coin_Msg_11));
        assertEquals(String.valueOf(G.UserCoinPrize + 100 - G.coinsToActive), text(coin, R.id.txtYourCoin));
        assertFalse(G.isPremiumUser);
        AppRun.start();                                         // the next start reads activeUntil
        until(() -> G.isPremiumUser);
    }

    // ------------------------------------------------------------------ helpers shared by this tests

    static void signIn(String userId, String token) throws Exception {
        AppRun.answered(); // answers still on their way (a guest's user-info logs a guest out) come before the sign-in
        Preferences.setUserId(userId);
        Preferences.setUserToken(token);
    }

    /** A new active account made through the stand-in's members API: {mobile, userid, token}. */
    static String[] newUser() throws Exception {
        String mobile = newMobile(), members = AppRun.base("membersBase");
        post(members + "/SignUp/", "name", "کاربر آزمون", "email", mobile + "@example.com", "mobile", mobile, "password", "password123");
        JSONObject o = new JSONObject(post(members + "/Activation/", "mobile", mobile,
                "activationCode", (String) AppRun.call("lastActivationCode", mobile), "deviceId", "test-device"));
        return new String[]{mobile, o.getString("userid"), o.getString("userToken")};
    }

    static void earn(String token, int coins) throws Exception {
        assertEquals("{\"status\":1}", post(AppRun.base("mainBase") + "insertCoinsEarn", "user_token", token, "coin_earn", String.valueOf(coins)));
    }

    static String post(String url, String... kv) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) { out.write(b.toString().getBytes(StandardCharsets.UTF_8)); }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static String newMobile() {
        return "0990" + (1000000 + new Random().nextInt(8999999));
    }

    static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    static void type(Activity a, int id, String s) { ((TextView) a.findViewById(id)).setText(s); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static String str(int id) { return RuntimeEnvironment.getApplication().getString(id); }

    static Intent nextStarted() { return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); }

    static void untilText(Activity a, int id, String expected) throws InterruptedException {
        try {
            until(() -> expected.equals(text(a, id)));
        } catch (AssertionError e) {
            assertEquals(expected, text(a, id));
        }
    }

    static void untilToast(String expected) throws InterruptedException {
        try {
            until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
    }
}
