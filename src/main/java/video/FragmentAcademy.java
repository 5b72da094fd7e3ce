/*
 * Loads the video category tree from the readVideosCatV2 service each time the view is created and
 * lists its top-level categories. The request's listener parses the JSON array into StructVideoCat
 * rows, then on G.HANDLER replaces the shared G.VideoCats with every row and gives AdapterVideoCat
 * only the rows whose parentId is 0. While the request runs, a loading panel covers the list. On
 * success the panel is hidden; on a parse or network failure it stays visible with a failure
 * message and no progress bar. A separate button opens ActivityContactUs to ask for a video.
 */
package video;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;
import java.util.HashMap;

import modules.HelperUiFont;
import modules.ModuleWebServiceVolley;

import org.json.JSONArray;
import org.json.JSONObject;

import project.ActivityContactUs;

/**
 * The Academy tab of ActivityRoot: the video category tree of WEB:readVideosCatV2, listed as
 * ActivityVideoCats lists it (AdapterVideoCat over the top-level categories).
 */
public class FragmentAcademy extends Fragment {

    /**
     * The list of top-level categories; it gets a new adapter on every successful load.
     */
    private RecyclerView rvCats;
    /**
     * Loading panel: shown at each request, hidden only on success, and left visible with
     * txtLoad's failure text when the load fails.
     */
    private ViewGroup layoutLoad;
    private TextView txtLoad;
    private ProgressBar prgLoad;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public FragmentAcademy() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_academy, container, false);
        HelperUiFont.setFont(layout);

        rvCats = layout.findViewById(R.id.rvCats);
        layoutLoad = layout.findViewById(R.id.layoutLoad);
        txtLoad = layout.findViewById(R.id.txtLoad);
        prgLoad = layout.findViewById(R.id.prgLoad);
        // Without a layout manager the RecyclerView shows nothing, so it is set before any adapter
        // arrives.
        rvCats.setLayoutManager(new LinearLayoutManager(G.context));

        layout.findViewById(R.id.btnVideoRequest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built from G.currentActivity, so that must be non-null when the
                // button is clicked.
                Intent intent = new Intent(G.currentActivity, ActivityContactUs.class);
                // The request is marked by the extra key "AddVideo" with a fixed text value.
                intent.putExtra("AddVideo", "اضافه شدن فیلم");
                G.currentActivity.startActivity(intent);
            }
        });

        // The fetch runs on every onCreateView, so a recreated view loads the categories again.
        NetVideoCategoryV2();
        return layout;
    }

    /**
     * Resets the panel to its loading state, builds the listener, then sends the request; the
     * result arrives later through the listener.
     */
    private void NetVideoCategoryV2() {
        // All three views are reset here because an earlier failure left prgLoad hidden and
        // txtLoad showing the failure text.
        layoutLoad.setVisibility(View.VISIBLE);
        prgLoad.setVisibility(View.VISIBLE);
        txtLoad.setText(R.string.Persian_LoadingData);

        ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
            @Override
            public void onDataReceive(String data) {
                // The whole reply is parsed into a local list first, so G.VideoCats is changed
                // only after a complete parse.
                final ArrayList<StructVideoCat> cats = new ArrayList<>();
                try {
                    // The reply must be a JSON array of objects. A missing key or a wrong type
                    // throws, and the whole reply goes to onFail with no partial rows kept.
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject row = jsonArray.getJSONObject(i);
                        StructVideoCat cat = new StructVideoCat();
                        cat.id = row.getInt("id");
                        cat.category = row.getString("category");
                        // The JSON key "field" fills description.
                        cat.description = row.getString("field");
                        // A parentId of 0 marks a top-level category for the filter below.
                        cat.parentId = row.getInt("parent_id");
                        cat.text_size = row.getInt("text_size");
                        cat.text_color = row.getString("text_color");
                        cat.box_color = row.getString("box_color");
                        cat.img = row.getString("img");
                        cat.icon = row.getString("icon");
                        cat.icon_color = row.getString("icon_color");
                        cat.buy_link = row.getString("buy_link");
                        cat.buy_comment = row.getString("buy_comment");
                        cats.add(cat);
                    }
                } catch (Exception e) {
                    // A bad reply is shown exactly like a network failure; the return keeps the
                    // success runnable from being posted.
                    onFail(0);
                    return;
                }
                G.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // G.VideoCats keeps every category, children included, while the adapter
                        // gets only the top level.
                        G.VideoCats.clear();
                        G.VideoCats.addAll(cats);
                        ArrayList<StructVideoCat> topCats = new ArrayList<>();
                        // Example: rows with parentId 0, 0 and 3 give a topCats list with the
                        // first two rows.
                        for (StructVideoCat cat : cats)
                            if (cat.parentId == 0)
                                topCats.add(cat);
                        rvCats.setAdapter(new AdapterVideoCat(G.context, topCats));
                        layoutLoad.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onDataSend(boolean isSending) {
            }

            @Override
            public void onFail(int errorCode) {
                G.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // The panel stays visible, with its progress bar hidden and the failure
                        // text shown; nothing here retries.
                        prgLoad.setVisibility(View.GONE);
                        txtLoad.setText(R.string.Persian_LoadNotComplete);
                    }
                });
            }
        };

        // The only request argument is appid with the value "2".
        HashMap<String, String> inputArgument = new HashMap<>();
        inputArgument.put("appid", "2");
        // The URL is the service base plus the method name; the connection and socket timeouts are
        // 10000 ms each, and read() starts the request.
        new ModuleWebServiceVolley()
                .url(G.WEBSITE_WEBSERVICE_COMMAND + "readVideosCatV2")
                .inputArguments(inputArgument)
                .listener(listener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }
}
