/*
 * Plays one micro-class video passed in the launching intent, fills in its details from the
 * server, and lists related videos below it, four per page. initData starts the detail request and
 * the first page, and each scroll to the bottom asks for the next page. The fields curPage, mDatas
 * and mAdapter are shared by the paging callbacks, and isPlay and isPause gate player release and
 * rotation handling. Leaving the screen pauses playback and posts the watched percentage, and
 * tapping a related video starts this same activity again with that video's entity.
 */
package com.renroria.bbparent.activitys.weike;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.AppUtil;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.FileUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.HhGSYVideoPlayer;
import com.hhixtech.lib.views.LoadMoreNestedScrollView;
import com.renroria.bbparent.IMApplication;
import com.renroria.bbparent.R;
import com.renroria.bbparent.adapter.MoreVideoAdapter;
import com.renroria.bbparent.interfaces.OnItemClickListener;
import com.renroria.bbparent.model.MicroClassEntity;
import com.renroria.bbparent.model.VideoDetailEntity;
import com.renroria.bbparent.view.TagCloudView;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views are bound through the BindView annotations, so they are usable only once the base class
 * has bound the layout set in onCreate; initView and initData are the hooks where they are first
 * used.
 */
public class VideoPlayerActivity extends BaseActivity {
    @BindView(R.id.video_player)
    HhGSYVideoPlayer videoPlayer;
    @BindView(R.id.main_sv)
    LoadMoreNestedScrollView mainSv;
    @BindView(R.id.kpoint_title)
    TextView kpointTitle;
    @BindView(R.id.play_count)
    TextView playCount;
    @BindView(R.id.video_size)
    TextView videoSize;
    @BindView(R.id.kpoint_tag)
    TagCloudView kpointTag;
    @BindView(R.id.kpoint_desc)
    TextView kpointDesc;
    @BindView(R.id.kpoint_type)
    TextView kpointType;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.author_name)
    TextView authorName;
    @BindView(R.id.author_subject)
    TextView authorSubject;
    @BindView(R.id.public_date)
    TextView publicDate;
    @BindView(R.id.watch_detail_layout)
    LinearLayout watchDetailLayout;
    @BindView(R.id.video_list)
    RecyclerView videoList;
    @BindView(R.id.footer_layout)
    RelativeLayout footerLayout;

    private View rootView = null;
    private Context mContext = null;
    private List<MicroClassEntity> mDatas = new ArrayList<>();
    private MoreVideoAdapter mAdapter = null;
    private MicroClassEntity microClassEntity = null;
    /**
     * Child id from the intent; an empty value skips the detail, first-page and progress requests,
     * and null or "-1" picks the related-videos endpoint that takes no uploader or current-video
     * parameters.
     */
    private String childId = "";
    /**
     * One-based page of related videos; it is reset to 1 in initView and raised before each
     * scroll-triggered request.
     */
    private int curPage = 1;

    private OrientationUtils orientationUtils;
    /**
     * Set once the player reports it is prepared; release and rotation to fullscreen are only done
     * after that.
     */
    private boolean isPlay;
    /**
     * True between onPause and onResume, so a rotation while paused does not switch to fullscreen.
     */
    private boolean isPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // These player fields are static, so they are shared by every player instance and are
        // reset here to keep a previous screen's values from carrying over.
        HhGSYVideoPlayer.cloudFileEntity = null;
        HhGSYVideoPlayer.showMore = false;

        // Inflated with no parent so the base class can install the view itself through
        // setContentViewResId.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_video_player, null);
        setContentViewResId(rootView);
        setUnFitSystemColor(rootView);
    }


    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void initView() {
        // Both extras are read again when onNewIntent calls this method, so a reused activity
        // picks up the new video.
        childId = getIntent().getStringExtra("child_uid");
        microClassEntity = getIntent().getParcelableExtra("video_model");
        mPageTitle.setTitleName(R.string.detail_sendto);
        mPageTitle.hideMoreBtn();
        mPageTitle.setVisibility(View.GONE);
        curPage = 1;
        kpointTitle.setFocusable(true);
        kpointTitle.setFocusableInTouchMode(true);
        kpointTitle.requestFocus();
        // Related videos show in two columns.
        GridLayoutManager llm = new GridLayoutManager(this, 2);
        llm.setSmoothScrollbarEnabled(true);
        llm.setAutoMeasureEnabled(true);
        videoList.setLayoutManager(llm);
        videoList.setHasFixedSize(true);
        // With nested scrolling off, the outer LoadMoreNestedScrollView does the scrolling and
        // sees the bottom edge that triggers paging.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoList.setNestedScrollingEnabled(false);
        }


        // The page number is raised before the request; the failure callback lowers it again so
        // the same page is retried next time.
        mainSv.setOnScrollToBottomLintener(new LoadMoreNestedScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollBottomListener(boolean loadingState) {
                footerLayout.setVisibility(View.VISIBLE);
                mainSv.setLoading(true);
                curPage++;
                getMoreVideoDataFromServer();
            }
        });
    }

    @Override
    protected void initData() {
        // The list is cleared before a new adapter is attached, so a rerun from onNewIntent starts
        // with an empty related list.
        mDatas.clear();
        mAdapter = new MoreVideoAdapter(mDatas, onItemClickListener);
        videoList.setAdapter(mAdapter);
        // A fixed 30dp height keeps the tag view visible as an empty placeholder bar;
        // clearSkeletonBg switches it back to wrap_content once details arrive.
        LinearLayout.LayoutParams parameter = (LinearLayout.LayoutParams) kpointTag.getLayoutParams();
        parameter.height = DensityUtils.dp2px(IMApplication.getInstance(), 30);
        kpointTag.setLayoutParams(parameter);

        // Both requests need the entity and a child id, and the detail request dereferences the
        // entity; without them the player is still set up but the text stays as placeholders.
        if (microClassEntity != null && !TextUtils.isEmpty(childId)) {
            getVideoDataFromServer();
            getMoreVideoDataFromServer();
        }

        //设置封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover image is loaded into a standalone ImageView that the player shows as its
        // thumbnail until playback starts.
        if (microClassEntity != null) {
            ImageFetcher.loadImage(microClassEntity.imgurl, imageView, R.drawable.placeholder_photo, 0);
        }

        if (videoPlayer != null) {
            videoPlayer.setThumbImageView(imageView);
            videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
            videoPlayer.getBackButton().setVisibility(View.VISIBLE);

            //外部辅助的旋转，帮助全屏
            orientationUtils = new OrientationUtils(this, videoPlayer);
            orientationUtils.setEnable(true);

            videoPlayer.setShowFullAnimation(false);
            videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rotation is resolved first, then the player moves into its fullscreen
                    // window.
                    if (orientationUtils != null) {
                        orientationUtils.resolveByClick();
                    }
                    videoPlayer.startWindowFullscreen(VideoPlayerActivity.this, true, true);
                }
            });

            videoPlayer.setIsTouchWiget(true);
            videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    // Other methods check this flag before releasing the player or reacting to
                    // configuration changes.
                    isPlay = true;
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    if (orientationUtils != null) {
                        // Returns the screen to portrait when the user leaves fullscreen.
                        orientationUtils.backToProtVideo();
                    }
                }
            });

            videoPlayer.setEnlargeImageRes(R.drawable.simple_player_icon_fullscreen_stretch);
            videoPlayer.setShrinkImageRes(R.drawable.simple_player_icon_fullscreen_shrink);
            // The URL is set up with caching into the app's video cache dir; play is still called
            // when no entity came in, with no source set here.
            if (microClassEntity != null) {
                videoPlayer.setUp(microClassEntity.videourl, true, AppUtil.getVideoCacheDir(), microClassEntity.mv_title);
            }
            videoPlayer.play();
        }
    }

    /**
     * Loads the full detail for the current video; the entity must be non-null, since its id is
     * read directly.
     */
    private void getVideoDataFromServer() {
        String url = "v1/api/minvideo/videoinfo";

        Map<String, String> params = new HashMap<>();
        params.put("child", childId);
        params.put("mvid", microClassEntity.mv_id);
        mCommCall = HttpApiUtils.get(url, params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                if (!StringUtils.isEmpty(data)) {
                    VideoDetailEntity detailEntity = JSONObject.parseObject(data, VideoDetailEntity.class);
                    // The placeholder backgrounds are cleared only once a detail object parsed, so
                    // a failed or empty reply keeps the skeleton look.
                    if (detailEntity != null) {
                        clearSkeletonBg();
                        setVideoDetailData(detailEntity);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * Removes the placeholder look by making every detail field's background transparent and
     * restoring the tag view's natural size.
     */
    private void clearSkeletonBg() {
        kpointTitle.setBackgroundResource(android.R.color.transparent);
        playCount.setBackgroundResource(android.R.color.transparent);
        videoSize.setBackgroundResource(android.R.color.transparent);
        videoSize.setBackgroundResource(android.R.color.transparent);

        kpointTag.setBackgroundResource(android.R.color.transparent);
        LinearLayout.LayoutParams parameter = (LinearLayout.LayoutParams) kpointTag.getLayoutParams();
        // Side margins are zeroed while the top and bottom ones are kept, and the height goes back
        // to wrap_content so all tags can show.
        parameter.setMargins(0, parameter.topMargin, 0, parameter.bottomMargin);
        parameter.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        kpointTag.setLayoutParams(parameter);

        kpointDesc.setBackgroundResource(android.R.color.transparent);
        kpointType.setBackgroundResource(android.R.color.transparent);

        authorName.setBackgroundResource(android.R.color.transparent);
        authorSubject.setBackgroundResource(android.R.color.transparent);
        publicDate.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Fills the detail views; null text fields become empty strings, and a null visit count or
     * size becomes "0".
     */
    private void setVideoDetailData(VideoDetailEntity detailEntity) {
        kpointTitle.setText(detailEntity.mv_title == null ? "" : detailEntity.mv_title);
        playCount.setText(String.format(getString(R.string.weike_watch_count), detailEntity.mv_visitCount == null ? "0" : detailEntity.mv_visitCount));
        // The size string is parsed to an int before being formatted as a readable memory size, so
        // a null size shows the formatted value of 0.
        videoSize.setText(String.format(getString(R.string.weike_video_size), FileUtils.byte2FitMemorySizeByAutoDecimal(StringUtils.fromStringToInt((detailEntity.mv_size == null ? "0" : detailEntity.mv_size)))));
        setVideoTagsData(detailEntity);

        kpointDesc.setText(detailEntity.mv_desc == null ? "" : detailEntity.mv_desc);
        kpointType.setText(detailEntity.mv_classify == null ? "" : detailEntity.mv_classify);

        ImageFetcher.loadImage(detailEntity.avatar, ivHeader, R.drawable.class_head, DensityUtils.dp2px(app, 17));
        authorName.setText(detailEntity.realname == null ? "" : detailEntity.realname);
        // When a subject is present the teacher suffix string is appended to it; a null subject
        // leaves the field empty.
        authorSubject.setText(detailEntity.subject == null ? "" : detailEntity.subject + getString(R.string.str_teacher));
        publicDate.setText(TimeUtils.getExactlyTime(detailEntity.mv_date));
    }

    /**
     * Splits the tag string into a list, treating the full-width comma and the ASCII comma as
     * separators; for example "a，b,c" gives [a, b, c].
     */
    private void setVideoTagsData(VideoDetailEntity detailEntity) {
        if (!TextUtils.isEmpty(detailEntity.mv_tags)) {
            kpointTag.setVisibility(View.VISIBLE);
            String[] tagStrs;
            int size;
            List<String> tags;
            // Full-width commas are split first, and each piece is split again on ASCII commas, so
            // mixed separators in one string are handled.
            if (detailEntity.mv_tags.contains("，")) {
                tagStrs = detailEntity.mv_tags.split("，");
                size = tagStrs.length;
                tags = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    if (tagStrs[i] != null && tagStrs[i].contains(",")) {
                        String[] tagStrss = tagStrs[i].split(",");
                        int sizes = tagStrss.length;
                        for (int s = 0; s < sizes; s++) {
                            // Empty pieces, such as from "a,,b" or a trailing comma, are dropped
                            // rather than shown as blank tags.
                            if (!TextUtils.isEmpty(tagStrss[s])) {
                                tags.add(tagStrss[s]);
                            }
                        }
                    } else if (!TextUtils.isEmpty(tagStrs[i])) {
                        tags.add(tagStrs[i]);
                    }
                }
                kpointTag.setTags(tags);
            } else if (detailEntity.mv_tags.contains(",")) {
                tagStrs = detailEntity.mv_tags.split(",");
                size = tagStrs.length;
                tags = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    if (!TextUtils.isEmpty(tagStrs[i])) {
                        tags.add(tagStrs[i]);
                    }
                }
                kpointTag.setTags(tags);
            } else {
                tags = new ArrayList<>();
                // With no separator the whole string becomes a single tag.
                tags.add(detailEntity.mv_tags);
                kpointTag.setTags(tags);
            }
        } else {
            // No tags hides the tag row, including its placeholder bar.
            kpointTag.setVisibility(View.GONE);
        }
    }

    /**
     * Requests one page of related videos, merges it into mDatas and turns paging on or off; a
     * valid child id needs a non-null entity, whose uploader and id are sent.
     */
    private void getMoreVideoDataFromServer() {
        String url;
        if (childId == null || "-1".equals(childId)) {
            url = "v1/api/minvideo/videosys";
        } else {
            url = "v1/api/minvideo/videostea";
        }

        Map<String, String> params = new HashMap<>();
        if (childId == null || "-1".equals(childId)) {
        } else {
            params.put("uid", microClassEntity.mv_uid);
            params.put("curvideo", microClassEntity.mv_id);
        }
        // Four items per page; the size check below relies on this same number.
        params.put("limit", "4");
        params.put("curpage", curPage + "");
        mCommCall = HttpApiUtils.get(url, params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                // The loading state and footer are reset before parsing, so a bad reply does not
                // leave the spinner showing.
                mainSv.setLoading(false);
                footerLayout.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(data)) {
                    // A null parse result leaves the current list unchanged.
                    List<MicroClassEntity> temps = JSON.parseObject(data, new TypeReference<List<MicroClassEntity>>() {
                    });

                    if (temps != null) {
                        watchDetailLayout.setVisibility(View.VISIBLE);

                        // Page 1 replaces the list, and an empty first page hides the whole
                        // related-videos section.
                        if (curPage == 1) {
                            mDatas.clear();
                            if (temps.size() == 0) {
                                watchDetailLayout.setVisibility(View.GONE);
                            }
                        }

                        int size = temps.size();
                        MicroClassEntity entity;
                        for (int i = 0; i < size; i++) {
                            entity = temps.get(i);
                            if (entity != null) {
                                // 秒数格式化为 时:分:秒，小时为 0 时省略
                                if (!TextUtils.isEmpty(entity.mv_length)) {
                                    int length = StringUtils.fromStringToInt(entity.mv_length);
                                    int hours = length / 3600;
                                    int minutes = (length - hours * 3600) / 60;
                                    int seconds = length % 60;
                                    String hourStr = "";
                                    if (hours != 0) {
                                        hourStr = (hours > 9 ? ("" + hours) : ("0" + hours)) + ":";
                                    }
                                    String minuteStr = (minutes > 9 ? ("" + minutes) : ("0" + minutes)) + ":";
                                    String secondStr = seconds > 9 ? ("" + seconds) : ("0" + seconds);
                                    entity.length = hourStr + minuteStr + secondStr;
                                } else if (!TextUtils.isEmpty(entity.mv_syslength)) {
                                    // Everything from the last '.' of the system length is cut,
                                    // if it has one. "00:03:15.40" loses its leading "00:" and
                                    // becomes "03:15", while "01:03:15.40" becomes "01:03:15".
                                    int dot = entity.mv_syslength.lastIndexOf(".");
                                    int end = dot < 0 ? entity.mv_syslength.length() : dot;
                                    if (entity.mv_syslength.startsWith("00:")) {
                                        entity.length = entity.mv_syslength.substring(entity.mv_syslength.indexOf("00:") + 3,
                                                end);
                                    } else {
                                        entity.length = entity.mv_syslength.substring(0, end);
                                    }
                                }
                            }
                        }

                        // The formatted length is stored on each entity in place before the list
                        // is added, so the adapter reads it from the entity.
                        mDatas.addAll(temps);
                        mAdapter.notifyDataSetChanged();
                        // A full page of four means more may exist; for example a page of 3 turns
                        // off further scroll loading.
                        mainSv.setEnableLoad(temps.size() >= 4);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                ToastUtils.show(errorMsg);
                // A failed later page is asked for again on the next scroll to the bottom.
                if (curPage > 1) {
                    curPage--;
                }
                // The loading state and footer are cleared on failure as well, so the next scroll
                // can start a new request.
                mainSv.setLoading(false);
                footerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the tapped related video in a new start of this activity, passing the same child id.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The bounds check guards against taps delivered after the list has changed.
            if (mDatas != null && !mDatas.isEmpty() && position >= 0 && position < mDatas.size()) {
                MicroClassEntity videoEntity = mDatas.get(position);
                if (videoEntity != null) {
                    // The current player is released only if it was ever prepared, matching the
                    // check in onDestroy.
                    if (isPlay) {
                        videoPlayer.getCurrentPlayer().release();
                    }
                    if (orientationUtils != null) {
                        orientationUtils.releaseListener();
                    }
                    Intent intent = new Intent(VideoPlayerActivity.this, VideoPlayerActivity.class);
                    intent.putExtra("video_model", videoEntity);
                    intent.putExtra("child_uid", childId);
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    };

    /**
     * setIntent makes getIntent return the new extras, then both init hooks rerun, resetting
     * curPage and clearing the list for the new video.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initView();
        initData();
    }

    /**
     * Pauses playback, then reports how far the video was watched as a whole-number percentage.
     */
    @Override
    public void onPause() {
        if (videoPlayer != null) {
            videoPlayer.getCurrentPlayer().onVideoPause();
        }
        super.onPause();
        isPause = true;


        long watchProgress = 0L;
        if (videoPlayer != null) {
            long playTime = videoPlayer.getCurrentPositionWhenPlaying();
            long totalTime = videoPlayer.getDuration();
            // The zero checks avoid dividing by a zero duration; for example 30000 of 120000 gives
            // 30000 * 100 / 120000 = 25, and with no playback 0 is reported.
            if (playTime != 0 && totalTime != 0) {
                watchProgress = playTime * 100 / totalTime;
            }
            reportVideoProgress((int) watchProgress);
        }

    }

    /**
     * Posts the watched percentage for this child and video; nothing is sent without a child id
     * and an entity, and the reply is ignored.
     */
    private void reportVideoProgress(int progress) {
        if (!TextUtils.isEmpty(childId) && microClassEntity != null) {
            String apiPath = "v1/api/minvideo/videorecord";
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("child", childId);
            requestParams.put("mvid", microClassEntity.mv_id);
            requestParams.put("progess", progress + "");
            HttpApiUtils.post(apiPath, requestParams, new ResultCallBack() {
                @Override
                public void onSuccess(String url, String data, String message) {
                    // 记录成功或失败的不关心
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {

                }
            });
        }

    }

    /**
     * Resumes the player before the base class resumes, and clears the paused flag so rotation
     * works again.
     */
    @Override
    public void onResume() {
        if (videoPlayer != null) {
            videoPlayer.getCurrentPlayer().onVideoResume(false);
        }
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release is skipped when the player never reached onPrepared.
        if (isPlay && videoPlayer != null) {
            videoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }


    /**
     * The rotation is passed on to the player only while a prepared video is playing and not
     * paused.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            if (orientationUtils != null) {
                videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (videoPlayer != null) {
            // While fullscreen, back only leaves fullscreen by clicking the fullscreen button, and
            // the activity stays open.
            if (videoPlayer.isIfCurrentIsFullscreen()) {
                videoPlayer.getFullscreenButton().performClick();
                return;
            }
            // The player callback is removed before finishing so its events no longer reach this
            // activity.
            videoPlayer.setVideoAllCallBack(null);
        }
        super.onBackPressed();
    }
}
