/*
 * Attaches the views of AlbumDetailNewActivity's layout to the activity's fields and sends taps on
 * iv_back to its click method. The one-argument constructor searches the window's decor view, and
 * the two-argument one searches any given root. Utils.findRequiredView throws when an id is
 * missing, so every listed id must exist in the layout. unbind clears the fields and the listener,
 * and can run only once.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.HeadPullZoomRecyclerView;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.PageTitleLinearLayout;
import com.renroria.bbparent.R;

public class AlbumDetailNewActivity_ViewBinding implements Unbinder {
  private AlbumDetailNewActivity target;

  /**
   * Keeps the back-button view so unbind can still detach its listener after the activity's
   * iv_back field is nulled.
   */
  private View view2131296669;

  @UiThread
  public AlbumDetailNewActivity_ViewBinding(AlbumDetailNewActivity target) {
    // The decor view holds the layout only after setContentView, so this constructor must run
    // after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumDetailNewActivity_ViewBinding(final AlbumDetailNewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'click'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view2131296669 = view;
    // DebouncingOnClickListener ignores further taps until the first one has been handled, so a
    // double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.status_bar = Utils.findRequiredView(source, R.id.status_bar, "field 'status_bar'");
    target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", PageTitleLinearLayout.class);
    target.title_layout_inner = Utils.findRequiredViewAsType(source, R.id.title_layout_inner, "field 'title_layout_inner'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerview'", HeadPullZoomRecyclerView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumDetailNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above instead of touching the
    // fields again.
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.status_bar = null;
    target.view_bg = null;
    target.ll_title = null;
    target.title_layout_inner = null;
    target.recyclerview = null;
    target.loadingPanel = null;

    view2131296669.setOnClickListener(null);
    view2131296669 = null;
  }
}
