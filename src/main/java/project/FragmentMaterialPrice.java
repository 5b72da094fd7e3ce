/*
 * Shows construction material prices. On creation it displays the last price update date, logs an
 * analytics event, adds ad images and opens a wait dialog. getPrice then either refreshes the
 * price data from the network through ModuleUpdate, or loads it into the shared G.FullPrice list
 * from local storage. Whichever path finishes dismisses the wait dialog, and a failed or empty
 * load offers a retry that runs getPrice again. Material button clicks arrive through the static
 * onFragmentClickListener, and each one filters G.FullPrice by a type string into
 * G.selectedPriceList on a worker thread before opening ActivityMaterialPriceView.
 */
package project;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import calendar.ModuleSHCalendar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import listener.OnDialogButtonListener;
import listener.OnDoCompleteListener;
import listener.OnFragmentClickListener;
import listener.OnUpdateListener;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDialog;
import modules.ModuleUpdate;
import modules.ModuleWebServiceVolley;

import struct.StructAds;
import struct.StructPrice;

public class FragmentMaterialPrice extends Fragment
{
	/**
	 * Set in onCreateView to forward button clicks to onClickMaterials; being static, it refers to
	 * the most recently created instance of this fragment.
	 */
	public static OnFragmentClickListener onFragmentClickListener;

	private ViewGroup layout;
	private ViewGroup layoutMain;
	private ViewGroup layoutAdTop;
	private TextView txtLastPriceUpdate;

	/**
	 * Wait dialog opened in onCreateView; readFromNet and readFromDataBase dismiss it when loading
	 * ends, so it must exist before getPrice runs.
	 */
	ModuleDialog dialog;

	/**
	 * Result codes compared with the value ModuleUpdate passes to onUpdateStatus; any other value
	 * is ignored and leaves the wait dialog open.
	 */
	private int UPDATE_COMPLETE=1;
	private int UPDATE_FAIL=2;
	private int UPDATE_EXCEPTION=3;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		layout = (ViewGroup) inflater.inflate(R.layout.fragment_material_price, container, false);
		HelperUiFont.setFont(layout);

		// definePageComponents must run first, because defaultPageCondition writes into
		// txtLastPriceUpdate.
		definePageComponents();
		defaultPageCondition();

		dialog = new ModuleDialog();
		// The wait dialog's buttons get no extra action here, and only the cancel button is made
		// visible.
		final OnDialogButtonListener listener = new OnDialogButtonListener()
		{
			@Override
			public void OnDialogButton(int DialogButtonClick) {}
		};
		dialog.listener(listener)
				.title(G.context.getResources().getString(R.string.ActivityPrice))
				.message(G.context.getResources().getString(R.string.Persian_PleaseWait))
				.btnOtherV(View.GONE)
				.btnYesV(View.GONE)
				.btnNo(G.context.getResources().getString(R.string.Persian_Cancel))
				.cancelable(false)
				.execute(getActivity());

		// Called only after dialog is assigned, since every loading path ends with
		// dialog.dismiss().
		getPrice();




		onFragmentClickListener = new OnFragmentClickListener() {
			@Override
			public void onClickListener(View v) {
				onClickMaterials(v);
			}
		};

		return layout;
	}
	private void onClickMaterials(View v)
	{
		// Each material button maps to the type string that StructPrice.type must equal for an
		// item to be listed; ids without a case do nothing.
		switch (v.getId())
		{
			case R.id.btnRebar: setPriceToShow("Rebar");
				break;
			case R.id.btnIPE: setPriceToShow("IPE");
				break;
			case R.id.btnJoist: setPriceToShow("Joist");
				break;
			case R.id.btnUNP: setPriceToShow("UNP");
				break;
			case R.id.btnPVC: setPriceToShow("PVC");
				break;
			case R.id.btnElectrical: setPriceToShow("Electrical");
				break;
			case R.id.btnPlate: setPriceToShow("Plate");
				break;
			case R.id.btnBolt: setPriceToShow("Bolt");
				break;
			case R.id.btnLNP: setPriceToShow("LNP");
				break;
			case R.id.btnGlass: setPriceToShow("Glass");
				break;
			case R.id.btnCement: setPriceToShow("Cement");
				break;
			case R.id.btnFoam: setPriceToShow("Foam");
				break;
			case R.id.btnChalk: setPriceToShow("Chalk");
				break;
			case R.id.btnBrick: setPriceToShow("Brick");
				break;
			case R.id.btnInsulator: setPriceToShow("Insulator");
				break;
			case R.id.btnWire: setPriceToShow("Wire");
				break;
			case R.id.btnBox: setPriceToShow("Box");
				break;
			case R.id.btnMechanical01: setPriceToShow("Mechanical01");
				break;
			case R.id.btnMechanical02: setPriceToShow("Mechanical02");
				break;
			case R.id.btnMechanical03: setPriceToShow("Mechanical03");
				break;
			case R.id.btnMechanical04: setPriceToShow("Mechanical04");
				break;
			case R.id.btnMechanical05: setPriceToShow("Mechanical05");
				break;
			case R.id.btnMechanical06: setPriceToShow("Mechanical06");
				break;
			case R.id.btnMechanical07: setPriceToShow("Mechanical07");
				break;
			// Both buttons open the phone dialer with the number filled in; ACTION_DIAL does not
			// place the call itself.
			case R.id.btnCooperation:case R.id.btnRequest:
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:02100000000"));startActivity(intent);
				break;
		}
	}
	//======================================================================================
	//	method
	//======================================================================================
	private void definePageComponents()
	{
		txtLastPriceUpdate = (TextView) layout.findViewById(R.id.txtLastPriceUpdate);
	}

	private void defaultPageCondition()
	{
		ModuleSHCalendar objSHCalendar = new ModuleSHCalendar();
		// The stored millisecond time of the last price update is shown as a date converted by
		// ModuleSHCalendar.
		txtLastPriceUpdate.setText(""+ objSHCalendar.getSolarDateFromMiliseconds(G.LastPriceUpdateMS));

		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(G.context);
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "FragMaterials");
		mFirebaseAnalytics.logEvent("FragMaterials", bundle);

		// Ad images are added to the inflated layout before onCreateView returns it.
		adsShow();
	}

	private void getPrice()
	{
		//check if device has Network connection, read prices from Net or read them from device local database.

		//Clear FullPrice List to hold new data--------------------------------------------------------
		G.FullPrice.clear();

		//Check if I should execute updateApplication to read new data from Net-------------------------------------------

		//read data from NET only if more than a day has passed or the day of month differs from the Last Price Update day
		GregorianCalendar gCalendar = new GregorianCalendar();
		gCalendar.setTimeInMillis(System.currentTimeMillis());
		int currentDayOfMonth = gCalendar.get(Calendar.DAY_OF_MONTH);

		gCalendar.setTimeInMillis(G.LastPriceUpdateMS);
		int lastPriceUpdateDayOfMonth = gCalendar.get(Calendar.DAY_OF_MONTH);

		// Either test triggers a network refresh. The day comparison catches a new calendar day
		// within 24 hours, such as a last update at 23:00 on the 5th and now 01:00 on the 6th. The
		// 24-hour test catches the same day number in a later month, such as the 5th of one month
		// against the 5th of the next. G.FullPrice was cleared just above, so both paths start
		// from an empty list.
		if (System.currentTimeMillis() > (G.LastPriceUpdateMS + 24 * 60 * 60 * 1000) || currentDayOfMonth != lastPriceUpdateDayOfMonth)
		{
			//if Network is off=======================================================================================
			if (Commands.readNetworkStatus()<2)
			{
				// readNetworkStatus values below 2 are treated as no connection, so the stored
				// prices are used and a Toast with the Persian_Disconnect string is shown.
				readFromDataBase();
				Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
			}
			//if Network is on=======================================================================================
			else
			{
				readFromNet();
			}
		}
		//prices are still up to date===============================================================================
		else
		{
			// Prices updated earlier on the same day and within 24 hours are read from local
			// storage only.
			readFromDataBase();
		}
	}
	/**
	 * Runs ModuleUpdate for the MaterialPrice database and reacts to its status code; the wait
	 * dialog stays open until the callback arrives.
	 */
	private void readFromNet()
	{
		final OnUpdateListener listener = new OnUpdateListener()
		{
			@Override
			public void onUpdateStatus(int result)
			{
				if (result == UPDATE_COMPLETE)
				{
					dialog.dismiss();

					//Notify user that update is complete
					Toast.makeText(G.context, "\u0642\u06cc\u0645\u062a \u0647\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0628\u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0634\u062f\u0646\u062f.", Toast.LENGTH_SHORT).show();

					ModuleSHCalendar objSHCalendar = new ModuleSHCalendar();
					// The label is re-read from G.LastPriceUpdateMS after a successful update
					// instead of keeping the value shown at creation.
					txtLastPriceUpdate.setText(""+ objSHCalendar.getSolarDateFromMiliseconds(G.LastPriceUpdateMS));
				}
				else if (result == UPDATE_FAIL || result == UPDATE_EXCEPTION)
				{
					// A failed or thrown update falls back to the stored prices; readFromDataBase
					// also dismisses the wait dialog.
					readFromDataBase();
				}
			}
		};
		//update all data 
		new ModuleUpdate().listener(listener).dbName("MaterialPrice").execute();
	}
	private void readFromDataBase()
	{
		// The wait dialog is closed here because both the offline path and the failed-update path
		// end in this method.
		dialog.dismiss();

		final OnDoCompleteListener listener = new OnDoCompleteListener()
		{
			@Override
			public void onDoComplete(boolean Success)
			{
				// Failure, a null list or an empty list all count as no data. They show a dialog
				// whose yes button, code 1, runs getPrice again, which clears G.FullPrice and
				// repeats the network-or-storage decision.
				if (!Success || G.FullPrice == null || G.FullPrice.size() <= 0)
				{
					//create dialog to show error to user
					ModuleDialog myDialog = new ModuleDialog();
					myDialog.listener(new OnDialogButtonListener()
					{
						@Override
						public void OnDialogButton(int DialogButtonClick)
						{
							if (DialogButtonClick == 1)
							{
								getPrice();
							}
						}
					})
							.title(G.context.getResources().getString(R.string.ActivityPrice))
							.message(G.context.getResources().getString(R.string.Persian_PleaseTryAgain))
							.btnOtherV(View.GONE)
							.btnYes(G.context.getResources().getString(R.string.Persian_YesIWant))
							.btnNo(G.context.getResources().getString(R.string.Persian_Cancel))
							.cancelable(false)
							.execute(getActivity());
				}
				else
				{
					G.HANDLER.post(new Runnable()
					{
						@Override
						public void run()
						{
						}
					});
				}
			}
		};
		// G.FullPrice is passed in to be filled, and the listener above runs when the transfer
		// reports its result.
		Commands.transferPriceData(G.FullPrice, listener);
	}

	/**
	 * Filtering runs on a worker thread after a wait dialog with no buttons and no cancel is
	 * shown, so that dialog closes only through the dismiss call in the worker.
	 */
	private void setPriceToShow(final String materialType)
	{
		final ModuleDialog myDialog = new ModuleDialog();
		myDialog.title(G.context.getResources().getString(R.string.ActivityPrice))
				.message(G.context.getResources().getString(R.string.Persian_PleaseWait))
				.layoutbtnV(View.GONE)
				.cancelable(false)
				.execute(getActivity());

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				//fill shown list
				G.selectedPriceList.clear();
				for (StructPrice item : G.FullPrice)
				{
					// Exact, case-sensitive match of StructPrice.type against the button's string,
					// so "IPE" matches but "ipe" does not.
					if (item.type.equals(materialType)) G.selectedPriceList.add(item);
				}

				myDialog.dismiss();

				// With no matching items only a Toast is shown, posted through G.HANDLER rather
				// than made on the worker thread, and no screen is opened.
				if (G.selectedPriceList == null || G.selectedPriceList.size() <= 0)
				{
					G.HANDLER.post(new Runnable()
					{
						@Override
						public void run()
						{
							Toast.makeText(G.context, "\u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0645\u062d\u0635\u0648\u0644\u06cc \u062f\u0631 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f.", Toast.LENGTH_SHORT).show();
						}
					});
				}
				else
				{
					// The filtered items are left in G.selectedPriceList, and
					// ActivityMaterialPriceView is started from G.currentActivity.
					Intent intent = new Intent(G.currentActivity, ActivityMaterialPriceView.class);
					G.currentActivity.startActivity(intent);
				}
			}
		}).start();
	}
	/**
	 * Ads are taken from G.Ads when their page equals this class's simple name; those placed "Top"
	 * go into layoutAdTop and the rest into layoutMain.
	 */
	private void adsShow()
	{
		layoutMain = (ViewGroup) layout.findViewById(R.id.layoutMain);
		layoutAdTop = (ViewGroup) layout.findViewById(R.id.layoutAdTop);
		// One try covers the whole loop, so an exception on one ad stops the remaining ads from
		// being added.
		try
		{
			for (final StructAds ad : G.Ads)
			{
				if (ad.page.equals(getClass().getSimpleName()))
				{
					ImageView im = new ImageView(G.context);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					param.setMargins(0, 0, 0, 0);
					im.setScaleType(ImageView.ScaleType.FIT_CENTER);
					im.setAdjustViewBounds(true);
					// The image file is read from G.DIR_APP_IMAGE plus the ad's file name; if
					// decoding returns null, for example when the file is absent, the ad is
					// skipped.
					Bitmap myBitmap = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + ad.image);
					if (myBitmap != null)
					{
						im.setImageBitmap(myBitmap);
						im.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								try
								{
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(ad.link));
									// After the ad link opens, the click is reported to the
									// updateAds command with the ad's code and 10-second
									// connection and socket timeouts; an exception from
									// startActivity skips the report and is swallowed.
									startActivity(intent);

									//report the ad click to the website
									ModuleWebServiceVolley updateAds = new ModuleWebServiceVolley();
									HashMap<String, String> inputArguments = new HashMap<>();
									inputArguments.put("code", "" + ad.code);
									updateAds.url(G.WEBSITE_WEBSERVICE_COMMAND + "updateAds").inputArguments(inputArguments).connectionTimeout(10000).socketTimeout(10000).read();
								}
								catch (Exception ignored)
								{
								}
							}
						});
						if (ad.place.equals("Top"))layoutAdTop.addView(im, param);
						else layoutMain.addView(im, param);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}



	@Override
	public void onResume() {
		super.onResume();
	}
}
