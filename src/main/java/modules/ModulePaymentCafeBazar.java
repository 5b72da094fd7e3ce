/*
 * Runs a one-time in-app purchase of a single product (G.SKU_PRODUCT) as an activity, using the
 * IabHelper billing classes. onCreate first checks that the store app's package is installed. It
 * then builds the consume, inventory and purchase callbacks, creates the shared helper in
 * G.mHelper and, once setup succeeds, launches the purchase flow. A successful purchase marks the
 * user premium through Preferences and closes the screen. onActivityResult passes the store's
 * reply to the helper, and onDestroy disposes it and sets G.mHelper to null, which is why the
 * later callbacks check it for null first.
 */
package modules;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.Preferences;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;

import listener.OnBuyCreditListener;

import util.IabHelper;
import util.IabResult;
import util.Inventory;
import util.Purchase;
import util.SkuDetails;

public class ModulePaymentCafeBazar extends ActivityEnhanced {
	private int BUY_COMPLETE = 1;
	private int BUY_NOT_COMPLETE = 2;
	private int BUY_NOT_SAVE = 3;
	private int BUY_NOT_CONSUME = 4;
	/**
	 * Static, so it is shared by all instances; it is only set by the SKU-details query in
	 * prepareInAppBilling's setup-failure branch.
	 */
	private static SkuDetails productDetails;
	private OnBuyCreditListener listener;

	/**
	 * Stores the listener and returns this, so it can be chained with execute().
	 */
	public ModulePaymentCafeBazar listener(OnBuyCreditListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);

		// Leaves before any billing object is created: both toasts are shown, the activity
		// finishes, and the return skips the rest of onCreate.
		if (!isPackageInstalled("com.farsitel.bazaar")) {
			showToast("لطفا برنامه کافه بازار را بروی دستگاه گوشی نصب کنید ");
			Toast.makeText(G.context, "پرداخت انجام نشد لطفا مجددا سعی کنید", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		// Callback for when a consumption is finished
		IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				Log.d("AppLog", "Consumption finished. Purchase: " + purchase + ", result: " + result);

				if (G.mHelper == null) {
					return;
				}

				// The success flag is checked before the SKU, and purchase is assumed non-null
				// here; a failed consume or another SKU closes the screen, while success only
				// logs.
				if (result.isSuccess() && purchase.getSku().equals(G.SKU_PRODUCT)) {
					Log.d("AppLog", "Consumption successful. Provisioning.");
				} else {
					Log.d("AppLog", "Consumption Not successful");
					finish();
				}
				Log.d("AppLog", "End consumption flow.");
			}
		};

		// Listener that's called when we finish querying the items and
		// subscriptions we own
		IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				Log.d("AppLog", "Query inventory finished.");

				if (G.mHelper == null) {
					return;
				}

				// Is it a failure?
				if (result.isFailure()) {
					Log.d("AppLog", "Failed to query inventory: " + result);
					return;
				}

				Log.d("AppLog", "Query inventory was successful.");

				/*
				 * Check for items we own. Notice that for each purchase, we
				 * check the developer payload to see if it's correct! See
				 * verifyDeveloperPayload().
				 */

				// Do we have the premium upgrade?
				Purchase premiumPurchase = inventory.getPurchase(G.SKU_PRODUCT);

				// An owned product that passes verifyDeveloperPayload is consumed, so the same SKU
				// can be bought again; otherwise the code falls through to updateUi.
				if (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase)) {

					Log.d("AppLog", "Consuming it.");
					// Looks the purchase up again from the inventory; it is the same object held
					// in premiumPurchase.
					G.mHelper.consumeAsync(inventory.getPurchase(G.SKU_PRODUCT), mConsumeFinishedListener);

					return;
				}

				updateUi();
				Log.d("AppLog", "Initial inventory query finished; enabling main UI.");
			}
		};

		// Callback for when a purchase is finished
		IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				if (result.isFailure()) {
					Log.d("AppLog", "Error purchasing: " + result);
					showToast("پرداخت انجام نشد لطفا مجددا سعی کنید");
					Toast.makeText(G.context, "پرداخت انجام نشد لطفا مجددا سعی کنید", Toast.LENGTH_LONG).show();
					finish();
					return;
				}

				// A successful purchase of any other SKU neither shows a toast nor finishes, so
				// the activity stays open.
				if (purchase.getSku().equals(G.SKU_PRODUCT)) {
					showToast("با تشکر، خرید شما با موفقیت انجام شد");
					Preferences.setIsPremiumUser(true);
					finish();

				}
			}
		};

		try {
			// Assigned to the shared static field before setup starts, so onActivityResult and
			// onDestroy can reach this helper.
			G.mHelper = new IabHelper(G.context, G.base64EncodedPublicKey);
			G.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						Log.d("AppLog", "Problem setting up In-app Billing: " + result);
						showToast("ارتباط با کافه بازار برقرار نشد. لطفا مجددا سعی فرمایید.");
						finish();
					} else {
						try {
							// Request code 0 and the payload string are passed to the helper; the
							// store's reply comes back through onActivityResult.
							G.mHelper.launchPurchaseFlow(ModulePaymentCafeBazar.this, G.SKU_PRODUCT, 0, mPurchaseFinishedListener, "EngineerAssistant");
						} catch (Exception e) {
							e.printStackTrace();
							showToast("مشکلی در پرداخت کافه بازار بوجود آمد لطفا بعدا امتحان کنید ");
							Toast.makeText(G.context, "پرداخت انجام نشد لطفا مجددا سعی کنید", Toast.LENGTH_LONG).show();
							finish();

						}
						// Checked after the launch attempt: if the shared helper has been cleared,
						// the user is told and the screen closes.
						if (G.mHelper == null) {
							showToast("ارتباط با کافه بازار برقرار نشد. لطفا مجددا سعی فرمایید.");
							finish();
						}
					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("AppLog", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (G.mHelper == null) {
			return;
		}

		// handleActivityResult returns true when the helper recognised the request; otherwise the
		// superclass handles it first.
		if (!G.mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
			G.mHelper.handleActivityResult(requestCode, resultCode, data);
		} else {
			Log.d("AppLog", "onActivityResult handled by IABUtil.");
		}
	}

	public void updateUi() {

	}

	void setWaitScreen(boolean set) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (G.mHelper != null) {
			G.mHelper.dispose();
		}
		// Set to null even when dispose was skipped, so callbacks that arrive later see null and
		// return early.
		G.mHelper = null;
	}

	/**
	 * The lookup throws NameNotFoundException for an unknown package, which becomes false; any
	 * found package returns true.
	 */
	public static boolean isPackageInstalled(String packagename) {
		PackageManager pm = G.context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Accepts every purchase; the developer payload is read but not checked. */
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();

		return true;
	}

	/**
	 * Uses G.context rather than an activity, so static methods can call it too.
	 */
	public static void showToast(String text) {
		Toast.makeText(G.context, text, Toast.LENGTH_LONG).show();
	}

	public ModulePaymentCafeBazar execute() {
		return this;
	}

	/**
	 * Returns true once setup has been started, not when it succeeds, and false only if creating
	 * or starting the helper throws. On success the caller's listener receives the inventory.
	 */
	public static boolean prepareInAppBilling(boolean says, final IabHelper.QueryInventoryFinishedListener mGotInventoryListener) {
		try {
			G.mHelper = new IabHelper(G.context, G.base64EncodedPublicKey);
			G.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						Log.d("AppLog", "Problem setting up In-app Billing: " + result);
						// In the setup-failure branch, a one-element list with the product SKU is
						// queried for details, which are stored in productDetails.
						ArrayList<String> skuList = new ArrayList<String>();
						skuList.add(G.SKU_PRODUCT);

						G.mHelper.queryInventoryAsync(true, skuList, new IabHelper.QueryInventoryFinishedListener() {
							@Override
							public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
								if (result.isSuccess()) {
									productDetails = inventory.getSkuDetails(G.SKU_PRODUCT);
									
								} else {
									showToast("ارتباط با کافه بازار برقرار نشد. لطفا مجددا سعی فرمایید.");

								}
							}
						});

						return;
					}

					// Checked because onDestroy of the payment activity may already have cleared
					// the shared helper.
					if (G.mHelper == null) {
						showToast("ارتباط با کافه بازار برقرار نشد. لطفا مجددا سعی فرمایید.");
						return;
					}

					G.mHelper.queryInventoryAsync(mGotInventoryListener);
				}

			});

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}


}
