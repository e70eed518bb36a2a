/*
 * Helpers shared by the Robolectric tests. serve writes JSON to a temporary file, starts an
 * ApiServer on it and repoints the api.base.url system property. until then polls for the app's
 * asynchronous answers. video and sysVideos build data fragments, part finds a layout's child by
 * type, and drag sends a synthetic touch gesture.
 */
package com.renroria.bbparent;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import apiserver.ApiServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Runs the API server stand-in on a test's data and waits for the app's answers. */
public final class TestSupport {
    /** Serves the data (single quotes allowed) and points the app's api.base.url at it. */
    public static ApiServer serve(String json) throws IOException {
        // The temporary file is removed when the JVM exits, not when the server stops, so it stays
        // readable for the whole test.
        File file = File.createTempFile("api-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        ApiServer server = new ApiServer(file);
        // Each call overwrites the property, so requests go to the most recent server. Tests that
        // restart a server rely on this.
        System.setProperty("api.base.url", server.baseUrl());
        return server;
    }

    /** A video of the child-video lists, in the data file's form. */
    public static String video(String id, String child, String uid, String lengthMs) {
        // mv_size of 1572864 bytes formats as 1.5MB, and a lengthMs of 125000 as 02:05. mv_date is
        // a bare number, not a quoted string.
        return "{'mv_id':'" + id + "','child':'" + child + "','mv_uid':'" + uid + "','mv_title':'视频" + id
                + "','mv_length':'" + lengthMs + "','mv_size':'1572864','mv_date':1525581000000,'realname':'王芳',"
                + "'subject':'数学','videourl':'http://localhost/" + id + ".mp4'}";
    }

    /** The system list's data of count videos, whose lengths have no fraction. */
    public static String sysVideos(int count) {
        // Ids run from s1 to s<count>, all uploaded by sys, with a 00:04:10 length and no title.
        StringBuilder videos = new StringBuilder("'sysvideos':[");
        for (int i = 1; i <= count; i++) {
            videos.append(i > 1 ? "," : "").append("{'mv_id':'s").append(i)
                    .append("','mv_uid':'sys','mv_syslength':'00:04:10','mv_sysdate':'2018-05-06 12:30:45'}");
        }
        return videos.append("]").toString();
    }

    /** The layout's child of the type, such as a refresh layout's header or footer. */
    public static View part(ViewGroup layout, Class<? extends View> type) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            // isInstance also matches subclasses, and the first matching child wins.
            if (type.isInstance(layout.getChildAt(i))) {
                return layout.getChildAt(i);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Runs the main looper until the condition holds, letting answers from the server arrive. */
    public static void until(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds. Each round advances the paused main looper clock by 10 ms, running due
        // tasks, then sleeps 10 ms of real time so the HTTP threads can deliver. That gives about
        // five seconds of wall time before failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** A finger drag over the view from one height to another. */
    public static void drag(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        // All events are at x 10, 10 ms apart, with one move straight to the end point, so the
        // whole distance arrives in a single step before the release.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }
}
