/*
 * Robolectric tests of the video player screen: the detail section, the related list and its
 * paging, the record sent on pause, and switching into and out of fullscreen. The Before method
 * serves six videos of child 11 by uploader t1, one detailed video by t2 and two system videos.
 * open builds the activity with a MicroClassEntity extra and waits for ShadowMediaPlayer to report
 * a duration. Each test then reads the activity's views or the server's records.
 */
package com.renroria.bbparent.activitys.weike;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.hhixtech.lib.utils.TimeUtils;
import com.renroria.bbparent.R;
import com.renroria.bbparent.model.MicroClassEntity;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static com.renroria.bbparent.TestSupport.serve;
import static com.renroria.bbparent.TestSupport.until;
import static com.renroria.bbparent.TestSupport.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private ApiServer server;
    private ActivityController<VideoPlayerActivity> controller;

    @Before
    public void startServer() throws Exception {
        // Videos 1 to 6 last i×125000 ms, so video 2 is 250000 ms, shown as 04:10.
        StringBuilder data = new StringBuilder("{'childs':[{'user_id':'11','real_name':'小明'}],'videos':[");
        for (int i = 1; i <= 6; i++) {
            data.append(video(String.valueOf(i), "11", "t1", String.valueOf(i * 125000))).append(',');
        }
        // Video 7 is the only one by t2, and its tags mix a full-width comma and an ASCII comma.
        server = serve(data.append("{'mv_id':'7','child':'11','mv_uid':'t2','mv_title':'古诗','mv_length':'60000',"
                + "'mv_size':'1572864','mv_date':1525581000000,'mv_visitCount':'36','mv_tags':'语文，古诗,朗读',"
                + "'mv_desc':'朗读与讲解','mv_classify':'语文','realname':'李华','subject':'语文'}],"
                + "'sysvideos':[{'mv_id':'9','mv_uid':'sys','mv_title':'系统视频','mv_syslength':'00:03:25.000',"
                + "'mv_sysdate':'2018-05-06 12:30:45'},{'mv_id':'8','mv_uid':'sys','mv_syslength':'00:04:10'}]}").toString());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the player screen as a list row tap does, with a playable video. */
    private VideoPlayerActivity open(String id, String uid, String child) throws Exception {
        MicroClassEntity video = new MicroClassEntity();
        video.mv_id = id;
        video.mv_uid = uid;
        video.mv_title = "视频" + id;
        video.videourl = "http://localhost/" + id + ".mp4";
        // Registering the URL with ShadowMediaPlayer gives the player a 100000 ms duration for
        // open to wait on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.videourl), new ShadowMediaPlayer.MediaInfo(100000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("video_model", video).putExtra("child_uid", child);
        // The controller is kept so tests can pause the activity and change its configuration.
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        final VideoPlayerActivity activity = controller.get();
        until(() -> activity.videoPlayer.getDuration() > 0);
        return activity;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void playsAndShowsTheDetails() throws Exception {
        // Video 7's uploader has no other video, which the related section checks at the end.
        final VideoPlayerActivity activity = open("7", "t2", "11");
        assertEquals("视频7", text(activity.videoPlayer.getTitleTextView()));
        until(() -> "古诗".equals(text(activity.kpointTitle)));

        // The visit count gets a count suffix, and the 1572864 bytes show as 1.5MB after a size
        // label.
        assertEquals("36次观看", text(activity.playCount));
        assertEquals("大小：1.5MB", text(activity.videoSize));
        // Both comma kinds split the tags, giving three labels in the TagCloudView.
        assertEquals(3, activity.kpointTag.getChildCount());
        assertEquals("朗读", text((TextView) activity.kpointTag.getChildAt(2)));
        assertEquals("朗读与讲解", text(activity.kpointDesc));
        assertEquals("语文", text(activity.kpointType));
        assertEquals("李华", text(activity.authorName));
        assertEquals("语文老师", text(activity.authorSubject));
        assertEquals(TimeUtils.getExactlyTime(1525581000000L), text(activity.publicDate));
        // The description box has a transparent background.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) activity.kpointDesc.getBackground()).getColor());
        // Its uploader has no other video: the related section stays hidden.
        assertEquals(View.GONE, activity.watchDetailLayout.getVisibility());
    }

    @Test
    public void relatedVideosPageOnScrollAndOpen() throws Exception {
        // Video 1 is by t1, who has five other videos, so the first related page holds four,
        // starting at video 2.
        final VideoPlayerActivity activity = open("1", "t1", "11");
        until(() -> activity.videoList.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, activity.watchDetailLayout.getVisibility());
        until(() -> activity.videoList.getLayoutManager().findViewByPosition(0) != null);
        View first = activity.videoList.getLayoutManager().findViewByPosition(0);
        assertEquals("04:10", text((TextView) first.findViewById(R.id.tv_length)));

        // Scrolling the outer scroll view to its bottom loads the next related page, adding the
        // fifth video.
        activity.mainSv.scrollTo(0, 100000);
        until(() -> activity.videoList.getAdapter().getItemCount() == 5);

        // Tapping a related row starts another player screen with that row's video and the same
        // child.
        activity.videoList.getLayoutManager().findViewByPosition(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", ((MicroClassEntity) started.getParcelableExtra("video_model")).mv_id);
        assertEquals("11", started.getStringExtra("child_uid"));
    }

    @Test
    public void otherEntryRelatesTheSystemList() throws Exception {
        // Child -1 is the other entry, so related videos come from the system list and both are
        // shown. One length has a fraction and one has none, yet both show minutes and seconds.
        final VideoPlayerActivity activity = open("1", "t1", "-1");
        until(() -> activity.videoList.getLayoutManager().findViewByPosition(0) != null);
        assertEquals(2, activity.videoList.getAdapter().getItemCount());
        View first = activity.videoList.getLayoutManager().findViewByPosition(0);
        assertEquals("03:25", text((TextView) first.findViewById(R.id.tv_length)));
        View second = activity.videoList.getLayoutManager().findViewByPosition(1);
        assertEquals("04:10", text((TextView) second.findViewById(R.id.tv_length)));
    }

    @Test
    public void pauseReportsTheShareWatched() throws Exception {
        VideoPlayerActivity activity = open("1", "t1", "11");
        // Thirty seconds of the 100-second video pass on the looper clock before the pause sends
        // its record.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        controller.pause();
        // The watched share in whole percent: position×100/duration, here at least 30.
        long expected = activity.videoPlayer.getCurrentPositionWhenPlaying() * 100L / activity.videoPlayer.getDuration();
        assertTrue(expected >= 30);

        until(() -> !server.records().isEmpty());
        Map<String, String> record = server.records().get(0);
        assertEquals("11", record.get("child"));
        assertEquals("1", record.get("mvid"));
        // The record carries the share under the key progess.
        assertEquals(String.valueOf(expected), record.get("progess"));
    }

    @Test
    public void rotationAndFullscreenButtonThenBackLeavesFullscreenFirst() throws Exception {
        VideoPlayerActivity activity = open("1", "t1", "11");
        // A landscape configuration change enters fullscreen, and portrait leaves it.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertTrue(activity.videoPlayer.isIfCurrentIsFullscreen());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertFalse(activity.videoPlayer.isIfCurrentIsFullscreen());

        // The fullscreen button also asks for landscape orientation.
        activity.videoPlayer.getFullscreenButton().performClick();
        assertTrue(activity.videoPlayer.isIfCurrentIsFullscreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // The first back only leaves fullscreen and asks for portrait. The second back finishes
        // the screen.
        activity.onBackPressed();
        assertFalse(activity.videoPlayer.isIfCurrentIsFullscreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
