/*
 * Follows a guest through the video academy: the second bottom-navigation tab lists categories,
 * each holding groups, a group opens its list of videos, and a video opens a detail screen with a
 * player, a full-screen view, like and next/previous links. Each screen is reached by
 * AppRun.follow from the one before, and the test waits for its data with AppRun.loaded or
 * AppRun.until before asserting. The last part switches the network off through HomeTest, to check
 * that the previous-video screen fails to load and then loads again on a tap.
 */
package com.lorrivex.app.civil.engineer_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.exoplayer2.ui.PlayerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The video academy (Academy tab ▸ ActivityVideos ▸ ActivityVideo ▸ full screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoAcademyTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Settles first so the list has done its layout; until then findViewHolderForAdapterPosition
     * returns null and itemView would throw.
     */
    static View item(RecyclerView rv, int position) throws Exception {
        AppRun.settle(200);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A guest browses the academy to a video, plays it, goes full screen, and is asked to log in on like. */
    @Test
    public void guestWatchesAVideoAndIsAskedToLoginOnLike() throws Exception {
        Activity root = AppRun.home();
        ((AHBottomNavigation) root.findViewById(R.id.bottomNavigationBar)).setCurrentItem(1);
        // The academy tab fills in asynchronously, so the test waits until the category list
        // exists and has an adapter.
        AppRun.until(() -> root.findViewById(R.id.rvCats) != null && ((RecyclerView) root.findViewById(R.id.rvCats)).getAdapter() != null);
        RecyclerView cats = root.findViewById(R.id.rvCats);
        assertEquals(2, cats.getAdapter().getItemCount());           // two top categories
        View software = item(cats, 0);
        assertEquals("آموزش نرم افزار", ((TextView) software.findViewById(R.id.txtCat)).getText().toString());
        // The groups are a nested list inside each category row, so the test looks them up in that
        // row's view.
        RecyclerView groups = software.findViewById(R.id.rvGroup);
        View etabs = item(groups, 0);
        assertEquals("ایتبس", ((TextView) etabs.findViewById(R.id.txtGroup)).getText().toString());
        etabs.findViewById(R.id.layoutGroup).performClick();

        Activity videos = AppRun.follow(root);
        AppRun.loaded(videos, R.id.layoutLoad);
        assertEquals("ایتبس", text(videos, R.id.txtToolbarTitle));
        RecyclerView list = videos.findViewById(R.id.rvVideos);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = item(list, 0);
        assertEquals("معرفی محیط ایتبس", ((TextView) first.findViewById(R.id.txtVideoTitle)).getText().toString());
        // The list shows durations as "9:00", while the detail screen below pads the same one to
        // "09:00".
        assertEquals("9:00", ((TextView) first.findViewById(R.id.txtVideoDuration)).getText().toString());
        first.performClick();

        Activity video = AppRun.follow(videos);
        AppRun.loaded(video, R.id.layoutLoad);
        assertEquals(View.VISIBLE, video.findViewById(R.id.layoutVideoData).getVisibility());
        assertEquals("معرفی محیط ایتبس", text(video, R.id.txtTitle));
        assertEquals("09:00", text(video, R.id.txtDuration));
        assertEquals("مدرس : مهندس کاظمی", text(video, R.id.txtTeacher));
        assertEquals("تعریف مصالح و مقاطع", text(video, R.id.txtNextTitle));
        // The first video has no previous one, so that link stays INVISIBLE while the next title
        // shows the second video.
        assertEquals(View.INVISIBLE, video.findViewById(R.id.layoutPreVideo).getVisibility());

        video.findViewById(R.id.imgVideoPlay).performClick();
        PlayerView player = video.findViewById(R.id.playerView);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The inline player streams the 360 variant of the file, and full screen is given the link
        // without the "-360" suffix through the VideoLink extra.
        assertEquals("https://files.example/upload/videos/stream/video-11-360.mp4",
                player.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());

        video.findViewById(R.id.txtIconFullScreen).performClick();
        Activity full = AppRun.follow(video);
        assertEquals("https://files.example/upload/videos/stream/video-11.mp4", full.getIntent().getStringExtra("VideoLink"));
        assertNotNull(((PlayerView) full.findViewById(R.id.playerView)).getPlayer());

        video.findViewById(R.id.txtIconLike).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals(video.getString(R.string.Persian_YouAreNotLogin), ((TextView) login.findViewById(R.id.txtDialogMessage)).getText().toString());
        login.findViewById(R.id.btnDialogYes).performClick();
        // Taking this intent off the application also checks that the dialog's yes button leads to
        // the login screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("user.ActivityUserLogin", next.getComponent().getClassName());

        video.findViewById(R.id.layoutNextVideo).performClick();
        Activity second = AppRun.follow(video);
        AppRun.loaded(second, R.id.layoutLoad);
        assertEquals("تعریف مصالح و مقاطع", text(second, R.id.txtTitle));
        assertEquals("معرفی محیط ایتبس", text(second, R.id.txtPreTitle));

        // offline, the previous video says so and loads on a tap once back
        project.HomeTest.offline();
        // While offline, the previous-video link opens a screen whose load fails and shows the
        // not-complete text in txtLoad.
        second.findViewById(R.id.layoutPreVideo).performClick();
        Activity third = AppRun.follow(second);
        AppRun.until(() -> video.getString(R.string.Persian_LoadNotComplete).equals(text(third, R.id.txtLoad)));
        project.HomeTest.online();
        // Once the network is back, tapping the load layout retries the load, and the first
        // video's title comes back.
        third.findViewById(R.id.layoutLoad).performClick();
        AppRun.loaded(third, R.id.layoutLoad);
        assertEquals("معرفی محیط ایتبس", text(third, R.id.txtTitle));
    }
}
