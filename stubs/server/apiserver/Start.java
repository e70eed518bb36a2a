// The start (not a test): serves stubs/api-data.json with the API server stand-in, opens the
// launcher activity under Robolectric, the app's host, and prints the title and the rows it shows.
package apiserver;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.weike.MicroClassActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class Start {
    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer(new File("stubs/api-data.json"));
        System.setProperty("api.base.url", server.baseUrl());
        org.junit.runner.Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launcher {
        @Test
        public void show() throws InterruptedException {
            MicroClassActivity activity = Robolectric.setupActivity(MicroClassActivity.class);
            RecyclerView list = activity.findViewById(R.id.recyclerview);
            for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            System.out.println("title: " + texts(find(activity.getWindow().getDecorView())));
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(row, i);
                System.out.println("row " + (i + 1) + ": " + texts(row.itemView));
            }
        }

        private static View find(View view) {
            if (view instanceof PageTitleView || !(view instanceof ViewGroup)) {
                return view;
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found instanceof PageTitleView) {
                    return found;
                }
            }
            return view;
        }

        /** The shown texts of a view and its children, separated by " | ". */
        private static String texts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return "";
            }
            if (view instanceof TextView) {
                return ((TextView) view).getText().toString();
            }
            StringBuilder out = new StringBuilder();
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    out.append(out.length() == 0 ? "" : " | ").append(text);
                }
            }
            return out.toString();
        }
    }
}
