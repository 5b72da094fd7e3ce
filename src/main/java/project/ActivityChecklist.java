/*
 * Shows construction checklists picked through two spinners, fetching both the checklist titles
 * and each checklist's items from a web service. onCreate wires the views, seeds the category list
 * and starts the title request, then attaches spinner listeners. When titles arrive, the category
 * spinner gains one entry per distinct type and the checklist spinner is rebuilt under the current
 * category filter. Picking a checklist maps its title back to a code, requests that checklist's
 * items and shows them in a RecyclerView. All UI updates from the web callbacks are posted through
 * G.HANDLER, and page-specific banner ads are added from G.Ads.
 */
package project;

import adapter.AdapterChecklist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import coin.CoinSettings;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;
import java.util.HashMap;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleWebServiceVolley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import struct.StructAds;
import struct.StructChecklistItem;
import struct.StructChecklistTitle;

public class ActivityChecklist extends ActivityEnhanced {

    // Local Variables...
    private ArrayList<StructChecklistTitle> ChecklistTitleData = new ArrayList<>();
    /**
     * Items of the currently chosen checklist; cleared and refilled by each item response, and
     * cleared when the placeholder entry is picked.
     */
    private ArrayList<StructChecklistItem> ChecklistItemData = new ArrayList<>();
    /**
     * Backs spinCategory, so positions here equal spinner positions; index 0 is the seeded entry
     * and each distinct title type is appended once, in first-seen order.
     */
    private ArrayList<String> category = new ArrayList<>();
    /**
     * Rebuilt on every call to setAdapterChecklist; index 0 is always the placeholder entry.
     */
    private ArrayList<String> checklistTitles = new ArrayList<>();
    /**
     * Text of the chosen category, compared against each title's type; null until the first
     * selection event.
     */
    private String categorySelected;
    /**
     * "0" means no checklist is chosen, and it is also what getChecklistCode returns when no title
     * matches.
     */
    private String checklistSelectedCode = "0";

    // Page Components Variables...
    private EditText edtSearch;
    private ViewGroup layoutMain, layoutAdTop, layoutLoad, layoutSelect, layoutSearch;
    private Spinner spinCategory, spinChecklist;
    private ArrayAdapter<String> arrayAdapterCategory, arrayAdapterChecklist;
    private RecyclerView rvList;
    private AdapterChecklist adapterChecklist;
    /**
     * Only whether posCategory is 0 or not affects filtering; posChecklist is stored but not read
     * here.
     */
    private int posCategory, posChecklist;
    /**
     * Holds a loaded interstitial until it is shown; reset to null on showing or on a failed load.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checklists);
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());
        setSupportActionBar((Toolbar) findViewById(R.id.appToolbar));
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText(G.context.getResources().getString(R.string.ActivityCheckList));

        // Page Design Methods...
        definePageComponents();
        // definePageComponents must run first because defaultPageCondition changes layoutLoad and
        // layoutSelect, and category must be seeded before the adapter below wraps it.
        defaultPageCondition();

        // The adapter wraps the category list itself, so types appended later by the title
        // response appear once NetReadChecklistTitleStatus calls notifyDataSetChanged.
        arrayAdapterCategory = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, category);
        arrayAdapterCategory.setDropDownViewResource(R.layout.spinner_selector);
        spinCategory.setAdapter(arrayAdapterCategory);
        spinCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                posCategory = position;
                categorySelected = spinCategory.getSelectedItem().toString();
                // Changing category only refilters titles already downloaded; no network request
                // is made here.
                setAdapterChecklist();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Gives spinChecklist its first adapter; if titles have not arrived yet it holds only the
        // placeholder and is rebuilt on the "Receive" status.
        setAdapterChecklist();

        ////////// Spinner Listeners...
        spinChecklist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                posChecklist = position;
                // Maps the chosen title back to its code, e.g. title "Welding" with code "B2"
                // yields "B2", while the placeholder yields "0".
                checklistSelectedCode = getChecklistCode(spinChecklist.getSelectedItem().toString());
                NetReadCheckListItems(checklistSelectedCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // Page Design Methods...................................................................................
    private void definePageComponents() {
        rvList = findViewById(R.id.rvList);
        edtSearch = findViewById(R.id.edtSearch);
        spinCategory = findViewById(R.id.spinCategory);
        spinChecklist = findViewById(R.id.spinChecklist);
        layoutLoad = findViewById(R.id.layoutLoad);
        layoutSelect = findViewById(R.id.layoutSelect);
    }

    /**
     * Starts with the loader hidden and the select prompt shown, before any checklist is chosen.
     */
    private void defaultPageCondition() {
        layoutLoad.setVisibility(View.GONE);
        layoutSelect.setVisibility(View.VISIBLE);
        // Seeds index 0, which setAdapterChecklist treats as "no filter".
        category.add("همه");
        // The request is asynchronous; the spinners are filled later when its response posts
        // "Receive".
        NetReadChecklistTitle();
        adsShow();
    }

    /**
     * Rebuilds the checklist titles for the current category and gives spinChecklist a new adapter
     * over them.
     */
    private void setAdapterChecklist() {
        checklistTitles.clear();
        checklistTitles.add("انتخاب نمایید");
        // Example: titles typed "Concrete" and "Steel" with category position 2 = "Steel" give
        // [placeholder, the Steel titles]; position 0 lists every title.
        if (posCategory != 0)
            for (StructChecklistTitle data : ChecklistTitleData) {
                if (data.type.equals(categorySelected))
                    checklistTitles.add(data.title);
            }
        else
            for (StructChecklistTitle data : ChecklistTitleData)
                checklistTitles.add(data.title);

        arrayAdapterChecklist = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, checklistTitles);
        arrayAdapterChecklist.setDropDownViewResource(R.layout.spinner_selector);
        spinChecklist.setAdapter(arrayAdapterChecklist);
    }

    /**
     * Linear search in download order, so with duplicate titles the first one's code wins; an
     * unmatched title, such as the placeholder, gives "0".
     */
    private String getChecklistCode(String title) {
        for (StructChecklistTitle data : ChecklistTitleData)
            if (data.title.equals(title))
                return data.code;
        return "0";
    }


    // Read Checklist Titles from website......................
    private void NetReadChecklistTitle() {

        // With a status below 2 nothing is requested and no status is posted, so category keeps
        // only its seeded entry.
        if (Commands.readNetworkStatus() < 2)
            return;

        ModuleWebServiceVolley volley = new ModuleWebServiceVolley();
        ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
            @Override
            public void onDataReceive(String dataOutput) {
                if (dataOutput != null) {
                    // Cleared only once non-null output arrives; a null output leaves the previous
                    // titles and posts no status.
                    ChecklistTitleData.clear();
                    try {
                        JSONArray jArray = new JSONArray(dataOutput);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            StructChecklistTitle data = new StructChecklistTitle();
                            data.id = jObject.getInt("id");
                            data.code = jObject.getString("code");
                            data.type = jObject.getString("type");
                            data.title = jObject.getString("title");
                            // Linear duplicate check, e.g. types "Concrete", "Steel", "Concrete"
                            // add only two categories after the seed.
                            boolean newCategory = true;
                            for (String item : category)
                                if (item.equals(data.type)) {
                                    newCategory = false;
                                    break;
                                }
                            if (newCategory == true)
                                category.add(data.type);
                            ChecklistTitleData.add(data);
                        }
                        // Reached only after every element parses; a missing key throws midway,
                        // leaving the lists holding the elements read before it.
                        NetReadChecklistTitleStatus("Receive");
                    } catch (JSONException e) {
                        NetReadChecklistTitleStatus("Exception");
                        e.printStackTrace();
                    } catch (Exception e) {
                        NetReadChecklistTitleStatus("Error");
                    }
                }
            }

            @Override
            public void onDataSend(boolean sendDataStatus) {
                NetReadChecklistTitleStatus("Send");
            }

            @Override
            public void onFail(int errorId) {
                NetReadChecklistTitleStatus("Fail");
            }
        };

        // Providing values to get data from webservice..................
        HashMap dataToSend = new HashMap<>();
        // The request carries only a fixed appid argument.
        dataToSend.put("appid", "2");

        volley
                .url(G.WEBSITE_WEBSERVICE_COMMAND + "readChecklistTitles")
                .inputArguments(dataToSend)
                .listener(listener)
                .connectionTimeout(10 * 1000)
                .socketTimeout(10 * 1000)
                .read();
    }


    /**
     * Posts through G.HANDLER so adapter and toast work runs on that handler's thread; the three
     * error statuses and any other string, including "Send" from onDataSend, all end in the same
     * connection-error toast.
     */
    private void NetReadChecklistTitleStatus(String Status) {
        if (Status.equals("Receive")) {
            G.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // Needed because the list behind the category adapter was changed in the
                    // listener; setAdapterChecklist then rebuilds the checklist spinner under the
                    // current filter.
                    arrayAdapterCategory.notifyDataSetChanged();
                    setAdapterChecklist();
                }
            });
        } else if (Status.equals("Exception") || Status.equals("Error") || Status.equals("Fail"))
            G.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_ConnectinError), Toast.LENGTH_LONG).show();
                }
            });

        else
            G.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_ConnectinError), Toast.LENGTH_LONG).show();
                }
            });
    }


    // Read Checklist Items from website......................
    private void NetReadCheckListItems(String code) {

        // This check comes before the "0" branch, so with a low status even choosing the
        // placeholder leaves the layouts and list unchanged.
        if (Commands.readNetworkStatus() < 2)
            return;

        // The placeholder needs no request: the list is emptied and the "Receive" path installs an
        // adapter over the empty list.
        if (code.equals("0")) {
            layoutSelect.setVisibility(View.VISIBLE);
            ChecklistItemData.clear();
            NetReadChecklistItemsStatus("Receive");
            return;
        } else {
            // The loader stays visible until a status handler hides it; every branch there hides
            // it, but a null response posts no status.
            layoutLoad.setVisibility(View.VISIBLE);
            layoutSelect.setVisibility(View.GONE);
        }

        ModuleWebServiceVolley volley = new ModuleWebServiceVolley();
        ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
            @Override
            public void onDataReceive(String dataOutput) {
                if (dataOutput != null) {
                    // Same partial-fill rule as the titles: a parse failure keeps items read
                    // before the bad element.
                    ChecklistItemData.clear();
                    try {
                        JSONArray jArray = new JSONArray(dataOutput);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            StructChecklistItem data = new StructChecklistItem();
                            data.id = jObject.getInt("id");
                            data.code = jObject.getString("code");
                            data.row = jObject.getString("row");
                            data.task = jObject.getString("task");
                            data.source = jObject.getString("source");
                            data.clause = jObject.getString("clause");
                            data.description = jObject.getString("description");
                            data.videoLink = jObject.getString("videoLink");
                            ChecklistItemData.add(data);
                        }
                        NetReadChecklistItemsStatus("Receive");

                    } catch (JSONException e) {
                        NetReadChecklistItemsStatus("Exception");
                        e.printStackTrace();
                    } catch (Exception e) {
                        NetReadChecklistItemsStatus("Error");
                    }
                }
            }

            @Override
            public void onDataSend(boolean sendDataStatus) {
                NetReadChecklistItemsStatus("Send");
            }

            @Override
            public void onFail(int errorId) {
                NetReadChecklistItemsStatus("Fail");
            }
        };

        // Providing values to get data from webservice..................
        HashMap dataToSend = new HashMap<>();
        // The selected checklist code is the only argument sent.
        dataToSend.put("code", code);

        volley
                .url(G.WEBSITE_WEBSERVICE_COMMAND + "readChecklistItems")
                .inputArguments(dataToSend)
                .listener(listener)
                .connectionTimeout(10 * 1000)
                .socketTimeout(10 * 1000)
                .read();
    }


    /**
     * Same dispatch as NetReadChecklistTitleStatus, but every branch also hides the loader.
     */
    private void NetReadChecklistItemsStatus(String Status) {
        if (Status.equals("Receive")) {
            G.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    layoutLoad.setVisibility(View.GONE);
                    rvList.setHasFixedSize(true);
                    // A new AdapterChecklist and layout manager are created on every "Receive"
                    // rather than reusing the previous ones.
                    adapterChecklist = new AdapterChecklist(G.context, ChecklistItemData);
                    rvList.setAdapter(adapterChecklist);
                    rvList.setLayoutManager(new LinearLayoutManager(G.context));
                    adapterChecklist.notifyDataSetChanged();
                }
            });
        } else if (Status.equals("Exception") || Status.equals("Error") || Status.equals("Fail")) {
            G.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    layoutLoad.setVisibility(View.GONE);
                    Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_ConnectinError), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            G.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    layoutLoad.setVisibility(View.GONE);
                    Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_ConnectinError), Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    //------------------------------------------------------------------------------------------------
    private void adsShow() {
        // Looked up here because definePageComponents does not fetch these containers.
        layoutMain = findViewById(R.id.layoutMain);
        layoutAdTop = findViewById(R.id.layoutAdTop);
        try {
            // Keeps only ads whose page equals this class's simple name, "ActivityChecklist"; any
            // exception stops the remaining ads and is only printed.
            for (final StructAds ad : G.Ads)
                if (ad.page.equals(ActivityChecklist.this.getClass().getSimpleName())) {
                    ImageView img = new ImageView(G.context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 0, 0);
                    img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    img.setAdjustViewBounds(true);
                    // The path is plain concatenation; a missing or undecodable file gives null
                    // and that ad is skipped.
                    Bitmap bitmap = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + ad.image);
                    if (bitmap != null) {
                        img.setImageBitmap(bitmap);
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    // If no activity handles the link, startActivity throws, the
                                    // empty catch swallows it and the updateAds report below is
                                    // not sent.
                                    i.setData(Uri.parse(ad.link));
                                    startActivity(i);
                                    //----------------------------
                                    ModuleWebServiceVolley volley = new ModuleWebServiceVolley();
                                    HashMap dataToSend = new HashMap<>();
                                    // Reports the click by ad code; no listener is set, so the
                                    // response is ignored.
                                    dataToSend.put("code", "" + ad.code);
                                    volley.url(G.WEBSITE_WEBSERVICE_COMMAND + "updateAds")
                                            .inputArguments(dataToSend)
                                            .connectionTimeout(10 * 1000)
                                            .socketTimeout(10 * 1000)
                                            .read();
                                    //----------------------------
                                } catch (Exception e) {
                                }
                            }
                        });
                        // Only the exact place "Top" goes to the top container; any other value is
                        // appended to layoutMain after its existing children.
                        if (ad.place.equals("Top"))
                            layoutAdTop.addView(img, lp);
                        else
                            layoutMain.addView(img, lp);
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //------------------------------------------------------------------------------------------------
    private void showInterstitialAd() {
        // Returns without loading anything unless CoinSettings allows interstitials for "Server".
        if (CoinSettings.isShowInterstitialAds("Server") == false)
            return;

        // The completion callback is empty, and loading below starts without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, G.ADMOB_INTERSTITIAL_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Dropping the reference once shown keeps the same ad from being
                                // shown twice.
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                            }
                        });
                        // Shows on G.currentActivity rather than on this activity.
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(G.currentActivity);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }
}
