/*
 * Searches the view the fragment inflated, so it can run only once that view exists; unlike the
 * activity binder, there is no window-based constructor.
 */
package com.renroria.bbparent.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbparent.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the fragment's view fields by id within its inflated view and nulls them again in unbind.
 */
public class MicroClassFragment_ViewBinding implements Unbinder {
  private MicroClassFragment target;

  @UiThread
  public MicroClassFragment_ViewBinding(MicroClassFragment target, View source) {
    this.target = target;

    // The recyclerview field is bound to the data_list id, not to an id of the same name.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'recyclerview'", RecyclerView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicroClassFragment target = this.target;
    // unbind may run once per binding; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the old views be collected while the fragment itself lives on.
    target.recyclerview = null;
    target.loadingPanel = null;
    target.refreshLayout = null;
  }
}
