/*
 * Robolectric tests of the micro-class list screen: the child dropdown with its extra other entry,
 * row texts, paging at the list's end, pull-to-refresh, and the loading panel's empty and failed
 * states with tap-to-retry. Each test serves JSON through TestSupport.serve, opens the activity,
 * and waits with until for the list adapter or the loading panel to change. The After method stops
 * whichever server the test last assigned. The data builders emit key fragments ending in commas,
 * so they join into one object that SYSTEM closes.
 */
package com.renroria.bbparent.activitys.weike;

import android.view.View;
import android.widget.TextView;

import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.views.ListEmptyView.LoadingState;
import com.hhixtech.lib.views.refresh.IxCircleFooter;
import com.hhixtech.lib.views.refresh.IxCircleHeader;
import com.renroria.bbparent.R;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.renroria.bbparent.TestSupport.drag;
import static com.renroria.bbparent.TestSupport.part;
import static com.renroria.bbparent.TestSupport.serve;
import static com.renroria.bbparent.TestSupport.sysVideos;
import static com.renroria.bbparent.TestSupport.until;
import static com.renroria.bbparent.TestSupport.video;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MicroClassActivityTest {
    /**
     * Closing fragment of the data: one system video whose length carries a fraction and whose
     * date has seconds, listed under the dropdown's other entry.
     */
    private static final String SYSTEM = "'sysvideos':[{'mv_id':'9','mv_uid':'sys','mv_title':'系统视频',"
            + "'mv_syslength':'00:03:25.000','mv_sysdate':'2018-05-06 12:30:45'}]}";
    private ApiServer server;

    /**
     * Every test must assign server before this runs.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns once the list has rows or the panel has left Loading, which covers filled, empty and
     * failed first answers alike.
     */
    private MicroClassActivity open(String data) throws Exception {
        server = serve(data);
        final MicroClassActivity activity = Robolectric.setupActivity(MicroClassActivity.class);
        until(() -> rows(activity) > 0 || activity.loadingPanel.getLoadingState() != LoadingState.Loading);
        return activity;
    }

    /**
     * Child ids are 1 followed by the index, so the first child is 11, the child the video data
     * uses.
     */
    private static String children(int count) {
        StringBuilder children = new StringBuilder("{'childs':[");
        for (int i = 1; i <= count; i++) {
            children.append(i > 1 ? "," : "").append("{'user_id':'1").append(i).append("','real_name':'孩子").append(i).append("'}");
        }
        return children.append("],").toString();
    }

    /**
     * Builds count videos of child 11 at 125000 ms, then one more with length 0, so videos(n)
     * gives n+1 rows. The zero-length row shows its size instead of a length.
     */
    private static String videos(int count) {
        StringBuilder videos = new StringBuilder("'videos':[");
        for (int i = 1; i <= count; i++) {
            videos.append(video(String.valueOf(i), "11", "t1", "125000")).append(',');
        }
        return videos.append(video("0", "11", "t1", "0")).append("],").toString();
    }

    private static int rows(MicroClassActivity activity) {
        return activity.recyclerview.getAdapter().getItemCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<View> shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static TextView title(MicroClassActivity activity, String name) {
        return (TextView) shown(activity.getWindow().getDecorView(), name).get(0);
    }

    /** The dropdown's row at the position, scrolled into view. */
    private static View choice(final MicroClassActivity activity, final int position) throws Exception {
        // Rows off screen are not bound, so the list is scrolled first and the looper run until
        // the row exists.
        activity.statusList.scrollToPosition(position);
        until(() -> activity.statusList.getLayoutManager().findViewByPosition(position) != null);
        return activity.statusList.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Resource id of the title's right-hand compound drawable, which is the dropdown arrow.
     */
    private static int arrow(TextView title) {
        return shadowOf(title.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void listsTheFirstChildsVideos() throws Exception {
        // Two children plus the other entry make three dropdown rows, and the title shows the
        // first child.
        MicroClassActivity activity = open(children(2) + videos(1) + SYSTEM);

        assertEquals(R.drawable.header_arrow_down, arrow(title(activity, "孩子1")));
        assertEquals(3, activity.statusList.getAdapter().getItemCount());
        assertEquals(2, rows(activity));
        View row = activity.recyclerview.getLayoutManager().findViewByPosition(0);
        assertEquals("视频1", text(row, R.id.tv_desc));
        // 125000 ms shows as 02:05, and the subject gets the teacher suffix.
        assertEquals("02:05", text(row, R.id.tv_length));
        assertEquals("王芳", text(row, R.id.tv_name));
        assertEquals("数学老师", text(row, R.id.tv_subject));
        assertEquals(TimeUtils.getExactlyTime(1525581000000L), text(row, R.id.tv_time));
        // Row 1 is the zero-length video, so its length field shows the 1572864 bytes as 1.5MB.
        assertEquals("1.5MB", text(activity.recyclerview.getLayoutManager().findViewByPosition(1), R.id.tv_length));
    }

    @Test
    public void dropdownPicksAChildAndReloads() throws Exception {
        final MicroClassActivity activity = open(children(6) + videos(1) + SYSTEM);
        TextView title = title(activity, "孩子1");

        // Six children plus other make seven dropdown rows, but the list height is capped at five
        // rows of 50dp.
        title.performClick();
        assertEquals(View.VISIBLE, activity.statusLayout.getVisibility());
        assertEquals(R.drawable.header_arrow_up, arrow(title));
        assertEquals(5 * DensityUtils.dp2px(activity, 50), activity.statusList.getLayoutParams().height);
        // Position 6 is the last row, the other entry, which closes the dropdown and reloads from
        // the system list.
        choice(activity, 6).performClick();

        assertEquals(View.GONE, activity.statusLayout.getVisibility());
        assertEquals("其他微课", title.getText().toString());
        assertEquals(R.drawable.header_arrow_down, arrow(title));
        until(() -> rows(activity) == 1);
        View row = activity.recyclerview.getLayoutManager().findViewByPosition(0);
        // The system list's 00:03:25.000 shows as 03:25, and its date as month-day hour:minute.
        assertEquals("03:25", text(row, R.id.tv_length));
        assertEquals("05-06 12:30", text(row, R.id.tv_time));

        title.performClick();
        // Reopening the dropdown marks only the chosen row as checked. Other rows keep their space
        // with INVISIBLE.
        assertEquals(View.VISIBLE, choice(activity, 6).findViewById(R.id.tv_checked).getVisibility());
        View child5 = activity.statusList.getLayoutManager().findViewByPosition(5);
        assertEquals(View.INVISIBLE, child5.findViewById(R.id.tv_checked).getVisibility());
        // Tapping the backdrop outside the list closes the dropdown.
        activity.statusLayout.performClick();
        assertEquals(View.GONE, activity.statusLayout.getVisibility());
    }

    @Test
    public void theListsEndLoadsTheNextPageAndPullDownRefreshes() throws Exception {
        // 21 videos against a 20-row page, so scrolling to the last row fetches a second page of
        // one.
        final MicroClassActivity activity = open(children(1) + videos(20) + SYSTEM);
        assertEquals(20, rows(activity));
        View footer = part(activity.refreshLayout, IxCircleFooter.class);

        activity.recyclerview.scrollToPosition(19);
        until(() -> rows(activity) == 21);

        // The second page was short: paging has ended.
        activity.recyclerview.scrollToPosition(20);
        until(() -> !activity.recyclerview.canScrollVertically(1));
        // Dragging up at the end no longer shows the load-more footer.
        drag(activity.refreshLayout, 300, 100);
        assertEquals(View.GONE, footer.getVisibility());

        activity.recyclerview.scrollToPosition(0);
        until(() -> !activity.recyclerview.canScrollVertically(-1));
        // Pull-down refresh reloads only the first page, bringing the list back to 20 rows.
        drag(activity.refreshLayout, 100, 300);
        until(() -> rows(activity) == 20);
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAnEmptyAnswerEndsTheSpinners() throws Exception {
        // 40 system videos and no children make two full pages.
        String system = "{'childs':[]," + sysVideos(40) + "}";
        final MicroClassActivity activity = open(system);
        assertEquals(20, rows(activity));
        assertEquals("04:10", text(activity.recyclerview.getLayoutManager().findViewByPosition(0), R.id.tv_length));
        final View footer = part(activity.refreshLayout, IxCircleFooter.class);
        final View header = part(activity.refreshLayout, IxCircleHeader.class);

        // With the server down, the load-more footer shows and then hides on failure. After the
        // server returns, dragging up asks for the same page again and fills the second 20 rows.
        server.stop();
        activity.recyclerview.scrollBy(0, 100000);
        assertEquals(View.VISIBLE, footer.getVisibility());
        until(() -> footer.getVisibility() == View.GONE);
        server = serve(system);
        drag(activity.refreshLayout, 300, 100);
        until(() -> rows(activity) == 40);

        server.stop();
        // An answer without sysvideos makes the footer and then the refresh header hide, and the
        // 40 rows already shown are kept.
        server = serve("{'childs':[]}");
        activity.recyclerview.scrollBy(0, 100000);
        assertEquals(View.VISIBLE, footer.getVisibility());
        until(() -> footer.getVisibility() == View.GONE);
        activity.recyclerview.scrollBy(0, -100000);
        drag(activity.refreshLayout, 100, 300);
        assertEquals(View.VISIBLE, header.getVisibility());
        until(() -> header.getVisibility() == View.GONE);
        assertEquals(40, rows(activity));
    }

    @Test
    public void aFailedChildListRetriesOnATap() throws Exception {
        String data = children(1) + videos(1) + SYSTEM;
        // Starting and then stopping the server leaves the base URL pointing at a closed port, so
        // the first child list request fails.
        server = serve(data);
        server.stop();
        final MicroClassActivity activity = Robolectric.setupActivity(MicroClassActivity.class);
        until(() -> activity.loadingPanel.getLoadingState() == LoadingState.Failed);

        server = serve(data);
        // Tapping the failed panel retries, and once rows arrive the panel is hidden.
        activity.loadingPanel.performClick();
        until(() -> rows(activity) == 2);
        assertEquals(View.GONE, activity.loadingPanel.getVisibility());
    }

    @Test
    public void emptyPanelThenFailedPanelRetriesWithoutDoublingChildren() throws Exception {
        // The only video belongs to the second child, so the first child's list is empty. The
        // panel shows the empty text in place of the refresh layout.
        String data = children(2) + "'videos':[" + video("1", "12", "t1", "125000") + "]," + SYSTEM;
        final MicroClassActivity activity = open(data);
        assertEquals(LoadingState.NoData, activity.loadingPanel.getLoadingState());
        assertEquals(View.VISIBLE, activity.loadingPanel.getVisibility());
        assertEquals(View.GONE, activity.refreshLayout.getVisibility());
        assertEquals(1, shown(activity.loadingPanel, "暂无微课视频").size());

        server.stop();
        // Picking the second child with the server down fails, with a toast of the network error
        // text.
        title(activity, "孩子1").performClick();
        choice(activity, 1).performClick();
        until(() -> activity.loadingPanel.getLoadingState() == LoadingState.Failed);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());

        server = serve(data);
        // The retry switches to Loading at once. Afterwards the dropdown still has two children
        // plus other, so the reloaded child list replaced the old one instead of being appended to
        // it.
        activity.loadingPanel.performClick();
        assertEquals(LoadingState.Loading, activity.loadingPanel.getLoadingState());
        until(() -> activity.loadingPanel.getLoadingState() == LoadingState.NoData);
        assertEquals(3, activity.statusList.getAdapter().getItemCount());
    }
}
