/*
 * Binds a list of MicroClassEntity items into compact rows that show a cover, a title, a length,
 * and a date. Taps are passed to the listener with the row's position. The adapter keeps the
 * caller's list by reference, and the row count comes from that list. Unlike the micro-class list,
 * rows here have no author data and no divider.
 */
package com.renroria.bbparent.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.TimeUtils;
import com.renroria.bbparent.R;
import com.renroria.bbparent.interfaces.OnItemClickListener;
import com.renroria.bbparent.model.MicroClassEntity;

import java.util.List;

public class MoreVideoAdapter extends RecyclerView.Adapter<MoreVideoAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private List<MicroClassEntity> mDatas;

    /**
     * Stores the list reference and the listener. Either one may be null: a null list shows no
     * rows, and a null listener ignores taps.
     */
    public MoreVideoAdapter(List<MicroClassEntity> datas, OnItemClickListener listener) {
        this.mDatas = datas;
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_more_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null list or an out-of-range position returns before anything is set, so the row keeps
        // its previous contents.
        if (null == mDatas || position < 0 || position >= mDatas.size()) {
            return;
        }
        MicroClassEntity entity = mDatas.get(position);
        if (null != entity) {
            ImageFetcher.loadImage(entity.imgurl, holder.iv_cover, R.drawable.placeholder_photo, DensityUtils.dp2px(BaseApplication.getInstance(), 2));
            holder.tv_title.setText(entity.mv_title);
            // The length is set directly, with no fallback to size. A null length shows as empty
            // text, because TextView treats null as "".
            holder.tv_length.setText(entity.length);
            // mv_date takes precedence. mv_sysdate is trimmed from after the first '-' to before
            // the last ':', so "2018-05-06 12:30:45" becomes "05-06 12:30". If both are empty, the
            // time is cleared.
            if (!TextUtils.isEmpty(entity.mv_date)) {
                holder.tv_time.setText(TimeUtils.getExactlyTime(StringUtils.fromStringToLong(entity.mv_date)));
            } else if (!TextUtils.isEmpty(entity.mv_sysdate)) {
                // mv_sysdate must contain a ':' after its first '-' for this substring to succeed.
                holder.tv_time.setText(entity.mv_sysdate.substring(entity.mv_sysdate.indexOf("-") + 1, entity.mv_sysdate.lastIndexOf(":")));
            } else {
                holder.tv_time.setText("");
            }
        }
        // A new listener is set on each bind. It captures this bind's position, which the row
        // reports until it is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Records the click with the GrowingIO SDK before the listener is notified.
                VdsAgent.onClick(this, view);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Caches the four row views at creation, so that binding a recycled row does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_cover;//封面
        public TextView tv_title;//文字标题
        public TextView tv_length;//时长
        private TextView tv_time;//时间

        public ViewHolder(View view) {
            super(view);
            iv_cover = view.findViewById(R.id.iv_cover);
            tv_title = view.findViewById(R.id.tv_title);
            tv_length = view.findViewById(R.id.tv_length);
            tv_time = view.findViewById(R.id.tv_time);
        }
    }

}
