/*
 * Hosts a full-screen, landscape video ad. onCreate reads the container type and a VideoPlayModel
 * from the launching Intent and rejects any type other than the three video types. It then places
 * a VideoAdView filling a RelativeLayout. Back presses go to the video view first; the activity
 * closes the view and finishes only when the view does not consume the press.
 */
package ir.talriza.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.common.log.Logger;

import ir.talriza.ad.AdContainerType;
import ir.talriza.core.AdadException;
import ir.talriza.core.ViewIdGenerator;
import ir.talriza.video.model.VideoPlayModel;

public class AdadVideoAdActivity extends Activity {

    /**
     * Assigned in onCreate; onBackPressed checks it for null in case a press arrives before that.
     */
    private VideoAdView videoView;

    @Override
    public void onBackPressed() {
        //Video view should handle backpress first
        if (videoView != null) {
            // If the view consumes the press, the activity stays open and super.onBackPressed is
            // not reached.
            if (videoView.handleBackPress()) {
                return;
            }
            videoView.close();
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent data = getIntent();
        AdContainerType adContainerType = (AdContainerType) data.getSerializableExtra("i_a_a_t");

        // Only VIDEO_FULL, VIDEO_CLOSABLE and VIDEO are accepted. Any other type makes onCreate
        // throw AdadException before any view is built.
        if (!adContainerType.equals(AdContainerType.VIDEO_FULL)
                && !adContainerType.equals(AdContainerType.VIDEO_CLOSABLE)
                && !adContainerType.equals(AdContainerType.VIDEO)) {
            throw new AdadException("Wrong ad type for AdadVideoAdActivity");
        }

        // requestWindowFeature must run before content is set, which is why it comes ahead of
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The play model arrives as a Parcelable extra under "i_v_p_m" and is handed to the view
        // before the view is added to the layout.
        VideoPlayModel videoPlayModel = data.getParcelableExtra("i_v_p_m");
        RelativeLayout container = new RelativeLayout(this);
        ViewGroup.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerParams);
        container.setId(ViewIdGenerator.generate());
        videoView = new VideoAdView(this);
        videoView.setVideoPlayModel(videoPlayModel);
        RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Because both dimensions are MATCH_PARENT, centring and bottom alignment only take effect
        // if the view measures smaller than the container.
        videoViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        videoViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        videoView.setLayoutParams(videoViewParams);
        container.addView(videoView);

        setContentView(container);

        Logger.log("ADAD_SDK", "handleVideo method called and finished successfully in AdadActivity");
    }
}
