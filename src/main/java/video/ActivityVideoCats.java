/*
 * Shows the video category screen: a vertical list of top-level categories, each row drawn by
 * AdapterVideoCat with its own horizontal row of subcategories. Category data lives in the shared
 * G.VideoCats list. This screen empties that list, refills it from the readVideosCatV2 web
 * service, then rebuilds the list view from it. All view changes are posted to G.HANDLER, so the
 * loading, failure and list states are applied in the order they were posted. A button opens the
 * contact screen with an extra attached.
 */
package video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;
import java.util.HashMap;

import modules.HelperUiFont;
import modules.ModuleWebServiceVolley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import project.ActivityContactUs;

public class ActivityVideoCats extends ActivityEnhanced {

    private RecyclerView rvCats;
    private AdapterVideoCat adapterCat;

    /**
     * layoutLoad, txtLoad and prgLoad form the loading panel: spinner plus text while fetching,
     * text alone after a failure, and hidden once the list has been built.
     */
    private ViewGroup layoutLoad;
    private TextView txtLoad;
    private ProgressBar prgLoad;

    private Button btnVideoRequest;

    //////////////////////////////////////////////////////////////////////////////// Override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // general
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cats);

        // setup ui font
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        // setup tool bar
        setSupportActionBar((Toolbar) findViewById(R.id.appToolbar));

        // setup custom title
        TextView toolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText(G.context.getResources().getString(R.string.ActivityVideo));

        // define page components
        definePageComponents();

        // default page condition
        defaultPageCondition();

        // btnVideoRequest
        btnVideoRequest = (Button) findViewById(R.id.btnVideoRequest);

        // btnVideoRequest - OnClick
        btnVideoRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // G.currentActivity, not this activity, is used both as the Intent context and to
                // launch it; the "AddVideo" extra carries a fixed text to the contact screen.
                Intent startActIntent = new Intent(G.currentActivity, ActivityContactUs.class);
                startActIntent.putExtra("AddVideo", "اضافه شدن فیلم");
                G.currentActivity.startActivity(startActIntent);
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////// Method
    private void definePageComponents() {
        // rvCats
        rvCats = (RecyclerView) findViewById(R.id.rvCats);

        // layoutLoad
        layoutLoad = (ViewGroup) findViewById(R.id.layoutLoad);

        // txtLoad
        txtLoad = (TextView) findViewById(R.id.txtLoad);

        // prgLoad
        prgLoad = (ProgressBar) findViewById(R.id.prgLoad);
    }

    /**
     * The order matters. loadVideoCat posts a rebuild first, and NetVideoCategoryV2 then posts the
     * loading message. Because the posts run in order, the panel the first rebuild hides is shown
     * again, and it stays until the response posts another rebuild or the failure text.
     */
    private void defaultPageCondition() {
        // show load layout
        layoutLoad.setVisibility(View.VISIBLE);

        // load video cats
        loadVideoCat();

        // update Videos
        NetVideoCategoryV2();
    }

    /**
     * Builds a new adapter on each call instead of updating the old one, after hiding the loading
     * panel. It keeps only entries with parentId 0, the top level; each row then picks its own
     * subcategories. G.VideoCats is read when the posted runnable runs, not when this method is
     * called. Called on entry and again after each successful parse.
     */
    private void loadVideoCat() {
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // hide load layout
                layoutLoad.setVisibility(View.GONE);

                // rvCats - OPT
                rvCats.setHasFixedSize(true);

                // adapaterCat
                adapterCat = new AdapterVideoCat(G.context, getSubCat(0));

                // rvCats - Adapter
                rvCats.setAdapter(adapterCat);

                // rvCats - LayoutManager
                rvCats.setLayoutManager(new LinearLayoutManager(G.context));

                adapterCat.notifyDataSetChanged();
            }
        });
    }

    /**
     * Linear filter over G.VideoCats that keeps list order. It returns an empty list, never null,
     * when nothing matches, and uses the same logic as AdapterVideoCat.getSubCat.
     */
    private ArrayList<StructVideoCat> getSubCat(int parentId) {
        ArrayList<StructVideoCat> subCats = new ArrayList<>();
        for (StructVideoCat videoCat : G.VideoCats) {
            if (videoCat.parentId == parentId) {
                subCats.add(videoCat);
            }
        }

        return subCats;
    }

    /**
     * The clear runs at once on the calling thread, before the request is sent. So G.VideoCats
     * stays empty until a response is parsed, and after a parse error it holds only the entries
     * read before that error.
     */
    private void NetVideoCategoryV2() {
        // show load layout
        notifyLoadData();

        // clear all videos cat
        G.VideoCats.clear();

        // create webservice
        ModuleWebServiceVolley webService = new ModuleWebServiceVolley();

        // define webservice listener
        ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
            @Override
            public void onDataReceive(String data) {
                // A null payload is ignored: there is no rebuild and no failure message, so the
                // loading text keeps showing.
                if (data != null) {
                    try {
                        // create json object array
                        JSONArray jsonArray = new JSONArray(data);

                        // Entries are appended in server order. getInt and getString throw
                        // JSONException when a key is missing or cannot be converted, so one bad
                        // entry ends the loop. Entries added before it stay in G.VideoCats, and no
                        // rebuild is posted.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // create json object
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // create video cat object
                            StructVideoCat videoCat = new StructVideoCat();

                            // fill video cat object
                            videoCat.id = jsonObject.getInt("id");
                            videoCat.category = jsonObject.getString("category");
                            // The JSON key "field" fills description, which AdapterVideoCat shows
                            // under the category name when it is non-empty.
                            videoCat.description = jsonObject.getString("field");
                            videoCat.parentId = jsonObject.getInt("parent_id");
                            videoCat.text_size = jsonObject.getInt("text_size");
                            videoCat.text_color = jsonObject.getString("text_color");
                            videoCat.box_color = jsonObject.getString("box_color");
                            videoCat.img = jsonObject.getString("img");
                            videoCat.icon = jsonObject.getString("icon");
                            videoCat.icon_color = jsonObject.getString("icon_color");
                            videoCat.buy_link = jsonObject.getString("buy_link");
                            videoCat.buy_comment = jsonObject.getString("buy_comment");

                            // adding video cat object
                            G.VideoCats.add(videoCat);
                        }

                        // load video cats
                        loadVideoCat();

                    } catch (JSONException e) {
                        notifyLoadNotComplete();

                        e.printStackTrace();
                    } catch (Exception ex) {
                        // Any other exception during parsing or while posting the rebuild also
                        // ends in the failure text, but no stack trace is printed.
                        notifyLoadNotComplete();
                    }
                }
            }

            @Override
            public void onDataSend(boolean isSending) {
            }

            @Override
            public void onFail(int errorCode) {
                // The error code is not used; the panel just switches to the failure text, and
                // nothing here retries.
                notifyLoadNotComplete();
            }
        };

        // create HashMap
        HashMap<String, String> inputArgument = new HashMap<>();
        // appid is sent as a fixed argument on every request; the connection and socket timeouts
        // below are each 10000 ms, that is 10 seconds.
        inputArgument.put("appid", "2");

        // init webservice
        webService
                .url(G.WEBSITE_WEBSERVICE_COMMAND + "readVideosCatV2")
                .inputArguments(inputArgument)
                .listener(listener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }

    /**
     * Shows the spinner and the loading text together; posted so it is applied in order with the
     * other posted UI updates.
     */
    private void notifyLoadData() {
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // loading message
                layoutLoad.setVisibility(View.VISIBLE);
                prgLoad.setVisibility(View.VISIBLE);
                txtLoad.setText(G.context.getResources().getString(R.string.Persian_LoadingData));
            }
        });
    }

    /**
     * Keeps the panel visible but hides the spinner and swaps in the failure text; the only way to
     * fetch again is to re-enter the screen.
     */
    private void notifyLoadNotComplete() {
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // LoadNotComplete message
                layoutLoad.setVisibility(View.VISIBLE);
                prgLoad.setVisibility(View.GONE);
                txtLoad.setText(G.context.getResources().getString(R.string.Persian_LoadNotComplete));
            }
        });
    }

}
