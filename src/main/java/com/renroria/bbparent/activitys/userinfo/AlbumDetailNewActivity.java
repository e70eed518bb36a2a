/*
 * Extends FragmentActivity directly instead of BaseActivity, so it sets its own layout, gets no
 * PageTitleView and binds its views itself.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hhixtech.lib.views.HeadPullZoomRecyclerView;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.PageTitleLinearLayout;
import com.renroria.bbparent.R;

/**
 * An album's detail screen: its own title row with a back button over the album's list.
 */
public class AlbumDetailNewActivity extends FragmentActivity {
    /**
     * The bound fields stay package-visible because the binding class assigns them directly.
     */
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.status_bar)
    View status_bar;
    @BindView(R.id.view_bg)
    View view_bg;
    @BindView(R.id.ll_title)
    PageTitleLinearLayout ll_title;
    @BindView(R.id.title_layout_inner)
    LinearLayout title_layout_inner;
    @BindView(R.id.recyclerView)
    HeadPullZoomRecyclerView recyclerview;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail_new);
        // Bound after setContentView so every id resolves; a missing required view throws.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    void click(View view) {
        // Only iv_back is wired to this method, so the check passes for every call it gets.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
