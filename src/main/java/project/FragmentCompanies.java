/*
 * Lets the user search a remote list of companies and shows the matches in a RecyclerView, with ad
 * images placed at the top of the page or inside its main area. onCreateView inflates the layout,
 * binds the views, logs an analytics event, places the ads and wires the search icon. A tap on
 * that icon clears CompanyData and starts AsyncReadCompany, whose background step calls
 * NetSearchCompany to send a Volley request. The reply is parsed into StructCompany items and
 * appended to the same CompanyData list the adapter holds, so the list only needs a redraw, which
 * is posted through G.HANDLER. The loading view stays up from the tap until a reply, a no-result
 * answer or a failure hides it.
 */
package project;

import adapter.AdapterCompany;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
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
import struct.StructCompany;

public class FragmentCompanies extends Fragment {

    private RecyclerView rvLists;
    private EditText edtSearch;
    private ViewGroup layoutSearch, layoutLoad;
    private TextView txtIconSearch;
    /**
     * Holds the last submitted query after digit conversion. NetSearchCompany reads this field,
     * not its search argument, when it builds the request.
     */
    private String txtSearch = "";
    private String DataType = "";
    /**
     * Shared with adapterCompany by reference. It is cleared on each search and filled by the
     * network callback, so the adapter only needs notifyDataSetChanged and never a new list.
     */
    private ArrayList<StructCompany> CompanyData = new ArrayList<>();
    public AdapterCompany adapterCompany;
    private ViewGroup layout, layoutMain, layoutAdTop;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        layout = (ViewGroup) inflater.inflate(R.layout.fragment_companies, container, false);
        HelperUiFont.setFont((ViewGroup) layout);

        // The views must be bound before defaultPageCondition runs, because it hides layoutLoad
        // and adsShow adds views into the inflated layout.
        definePageComponents();
        defaultPageCondition();

        txtIconSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A network status value below 2 is treated as offline. The search is refused with
                // a toast, and the current list and loader are left as they are.
                if (Commands.readNetworkStatus() < 2) {
                    Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
                    return;
                }

                txtSearch = edtSearch.getText().toString();
                txtSearch = Commands.convertToEnglishDigits(txtSearch);
                // An empty query clears the list and redraws it at once without a request. A
                // non-empty query clears the list, shows the loader and starts a fetch, and the
                // redraw follows later.
                if (txtSearch != null && txtSearch.length() > 0) {
                    CompanyData.clear();
                    layoutLoad.setVisibility(View.VISIBLE);
                    new AsyncReadCompany().execute();
                }
                else {
                    CompanyData.clear();
                    if (adapterCompany != null)
                        adapterCompany.notifyDataSetChanged();
                }

            }
        });

        rvLists.setHasFixedSize(true);
        // The adapter is built on CompanyData itself, so items added later by the listener appear
        // after a notify without rebinding.
        adapterCompany = new AdapterCompany(G.context, CompanyData);
        rvLists.setAdapter(adapterCompany);
        rvLists.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterCompany.notifyDataSetChanged();


        return layout;
    }

    /**
     * Must run after layout is inflated and before any listener or visibility call touches these
     * fields.
     */
    private void definePageComponents() {

        rvLists = (RecyclerView) layout.findViewById(R.id.rvLists);
        edtSearch = (EditText) layout.findViewById(R.id.edtSearch);
        layoutSearch = (ViewGroup) layout.findViewById(R.id.layoutSearch);
        layoutLoad = (ViewGroup) layout.findViewById(R.id.layoutLoad);
        txtIconSearch = (TextView) layout.findViewById(R.id.txtIconSearch);

    }

    /**
     * Hides the loader, logs a FragCompanies event with the same string as its item name, then
     * places the ads.
     */
    private void defaultPageCondition() {

        layoutLoad.setVisibility(View.GONE);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(G.context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "FragCompanies");
        mFirebaseAnalytics.logEvent("FragCompanies", bundle);
        adsShow();

    }

    /**
     * Sends the search request and appends the parsed companies to InputArray. When the device is
     * offline it returns without a request and leaves layoutLoad unchanged. Every UI change made
     * in the listener is posted through G.HANDLER, not made directly.
     */
    private void NetSearchCompany(final ArrayList<StructCompany> InputArray, String search) {

        if (Commands.readNetworkStatus() < 2)
            return;

        ModuleWebServiceVolley volley;
        volley = new ModuleWebServiceVolley();
        ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {

            @Override
            public void onDataSend(boolean result) {

            }

            @Override
            public void onDataReceive(String output) {
                // A null output is ignored: the loader is not hidden and no message is shown.
                if (output != null) {
                    try {

                        // The reply must be a JSON array of objects that each carry every key read
                        // below. A missing key makes getInt or getString throw, and any items
                        // parsed before the bad one are already in InputArray.
                        JSONArray info = new JSONArray(output);
                        for (int s = 0; s < info.length(); s++) {
                            JSONObject txtJson = info.getJSONObject(s);
                            StructCompany item = new StructCompany();
                            item.id = txtJson.getInt("id");
                            item.code = txtJson.getInt("code");
                            item.name = txtJson.getString("name");
                            item.activity = txtJson.getString("activity");
                            item.fullActivity = txtJson.getString("fullActivity");
                            item.tel = txtJson.getString("tel");
                            item.fax = txtJson.getString("fax");
                            item.state = txtJson.getString("state");
                            item.city = txtJson.getString("city");
                            item.address = txtJson.getString("address");
                            item.postalCode = txtJson.getString("postalCode");
                            item.email = txtJson.getString("email");
                            item.website = txtJson.getString("website");
                            item.factory = txtJson.getString("factory");
                            item.more = txtJson.getInt("more");

                            InputArray.add(item);

                        }

                        // The loading view is hidden and the list redrawn here, because
                        // AsyncReadCompany.onPostExecute may run before this reply arrives.
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                layoutLoad.setVisibility(View.GONE);
                                if (adapterCompany != null)
                                    adapterCompany.notifyDataSetChanged();
                            }
                        });

                    } catch (final JSONException e) {
                        // the server answers with plain text when the search has no result
                        if (output.toString().contains("No Data Found")) {
                            G.HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    layoutLoad.setVisibility(View.GONE);

                                    // Shows a fixed no-result message. The list stays empty
                                    // because it was cleared before the request and nothing could
                                    // be parsed from the text reply.
                                    Toast.makeText(G.context, "شرکتی با این مشخصات یافت نشد!", Toast.LENGTH_LONG).show();

                                }
                            });
                        } else {
                            // Any other parse failure, such as a missing key or a reply that is
                            // neither a JSON array nor the no-data text, is reported as a
                            // connection error.
                            notifyLoadNotComplete();
                        }

                        e.printStackTrace();
                    } catch (final Exception e) {
                        notifyLoadNotComplete();
                    }
                }
            }

            @Override
            public void onFail(int error) {
                // Called when the request fails. The error value is not inspected; the same toast
                // is shown for every failure.
                notifyLoadNotComplete();
            }
        };

        // Only the search term changes between requests. grade, field and state are fixed to All,
        // and the term comes from the txtSearch field.
        HashMap<String, String> arg = new HashMap<String, String>();
        arg.put("appid", "2");
        arg.put("search", txtSearch+"");
        arg.put("grade", "All");
        arg.put("field", "All");
        arg.put("state", "All");

        // read() starts the request, and results come back only through the listener above.
        volley.url(G.WEBSITE_WEBSERVICE_COMMAND + "readCompanies")
                .inputArguments(arg)
                .listener(listener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();

    }

    /**
     * Hides the loader and shows the connection-error toast through G.HANDLER. The parse-error,
     * other-exception and request-failure paths use it; the no-data reply has its own toast.
     */
    private void notifyLoadNotComplete() {
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                layoutLoad.setVisibility(View.GONE);
                Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_ConnectinError), Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Runs NetSearchCompany from doInBackground. The returned string is not used by onPostExecute,
     * which only redraws whatever CompanyData holds at that moment.
     */
    private class AsyncReadCompany extends AsyncTask<String, String, String> {
        private int EVENT_NOT_SEND = 0;
        private int EVENT_SEND = 1;
        private int EVENT_SAVE = 2;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            NetSearchCompany(CompanyData, txtSearch);
            return "Progress";
        }

        @Override
        protected void onPostExecute(String result) {

            G.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if(adapterCompany != null)
                       adapterCompany.notifyDataSetChanged();
                }
            });

        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }


    /**
     * Adds one ImageView for each G.Ads entry whose page is FragmentCompanies, reading its image
     * from G.DIR_APP_IMAGE. A place of Top goes into layoutAdTop, and any other value is appended
     * after the existing children of layoutMain.
     */
    private void adsShow() {

        layoutAdTop = (ViewGroup) layout.findViewById(R.id.layoutAdTop);
        layoutMain = (ViewGroup) layout.findViewById(R.id.layoutMain);

        // An exception from any entry, such as a null page or place, stops the loop, and ads
        // already added stay on screen.
        try {

            for (final StructAds ad : G.Ads) {

                if (ad.page.equals("FragmentCompanies")) {

                    final ImageView imgAd = new ImageView(G.context);
                    LinearLayout.LayoutParams layAds = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layAds.setMargins(0, 0, 0, 0);
                    imgAd.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imgAd.setAdjustViewBounds(true);

                    // decodeFile returns null for a missing or undecodable file, so such ads are
                    // left out instead of shown as empty views.
                    Bitmap bMap = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + ad.image);
                    if (bMap != null) {
                        imgAd.setImageBitmap(bMap);

                        imgAd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // If startActivity throws, for example when no app can handle
                                    // the link, the click report below is skipped and the error is
                                    // swallowed.
                                    Intent it = new Intent(Intent.ACTION_VIEW);
                                    it.setData(Uri.parse(ad.link));
                                    startActivity(it);

                                    // report the ad click to the server
                                    ModuleWebServiceVolley volley;
                                    volley = new ModuleWebServiceVolley();
                                    HashMap<String, String> arg = new HashMap<String, String>();
                                    arg.put("code", "" + ad.code);

                                    // No listener is set, so the reply to the click report is
                                    // ignored.
                                    volley.url(G.WEBSITE_WEBSERVICE_COMMAND + "updateAds")
                                            .inputArguments(arg)
                                            .connectionTimeout(10000)
                                            .socketTimeout(10000)
                                            .read();
                                }catch (Exception e){}

                            }
                        });

                        if (ad.place.equals("Top"))
                            layoutAdTop.addView(imgAd,layAds);
                        else
                            layoutMain.addView(imgAd,layAds);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Redraws the list when the fragment returns to the foreground, so it shows CompanyData as it
     * stands.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(adapterCompany != null)
            adapterCompany.notifyDataSetChanged();

    }

}
