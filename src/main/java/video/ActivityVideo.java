/*
 * Fetches one video's details by id from a web service, shows them, and plays the video inline
 * with ExoPlayer or hands it to a full-screen or web-view activity. onCreate reads the id and
 * calls NetVideosData; the JSON reply fills the shared videoData and catData fields, and
 * notifyLoadComplete posts fillVideoData, which fills every view and wires every button. Images
 * missing on disk get placeholders and are queued through addToDownloadListVideos, whose finished
 * files the listener built in initialize moves into the image folder before redrawing. Like, view,
 * site and buy taps each send a counter update whose reply is ignored. The player exists only
 * after the play button is tapped; it is stopped on pause and released on destroy.
 */
package video;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import listener.OnDialogButtonListener;
import listener.OnDownloadCompleteListener;

import modules.Commands;
import modules.DownloadRequest;
import modules.HelperIO;
import modules.HelperUiFont;
import modules.ModuleDialog;
import modules.ModuleShare;
import modules.ModuleWebServiceVolley;

import org.json.JSONException;
import org.json.JSONObject;

import project.ActivityContactUs;

import user.ActivityUserLogin;
import user.ActivityUserRegistration;

public class ActivityVideo extends ActivityEnhanced
{
    /**
     * Stays null until the play button is tapped, so every use elsewhere checks it for null first.
     */
    private SimpleExoPlayer player;
    public ViewGroup LayoutHeader , LayoutVideo , LayoutDetails , layoutBuyLink ,  layoutCatDescription;
    public ViewGroup layoutNextVideo , layoutPreVideo;
    public ImageView imgCover , imgNextImage , imgPreImage , imgProducerLogo , imgVideoPlay , imgCat;
    public TextView txtTitle , txtBody , txtDate , txtTeacher , txtBuy , txtCatDescription ;
    public TextView txtProducer , txtLike , txtViewClick , txtDuration , txtNextTitle , txtPreTitle;
    public TextView txtIconBack , txtIconLike , txtIconView , txtIconTime , txtIconWebsite , txtIconFullScreen;
    public TextView txtIconShare , txtIconReport , txtIconDate , txtIconBuy;
    private ViewGroup layoutLoad , layoutVideoData;
    private ProgressBar prgLoad;
    private CardView cvCat;
    private TextView txtLoad;
    public PlayerView playerView;

    /**
     * Collects the names of images handed to the downloader by addToDownloadListVideos.
     */
    private ArrayList<String> fileNames = new ArrayList<>();
    private Animation anim_fade_in;

    /**
     * Stays 0 when the launching intent carries no VIDEO_ID extra, and that 0 is then sent as the
     * id.
     */
    private int videoId;
    /**
     * Filled field by field from the web-service reply in NetVideosData and read afterwards by
     * fillVideoData and by every click handler.
     */
    private StructVideo videoData = new StructVideo();
    /**
     * Replaced by the first entry of G.VideoCats whose category name matches the video's catTitle;
     * with no match it keeps this fresh instance, and the category checks in fillVideoData test
     * its fields for null before use.
     */
    private StructVideoCat catData = new StructVideoCat();
    /**
     * Built in initialize and passed to every download request, so each finished image goes
     * through the same move-and-redraw step.
     */
    private OnDownloadCompleteListener onDownloadCompleteListener;

    /**
     * Reads the video id, starts the request, then binds views and sets the loading state. The
     * request is started before the views are bound; its view changes are all posted through
     * G.HANDLER rather than made in place, so they rely on that posted work running after
     * definePageComponents has assigned the fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("VIDEO_ID"))
        {
            String temp_video_id = extras.getString("VIDEO_ID");
            // The extra is a string; a value that is not a number, or a null one, makes parseInt
            // throw NumberFormatException here.
            videoId = Integer.parseInt(temp_video_id);
        }

        NetVideosData(videoId);

        definePageComponents();
        defaultPageCondition();

        txtIconBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        layoutLoad.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The progress bar is hidden only by notifyLoadNotComplete, so a tap retries the
                // request only after a failure and never while a load is still running.
                if (prgLoad.getVisibility() == View.GONE)
                {
                    NetVideosData(videoId);
                }
            }
        });

    }

    /**
     * Binds every view to its field and applies the shared fonts. The icon text views use the icon
     * typeface plus individual sizes in sp, so each glyph can be tuned separately, for example 17
     * for share and 21 for like.
     */
    private void definePageComponents()
    {
        layoutLoad = findViewById(R.id.layoutLoad);
        layoutVideoData = findViewById(R.id.layoutVideoData);
        prgLoad = findViewById(R.id.prgLoad);
        txtLoad = findViewById(R.id.txtLoad);

        txtProducer = findViewById(R.id.txtProducer);
        txtLike = findViewById(R.id.txtLike);
        txtViewClick = findViewById(R.id.txtViewClick);
        txtDuration = findViewById(R.id.txtDuration);
        txtTitle = findViewById(R.id.txtTitle);
        txtBody = findViewById(R.id.txtBody);
        txtBuy = findViewById(R.id.txtBuy);
        txtDate = findViewById(R.id.txtDate);
        txtTeacher = findViewById(R.id.txtTeacher);

        txtIconBack = findViewById(R.id.txtIconBack);
        txtIconLike = findViewById(R.id.txtIconLike);
        txtIconView = findViewById(R.id.txtIconView);
        txtIconTime = findViewById(R.id.txtIconTime);
        txtIconWebsite = findViewById(R.id.txtIconWebsite);
        txtIconFullScreen = findViewById(R.id.txtIconFullScreen);
        txtIconDate = findViewById(R.id.txtIconDate);
        txtIconShare = findViewById(R.id.txtIconShare);
        txtIconReport = findViewById(R.id.txtIconReport);
        txtIconBuy = findViewById(R.id.txtIconBuy);

        imgProducerLogo = findViewById(R.id.imgProducerLogo);
        imgCover = findViewById(R.id.imgCover);
        imgVideoPlay = findViewById(R.id.imgVideoPlay);
        playerView = findViewById(R.id.playerView);
        LayoutHeader = findViewById(R.id.LayoutHeader);
        LayoutVideo = findViewById(R.id.LayoutVideo);
        LayoutDetails = findViewById(R.id.LayoutDetails);
        layoutBuyLink = findViewById(R.id.layoutBuyLink);
        layoutCatDescription = findViewById(R.id.layoutCatDescription);
        txtCatDescription = findViewById(R.id.txtCatDescription);
        imgCat = findViewById(R.id.imgCat);
        cvCat = findViewById(R.id.cvCat);

        txtProducer.setTypeface(G.typefaceFont);
        txtLike.setTypeface(G.typefaceFontLight);
        txtViewClick.setTypeface(G.typefaceFontLight);
        txtDuration.setTypeface(G.typefaceFontLight);
        txtTitle.setTypeface(G.typefaceFontLight);
        txtBody.setTypeface(G.typefaceFontLight);
        txtDate.setTypeface(G.typefaceFontLight);
        txtTeacher.setTypeface(G.typefaceFontLight);
        txtBuy.setTypeface(G.typefaceFont);

        txtIconBack.setTypeface(G.typefaceIcon);
        txtIconLike.setTypeface(G.typefaceIcon);
        txtIconView.setTypeface(G.typefaceIcon);
        txtIconTime.setTypeface(G.typefaceIcon);
        txtIconWebsite.setTypeface(G.typefaceIcon);
        txtIconFullScreen.setTypeface(G.typefaceIcon);
        txtIconDate.setTypeface(G.typefaceIcon);
        txtIconShare.setTypeface(G.typefaceIcon);
        txtIconReport.setTypeface(G.typefaceIcon);
        txtIconBuy.setTypeface(G.typefaceIcon);

        txtIconBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        txtIconLike.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        txtIconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        txtIconTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        txtIconWebsite.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        txtIconFullScreen.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        txtIconDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        txtIconShare.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        txtIconReport.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        txtIconBuy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);

        layoutPreVideo = findViewById(R.id.layoutPreVideo);
        layoutNextVideo = findViewById(R.id.layoutNextVideo);
        txtNextTitle = findViewById(R.id.txtNextTitle);
        txtPreTitle = findViewById(R.id.txtPreTitle);
        imgNextImage = findViewById(R.id.imgNextImage);
        imgPreImage = findViewById(R.id.imgPreImage);
    }

    /**
     * Starts the screen in its loading state with the data panel hidden, and hides the view and
     * like counters, which nothing in this class makes visible again. initialize runs here so the
     * download listener already exists when fillVideoData passes it on.
     */
    private void defaultPageCondition()
    {
        layoutLoad.setVisibility(View.VISIBLE);
        layoutVideoData.setVisibility(View.GONE);

        txtIconView.setVisibility(View.GONE);
        txtViewClick.setVisibility(View.GONE);
        txtLike.setVisibility(View.GONE);

        initialize();
    }

    /**
     * Requests the video's details with a network timeout of 10 seconds, both for connecting and
     * for the socket, and with caching off, so each opening or retry fetches fresh data. Success
     * ends in notifyLoadComplete; a failed request or a malformed reply ends in
     * notifyLoadNotComplete.
     */
    private void NetVideosData(int videoId)
    {
        // A network status below 2 counts as offline. A toast is shown, nothing is requested,
        // and the loading panel switches to its tap-to-retry state.
        if (Commands.readNetworkStatus() < 2)
        {
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
            notifyLoadNotComplete();
            return;
        }

        ModuleWebServiceVolley webService = new ModuleWebServiceVolley();

        ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener()
        {
            @Override
            public void onDataSend(boolean isSuccess)
            {
                // Nothing
            }

            @Override
            public void onDataReceive(String response)
            {
                // A null response causes no state change, so the loading panel stays up with its
                // progress bar still showing.
                if (response != null)
                {
                    try
                    {
                        // getString and getInt throw JSONException when a key is missing or cannot
                        // be converted, so a reply missing any one of these fields sends the whole
                        // load down the failure path and nothing is displayed.
                        JSONObject jsonObject = new JSONObject(response);

                        // The id comes from the activity, not from the reply, so later counter
                        // updates and next-video links use the id this screen was opened with.
                        videoData.id = ActivityVideo.this.videoId;
                        videoData.logo = jsonObject.getString("logo");
                        videoData.producer = jsonObject.getString("producer");
                        videoData.title = jsonObject.getString("title");
                        videoData.body = jsonObject.getString("body");
                        videoData.buy = jsonObject.getString("buy");
                        videoData.duration = jsonObject.getInt("duration");
                        videoData.date = jsonObject.getString("date");
                        videoData.teacher = jsonObject.getString("teacher");
                        videoData.category_name = jsonObject.getString("catTitle");
                        videoData.aparat_code = jsonObject.getString("aparatCode");
                        videoData.aparat_frame = jsonObject.getString("aparatFrame");
                        videoData.video_link = jsonObject.getString("videoLink");
                        videoData.video_link720 = jsonObject.getString("video720");
                        videoData.video_link480 = jsonObject.getString("video480");
                        videoData.video_link360 = jsonObject.getString("video360");
                        videoData.site_link = jsonObject.getString("siteLink");
                        videoData.buy_link = jsonObject.getString("buyLink");
                        videoData.cover_image = jsonObject.getString("coverImage");
                        videoData.like = jsonObject.getInt("like");
                        videoData.view_click = jsonObject.getInt("viewClick");
                        videoData.previous_video_id = jsonObject.getInt("prevVideoId");
                        videoData.previous_video_title = jsonObject.getString("prevVideoTitle");
                        videoData.previous_video_image = jsonObject.getString("prevVideoCImage");
                        videoData.next_video_id = jsonObject.getInt("nextVideoId");
                        videoData.next_video_title = jsonObject.getString("nextVideoTitle");
                        videoData.next_video_image = jsonObject.getString("nextVideoCImage");

                        // Matches on the category name sent by the server; break keeps the first
                        // match when G.VideoCats has duplicate names.
                        for (StructVideoCat cat : G.VideoCats)
                        {
                            if (cat.category.equals(videoData.category_name))
                            {
                                catData = cat;
                                break;
                            }
                        }

                        notifyLoadComplete();
                    }
                    catch (JSONException e)
                    {
                        notifyLoadNotComplete();
                    }
                }
            }

            @Override
            public void onFail(int ErrorNo)
            {
                Log.i("LOG", "ActivityVideos - Fail");
                notifyLoadNotComplete();
            }
        };

        // The only argument is the video id, sent under the key "id" to the /Video/ endpoint.
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("id", "" + videoId);
        String temp_url = G.MEMBERS_WEBSERVICE_COMMAND + "/Video/";
        for (String key : parameters.keySet())
        {
            temp_url += (key + parameters.get(key));
        }
        webService
                .url(G.MEMBERS_WEBSERVICE_COMMAND + "/Video/")
                .inputArguments(parameters)
                .listener(listener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .enableCache(false)
                .read();
    }

    /**
     * Posts the switch from the loading panel to the data panel, and the filling of the views, to
     * G.HANDLER, because the web-service callbacks that call this may not run on the UI thread.
     */
    private void notifyLoadComplete()
    {
        G.HANDLER.post(new Runnable()
        {
            @Override
            public void run()
            {
                layoutLoad.setVisibility(View.GONE);
                layoutVideoData.setVisibility(View.VISIBLE);

                fillVideoData();
            }
        });
    }

    /**
     * Leaves the loading panel showing and hides its progress bar. That hidden bar is what the
     * loading panel's click listener checks before it allows a retry.
     */
    private void notifyLoadNotComplete()
    {
        G.HANDLER.post(new Runnable()
        {
            @Override
            public void run()
            {
                layoutLoad.setVisibility(View.VISIBLE);
                prgLoad.setVisibility(View.GONE);
                txtLoad.setText(G.context.getResources().getString(R.string.Persian_LoadNotComplete));
            }
        });
    }

    /**
     * Copies videoData and catData into the views, picks images from disk or queues their
     * download, and attaches every click listener. It runs once per successful load, so the
     * listeners capture the data of that load.
     */
    private void fillVideoData()
    {
        // Loaded once here and reused by both branches of the like toggle.
        anim_fade_in = AnimationUtils.loadAnimation(G.context, R.anim.fade_in);
        imgCover.setVisibility(View.VISIBLE);

        // The buy icon shows only when the category has a non-empty buy link and a buy comment.
        if (catData.buy_link != null && catData.buy_comment != null && catData.buy_link.length() > 0)
        {
            txtIconBuy.setVisibility(View.VISIBLE);
        }
        else
        {
            txtIconBuy.setVisibility(View.GONE);
        }

        // Appending an empty string turns a null field into the text "null" rather than throwing.
        txtTitle.setText(videoData.title + "");
        txtBody.setText(videoData.body + "");
        txtViewClick.setText(videoData.view_click + "");
        txtLike.setText(videoData.like + "");

        if (videoData.producer != null && videoData.producer.length() > 0)
        {
            txtProducer.setText(videoData.producer + "");
        }
        else
        {
            // Fallback text used when the reply gives no producer name.
            txtProducer.setText("استودیو نمونه");
        }


        // The buy banner stays hidden until playback starts; the play handler decides whether to
        // reveal it.
        layoutBuyLink.setVisibility(View.GONE);
        if (videoData.site_link != null && videoData.site_link.length() > 0)
        {
            txtIconWebsite.setVisibility(View.VISIBLE);
        }
        else
        {
            txtIconWebsite.setVisibility(View.GONE);
        }

        // duration arrives in seconds and is turned into milliseconds for TimeUnit. For 754 s this
        // gives 754000 ms, shown as "12:34"; from 3600 s upward the hour part is added, so 3725 s
        // gives 1 hour, 62 % 60 = 2 minutes and 5 seconds, shown as "1:02:05".
        long totalDuration = videoData.duration * 1000L;
        String hms;
        if (videoData.duration < 3600)
        {
            hms = String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(totalDuration) % 60, TimeUnit.MILLISECONDS.toSeconds(totalDuration) % 60);
            txtDuration.setText(hms);
        }
        else
        {
            hms = String.format(Locale.getDefault(), "%01d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(totalDuration) % 60, TimeUnit.MILLISECONDS.toMinutes(totalDuration) % 60, TimeUnit.MILLISECONDS.toSeconds(totalDuration) % 60);
            txtDuration.setText(hms);
        }

        // The date row is always hidden, even though the reply supplies a date.
        txtIconDate.setVisibility(View.GONE);
        txtDate.setVisibility(View.GONE);
        if (videoData.teacher != null && videoData.teacher.length() > 0)
        {
            txtTeacher.setVisibility(View.VISIBLE);
            txtTeacher.setText("مدرس : " + videoData.teacher);
        }
        else
        {
            txtTeacher.setVisibility(View.GONE);
        }

        // The category block appears only when catData has a description; a catData left unmatched
        // shows nothing here.
        if (catData.description != null && catData.description.length() > 0)
        {
            layoutCatDescription.setVisibility(View.VISIBLE);
            txtCatDescription.setText(catData.description);

            try
            {
                // decodeFile returns null when the file is absent or cannot be decoded, which
                // leads to the download branch; an icon_color that Color.parseColor cannot read
                // throws and reaches the catch, which queues the download as well.
                Bitmap myBitmap = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + catData.icon);
                if (myBitmap != null)
                {
                    imgCat.setImageBitmap(myBitmap);
                    imgCat.setColorFilter(Color.parseColor(catData.icon_color));
                    cvCat.setCardBackgroundColor(Color.parseColor("#979797"));
                    // G.ONE_DIP scales the radius to screen density, giving 24 dp.
                    cvCat.setRadius(G.ONE_DIP * 24);
                }
                else
                {
                    imgNextImage.setImageResource(R.drawable.icon_torlelia);
                    addToDownloadListVideos("Cat", catData.icon, onDownloadCompleteListener);
                }
            }
            catch (Exception e)
            {
                imgNextImage.setImageResource(R.drawable.default_video);
                addToDownloadListVideos("Cat", catData.icon, onDownloadCompleteListener);
            }
        }
        else
        {
            layoutCatDescription.setVisibility(View.GONE);
        }

        // Looks for the video id followed by a comma in ActivityVideos.userLikes to decide the
        // initial like state, which then lives in videoData.user_like.
        if (ActivityVideos.userLikes.contains(videoData.id + ","))
        {
            videoData.user_like = true;
            txtIconLike.setText(R.string.Icon_Liked);
            txtIconLike.setTextColor(
                    G.context.getResources().getColor(R.color.Icon_Liked)
            );
        }
        else
        {
            videoData.user_like = false;
            txtIconLike.setText(R.string.Icon_Like);
            txtIconLike.setTextColor(
                    G.context.getResources().getColor(R.color.Icon_Gray)
            );
        }

        // The same try, decode and download pattern repeats for the producer logo, the cover and
        // both neighbour images. A null bitmap or an exception shows a bundled placeholder and
        // queues the file, so the screen never waits on an image.
        try
        {
            Bitmap myBitmap = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + videoData.logo);
            if (myBitmap != null)
            {
                imgProducerLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imgProducerLogo.setImageBitmap(myBitmap);
            }
            else
            {
                imgProducerLogo.setImageResource(R.drawable.icon_torlelia_b);
                addToDownloadListVideos("Logo", videoData.logo, onDownloadCompleteListener);
            }
        }
        catch (Exception e)
        {
            imgProducerLogo.setImageResource(R.drawable.icon_torlelia_b);
            addToDownloadListVideos("Logo", videoData.logo, onDownloadCompleteListener);
        }

        // Fit-center with adjusted bounds lets the cover keep its aspect ratio inside the layout.
        imgCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgCover.setAdjustViewBounds(true);

        try
        {
            Bitmap myBitmap = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + videoData.cover_image);
            if (myBitmap != null)
            {
                imgCover.setImageBitmap(myBitmap);
            }
            else
            {
                imgCover.setImageResource(R.drawable.default_video);
                addToDownloadListVideos("Cover", videoData.cover_image, onDownloadCompleteListener);
            }
        }
        catch (Exception e)
        {
            imgCover.setImageResource(R.drawable.default_video);
            addToDownloadListVideos("Cover", videoData.cover_image, onDownloadCompleteListener);
        }

        txtNextTitle.setText(videoData.next_video_title + "");

        // A title shorter than 3 characters counts as no neighbour. INVISIBLE rather than GONE
        // keeps the row's layout space, so the other arrow does not move.
        if (videoData.next_video_title.length() < 3)
        {
            layoutNextVideo.setVisibility(View.INVISIBLE);
        }
        else
        {
            layoutNextVideo.setVisibility(View.VISIBLE);
        }

        try
        {
            Bitmap myBitmap = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + videoData.next_video_image);
            if (myBitmap != null)
            {
                imgNextImage.setImageBitmap(myBitmap);
            }
            else
            {
                imgNextImage.setImageResource(R.drawable.default_video);
                addToDownloadListVideos("Next", videoData.next_video_image, onDownloadCompleteListener);
            }
        }
        catch (Exception e)
        {
            imgNextImage.setImageResource(R.drawable.default_video);
            addToDownloadListVideos("Next", videoData.next_video_image, onDownloadCompleteListener);
        }

        txtPreTitle.setText(videoData.previous_video_title + "");

        if (videoData.previous_video_title.length() < 3)
        {
            layoutPreVideo.setVisibility(View.INVISIBLE);
        }
        else
        {
            layoutPreVideo.setVisibility(View.VISIBLE);
        }

        try
        {
            Bitmap myBitmap = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + videoData.previous_video_image);
            if (myBitmap != null)
            {
                imgPreImage.setImageBitmap(myBitmap);
            }
            else
            {
                imgPreImage.setImageResource(R.drawable.default_video);
                addToDownloadListVideos("Pre", videoData.previous_video_image, onDownloadCompleteListener);
            }
        }
        catch (Exception e)
        {
            imgPreImage.setImageResource(R.drawable.default_video);
            addToDownloadListVideos("Pre", videoData.previous_video_image, onDownloadCompleteListener);
        }

        txtIconFullScreen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The web-view route is used only when the aparat_code is longer than 3 characters
                // and the G.isShowAparat switch is on; otherwise the full-screen player gets a
                // direct file link.
                if (videoData.aparat_code != null && videoData.aparat_code.length() > 3 && G.isShowAparat)
                {
                    Intent intent = new Intent(G.currentActivity, ActivityVideoWebView.class);
                    intent.putExtra("URL", "https://www.aparat.com/v/" + videoData.aparat_code + "/");
                    G.currentActivity.startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(G.currentActivity, ActivityVideoFullScreen.class);

                    // Full screen prefers 480p, then 720p, then the base link. A link of 10
                    // characters or fewer counts as absent, and the base link is passed without a
                    // check.
                    if (videoData.video_link480 != null && videoData.video_link480.length() > 10)
                    {
                        intent.putExtra("VideoLink", videoData.video_link480);
                    }
                    else if (videoData.video_link720 != null && videoData.video_link720.length() > 10)
                    {
                        intent.putExtra("VideoLink", videoData.video_link720);
                    }
                    else
                    {
                        intent.putExtra("VideoLink", videoData.video_link);
                    }
                    intent.putExtra("VideoTitle", videoData.title);
                    G.currentActivity.startActivity(intent);
                }

                // Pauses inline playback so it does not keep playing behind the activity that was
                // just launched.
                if (player != null && player.getPlayWhenReady())
                {
                    player.setPlayWhenReady(false);
                }
                // View type 1 is recorded for both the full-screen route and the inline play
                // button.
                updateVideoView(videoData.id , 1);
            }
        });

        txtIconLike.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A like needs a logged-in user whose USER_ID has at least 3 characters; anyone
                // else gets the login dialog.
                if (G.isUserLogin && G.USER_ID != null && G.USER_ID.length() >= 3)
                {
                    if (videoData.user_like)
                    {
                        txtIconLike.setText(R.string.Icon_Like);
                        txtIconLike.setTextColor(G.context.getResources().getColor(R.color.Icon_Gray));
                        videoData.user_like = false;
                        txtIconLike.startAnimation(anim_fade_in);
                        // updateVideoLike lowers videoData.like before the next line shows it. In
                        // the like branch below, like + 1 is shown first and then updateVideoLike
                        // adds the 1, so both orders show the same number: from 5, a like shows 6
                        // and stores 6, and an unlike brings it back to 5.
                        updateVideoLike(videoData.id , -1);

                        txtLike.setText(videoData.like + "");
                    }
                    else
                    {
                        txtIconLike.setText(R.string.Icon_Liked);
                        txtIconLike.setTextColor(G.context.getResources().getColor(R.color.Icon_Liked));
                        videoData.user_like = true;
                        txtIconLike.startAnimation(anim_fade_in);
                        txtLike.setText((videoData.like + 1) + "");
                        updateVideoLike(videoData.id , 1);
                    }
                }
                else
                {
                    showDialogYouAreNotLogin();
                }
            }
        });

        txtIconWebsite.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (player != null && player.getPlayWhenReady())
                {
                    player.setPlayWhenReady(false);
                }

                // The click is counted after the browser is launched, whether or not the launch
                // worked.
                openWebLink(videoData.site_link, videoData.id);
                updateVideoSite(videoData.id);
            }
        });

        layoutBuyLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (player != null && player.getPlayWhenReady())
                {
                    player.setPlayWhenReady(false);
                }

                // The video's own buy link wins when it is longer than 5 characters; otherwise the
                // category link is used, and it may be null.
                if (videoData.buy_link != null && videoData.buy_link.length() > 5)
                {
                    openWebLink(videoData.buy_link, videoData.id);
                }
                else
                {
                    openWebLink(catData.buy_link, videoData.id);
                }

                updateVideoBuy(videoData.id);
            }
        });

        txtIconBuy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (player != null && player.getPlayWhenReady())
                {
                    player.setPlayWhenReady(false);
                }

                // The buy icon always opens the category link, since it is shown only when that
                // link exists.
                openWebLink(catData.buy_link, videoData.id);
                updateVideoBuy(videoData.id);
            }
        });

        imgVideoPlay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // Hiding the play button here keeps it from being tapped again while this
                    // screen is showing.
                    imgCover.setVisibility(View.GONE);
                    imgVideoPlay.setVisibility(View.GONE);

                    // The buy banner takes the video's own link and text first and falls back to
                    // the category's. With neither available it stays hidden.
                    if (videoData.buy_link != null && videoData.buy != null && videoData.buy_link.length() > 0)
                    {
                        layoutBuyLink.setVisibility(View.VISIBLE);
                        txtBuy.setText(videoData.buy + "");
                    }
                    else if (catData.buy_link != null && catData.buy_comment != null && catData.buy_link.length() > 0)
                    {
                        layoutBuyLink.setVisibility(View.VISIBLE);
                        txtBuy.setText(catData.buy_comment + "");
                    }

                    Handler mainHandler = new Handler();

                    //برای تعیین مقدار سرعت و کیفیت ویدئو استفاده می کنیم
                    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

                    // The adaptive track selector lets ExoPlayer choose among tracks; the player
                    // is built on the application context from G.context rather than on the
                    // activity.
                    AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
                    DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

                    //ایجاد سازنده ی پلیر صدا و تصویر
                    player = new SimpleExoPlayer.Builder(G.context).setTrackSelector(trackSelector).build();
                    playerView.setPlayer(player);
                    playerView.setVisibility(View.VISIBLE);

                    // The data source factory reads the media over HTTP with the given user agent,
                    // and the bandwidth meter passed to it measures transfer speed.
                    DefaultBandwidthMeter bandwidthMeter2 = new DefaultBandwidthMeter();
                    //سازنده ی فایل ، صدا ، تصویر ، زیرنویس و ....
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(G.context, Util.getUserAgent(G.context, "EngineerAssistant"), bandwidthMeter2);

                    Uri videoSource;

                    // Inline playback prefers the smallest file: 360p, then 480p, then 720p, then
                    // the base link, each longer than 10 characters. Every link is rewritten from
                    // http: to https: first.
                    if (videoData.video_link360 != null && videoData.video_link360.length() > 10)
                    {
                        videoSource = Uri.parse(videoData.video_link360.replace("http:", "https:"));
                    }
                    else
                    {
                        if (videoData.video_link480 != null && videoData.video_link480.length() > 10)
                        {
                            videoSource = Uri.parse(videoData.video_link480.replace("http:", "https:"));
                        }
                        else
                        {
                            if (videoData.video_link720 != null && videoData.video_link720.length() > 10)
                            {
                                videoSource = Uri.parse(videoData.video_link720.replace("http:", "https:"));
                            }
                            else
                            {
                                videoSource = Uri.parse(videoData.video_link.replace("http:", "https:"));
                            }
                        }
                    }

                    // ProgressiveMediaSource plays a single progressive file such as MP4, not an
                    // adaptive stream.
                    ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoSource));

                    //شروع دریافت اطلاعات فایل صدا و تصویر و زیرنویس و ...
                    player.prepare(mediaSource);

                    //پخش اتوماتیک بعد از دریافت اطلاعات فایل
                    player.setPlayWhenReady(true);

                    // The view is counted once the player has been prepared. An exception on the
                    // way, such as a null base link reaching replace, is caught, so no view is
                    // counted.
                    updateVideoView(videoData.id , 1);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        txtIconShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ModuleShare share = new ModuleShare();
                // Shares the title, the body and the base video link, not one of the sized
                // variants.
                share.shareVideo(
                                videoData.title,
                                videoData.body,
                                videoData.video_link
                        );
            }
        });

        txtIconReport.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(G.currentActivity, ActivityContactUs.class);
                // Passes the video id as a string under VideoError so the contact screen can refer
                // to the video.
                intent.putExtra("VideoError", videoData.id + "");
                G.currentActivity.startActivity(intent);
            }
        });

        layoutNextVideo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the neighbour as a new instance of this activity with the id as a string,
                // as onCreate expects, and finishes this one so the back stack does not grow with
                // each step.
                Intent intent = new Intent(G.currentActivity, ActivityVideo.class);
                intent.putExtra("VIDEO_ID", videoData.next_video_id + "");
                G.currentActivity.startActivity(intent);
                finish();
            }
        });

        layoutPreVideo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(G.currentActivity, ActivityVideo.class);
                intent.putExtra("VIDEO_ID", videoData.previous_video_id + "");
                G.currentActivity.startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Creates the listener shared by all image downloads. The download reports a path in the temp
     * folder; the file is copied to the same path with /Temp/ replaced by /Image/, and the temp
     * copy is deleted.
     */
    private void initialize()
    {
        onDownloadCompleteListener = new OnDownloadCompleteListener()
        {
            @Override
            public void onDownloadComplete(final String type, final String localPath)
            {
                // Posted to G.HANDLER because view updates must run on the UI thread and the
                // download callback may come from another thread.
                G.HANDLER.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        String newPath = localPath;
                        newPath = newPath.replace("/Temp/", "/Image/");

                        HelperIO.copyFile(localPath, newPath);
                        File fileTemp = new File(localPath);
                        fileTemp.delete();

                        // The type argument is not consulted; cover, next, previous and category
                        // images are all decoded again from the image folder, so any of them that
                        // has arrived by now is shown. Failures, such as a bad icon colour, are
                        // ignored.
                        try
                        {
                            Bitmap myBitmap = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + videoData.cover_image);
                            if (myBitmap != null)
                            {
                                imgCover.setImageBitmap(myBitmap);
                            }

                            Bitmap myBitmap2 = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + videoData.next_video_image);
                            if (myBitmap2 != null)
                            {
                                imgNextImage.setImageBitmap(myBitmap2);
                            }

                            Bitmap myBitmap3 = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + videoData.previous_video_image);
                            if (myBitmap3 != null)
                            {
                                imgPreImage.setImageBitmap(myBitmap3);
                            }

                            Bitmap myBitmap4 = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + catData.icon);
                            if (myBitmap4 != null)
                            {
                                imgCat.setImageBitmap(myBitmap4);
                                imgCat.setColorFilter(Color.parseColor(catData.icon_color));
                                cvCat.setCardBackgroundColor(Color.parseColor("#979797"));
                            }

                        } catch (Exception e) { }
                    }
                });
            }
        };
    }

    /**
     * Queues one image for download into the temp folder and returns quickly when the file is
     * already in the image folder or the name is null. Logo and category icons come from their own
     * URLs; every other type, such as Cover, Next and Pre, shares the video thumbnail URL.
     */
    private void addToDownloadListVideos(String type, String fileName, OnDownloadCompleteListener onDownloadCompleteListener)
    {
        fileNames.contains(fileName);

        if (new File(G.DIR_APP_IMAGE + fileName).exists())
            return;

        if (fileName == null)
            return;

        // The download goes ahead only when the name, resolved against both the temp and the image
        // folder, stays inside each of them, so a name such as ../x.jpg that climbs out is
        // refused.
        if (!isInsideFolder(G.DIR_APP_TEMP, fileName) || !isInsideFolder(G.DIR_APP_IMAGE, fileName))
            return;

        fileNames.add(fileName);

        String downloadPath;
        if (type.equals("Logo"))
            downloadPath = "https://members.app.example/upload/videoslogo/medium/";
        else if (type.equals("Cat"))
            downloadPath = "https://members.app.example/upload/videosgroupicon/original/";
        else
            downloadPath = "https://members.app.example/upload/videos/small/";

        DownloadRequest request = new DownloadRequest();

        // The file is saved under the same name in the temp folder, and the listener later moves
        // it to the image folder, where fillVideoData looks for it.
        request.downloadPath(downloadPath + fileName)   // Request Url
                .filePath(G.DIR_APP_TEMP + fileName)    // Save To
                .listener(onDownloadCompleteListener);  // Complete Listener
        request.download();                             // Downloading
    }

    /**
     * Resolves both paths canonically, which collapses .. segments and links, and checks that the
     * target lies under the base. baseDir is joined to fileName without a separator, so it is
     * expected to end with one. The separator added to the prefix stops /a/Image from matching
     * /a/Image2/x; with base /a/Image/ and name ../x the target is /a/x, so the check fails. An
     * IOException also gives false.
     */
    private static boolean isInsideFolder(String baseDir, String fileName)
    {
        try
        {
            String basePath = new File(baseDir.isEmpty() ? "." : baseDir).getCanonicalPath();
            String targetPath = new File(baseDir + fileName).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    private void showDialogYouAreNotLogin()
    {
        // Action Listener (Login / Registration)
        OnDialogButtonListener listener = new OnDialogButtonListener()
        {
            @Override
            public void OnDialogButton(int buttonIndex)
            {
                // Index 1 opens login and index 2 opens registration; any other index does
                // nothing.
                if (buttonIndex == 1)
                {
                    Intent intent = new Intent(G.currentActivity, ActivityUserLogin.class);
                    G.currentActivity.startActivity(intent);
                }
                else if (buttonIndex == 2)
                {
                    Intent intent = new Intent(G.currentActivity, ActivityUserRegistration.class);
                    G.currentActivity.startActivity(intent);
                }
            }
        };

        // Show Dialog
        ModuleDialog dialog = new ModuleDialog();

        // The dialog is cancelable and hides its progress bar, so it acts as a plain three-button
        // prompt.
        dialog.listener(listener)
                .title(G.context.getResources().getString(R.string.Persian_RegistrationLogin))
                .message(G.context.getResources().getString(R.string.Persian_YouAreNotLogin))
                .btnYes(G.context.getResources().getString(R.string.Persian_Login))
                .btnNo(G.context.getResources().getString(R.string.Persian_Registration))
                .btnOther(G.context.getResources().getString(R.string.Persian_Cancel))
                .prgV(View.GONE)
                .icon(G.context.getResources().getString(R.string.Icon_Login))
                .iconColor("#757575")
                .cancelable(true)
                .execute(G.currentActivity);
    }

    /**
     * Opens the link in an external viewer with fixed utm query parameters appended.
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from G.context rather than
     * from an activity. Any failure to launch, such as no app that can handle the link, ends in a
     * toast.
     */
    private void openWebLink(String siteLink , int videoId)
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse( siteLink + "?utm_source=EA&utm_medium=Academy&utm_campaign=AppToSite" ));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            G.context.startActivity(intent);
        }
        catch (Exception e)
        {
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
        }
    }

    private void updateVideoLike(int videoId , int state)
    {
        // videoData.like is changed by the state sent. The state sent is 1 for like and -1 for
        // unlike.
        videoData.like += state;

        // No listener is set, so the server's reply and any failure are ignored, and the local
        // count keeps its change either way.
        ModuleWebServiceVolley webService = new ModuleWebServiceVolley();

        HashMap<String, String> parameters = new HashMap<>();
        // A null G.USER_ID is sent as the text "null" by this concatenation.
        parameters.put("userid", "" + G.USER_ID);
        parameters.put("videoid", "" + videoId);
        parameters.put("like", "" + state);

        webService
                .url(G.WEBSITE_WEBSERVICE_COMMAND + "updateVideosLike")
                .inputArguments(parameters)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }

    /**
     * Records a view for the video; viewType is 1 from both callers in this class. The reply is
     * ignored.
     */
    private void updateVideoView(int videoId , int viewType)
    {
        ModuleWebServiceVolley webService = new ModuleWebServiceVolley();

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userid", "" + G.USER_ID);
        parameters.put("videoid", "" + videoId);
        parameters.put("viewType", "" + viewType);

        webService
                .url(G.WEBSITE_WEBSERVICE_COMMAND + "updateVideosView")
                .inputArguments(parameters)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }

    /**
     * Records a website-link click; the reply is ignored.
     */
    private void updateVideoSite(int videoId)
    {
        ModuleWebServiceVolley webService = new ModuleWebServiceVolley();

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userid", "" + G.USER_ID);
        parameters.put("videoid", "" + videoId);

        webService
                .url(G.WEBSITE_WEBSERVICE_COMMAND + "updateVideosSite")
                .inputArguments(parameters)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }

    /**
     * Records a buy-link click from either buy control; the reply is ignored.
     */
    private void updateVideoBuy(int videoId)
    {
        ModuleWebServiceVolley webService = new ModuleWebServiceVolley();

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userid", "" + G.USER_ID);
        parameters.put("videoid", "" + videoId);

        webService
                .url(G.WEBSITE_WEBSERVICE_COMMAND + "updateVideosBuy")
                .inputArguments(parameters)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }

    /**
     * stop() ends playback and drops the loaded media when the screen leaves the foreground.
     * Nothing in onResume prepares it again, so playback is idle on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(player != null)
            player.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * release frees the player's codecs and threads. The field is not cleared, so the instance
     * must not be used after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(player != null)
        {
            player.stop();
            player.release();
        }
    }

    /**
     * Converts density-independent pixels to pixels for the given resources and truncates the
     * result, so 24 dp at density 1.5 gives 36 px and 10 dp at density 1.33 gives 13 px.
     */
    public static int dp2px(final Resources resources, final int dp)
    {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp, resources.getDisplayMetrics());
    }
}
