/*
 * Drives the premium flows through the app's own screens. A guest meets the price-list gate and
 * lands on the premium screen, where the prices, the lifetime switch, discount codes and both
 * purchase routes (the web page and the store billing screen) are checked to end without granting
 * premium. The second test runs purchase recovery before and after a purchase is recorded both in
 * IabHelper's billing records and through AppRun.call. Both tests change static state in G and
 * IabHelper, and tearDown puts that state back after each one.
 */
package com.lorrivex.app.civil.engineer_assistant;

import static com.lorrivex.app.civil.engineer_assistant.AccountTest.click;
import static com.lorrivex.app.civil.engineer_assistant.AccountTest.nextStarted;
import static com.lorrivex.app.civil.engineer_assistant.AccountTest.str;
import static com.lorrivex.app.civil.engineer_assistant.AccountTest.text;
import static com.lorrivex.app.civil.engineer_assistant.AccountTest.type;
import static com.lorrivex.app.civil.engineer_assistant.AppRun.until;
import static com.lorrivex.app.civil.engineer_assistant.AccountTest.untilText;
import static com.lorrivex.app.civil.engineer_assistant.AccountTest.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.TextView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Premium: prices, discount codes, web and Bazaar purchase (unpaid), purchase recovery and the premium gates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PremiumTest {

    /**
     * Runs after each test: it empties the purchases recorded in IabHelper and resets the SKU,
     * which the discount path changes to "PremiumUser30". This way the next test starts with no
     * purchase and the base SKU.
     */
    @After
    public void tearDown() {
        util.IabHelper.clearPurchases();
        G.SKU_PRODUCT = "PremiumUser";
    }

    @Test
    public void pricesDiscountCodesAndTheWebPurchaseEndUnpaid() throws Exception {
        Activity root = AppRun.home();
        click(root, R.id.layoutPriceList);                      // premium gate, shut for a guest
        untilToast(str(R.string.YouAreNotPremiumUser));
        Activity premium = AppRun.follow(root);
        assertEquals("project.ActivityPremiumUser", premium.getClass().getName());
        // The yearly price arrives asynchronously, so the test waits for the text; note the two
        // spaces before the currency word.
        untilText(premium, R.id.txtPrice, "120000  تومان");
        // A single tap switches the plan from one year to lifetime, and both the price and the
        // comment change with it. The lifetime choice persists into the purchase URL further down
        // as isLifeTime=1.
        premium.findViewById(R.id.switchType).performClick();  // one year -> lifetime
        assertEquals("290000  تومان", text(premium, R.id.txtPrice));
        assertEquals("برنامه به صورت مادام العمر فعال می گردد.", text(premium, R.id.txtComment));
        click(premium, R.id.btnPremiumUser);
        assertEquals(str(R.string.Persian_YouAreNotLogin),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogMessage)).getText().toString());

        // AccountTest.newUser returns an array; elements 1 and 2 are what signIn takes, and
        // element 2 is later sent as the userToken in the purchase URL.
        String[] me = AccountTest.newUser();
        AccountTest.signIn(me[1], me[2]);
        // The login flag in Preferences is set by hand so that the pay button passes its login
        // check instead of showing the not-logged-in dialog again.
        Preferences.setIsUserLogin(true);
        type(premium, R.id.edtDiscountCode, "spring50");
        click(premium, R.id.btnPremiumUser);
        untilText(premium, R.id.txtMessage, "کد تخفیف منقضی شده است.");
        // The first code is refused as expired and leaves the screen open; the second one is
        // accepted at 30% before the purchase goes on.
        type(premium, R.id.edtDiscountCode, "CIVIL30");
        click(premium, R.id.btnPremiumUser);
        untilText(premium, R.id.txtMessage, "30% تخفیف ثبت شد");
        Activity buy = AppRun.follow(premium);
        assertEquals("torlelia.ActivityWebViewBuy", buy.getClass().getName());
        // The buy page URL is built from the members base address, the user's token, product 2 and
        // the lifetime flag chosen above.
        assertEquals(AppRun.base("membersBase") + "/Buy/?userToken=" + me[2] + "&productId=2&isLifeTime=1",
                shadowOf((WebView) buy.findViewById(R.id.webview)).getLastLoadedUrl());
        // Lets the user-info check run; since nothing was paid, the premium screen stays open and
        // the premium flag stays false.
        AppRun.settle(1000);
        assertFalse(premium.isFinishing());                    // GetInfoUser: still unpaid
        assertFalse(G.isPremiumUser);

        // The store build (on review, Bazaar installed) buys through Bazaar; the SKU follows the discount.
        installBazaar();
        // With the store app installed and the review flag on, the same button takes the billing
        // route instead of the web page.
        Preferences.setIsAppOnReview(true);
        click(premium, R.id.btnPremiumUser);
        // The SKU carries the accepted discount as a suffix, so the base "PremiumUser" with 30%
        // becomes "PremiumUser30".
        until(() -> "PremiumUser30".equals(G.SKU_PRODUCT));
        Activity pay = AppRun.follow(premium);
        assertEquals("modules.ModulePaymentCafeBazar", pay.getClass().getName());
        untilToast("پرداخت انجام نشد لطفا مجددا سعی کنید");
        assertTrue(pay.isFinishing());
        assertFalse(G.isPremiumUser);
    }

    @Test
    public void purchaseRecoveryFindsNothingUntilBillingHoldsAPurchase() throws Exception {
        installBazaar();
        String[] me = AccountTest.newUser();
        AccountTest.signIn(me[1], me[2]);
        Activity root = AppRun.start();
        click(root, R.id.layoutSMSetting);
        Activity settings = AppRun.follow(root);
        click(settings, R.id.layoutPurchaseRecovery);
        untilToast("شما برنامه را تهیه نکرده اید!!!");
        assertFalse(G.isPremiumUser);
        click(root, R.id.layoutPriceList);
        assertEquals("project.ActivityPremiumUser", nextStarted().getComponent().getClassName());

        // The same token, built from the user's element 1, goes into both the local billing record
        // and the server call, so recovery can match the two.
        util.IabHelper.recordPurchase("PremiumUser50", "bazaar-token-" + me[1], "EngineerAssistant");
        AppRun.call("addPurchase", "bazaar-token-" + me[1], "PremiumUser50");
        click(settings, R.id.layoutPurchaseRecovery);
        untilToast("اطلاعات خرید با موفقیت بازیابی شد.");
        until(() -> G.USER_IS_PREMIUM == 1);                    // the server now holds the purchase
        assertTrue(G.isPremiumUser);
        click(root, R.id.layoutPriceList);
        assertEquals("project.ActivityPriceLists", nextStarted().getComponent().getClassName());
    }

    /**
     * Registers a package info that has only the store app's package name, which is enough for the
     * app's installed-app check to find the store.
     */
    static void installBazaar() {
        PackageInfo bazaar = new PackageInfo();
        bazaar.packageName = "com.farsitel.bazaar";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bazaar);
    }
}
