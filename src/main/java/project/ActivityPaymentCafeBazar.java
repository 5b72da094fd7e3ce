/*
 * Runs a one-product in-app purchase through the shared billing helper G.mHelper. onCreate sets
 * G.SKU_PRODUCT, shows a progress dialog the user cannot cancel, and calls G.prepareInAppBilling.
 * After 10 seconds it closes the dialog and, if the store app package is installed, starts the
 * purchase flow; otherwise it shows a toast and closes. A successful purchase of the matching SKU
 * marks the user premium through Preferences. onActivityResult hands the store's reply to
 * G.mHelper, and onDestroy disposes of the helper and clears it.
 */
package project;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.Preferences;
import com.lorrivex.app.civil.engineer_assistant.R;

import modules.Commands;

import util.IabHelper;
import util.IabResult;
import util.Purchase;

public class ActivityPaymentCafeBazar extends ActivityEnhanced {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // Set before billing is prepared; the purchase listener compares the returned SKU against
        // this global value.
        G.SKU_PRODUCT = "PremiumUser";

        final Dialog dialog = new Dialog(ActivityPaymentCafeBazar.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        // The user cannot dismiss the dialog; only the delayed runnable below closes it.
        dialog.setCancelable(false);

        final TextView txtDialogTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
        final TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        ViewGroup layoutDialogButton = (ViewGroup) dialog.findViewById(R.id.layoutDialogButton);

        ProgressBar prgDialogProgress = (ProgressBar) dialog.findViewById(R.id.prgDialogProgress);

        prgDialogProgress.setVisibility(View.VISIBLE);
        layoutDialogButton.setVisibility(View.GONE);

        txtDialogTitle.setText("فعال سازی");
        txtDialogMessage.setText("لطفا تا زمان اتصال به کافه بازار صبر نمایید");

        dialog.show();

        // Billing setup starts here. The 10 second delay below is the only wait before G.mHelper
        // is used to launch the purchase.
        G.prepareInAppBilling(false, null);

        IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                // On failure the activity shows a toast and closes, so the user must open this
                // screen again to retry.
                if (result.isFailure()) {
                    Log.d("AppLog", "Error purchasing: " + result);
                    Toast.makeText(G.context, "پرداخت انجام نشد لطفا مجددا سعی کنید", Toast.LENGTH_LONG).show();
                    ActivityPaymentCafeBazar.this.finish();
                    return;
                }
                // A successful purchase with a different SKU neither sets the premium flag nor
                // closes the activity.
                if (purchase.getSku().equals(G.SKU_PRODUCT)) {
                    Preferences.setIsPremiumUser(true);
                    Toast.makeText(G.context, "با تشکر ، شما با موفقیت به کاربر ویژه ارتقا پیدا کردید", Toast.LENGTH_LONG).show();
                    ActivityPaymentCafeBazar.this.finish();
                }
            }
        };


        // Delay Start
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
                // Checks for the store app by package name, because the purchase flow depends on
                // it.
                if (isPackageInstalled("com.farsitel.bazaar")) {
                    try {
                        // Uses request code 0. The store's reply comes back through
                        // onActivityResult, which passes it to G.mHelper.handleActivityResult.
                        G.mHelper.launchPurchaseFlow(ActivityPaymentCafeBazar.this, G.SKU_PRODUCT, 0, mPurchaseFinishedListener, "payload-string");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A network status below 3 picks the slow-connection message; otherwise a
                        // general error is shown. In both cases the activity stays open.
                        if (Commands.readNetworkStatus() < 3) {
                            Toast.makeText(G.context, "مشکلی در پرداخت : سرعت اینترنت شما برای اتصال پایین می باشد. ", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(G.context, "مشکلی در پرداخت کافه بازار بوجود آمد لطفا بعدا امتحان کنید ", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(G.context, "لطفا برنامه کافه بازار را بروی دستگاه گوشی نصب کنید ", Toast.LENGTH_LONG).show();
                    ActivityPaymentCafeBazar.this.finish();
                }

            }
        }, 10000);
    }

    public static boolean isPackageInstalled(String packagename) {
        PackageManager pm = G.context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is
            // turned into false.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("AppLog", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Results the billing helper does not claim are passed on to the default handling.
        if (!G.mHelper.handleActivityResult(requestCode,
                resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("AppLog", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposes of the shared helper and sets it to null, so later code sees that no billing
        // session is active.
        if (G.mHelper != null) G.mHelper.dispose();
        G.mHelper = null;
    }
}
