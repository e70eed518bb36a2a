/*
 * Lists micro-class videos for one chosen child, with a child picker that drops down under the
 * page title. initData sets up both lists and calls getChildList. When that succeeds it fills the
 * picker, appends an extra "other" entry with user_id "-1", selects the first child and loads page
 * 1 of videos. getVideoList takes a type code: 1 for the first load or a change of child, 2 for
 * pull-to-refresh and 3 for load more. finishRefresh uses the same code to end the matching
 * refresh animation. The page, the selected child mData and the shown list mDatas are shared by
 * all of these callbacks.
 */
package com.renroria.bbparent.activitys.weike;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.entity.ChildInfoEntity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.FileUtils;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.refresh.IxCircleFooter;
import com.hhixtech.lib.views.refresh.IxCircleHeader;
import com.renroria.bbparent.R;
import com.renroria.bbparent.adapter.ChildSelectorAdapter;
import com.renroria.bbparent.adapter.MicroClassAdapter;
import com.renroria.bbparent.interfaces.OnItemClickListener;
import com.renroria.bbparent.model.MicroClassEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicroClassActivity extends BaseActivity implements View.OnClickListener, PageTitleView.IClick {

    /**
     * Backing list of the video adapter: replaced after a type 1 or 2 load and appended to after a
     * type 3 load.
     */
    private List<MicroClassEntity> mDatas = new ArrayList<>();
    private MicroClassAdapter mAdapter;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.status_layout)
    LinearLayout statusLayout;
    @BindView(R.id.status_list)
    RecyclerView statusList;
    /**
     * One-based page number sent as curpage. It is reset to 1 before loads of type 1 and 2, and
     * raised by one before a load more.
     */
    private int page = 1;
    /**
     * Child whose videos are shown. It stays null until the child list loads, and user_id "-1"
     * marks the appended "other" entry.
     */
    private ChildInfoEntity mData;
    /**
     * Cap on the picker rows shown at once; each row is given 50dp.
     */
    private int MAXCHILDRENHEIGHT = 5;
    private List<ChildInfoEntity> mDataList = new ArrayList<>();
    private ChildSelectorAdapter childAdapter;
    /**
     * Marks only the tapped child as checked and makes it the selection. It then reloads from page
     * 1 and toggles the picker, which is open during the tap, so the picker closes.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (mDataList == null || mDataList.isEmpty()) {
                return;
            }
            if (position < 0 || position >= mDataList.size()) {
                return;
            }
            for (ChildInfoEntity item : mDataList) {
                item.isChecked = false;
            }
            ChildInfoEntity cur = mDataList.get(position);
            cur.isChecked = true;
            mData = cur;

            childAdapter.notifyDataSetChanged();

            page = 1;
            // Type 1 clears mDatas on success, so the previous child's videos are replaced rather
            // than mixed in.
            getVideoList(1);
            showPopTopWithDarkBg();
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_micro_class);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.weike);
        mPageTitle.hideMoreBtn();

        loadingPanel.setEmptyText(getResources().getString(R.string.weike_empty));
        loadingPanel.setEmptyBackResource(R.drawable.no_video_icon);
        loadingPanel.showEmptyButton(false);
        // The panel reacts to taps only in the Failed state. A retry starts again from the child
        // list, which then reloads the videos.
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                    getChildList();
                }
            }
        });
        statusLayout.setOnClickListener(this);
        initRefreshLayout();
    }

    /**
     * Toggles the picker and flips the title arrow. mData must be set because its name goes into
     * the title. The title listener that calls this is registered only after mData is chosen.
     */
    private void showPopTopWithDarkBg() {
        if (statusLayout.getVisibility() == View.VISIBLE) {
            statusLayout.setVisibility(View.GONE);
            mPageTitle.setTitleDrawRight(R.drawable.header_arrow_down, mData.real_name);
        } else {
            ViewGroup.LayoutParams layoutParams = statusList
                    .getLayoutParams();
            // The height grows with the row count up to the cap. For example, 3 children plus
            // "other" give 4 × 50dp, while 8 rows give 5 × 50dp and the list scrolls.
            if (mDataList.size() > MAXCHILDRENHEIGHT) {
                layoutParams.height = MAXCHILDRENHEIGHT * DensityUtils.dp2px(app, 50);
                statusList.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = mDataList.size() * DensityUtils.dp2px(app, 50);
                statusList.setLayoutParams(layoutParams);
            }
            statusLayout.setVisibility(View.VISIBLE);
            mPageTitle.setTitleDrawRight(R.drawable.header_arrow_up, mData.real_name);
        }
        statusLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        childAdapter = new ChildSelectorAdapter(mDataList, onItemClickListener);
        statusList.setLayoutManager(new LinearLayoutManager(this));
        statusList.setAdapter(childAdapter);
        // The video request is not started here. It follows from the child-list callback, which
        // calls getVideoList(1) on success.
        getChildList();

        mAdapter = new MicroClassAdapter(mDatas, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mDatas != null && mDatas.size() > 0) {
                    if (position < 0 || position >= mDatas.size()) {
                        return;
                    }
                    MicroClassEntity video = mDatas.get(position);
                    if (video == null || mData == null) {
                        return;
                    }
                    Intent intent = new Intent(MicroClassActivity.this, VideoPlayerActivity.class);
                    intent.putExtra("video_model", video);
                    intent.putExtra("child_uid", mData.user_id);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(mAdapter);
    }


    public void getChildList() {
        Map<String, String> requestParams = new HashMap<>();
        // mCommCall keeps the request handle and is overwritten by each later request.
        mCommCall = HttpApiUtils.get("v1/api/userstep/childs", requestParams, new ResultCallBack() {

            @Override
            public void onSuccess(String url, String data, String message) {
                // With empty data the picker is left as it was, and on a first load mData stays
                // null. getVideoList(1) then falls back to the system video list.
                if (!TextUtils.isEmpty(data)) {
                    List<ChildInfoEntity> temps = JSON.parseObject(data, new TypeReference<List<ChildInfoEntity>>() {
                    });

                    // A retry loads the children again, so the earlier ones are dropped first.
                    mDataList.clear();
                    mDataList.addAll(temps);

                    if (!mDataList.isEmpty()) {
                        loadingPanel.setVisibility(View.GONE);

                        // Added once after the clear, at the end of the list. Its "-1" id makes
                        // getVideoList use the system endpoint without a child parameter.
                        ChildInfoEntity otherEntity = new ChildInfoEntity();
                        otherEntity.user_id = "-1";
                        otherEntity.real_name = getString(R.string.other_weike);
                        mDataList.add(otherEntity);
                        // Every successful load selects the first child again, even if another
                        // child was chosen before a retry.
                        mData = mDataList.get(0);

                        mPageTitle.setTitleDrawRight(R.drawable.header_arrow_down, mData.real_name);
                        // Registered only once a child exists, so the picker cannot open while
                        // mData is null.
                        mPageTitle.setTitleListener(MicroClassActivity.this);
                    }
                }
                getVideoList(1);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                ToastUtils.show(errorMsg);
                // Closes the picker so the failure panel is not hidden behind it.
                statusLayout.setVisibility(View.GONE);
                // The failed state lets a tap on the panel retry.
                loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed, errorMsg);
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new IxCircleFooter(this));
        refreshLayout.setRefreshHeader(new IxCircleHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Type 2 replaces the list with page 1 on success.
                page = 1;
                getVideoList(2);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no videos shown, load more sends no request.
                if (mDatas == null || mDatas.isEmpty()) {
                    return;
                }
                // Raised before the request. onFailure lowers it again for type 3.
                page += 1;
                getVideoList(3);
            }
        });
    }

    /**
     * 视频列表加载后结束刷新
     */
    private void finishRefresh(int type, boolean noData) {
        // Types 1 and 2 are handled the same way: end the pull refresh and set the footer's
        // no-more flag. Type 3 only ends the load-more animation.
        switch (type) {
            case 1:
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(noData);
                if (noData) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                break;
            case 2:
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(noData);
                if (noData) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                break;
            case 3:
                if (noData) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                break;
        }
    }

    /**
     * Requests one page of videos and merges it into mDatas according to the type code (1
     * first/child change, 2 refresh, 3 load more).
     */
    private void getVideoList(int type) {
        Map<String, String> requestParams = new HashMap<>();
        String url = "";

        // A null selection or the "other" entry uses the system endpoint. A real child sends its
        // user_id as "child".
        if (mData != null && !"-1".equals(mData.user_id)) {
            requestParams.put("child", mData.user_id);
            url = "v1/api/minvideo/childvideo";
        } else {
            url = "v1/api/minvideo/videosys";
        }

        // Twenty items per page. A shorter page counts as the last one, so 13 results give noData
        // true, and a full 20 leaves load more on.
        requestParams.put("limit", String.valueOf(20));
        requestParams.put("curpage", String.valueOf(page));

        mCommCall = HttpApiUtils.get(url, requestParams, new ResultCallBack() {

            @Override
            public void onSuccess(String url, String data, String message) {
                if (!StringUtils.isEmpty(data)) {
                    List<MicroClassEntity> temps = JSON.parseObject(data, new TypeReference<List<MicroClassEntity>>() {
                    });
                    if (temps != null) {
                        int len = temps.size();

                        MicroClassEntity cur = null;

                        for (int i = 0; i < len; i++) {
                            cur = temps.get(i);

                            if (cur != null) {
                                // mv_length 解析- xxx ms
                                if (!TextUtils.isEmpty(cur.mv_length)) {
                                    // mv_length is read as milliseconds. A positive value becomes
                                    // the display length. Otherwise the length is left unset and a
                                    // size text is built from mv_size.
                                    int milliSeconds = StringUtils.fromStringToInt(cur.mv_length);
                                    if (milliSeconds > 0) {
                                        cur.length = TimeUtils.getTimeByMilliseconds(milliSeconds);
                                    } else {
                                        // A null mv_size is read as "0".
                                        cur.size = FileUtils.byte2FitMemorySizeByAutoDecimal(StringUtils.fromStringToInt(cur.mv_size == null ? "0" : cur.mv_size));
                                    }
                                } else if (!TextUtils.isEmpty(cur.mv_syslength)) {
                                    // Drops a leading "00:" and everything from the last dot, e.g.
                                    // "00:03:25.000" becomes "03:25" and "01:03:25.5" becomes
                                    // "01:03:25". A value without a dot is kept to its end.
                                    int dot = cur.mv_syslength.lastIndexOf(".");
                                    // If no dot is found, the end is the string's length.
                                    int end = dot < 0 ? cur.mv_syslength.length() : dot;
                                    if (cur.mv_syslength.startsWith("00:")) {
                                        cur.length = cur.mv_syslength.substring(cur.mv_syslength.indexOf("00:") + 3, end);
                                    } else {
                                        cur.length = cur.mv_syslength.substring(0, end);
                                    }
                                }
                            }
                        }

                        // The clear happens only after a parse that is not null, so an empty or
                        // failed response keeps the old list on screen.
                        if (type == 2 || type == 1) {
                            mDatas.clear();
                        }
                        // noData is computed from the raw page size, which includes any null items
                        // that were skipped during parsing.
                        finishRefresh(type, len < 20);
                        mDatas.addAll(temps);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A null parse result is treated as the last page, and mDatas is not
                        // changed.
                        finishRefresh(type, true);
                    }
                } else {
                    finishRefresh(type, true);
                }
                // When the list ends up empty, the refresh layout and list are hidden and the
                // NoData panel is shown in their place.
                if (mDatas == null || mDatas.isEmpty()) {
                    refreshLayout.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                    loadingPanel.setVisibility(View.VISIBLE);
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.VISIBLE);
                    loadingPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                // A failed load more asks for the same page next time.
                if (type == 3) {
                    page -= 1;
                }
                // Passing false leaves load more enabled, so the same page can be requested again.
                finishRefresh(type, false);
                ToastUtils.show(errorMsg);
                // The failure state is set only when the panel is already showing; with a list on
                // screen the toast is the only sign of the error.
                if (loadingPanel.getVisibility() == View.VISIBLE) {
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed, errorMsg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.status_layout:
                statusLayout.setVisibility(View.GONE);
                mPageTitle.setTitleDrawRight(R.drawable.header_arrow_down, mData.real_name);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick() {
        showPopTopWithDarkBg();
    }
}
