/*
 * Shows a list of services fetched from a web service, with a toggled search panel that filters
 * the list by text, province and group. onCreate binds the views, seeds the group list with its
 * first entry and places matching ads, then starts two independent requests: one fills the group
 * spinner and the categoryId table, the other fills DataServices and shows it in the RecyclerView.
 * Loading, failure and list updates are posted to G.HANDLER, and a tap on the load text retries
 * only when the progress bar is hidden. Filtering reads the spinner positions saved by their
 * listeners and builds a new adapter over DataSearch, so DataServices stays the full list.
 */
package torlelia;

import adapter.AdapterService;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.Preferences;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleWebServiceVolley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import project.ActivityHelp;
import project.ActivityRoot;

import struct.StructAds;
import struct.StructService;

public class ActivityServices extends ActivityEnhanced {

    private RecyclerView rvList;
    /**
     * layoutSearch holds the search field and both spinners; it starts hidden and the toolbar
     * search and filter icons toggle it.
     */
    private ViewGroup layoutLoad, layoutMain, layoutAdTop, layoutSearch;
    private TextView txtLoad, txtToolbarTitle, txtIconToolbarMenu;
    private EditText edtSearch;
    private ProgressBar prgLoad;
    private Spinner spinCategory, spinState;
    private ArrayAdapter<String> adapterCategory, adapterState;
    private AdapterService adapterService;
    /**
     * Spinner positions saved by the selection listeners in onCreate and read by SearchFilterData;
     * position 0 in either spinner means that filter is off.
     */
    private int posState, posCategory;

    /**
     * DataServices holds every service parsed from the last successful response, and DataSearch
     * holds the subset matching the current filter; each list is handed to a new AdapterService
     * when it is shown.
     */
    private ArrayList<StructService> DataServices = new ArrayList<StructService>();
    private ArrayList<StructService> DataSearch = new ArrayList<StructService>();

    /**
     * Group titles for the category spinner, kept index-aligned with categoryId so a spinner
     * position can be turned into a group id.
     */
    private ArrayList<String> category = new ArrayList<String>();
    /**
     * Slot 0 is the "all" entry. getServicesGroup grows the array when the server returns more
     * groups than it holds.
     */
    private int[] categoryId = new int[25];

    private String[] state2 = {
            "انتخاب نمایید", "تهران", "گیلان", "آذربایجان شرقی", "خوزستان", "فارس", "اصفهان", "خراسان رضوی",
            "قزوین", "سمنان", "قم", "مرکزی", "زنجان", "مازندران", "گلستان", "اردبیل", "آذربایجان غربی",
            "همدان", "کردستان", "کرمانشاه", "لرستان", "بوشهر", "کرمان", "هرمزگان", "چهارمحال و بختیاری", "یزد",
            "سیستان و بلوچستان", "ایلام", "کهگیلویه و بویراحمد", "خراسان شمالی", "خراسان جنوبی", "البرز"};

    /**
     * Province names shown in the state spinner; the filter compares the selected text with each
     * service's state_name, so these must match the server's spelling exactly.
     */
    private String[] state = {
            "همه", "آذربایجان شرقی", "آذربایجان غربی", "اردبیل", "اصفهان", "البرز", "ایلام", "بوشهر", "تهران",
            "چهارمحال و بختیاری", "خراسان جنوبی", "خراسان رضوی", "خراسان شمالی", "خوزستان", "زنجان", "سمنان",
            "سیستان و بلوچستان", "فارس", "قزوین", "قم", "کردستان", "کرمان", "کرمانشاه", "کهگیلویه و بویراحمد",
            "گلستان", "گیلان", "لرستان", "مازندران", "مرکزی", "هرمزگان", "همدان", "یزد"};

    /**
     * Holds one number for each entry of state, in the same order (32 entries in both arrays).
     */
    private int[] stateid = {0, 3, 16, 15, 6, 31, 27, 21, 1, 24, 30, 7, 29,
            4, 12, 9, 26, 5, 8, 10, 18, 22, 19, 28, 14, 2, 20, 13, 11, 23, 17, 25};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());
        definePageComponents();
        defaultPageCondition();
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityServices));

        // Both requests are started here, and their callbacks can arrive in either order; the
        // spinners are wired below before either response can be handled.
        getServicesGroup();
        getServicesData();

        // At this point category holds only the first entry; loadServicesGroupList later replaces
        // this adapter once the groups arrive, while the selection listener stays on the spinner.
        adapterCategory = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, category);
        adapterCategory.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinCategory.setAdapter(adapterCategory);
        spinCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                posCategory = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        adapterState = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, state);
        adapterState.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinState.setAdapter(adapterState);
        spinState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                posState = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtIconToolbarSearch:
            case R.id.txtIconToolbarFilter:
                // The search and filter icons share one panel, so either icon shows it when hidden
                // and hides it when shown.
                if (layoutSearch.getVisibility() == ViewGroup.GONE)
                    layoutSearch.setVisibility(ViewGroup.VISIBLE);
                else
                    layoutSearch.setVisibility(ViewGroup.GONE);
                break;
            case R.id.txtIconToolbarMenu:
                showPopup(txtIconToolbarMenu);
                break;
            case R.id.txtIconSearch:
            case R.id.txtIconFilter:
                SearchFilterData();
                break;
            case R.id.txtLoad:
                // The progress bar is hidden only by notifyLoadNotComplete, so this retries after
                // a failure and ignores taps while a load is running.
                if (prgLoad.getVisibility() == ViewGroup.GONE)
                    getServicesData();
                break;
        }
    }

    private void definePageComponents() {
        rvList = (RecyclerView) findViewById(R.id.rvList);
        layoutLoad = (ViewGroup) findViewById(R.id.layoutLoad);
        txtLoad = (TextView) findViewById(R.id.txtLoad);
        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtIconToolbarMenu = (TextView) findViewById(R.id.txtIconToolbarMenu);
        prgLoad = (ProgressBar) findViewById(R.id.prgLoad);
        spinCategory = (Spinner) findViewById(R.id.spinCategory);
        spinState = (Spinner) findViewById(R.id.spinState);
        layoutSearch = (ViewGroup) findViewById(R.id.layoutSearch);
        edtSearch = (EditText) findViewById(R.id.edtSearch);
    }

    private void defaultPageCondition() {
        layoutLoad.setVisibility(ViewGroup.VISIBLE);
        layoutSearch.setVisibility(ViewGroup.GONE);

        // The first entry goes in at index 0 so the server groups, inserted at i + 1, follow it,
        // and categoryId[0] = 0 keeps both lists aligned.
        category.add(0, "همه");
        categoryId[0] = 0;

        // Runs after definePageComponents because it reads layout views to place the ad images.
        adsShow();
    }

    private void getServicesData() {
        notifyLoadData();
        // Values below 2 are handled as no connection: a toast is shown and the failure state is
        // set without sending a request.
        if (Commands.readNetworkStatus() < 2) {
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
            notifyLoadNotComplete();
            return;
        }

        ModuleWebServiceVolley moduleWebServiceVolley = new ModuleWebServiceVolley();
        ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
            @Override
            public void onDataReceive(String result) {
                // A null result changes nothing here, so the loading view keeps showing the
                // loading text.
                if (result != null) {
                    // The list is cleared before parsing so a retry replaces old entries instead
                    // of appending; if parsing fails partway, the entries parsed before the bad
                    // one remain.
                    DataServices.clear();
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            StructService structService = new StructService();
                            // Every key is read with getInt or getString, so a missing key or a
                            // value of the wrong type throws JSONException and stops the loop at
                            // that element.
                            structService.id = jsonObject.getInt("id");
                            structService.appid = jsonObject.getInt("appid");
                            structService.code = jsonObject.getInt("code");
                            structService.groupid = jsonObject.getInt("groupid");
                            structService.title = jsonObject.getString("title");
                            structService.body = jsonObject.getString("body");
                            structService.state = jsonObject.getInt("state");
                            structService.city = jsonObject.getInt("city");
                            structService.address = jsonObject.getString("address");
                            structService.tel = jsonObject.getString("tel");
                            structService.website = jsonObject.getString("website");
                            structService.img = jsonObject.getString("img");
                            structService.link = jsonObject.getString("link");
                            structService.visit = jsonObject.getInt("visit");
                            structService.click_limit = jsonObject.getInt("click_limit");
                            structService.publish_date = jsonObject.getInt("publish_date");
                            structService.expire_date = jsonObject.getInt("expire_date");
                            structService.priority = jsonObject.getInt("priority");
                            structService.is_vip = jsonObject.getInt("is_vip");
                            structService.status = jsonObject.getInt("status");
                            structService.state_name = jsonObject.getString("state_name");
                            structService.city_name = jsonObject.getString("city_name");
                            structService.group_name = jsonObject.getString("group_name");
                            DataServices.add(structService);
                        }
                        // The list is shown only after the whole array has parsed without an
                        // exception.
                        loadServicesList();
                    } catch (JSONException e) {
                        notifyLoadNotComplete();
                        e.printStackTrace();
                    } catch (Exception e) {
                        notifyLoadNotComplete();
                    }
                }
            }

            @Override
            public void onDataSend(boolean isSendComplete) {

            }

            @Override
            public void onFail(int errorCode) {
                notifyLoadNotComplete();
            }
        };

        HashMap<String, String> data = new HashMap<>();
        // Both requests send the same appid argument, and both use 10-second connection and socket
        // timeouts.
        data.put("appid", "2");

        moduleWebServiceVolley
                .url(G.WEBSITE_WEBSERVICE_COMMAND + "readServices")
                .inputArguments(data)
                .listener(listener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }

    private void getServicesGroup() {
        ModuleWebServiceVolley moduleWebServiceVolley = new ModuleWebServiceVolley();
        ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
            @Override
            public void onDataReceive(String result) {
                if (result != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Inserting at i + 1 keeps the first entry at index 0 and places the
                            // groups in server order after it.
                            category.add(i + 1, jsonObject.getString("title"));
                            // The array grows only when the next slot would be out of range; for
                            // example, with 30 groups, at i = 24 the length 25 is not enough, so
                            // it is copied to 31 slots, which covers indices 0 to 30 and keeps the
                            // ids already stored.
                            if (categoryId.length <= i + 1)
                                categoryId = Arrays.copyOf(categoryId, jsonArray.length() + 1);
                            categoryId[i + 1] = jsonObject.getInt("id");
                        }
                        // The spinner is rebuilt on success and on every failure path, so it shows
                        // whatever groups were added before an error.
                        loadServicesGroupList();
                    } catch (JSONException e) {
                        loadServicesGroupList();
                        e.printStackTrace();
                    } catch (Exception e) {
                        loadServicesGroupList();
                    }
                }
            }

            @Override
            public void onDataSend(boolean isSendComplete) {

            }

            @Override
            public void onFail(int errorCode) {
                loadServicesGroupList();
            }
        };

        HashMap<String, String> data = new HashMap<>();
        data.put("appid", "2");

        moduleWebServiceVolley
                .url(G.WEBSITE_WEBSERVICE_COMMAND + "readServicesGroup")
                .inputArguments(data)
                .listener(listener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }

    /**
     * A new adapter over the shared category list is set on the spinner; unlike the list updates,
     * this call is not posted to G.HANDLER.
     */
    private void loadServicesGroupList() {
        adapterCategory = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, category);
        adapterCategory.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinCategory.setAdapter(adapterCategory);
    }

    /**
     * Shows the load area with a spinning progress bar; the visible progress bar is what makes
     * onClick ignore retry taps.
     */
    private void notifyLoadData() {
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                layoutLoad.setVisibility(ViewGroup.VISIBLE);
                prgLoad.setVisibility(ViewGroup.VISIBLE);
                txtLoad.setText(G.context.getResources().getString(R.string.Persian_LoadingData));
            }
        });
    }

    /**
     * Hides the progress bar and shows the failure text, which turns txtLoad into a retry button
     * through onClick.
     */
    private void notifyLoadNotComplete() {
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                layoutLoad.setVisibility(ViewGroup.VISIBLE);
                prgLoad.setVisibility(ViewGroup.GONE);
                txtLoad.setText(G.context.getResources().getString(R.string.Persian_LoadNotComplete));
            }
        });
    }

    /**
     * Hides the load area and binds a new adapter over DataServices, so the view always shows the
     * latest parsed list.
     */
    private void loadServicesList() {
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                layoutLoad.setVisibility(ViewGroup.GONE);
                rvList.setHasFixedSize(true);
                adapterService = new AdapterService(G.context, DataServices);
                rvList.setAdapter(adapterService);
                rvList.setLayoutManager(new LinearLayoutManager(G.context));
                adapterService.notifyDataSetChanged();
            }
        });
    }

    private void SearchFilterData() {
        // Digits are converted to English forms and the Arabic yeh and kaf are replaced with their
        // Persian forms so the query matches the text stored in titles and bodies.
        String strSearch = Commands.convertToEnglishDigits(edtSearch.getText().toString()).replace("ي", "ی").replace("ك", "ک");
        DataSearch.clear();

        // A service is kept only if all three tests pass; an empty query matches every service
        // because contains("") is true, so clearing the field filters by the spinners alone.
        for (StructService dataService : DataServices)
            if (dataService.title.contains(strSearch) || dataService.body.contains(strSearch))
                if (posState == 0 || dataService.state_name.equals(spinState.getSelectedItem().toString()))
                    if (posCategory == 0 || dataService.groupid == categoryId[posCategory])
                        DataSearch.add(dataService);

        // DataServices is never changed here, so each search starts again from the full list.
        G.HANDLER.post(new Runnable () {
            @Override
            public void run() {
                rvList.setHasFixedSize(true);
                adapterService = new AdapterService(G.context, DataSearch);
                rvList.setAdapter(adapterService);
                rvList.setLayoutManager(new LinearLayoutManager(G.context));
                adapterService.notifyDataSetChanged();
            }
        });
    }

    private void adsShow() {
        layoutMain = (ViewGroup) findViewById(R.id.layoutMain);
        layoutAdTop = (ViewGroup) findViewById(R.id.layoutAdTop);
        try {
            // Only ads whose page equals this class's simple name are shown on this screen.
            for (final StructAds ad : G.Ads)
                if (ad.page.equals(getClass().getSimpleName())) {
                    ImageView imgAd = new ImageView(G.context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, 0);
                    imgAd.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imgAd.setAdjustViewBounds(true);

                    // An ad whose image file cannot be decoded is skipped entirely, so no empty
                    // view is added.
                    Bitmap bmImg = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + ad.image);
                    if (bmImg != null) {
                        imgAd.setImageBitmap(bmImg);
                        imgAd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(ad.link));
                                    startActivity(intent);

                                    // The click is reported to the server only after the link
                                    // viewer has been started; if startActivity throws, the empty
                                    // catch skips the report as well.
                                    ModuleWebServiceVolley moduleWebServiceVolley = new ModuleWebServiceVolley();
                                    HashMap<String, String> data = new HashMap<>();
                                    data.put("code", ad.code + "");
                                    moduleWebServiceVolley.url(G.WEBSITE_WEBSERVICE_COMMAND + "updateAds").inputArguments(data).connectionTimeout(10000).socketTimeout(10000).read();
                                } catch (Exception exp) {

                                }
                            }
                        });

                        // Ads placed "Top" go into the top container; every other place value goes
                        // into the main layout.
                        if (ad.place.equals("Top"))
                            layoutAdTop.addView(imgAd, layoutParams);
                        else
                            layoutMain.addView(imgAd, layoutParams);
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapterService is null until the first list load or search, so there is nothing to
        // refresh before then.
        if(adapterService != null)
            adapterService.notifyDataSetChanged();
    }

    public void showPopup(View v) {
        // The popup is anchored to the toolbar menu icon whatever view is passed in.
        android.widget.PopupMenu popup = new android.widget.PopupMenu(this, txtIconToolbarMenu);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.option_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.OMsettings:
                        Intent intent = new Intent(G.currentActivity, Preferences.class);
                        startActivity(intent);
                        break;
                    case R.id.OMhelp:
                        intent = new Intent(G.currentActivity, ActivityHelp.class);
                        startActivity(intent);
                        break;
                    case R.id.OMhome:
                        intent = new Intent(G.currentActivity, ActivityRoot.class);
                        startActivity(intent);
                        break;
                }
                // Returning true marks every click as handled, including items with no case above.
                return true;
            }
        });
        popup.show();
    }

    /**
     * Holds a subset of the StructService fields for a service group record.
     */
    private class StructServiceCat {
        public int id;
        public int appid;
        public int code;
        public int groupid;
        public String title;
        public int status;
        public String group_name;
    }
}
