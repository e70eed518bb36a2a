/*
 * Robolectric tests for shared library helpers: time and size formatting, lenient number parsing,
 * how HttpApiUtils reports failures to a ResultCallBack, and when LoadMoreNestedScrollView asks
 * for more content. The HTTP test runs against a local ApiServer started by TestSupport.serve. It
 * uses until to let the main looper deliver each answer before the next request.
 */
package com.hhixtech.lib;

import android.view.View;

import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.FileUtils;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.views.LoadMoreNestedScrollView;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.renroria.bbparent.TestSupport.serve;
import static com.renroria.bbparent.TestSupport.until;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LibRulesTest {
    @Test
    public void formatsLengthsSizesAndNumbers() {
        // Milliseconds are cut down to whole seconds: 59999 shows as 00:59. 3725000 is 1 h 2 min 5
        // s, so an hour field appears.
        assertEquals("00:59", TimeUtils.getTimeByMilliseconds(59999));
        assertEquals("01:02:05", TimeUtils.getTimeByMilliseconds(3725000));
        // Units step by 1024 and trailing zeros are dropped: 1536/1024 is 1.5KB, 1394606/1048576
        // is about 1.33MB, and 2147483648 is exactly 2GB.
        assertEquals("1023B", FileUtils.byte2FitMemorySizeByAutoDecimal(1023));
        assertEquals("1.5KB", FileUtils.byte2FitMemorySizeByAutoDecimal(1536));
        assertEquals("1.33MB", FileUtils.byte2FitMemorySizeByAutoDecimal(1394606));
        assertEquals("2GB", FileUtils.byte2FitMemorySizeByAutoDecimal(2147483648L));
        // Text that does not parse, and null, both give 0 instead of throwing.
        assertEquals(0, StringUtils.fromStringToInt("12a"));
        assertEquals(0, StringUtils.fromStringToLong(null));
        assertEquals(42L, StringUtils.fromStringToLong("42"));
    }

    @Test
    public void failuresReachTheCallbackWithTheirCodeAndMessage() throws Exception {
        ApiServer server = serve("{'childs':[],'videos':[],'sysvideos':[]}");
        final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
        ResultCallBack callBack = new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                answers.add("ok " + data);
            }

            @Override
            public void onFailure(int code, String message, Throwable t, ProxyInfo proxyInfo) {
                answers.add(code + " " + message);
            }
        };
        // Each request waits for its answer before the next one, so the list order is fixed. A
        // known path with an unknown video gives error code 1 with its message. An unknown path
        // gives the HTTP status 404.
        HttpApiUtils.get("v1/api/minvideo/videoinfo", Collections.singletonMap("mvid", "5"), callBack);
        until(() -> answers.size() == 1);
        HttpApiUtils.get("v1/api/nothing", Collections.<String, String>emptyMap(), callBack);
        until(() -> answers.size() == 2);
        // A cancelled request reports nothing, so the count stays at two. The server then stops,
        // and the post to the closed port comes back as code -1.
        HttpApiUtils.get("v1/api/userstep/childs", Collections.<String, String>emptyMap(), callBack).cancel();
        server.stop();
        HttpApiUtils.post("v1/api/minvideo/videorecord", Collections.singletonMap("mvid", "5"), callBack);
        until(() -> answers.size() == 3);
        assertEquals("[1 视频不存在, 404 Not Found, -1 网络连接失败]", answers.toString());
    }

    @Test
    public void scrollViewAsksForMoreOnlyWhenEnabledAndIdle() {
        // Content 1000 high in a view 200 high puts the bottom at scroll offset 800.
        LoadMoreNestedScrollView scrollView = new LoadMoreNestedScrollView(RuntimeEnvironment.getApplication(), null);
        View content = new View(RuntimeEnvironment.getApplication());
        content.setMinimumHeight(1000);
        scrollView.addView(content);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 100, 200);
        final List<Boolean> calls = new ArrayList<>();
        scrollView.setOnScrollToBottomLintener(new LoadMoreNestedScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollBottomListener(boolean loadingState) {
                calls.add(loadingState);
            }
        });

        // Offset 400 is not the bottom. The bottom at 800 is then reached three times: while
        // loading, while loading is disabled, and finally with both cleared. The single expected
        // call comes from the last of these.
        scrollView.scrollTo(0, 400);
        scrollView.setLoading(true);
        scrollView.scrollTo(0, 800);
        scrollView.scrollTo(0, 0);
        scrollView.setLoading(false);
        scrollView.setEnableLoad(false);
        scrollView.scrollTo(0, 800);
        scrollView.scrollTo(0, 0);
        scrollView.setEnableLoad(true);
        scrollView.scrollTo(0, 800);
        assertEquals(1, calls.size());
    }
}
