package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Cafe Bazaar in-app billing helper (util.IabHelper). No store is reached: setup
 * succeeds, inventories hold only purchases a test recorded with {@link #recordPurchase}, and a
 * purchase flow ends without a purchase. Results are delivered on the main thread.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int IABHELPER_DISPOSED = -1000;

    private static final Map<String, Purchase> owned = new LinkedHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean disposed;

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: records a purchase of sku that later inventories hold (nothing in the app calls it). */
    public static synchronized void recordPurchase(String sku, String token, String developerPayload) {
        owned.put(sku, new Purchase(sku, token, developerPayload));
    }

    /** For tests only: forgets every recorded purchase. */
    public static synchronized void clearPurchases() {
        owned.clear();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // A disposed helper here answers with a failed result, whereas the library's helper throws
        // IllegalStateException once disposed.
        final IabResult result = disposed ? new IabResult(IABHELPER_DISPOSED, "Helper disposed") : new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
        if (listener != null) mainHandler.post(() -> listener.onIabSetupFinished(result));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(false, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        final IabResult result;
        final Inventory inventory;
        synchronized (IabHelper.class) {
            result = disposed ? new IabResult(IABHELPER_DISPOSED, "Helper disposed") : new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
            inventory = disposed ? null : new Inventory(owned);
        }
        if (listener != null) mainHandler.post(() -> listener.onQueryInventoryFinished(result, inventory));
    }

    /** No store takes the payment here, so the flow ends as cancelled, without a purchase. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, final OnIabPurchaseFinishedListener listener, String extraData) {
        final IabResult result = new IabResult(disposed ? IABHELPER_DISPOSED : BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase of " + sku + " not completed.");
        if (listener != null) mainHandler.post(() -> listener.onIabPurchaseFinished(result, null));
    }

    /** Nothing was started for a result, so no activity result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final IabResult result;
        synchronized (IabHelper.class) {
            boolean held = !disposed && purchase != null && owned.remove(purchase.getSku()) != null;
            result = held ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                    : new IabResult(IABHELPER_DISPOSED, "Purchase not owned or helper disposed");
        }
        if (listener != null) mainHandler.post(() -> listener.onConsumeFinished(purchase, result));
    }

    public void dispose() {
        disposed = true;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
