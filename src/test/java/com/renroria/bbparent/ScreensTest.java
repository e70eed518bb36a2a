/*
 * Robolectric tests of three screens: the privacy agreement dialog's buttons, WebViewActivity
 * loading the page passed in its web_url extra, and the album detail screen's back arrow. The
 * dialog is hosted in a plain FragmentActivity, and the activities it starts are read back from
 * the host's shadow.
 */
package com.renroria.bbparent;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.renroria.bbparent.activitys.common.WebViewActivity;
import com.renroria.bbparent.activitys.userinfo.AlbumDetailNewActivity;
import com.renroria.bbparent.dialog.DialogPrivacyAgreement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void privacyDialogAnswersAndOpensTheAgreements() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        final List<String> answers = new ArrayList<>();
        DialogPrivacyAgreement dialog = new DialogPrivacyAgreement();
        dialog.setBtnClickListener(new DialogPrivacyAgreement.BtnClickListener() {
            @Override
            public void onOK() {
                answers.add("ok");
            }

            @Override
            public void onNo() {
                answers.add("no");
            }
        });
        // The fragment transaction commits asynchronously, so the main looper is idled before the
        // dialog's view exists.
        dialog.show(host.getSupportFragmentManager().beginTransaction(), "privacy");
        shadowOf(getMainLooper()).idle();
        View root = dialog.getView();
        assertEquals("锦江i学用户信息保护", ((TextView) root.findViewById(R.id.dialog_title)).getText().toString());

        // Both agreement links start WebViewActivity with the page in the web_url extra. The
        // second click's intent is the next one on the shadow's started queue.
        root.findViewById(R.id.btn_user_privacy).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.app.example/agreement/user", started.getStringExtra("web_url"));
        root.findViewById(R.id.btn_privacy).performClick();
        assertEquals("https://m.app.example/agreement/privacy", shadowOf(host).getNextStartedActivity().getStringExtra("web_url"));

        // The next button reports onNo yet leaves the dialog shown. The ok button reports onOK and
        // dismisses it, which again needs an idle looper to take effect.
        root.findViewById(R.id.dialog_btn_next).performClick();
        assertTrue(dialog.isAdded());
        root.findViewById(R.id.dialog_btn_ok).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertEquals("[no, ok]", answers.toString());
    }

    @Test
    public void webViewActivityShowsTheGivenPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("web_url", "https://m.app.example/agreement/user");
        // setup drives the activity through create, start and resume, so the page load has already
        // been requested when the WebView's shadow is read.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("https://m.app.example/agreement/user", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void albumDetailOpensAndBackClosesIt() {
        AlbumDetailNewActivity activity = Robolectric.setupActivity(AlbumDetailNewActivity.class);
        assertNotNull(activity.findViewById(R.id.recyclerView));
        // The back arrow finishes the activity.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
