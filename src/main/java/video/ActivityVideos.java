/*
 * Loads the videos of one group from a web service and lists them in a RecyclerView. onCreate
 * reads the group id, takes the title from the matching G.VideoCats entry, attaches the inner
 * adapter to the videos list and calls NetVideos. NetVideos checks the network, shows the loading
 * panel and sends the request. The reply is parsed into a separate list, which is then swapped
 * into videos and userLikes through G.HANDLER before the adapter is notified. Each failure goes
 * through showMessage, which keeps the panel visible with its progress hidden and a message shown.
 */
package video;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;
import java.util.HashMap;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleWebServiceVolley;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The videos of one academy group ("GROUP_ID" extra), from WEB:readVideosV2 {appid, groupid,
 * userid}: an array of {id, title, teacher, duration (s), coverImage, userLike (0/1)}. A row
 * opens ActivityVideo.
 */
public class ActivityVideos extends ActivityEnhanced {

    /**
     * The ids the user has liked, each followed by a comma ("12,15,"); ActivityVideo reads it.
     */
    public static String userLikes = "";

    private RecyclerView rvVideos;
    /**
     * One panel serves both the loading state and the error messages.
     */
    private ViewGroup layoutLoad;
    private TextView txtLoad;
    private ProgressBar prgLoad;

    private final ArrayList<StructVideo> videos = new ArrayList<>();
    /**
     * Defaults to "0" when no extra is given; it is also sent as the groupid parameter.
     */
    private String groupId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        setSupportActionBar((Toolbar) findViewById(R.id.appToolbar));
        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(R.string.ActivityVideo);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("GROUP_ID"))
            groupId = extras.getString("GROUP_ID");
        // Ids are compared as text. With no match the generic title set above stays, and with
        // several matches the last one wins.
        for (StructVideoCat cat : G.VideoCats)
            if (groupId.equals("" + cat.id))
                txtToolbarTitle.setText(cat.category);

        rvVideos = findViewById(R.id.rvVideos);
        layoutLoad = findViewById(R.id.layoutLoad);
        txtLoad = findViewById(R.id.txtLoad);
        prgLoad = findViewById(R.id.prgLoad);

        rvVideos.setLayoutManager(new LinearLayoutManager(this));
        // Attached before loading, so the list starts empty and fills when notifyDataSetChanged
        // runs.
        rvVideos.setAdapter(new AdapterVideos());
        NetVideos();
    }

    private void NetVideos() {
        // A status below 2 counts as no connection: nothing is requested and only the message is
        // shown.
        if (Commands.readNetworkStatus() < 2) {
            showMessage(R.string.Persian_Disconnect);
            return;
        }
        layoutLoad.setVisibility(View.VISIBLE);
        prgLoad.setVisibility(View.VISIBLE);
        txtLoad.setText(R.string.Persian_LoadingData);

        ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
            @Override
            public void onDataSend(boolean isSending) {
            }

            @Override
            public void onDataReceive(String data) {
                // Built apart from videos, so a parse error partway through leaves the shown list
                // and userLikes as they were.
                final ArrayList<StructVideo> list = new ArrayList<>();
                StringBuilder likes = new StringBuilder();
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject row = jsonArray.getJSONObject(i);
                        StructVideo video = new StructVideo();
                        video.id = row.getInt("id");
                        video.title = row.getString("title");
                        // optString and optInt give "" and 0 for missing keys, so only id and
                        // title are required. Missing either one ends in the error message.
                        video.teacher = row.optString("teacher");
                        video.duration = row.optInt("duration");
                        video.cover_image = row.optString("coverImage");
                        // Only the value 1 counts as liked.
                        video.user_like = row.optInt("userLike") == 1;
                        if (video.user_like)
                            likes.append(video.id).append(",");
                        list.add(video);
                    }
                } catch (Exception e) {
                    showMessage(R.string.Persian_LoadNotComplete);
                    return;
                }
                final String newLikes = likes.toString();
                // The list, userLikes and the adapter change only inside this runnable, posted
                // through G.HANDLER in the same way as showMessage.
                G.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        userLikes = newLikes;
                        videos.clear();
                        videos.addAll(list);
                        rvVideos.getAdapter().notifyDataSetChanged();
                        layoutLoad.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFail(int errorCode) {
                showMessage(R.string.Persian_LoadNotComplete);
            }
        };

        HashMap<String, String> params = new HashMap<>();
        // appid is fixed at "2"; groupid comes from the extra and userid from G.USER_ID.
        params.put("appid", "2");
        params.put("groupid", groupId);
        params.put("userid", G.USER_ID);
        new ModuleWebServiceVolley()
                .url(G.WEBSITE_WEBSERVICE_COMMAND + "readVideosV2")
                .inputArguments(params)
                .listener(listener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }

    private void showMessage(final int message) {
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                layoutLoad.setVisibility(View.VISIBLE);
                prgLoad.setVisibility(View.GONE);
                txtLoad.setText(message);
            }
        });
    }

    /**
     * Under an hour this gives m:ss, e.g. 125 gives 2:05. An hour or more gives h:mm:ss, e.g. 3725
     * gives 1:02:05.
     */
    private static String durationText(int seconds) {
        if (seconds >= 3600)
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    private class AdapterVideos extends RecyclerView.Adapter<AdapterVideos.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_videos, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final StructVideo video = videos.get(position);
            holder.txtVideoTitle.setText(video.title);
            holder.txtVideoTeacher.setText(video.teacher);
            holder.txtVideoDuration.setText(durationText(video.duration));
            // The cover is loaded by the file name the reply gives, with the default video picture
            // shown while it loads.
            Glide.with(holder.itemView)
                    .load("https://members.app.example/upload/videos/small/" + video.cover_image)
                    .placeholder(R.drawable.default_video)
                    .into(holder.imgVideoCover);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Started from G.currentActivity, passing the id as text under VIDEO_ID.
                    Intent intent = new Intent(G.currentActivity, ActivityVideo.class);
                    intent.putExtra("VIDEO_ID", "" + video.id);
                    G.currentActivity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgVideoCover;
            TextView txtVideoTitle, txtVideoTeacher, txtVideoDuration;

            ViewHolder(View itemView) {
                super(itemView);
                imgVideoCover = itemView.findViewById(R.id.imgVideoCover);
                txtVideoTitle = itemView.findViewById(R.id.txtVideoTitle);
                txtVideoTeacher = itemView.findViewById(R.id.txtVideoTeacher);
                txtVideoDuration = itemView.findViewById(R.id.txtVideoDuration);
                // Fonts are set once per created holder, not on every bind.
                txtVideoTitle.setTypeface(G.typefaceFontBold);
                txtVideoTeacher.setTypeface(G.typefaceFontLight);
                txtVideoDuration.setTypeface(G.typefaceFontLight);
            }
        }
    }
}
