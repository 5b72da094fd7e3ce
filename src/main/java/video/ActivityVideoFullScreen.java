/*
 * Plays one video from a URL in a full-screen ExoPlayer view, with an optional interstitial ad
 * requested first. The URL and title arrive as Intent extras. The title heads a progress dialog
 * that stays up until the player reports STATE_READY or an error. The player is built in onCreate,
 * paused in onStop, resumed in onStart and released in onDestroy, so the player field is non-null
 * only from a successful build until destruction.
 */
package video;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import coin.CoinSettings;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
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

public class ActivityVideoFullScreen extends ActivityEnhanced {

    // video information
    String videoURL, Title, Message;

    // external components
    ProgressDialog pDialog;

    // video player
    private SimpleExoPlayer player;
    PlayerView playerView;
    /**
     * Boxed Long filled from the "Position" extra; Bundle.getLong returns 0 when that key is
     * absent.
     */
    Long videoPosition = 0L;

    //Interstitial
    private InterstitialAd mInterstitialAd;

    //////////////////////////////////////////////////////////////////////////////// Override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // general
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_full_screen);

        // show interstitial ad
        showInterstitialAd();

        // get data from bundle
        Bundle bundle = getIntent().getExtras();
        // finish() only schedules closing, and onCreate keeps running. With missing extras, the
        // code below runs with videoURL and Title still null.
        if (bundle != null) {
            if (bundle.containsKey("VideoLink") && bundle.containsKey("VideoTitle")) {
                Title = bundle.getString("VideoTitle");
                videoURL = bundle.getString("VideoLink");
                videoPosition = bundle.getLong("Position");
            } else {
                finish();
            }
        } else {
            finish();
        }


        // define ui components
        playerView = (PlayerView) findViewById(R.id.playerView);

        // define message
        Message = "در حال دریافت اطلاعات . . . \nسرعت دریافت بستگی به سرعت اینترنت شما دارد!";

        // setup progress dialog
        pDialog = new ProgressDialog(this);
        pDialog.setTitle(Title);
        pDialog.setMessage(Message);
        pDialog.setIndeterminate(false);
        // Cancelable, so the back key closes only the dialog; loading and the activity go on.
        pDialog.setCancelable(true);
        pDialog.show();

        // setup icon close
        TextView txtIconClose = (TextView) findViewById(R.id.txtIconClose);
        // The close control is a text glyph drawn with G.typefaceIcon at 20 sp.
        txtIconClose.setTypeface(G.typefaceIcon);
        txtIconClose.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);


        // onclick txtIconClose
        txtIconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close activity
                finish();
            }
        });

        // Everything from building the player to starting play sits in one try. Any exception is
        // only printed, and the remaining setup steps after it are skipped.
        try {
            // 1. Create a default TrackSelector
            Handler mainHandler = new Handler();
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            ExoTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();

            // The adaptive factory lets the track selector choose among the video tracks it finds;
            // the selector is handed to the player builder.
            TrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);

            // 2. Create the player
            player =
                    new SimpleExoPlayer.Builder(G.context).setTrackSelector(trackSelector).build();

            // setup playView
            playerView.setPlayer(player);
            playerView.setVisibility(View.VISIBLE);

            // Produces DataSource instances through which media data is loaded.
            DefaultBandwidthMeter dataSourceBandwidthMeter = new DefaultBandwidthMeter();
            // Media bytes are loaded through this factory, with a user agent built from the app
            // context and the fixed name "EngineerAssistant", and with its own bandwidth meter.
            DataSource.Factory dataSourceFactory =
                    new DefaultDataSourceFactory(G.context,
                            Util.getUserAgent(G.context, "EngineerAssistant"), dataSourceBandwidthMeter);

            // This is the MediaSource representing the media to be played.
            Uri videoUri = Uri.parse(videoURL);

            // ProgressiveMediaSource reads a single plain media file from the URI rather than a
            // segmented stream.
            MediaSource videoSource =
                    new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));

            // Prepare the player with the source.
            player.prepare(videoSource);

            //initializing the media player listener
            Player.EventListener eventListener = new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean whenReady, int state) {
                    // Only STATE_READY is handled. Buffering and the end of playback leave the
                    // dialog in whatever state it was in; errors are handled in onPlayerError.
                    switch (state) {
                        // STATE_READY can come again after rebuffering or seeking. Dismissing a
                        // dialog that is already closed does nothing, and any exception from
                        // dismiss is dropped so it cannot escape into the player's callback.
                        case Player.STATE_READY: {
                            try {
                                pDialog.dismiss();
                            } catch (Exception ex) {
                            }
                            break;
                        }
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // Closes the dialog and shows the load-failure text as a long toast through
                    // G.context. The player is left as it is, and nothing retries.
                    try {
                        pDialog.dismiss();
                    } catch (Exception ex) {
                    }
                    Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_LoadNotComplete), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                /**
                 * Called when the player's {@link PlaybackParameters} change.
                 *
                 * @param playbackParameters The playback parameters.
                 */
                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            };

            //adding playerlistener to player
            player.addListener(eventListener);

            //PLAY
            player.setPlayWhenReady(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resumes playback when the screen returns to the foreground. On the first start, this repeats
     * the setPlayWhenReady(true) from onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paused in onStop and resumed in onStart; the player is released in onDestroy.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * stop then release frees the player's resources. Setting the field to null makes the guards
     * in onStart and onStop skip it afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    //////////////////////////////////////////////////////////////////////////////// Method
    //// Interstitial
    private void showInterstitialAd() {
        // check if interstitial ads enable
        if(!CoinSettings.isShowInterstitialAds("Always"))
            return;

        // init AdMob Service
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The initialization result is ignored, and the load below does not wait for
            // initialization to finish.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // create interstitial object
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous, so onCreate goes on to set up the video while the ad loads, and
        // the ad is shown as soon as it arrives.
        InterstitialAd.load(this, G.ADMOB_INTERSTITIAL_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The this.mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                            }
                        });

                        // show ads
                        if (mInterstitialAd != null) {
                            // Shown on whatever activity G.currentActivity refers to when the load
                            // completes, which need not be this one if the user has already moved
                            // on.
                            mInterstitialAd.show(G.currentActivity);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load only clears the reference; the video plays without an ad,
                        // and there is no retry.
                        mInterstitialAd = null;
                    }
                });
    }
}
