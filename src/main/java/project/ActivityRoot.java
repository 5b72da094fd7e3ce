/*
 * Runs the app's main screen. A bottom tab bar swaps fragments into one container, and a drawer at
 * the end edge holds account, sharing and link entries. Click handlers for the home views start
 * the feature activities. onCreate wires the views, applies the premium and ad flags from the
 * statically imported globals, builds the tabs and loads the main fragment. onResume then shows
 * the change-log, update and first-use dialogs. The current fragment is kept in setFragment, and
 * its tag lets onBackPressed pass back presses to the web-view tabs before it handles the drawer
 * and the double-press exit.
 */
package project;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import coin.ActivityCoin;
import coin.ActivityReferApp;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.Preferences;
import com.lorrivex.app.civil.engineer_assistant.R;

import torlelia.ActivityArticlesShow;
import torlelia.ActivityTorleLia;
import torlelia.ActivityServices;
import torlelia.ActivityWebView;
import torlelia.FragmentMaterialsWebView;
import torlelia.FragmentMeWebView;
import torlelia.FragmentStoreWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import listener.OnDialogButtonListener;

import modules.HelperUiFont;
import modules.ModuleDialog;
import modules.ModuleDialogAppChanges;
import modules.ModuleInfo;
import modules.ModulePaymentCafeBazar;
import modules.ModuleShare;

import quiz.ActivityQuizPick;

import user.ActivityUserLogin;
import user.ActivityUserProfile;
import user.ActivityUserRegistration;

import video.FragmentAcademy;

import static com.lorrivex.app.civil.engineer_assistant.G.*;
import static modules.Commands.readNetworkStatus;

public class ActivityRoot extends ActivityEnhanced {
	/**
	 * Set by the first back press and cleared by a delayed runnable 2000 ms later, so only a
	 * second press within that window exits.
	 */
	private boolean doubleBackToExitPressedOnce = false;
	private ViewGroup toolbar;
	private TextView txtToolbarTitle;
	/**
	 * Holds the fragment most recently handed to goTOFragment, and goTOFragment reads this field
	 * instead of taking a parameter. onBackPressed reads its tag to decide whether the press
	 * belongs to a web-view tab.
	 */
	private Fragment setFragment;
	private ImageView imgCoin;
	AHBottomNavigation bottomNavigationBar;
	private TextView txtIconSlidingMenu;
	private DrawerLayout drawerLayout;
	private TextView txtAppVersion;
	/**
	 * Drawer panels whose visibility follows the login and ad flags; they are found in
	 * defineSlidingMenuComponents.
	 */
	private ViewGroup layoutLogin, layoutLogout, layoutSMEarnCoin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be inflated before any findViewById call below, and the font helper
		// walks the decor view, so it only reaches views that exist at this point.
		setContentView(R.layout.root);
		HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

		// Order matters: defaultPageCondition uses imgCoin and bottomNavigationBar, which are
		// found only in definePageComponents.
		definePageComponents();
		defaultPageCondition();
		defineSlidingMenuComponents();

		// goTOFragment reads setFragment, so the field is assigned before the call; the "Main" tag
		// matches the Home tab's default case.
		setFragment = new FragmentMain();
		goTOFragment("Main");

		// Toggles the drawer anchored at the end edge, the same gravity that closeSlidingMenu and
		// onBackPressed check.
		txtIconSlidingMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(Gravity.END)){
					drawerLayout.closeDrawer(Gravity.END);
				}else {
					drawerLayout.openDrawer(Gravity.END);
				}
			}
		});
	}

	private void definePageComponents() {
		bottomNavigationBar = findViewById(R.id.bottomNavigationBar);
		txtIconSlidingMenu = findViewById(R.id.txtSlidingMenu);
		toolbar = findViewById(R.id.toolbar);
		txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
		imgCoin = findViewById(R.id.imgCoin);

		// Sets the menu icon size in scaled pixels, so it follows the user's font scale.
		txtIconSlidingMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
	}

	private void defaultPageCondition() {
		// Premium is forced on while isAppOnReview is set or AppVOR equals the empty string.
		// Otherwise it is forced off only for logged-out users, and a logged-in user keeps
		// whatever premium value is already stored.
		if (isAppOnReview || AppVOR.equals("")) {
			Preferences.setIsPremiumUser(true);
		} else {
			if (!isUserLogin) {
				Preferences.setIsPremiumUser(false);
			}
		}
		// The coin shortcut in the toolbar appears only when isShowAdMob is set;
		// defineSlidingMenuComponents applies the same flag to the drawer's earn-coin entry.
		if (isShowAdMob)
			imgCoin.setVisibility(View.VISIBLE);
		else
			imgCoin.setVisibility(View.GONE);

		defaultBottomNavigationBarCondition();
	}

	private void defaultBottomNavigationBarCondition() {
		AHBottomNavigationItem itemHome = new AHBottomNavigationItem(R.string.Persian_RootPage, R.drawable.icon_home, R.color.White);
		AHBottomNavigationItem itemPrice = new AHBottomNavigationItem(R.string.ActivityPrice, R.drawable.icon_price, R.color.White);
		AHBottomNavigationItem itemMe = new AHBottomNavigationItem(R.string.ActivityMe, R.drawable.icon_me, R.color.White);
		AHBottomNavigationItem itemAcademy = new AHBottomNavigationItem(R.string.Academy, R.drawable.icon_academy, R.color.White);
		AHBottomNavigationItem itemStore;
		// Only the first tab's label and icon depend on isAppOnReview; its position and its
		// handler in the listener stay the same.
		if (isAppOnReview)
			itemStore = new AHBottomNavigationItem(R.string.Persian_WebSite, R.drawable.icon_torlelia_white, R.color.White);
		else
			itemStore = new AHBottomNavigationItem(R.string.ActivityStore, R.drawable.icon_store, R.color.White);
		// The order of addItem sets the positions used by the tab listener: Store is 0, Academy 1,
		// Me 2, Price 3 and Home 4. Reordering these calls means renumbering the switch cases.
		bottomNavigationBar.addItem(itemStore);
		bottomNavigationBar.addItem(itemAcademy);
		bottomNavigationBar.addItem(itemMe);
		bottomNavigationBar.addItem(itemPrice);
		bottomNavigationBar.addItem(itemHome);

		bottomNavigationBar.setBehaviorTranslationEnabled(false);
		bottomNavigationBar.setColored(false);
		bottomNavigationBar.setAccentColor(Color.parseColor("#000000"));
		bottomNavigationBar.setInactiveColor(Color.parseColor("#9E9E9E"));
		bottomNavigationBar.setTitleTypeface(typefaceFont);
		// Arguments are the active and inactive title sizes in sp. With SHOW_WHEN_ACTIVE below,
		// only the selected tab shows a title.
		bottomNavigationBar.setTitleTextSizeInSp(10f, 0f);
		bottomNavigationBar.setForceTint(true);
		bottomNavigationBar.setTranslucentNavigationEnabled(true);
		bottomNavigationBar.setTitleState(AHBottomNavigation.TitleState.SHOW_WHEN_ACTIVE);
		// Selects Home (position 4) to match the FragmentMain that onCreate loads. The tab
		// listener is attached only after this call, so onCreate loads that fragment itself.
		bottomNavigationBar.setCurrentItem(4);
		bottomNavigationBar.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
			@Override
			public boolean onTabSelected(int position, boolean wasSelected) {
				// Each case builds a new fragment instance and replaces the container, so a tab's
				// state is not kept when switching. The toolbar is hidden for Store and Me and
				// shown for the others, and its title is set even while it is hidden.
				switch (position) {
					case 0:
						toolbar.setVisibility(View.GONE);
						txtToolbarTitle.setText(R.string.ActivityStore);
						setFragment = new FragmentStoreWebView();
						goTOFragment("Store");
						break;
					case 1:
						toolbar.setVisibility(View.VISIBLE);
						txtToolbarTitle.setText(R.string.Academy);
						setFragment = new FragmentAcademy();
						goTOFragment("Academy");
						break;
					case 2:
						toolbar.setVisibility(View.GONE);
						txtToolbarTitle.setText(R.string.ActivityMe);
						setFragment = new FragmentMeWebView();
						goTOFragment("Me");
						break;
					case 3:
						toolbar.setVisibility(View.VISIBLE);
						txtToolbarTitle.setText(R.string.ActivityPrice);
						setFragment = new FragmentMaterialsWebView();
						goTOFragment("MaterialPrice");
						break;
					// Position 4 (Home) and any other position fall here and reload FragmentMain
					// with the "Main" tag.
					default:
						toolbar.setVisibility(View.VISIBLE);
						txtToolbarTitle.setText(R.string.AppName_Persian);
						setFragment = new FragmentMain();
						goTOFragment("Main");
						break;
				}
				// Returning true lets the bar mark the tapped tab as selected.
				return true;
			}
		});
		bottomNavigationBar.setOnNavigationPositionListener(new AHBottomNavigation.OnNavigationPositionListener() {
			@Override
			public void onPositionChange(int y) {

			}
		});
	}

	/**
	 * Dispatches taps on the home views by view id and starts each target with currentActivity
	 * rather than this. Several targets are gated: a readNetworkStatus() result above 1 is
	 * required, otherwise a disconnect toast is shown and nothing starts.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layoutQuiz:
				Intent _Quiz = new Intent(currentActivity, ActivityQuizPick.class);
				currentActivity.startActivity(_Quiz);
				break;
			case R.id.imgUpdate:
			case R.id.txtAppUpdate:
				// A failure to open APP_STORE_ADDRESS, such as no app handling the URI, shows the
				// cannot-show-page toast.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(APP_STORE_ADDRESS));
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(context, context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.imgCoin:
				Intent _Coin = new Intent(currentActivity, ActivityCoin.class);
				currentActivity.startActivity(_Coin);
				break;
			case R.id.layoutWage:
				Intent _Wage = new Intent(currentActivity, ActivityWage.class);
				currentActivity.startActivity(_Wage);
				break;
			case R.id.layoutSupervisorEng:
				Intent _SupervisorEng = new Intent(currentActivity, ActivityArticlesShow.class);
				currentActivity.startActivity(_SupervisorEng);
				break;
			case R.id.layoutUserRegister:
				if (readNetworkStatus() > 1) {
					Intent _UserRegister = new Intent(currentActivity, ActivityUserProfile.class);
					currentActivity.startActivity(_UserRegister);
				} else {
					showToast(context.getResources().getString(R.string.Persian_Disconnect));
				}
				break;
			case R.id.layoutTests:
				Intent _Tests = new Intent(currentActivity, ActivityTests.class);
				currentActivity.startActivity(_Tests);
				break;
			case R.id.layoutServices:
				if (readNetworkStatus() > 1) {
					Intent _Services = new Intent(currentActivity, ActivityServices.class);
					currentActivity.startActivity(_Services);
				} else {
					showToast(context.getResources().getString(R.string.Persian_Disconnect));
				}
				break;
			case R.id.layoutProfiles:
				Intent _Profiles = new Intent(currentActivity, ActivityProfiles.class);
				currentActivity.startActivity(_Profiles);
				break;
			case R.id.layoutPriceList:
				// Users who are neither premium nor in review mode get a toast and the premium
				// purchase screen instead of the price lists.
				if (!isPremiumUser && !isAppOnReview) {
					showToast(context.getResources().getString(R.string.YouAreNotPremiumUser));
					Intent _PremiumUser = new Intent(currentActivity, ActivityPremiumUser.class);
					currentActivity.startActivity(_PremiumUser);
				} else {
					Intent _PriceLists = new Intent(currentActivity, ActivityPriceLists.class);
					currentActivity.startActivity(_PriceLists);
				}
				break;
			case R.id.layoutPremiumUser:
				// The payment activity is used only when isAppOnReview is set and
				// APP_STORE_ADDRESS equals BAZAR_APP_ADDRESS. Before starting it, the shared
				// SKU_PRODUCT global is set to "PremiumUser".
				if (isAppOnReview && APP_STORE_ADDRESS.equals(BAZAR_APP_ADDRESS)) {
					Intent intent = new Intent(currentActivity, ModulePaymentCafeBazar.class);
					SKU_PRODUCT = "PremiumUser";
					currentActivity.startActivity(intent);
				} else {
					Intent _PremiumUser = new Intent(currentActivity, ActivityPremiumUser.class);
					currentActivity.startActivity(_PremiumUser);
				}
				break;
			case R.id.layoutNews:
				if (readNetworkStatus() > 1) {
					Intent _News = new Intent(currentActivity, ActivityNews.class);
					currentActivity.startActivity(_News);
				} else {
					showToast(context.getResources().getString(R.string.Persian_Disconnect));
				}
				break;
			case R.id.layoutMixDesign:
				Intent _MixDesign = new Intent(currentActivity, ActivityMixDesign.class);
				currentActivity.startActivity(_MixDesign);
				break;
			case R.id.layoutJobs:
				if (readNetworkStatus() > 1) {
					Intent _Jobs = new Intent(currentActivity, ActivityJobs.class);
					currentActivity.startActivity(_Jobs);
				} else {
					showToast(context.getResources().getString(R.string.Persian_Disconnect));
				}
				break;
			case R.id.layoutTorleLia:
				Intent _TorleLia = new Intent(currentActivity, ActivityTorleLia.class);
				currentActivity.startActivity(_TorleLia);
				break;
			case R.id.layoutEarthquakes:
				if (readNetworkStatus() > 1) {
					Intent _Earthquakes = new Intent(currentActivity, ActivityEarthquakes.class);
					currentActivity.startActivity(_Earthquakes);
				} else {
					showToast(context.getResources().getString(R.string.Persian_Disconnect));
				}
				break;
			case R.id.layoutDownload:
				Intent _Download = new Intent(currentActivity, ActivityMainDownload.class);
				currentActivity.startActivity(_Download);
				break;
			case R.id.layoutDictionary:
				// Any failure to start the dictionary screen is swallowed without a message,
				// unlike the update case above.
				try {
					Intent intentDictionary = new Intent(currentActivity, ActivityDictionary.class);
					intentDictionary.putExtra("URL", "https://portal.example/dictionary/?utm_source=EA&utm_medium=Dictionary&utm_campaign=AppToSite");
					currentActivity.startActivity(intentDictionary);
				} catch (Exception e) {

				}
				break;
			case R.id.layoutCompanies:
				Intent _Companies = new Intent(currentActivity, ActivityCompanies.class);
				currentActivity.startActivity(_Companies);
				break;
			case R.id.layoutChecklist:
				if (readNetworkStatus() > 1) {
					Intent _Checklist = new Intent(currentActivity, ActivityChecklist.class);
					currentActivity.startActivity(_Checklist);
				} else {
					showToast(context.getResources().getString(R.string.Persian_Disconnect));
				}
				break;
			case R.id.layoutCalculation:
				Intent _Calculation = new Intent(currentActivity, ActivityCalculation.class);
				currentActivity.startActivity(_Calculation);
				break;
		}
	}

	/**
	 * Clears every stored account field and resets both premium values to off. It then applies the
	 * same login-based visibility rule as defineSlidingMenuComponents to the drawer's login and
	 * logout panels.
	 */
	private void userLogout() {
		Preferences.setIsUserLogin(false);
		Preferences.setUserId("");
		Preferences.setUserToken("");
		Preferences.setUserMobile("");
		Preferences.setUserName("");
		Preferences.setIsPremiumUser(false);
		Preferences.setUserIsPremium(0);
		Preferences.setUserIsLifeTime(0);

		if (isUserLogin) {
			layoutLogin.setVisibility(View.GONE);
			layoutLogout.setVisibility(View.VISIBLE);
		} else {
			layoutLogin.setVisibility(View.VISIBLE);
			layoutLogout.setVisibility(View.GONE);
		}
		showToast("شما با موفقیت از حساب کاربری خود خارج شدید.");
	}

	private void defineSlidingMenuComponents() {
		drawerLayout = findViewById(R.id.drawerLayout);
		txtAppVersion = findViewById(R.id.txtAppVersion);
		layoutLogin = findViewById(R.id.layoutLogin);
		layoutLogout = findViewById(R.id.layoutLogout);
		layoutSMEarnCoin = findViewById(R.id.layoutSMEarnCoin);

		// The version label is built from ModuleInfo.getVersionName() each time the activity is
		// created.
		txtAppVersion.setText("نسخه : " + ModuleInfo.getVersionName());

		if (isUserLogin) {
			layoutLogin.setVisibility(View.GONE);
			layoutLogout.setVisibility(View.VISIBLE);
		} else {
			layoutLogin.setVisibility(View.VISIBLE);
			layoutLogout.setVisibility(View.GONE);
		}

		// The earn-coin entry is hidden when ads are off, and is left with its layout visibility
		// otherwise.
		if (!isShowAdMob)
			layoutSMEarnCoin.setVisibility(View.GONE);
	}

	/**
	 * Handles drawer taps by view id. Entries that open an activity close the drawer through
	 * goToActivity, and most link entries call closeSlidingMenu first. The ids layoutTorleLia and
	 * layoutCompanies also appear in onClick, where they lead elsewhere, so the result depends on
	 * which handler the view is bound to.
	 */
	public void onClickSlidingMenu(View view) {
		switch (view.getId()) {
			case R.id.layoutSMHome:
				closeSlidingMenu();
				break;
			case R.id.layoutSMEarnCoin:
				goToActivity(ActivityCoin.class);
				break;
			case R.id.layoutSMVote:
				closeSlidingMenu();
				try {
					// from bazaar
					Intent intent = new Intent(Intent.ACTION_EDIT);
					// The intent is restricted to one store package, so if that app is missing
					// startActivity throws. The exception is caught and only logged.
					intent.setData(Uri.parse("bazaar://details?id=" + PACKAGE_NAME));
					intent.setPackage("com.farsitel.bazaar");
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.layoutSMReferApp:
				goToActivity(ActivityReferApp.class);
				break;
			case R.id.layoutSMSetting:
				// Preferences is started as an activity class here, the same class that supplies
				// the static setters used elsewhere.
				goToActivity(Preferences.class);
				break;
			case R.id.layoutSMAppSend:
				closeSlidingMenu();
				shareAppApk();
				break;
			case R.id.layoutSMAboutUs:
				goToActivity(ActivityContactUs.class);
				break;
			case R.id.layoutSMHeader:
				closeSlidingMenu();
				break;
			case R.id.layoutSMFooter:
				closeSlidingMenu();
				break;
			case R.id.layoutSMHelp:
				try {
					Intent intent = new Intent(currentActivity, ActivityWebView.class);
					intent.putExtra("URL", "https://portal.example/help/?utm_source=EA&utm_medium=Help&utm_campaign=AppToSite");
					currentActivity.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(context, context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.txtRegistration:
				goToActivity(ActivityUserRegistration.class);
				break;
			case R.id.txtLogin:
				goToActivity(ActivityUserLogin.class);
				break;
			case R.id.txtLogout:
				// userLogout does not close the drawer, so the panel change is visible
				// immediately.
				userLogout();
				break;
			case R.id.txtProfile:
				closeSlidingMenu();
				try {
					Intent intent = new Intent(currentActivity, ActivityWebView.class);
					// Opens the account page inside the app's own web view rather than an external
					// browser.
					intent.putExtra("URL", "http://account.portal.example/");
					currentActivity.startActivity(intent);
				} catch (Exception e) {
				}
				break;
			case R.id.txtMemberCard:
				try {
					Intent intent = new Intent(currentActivity, ActivityWebView.class);
					// USER_BARCODE is concatenated into the path as-is, so whatever value the
					// global holds becomes part of the URL.
					intent.putExtra("URL", "http://account.portal.example/ShowCard/" + USER_BARCODE + "/EPM-Card/");
					currentActivity.startActivity(intent);
				} catch (Exception e) {
				}
				break;
			case R.id.layoutInstagram:
				gotoInstagram();
				break;
			case R.id.layoutTelegram:
				gotoTelegram();
				break;
			case R.id.layoutAparat:
				gotoAparat();
				break;
			case R.id.layoutTorleLia:
				gotoTorleLia();
				break;
			case R.id.layoutAds:
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// These link entries open external URLs with ACTION_VIEW and silently ignore
					// any failure, including no app handling the link.
					intent.setData(Uri.parse("http://adagency.example/%d8%aa%d8%a8%d9%84%db%8c%d8%ba%d8%a7%d8%aa-%d9%88%db%8c%da%98%d9%87-%d8%ad%d9%88%d8%b2%d9%87-%d8%b5%d9%86%d8%b9%d8%aa-%d8%b3%d8%a7%d8%ae%d8%aa%d9%85%d8%a7%d9%86/"));
					startActivity(intent);
				} catch (Exception e) {
				}
				break;
			case R.id.layoutCompanies:
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://portal.example/companies/"));
					startActivity(intent);
				} catch (Exception e) {
				}
				break;
			case R.id.layoutMaterialsCo:
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://portal.example/materials/"));
					startActivity(intent);
				} catch (Exception e) {
				}
				break;
		}
	}

	private void closeSlidingMenu() {
		// Closing is skipped when the drawer is already shut, so callers can use this
		// unconditionally.
		if (drawerLayout.isDrawerOpen(Gravity.END)) {
			drawerLayout.closeDrawer(Gravity.END);
		}
	}

	public void onClickMaterials(View view) {
		// Forwards the view to the static listener on FragmentMaterialPrice.
		FragmentMaterialPrice.onFragmentClickListener.onClickListener(view);
	}

	private void gotoInstagram() {
		closeSlidingMenu();

		// Tries the profile URI restricted to the app's own package first. If that package is
		// missing, ActivityNotFoundException triggers the plain web URL with no package
		// restriction.
		Uri uri = Uri.parse("http://instagram.com/_u/sampleaccount");
		Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
		try {
			likeIng.setPackage("com.instagram.android");
			startActivity(likeIng);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sampleaccount")));
		}
	}

	private void gotoTelegram() {
		closeSlidingMenu();
		try {
			// The Telegram, Aparat and portal helpers share one pattern: close the drawer, fire
			// ACTION_VIEW and show the cannot-show-page toast on any exception.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://t.me/SampleAccount"));
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
		}
	}

	private void gotoAparat() {
		closeSlidingMenu();
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://www.aparat.com/sampleaccount"));
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
		}
	}

	private void gotoTorleLia() {
		closeSlidingMenu();
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://portal.example/"));
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
		}
	}

	// Copies the installed APK into the external cache and offers it through a share chooser.
	private void shareAppApk() {
		// The copy and the chooser run inside a runnable posted to HANDLER, so they happen after
		// the drawer click returns and not inside it.
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				// sourceDir is the path of the installed base APK, which is the file copied below.
				final String binary_path = context.getApplicationContext().getApplicationInfo().sourceDir;
				File new_file;

				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("*/*");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, new ModuleShare().ShareAppApk());
				File sourceFile = new File(binary_path);

				try {
					File destinationfile = new File(getExternalCacheDir() + "/ExtractedApk");
					// Continues only if the ExtractedApk folder already exists or can be created;
					// otherwise nothing happens and no message is shown.
					if (destinationfile.isDirectory() || destinationfile.mkdirs()) {
						// The file name comes from the AppName_English string, so each share
						// overwrites the same file rather than piling up copies.
						new_file = new File(destinationfile.getPath() + "/" + getString(R.string.AppName_English) + ".apk");
						// An existing file is reused and overwritten, because FileOutputStream
						// truncates it when opened.
						if (new_file.exists() || new_file.createNewFile()) {
							InputStream in = new FileInputStream(sourceFile);
							OutputStream out = new FileOutputStream(new_file);
							byte[] buf = new byte[1024];
							int len;
							// Copies in 1024-byte chunks until read returns -1 at end of stream.
							// For example, a 2,500-byte APK copies as 1024, 1024 and 452 bytes.
							while ((len = in.read(buf)) > 0) {
								out.write(buf, 0, len);
							}
							in.close();
							out.close();

							// The authority packageName + ".provider" must match a FileProvider
							// declared in the manifest, and the file must sit in a path that
							// provider exposes. Otherwise getUriForFile throws
							// IllegalArgumentException, which the IOException catch does not
							// handle.
							sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new_file));
							startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری  . . ."));
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Closes the drawer before starting the activity, so the drawer is shut on return.
	 */
	private void goToActivity(Class cls) {
		closeSlidingMenu();
		Intent intent = new Intent(currentActivity, cls);
		currentActivity.startActivity(intent);
	}

	private void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * replace removes whatever fragment is in fragMain and tags the new one. The tag is what
	 * onBackPressed compares. commit is asynchronous, so the swap happens on a later pass of the
	 * main loop.
	 */
	private void goTOFragment(String tag) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragMain, setFragment, tag);
		fragmentTransaction.commit();
	}

	private void isFirstUse() {
		// The flag is written to preferences before the dialog is shown, so the welcome dialog
		// appears at most once even if it is dismissed without a choice.
		if (firstUse) {
			Preferences.setFirstUse(false);

			OnDialogButtonListener OnDialogStartupButton_listener = new OnDialogButtonListener() {
				@Override
				public void OnDialogButton(int button) {
					// Button code 2 opens ActivityHelp, and code 1 only closes the dialog.
					switch (button) {
						case 1:
							break;
						case 2:
							goToActivity(ActivityHelp.class);
							break;
					}
				}
			};
			new ModuleDialog()
					.listener(OnDialogStartupButton_listener)
					.title(context.getResources().getString(R.string.FirstUse_Title))
					.message(context.getResources().getString(R.string.FirstUse_Message))
					.btnOtherV(View.GONE)
					.prgV(View.GONE)
					.btnYes(context.getResources().getString(R.string.Persian_INoticed))
					.btnNo(context.getResources().getString(R.string.Persian_Help))
					.execute(ActivityRoot.this);
		}
	}

	private void noticeBigNews() {
		// Skipped on first use, so at most one of the welcome dialog and this notice appears on
		// that launch.
		if (firstUse)
			return;

		// matches is a whole-string regex test; "BigNews" has no special characters, so it acts as
		// an exact comparison. The notice is also skipped when AppData.BigNews equals the stored
		// BIG_NEWS_NO.
		if (AppData.BigNewsNote.matches("BigNews") || AppData.BigNews == BIG_NEWS_NO)
			return;

		OnDialogButtonListener OnDialogStartupButton_listener = new OnDialogButtonListener() {
			@Override
			public void OnDialogButton(int button) {
				switch (button) {
					case 1:
						// Button code 1 saves the current AppData.BigNews value through
						// setBigNewsNo, the setter matching the BIG_NEWS_NO checked above.
						Preferences.setBigNewsNo(AppData.BigNews);
						break;
					case 2:
						break;
				}
			}
		};
		new ModuleDialog()
				.listener(OnDialogStartupButton_listener)
				.title(context.getResources().getString(R.string.Persian_BigNews))
				.message(AppData.BigNewsNote)
				.btnYes(context.getResources().getString(R.string.Persian_INoticed))
				.btnNoV(View.GONE)
				.btnOtherV(View.GONE)
				.prgV(View.GONE)
				.cancelable(false)
				.execute(ActivityRoot.this);
	}

	private void noticeNewVersion() {
		if (firstUse)
			return;

		// Runs only after getAppDataComplete is set and while newVersionNotice is still false.
		// Marking the notice before showing the dialog means it is offered once, not on every
		// resume.
		if (getAppDataComplete && !newVersionNotice) {
			// A strict comparison of version codes: installed code 180 against server code 182
			// shows the dialog, while 182 against 182 does not.
			if (ModuleInfo.getVersionCode() < AppData.VersionCode) {
				Preferences.setNewVersionNotice(true);
				OnDialogButtonListener OnDialogStartupButton_listener = new OnDialogButtonListener() {
					@Override
					public void OnDialogButton(int button) {
						switch (button) {
							case 1:
								try {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(APP_STORE_ADDRESS));
									startActivity(intent);
								} catch (Exception e) {
									Toast.makeText(context, context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
								}
								break;
							case 2:
								break;
						}
					}
				};
				new ModuleDialog()
						.listener(OnDialogStartupButton_listener)
						.title(context.getResources().getString(R.string.Persian_UpdateTitle))
						.message(context.getResources().getString(R.string.Persian_UpdateMessage))
						.btnYes(context.getResources().getString(R.string.Persian_Update))
						.btnNo(context.getResources().getString(R.string.Persian_INoticed))
						.btnOtherV(View.GONE)
						.prgV(View.GONE)
						.cancelable(false)
						.execute(ActivityRoot.this);
			}
		}
	}

	private void noticeNewVersionChanges() {
		// Shows the change log once per installed version. With a stored value of 0 and a current
		// code of 5 the dialog appears and 5 is saved, so the next resume returns here because 5
		// >= 5.
		if (newVersionChanges >= ModuleInfo.getVersionCode())
			return;

		String CHANGES = "تغییرات نسخه 18.2\n";
		CHANGES += "------------------------------\n";
		CHANGES += "+ اضافه شدن تعرفه نهایی خدمات مهندسی 1402\n";
		CHANGES += "+ آپدیت مقررات ملی ساختمان\n";
		CHANGES += "\n";
		CHANGES += "تغییرات نسخه 18.1\n";
		CHANGES += "------------------------------\n";
		CHANGES += "+ اضافه شدن تعرفه خدمات مهندسی 1402\n";
		CHANGES += "+ اضافه شدن راهنمای ویدیویی امکانات اپ\n";
		CHANGES += "\n";
		CHANGES += "تغییرات نسخه 18.0\n";
		CHANGES += "------------------------------\n";
		CHANGES += "فهرست بهای 1402\n";
		CHANGES += "+ 31 عنوان فهرست بها\n";
		CHANGES += "+ اضافه شدن بخش چک لیست ها\n";
		CHANGES += "رفع خطاهای گزارش شده\n";

		new ModuleDialogAppChanges()
				.listener(new OnDialogButtonListener() {
					@Override
					public void OnDialogButton(int button) {
						switch (button) {
							case 1:
								break;
							case 2:
								break;
						}
					}
				})
				.title("تغییرات نسخه جدید")
				.message(CHANGES)
				.btnOtherV(View.GONE)
				.btnNoV(View.GONE)
				.btnYes(context.getResources().getString(R.string.Persian_INoticed))
				.messageFontSize(13)
				.execute(ActivityRoot.this);

		// The version is saved right after execute is called, not when the dialog is dismissed, so
		// the log counts as seen even if the app closes while it is open.
		Preferences.setNewVersionChanges(ModuleInfo.getVersionCode());
	}

	@Override
	public void onBackPressed() {
		// Back presses on the Store, Materials and Me tabs go only to those fragments' static
		// handlers, so the drawer and exit logic never run there. If the tag is null the equals
		// call throws, and the catch logs it and falls through.
		try {
			if (setFragment.getTag().equals("Store")) {
				FragmentStoreWebView.onBackPressed();
				return;
			} else if (setFragment.getTag().equals("MaterialPrice")) {
				FragmentMaterialsWebView.onBackPressed();
				return;
			} else if (setFragment.getTag().equals("Me")) {
				FragmentMeWebView.onBackPressed();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An open drawer consumes the press before the exit check runs.
		if (drawerLayout.isDrawerOpen(Gravity.END)) {
			drawerLayout.closeDrawer(Gravity.END);
			return;
		}
		// A second press inside the 2000 ms window finishes every activity in the task's affinity
		// and then calls the default back handling.
		if (doubleBackToExitPressedOnce) {
			try {
				finishAffinity();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onBackPressed();
			return;
		}

		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, "برای خروج یکبار دیگر بازگشت را بزنید.", Toast.LENGTH_SHORT).show();

		// Clears the flag after 2000 ms, so a later single press shows the toast again instead of
		// exiting.
		HANDLER.postDelayed(new Runnable() {
			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;
			}
		}, 2000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs outside the try, while the two calls below share one catch. An exception in
		// noticeNewVersion therefore skips isFirstUse on that resume, and the exception is
		// swallowed.
		noticeNewVersionChanges();
		try {
			noticeNewVersion();
			isFirstUse();
		} catch (Exception e) {
		}
	}
}
