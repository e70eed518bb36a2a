/*
 * Fills fifteen fields of VideoPlayerActivity with views looked up by resource id and clears them
 * again in unbind. The one-argument constructor searches the window's decor view, so the
 * activity's content view must already be set when it runs. The two-argument constructor searches
 * any given root view. unbind nulls this.target before it clears the fields, so it works once per
 * binding and throws IllegalStateException on a second call.
 */
package com.renroria.bbparent.activitys.weike;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.HhGSYVideoPlayer;
import com.hhixtech.lib.views.LoadMoreNestedScrollView;
import com.renroria.bbparent.R;
import com.renroria.bbparent.view.TagCloudView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get the views. It is null after unbind, and that null is how a repeated
   * unbind is detected.
   */
  private VideoPlayerActivity target;

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    // Uses the decor view as the search root, so every lookup covers the whole window, including
    // the layout passed to setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the id is missing under source or
    // the view has a different type. A layout that drops or retypes one of these ids therefore
    // fails while binding, not later with a null field.
    target.kpointTitle = Utils.findRequiredViewAsType(source, R.id.kpoint_title, "field 'kpointTitle'", TextView.class);
    target.playCount = Utils.findRequiredViewAsType(source, R.id.play_count, "field 'playCount'", TextView.class);
    target.videoSize = Utils.findRequiredViewAsType(source, R.id.video_size, "field 'videoSize'", TextView.class);
    target.kpointTag = Utils.findRequiredViewAsType(source, R.id.kpoint_tag, "field 'kpointTag'", TagCloudView.class);
    target.kpointDesc = Utils.findRequiredViewAsType(source, R.id.kpoint_desc, "field 'kpointDesc'", TextView.class);
    target.kpointType = Utils.findRequiredViewAsType(source, R.id.kpoint_type, "field 'kpointType'", TextView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorName'", TextView.class);
    target.authorSubject = Utils.findRequiredViewAsType(source, R.id.author_subject, "field 'authorSubject'", TextView.class);
    target.publicDate = Utils.findRequiredViewAsType(source, R.id.public_date, "field 'publicDate'", TextView.class);
    target.videoList = Utils.findRequiredViewAsType(source, R.id.video_list, "field 'videoList'", RecyclerView.class);
    target.watchDetailLayout = Utils.findRequiredViewAsType(source, R.id.watch_detail_layout, "field 'watchDetailLayout'", LinearLayout.class);
    target.mainSv = Utils.findRequiredViewAsType(source, R.id.main_sv, "field 'mainSv'", LoadMoreNestedScrollView.class);
    target.footerLayout = Utils.findRequiredViewAsType(source, R.id.footer_layout, "field 'footerLayout'", RelativeLayout.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", HhGSYVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the already-cleared check fires on any later
    // unbind.
    this.target = null;

    // Nulling every view field leaves the activity holding no references to the views after
    // unbind.
    target.kpointTitle = null;
    target.playCount = null;
    target.videoSize = null;
    target.kpointTag = null;
    target.kpointDesc = null;
    target.kpointType = null;
    target.ivHeader = null;
    target.authorName = null;
    target.authorSubject = null;
    target.publicDate = null;
    target.videoList = null;
    target.watchDetailLayout = null;
    target.mainSv = null;
    target.footerLayout = null;
    target.videoPlayer = null;
  }
}
