/*
 * Construction looks up each view by id and writes it straight into the activity's fields, and
 * unbind clears the same fields. The two lists must stay in step.
 */
package com.renroria.bbparent.activitys.weike;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbparent.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the activity's view fields by id with ButterKnife and nulls them again in unbind.
 */
public class MicroClassActivity_ViewBinding implements Unbinder {
  private MicroClassActivity target;

  @UiThread
  public MicroClassActivity_ViewBinding(MicroClassActivity target) {
    // Without a source view, the window's decor view is searched, so this must run after the
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MicroClassActivity_ViewBinding(MicroClassActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error.
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", LinearLayout.class);
    target.statusList = Utils.findRequiredViewAsType(source, R.id.status_list, "field 'statusList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicroClassActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so this binder no longer holds the activity.
    this.target = null;

    target.loadingPanel = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.statusLayout = null;
    target.statusList = null;
  }
}
