/*
 * Lists short videos for a child in a pull-to-refresh RecyclerView, fetching pages of 20 from the
 * server and opening a tapped item in VideoPlayerActivity. The child arrives through the
 * newInstance arguments. If the child is absent, or its user_id is "-1", a general video list is
 * fetched instead. initView prepares the empty/loading panel and the refresh layout, then initData
 * binds the adapter to the shared mDatas list and loads the first page. getVideoList takes a load
 * type (first load, refresh, load more), which decides whether results replace or extend mDatas
 * and how finishRefresh ends the spinner. curPage is advanced before a load-more request and
 * rolled back if that request fails.
 */
package com.renroria.bbparent.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.hhixtech.lib.base.BaseFragment;
import com.hhixtech.lib.entity.ChildInfoEntity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.FileUtils;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.DividerItemDecoration;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.refresh.IxCircleFooter;
import com.hhixtech.lib.views.refresh.IxCircleHeader;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.weike.VideoPlayerActivity;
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

public class MicroClassFragment extends BaseFragment {
    private static final String ARG_PARAM = "child_entity";
    @BindView(R.id.data_list)
    RecyclerView recyclerview;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private ChildInfoEntity mData;
    /**
     * The page that getVideoList requests next: set to 1 on refresh, raised before a load-more and
     * lowered again if that load-more fails.
     */
    private int curPage = 1;
    /**
     * This same instance is given to the adapter, so it is cleared and refilled in place and never
     * reassigned; otherwise notifyDataSetChanged would not show the new items.
     */
    private List<MicroClassEntity> mDatas = new ArrayList<>();
    private MicroClassAdapter mAdapter;

    public MicroClassFragment() {
        // Required empty public constructor
    }

    /**
     * Passing the child through the arguments bundle lets it survive recreation of the fragment,
     * which goes through the empty constructor.
     */
    public static MicroClassFragment newInstance(ChildInfoEntity entity) {
        MicroClassFragment fragment = new MicroClassFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM, entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments mData stays null, so taps open nothing and the general list is
            // fetched.
            mData = getArguments().getParcelable(ARG_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_micro_class, container, false);
        // Must run before initView and initData, which use the bound views.
        ButterKnife.bind(this, view);

        initView();
        initData();
        return view;
    }

    private void initView(){
        loadingPanel.setEmptyText(getResources().getString(R.string.weike_empty));
        loadingPanel.setEmptyBackResource(R.drawable.no_video_icon);
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the Failed state retries; taps while loading or on an empty list are
                // ignored. The retry uses load type 1, so its results replace the list.
                if (loadingPanel.getLoadingState()== ListEmptyView.LoadingState.Failed) {
                    getVideoList(1);
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });
        initRefresh();
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(),
                0, 0, R.color.divider_gray, (int) getResources().getDimension(R.dimen.dp_12)));
        recyclerview.setLayoutManager(llm);
    }

    private void initData(){
        mDatas.clear();
        mAdapter = new MicroClassAdapter(mDatas, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions outside mDatas are ignored.
                if (mDatas != null && mDatas.size() > 0 && position >= 0 && position < mDatas.size()){
                    MicroClassEntity videoEntity = mDatas.get(position);
                    // The child is needed as well, because its user_id goes to the player; with no
                    // child the tap does nothing.
                    if (videoEntity != null && mData != null) {
                        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                        intent.putExtra("video_model", videoEntity);
                        intent.putExtra("child_uid", mData.user_id);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerview.setAdapter(mAdapter);

        getVideoList(1);
    }

    private void initRefresh() {
        refreshLayout.setRefreshHeader(new IxCircleHeader(getActivity()));
        refreshLayout.setRefreshFooter(new IxCircleFooter(getActivity()));
        // With auto load-more off, the next page loads only on an explicit pull-up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh returns to page 1, and load type 2 makes the results replace the current
                // list.
                curPage = 1;
                getVideoList(2);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With nothing loaded there is no next page, so curPage is left unchanged.
                if (mDatas == null || mDatas.isEmpty()) {
                    return;
                }
                // Raised before the request so that getVideoList asks for the next page; onFailure
                // undoes this.
                curPage++;
                getVideoList(3);
            }
        });
    }

    // loadType: 1 首次加载, 2 下拉刷新, 3 上拉加载更多
    private void finishRefresh(int loadType, boolean isEnd) {
        // For first load and refresh, setNoMoreData(false) also clears an earlier end state, so
        // load-more works again after a refresh that returns a full page.
        if (loadType == 1 || loadType == 2) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(isEnd);
            if (isEnd) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else if (loadType == 3) {
            if (isEnd) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    private void getVideoList(final int loadType) {
        // Shown for every request; onSuccess hides it again once the list has items.
        loadingPanel.setVisibility(View.VISIBLE);

        final int pageSize = 20;
        String url;
        Map<String , String > requestParams = new HashMap<>();
        // For example, a child with user_id "42" sends child=42 to the childvideo endpoint, while
        // a missing child or "-1" calls videosys with no child parameter.
        if (mData != null && !"-1".equals(mData.user_id)) {
            requestParams.put("child", mData.user_id);
            url = "v1/api/minvideo/childvideo";
        }else{
            url = "v1/api/minvideo/videosys";
        }
        requestParams.put("limit", String.valueOf(pageSize));
        // For example, a third load-more sends limit=20 and curpage=3.
        requestParams.put("curpage", String.valueOf(curPage));
        mCommCall = HttpApiUtils.get(url, requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                if (!StringUtils.isEmpty(data)) {
                    List<MicroClassEntity> temps = JSON.parseObject(data, new TypeReference<List<MicroClassEntity>>(){});
                    if(temps != null) {
                        int size = temps.size();
                        MicroClassEntity entity;
                        for(int i =0; i < size; i++) {
                            entity = temps.get(i);
                            if(entity != null) {
                                // When mv_length converts to a positive number it becomes a
                                // display length. Otherwise only a display size is filled from
                                // mv_size, with null read as "0".
                                if (!TextUtils.isEmpty(entity.mv_length)) {
                                    int mv_length = StringUtils.fromStringToInt(entity.mv_length);
                                    if (mv_length > 0) {
                                        entity.length = TimeUtils.getTimeByMilliseconds(mv_length);
                                    } else {
                                        entity.size = FileUtils.byte2FitMemorySizeByAutoDecimal(StringUtils.fromStringToInt(entity.mv_size == null ? "0" : entity.mv_size));
                                    }
                                } else if (!TextUtils.isEmpty(entity.mv_syslength)) {
                                    // Everything from the last '.' is cut, if there is one.
                                    // "00:03:25.40" becomes "03:25"; "01:02:03.5" becomes
                                    // "01:02:03".
                                    int dot = entity.mv_syslength.lastIndexOf(".");
                                    int end = dot < 0 ? entity.mv_syslength.length() : dot;
                                    // indexOf returns 0 here because the string starts with "00:",
                                    // so only the leading hours field is dropped.
                                    if (entity.mv_syslength.startsWith("00:")) {
                                        entity.length = entity.mv_syslength.substring(entity.mv_syslength.indexOf("00:") + 3, end);
                                    } else {
                                        entity.length = entity.mv_syslength.substring(0, end);
                                    }
                                }
                            }
                        }
                        // First load and refresh replace the list; load more appends to it.
                        if (loadType == 2 || loadType == 1) {
                            mDatas.clear();
                        }
                        // A short page marks the end: 20 items leave load-more open, while 7 set
                        // no more data. A last page of exactly 20 still allows one more pull, and
                        // the short reply to that pull ends it.
                        finishRefresh(loadType, size < pageSize);
                        mDatas.addAll(temps);
                        // Called after addAll, because the adapter reads the same mDatas list.
                        mAdapter.notifyDataSetChanged();
                    }else {
                        finishRefresh(loadType, true);
                    }
                } else {
                    finishRefresh(loadType, true);
                }
                // An empty or null result leaves the list as it was, ends the spinner as the last
                // page, and this only toggles the empty view.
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
            public void onFailure(int errorCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                // A failure never marks the end of data, so the user can pull again for the same
                // page.
                if (loadType == 3) {
                    curPage--;
                }
                finishRefresh(loadType, false);

                ToastUtils.show(errorMsg);
                // getVideoList shows the panel at the start of each request, so it is normally
                // visible here, and the Failed state then lets a tap on the panel retry.
                if (loadingPanel.getVisibility() == View.VISIBLE) {
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed, errorMsg);
                }
            }
        });
    }
}
