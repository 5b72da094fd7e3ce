/*
 * Plays the video described by G.selectedData in a platform VideoView with standard media
 * controls. A cancelable progress dialog, titled from the item's subtitle and name, is shown while
 * the stream prepares. Cancelling the dialog closes the screen; once the player is prepared, the
 * dialog is dismissed and playback starts.
 */
package video;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

public class ActivityVideoView extends ActivityEnhanced {

    // video information
    String videoURL, Title, Message;

    // user interface
    VideoView videoView;
    ProgressDialog pDialog;

    //////////////////////////////////////////////////////////////////////////////// Override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // general
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        // title of video
        if (G.selectedData.subtitle == null || String.valueOf(G.selectedData.subtitle) == null)
            Title = String.valueOf(G.selectedData.name);
        else
            Title = G.selectedData.subtitle + " - " + G.selectedData.name;

        // define message
        Message = "در حال دریافت اطلاعات . . . \nسرعت دریافت بستگی به سرعت اینترنت شما دارد!";

        // video web address
        videoURL = G.selectedData.fileName;

        // define videoView
        videoView = (VideoView) findViewById(R.id.videoView);

        // setup progress dialog
        pDialog = new ProgressDialog(this);
        // Title is "subtitle - name" when a subtitle exists, and the name alone otherwise. For
        // example, subtitle "Part 2" and name "Slabs" give "Part 2 - Slabs".
        pDialog.setTitle(Title);
        pDialog.setMessage(Message);
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();

        // on cancel dialog
        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling, for example with the back key, finishes the activity. In
                // ActivityVideoFullScreen, cancelling only closes the dialog.
                finish();
            }
        });

        // An exception here is only printed. If it happens before setVideoURI, no URI is set, so
        // the prepared listener below has nothing to prepare and the dialog stays until cancelled.
        try {
            // setup media controller
            MediaController mediaController = new MediaController(this);
            // Anchoring places the playback controls relative to the video view.
            mediaController.setAnchorView(videoView);

            Uri uri = Uri.parse(videoURL);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // focus on player
        videoView.requestFocus();

        // prepare player
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // close progress dialog and start player
            public void onPrepared(MediaPlayer mp) {
                // close progress dialog
                pDialog.dismiss();

                // start video
                videoView.start();
            }
        });
    }
}
