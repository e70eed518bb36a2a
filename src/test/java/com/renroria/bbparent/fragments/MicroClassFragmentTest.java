/*
 * Drives MicroClassFragment under Robolectric against a local API server. Each test serves a JSON
 * data set and adds the fragment to a bare FragmentActivity for one child id. It waits for rows to
 * appear, then checks row text, the intent a row click starts, paging through pull gestures on the
 * refresh layout, and recovery after the server stops. A child id of "-1" makes the fragment list
 * the system videos instead of a child's. The server field always holds the latest server, so the
 * @After method can stop it.
 */
package com.renroria.bbparent.fragments;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.hhixtech.lib.entity.ChildInfoEntity;
import com.hhixtech.lib.views.ListEmptyView.LoadingState;
import com.hhixtech.lib.views.refresh.IxCircleFooter;
import com.hhixtech.lib.views.refresh.IxCircleHeader;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.weike.VideoPlayerActivity;
import com.renroria.bbparent.model.MicroClassEntity;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.renroria.bbparent.TestSupport.drag;
import static com.renroria.bbparent.TestSupport.part;
import static com.renroria.bbparent.TestSupport.serve;
import static com.renroria.bbparent.TestSupport.sysVideos;
import static com.renroria.bbparent.TestSupport.until;
import static com.renroria.bbparent.TestSupport.video;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MicroClassFragmentTest {
    /**
     * Reassigned by every test, and again whenever a test restarts the server; only the last one
     * is stopped after the test.
     */
    private ApiServer server;
    /**
     * Kept so that shadowOf(host) can read the intent a row click starts.
     */
    private FragmentActivity host;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds a data set with one child (user_id 11), entries 1 to videos made by video for that
     * child with length 125000, and one system video.
     */
    private static String data(int videos) {
        StringBuilder data = new StringBuilder("{'childs':[{'user_id':'11','real_name':'小明'}],'videos':[");
        for (int i = 1; i <= videos; i++) {
            // The comma goes before every entry but the first, so data(0) gives an empty videos
            // array.
            data.append(i > 1 ? "," : "").append(video(String.valueOf(i), "11", "t1", "125000"));
        }
        return data.append("],'sysvideos':[{'mv_id':'9','mv_uid':'sys','mv_syslength':'00:03:25.000',"
                + "'mv_sysdate':'2018-05-06 12:30:45'}]}").toString();
    }

    /** Shows the child's list in an activity, as MicroClassFragment.newInstance is meant to be used. */
    private MicroClassFragment show(String userId) {
        ChildInfoEntity child = new ChildInfoEntity();
        child.user_id = userId;
        MicroClassFragment fragment = MicroClassFragment.newInstance(child);
        // commitNow attaches the fragment and creates its views synchronously, so callers can
        // reach recyclerview right away.
        host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void listsTheChildsVideosAndOpensThePlayer() throws Exception {
        server = serve(data(2));
        final MicroClassFragment fragment = show("11");
        // Rows arrive asynchronously from the server; row 1 existing means both rows have been
        // bound.
        until(() -> fragment.recyclerview.getLayoutManager().findViewByPosition(1) != null);
        View row = fragment.recyclerview.getLayoutManager().findViewByPosition(0);
        // The length 125000 is expected as 02:05, that is 125 s shown as minutes and seconds.
        assertEquals("02:05", ((TextView) row.findViewById(R.id.tv_length)).getText().toString());

        // The click must start VideoPlayerActivity with the clicked entry (mv_id 1) and the
        // child's id as extras.
        row.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", ((MicroClassEntity) started.getParcelableExtra("video_model")).mv_id);
        assertEquals("11", started.getStringExtra("child_uid"));
    }

    @Test
    public void loadsMoreOnAPullOnlyAndRefreshes() throws Exception {
        server = serve(data(21));
        final MicroClassFragment fragment = show("11");
        // 21 videos make a first page of 20 and a second page of 1.
        until(() -> fragment.recyclerview.getAdapter().getItemCount() == 20);

        // Scrolling to the end alone must not load more; the sleep gives any automatic load time
        // to start before the count is checked.
        fragment.recyclerview.scrollBy(0, 100000);
        Thread.sleep(200);
        until(() -> !fragment.recyclerview.canScrollVertically(1));
        assertEquals(20, fragment.recyclerview.getAdapter().getItemCount());
        // Dragging up from y 300 to 100 at the list's end is a pull up, which must load the second
        // page.
        drag(fragment.refreshLayout, 300, 100);
        until(() -> fragment.recyclerview.getAdapter().getItemCount() == 21);

        fragment.recyclerview.scrollToPosition(0);
        until(() -> !fragment.recyclerview.canScrollVertically(-1));
        // Dragging down at the top refreshes, which reloads only the first page, so the count
        // falls back to 20.
        drag(fragment.refreshLayout, 100, 300);
        until(() -> fragment.recyclerview.getAdapter().getItemCount() == 20);
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAnEmptyAnswerEndsTheSpinners() throws Exception {
        // 40 system entries and no children; with child id -1 only the system list is requested.
        String system = "{'childs':[]," + sysVideos(40) + "}";
        server = serve(system);
        final MicroClassFragment fragment = show("-1");
        until(() -> fragment.recyclerview.getLayoutManager().findViewByPosition(0) != null);
        View row = fragment.recyclerview.getLayoutManager().findViewByPosition(0);
        assertEquals("04:10", ((TextView) row.findViewById(R.id.tv_length)).getText().toString());
        // The footer and header inside the refresh layout, watched to tell whether a load more or
        // a refresh is still running.
        final View footer = part(fragment.refreshLayout, IxCircleFooter.class);
        final View header = part(fragment.refreshLayout, IxCircleHeader.class);

        // With the server gone, the pull up shows the footer at once, and the failure must hide it
        // again.
        server.stop();
        fragment.recyclerview.scrollBy(0, 100000);
        drag(fragment.refreshLayout, 300, 100);
        assertEquals(View.VISIBLE, footer.getVisibility());
        until(() -> footer.getVisibility() == View.GONE);
        // The same pull against a new server must request the failed second page again: 20 plus 20
        // gives 40.
        server = serve(system);
        drag(fragment.refreshLayout, 300, 100);
        until(() -> fragment.recyclerview.getAdapter().getItemCount() == 40);

        server.stop();
        // A data set without sysvideos makes the server answer with null data, which must end both
        // the load-more spinner and the refresh spinner.
        server = serve("{'childs':[]}");
        fragment.recyclerview.scrollBy(0, 100000);
        drag(fragment.refreshLayout, 300, 100);
        assertEquals(View.VISIBLE, footer.getVisibility());
        until(() -> footer.getVisibility() == View.GONE);
        fragment.recyclerview.scrollBy(0, -100000);
        drag(fragment.refreshLayout, 100, 300);
        assertEquals(View.VISIBLE, header.getVisibility());
        until(() -> header.getVisibility() == View.GONE);
    }

    @Test
    public void failedPanelRetriesTheSystemList() throws Exception {
        // Started and stopped at once, so the fragment's first request fails.
        server = serve(data(0));
        server.stop();
        final MicroClassFragment fragment = show("-1");
        until(() -> fragment.loadingPanel.getLoadingState() == LoadingState.Failed);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());

        server = serve(data(0));
        // A click on the failed panel must switch it to Loading synchronously, then fill the list
        // with the single system video of data(0).
        fragment.loadingPanel.performClick();
        assertEquals(LoadingState.Loading, fragment.loadingPanel.getLoadingState());
        until(() -> fragment.recyclerview.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, fragment.loadingPanel.getVisibility());
    }
}
